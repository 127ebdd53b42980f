/*
 * Turns this list into the driver of a PullRefreshView header: when the list is at its top, or at
 * the refreshTopPosition breakpoint item, and the finger moves down, onTouchEvent feeds finger
 * positions to the header and cancels the list's own drag. On release it either starts the refresh
 * and notifies OnRefreshListener or cancels the pull. The header calls back through
 * setHeaderOffset, which moves this whole view by translationY, and through onRefreshReleased,
 * which unlocks scrolling. While a breakpoint is set, dispatchNestedPreScroll stops upward content
 * scrolling at that item. needIntercept, set from outside, makes move events be taken away from
 * children until a horizontal swipe clears it.
 */
package com.quavolix.news.ui.home.widget.pullListview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.news.ui.home.widget.CustomLinearLayoutManager;
import com.quavolix.news.ui.home.widget.ScrollControl;
import com.oblatia.sdk.core.Logger2;

public class AggregationNewsContainerRecyclerView extends RecyclerView implements PullRefreshView.HeightCallback, CeilingHeightCallback {

    private LinearLayoutManager layoutManager;
    private PullRefreshView refreshView;
    private OnRefreshListener onRefreshListener;
    private OnRefreshStateChangedListener refreshStateListener;
    /**
     * Position of the breakpoint item that is treated as the list's top for pulling; 0 means no
     * breakpoint, so pulling starts only at the real top.
     */
    private int refreshTopPosition;
    private boolean pullToRefreshEnabled = true;
    private int touchSlop;
    /**
     * -1 means no start point is recorded; ACTION_UP resets both values to it.
     */
    private float pullStartY = -1;
    private float lastPullY = -1;
    private boolean pullHandled;
    /**
     * Last offset applied as translationY, kept so repeated equal offsets are skipped.
     */
    private int translationOffset;
    private float downX, downY;

    protected boolean needIntercept = false;

    public AggregationNewsContainerRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public AggregationNewsContainerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AggregationNewsContainerRecyclerView(Context context, AttributeSet attrs,
                                                int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Treats any first visible position before the breakpoint as top. At the breakpoint itself, it
     * requires that item's top edge to be at or below the top padding. Example: refreshTopPosition
     * 3 and first visible 2 gives true; first visible 3 with top -5 and padding 0 gives false.
     */
    private boolean isAtTop() {
        int firstVisibleItem = this.layoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItem < refreshTopPosition) {
            return true;
        }
        if (firstVisibleItem == refreshTopPosition) {
            if (getChildCount() > 0) {
                View firstVisibleItemView = layoutManager.findViewByPosition(firstVisibleItem);
                if (firstVisibleItemView != null) {
                    return firstVisibleItemView.getTop() >= this.getPaddingTop();
                }
            }
        }
        return false;
    }

    /**
     * Returns a char code as an int; horizontal wins only when strictly larger, so ties count as
     * vertical. 'b' means the finger moved down (y grew). Example: disX 5 and disY -20 gives 't'.
     */
    private int getSwipeDirection(float disX, float disY) {
        if (Math.abs(disX) > Math.abs(disY)) {
            return disX > 0 ? 'r' : 'l';
        } else {
            return disY > 0 ? 'b' : 't';
        }
    }

    private boolean isAtBottom() {
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        int totalItemCount = layoutManager.getItemCount();
        if (lastVisibleItem > totalItemCount - 1) {
            return true;
        }
        if (lastVisibleItem == totalItemCount - 1) {
            if (getChildCount() > 0) {
                View lastVisibleItemView = layoutManager.findViewByPosition(lastVisibleItem);
                if (lastVisibleItemView != null) {
                    return lastVisibleItemView.getBottom() >= this.getPaddingBottom();
                }
            }
        }
        return false;
    }

    /**
     * Moves the whole list, not its content, so a header laid out above it can show through the
     * gap.
     */
    private void setTranslationOffset(int translationY) {
        translationOffset = translationY;
        setTranslationY(translationOffset);
    }

    /**
     * Keeps the field in sync with the view's manager; isAtTop, the breakpoint code and
     * setScrollEnabled all read the field, not getLayoutManager().
     */
    public void setLinearLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        setLayoutManager(layoutManager);
    }

    public int getFirstVisiblePosition() {
        return layoutManager.findFirstVisibleItemPosition();
    }

    public int getLastVisiblePosition() {
        return layoutManager.findLastVisibleItemPosition();
    }

    @Override
    public boolean isRefreshViewActive() {
        return refreshView != null && refreshView.isRefreshing();
    }

    @Override
    public PullRefreshView getRefreshView() {
        return refreshView;
    }

    public void startRefresh(String title, PullRefreshView.RefreshCallback callback) {
        if (refreshView != null) {
            refreshView.showRefreshTip(title, callback);
        }
    }

    public void resetRefresh() {
        if (refreshView != null) {
            refreshView.resetRefresh();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (refreshView != null) {
            refreshView.release();
        }
    }

    /**
     * dy < 0 means the content is scrolling back toward the start. Example: dy -30 with the
     * breakpoint item's top at -10 and padding 0 gives -30 + 10 = -20. Consuming -20 leaves -10,
     * which brings that item's top exactly to the padding, and then the fling is stopped.
     */
    @Override public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        Logger2.error("MultiFlowHomePullToMiddleRefreshRecyclerView", "dispatchNestedPreScroll: type=" + type);
        if(refreshTopPosition > 0 && dy < 0){
            // 有断点且向下拉时，消费超出断点的滚动距离并停止滚动
            View v =  layoutManager.findViewByPosition(refreshTopPosition);
            if (v != null) {
                int viewTopY = v.getTop();
                int viewCanMoveDis = dy - viewTopY + getPaddingTop();
                if(viewCanMoveDis < 0){
                    consumed[1] = viewCanMoveDis;
                    // Posted so stopScroll runs after the current scroll pass rather than inside
                    // it.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            stopScroll();
                        }
                    });
                    return true;
                }
            }
        }
        return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        Logger2.error("MultiFlowHomePullToMiddleRefreshRecyclerView", "dispatchTouchEvent:" + e.getAction());
        // Records the pull start here too, because onTouchEvent does not see ACTION_DOWN when a
        // child handles it. Adding translationY keeps y stable while the view itself is offset.
        if(e.getActionMasked() == MotionEvent.ACTION_DOWN){
            pullHandled = false;
            pullStartY = lastPullY = e.getY() + getTranslationY();
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Logger2.error("MultiFlowHomePullToMiddleRefreshRecyclerView", "onInterceptTouchEvent:" + ev.getAction());
        float nx = ev.getX();
        float ny = ev.getY();
        // Uses getAction, not the masked action, so pointer down/up events fall through to the
        // default handling.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = nx;
                downY = ny;
                break;
            case MotionEvent.ACTION_MOVE:
                int swipeDirection = getSwipeDirection(nx - downX, ny - downY);
                if (swipeDirection == 'l' || swipeDirection == 'r') {
                    setNeedIntercept(false);
                    Logger2.error("MultiFlowHomePullToMiddleRefreshRecyclerView", "onInterceptTouchEvent: 左右滑动交给ViewPager处理 setNeedIntercept(false);");
                }
                // Once needIntercept is true, every vertical move is stolen from children; only a
                // horizontal swipe in this check, or an outside call, clears it.
                if(needIntercept){
                    Logger2.error("MultiFlowHomePullToMiddleRefreshRecyclerView", "onInterceptTouchEvent: isNeedIntercept=" + needIntercept);
                    return needIntercept;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        Logger2.error("MultiFlowHomePullToMiddleRefreshRecyclerView", "onTouchEvent:" + motionEvent.getAction());
        if(!pullToRefreshEnabled){
            return super.onTouchEvent(motionEvent);
        }
        // The view moves with the header offset, so the local y alone would shift under a still
        // finger; adding translationY gives a position that ignores the offset.
        float currentY = motionEvent.getY() + getTranslationY();
        // Pull tracking runs only at the top and only while no refresh is running; otherwise the
        // else branch keeps re-anchoring the start point.
        if (isAtTop() && !isRefreshViewActive()) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pullHandled = false;
                    pullStartY = lastPullY = currentY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (pullStartY == -1) {
                        pullStartY = currentY;
                    }
                    if (lastPullY == -1) {
                        lastPullY = currentY;
                    }
                    // touchSlop is measured from the gesture's start point, while direction is
                    // measured from the previous event. Once the header is already pulling, moves
                    // keep feeding it even when going up, so the header can shrink back.
                    boolean beyondTouchSlop = Math.abs(currentY - pullStartY) > touchSlop;
                    boolean movingDown = currentY - lastPullY > 0;
                    if (beyondTouchSlop && movingDown) {
                        pullHandled = true;
                        // refreshView is dereferenced here without a null check, so setRefreshView
                        // must have been called before pull-to-refresh is used.
                        refreshView.onPull(currentY, pullStartY);
                    } else if (refreshView != null && refreshView.isPulling()) {
                        pullHandled = true;
                        refreshView.onPull(currentY, pullStartY);
                    }
                    lastPullY = currentY;
                    if (pullHandled) {
                        // Rewriting the event to CANCEL ends RecyclerView's own drag, so the list
                        // does not scroll while the header is being pulled. The event object is
                        // changed in place.
                        motionEvent.setAction(MotionEvent.ACTION_CANCEL);
                        return super.onTouchEvent(motionEvent);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    pullStartY = -1;
                    lastPullY = -1;
                    if (pullHandled) {
                        // Whether the pull went far enough is decided by the header, not by this
                        // view.
                        if (refreshView.isReadyToRefresh()) {
                            refreshView.startRefresh();
                            if (onRefreshListener != null) {
                                onRefreshListener.onRefresh();
                                // 带断点的时候，滑动到断点的位置才可以禁用滑动
                                if (refreshTopPosition > 0) {
                                    // The lock stays until onRefreshReleased or
                                    // setRefreshTopPosition(0) re-enables scrolling.
                                    if (refreshView.shouldDisableScroll()) {
                                        // 禁止滑动
                                        setScrollEnabled(false);
                                    }
                                }
                            }
                        } else {
                            refreshView.cancelPull();
                        }
                        motionEvent.setAction(MotionEvent.ACTION_CANCEL);
                        return super.onTouchEvent(motionEvent);
                    } else {
                        pullHandled = false;
                    }
                    break;
            }
        } else {
            // Re-anchoring on every event means a pull that reaches the top mid-gesture measures
            // its distance from the point where the top was reached.
            pullHandled = false;
            pullStartY = lastPullY = currentY;
        }
        return super.onTouchEvent(motionEvent);
    }

    public void setNeedIntercept(boolean needIntercept){
        Logger2.error("MultiFlowHomePullToMiddleRefreshRecyclerView", "setNeedIntercept:" + needIntercept);
        this.needIntercept = needIntercept;
    }

    public void setOnRefreshListener(
            OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setPullToRefreshEnable(boolean enabled) {
        this.pullToRefreshEnabled = enabled;
    }

    @Override
    public void setRefreshComplete(String refreshCompleteHint) {
        if (refreshView != null) {
            refreshView.setRefreshComplete(refreshCompleteHint);
        }
    }

    public void setRefreshStateChagedListner(
            OnRefreshStateChangedListener refreshStateListener) {
        this.refreshStateListener = refreshStateListener;
    }

    /**
     * Setting 0 removes the breakpoint and also lifts any scroll lock that an earlier refresh left
     * on.
     */
    public void setRefreshTopPosition(int topPosition) {
        this.refreshTopPosition = topPosition;
        if (topPosition == 0) {
            setScrollEnabled(true);
        }
    }

    /**
     * Swapping in a different header releases the old one and detaches its callback. Passing the
     * same instance only registers the callback again.
     */
    public void setRefreshView(@NonNull PullRefreshView refreshView) {
        if (this.refreshView != null && this.refreshView != refreshView) {
            this.refreshView.release();
            this.refreshView.setHeightCallback(null);
        }
        this.refreshView = refreshView;
        refreshView.setHeightCallback(this);
    }

    private void init(Context context) {
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        // A quarter of the system slop makes the pull start sooner; for example, a scaled slop of
        // 24 gives 6.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop()/4;
        this.layoutManager  = new CustomLinearLayoutManager(context);
        setLayoutManager(this.layoutManager);
    }

    /**
     * Has no effect unless the current layout manager implements ScrollControl, as the default
     * CustomLinearLayoutManager set in init is expected to.
     */
    private void setScrollEnabled(boolean enabled) {
        if ((layoutManager != null) && (layoutManager instanceof ScrollControl)) {
            ((ScrollControl) layoutManager).setScrollEnabled(enabled);
        }
    }

    boolean scrollBlocked = false;

    /**
     * Called by the header when a refresh ends; it undoes the lock set in onTouchEvent and reports
     * the default state.
     */
    @Override public void onRefreshReleased() {
        // 下拉到断点后恢复滑动
        setScrollEnabled(true);
        if(refreshStateListener != null){
            refreshStateListener.onRefreshStateChanged(OnRefreshStateChangedListener.DEFAULT_STATE);
        }
    }
    /**
     * Skips unchanged offsets so translationY is not reapplied on every header callback.
     */
    @Override public void setHeaderOffset(int translationY) {
        if(translationY != translationOffset){
            setTranslationOffset(translationY);
        }
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnRefreshStateChangedListener {
        int DEFAULT_STATE = 1;
        void onRefreshStateChanged(int status);
    }

}
