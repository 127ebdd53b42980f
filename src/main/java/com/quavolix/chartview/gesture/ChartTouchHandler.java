package com.quavolix.chartview.gesture;

import android.view.MotionEvent;
import android.view.ViewParent;

import com.quavolix.chartview.computator.ChartComputator;
import com.quavolix.chartview.model.Viewport;

import listener.ChartGestureListener;
import listener.ChartScrollListener;
import listener.TouchHandlerListener;

/**
 * The chart view's touch handler: it passes the touches going down and up on to its listener.
 * Through handleTouchEvent it also drags the current viewport sideways inside the maximum
 * viewport, telling its gesture and scroll listeners.
 */
public class ChartTouchHandler {

    private TouchHandlerListener touchHandlerListener;

    public void setTouchHandlerListener(TouchHandlerListener listener) {
        this.touchHandlerListener = listener;
    }

    public TouchHandlerListener getTouchHandlerListener() {
        return touchHandlerListener;
    }

    public void onTouchDown(float x, float y) {
        if (touchHandlerListener != null) {
            touchHandlerListener.onTouchDown(x, y);
        }
    }

    public void onTouchUp(float x, float y) {
        if (touchHandlerListener != null) {
            touchHandlerListener.onTouchUp(x, y);
        }
    }

    private ChartComputator chartComputator;
    private ChartGestureListener gestureListener;
    private ChartScrollListener viewportChangeListener;
    /** A move shorter than this many pixels from the down point is not a drag yet. */
    private float touchSlop = 8f;
    private float downX;
    private float downY;
    private float lastX;
    private boolean isScrolling;

    public void setChartComputator(ChartComputator chartComputator) {
        this.chartComputator = chartComputator;
    }

    public void setTouchSlop(float touchSlop) {
        this.touchSlop = touchSlop;
    }

    public void setGestureListener(ChartGestureListener listener) {
        this.gestureListener = listener;
    }

    public ChartGestureListener getGestureListener() {
        return gestureListener;
    }

    public void setViewportChangeListener(ChartScrollListener listener) {
        this.viewportChangeListener = listener;
    }

    public ChartScrollListener getViewportChangeListener() {
        return viewportChangeListener;
    }

    /**
     * Handles one touch event of the chart: down and up go to the touch listener, a horizontal
     * drag moves the current viewport. Returns true when the viewport changed and the chart must
     * be drawn again.
     */
    public boolean handleTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastX = x;
                isScrolling = false;
                onTouchDown(x, y);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!isScrolling) {
                    if (Math.abs(x - downX) < touchSlop) {
                        return false;
                    }
                    isScrolling = true;
                    lastX = x;
                    if (gestureListener != null) {
                        gestureListener.onScrollStart();
                    }
                    return false;
                }
                boolean changed = scrollBy(lastX - x);
                lastX = x;
                if (changed && gestureListener != null) {
                    gestureListener.onScroll();
                }
                return changed;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onTouchUp(x, y);
                if (gestureListener != null) {
                    if (isScrolling) {
                        gestureListener.onScrollEnd();
                        gestureListener.onFlingEnd();
                    } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        gestureListener.onClick();
                    }
                    gestureListener.onTouchUp();
                }
                isScrolling = false;
                return false;
            default:
                return false;
        }
    }

    /**
     * As handleTouchEvent, and while a drag goes along the given direction the parent is kept from
     * taking the gesture over.
     */
    public boolean handleContainerTouchEvent(MotionEvent event, ViewParent parent, ContainerScrollType containerScrollType) {
        boolean changed = handleTouchEvent(event);
        if (parent != null) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                parent.requestDisallowInterceptTouchEvent(false);
            } else if (action == MotionEvent.ACTION_MOVE) {
                boolean vertical = containerScrollType == ContainerScrollType.VERTICAL;
                float dx = Math.abs(event.getX() - downX);
                float dy = Math.abs(event.getY() - downY);
                parent.requestDisallowInterceptTouchEvent(vertical ? dy >= dx : dx >= dy);
            }
        }
        return changed;
    }

    /**
     * Moves the current viewport by the given pixels to the right, inside the maximum viewport.
     */
    private boolean scrollBy(float distancePx) {
        if (chartComputator == null || distancePx == 0) {
            return false;
        }
        Viewport current = chartComputator.getCurrentViewport();
        Viewport max = chartComputator.getMaximumViewport();
        int widthPx = chartComputator.getContentRect().width();
        if (widthPx <= 0 || current.width() <= 0) {
            return false;
        }
        float delta = distancePx * current.width() / widthPx;
        float width = current.width();
        float left = current.left + delta;
        if (max.width() > 0) {
            left = Math.max(max.left, Math.min(left, max.right - width));
        }
        if (left == current.left) {
            return false;
        }
        chartComputator.setCurrentViewport(left, current.top, left + width, current.bottom);
        if (viewportChangeListener != null) {
            viewportChangeListener.onViewportChanged(new Viewport(chartComputator.getCurrentViewport()));
        }
        return true;
    }
}
