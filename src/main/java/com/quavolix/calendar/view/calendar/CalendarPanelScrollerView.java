/*
 * Drags a panel vertically between two scroll offsets, mMinScrollY (unfolded) and mMaxScrollY
 * (folded), and on release snaps it to one of them with a Scroller animation driven by
 * computeScroll. Touch goes first through onInterceptTouchEvent, which claims a move once the
 * finger travels more than MAX_RANGE pixels from the press. onTouchEvent then scrolls by each move
 * delta and reports a scaled offset to the OnScrollByListener. When the panel is folded and the
 * finger drags up, mIsIntercept makes dispatchTouchEvent pass moves to the inner scroll view
 * instead. setSubScrollView must supply a CalendarScrollView before touches arrive, and
 * setScrollRange sets the range and the ratio used to scale offsets.
 */
package com.quavolix.calendar.view.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.quavolix.calendar.R;
import com.quavolix.calendar.reduce.util.DoubleUtil;
import com.quavolix.calendar.view.CalendarView;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.sdk.core.Logger2;

import org.greenrobot.eventbus.EventBus;

import calendar.holder.CalendarPanelScrollerViewInitOkEvent;

public class CalendarPanelScrollerView  extends RelativeLayout
{
    private final String TAG = "CalendarPanelScrollerView";
    /**
     * Pixels the finger must travel from the press point before this panel intercepts a move.
     */
    private static final int MAX_RANGE = 6;

    /**
     * Raw Y of the previous touch event seen by onTouchEvent; 0 means unset, so the next move
     * starts its delta from itself.
     */
    private int lastRawY = 0;


    /**
     * 上一次点击的Y坐标
     */
    private int mLastY = 0;

    /**
     * 最大高度
     */
    private int mMaxScrollY = -60;

    /**
     * Scroll offsets are negative: by default the range runs from -600 (unfolded, panel content
     * drawn furthest down) to -60 (folded), until setScrollRange replaces both.
     */
    private int mMinScrollY = -600;



    /**
     * 滚动展开最大距离
     */
    private int scrollDownMaxY;

    /**
     * 滚动收起最小距离
     */
    private int scrollUpMaxY;


    private OnScrollByListener mListener;
    private Scroller mScroller;

    private boolean mIsIntercept;

    private VelocityTracker mVelocityTracker;

    /**
     * 滚动表示控制
     */
    private boolean isScrollFold;

    private boolean indicatorIntercept = false;

    /**
     * Max scroll of the content view, read lazily on the first move of a gesture and cleared on
     * release; 0 means unknown, which makes getCalenderScrollY use a 1:1 ratio.
     */
    private int contentScrollMaxY;

    /**
     * Bias of 0.25 added away from zero before rounding in getCalenderScrollY.
     */
    private float scrollDiff = 0.25F;

    /**
     * Finger movement in pixels between the last two move events, positive when dragging down;
     * reset to 0 on press and release.
     */
    private int cha = 0;

    private CalendarContentScrollerView contentScrollerView;

    private ScrollView mScrollView;

    public CalendarPanelScrollerView(Context context) {
        super(context);
        init(context);
    }

    public CalendarPanelScrollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        mScroller = new Scroller(context);
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * Picks the snap target on release from |scrollY|. A fling faster than 500 px/s decides by
     * direction alone: down unfolds, up folds. At zero velocity, an unfolded panel folds while
     * |scrollY| <= scrollDownMaxY, and a folded one unfolds once |scrollY| >= scrollUpMaxY. A slow
     * downward release folds only while |scrollY| < scrollUpMaxY; a slow upward one folds once
     * |scrollY| >= scrollDownMaxY. Example: folded, scrollUpMaxY 200, scrollY -150, velocity 0
     * gives 150 < 200, so it stays folded.
     */
    private void scrollToDesnaptionUp(boolean isFlingUp,int velocityY) {
        Logger2.debug("zzzz", "松手的时候，滚动的位置:  " + getScrollY() + "  固定向上节点： " + scrollUpMaxY + "  固定向下节点： " + scrollDownMaxY + "   cha： " + cha+ "   velocityY： " + velocityY);
        int current = getScrollY();
        if(Math.abs(velocityY) > 500) {
            if(velocityY > 0) {
                scrollToDesnaption(false,isFlingUp);
            }else {
                scrollToDesnaption(true,isFlingUp);
            }
        }else if(velocityY == 0){
            if(!isScrollFold) {
                if (Math.abs(current) <= scrollDownMaxY) {
                    scrollToDesnaption(true,isFlingUp);
                } else {
                    scrollToDesnaption(false,isFlingUp);

                }
            }else{
                if (Math.abs(current) >= scrollUpMaxY) {
                    scrollToDesnaption(false,isFlingUp);
                } else {
                    scrollToDesnaption(true,isFlingUp);
                }
            }
        }else{
            if(velocityY > 0) {
                scrollToDesnaption(Math.abs(current)<scrollUpMaxY,isFlingUp);
            }else{
                scrollToDesnaption(Math.abs(current)>=scrollDownMaxY,isFlingUp);
            }
        }
    }


    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            Logger2.debug(TAG, "computeScroll: " + mScroller.getCurrY());
            //这里调用View的scrollTo()完成实际的滚动
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            //必须调用该方法，否则不一定能看到滚动效果
            postInvalidate();
        }else {
            // isBeginBiExposure is false only after an animated setScrollRange, so the init event
            // is posted once, on the first finished frame after each such call.
            if (isBeginBiExposure != null && !isBeginBiExposure) {
                EventBus.getDefault().post(new CalendarPanelScrollerViewInitOkEvent());
                isBeginBiExposure = true;
            }
        }
        super.computeScroll();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger2.debug(TAG, "dispatchTouchEvent ACTION_DOWN");
                break;
            case MotionEvent.ACTION_MOVE:
                // While mIsIntercept is set, moves skip this view and go straight to the child
                // with id scrollView, so the inner view scrolls instead of the panel.
                if(mIsIntercept) {
                    Logger2.debug(TAG, "dispatchTouchEvent ACTION_MOVE child = " + mIsIntercept);
                    return findViewById(R.id.scrollView).dispatchTouchEvent(ev);
                }else{
                    Logger2.debug(TAG, "dispatchTouchEvent ACTION_MOVE parent = " + mIsIntercept);
                }
                Logger2.debug(TAG, "dispatchTouchEvent  indicatorIntercept pp");
                break;
            case MotionEvent.ACTION_UP:
                Logger2.debug(TAG, "dispatchTouchEvent ACTION_UP");
                // Release ends any hand-off and re-arms the inner view; mScrollView must already
                // be a CalendarScrollView or this cast fails.
                mIsIntercept = false;
                ((CalendarScrollView)mScrollView).resetIntercept();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public int getCalenderScrollY(){
        // Turns the last move delta into a content offset by dividing it by the panel-to-content
        // ratio. Example: range -600..-60 gives panelScrollMaxY 540; with contentScrollMaxY 270
        // the ratio is 2, so cha 5 gives 2.5, biased to 2.75 before rounding, and cha -5 gives
        // -2.75.
        float dif = 1.0f;
        if(contentScrollMaxY != 0){
            dif = (float) panelScrollMaxY/contentScrollMaxY;
        }
        double dis = cha/dif;
        return DoubleUtil.roundToInt(cha > 0 ? (dis+scrollDiff) : (dis-scrollDiff));
    }

    /**
     * 判断面板是否滚动到底部
     */
    public boolean isInBottom(){
        // Uses the Scroller's final Y, the target of the last animation, not the current offset.
        // With range -600..-60 it returns true when |finalY| is 600, or within 1 of 540 or of 660.
        int final_y = Math.abs(mScroller.getFinalY());
        int abs_mMinScrollY = Math.abs(mMinScrollY);
        int abs_mMaxScrollY = Math.abs(mMaxScrollY);
        if(final_y != abs_mMinScrollY && Math.abs(abs_mMinScrollY- final_y - abs_mMaxScrollY) > 1
                && Math.abs(final_y - abs_mMinScrollY - abs_mMaxScrollY) > 1){
            return false;
        }
        return true;
    }

    /**
     * 判断面板是否滚动到顶部
     */
    public boolean isInTop(){
        // True only when the last animation targets exactly mMaxScrollY, the folded offset.
        int final_y = mScroller.getFinalY();
        if(final_y != mMaxScrollY){
            return false;
        }
        return true;
    }

    /**
     * 是否为滚动收起状态
     */
    public boolean isScrollFold(){
        return isScrollFold;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger2.debug(TAG, "onInterceptTouchEvent ACTION_DOWN");
                mLastY = (int)event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                Logger2.debug(TAG, "onInterceptTouchEvent ACTION_UP");
                ((CalendarScrollView)mScrollView).resetIntercept();
                mLastY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // mLastY is set only on press, so each check measures travel from the press point.
                // The panel claims the move when it rests unfolded, while a snap animation runs,
                // or when folded with the finger moving down and the inner view scrolled to its
                // top.
                if(isInBottom() && Math.abs(event.getRawY() - mLastY) > MAX_RANGE 
                        && mScrollView.getVisibility() == View.VISIBLE){
                    Logger2.debug(TAG, "onInterceptTouchEvent 1");
                    return true;
                }else if(!mScroller.isFinished() && Math.abs(event.getRawY() - mLastY) > MAX_RANGE 
                        && mScrollView.getVisibility() == View.VISIBLE){
                    Logger2.debug(TAG, "onInterceptTouchEvent 2");
                    return true;
                }else if(isInTop() && Math.abs(event.getRawY() - mLastY) > MAX_RANGE 
                        && event.getRawY() > mLastY && mScrollView.getScrollY() == 0&& mScrollView.getVisibility() == View.VISIBLE){
                    Logger2.debug(TAG, "onInterceptTouchEvent 3");
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try{
            // A tracker is created per gesture and recycled on release, so the velocity covers
            // only the current gesture.
            if (mVelocityTracker == null) {
                mVelocityTracker = VelocityTracker.obtain();
            }

            mVelocityTracker.addMovement(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    StatisticsManager.onEvent(getContext(),"jl-ymsxhd");
                    Logger2.debug(TAG, "onTouchEvent ACTION_UP");
                    lastRawY = 0;
                    //手指抬起时速度为正数说明有一个向下的速度
                    mVelocityTracker.computeCurrentVelocity(1000);
                    // computeCurrentVelocity(1000) gives pixels per second, the unit of the 500
                    // threshold in scrollToDesnaptionUp.
                    int yVelocity = (int) mVelocityTracker.getYVelocity();

                    scrollToDesnaptionUp(true,yVelocity);

                    cha = 0;
                    // Cleared so the next gesture reads the content's max scroll again.
                    contentScrollMaxY = 0;
                    recycleVelocityTracker();
                    break;
                case MotionEvent.ACTION_DOWN:
                    lastRawY = (int) event.getRawY();
                    // A press stops any snap animation, so the finger takes over from the current
                    // offset.
                    if (mScroller != null && !mScroller.isFinished()) {
                        mScroller.abortAnimation();
                    }
                    Logger2.debug(TAG, "onTouchEvent ACTION_DOWN: " + lastRawY);
                    cha = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    Logger2.debug(TAG, "onTouchEvent ACTION_MOVE: \ngetScrollY(): " + getScrollY() + "\nMath.abs(getScrollY() - mMaxScrollY: " + Math.abs(getScrollY() - mMaxScrollY) + "\nev.getRawY()" + event.getRawY() + "\nmLastY: " + mLastY+ "\nmScrollView.getScrollY(): " + mScrollView.getScrollY()+ "\nmMaxScrollY: " + mMaxScrollY + "\nmMinScrollY: " + mMinScrollY);

                    if(contentScrollMaxY == 0 && contentScrollerView != null){
                        contentScrollMaxY = contentScrollerView.getMaxScrollY();
                    }

                    // Hand-off condition: panel within 3 px of the folded offset, finger above its
                    // press point and inner view at its top; dispatchTouchEvent then forwards the
                    // following moves to the inner view.
                    if (Math.abs(getScrollY() - mMaxScrollY) <= 3 && event.getRawY() < mLastY && mScrollView.getScrollY() == 0 && mScrollView.getVisibility() == View.VISIBLE) {
                        mIsIntercept = true;
                    } else {
                        mIsIntercept = false;
                    }
                    int curRawYer = (int) event.getRawY();
                    // lastRawY is still 0 when this method did not see the press, as when the move
                    // was intercepted; that first move then yields a zero delta.
                    if (lastRawY == 0) {
                        lastRawY = curRawYer;
                    }
                    cha = curRawYer - lastRawY;
                    int scrollTo = getScrollY() - cha;
                    // A move that would leave the range is dropped whole, not clamped. Example: at
                    // scrollY -100, a 50 px drag down targets -150 and is applied; at -580 it
                    // targets -630 and is ignored.
                    if (scrollTo >= mMinScrollY && scrollTo <= mMaxScrollY) {
                        scrollBy(0, -cha);
                        if (mListener != null) {
                            // The listener gets the negated content offset, matching the sign
                            // passed to scrollBy.
                            mListener.onScrollBy(-getCalenderScrollY());
                        }
                    }
                    lastRawY = curRawYer;
                    break;
                default:
                    break;
            }
        }catch(Exception e){
            // Any exception during the gesture is printed, and the event still goes to the
            // superclass.
            e.printStackTrace();
        }


        return super.onTouchEvent(event);
    }

    /**
     * Snaps without the fling flag, so onFoldChanged fires only if the panel actually has to move.
     */
    public void scrollToDesnaption(boolean bScrollToBottom) {
        scrollToDesnaption(bScrollToBottom, false);
    }

    public void setCalendarContentScrollerView(CalendarContentScrollerView contentScrollerView) {
        this.contentScrollerView = contentScrollerView;
    }


    public void setIndicatorIntercept(boolean indicatorIntercept){
        this.indicatorIntercept = indicatorIntercept;
    }

    public void setOnScrollByListener(OnScrollByListener listener) {
        mListener = listener;
    }

    /**
     * 设置CalendarPanelScrollerView滚动的临界值（最高或者最低处）
     * @param minScrollY
     * @param maxScrollY
     * @param isAnim
     */
    public void setScrollRange(int minScrollY, int maxScrollY, boolean isAnim) {
        mMinScrollY = minScrollY;
        mMaxScrollY = maxScrollY;

        // Length of the panel's travel: -600 and -60 give 540. It is divided by the content's max
        // scroll to scale offsets.
        panelScrollMaxY = Math.abs(minScrollY) -  Math.abs(maxScrollY);

        // Animated calls unfold the panel over 300 ms and arm the one-time init event in
        // computeScroll.
        if(isAnim) {
            int scrollTo = mMinScrollY - getScrollY();
            mScroller.startScroll(getScrollX(), getScrollY(), 0, scrollTo, 300);
            isScrollFold = false;
            invalidate();
            isBeginBiExposure = false;
        }
    }

    private int panelScrollMaxY;

    public void setScrollUpMaxY(float calendarCardHeight,int type,int bannerHeight){
        // Release thresholds compared with |scrollY| in scrollToDesnaptionUp; both come from
        // CalendarView.getCeilEdge for the card height, and the expand threshold also adds the
        // banner height.
        this.scrollUpMaxY = CalendarView.getCeilEdge(calendarCardHeight,2);
        this.scrollDownMaxY = CalendarView.getCeilEdge(calendarCardHeight,type-2)+bannerHeight;
    }

    public void setSubScrollView(ScrollView scrollView){
        mScrollView = scrollView;
    }

    /**
     * Animates from the current offset to mMinScrollY (unfold) or mMaxScrollY (fold) and records
     * the new fold state at once, before the animation ends. onFoldChanged fires when the distance
     * is nonzero or the call came from a touch release.
     */
    private void scrollToDesnaption(boolean bScrollToBottom,boolean isFlingUp) {
        int scrollTo = getScrollY();
        if(!bScrollToBottom) {
            isScrollFold = false;
            int finalY = mMinScrollY - scrollTo;
            Logger2.debug(TAG, "------->scrollToDesnaption bScrollToBottom:" + finalY);
            mScroller.startScroll(getScrollX(), scrollTo, 0, finalY);
            invalidate();
            if (mListener != null && (finalY != 0 || isFlingUp)) {
                mListener.onFoldChanged(false);
            }
        }else{
            isScrollFold = true;
            int finalY = mMaxScrollY - scrollTo;
            Logger2.debug(TAG, "------->scrollToDesnaption bScrollToTop:" + finalY);
            mScroller.startScroll(getScrollX(), scrollTo, 0, finalY);
            invalidate();
            if (mListener != null && (finalY != 0 || isFlingUp)) {
                mListener.onFoldChanged(true);
            }
        }
    }

    /**
     * Null until an animated setScrollRange, false while its init event is pending, true once the
     * event is posted.
     */
    private Boolean isBeginBiExposure = null;

    /**
     * onScrollBy receives the scaled content offset for each applied move; onFoldChanged receives
     * the fold state of the snap target.
     */
    public interface OnScrollByListener {
        void onScrollBy(int scrollVal);

        void onFoldChanged(boolean isFold);
    }
}
