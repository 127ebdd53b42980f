/*
 * Lets a caller force the duration of every startScroll on an OverScroller. A positive value set
 * through setCustomDuration replaces the requested or default duration, and zero or less leaves
 * OverScroller's own behaviour. Only the two startScroll overloads are changed.
 */
package com.quavolix.calendar.todayreport.manager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

/**
 * 外部可控制滚动时长的OverScroller
 */
public class CustomDurationOverScroller extends OverScroller {

    public void setCustomDuration(int duration) {
        customDuration = duration;
    }

    /**
     * -1 means off, and any value of zero or below is treated the same way.
     */
    private int customDuration = -1;

    public CustomDurationOverScroller(Context context) {
        this(context, null);
    }

    public CustomDurationOverScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        if (customDuration > 0) {
            super.startScroll(startX, startY, dx, dy, customDuration);
        } else {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }

    /**
     * Without a custom duration, this falls back to OverScroller's default duration.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        if (customDuration > 0) {
            super.startScroll(startX, startY, dx, dy, customDuration);
        } else {
            super.startScroll(startX, startY, dx, dy);
        }
    }
}
