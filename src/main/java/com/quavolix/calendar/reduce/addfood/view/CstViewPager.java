/*
 * ViewPager that takes horizontal drags away from its children. On each move it compares the
 * pointer with the previous event and intercepts when horizontal movement wins. It does not do so
 * when dragging right on the first page or left on the last. The last pointer position is state
 * shared between events, so each decision depends on the one before it.
 */
package com.quavolix.calendar.reduce.addfood.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 横向滑动时拦截触摸事件，第一页右滑和最后一页左滑除外
 */
public class CstViewPager extends ViewPager {

    private int lastX;
    private int lastY;

    private static final String logTag = "demo/CstViewPager";


    public CstViewPager(Context context) {
        super(context);
    }

    public CstViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The move counts as horizontal only when dx is strictly larger: deltas of 5 and 5 do not
     * count.
     */
    private boolean isHorizontalSwipe(int currentX, int currentY) {
        int deltaY = Math.abs(currentY - lastY);
        int deltaX = Math.abs(currentX - lastX);

        return deltaY < deltaX;
    }

    private boolean isAtLastPage() {
        PagerAdapter adapter = getAdapter();
        // This is false while no adapter is set.
        if (adapter != null && adapter.getCount() - 1 == getCurrentItem()) {
            return true;
        }

        return false;
    }

    private boolean isAtFirstPage() {
        return getCurrentItem() == 0;
    }

    private boolean isMovingLeft(int currentX) {
        return currentX - lastX < 0;
    }

    private boolean isMovingRight(int currentX) {
        return currentX - lastX > 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int currentX = (int) ev.getX();
        int currentY = (int) ev.getY();

        boolean intercept = false;
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (isHorizontalSwipe(currentX, currentY)) {
                boolean ignore = (isAtFirstPage() && isMovingRight(currentX)) || (isAtLastPage() && isMovingLeft(currentX));
                if (!ignore) {
                    intercept = true;
                }
            }
        }

        // Updated for every action, so the first move is measured from the down point.
        lastX = currentX;
        lastY = currentY;

        // The parent's own decision still applies; this flag can only add interception.
        return super.onInterceptTouchEvent(ev) || intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        return super.onTouchEvent(ev);
    }
}
