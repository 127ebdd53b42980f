/*
 * Stores content for one week: several text fields, a tip's name, icon, description and images, a
 * photo count and photo images, an open flag and video data. Video addresses arrive in a nested
 * VideoUrlModel, which is marked @Transient. formateUrl copies its four addresses into the flat
 * fields that the getters read. Until formateUrl runs, getVideoUrl, getVideoUrlH265 and hasVideo
 * see nothing of what setVideo_url stored.
 */
package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;
import com.oblatia.sdk.common.database.annotation.Transient;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

public class MotherTipsDO extends BaseDO {
    private long updataTimestamp;//数据 更新的时间
    private int week;
    private String body_change;
    private String content;
    private String parenting_word;
    private String phy_change;
    /**
     * Kept as a string rather than a number, so callers must parse it before doing arithmetic on
     * it.
     */
    private String pregnant_photo_count;
    private List<String> pregnant_photo_images;
    private String prm_change;
    private String psy_change;
    private String sym_change;
    private String tips_desc;
    private String tips_icon;
    private List<String> tips_images;
    private String tips_name;
    private boolean tips_open;//是否已经展开
    private String video_brief;
    private String video_image;
    @Transient
    private VideoUrlModel video_url;
    private String video_nd_url;
    private String video_sd_url;
    private String video_nd_url_h265;
    private String video_sd_url_h265;

    /**
     * Copies all four addresses at once, including nulls from the nested object, so a missing
     * address there overwrites a flat address set earlier. When video_url is null, nothing
     * changes.
     */
    public void formateUrl() {
        if (video_url != null) {
            video_nd_url = video_url.nd_url;
            video_sd_url = video_url.sd_url;
            video_nd_url_h265 = video_url.nd_url_h265;
            video_sd_url_h265 = video_url.sd_url_h265;
        }
    }

    public String getBody_change() {
        return this.body_change;
    }

    public String getContent() {
        return this.content;
    }

    public String getParenting_word() {
        return this.parenting_word;
    }

    public String getPhy_change() {
        return this.phy_change;
    }

    public String getPregnant_photo_count() {
        return pregnant_photo_count;
    }

    public List<String> getPregnant_photo_images() {
        return pregnant_photo_images;
    }

    public String getPrm_change() {
        return prm_change;
    }

    public String getPsy_change() {
        return this.psy_change;
    }

    public String getSym_change() {
        return this.sym_change;
    }

    public String getTips_desc() {
        return tips_desc;
    }

    public String getTips_icon() {
        return tips_icon;
    }

    public List<String> getTips_images() {
        return tips_images;
    }

    public String getTips_name() {
        return tips_name;
    }

    public long getUpdataTimestamp() {
        return updataTimestamp;
    }

    /**
     * True selects the nd address and false the sd one. For example, getVideoUrl(false) returns
     * video_sd_url, which is still null until formateUrl or setVideo_sd_url fills it.
     */
    public String getVideoUrl(boolean nd) {
        return nd ? video_nd_url : video_sd_url;
    }

    /**
     * Makes the same choice as getVideoUrl, but between the H.265 addresses, which are set
     * separately and can be null while the plain ones are not.
     */
    public String getVideoUrlH265(boolean nd) {
        return nd ? video_nd_url_h265 : video_sd_url_h265;
    }

    public String getVideo_brief() {
        return video_brief;
    }

    public String getVideo_image() {
        return video_image;
    }

    public String getVideo_nd_url() {
        return video_nd_url;
    }

    public String getVideo_nd_url_h265() {
        return video_nd_url_h265;
    }

    public String getVideo_sd_url() {
        return video_sd_url;
    }

    public String getVideo_sd_url_h265() {
        return video_sd_url_h265;
    }

    public int getWeek() {
        return week;
    }

    /**
     * Checks only the sd address, so a tip that has only an nd address reports no video;
     * StringUtils.isEmpty decides what counts as empty.
     */
    public boolean hasVideo() {
        return !StringUtils.isEmpty(video_sd_url);
    }

    public boolean isTips_open() {
        return tips_open;
    }

    public void setBody_change(String body_change) {
        this.body_change = body_change;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setParenting_word(String parenting_word) {
        this.parenting_word = parenting_word;
    }

    public void setPhy_change(String phy_change) {
        this.phy_change = phy_change;
    }

    public void setPregnant_photo_count(String pregnant_photo_count) {
        this.pregnant_photo_count = pregnant_photo_count;
    }

    public void setPregnant_photo_images(List<String> pregnant_photo_images) {
        this.pregnant_photo_images = pregnant_photo_images;
    }

    public void setPrm_change(String prm_change) {
        this.prm_change = prm_change;
    }

    public void setPsy_change(String psy_change) {
        this.psy_change = psy_change;
    }

    public void setSym_change(String sym_change) {
        this.sym_change = sym_change;
    }

    public void setTips_desc(String tips_desc) {
        this.tips_desc = tips_desc;
    }

    public void setTips_icon(String tips_icon) {
        this.tips_icon = tips_icon;
    }

    public void setTips_images(List<String> tips_images) {
        this.tips_images = tips_images;
    }

    public void setTips_name(String tips_name) {
        this.tips_name = tips_name;
    }

    public void setTips_open(boolean tips_open) {
        this.tips_open = tips_open;
    }

    public void setUpdataTimestamp(long updataTimestamp) {
        this.updataTimestamp = updataTimestamp;
    }

    public void setVideo_brief(String video_brief) {
        this.video_brief = video_brief;
    }

    public void setVideo_image(String video_image) {
        this.video_image = video_image;
    }

    public void setVideo_nd_url(String video_nd_url) {
        this.video_nd_url = video_nd_url;
    }

    public void setVideo_nd_url_h265(String video_nd_url_h265) {
        this.video_nd_url_h265 = video_nd_url_h265;
    }

    public void setVideo_sd_url(String video_sd_url) {
        this.video_sd_url = video_sd_url;
    }

    public void setVideo_sd_url_h265(String video_sd_url_h265) {
        this.video_sd_url_h265 = video_sd_url_h265;
    }

    public void setVideo_url(VideoUrlModel video_url) {
        this.video_url = video_url;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    /**
     * Plain holder for the four video addresses as they arrive nested; formateUrl reads all of
     * them.
     */
    public static class VideoUrlModel {
        public String nd_url;
        public String sd_url;
        public String nd_url_h265;
        public String sd_url_h265;

        public VideoUrlModel() {
        }
    }
}
