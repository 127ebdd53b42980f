package com.quavolix.calendar.activity.knowledge.model;

import java.io.Serializable;

/**
 * One knowledge tip of a category: its id, title, short introduction, picture and page address.
 */
public class KnowledgeTipModel implements Serializable {
    public int id;
    public String title;
    public String introduction;
    public String thumbnails;
    public String url;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getThumbnails() {
        return thumbnails;
    }

    public String getUrl() {
        return url;
    }
}
