/*
 * Horizontal scroll view that reports whether it is idle, being dragged, or still moving after
 * release. Touch moves report TOUCH_SCROLL and cancel any pending check. On release, a runnable
 * polls the scroll offset every 30 ms, reporting FLING while the offset changes and IDLE once two
 * polls see the same offset.
 */
package com.quavolix.calendar.periodreport.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class MyHorizontalScrollView extends HorizontalScrollView {
    public enum ScrollType{
        IDLE,TOUCH_SCROLL,FLING
    }
    public interface ScrollListener{
        void onScrollTypeChanged(ScrollType scrollType);
    }
    private ScrollType scrollType = ScrollType.IDLE;
    /**
     * Starts far from any normal scroll offset, so the first poll after construction sees a change
     * and reports FLING; afterwards it holds the last polled offset across gestures.
     */
    private int lastScrollX = -9999999;
    private ScrollListener scrollListener;
    /**
     * Created in each constructor with no looper argument, so polling runs on the thread that
     * built the view.
     */
    private Handler handler;

    public MyHorizontalScrollView(Context context) {
        super(context);
        initHandler();
    }

    private void initHandler() {
        handler = new Handler();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_MOVE:
                // Fires the listener on every move event, not only on the first one of a drag.
                scrollType = ScrollType.TOUCH_SCROLL;
                if(scrollListener != null){
                    scrollListener.onScrollTypeChanged(scrollType);
                }
                handler.removeCallbacks(scrollRunnable);
                break;

            case MotionEvent.ACTION_UP:
                // The first poll runs right away, not after 30 ms.
                handler.post(scrollRunnable);
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setScrollViewListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHandler();
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHandler();
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initHandler();
    }


    // 每 30ms 检查一次滚动位置，位置不再变化时视为停止
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if(getScrollX() == lastScrollX){
                scrollType = ScrollType.IDLE;
                if(null != scrollListener)scrollListener.onScrollTypeChanged(scrollType);
                handler.removeCallbacks(this);
            }else {
                scrollType = ScrollType.FLING;
                if(null != scrollListener)scrollListener.onScrollTypeChanged(scrollType);
                lastScrollX = getScrollX();
                handler.postDelayed(this,30);
            }
        }
    };
}
