/*
 * A ScrollView whose touch interception can be switched off so a nested scrolling child keeps the
 * gesture; while interception is enabled it behaves like a plain ScrollView.
 */
package com.quavolix.calendar.activity.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class RecyclerScrollview extends ScrollView {


    /* 覆盖 ScrollView实现Recycler 滑动冲突的处理 */


    private int touchSlop;
    private boolean interceptEnabled = true;

    private int touchY;

    /**
     * Takes effect at the next intercept check; callers must set it back to true to restore normal
     * scrolling.
     */
    public void setInterceptEnabled(boolean interceptEnabled) {
        this.interceptEnabled = interceptEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, every event returns false here, so the children receive it instead of the
        // ScrollView taking over the gesture.
        if (interceptEnabled) {
            return super.onInterceptTouchEvent(ev);
        }

        return false;
    }

    public RecyclerScrollview(Context context) {
        super(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    public RecyclerScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    public RecyclerScrollview(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

}
