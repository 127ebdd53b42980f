/*
 * Serializable holder of one tool entry's int id and six strings, read and written through getters
 * and setters that add no checks. Until a setter runs, id is 0 and every string is null.
 */
package com.velmefen.seeyou.ui.activity.period.model;

import java.io.Serializable;

/**
 * One tool of the general tools card, as the server sends it.
 */
public class GeneralToolsItemModel implements Serializable {

    /**
     * Stays 0 when never set, so 0 does not tell an unset id from a real one.
     */
    private int id;
    private String name;
    private String subtitle;
    private String icon;
    private String uri;
    /**
     * more_text and module_key keep snake-case names, and their accessors getMore_text and
     * getModule_key follow them.
     */
    private String more_text;
    private String module_key;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getMore_text() {
        return more_text;
    }

    public void setMore_text(String more_text) {
        this.more_text = more_text;
    }

    public String getModule_key() {
        return module_key;
    }

    public void setModule_key(String module_key) {
        this.module_key = module_key;
    }
}
