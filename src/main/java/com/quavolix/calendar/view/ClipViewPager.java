/*
 * Turns a short tap on a visible neighbouring page into a page change. dispatchTouchEvent records
 * the raw position on down. On up, if the finger moved less than the touch slop on both axes,
 * pageAt finds the child under that point and turns its screen offset from the current page's slot
 * into a page index. The event is always handed on to ViewPager afterwards, so swipes still work
 * as usual.
 */
package com.quavolix.calendar.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager whose neighbouring pages show beside the current one (its parent does not clip them):
 * a tap on a neighbouring page makes it the current one.
 */
public class ClipViewPager extends ViewPager {
    private final int touchSlop;
    private float downX;
    private float downY;

    public ClipViewPager(Context context) {
        this(context, null);
    }

    public ClipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Lets the pager draw its children outside their own bounds, which the neighbouring pages
        // need in order to show.
        setClipChildren(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Raw screen coordinates are used so the tap test matches the getLocationOnScreen
        // positions that pageAt compares against.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getRawX();
            downY = ev.getRawY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP
                && Math.abs(ev.getRawX() - downX) < touchSlop && Math.abs(ev.getRawY() - downY) < touchSlop) {
            int item = pageAt((int) ev.getRawX(), (int) ev.getRawY());
            if (item >= 0 && item != getCurrentItem()) {
                setCurrentItem(item);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /** The position of the page under the screen point, or -1. */
    private int pageAt(int rawX, int rawY) {
        Rect rect = new Rect();
        int[] location = new int[2];
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.getLocationOnScreen(location);
            rect.set(location[0], location[1], location[0] + child.getWidth(), location[1] + child.getHeight());
            if (rect.contains(rawX, rawY)) {
                // With page width 300 and margin 20, a child 320 px right of the current slot
                // gives offset 1, the next page. Children to the left give negative offsets, and
                // integer division rounds toward zero.
                int offset = (location[0] - getCurrentChildLeft()) / Math.max(1, child.getWidth() + getPageMargin());
                return getCurrentItem() + offset;
            }
        }
        return -1;
    }

    private int getCurrentChildLeft() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return location[0] + getPaddingLeft();
    }
}
