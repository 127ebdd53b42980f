/*
 * Mutable holder of four text fields (title, subtitle, content, tag), each with a plain getter and
 * setter; every field starts as null until it is set.
 */
package com.quavolix.calendar.util.panel.model;

public class PanelExtras {
    /**
     * Package-private, so classes in this package can read and write the fields directly without
     * the setters.
     */
    String title;
    String subtitle;
    String content;
    String tag;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getContent() {
        return content;
    }

    public String getTag() {
        return tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
