/*
 * Serializable bean read and written only through plain getters and setters: two picture strings
 * plus three boolean flags, two of which hide card entrances as their field comments state.
 */
package com.velmefen.seeyou.ui.activity.banner.model;

import java.io.Serializable;

public class HomeBannerModel implements Serializable {
    private String one_pic;
    private String one_pic_uri;
    private boolean card_hide_hpv; // 是否卡片隐藏HPV入口
    private boolean card_hide_weight; // 是否卡片隐藏称重入口
    /**
     * Like the other flags, this stays false unless its setter is called, so a freshly built model
     * reports false for all three.
     */
    private boolean showVaccineMP;
    public String getOne_pic() {
        return one_pic;
    }

    public String getOne_pic_uri() {
        return one_pic_uri;
    }

    public boolean isCard_hide_hpv() {
        return card_hide_hpv;
    }

    public boolean isCard_hide_weight() {
        return card_hide_weight;
    }

    public boolean isShowVaccineMP() {
        return showVaccineMP;
    }

    public void setCard_hide_hpv(boolean card_hide_hpv) {
        this.card_hide_hpv = card_hide_hpv;
    }

    public void setCard_hide_weight(boolean card_hide_weight) {
        this.card_hide_weight = card_hide_weight;
    }

    public void setOne_pic(String one_pic) {
        this.one_pic = one_pic;
    }

    public void setOne_pic_uri(String one_pic_uri) {
        this.one_pic_uri = one_pic_uri;
    }

    public void setShowVaccineMP(boolean showVaccineMP) {
        this.showVaccineMP = showVaccineMP;
    }
}
