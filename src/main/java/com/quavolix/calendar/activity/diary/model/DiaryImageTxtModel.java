package com.quavolix.calendar.activity.diary.model;

import java.io.Serializable;

/**
 * One block of a diary entry (parsed from the record's "diary_content" JSON): a text, an image,
 * or both.
 */
public class DiaryImageTxtModel implements Serializable {

    private String text;
    private DiaryImageModel image;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public DiaryImageModel getImage() {
        return image;
    }

    public void setImage(DiaryImageModel image) {
        this.image = image;
    }
}
