/*
 * Serializable entry holding a title, uri and id. Each getter returns "" for a null field, so
 * callers need no null check. Setters store values as given, including null.
 */
package com.quavolix.calendar.util.panel.dialog.model;

import java.io.Serializable;

public class SelbeTroItemModel implements Serializable {

    private String title;
    private String uri;
    private String id;

    public String getId() {
        return id == null ? "" : id;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getUri() {
        return uri == null ? "" : uri;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
