/*
 * Hosts calendar pages laid side by side, one display width each, and lets the user drag between
 * them horizontally. Vertical scrolling is limited to its own range. Drags move the content
 * directly in onTouchEvent; on release, scrollToPage snaps with the page scroller to the previous,
 * next or current page. computeScroll advances both scrollers each frame and, once paging is idle
 * at either end of the X range, tells the PageListener to preload. The owner must set both ranges
 * first, because they default to zero and every move is checked against them.
 */
package com.quavolix.calendar.view.calendar;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.quavolix.calendar.controller.CalendarController2;
import com.oblatia.framework.ui.views.DurationScroller;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;

/**
 * 日历滚动控制器
 */
public class CalendarContentScrollerView extends LinearLayout {
    private final String tag = "CalendarContentScrollerView";
    /**
     * Drives the vertical animations started by scrollToEdge.
     */
    private Scroller scroller;// 自由滚动器
    /**
     * Drives horizontal page snaps; each constructor gives it a 250 ms accelerating run.
     */
    private DurationScroller pageScroller;// 页滚动器
    /**
     * 每页的宽度
     */
    private int pageWidth = 720;
    /**
     * 判断页面滚动是否停止
     */
    private boolean scrollFinished = false;
    private PageListener pageListener;
    /**
     * 判断是否滚到尾部
     */
    private boolean scrollToEnd = false;
    /**
     * 上一次的X坐标
     */
    private int downX = 0;
    /**
     * 是否触摸
     */
    private boolean touchEnabled = true;
    /**
     * 当前页位置
     */
    private int currentPosition = 0;
    /**
     * 滑动坐标
     */
    private int deltaX = 0;
    private int deltaY = 0;
    /**
     * Raw coordinates of the previous touch event; each MOVE measures its delta against these and
     * then replaces them.
     */
    private int lastTouchX = 0;
    private int lastTouchY = 0;
    /**
     * 按下和抬起时的坐标
     */
    private float touchDownX, touchDownY;
    /**
     * Raw release position, compared with touchDownX/Y in dispatchTouchEvent.
     */
    private float lastUpX, lastUpY;


    /**
     * 月 日 日历 内部竖向滚动
     */
    private ScrollView subScrollView;
    /**
     * 控制日历滚动上下滑动区域
     */
    private int maxScrollY, minScrollY, minScrollX, maxScrollX;

    public CalendarContentScrollerView(Context context) {
        super(context);
        scroller = new Scroller(context);
        pageScroller = new DurationScroller(context, new AccelerateInterpolator());
        pageScroller.setScrollDuration(250);
        // Pages are one display width wide, so page n starts at scrollX = n * width, e.g. 2160 for
        // page 3 on a 720 px screen.
        pageWidth = DeviceUtils2.getDisplayWidth(context);
    }

    public CalendarContentScrollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        pageScroller = new DurationScroller(context, new AccelerateInterpolator());
        pageScroller.setScrollDuration(250);
        pageWidth = DeviceUtils2.getDisplayWidth(context);
    }

    @Override
    public void computeScroll() {

        // Each frame moves to the page animation's current point and requests another frame until
        // it finishes.
        if (pageScroller.computeScrollOffset()) {
            scrollFinished = false;
            scrollTo(pageScroller.getCurrX(),
                    pageScroller.getCurrY());
            postInvalidate();
        } else {
            // Every call while the page scroller is idle posts a check 500 ms later. The check
            // reads the scroll position at that time, so it fires only if the view is still at an
            // end of the X range.
            scrollFinished = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (pageListener != null) {
                        if (getScrollX() == minScrollX) {
                            Logger2.debugLegacy("prelaod first");
                            pageListener.onFirstPagePreload();
                        } else if (getScrollX() == maxScrollX) {
                            Logger2.debugLegacy("preload end");
                            pageListener.onLastPagePreload();
                        }
                    }
                }
            }, 500);
        }

        // Vertical animations run on their own scroller; if both are active, this scrollTo is
        // applied last in the frame.
        if (scroller.computeScrollOffset()) {//computeScrollOffset方法会通过newX，newY,更新scroller自身的mCurrX,mCurrY值。
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }

        super.computeScroll();
    }


    public boolean isAtTop() {
        // Compares with 0, not with minScrollY.
        return getScrollY() == 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger2.debug("CalendarContentScrollerView", "dispatchTouchEvent  ACTION_DOWN getScrollX():" + getScrollX());
                touchDownX = ev.getRawX();
                touchDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                Logger2.debug("CalendarContentScrollerView", "dispatchTouchEvent ACTION_MOVE getScrollX():" + getScrollX());
                break;
            case MotionEvent.ACTION_UP: {
                Logger2.debug("CalendarContentScrollerView", "dispatchTouchEvent  ACTION_UP getScrollX():" + getScrollX());

                lastUpX = ev.getRawX();
                lastUpY = ev.getRawY();

                // Sent only when press and release differ in either raw coordinate, so a still tap
                // sends nothing.
                if (lastUpX - touchDownX != 0 || lastUpY - touchDownY != 0) {
                    CalendarController2.sendEventWithPublicType("rlhxhd",
                            2,
                            new float[]{touchDownX, touchDownY, lastUpX, lastUpY});
                }
                break;
            }
            default:
                break;
        }
        // Only records coordinates; the event continues to the normal dispatch.
        return super.dispatchTouchEvent(ev);
    }

    public boolean canScrollBy(int nDeltaY) {
        // True only if the resulting scrollY stays within [minScrollY, maxScrollY].
        int scrollY = nDeltaY + getScrollY();
        return scrollY >= minScrollY && scrollY <= maxScrollY;
    }

    public boolean isScrollFinished() {
        // Both the page and vertical animations must be idle.
        return pageScroller.isFinished() && scroller.isFinished();
    }

    /**
     * false targets page currentPosition - 1 and true targets currentPosition + 1. If the target
     * page's start is outside [minScrollX, maxScrollX], the view animates back to the current page
     * and currentPosition stays. Example: width 720, position 3, scrollX 2000, false: the target
     * 1440 is in range, so it animates by -560 and the position becomes 2.
     */
    public void scrollToPage(boolean bScrollToLeft) {
        int scrollFinalX = 0;
        //滑动到当前月页面右侧
        if (!bScrollToLeft) {
            scrollFinalX = (this.currentPosition - 1) * pageWidth;
            int o = getScrollX() % pageWidth;
            if (scrollFinalX >= minScrollX && scrollFinalX <= maxScrollX) {
                // The distance is measured from the current scroll, so a partly dragged page
                // finishes from where the finger left it.
                int scrollDestinationX = (this.currentPosition - 1) * pageWidth - getScrollX();
                // 滑动
                pageScroller.startScroll(getScrollX(), getScrollY(), scrollDestinationX, 0);
                invalidate();
                currentPosition--;
            } else {
                int scrollDestinationX = this.currentPosition * pageWidth - getScrollX();
                // 滑动不让
                pageScroller.startScroll(getScrollX(), getScrollY(), scrollDestinationX, 0);
                invalidate();
                Logger2.debugLegacy("-->scrollToDesnaption  bScrollToLeft intercept scrollFinalX:" + scrollFinalX + "-->mCurrentPostion:" + currentPosition + "-->mMinScrollX:" + minScrollX + "-->mMaxScrollX:" + maxScrollX);
            }
        } else {//滑动到当前月页面左侧
            scrollFinalX = (this.currentPosition + 1) * pageWidth;
            if (scrollFinalX >= minScrollX && scrollFinalX <= maxScrollX) {
                int scrollDestinationX = (this.currentPosition + 1) * pageWidth - getScrollX();
                // 滑动
                pageScroller.startScroll(getScrollX(), getScrollY(), scrollDestinationX, 0);
                invalidate();
                currentPosition++;
            } else {
                int scrollDestinationX = this.currentPosition * pageWidth - getScrollX();
                // 滑动不让
                pageScroller.startScroll(getScrollX(), getScrollY(), scrollDestinationX, 0);
                invalidate();
                Logger2.debugLegacy("-->scrollToDesnaption  bScrollToRight intercept scrollFinalX:" + scrollFinalX + "mCurrentPostion:" + currentPosition + "-->mMinScrollX:" + minScrollX + "-->mMaxScrollX:" + maxScrollX);
            }
        }
        // Fires for accepted and refused moves alike, as the animation begins.
        if (pageListener != null) {
            pageListener.onPageScrolled();
        }
        Logger2.debugLegacy("------->scrollToDesnaption mCurrentPostion:" + currentPosition + "-->bScrollToLeft:" + bScrollToLeft);
    }

    /**
     * 获取当前选中的项目
     */
    public int getCurrentSelectedItem() {
        return currentPosition;
    }


    public int getMaxScrollY() {
        return maxScrollY;
    }

    public int getMinScrollY() {
        return minScrollY;
    }

    /**
     * 软软的滚动回到指定位置
     *
     * @param bScrollToBottom
     */
    public void scrollToEdge(boolean bScrollToBottom) {
        // 滚到比较小的值

        if (!bScrollToBottom) {//滚到顶部
            // Animates from the current Y to minScrollY; scrollToEnd records which edge was
            // chosen.
            int scrollDestinationY = minScrollY - getScrollY();
            // 滑动
            scroller.startScroll(getScrollX(), getScrollY(), 0, scrollDestinationY);
            invalidate();
            scrollToEnd = false;
        } else {
            // 滚到比较大的值
            int scrollDestinationY = maxScrollY - getScrollY();
            // 滑动
            scroller.startScroll(getScrollX(), getScrollY(), 0, scrollDestinationY);
            invalidate();
            scrollToEnd = true;
        }
    }

    /**
     * 滚动到指定位置
     *
     * @param deltaY
     */
    public void scrollByDelta(int deltaY) {
        // Moves only if the whole delta stays inside the range; a delta that would overshoot is
        // ignored rather than clamped, e.g. scrollY 90, max 100, delta 20 does nothing.
        int scrollY = getScrollY() + deltaY;
        Logger2.debug("CalendarContentScrollerView", "日历view： -->getScrollY:" + getScrollY() + "-->deltaY:" + deltaY + "─>scrollY:" + scrollY + "-->mMinScrollY:" + minScrollY + "-->mMaxScrollY:" + maxScrollY);
        if (scrollY >= minScrollY && scrollY <= maxScrollY) {
            scrollBy(0, deltaY);
        }
    }

    /**
     * 滚动区域
     *
     * @param nMinScrollX
     * @param nMaxScrollX
     */
    public void setScrollRangeX(int nMinScrollX, int nMaxScrollX) {
        // Pixel bounds for scrollX; drags past them stop, and scrollToPage refuses page starts
        // outside them.
        this.minScrollX = nMinScrollX;
        this.maxScrollX = nMaxScrollX;
        Logger2.debugLegacy("-->setScrollRangeX minScrollX:" + minScrollX + "-->mMaxScrollX:" + maxScrollX + "-->scrollRange:" + (nMaxScrollX - nMinScrollX));
    }

    /**
     * 滚动区域
     *
     * @param nMaxScrollY
     * @param nMinScrollY
     */
    public void setScrollRangeY(int nMaxScrollY, int nMinScrollY) {
        // The argument order is maximum first, then minimum.
        this.maxScrollY = nMaxScrollY;
        this.minScrollY = nMinScrollY;
    }

    /**
     * 设置当前页
     *
     * @param smoothScroll
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Negative pages are ignored here; setItem has no such check.
        if (item < 0) {
            return;
        }
        try {
            currentPosition = item;
            // currentPosition changes first; smooth mode animates with the page scroller from the
            // current X, otherwise the view jumps to item * pageWidth.
            if (smoothScroll) {
                int scrollDestinationX = item * pageWidth - getScrollX();
                pageScroller.startScroll(getScrollX(), getScrollY(),
                        scrollDestinationX, 0);

            } else {
                scrollTo(item * pageWidth, getScrollY());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置当前页
     */
    public void setItem(int item, boolean smoothScroll) {
        // Same as setCurrentItem but takes any item, so a negative one gives a negative scrollX.
        try {
            currentPosition = item;
            if (smoothScroll) {
                int scrollDestinationX = item * pageWidth - getScrollX();
                pageScroller.startScroll(getScrollX(), getScrollY(),
                        scrollDestinationX, 0);

            } else {
                scrollTo(
                        item * pageWidth,
                        getScrollY());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 判断是否需要往下传递TouchEvent
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
                Logger2.debugLegacy("onInterceptTouchEvent  ACTION_UP getScrollX():" + getScrollX());
                break;
            case MotionEvent.ACTION_DOWN:
                // DOWN stops a running page animation so the finger takes over from the current
                // position, and it clears the move tracking.
                downX = (int) ev.getRawX();
                Logger2.debugLegacy("onInterceptTouchEvent  ACTION_DOWN getScrollX():" + getScrollX());
                if (pageScroller != null && !pageScroller.isFinished()) {
                    pageScroller.abortAnimation();
                }
                lastTouchX = (int) ev.getRawX();
                lastTouchY = (int) ev.getRawY();
                deltaX = 0;
                deltaY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // deltaX is the change since the previous MOVE, not since DOWN; a positive
                    // value means the finger moved right, which lowers scrollX.
                    int curMoveX = (int) ev.getRawX();
                    deltaX = curMoveX - lastTouchX;
                    int curMoveY = (int) ev.getRawY();
                    deltaY = curMoveY - lastTouchY;

                    int scrollFinalX = getScrollX() - deltaX;

                    Logger2.debugLegacy("------->onTouchEvent ACTION_MOVE chaX:" + deltaX + "-->chaY:" + deltaY + "-->getScrollX():" + getScrollX() + "-->scrollFinalX:" + scrollFinalX + "-->mMinScrollX:" + minScrollX + "-->mMaxScrollX:" + maxScrollX + "-->mCurrentPostion:" + currentPosition);
                    // A step that would leave the X range is skipped whole, yet the last touch
                    // still updates, so that distance is never applied later.
                    if (scrollFinalX >= minScrollX && scrollFinalX <= maxScrollX) {
                        scrollBy(-deltaX, 0);//会触发computeScroll
                    }
                    lastTouchY = curMoveY;
                    lastTouchX = curMoveX;
                    break;
                case MotionEvent.ACTION_DOWN:
                    if (pageScroller != null && !pageScroller.isFinished()) {
                        pageScroller.abortAnimation();
                    }
                    lastTouchX = (int) ev.getRawX();
                    lastTouchY = (int) ev.getRawY();
                    deltaX = 0;
                    deltaY = 0;
                    Logger2.debugLegacy("------->onTouchEvent ACTION_DOWN->y:" + lastTouchY);
                    break;
                case MotionEvent.ACTION_UP:
                    lastTouchY = 0;
                    lastTouchX = 0;
                    int o = getScrollX() % pageWidth;
                    Logger2.debugLegacy("------->onTouchEvent ACTION_UP chaX:" + deltaX + "-->mo:" + o + "->getScrollX:" + getScrollX());
                    // Snaps when the last move had horizontal motion or the view sits between
                    // pages. Direction comes from the last MOVE only: positive deltaX goes to the
                    // previous page, zero or negative to the next. For example, a drag ending with
                    // deltaX 4 calls scrollToPage(false).
                    if (deltaX != 0 || getScrollX() % pageWidth != 0) {
                        scrollToPage(deltaX > 0 ? false : true);
                    }
                    deltaX = 0;
                    deltaY = 0;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onTouchEvent(ev);
    }


    /**
     * 设置日历滚动监听器
     *
     * @param pageListener2
     */
    public void setOnPageListenr(PageListener pageListener2) {
        this.pageListener = pageListener2;
    }


    /**
     * The preload callbacks come from computeScroll's delayed end check; onPageScrolled comes from
     * each scrollToPage call.
     */
    public interface PageListener {
        void onFirstPagePreload();

        void onLastPagePreload();

        void onPageScrolled();
    }

    public void setSubScrollView(ScrollView scrollView) {
        this.subScrollView = scrollView;
    }

    /**
     * 设置是否可以触摸
     *
     * @param touchEnable
     */
    public void setTouchEnable(boolean touchEnable) {
        this.touchEnabled = touchEnable;
    }
}
