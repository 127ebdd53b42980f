/*
 * A RelativeLayout that slides its own content vertically between two scroll offsets and shares
 * drags with a child CalendarScrollView. Drags move the content with scrollBy while the result
 * stays within bounds. On release, a Scroller animates to the top or bottom bound, chosen by the
 * direction of the last move step, and computeScroll advances it frame by frame.
 * onInterceptTouchEvent takes the gesture when the panel is at the bottom, still animating, or at
 * the top and being pulled down while the child sits at its own top. Dragging up to the top sets
 * swipe, so dispatchTouchEvent forwards later moves to the child; setSubScrollView must be called
 * before any touch because ACTION_UP casts and resets that child.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.oblatia.framework.ui.R;
import com.oblatia.sdk.core.Logger2;

public class CalendarPanelScrollerView extends RelativeLayout {

    private final String TAG = "CalendarPanelScrollerView";
    private int lastY = 0;// 移动过程中的最终Y坐标
    private int downRawY = 0;// 初次按下时的Y坐标
    /**
     * Both bounds are getScrollY values: -60 shifts the content 60 px down. maxScrollY is the top
     * position and minScrollY the bottom, so min must stay below max.
     */
    private int maxScrollY = -60;// 向上针对scrollTo的最大滚动距离
    private int minScrollY = -600;// 向下针对scrollTo的最大滚动距离

    /**
     * 判断子类(viewGroup)是否滚动到了底部
     */
    public boolean isAtBottom() {
        // Compares the Scroller's target, not the current offset, so this is true as soon as an
        // animation toward the bottom starts.
        return scroller.getFinalY() == minScrollY;
    }


    /**
     * 判断当前的子类(viewGroup)是否已经滚动到了顶部
     */
    public boolean isAtTop() {
        return scroller.getFinalY() == maxScrollY;
    }

    /**
     * 滚动到顶部或底部的目标位置
     */
    public void scrollToDestination(boolean bScrollToTop) {
        if (!bScrollToTop) {
            // Example: scrollY -200 and minScrollY -600 give -400, an animation down to the
            // bottom. The listener fires only when there is distance to cover.
            int bScrollToBottom = (minScrollY) - getScrollY();
            Logger2.debug(TAG, "------->scrollToDesnaption bScrollToBottom:" + bScrollToBottom);
            scroller.startScroll(this.getScrollX(), this.getScrollY(), 0, bScrollToBottom);
            invalidate();
            if(scrollByListener!=null&&bScrollToBottom!=0){
            scrollByListener.onScrollToEdge(false);
            }
        } else {
            int nScrollToTop = maxScrollY - getScrollY();
            Logger2.debug(TAG, "------->scrollToDesnaption bScrollToTop:" + nScrollToTop);
            scroller.startScroll(this.getScrollX(), this.getScrollY(), 0, nScrollToTop);
            invalidate();
            if(scrollByListener!=null&&nScrollToTop!=0){
                scrollByListener.onScrollToEdge(true);
            }
        }

    }

    @Override
    public void computeScroll() {
        // Each frame moves to the Scroller's current point and posts another redraw until the
        // animation reports finished.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();

        }
        super.computeScroll();
    }

    private Scroller scroller;

    public CalendarPanelScrollerView(Context context) {
        super(context);
        scroller = new Scroller(context);
    }

    public CalendarPanelScrollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    /**
     * Last move step in pixels, positive when the finger went down; its sign picks the release
     * destination.
     */
    private int deltaY = 0;// 偏移量

    /**
     * 设置有效滑动的范围
     *
     * @param min         最小累加值
     * @param max         最大的累加值
     * @param isScrollNow 是否立即生效此设置
     */

    public void setScrollBounds(int min, int max, boolean isScrollNow) {
        minScrollY = min;
        maxScrollY = max;
        if (isScrollNow) {
            // Always animates toward the new bottom bound, and does not notify scrollByListener.
            int scroll_now_to_bottom = (minScrollY) - getScrollY();
            scroller.startScroll(this.getScrollX(), this.getScrollY(), 0, scroll_now_to_bottom);
            invalidate();

        }
    }


    private boolean swipe;
    private ScrollView scrollView;

    /**
     * 设置子滑动ScrollView的引用
     *
     */
    public void setSubScrollView(ScrollView svChild) {
        this.scrollView = svChild;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger2.debug(TAG, "dispatchTouchEvent ACTION_DOWN");
                break;
            case MotionEvent.ACTION_UP:
                Logger2.debug(TAG, "dispatchTouchEvent ACTION_UP");
                // Ending the gesture clears the hand-off and puts the child back into its idle
                // state.
                swipe = false;
                ((CalendarScrollView) scrollView).reset();
                break;
            case MotionEvent.ACTION_MOVE:
                if (swipe) {
                    Logger2.debug(TAG, "dispatchTouchEvent ACTION_MOVE child");
                    // While swipe is set, moves skip this view's own handling and go straight to
                    // the descendant with id scrollView, whose result is returned.
                    return findViewById(R.id.scrollView).dispatchTouchEvent(ev);
                } else {
                    Logger2.debug(TAG, "dispatchTouchEvent ACTION_MOVE parent");
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger2.debug(TAG, "onInterceptTouchEvent ACTION_DOWN");
                downRawY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                Logger2.debug(TAG, "onInterceptTouchEvent ACTION_UP");
                ((CalendarScrollView) scrollView).reset();
                break;
            case MotionEvent.ACTION_MOVE:
                //已滚动到底部且移动超过阈值时拦截事件，由自身处理滑动
                if (isAtBottom() &&
                        Math.abs(ev.getRawY() - downRawY) > TOUCH_SLOP&&scrollView.getVisibility()==View.VISIBLE) {
                    Logger2.debug(TAG, "onInterceptTouchEvent 1");
                    return true;
                }
                //业务处理未完毕(即回弹尚未处理完毕)，继续拦截自己的消息链，不再交付给child ScrollView
                else if(!scroller.isFinished()&&
                        Math.abs(ev.getRawY() - downRawY) > TOUCH_SLOP&&scrollView.getVisibility()==View.VISIBLE){
                    Logger2.debug(TAG, "onInterceptTouchEvent 2");
                    return true;

                }else if (isAtTop()&&
                        Math.abs(ev.getRawY() - downRawY) > 6&&ev.getRawY()>downRawY&&
                        scrollView.getScrollY()==0&&scrollView.getVisibility()==View.VISIBLE) {
                    Logger2.debug(TAG, "onInterceptTouchEvent 3");
                    return true;
                }
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN: {
                    lastY = (int) event.getRawY();
                    if (scroller != null && !scroller.isFinished()) {
                        scroller.abortAnimation();
                    }
                    Logger2.debug(TAG, "onTouchEvent ACTION_DOWN: " + lastY);
                    deltaY = 0;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    Logger2.debug(TAG, "onTouchEvent ACTION_MOVE: "+
                            "\ngetScrollY(): " + getScrollY()+
                            "\nMath.abs(getScrollY() - mMaxScrollY: " + Math.abs(getScrollY() - maxScrollY)+
                            "\nev.getRawY() < mLastY: " + (event.getRawY() < downRawY) +
                            "\nmScrollView.getScrollY(): " + scrollView.getScrollY());
                    //当滑动到scrllView子child时，需要移交到child子视图自行处理
                    if(Math.abs(getScrollY() - maxScrollY) <= 3&&event.getRawY() < downRawY
                            &&scrollView.getScrollY()==0&&scrollView.getVisibility()==View.VISIBLE){
                        swipe = true;
                    }else{
                        swipe = false;
                    }


                    int nMoveDistance = (int) event.getRawY();//当前的Y坐标
                    // lastY is 0 after ACTION_UP; when this view took over through interception,
                    // onTouchEvent sees moves without a down, so the down position from
                    // onInterceptTouchEvent is used.
                    if (lastY==0){
                        lastY = downRawY;
                    }
                    deltaY = nMoveDistance - lastY;//获取准确的滑动距离

                    // Example: scrollY -300 and a finger step of +20 give -320; inside [-600,
                    // -60], so scrollBy(0, -20) runs. A step that would pass a bound is dropped
                    // whole, not clamped.
                    int fDragDesination = getScrollY() - deltaY;

                    if (!(fDragDesination < minScrollY ||
                            fDragDesination > maxScrollY ) ) {
                        scrollBy(0, -deltaY);
                        if (scrollByListener != null) {
                            scrollByListener.onScrollBy(-deltaY);
                        }
                    }
                    //无论是否在有效范围内滑动，都更新lastY位置
                    lastY = nMoveDistance;

                    break;
                }

                case MotionEvent.ACTION_UP: {
                    Logger2.debug(TAG, "onTouchEvent ACTION_UP");
                    lastY = 0;
                    // A last step downward sends the panel to the bottom; a step up, or no step,
                    // sends it to the top.
                    scrollToDestination(deltaY > 0 ? false : true);
                    deltaY = 0;
                    break;
                }

                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return super.onTouchEvent(event);
    }


    /**
     * Pixel distance a finger must travel before the panel intercepts.
     */
    private static final int TOUCH_SLOP = 6;// 敏感度阀值
    private ScrollByListener scrollByListener;


    public interface ScrollByListener {
        /**
         * ScrollBy调用时对上层提供的回调
         *
         */
        public void onScrollBy(int deltaY);

        /**
         * 滚动到顶部或底部时的回调
         *
         * @param currentPositionOnTop 是否滚动到顶部
         */
        public void onScrollToEdge(boolean currentPositionOnTop);


    }

    public void setOnScrollByListener(ScrollByListener scrollListener) {
        scrollByListener = scrollListener;
    }


}
