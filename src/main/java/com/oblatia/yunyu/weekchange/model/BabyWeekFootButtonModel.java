package com.oblatia.yunyu.weekchange.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Button at the foot of a grow or points module; shown only with a title, subtitle and uri.
 */
@Keep
public class BabyWeekFootButtonModel implements Serializable {
    private String icon;
    private String title;
    private String subtitle;
    private String uri;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
