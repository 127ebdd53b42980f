/*
 * Vertical scroll view that declines to take over horizontal drags made over chosen children, and
 * forwards scroll changes to one optional listener. onInterceptTouchEvent compares each move with
 * the last recorded touch. When horizontal motion dominates over the view tagged "chartview" or
 * the view given to setFirstRequestView, it returns false so that child keeps the gesture;
 * otherwise it defers to ScrollView.
 */
package com.quavolix.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class CalendarCustScrollView extends ScrollView {

    /**首次触发的view*/
    private View firstRequestView;

    /**判断是否滚动监听的监听器*/
    private OnScrollChangedListener scrollListener = null;

    /**
     * 判断是否滚动的监听
     */
    public interface OnScrollChangedListener {
        /**
         * Receives the new and old horizontal and vertical scroll offsets, in pixels, from
         * onScrollChanged.
         */
        void onScrollChanged4(CalendarCustScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    public CalendarCustScrollView(Context context) {
        super(context);
    }

    public CalendarCustScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalendarCustScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 判断是否点击在view的区域内
     * @param view
     * @param x
     * @param y
     * @return true 点击的区域包含在view内
     * false 点击区域不在view内
     */
    private boolean isTouchInView(View view, float x, float y) {
        // The hit test runs in screen coordinates using the measured size with inclusive edges, so
        // callers must pass raw event coordinates.
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        int left = loc[0];
        int top = loc[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        return y >= top && y <= bottom && x >= left && x <= right;
    }

    public CalendarCustScrollView setFirstRequestView(View firstRequestView) {
        this.firstRequestView = firstRequestView;
        return this;
    }

    public View getFirstRequestView() {
        return firstRequestView;
    }

    /**
     * Last local touch position seen by onInterceptTouchEvent, used to get each event's movement.
     */
    int lastTouchX;
    int lastTouchY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // 判断是否横向滑动
            int absx = Math.abs(x - lastTouchX);
            int absy = Math.abs(y - lastTouchY);
            if (absx > absy) {
                View chartview = findViewWithTag("chartview");
                if (chartview != null && isTouchInView(chartview, ev.getRawX(), ev.getRawY())) {
                    // Returning here skips the update of the last touch, so the next move is
                    // measured from the older point.
                    return false;
                }
                if (firstRequestView != null && isTouchInView(firstRequestView, ev.getRawX(), ev.getRawY())) {
                    return false;
                }
            }
        }
        lastTouchX = x;
        lastTouchY = y;

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged4(this, l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    /**
     * 设置滚动的监听器
     *
     * @param l
     */
    public void setOnScrollChangedListener(OnScrollChangedListener l) {
        this.scrollListener = l;
    }
}
