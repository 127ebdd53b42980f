/*
 * Lets a nested horizontal pager keep sideways drags inside this vertical ScrollView by refusing
 * to intercept them.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that holds a ViewPager: a mostly sideways drag is left to the pager, a mostly
 * upright one scrolls this view.
 */
public class ViewPagerScrollView extends ScrollView {

    /**
     * Touch-down point of the current gesture; every later move is compared with it, not with the
     * previous move.
     */
    private float downX;
    private float downY;

    public ViewPagerScrollView(Context context) {
        super(context);
    }

    public ViewPagerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPagerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning false leaves the gesture with the child. A move of 30 px across and 10
                // px down stays with the pager, while 10 across and 30 down goes on to the
                // ScrollView's own check.
                if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
