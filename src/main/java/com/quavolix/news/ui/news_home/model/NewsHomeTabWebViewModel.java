/*
 * Serializable holder for a name, a URL string and an int position, with plain accessors; pos is 0
 * and the strings are null until set.
 */
package com.quavolix.news.ui.news_home.model;

import java.io.Serializable;

public class NewsHomeTabWebViewModel implements Serializable {
    private String name;
    private String url;
    private int pos;

    public String getName() {
        return name;
    }

    public int getPos() {
        return pos;
    }

    public String getUrl() {
        return url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
