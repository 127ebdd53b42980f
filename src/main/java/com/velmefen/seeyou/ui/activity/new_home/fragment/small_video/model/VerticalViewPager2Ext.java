/*
 * Adds an on/off switch for scrolling to the vertical pager; while it is off, both touch hooks
 * return false, so the pager neither takes touches from its children nor handles swipes.
 */
package com.velmefen.seeyou.ui.activity.new_home.fragment.small_video.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class VerticalViewPager2Ext extends VerticalViewPager {
    private boolean scrollEnabled = true;

    public VerticalViewPager2Ext(Context context) {
        super(context);
    }

    public VerticalViewPager2Ext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean enabled) {
        scrollEnabled = enabled;
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The && short-circuits, so while scrolling is off the parent's axis swap and drag
        // handling never run.
        return scrollEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scrollEnabled && super.onTouchEvent(event);
    }
}
