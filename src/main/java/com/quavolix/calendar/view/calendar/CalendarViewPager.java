package com.quavolix.calendar.view.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

/**
 * The month pager of the calendar. A drag that starts mostly vertical is not taken as a page
 * change: it goes to the vertical listener (the panel above scrolls with it) until the finger
 * lifts.
 */
public class CalendarViewPager extends ViewPager {

    /** Told of the page changes of the calendar. */
    public interface PageChangeListener extends ViewPager.OnPageChangeListener {
    }

    /** Receives the touches of a vertical drag. */
    public interface OnVerticalTouchListener {
        void onVerticalTouch(MotionEvent event);
    }

    private OnVerticalTouchListener verticalListener;
    private PageChangeListener pageChangeListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean vertical = false;

    public CalendarViewPager(Context context) {
        this(context, null);
    }

    public CalendarViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnVerticalListener(OnVerticalTouchListener listener) {
        this.verticalListener = listener;
    }

    /** The listener replaces the one set before. */
    public void setOnPageChangeListener(PageChangeListener listener) {
        if (pageChangeListener != null) {
            removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = listener;
        if (listener != null) {
            addOnPageChangeListener(listener);
        }
    }

    public void setCurrentItemSmooth(int item, boolean smoothScroll) {
        setCurrentItem(item, smoothScroll);
    }

    /** Drops the pages of the adapter set before, so a new adapter starts from an empty pager. */
    public void resetPages() {
        setAdapter(null);
        removeAllViews();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                vertical = false;
                if (verticalListener != null) {
                    verticalListener.onVerticalTouch(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                if (!vertical && verticalListener != null && dy > touchSlop && dy > dx) {
                    vertical = true;
                }
                if (vertical) {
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
        if (vertical && verticalListener != null) {
            verticalListener.onVerticalTouch(ev);
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                vertical = false;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
