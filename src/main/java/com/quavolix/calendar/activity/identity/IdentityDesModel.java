/*
 * A Serializable holder for one description entry: an icon URL, a title, description text and an
 * int resource, read and written through plain getters and setters.
 */
package com.quavolix.calendar.activity.identity;

import java.io.Serializable;

/**
 * 描述：描述对象
 */
public class IdentityDesModel implements Serializable {
    private String iconUrl;
    private String title;
    private String desc;
    /**
     * A plain int that reads as 0 until setResource is called; nothing in this class links it to
     * iconUrl.
     */
    private int resource;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getResource() {
        return resource;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }
}
