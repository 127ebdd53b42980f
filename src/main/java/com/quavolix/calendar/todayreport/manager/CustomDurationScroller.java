/*
 * A Scroller whose startScroll overloads use a fixed duration only while the useCustomDuration
 * flag is on. The value itself is never checked, so 0 or a negative number is passed on unchanged.
 * With the flag off, both overloads behave like Scroller.
 */
package com.quavolix.calendar.todayreport.manager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class CustomDurationScroller extends Scroller {

    /**
     * Defaults to 200, which Scroller treats as milliseconds, and is kept while the flag is off so
     * that it applies as soon as setUseCustomDuration(true) is called.
     */
    private int duration = 200;

    private boolean useCustomDuration = false;

    public CustomDurationScroller(Context context) {
        super(context);
    }

    public CustomDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public int getCustomDuration() {
        return duration;
    }

    public boolean isUseCustomDuration() {
        return useCustomDuration;
    }

    public void setUseCustomDuration(boolean useCustomDuration) {
        this.useCustomDuration = useCustomDuration;
    }

    public void setCustomDuration(int duration) {
        this.duration = duration;
    }


    /**
     * Whenever the flag is on, the duration the caller passes is ignored.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // 使用自定义的Duration
        super.startScroll(startX, startY, dx, dy, useCustomDuration ? this.duration : duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        if (useCustomDuration) {
            super.startScroll(startX, startY, dx, dy, duration);
        } else {
            // 使用默认方式
            super.startScroll(startX, startY, dx, dy);
        }
    }
}
