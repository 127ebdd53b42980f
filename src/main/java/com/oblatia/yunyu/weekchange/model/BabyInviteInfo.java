/*
 * Serializable holder of five independent strings, each with a plain getter and setter. Nothing
 * validates them, so any of them may be null or empty. The holder is reached through
 * BabyInviteDataModel.
 */
package com.oblatia.yunyu.weekchange.model;

import java.io.Serializable;

public class BabyInviteInfo implements Serializable {
    private String share_content;
    private String share_pic;
    private String share_title;
    /**
     * Kept as plain text; nothing here checks that it is a well-formed link.
     */
    private String share_url;
    private String show_img;

    public String getShare_content() {
        return share_content;
    }

    public String getShare_pic() {
        return share_pic;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getShow_img() {
        return show_img;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    public void setShare_pic(String share_pic) {
        this.share_pic = share_pic;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setShow_img(String show_img) {
        this.show_img = show_img;
    }
}
