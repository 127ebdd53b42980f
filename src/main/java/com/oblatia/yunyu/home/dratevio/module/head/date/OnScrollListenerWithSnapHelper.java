/*
 * Scroll listener that reports a finished scroll through onScrollStateIdle, which subclasses
 * override. Each state change is classified by the current call stack. Once a fling or
 * touch-driven scroll is seen, that mode stays on until its second idle state fires the callback.
 * Changes from any other source fire the callback on every idle.
 */
package com.oblatia.yunyu.home.dratevio.module.head.date;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.oblatia.pregnancy.plugin.utils.StackTraceUtils;

/**
 * 根据调用栈区分fling与触摸引起的滚动，在最终停止时回调onScrollStateIdle
 */
public class OnScrollListenerWithSnapHelper extends RecyclerView.OnScrollListener {
    private static final String FLING_MARKER = "RecyclerView$ViewFlinger.fling";
    private static final String TOUCH_MARKER = "RecyclerView.onTouchEvent";
    private boolean flinging = false;
    /**
     * Idle states seen while flinging; the callback fires when this reaches 2, and the count and
     * flag are then reset.
     */
    private int flingStopCount = 0;
    private boolean touchActive = false;
    private int touchStopCount = 0;

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // Builds a stack trace on every state change, only to see whether the fling or touch path
        // of RecyclerView caused it.
        String stackTrace = StackTraceUtils.getStackTrace(new Throwable());
        if (stackTrace.contains(FLING_MARKER) || flinging) {
            flinging = true;
            // 多次停止滚动，需要调用
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                flingStopCount++;
            }
            if (newState == RecyclerView.SCROLL_STATE_IDLE && flingStopCount == 2) {
                onScrollStateIdle("");
                flinging = false;
                flingStopCount = 0;
            }
        } else if (stackTrace.contains(TOUCH_MARKER) || touchActive) {
            touchActive = true;
            // 多次停止滚动，需要调用
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                touchStopCount++;
            }

            if (newState == RecyclerView.SCROLL_STATE_IDLE && touchStopCount == 2) {
                onScrollStateIdle("");
                touchActive = false;
                touchStopCount = 0;
            }
        } else {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                onScrollStateIdle("");
            }
        }
    }

    public void onScrollStateIdle(String log) {
    }
}
