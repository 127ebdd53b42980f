/*
 * Serializable description of one product tab: its title, normal and highlighted icons, a store
 * URL, an Android link, a refresh value and two codes, is_youpin and is_youzan. The boolean
 * helpers turn these codes into decisions; is_youpin is expected to hold one of the constants
 * below.
 */
package com.velmefen.seeyou.ui.activity.main.model;

import java.io.Serializable;

/**
 * 类描述：优质产品tab
 */
public class ExcellentProductTabAbModel implements Serializable {
    /**
     * is_youpin 的取值
     */
    public final static int NO_REQUEST_YOUPIN = 0;
    public final static int TAB_YOUZIJIE = 1;
    public final static int TAB_YOUPIN = 2;
    public final static int ECO_YOUPIN = 3;
    /**
     * Starts at 0, which equals NO_REQUEST_YOUPIN.
     */
    private int is_youpin;
    /**
     * An instance made with new starts at 1, so until setIs_youzan(0) is called isRequestYoupin
     * returns false.
     */
    private int is_youzan = 1;// 是不是有赞  是：1 否：0
    private String youzan_url;
    private int refresh;
    private String tab_title;
    private String tab_pic;
    private String tab_pic_highlight;
    private String rn_url_android;

    public boolean IsYouzan() {
        return is_youzan == 1;
    }

    public int getIs_youpin() {
        return is_youpin;
    }

    public int getRefresh() {
        return refresh;
    }

    public String getRn_url_android() {
        return rn_url_android;
    }

    public String getTab_pic() {
        return tab_pic;
    }

    public String getTab_pic_highlight() {
        return tab_pic_highlight;
    }

    public String getTab_title() {
        return tab_title;
    }

    public String getYouzan_url() {
        return youzan_url;
    }

    /**
     * is_youpin 大于 0 时需要初始化
     */
    public boolean isInitQiyu() {
        // Any positive code passes, including ECO_YOUPIN (3) and codes above it.
        return is_youpin > 0;
    }

    public boolean isIs_youpinTab() {
        return is_youpin == TAB_YOUPIN;
    }

    public boolean isRequestYoupin() {
        // Only codes 1 and 2 (TAB_YOUZIJIE, TAB_YOUPIN) with is_youzan 0 pass; for example
        // is_youpin 3 gives false, and is_youpin 2 with is_youzan 1 also gives false.
        return is_youpin > NO_REQUEST_YOUPIN && is_youpin < ECO_YOUPIN && is_youzan == 0;
    }

    public void setIs_youpin(int is_youpin) {
        this.is_youpin = is_youpin;
    }

    public void setIs_youzan(int is_youzan) {
        this.is_youzan = is_youzan;
    }

    public void setRefresh(int refresh) {
        this.refresh = refresh;
    }

    public void setRn_url_android(String rn_url_android) {
        this.rn_url_android = rn_url_android;
    }

    public void setTab_pic(String tab_pic) {
        this.tab_pic = tab_pic;
    }

    public void setTab_pic_highlight(String tab_pic_highlight) {
        this.tab_pic_highlight = tab_pic_highlight;
    }

    public void setTab_title(String tab_title) {
        this.tab_title = tab_title;
    }

    public void setYouzan_url(String youzan_url) {
        this.youzan_url = youzan_url;
    }
}
