/*
 * Smooth-scrolls a RecyclerView to a position; both snap preferences return -1, which is
 * LinearSmoothScroller.SNAP_TO_START, on either axis.
 */
package com.quavolix.calendar.todayreport.manager;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * 滚动时将目标项对齐到顶部/起始位置
 */
public class TopSmoothScroller extends LinearSmoothScroller {

    public TopSmoothScroller(Context context) {
        super(context);
    }

    @Override
    protected int getHorizontalSnapPreference() {
        return -1;
    }

    @Override
    protected int getVerticalSnapPreference() {
        return -1;
    }
}
