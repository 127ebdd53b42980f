/*
 * Scroll view nested in the calendar panel. It reports each move and release to a
 * ScrollStateListener, and when scrolled to its top and dragged down it lets the parent panel
 * intercept the gesture again. The panel calls resetIntercept on release.
 */
package com.quavolix.calendar.view.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.oblatia.sdk.core.Logger2;

public class CalendarScrollView extends ScrollView {
    public static final String TAG = "CalendarScrollView";
    private float lastRawY;
    private boolean canIntercept = true;
    private boolean isDraggingDown;

    public CalendarScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void resetIntercept() {
        canIntercept = true;
    }

    private float downScrollY;

    public interface ScrollStateListener {
        void onTouchUp(float y);

        void onTouchMove(float y, boolean isDragDown);
    }

    private ScrollStateListener scrollStateListener;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger2.debug(TAG, "ACTION_DOWN");
                lastRawY = ev.getRawY();
                downScrollY = getScrollY();
                break;

            case MotionEvent.ACTION_MOVE:
                Logger2.debug(TAG, "ev.getRawY(): " + ev.getRawY() + " lastRawY: " + lastRawY + " getScrollY(): " + getScrollY());
                // At the top with the finger moving down, the parent is allowed to intercept
                // again, so the panel can take over the drag.
                if (getScrollY() == 0 && ev.getRawY() - lastRawY > 0) {
                    Logger2.debug(TAG, "1");
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Direction is measured against the previous event, not the press, and lastRawY is
                // updated before the listener is told.
                isDraggingDown = (ev.getRawY() - lastRawY > 0);
                lastRawY = ev.getRawY();
                if (scrollStateListener != null) {
                    scrollStateListener.onTouchMove(lastRawY, isDraggingDown);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                Logger2.debug(TAG, "ACTION_CANCEL");
                canIntercept = true;
                // A cancel at the top after a downward move returns false without passing the
                // event to ScrollView.
                if (getScrollY() == 0 && ev.getRawY() - lastRawY > 0) {
                    return false;
                }
                break;

            case MotionEvent.ACTION_UP:
                Logger2.debug(TAG, "ACTION_UP");
                canIntercept = true;
                if (scrollStateListener != null) {

                    scrollStateListener.onTouchUp(lastRawY);
                }

                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setScrollStateListener(ScrollStateListener scrollStateListener) {
        this.scrollStateListener = scrollStateListener;
    }

}
