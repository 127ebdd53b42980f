/*
 * Pager whose swiping can be turned off: while the flag is false, touch events skip the pager's
 * own handling and go unconsumed, but moving pages from code still works.
 */
package com.velmefen.seeyou.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The personal page's pager. setScrollble(false) stops the user from swiping between pages;
 * setCurrentItem still moves it.
 */
public class PersonalViewPager extends ViewPager {

    private boolean scrollble = true;

    public PersonalViewPager(Context context) {
        super(context);
    }

    public PersonalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollble(boolean scrollble) {
        this.scrollble = scrollble;
    }

    public boolean isScrollble() {
        return scrollble;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && stops super from running while swiping is off, so the pager never starts a drag.
        return scrollble && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollble && super.onTouchEvent(ev);
    }
}
