package com.quavolix.crsdk.model;

import com.quavolix.crsdk.listener.ClickPosition;

import java.io.Serializable;

/**
 * Where an ad was clicked: the size of the clicked view and the view that recorded the touch
 * points (may be null), for the click urls' coordinate macros.
 */
public class ClickParams implements Serializable {
    private final int viewWidth;
    private final int viewHeight;
    private final transient ClickPosition clickPosition;

    public ClickParams(int viewWidth, int viewHeight, ClickPosition clickPosition) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.clickPosition = clickPosition;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public ClickPosition getClickPosition() {
        return clickPosition;
    }
}
