/*
 * Derives a three-state scroll state from touch events and a delayed polling runnable, and passes
 * raw scroll offsets straight through. A drag sets TOUCH_SCROLL, lifting turns it into FLING and
 * starts polling, and polling ends in IDLE; the listener hears only real state changes.
 */
package com.oblatia.yunyu.babyweek.dratevio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that reports every scroll step and the scroll state (touch, fling, idle) to one
 * listener. The state goes IDLE once the scroll position has stopped changing after the finger
 * is lifted.
 */
public class DrateVioObservableScrollView extends ScrollView {

    public enum ScrollType {
        IDLE, TOUCH_SCROLL, FLING
    }

    public interface OnScrollListener {
        void onScrolled(int x, int y, int oldX, int oldY);

        void onScrollStateChanged(ScrollType state);
    }

    private static final long IDLE_CHECK_DELAY = 50L;

    private OnScrollListener onScrollListener;
    private ScrollType scrollType = ScrollType.IDLE;
    private int lastCheckedY = -1;

    /**
     * Polls every 50 ms and reports IDLE when the position matches the last check. For example, a
     * lift at 300, then 420 after 50 ms, then 420 again after 100 ms gives IDLE.
     */
    private final Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            if (getScrollY() == lastCheckedY) {
                setScrollType(ScrollType.IDLE);
            } else {
                lastCheckedY = getScrollY();
                postDelayed(this, IDLE_CHECK_DELAY);
            }
        }
    };

    public DrateVioObservableScrollView(Context context) {
        super(context);
    }

    public DrateVioObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrateVioObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Cancels any check left from an earlier lift, so it cannot report IDLE during
                // this drag.
                removeCallbacks(idleCheck);
                setScrollType(ScrollType.TOUCH_SCROLL);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap without movement stays IDLE. A lift after a drag reports FLING even with
                // no velocity, and IDLE follows once the position stops changing.
                if (scrollType == ScrollType.TOUCH_SCROLL) {
                    setScrollType(ScrollType.FLING);
                }
                // The first check compares against the lift position, and removing before posting
                // keeps only one check pending.
                lastCheckedY = getScrollY();
                removeCallbacks(idleCheck);
                postDelayed(idleCheck, IDLE_CHECK_DELAY);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops polling once the view leaves the window.
        removeCallbacks(idleCheck);
        super.onDetachedFromWindow();
    }

    private void setScrollType(ScrollType type) {
        // Repeated states are dropped, so the listener sees each change once.
        if (scrollType == type) {
            return;
        }
        scrollType = type;
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(type);
        }
    }
}
