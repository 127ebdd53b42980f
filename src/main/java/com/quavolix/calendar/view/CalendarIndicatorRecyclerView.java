/*
 * Turns touches into month-change callbacks: a horizontal swipe longer than a third of the width,
 * or a tap in the left or right third, calls onPreviousMonth or onNextMonth on the listener.
 * onTouchEvent keeps the down position and a moving flag between events, decides on ACTION_UP, and
 * then resets both. It returns true for every event and never calls super, so RecyclerView's own
 * touch scrolling does not run.
 */
package com.quavolix.calendar.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.oblatia.sdk.core.Logger2;

/**
 * 日历中部的滑动条
 *
 * @Description: 区分点击和滑动的处理
 */

public class CalendarIndicatorRecyclerView extends RecyclerView {
    private final static String TAG = "CalendarIndicatorRecyclerView";

    /**
     * Optional; when it is null, gestures are only logged.
     */
    private OnCalendarPageIndicatorListener indicatorListener;

    /**
     * smoothScroll is false after a swipe and true after a tap.
     */
    public interface OnCalendarPageIndicatorListener {
        void onNextMonth(boolean smoothScroll);

        void onPreviousMonth(boolean smoothScroll);
    }

    public CalendarIndicatorRecyclerView(Context context) {
        super(context);
    }

    public CalendarIndicatorRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CalendarIndicatorRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void log(String msg){
        Logger2.debug(TAG,msg);
    }

    private boolean isNonEmpty(String text) {
        return text != null && text.length() > 0;
    }

    private void scrollToNextMonth(boolean smoothScroll) {
        log("下一个月");
        if (indicatorListener != null) {
            indicatorListener.onNextMonth(smoothScroll);
        }
    }

    private void scrollToPreviousMonth(boolean smoothScroll) {
        log("上一个月");
        if (indicatorListener != null) {
            indicatorListener.onPreviousMonth(smoothScroll);
        }
    }

    /**
     * downX of 0 means no start point is recorded; isMoving becomes true once a drag passes a
     * third of the width.
     */
    private float downX;
    private boolean isMoving; //是不是正在滑动
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                log("down x= " + event.getX() + " Y = " + event.getY());
                isMoving = false;
                downX = event.getX();
                break;

            case MotionEvent.ACTION_MOVE:
                // After ACTION_UP resets downX to 0, or when no down was seen, the first move
                // becomes the start point; a real down at x 0 is treated the same way.
                if (downX == 0) {
                    downX = event.getX();
                }
                log("move x= " + event.getX() + " Y = " + event.getY() + " downX = " + downX);
                // getWidth() / 3 uses integer division; a 900 px wide view gives a 300 px
                // threshold.
                if (Math.abs(event.getX() - downX) > getWidth() / 3) {
                    isMoving = true;
                }
                break;

            case MotionEvent.ACTION_UP:
                log("up x= " + event.getX() + " Y = " + event.getY() + "getWidth = " + getWidth() + "   isMove:  " + isMoving);
                if (isMoving) {
                    float upX = event.getX();
                    if (Math.abs(upX - downX) > getWidth() / 3) {
                        // A positive difference means the finger moved right; with width 900,
                        // downX 100 and upX 450, the 350 px travel exceeds 300 and calls
                        // onNextMonth(false).
                        if ((upX - downX) > 0) {//下一个
                            scrollToNextMonth(false);
                        } else { //上一个
                            scrollToPreviousMonth(false);
                        }
                    }
                } else {
                    // For width 900, centerArea is 300: a tap below x 300 goes to the previous
                    // month, above 600 to the next, and the middle third does nothing.
                    int centerArea = getWidth() / 3;  //中间框区域（轻击）
                    if (event.getX() < (getWidth() / 2 - centerArea / 2)) { //左
                        scrollToPreviousMonth(true);
                    } else if (event.getX() > (getWidth() / 2 + centerArea / 2)) {//右
                        scrollToNextMonth(true);
                    }
                }
                // Reset so the next gesture starts without a stale drag state or start point.
                isMoving = false;
                downX = 0;
                break;

            case MotionEvent.ACTION_CANCEL:
                log("cancel x= " + event.getX() + " Y = " + event.getY());
                // Cancel leaves downX and isMoving unchanged; the next ACTION_DOWN resets them.
                break;
        }
        return true;
    }

    public void setOnCalendarPageIndicatorListener(OnCalendarPageIndicatorListener indicatorListener) {
        this.indicatorListener = indicatorListener;
    }

}
