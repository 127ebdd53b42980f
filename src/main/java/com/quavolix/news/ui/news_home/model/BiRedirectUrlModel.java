/*
 * Serializable holder of five independent string fields, each with a plain getter and setter and
 * no checks; any field left unset stays null.
 */
package com.quavolix.news.ui.news_home.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class BiRedirectUrlModel implements Serializable {
    private String click;
    private String click_avatar;
    private String click_focus;
    private String click_more;
    private String expose;

    public String getClick() {
        return click;
    }

    public String getClick_avatar() {
        return click_avatar;
    }

    public String getClick_focus() {
        return click_focus;
    }

    public String getClick_more() {
        return click_more;
    }

    public String getExpose() {
        return expose;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public void setClick_avatar(String click_avatar) {
        this.click_avatar = click_avatar;
    }

    public void setClick_focus(String click_focus) {
        this.click_focus = click_focus;
    }

    public void setClick_more(String click_more) {
        this.click_more = click_more;
    }

    public void setExpose(String expose) {
        this.expose = expose;
    }
}
