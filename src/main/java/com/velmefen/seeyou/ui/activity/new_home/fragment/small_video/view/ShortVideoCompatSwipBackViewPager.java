/*
 * A CustomViewPager that shares horizontal gestures with its parent while on the first page, and
 * can be frozen entirely. On page 0, dispatchTouchEvent classifies a drag once it passes the touch
 * slop. A drag toward smaller x stays here, while a mostly horizontal drag toward larger x goes to
 * the parent and stops reaching this pager. On other pages the parent is always asked not to
 * intercept. onInterceptTouchEvent can also claim horizontal moves on page 0, and scrollEnabled
 * gates both interception and touch handling.
 */
package com.velmefen.seeyou.ui.activity.new_home.fragment.small_video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import app.AppContextHolder;

import com.quavolix.news.ui.home.widget.CustomViewPager;

public class ShortVideoCompatSwipBackViewPager extends CustomViewPager {

    private static final String TAG = "ShortVideoCompatSwipBackViewPager";

    private float downX;
    private float downY;

    private boolean scrollEnabled = true;

    private boolean leftRightIntercept;

    public ShortVideoCompatSwipBackViewPager(Context context) {
        super(context);
        init();
    }

    private void init() {
        // The touch slop is taken from the application context held by AppContextHolder, in
        // display-scaled pixels.
        mTouchSlop = ViewConfiguration.get(AppContextHolder.getContext()).getScaledTouchSlop();
    }


    public ShortVideoCompatSwipBackViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 是否拦截viewpager左右滑动，优先viewpager的滑动事件。默认开关关闭
     */
    private boolean isLeftRightIntercept() {
        return leftRightIntercept;
    }

    float startX;
    float startY;
    float endX;
    float endY;

    private int lastX;
    private int lastY;

    /**
     * Both flags latch the first direction decision of a gesture and are cleared on DOWN, UP and
     * CANCEL.
     */
    boolean scrollActive = false;
    boolean swipeBackActive = false;
    private int mTouchSlop;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getCurrentItem() == 0) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = ev.getX();
                    startY = ev.getY();
                    // Parent interception is blocked from the start of every gesture on page 0, so
                    // the parent only gets moves after this pager hands them back.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    swipeBackActive = scrollActive = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    lastX = (int) ev.getX();
                    lastY = (int) ev.getY();
                    int dxDown = (int) (startX - lastX);
                    int dyDown = (int) (startY - lastY);
                    if (!scrollActive && !swipeBackActive) {
                        // Example: with a slop of 16, a start x of 500 and a current x of 480,
                        // dxDown is 20 > 16. This pager keeps the drag even if it is mostly
                        // vertical.
                        if (dxDown > 0 && dxDown > mTouchSlop) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                            swipeBackActive = true;
                        } else if (dxDown < 0 && Math.abs(dxDown) > mTouchSlop) {
                            if (Math.abs(dxDown) > Math.abs(dyDown)) {
                                getParent().requestDisallowInterceptTouchEvent(false);
                                scrollActive = true;
                            }
                        }
                    }


                    break;
                case MotionEvent.ACTION_UP:
                    swipeBackActive = scrollActive = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    swipeBackActive = scrollActive = false;
                    break;
                default:
            }
        } else {
            // Off page 0, every event tells the parent not to intercept.
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        //横向滑动交给父容器时，不再向下分发事件
        if (scrollActive) {
            // Events are withheld from the pager for the rest of the gesture. The UP or CANCEL
            // that ends the gesture clears scrollActive first, so that event still reaches the
            // pager.
            return false;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (isLeftRightIntercept()) {
            float newX = event.getX();
            float newY = event.getY();
            // downX and downY are updated only on page 0, so a move on page 0 is compared with the
            // last DOWN seen there.
            if (getCurrentItem() == 0) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //获取按下时坐标
                        downX = newX;
                        downY = newY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //横向位移比纵向大则认为是左右滚动，自己拦截
                        if (Math.abs(newX - downX) > Math.abs(newY - downY)) {
                            // Claims the gesture even when scrollEnabled is false.
                            return true;
                        }
                        break;
                }
            }
        }
        // Outside the cases above, the base pager's decision is used, but only while scrolling is
        // enabled.
        return scrollEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onTouchEvent(ev);
    }

    public void setLeftRightIsIntercept(boolean leftRightIntercept) {
        this.leftRightIntercept = leftRightIntercept;
    }

    /**
     * false stops both interception and touch handling, so the pager cannot be paged by gesture.
     */
    public void setScroll(boolean scroll) {
        this.scrollEnabled = scroll;
    }

}
