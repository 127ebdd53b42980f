package com.velmefen.seeyou.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The news home pager inside ScrollableLayout. setScrollble(false) stops the user from swiping
 * between pages; setCurrentItem still moves it.
 */
public class NewsHomeViewPager extends ViewPager {

    private boolean scrollble = true;

    public NewsHomeViewPager(Context context) {
        super(context);
    }

    public NewsHomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollble(boolean scrollble) {
        this.scrollble = scrollble;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollble && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollble && super.onTouchEvent(ev);
    }
}
