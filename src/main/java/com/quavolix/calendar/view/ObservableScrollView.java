/*
 * Tracks a scroll state alongside ScrollView's own scrolling. A touch down or move marks the view
 * as touching, and any scroll change while touching sets the state to touch scroll. Lifting the
 * finger turns that into fling and starts idleCheck. idleCheck polls getScrollY every 50 ms and
 * reports idle once two checks in a row see the same offset. setScrollState reports only actual
 * changes, and every scroll change is passed on together with the touching flag.
 */
package com.quavolix.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scroll offsets and its scroll state (idle, dragged by touch, or
 * flinging) to one OnScrollListener, the way AbsListView does for lists.
 */
public class ObservableScrollView extends ScrollView {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_TOUCH_SCROLL = 1;
    public static final int SCROLL_STATE_FLING = 2;

    /** How often, in ms, a fling is checked for having stopped. */
    private static final int IDLE_CHECK_DELAY = 50;

    private OnScrollListener onScrollListener;
    private int scrollState = SCROLL_STATE_IDLE;
    private boolean touching;
    /**
     * Set to the offset at each finger lift, so the first idle check compares against where the
     * finger let go.
     */
    private int lastCheckedY = -1;

    private final Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            int y = getScrollY();
            // Example: a lift at y 400, then checks that read 460, 480, 480. The third check
            // reports idle, about 150 ms after the lift.
            if (y == lastCheckedY) {
                setScrollState(SCROLL_STATE_IDLE);
            } else {
                lastCheckedY = y;
                postDelayed(this, IDLE_CHECK_DELAY);
            }
        }
    };

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touching = true;
                // A new touch cancels any pending idle check, so a fling caught by the finger is
                // not reported as idle.
                removeCallbacks(idleCheck);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                // A tap with no scroll leaves the state as it is; the idle check that follows then
                // either changes nothing or ends an earlier fling.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    setScrollState(SCROLL_STATE_FLING);
                }
                lastCheckedY = getScrollY();
                // Removing before posting keeps at most one idle check queued.
                removeCallbacks(idleCheck);
                postDelayed(idleCheck, IDLE_CHECK_DELAY);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Scrolling that continues after the lift has touching false, so it is reported with
        // isTouchScroll false and does not change the state here.
        if (touching) {
            setScrollState(SCROLL_STATE_TOUCH_SCROLL);
        }
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(this, touching, l, t, oldl, oldt);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the polling Runnable so it does not keep running after the view leaves the window.
        removeCallbacks(idleCheck);
        super.onDetachedFromWindow();
    }

    private void setScrollState(int state) {
        if (scrollState == state) {
            return;
        }
        scrollState = state;
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(this, state);
        }
    }

    public interface OnScrollListener {
        void onScrollStateChanged(ObservableScrollView view, int scrollState);

        void onScrollChanged(ObservableScrollView view, boolean isTouchScroll, int x, int y, int oldX, int oldY);
    }
}
