package com.oblatia.community.views.previewimage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager of the image preview. A zoomable page can hand the pager a gesture whose pointer index
 * is no longer valid (pinch ending with one finger); such events are dropped instead of crashing.
 */
public class PreviewImageViewPager extends ViewPager {

    public PreviewImageViewPager(Context context) {
        super(context);
    }

    public PreviewImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }
}
