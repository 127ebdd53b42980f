/*
 * Plain serializable holder of one diagnosis entry's four strings, each read and written only
 * through its getter and setter pair; all of them start null, and no method checks or changes a
 * value.
 */
package com.velmefen.seeyou.ui.activity.new_home.helper.wenzhen.viewmodel;

import java.io.Serializable;

/**
 * One entry of the diagnosis card: its title, icon, "more" text and the uri it opens.
 */
public class DiagnosisItemModel implements Serializable {

    private String name;
    private String icon;
    /**
     * Keeps the snake-case name, which its accessors getMore_text and setMore_text follow.
     */
    private String more_text;
    private String uri;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMore_text() {
        return more_text;
    }

    public void setMore_text(String more_text) {
        this.more_text = more_text;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
