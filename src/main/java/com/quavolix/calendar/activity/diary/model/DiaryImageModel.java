package com.quavolix.calendar.activity.diary.model;

import java.io.Serializable;

/**
 * One image of a diary entry, by its address.
 */
public class DiaryImageModel implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
