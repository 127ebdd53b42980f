/*
 * Turns a two-child row into a swipe-to-reveal item by scrolling the whole layout sideways instead
 * of moving the children. onLayout places the second child just past the first child's right edge,
 * so scrolling by up to that child's width brings it into view. onInterceptTouchEvent takes over a
 * gesture only after the horizontal movement passes the touch slop, and onTouchEvent then follows
 * the finger and snaps on release. When swiping is off or there is no measured second child, both
 * touch methods hand every event to FrameLayout.
 */
package com.quavolix.calendar.reduce.addfood.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A row whose first child is the content and whose second child is a menu laid out to the right of
 * it. Dragging the row to the left reveals the menu; on release it snaps open or closed, whichever
 * is nearer. With swiping disabled the row never opens.
 */
public class SwipeMenuLayout extends FrameLayout {
    private boolean swipeEnable = true;
    private final int touchSlop;
    private float downX;
    private float lastX;
    private boolean dragging;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnable(boolean enable) {
        swipeEnable = enable;
        if (!enable) {
            closeMenu();
        }
    }

    public boolean isSwipeEnable() {
        return swipeEnable;
    }

    public void closeMenu() {
        scrollTo(0, 0);
    }

    private int menuWidth() {
        // Zero when there is no second child or it has not been measured yet, and touch handling
        // then falls through to FrameLayout.
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 1) {
            View content = getChildAt(0);
            View menu = getChildAt(1);
            int menuLeft = content.getRight();
            // Keeps the menu's own top and bottom and moves it only sideways.
            menu.layout(menuLeft, menu.getTop(), menuLeft + menu.getMeasuredWidth(), menu.getBottom());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnable || menuWidth() == 0) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    // Once the sideways move passes the slop, the parent, such as a scrolling
                    // list, is told not to take the gesture away.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnable || menuWidth() == 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // dx is positive when the finger moves left, which raises the scroll and shows
                // more of the menu; the clamp keeps the scroll between 0 and the menu width.
                float dx = lastX - ev.getX();
                lastX = ev.getX();
                int target = (int) Math.max(0, Math.min(menuWidth(), getScrollX() + dx));
                scrollTo(target, 0);
                dragging = true;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps to the nearer end: with a 160-pixel menu, a release at scroll 81 opens it
                // fully and a release at 80 closes it.
                scrollTo(getScrollX() > menuWidth() / 2 ? menuWidth() : 0, 0);
                boolean wasDragging = dragging;
                dragging = false;
                // A drag consumes the release so the row does not also take it as a click; a plain
                // tap still goes to FrameLayout's own handling.
                return wasDragging || super.onTouchEvent(ev);
            default:
                return super.onTouchEvent(ev);
        }
    }
}
