package com.oblatia.mate.view;

import androidx.annotation.DrawableRes;

/**
 * One feature shown on the mate start page: an image with a title and a short text.
 */
public class InitialItem {

    @DrawableRes
    private final int imageRes;
    private final String title;
    private final String content;

    public InitialItem(@DrawableRes int imageRes, String title, String content) {
        this.imageRes = imageRes;
        this.title = title;
        this.content = content;
    }

    @DrawableRes
    public int getImageRes() {
        return imageRes;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
