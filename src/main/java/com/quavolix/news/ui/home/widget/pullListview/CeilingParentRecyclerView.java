/*
 * Wraps a RecyclerView that combines pull-to-refresh with a ceiling mode. In ceiling mode the last
 * adapter item, which carries a nested list in its view tag, snaps flush to the top. The touch
 * methods track vertical drags in translation-adjusted coordinates. Once the list cannot scroll
 * up, they hand the drag to an attached PullRefreshView instead of scrolling the content. The
 * refresh view sends its header height back through setHeaderOffset, which translates this list.
 * Scroll listeners track the last item's gap to the top, fire ceiling callbacks, snap it with one
 * shared ValueAnimator, and sum scroll distance into a two-valued state.
 */
package com.quavolix.news.ui.home.widget.pullListview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.AppContextHolder;

import com.quavolix.news.ui.home.widget.CustomLinearLayoutManager;
import com.quavolix.news.ui.home.widget.ScrollControl;
import com.oblatia.home.R;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.yunyu.home.fw.tab.TopHideHeightProvider;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class CeilingParentRecyclerView extends RecyclerView implements PullRefreshView.HeightCallback, CeilingHeightCallback, Ceiling, TopHideHeightProvider {

    private LinearLayoutManager layoutManager;
    /**
     * Touch positions are stored as event Y plus this view's translationY, so they stay steady
     * while the pull header moves the list; -1 means not yet recorded.
     */
    private float downY = -1;
    private float lastY = -1;
    /**
     * These fields let a second finger take over a pull: the first finger's last effective Y and
     * the new finger's starting Y let the drag continue from where it was instead of jumping.
     */
    private float firstFingerUpY = -1;
    private float secondStartY = -1;
    private float moveStartY = -1;
    /**
     * Pointer id seen on the previous move event; it is reset to -1 on down and up.
     */
    private int activePointerId = -1;
    private static final String TAG = "CeilingParentRecyclerView";
    /**
     * Set to a quarter of the system touch slop, so a pull starts after less movement than a
     * normal scroll needs, for example 6 px when the system slop is 24 px.
     */
    private int touchSlop;
    /**
     * True once a downward drag has been handed to the refresh view in the current gesture; it is
     * cleared on down and whenever the top is not hidden.
     */
    private boolean isPulling;
    private boolean pullToRefreshEnabled = true;
    /**
     * Keeps the fee-state scroll listener from being added to the nested list more than once.
     */
    private boolean isScrollListenerAttached;
    private OnRefreshListener onRefreshListener;
    /**
     * One animator is reused by every snap, so its listeners are cleared before each run.
     */
    private ValueAnimator animator = new ValueAnimator();
    /**
     * The largest gap, in pixels, between the last item and the top within which ceiling callbacks
     * fire and snapping happens; it starts at 49dp.
     */
    private int innerAutoScrollDistance = DisplayUtils.dpToPx(AppContextHolder.getContext(),49);
    private PullRefreshView refreshView;
    private int translationOffset;
    /**
     * isCeiling says whether the last item currently sits at the top; ceilingEnabled says whether
     * ceiling behaviour is on at all.
     */
    private boolean isCeiling;
    private boolean ceilingEnabled;
    private CeilingListener ceilingListener;
    private FeeStateListener feeStateListener;
    /**
     * Either 0 or 1, the value last sent to the FeeStateListener.
     */
    private int currentState = 0;
    /**
     * Running sum of vertical scroll deltas since the last resetScroll, including the nested
     * list's deltas once the listener is attached to it.
     */
    private int currentScrollHeight;

    public boolean isCeilingActive() {
        return isCeiling;
    }

    /**
     * Animates the item at position from an offset of pos pixels down to 0 via
     * scrollToPositionWithOffset; user scrolling is blocked through the layout manager while it
     * runs.
     */
    private void animateScrollTo(final int position, int pos) {
        animator.removeAllUpdateListeners();
        animator.removeAllListeners();
        animator.setIntValues(pos, 0);
        animator.addUpdateListener(animator -> applyAnimatedOffset(position, animator));
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                setScrollEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setScrollEnabled(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        // Duration scales with the gap. With innerAutoScrollDistance at 147 px, a 147 px gap takes
        // 100 ms and a 74 px gap about 50 ms.
        animator.setDuration((long) ((float) pos / innerAutoScrollDistance * 100));
        animator.start();
    }

    private void applyAnimatedOffset(int position, ValueAnimator animator) {
        Integer value = (Integer) animator.getAnimatedValue();
        layoutManager.scrollToPositionWithOffset(position, value);
    }

    /**
     * Notifies only on a real change. currentState is assigned inside the listener check, so it
     * only moves while a listener is set.
     */
    private void setState(int state) {
        if (state != currentState) {
            if (feeStateListener != null) {
                feeStateListener.onFeeStateChanged(state);
                currentState = state;
            }
        }
    }

    /**
     * Clears the accumulated scroll and returns to state 0, notifying the listener only if the
     * state was not already 0.
     */
    public void resetScroll() {
        currentScrollHeight = 0;
        setState(0);
    }

    private void setCurrentScrollHeight(int height) {
        currentScrollHeight = height;
    }

    public int getCurrentState() {
        return currentState;
    }

    public interface FeeStateListener {
        void onFeeStateChanged(int state);
    }

    /**
     * When true, every ACTION_MOVE is intercepted here, so child views never see the drag.
     */
    protected boolean needIntercept = false;

    public void setNeedIntercept(boolean needIntercept) {
        LogUtils.e("MultiFlowHomePullToMiddleRefreshRecyclerView", "setNeedIntercept:" + needIntercept);
        this.needIntercept = needIntercept;
    }

    /**
     * Besides storing the listener, this adds a scroll listener that feeds currentScrollHeight. It
     * switches to state 1 once the total exceeds this view's height, e.g. 2000 px scrolled in an
     * 1800 px tall list.
     */
    public void setFeeStateChangeListener(FeeStateListener feeStateListener) {
        this.feeStateListener = feeStateListener;
        this.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                setCurrentScrollHeight(currentScrollHeight + dy);
                setState(currentScrollHeight > getHeight() ? 1 : 0);
                // The first time the last item is visible with a nested RecyclerView in its tag,
                // the same listener is attached to that list, so its scrolling counts toward the
                // total too.
                if (!isScrollListenerAttached && layoutManager != null && getAdapter() != null) {
                    if (getLastVisiblePosition() == getAdapter().getItemCount() - 1) {
                        View view = layoutManager.findViewByPosition(getLastVisiblePosition());
                        if (view != null) {
                            Object object = view.getTag(R.id.kl_item_home_recyclerview);
                            if (object instanceof RecyclerView) {
                                RecyclerView adapterRV = (RecyclerView) object;
                                adapterRV.addOnScrollListener(this);
                                isScrollListenerAttached = true;
                            }
                        }
                    }
                }
            }
        });
    }

    public CeilingParentRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public CeilingParentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CeilingParentRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.setOverScrollMode(View.OVER_SCROLL_NEVER);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop() / 4;
        // A CustomLinearLayoutManager is installed so setScrollEnabled can lock scrolling,
        // provided it implements ScrollControl.
        layoutManager = new CustomLinearLayoutManager(context);
        setLayoutManager(layoutManager);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops in ceiling mode before the top is reached, the last item is
                // snapped into place if it is close enough.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (ceilingEnabled && !isTopHidden()) {
                        autoScrollToCeiling();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // While not at the ceiling, the last item's distance to the top is reported
                // whenever it is visible and within innerAutoScrollDistance.
                if (ceilingEnabled) {
                    if (!isCeiling) {
                        int position = getLastVisiblePosition();
                        if (position == getAdapter().getItemCount() - 1) {
                            View view = layoutManager.findViewByPosition(position);
                            if (view != null) {
                                int pos = view.getTop() - getTop();
                                if (pos <= innerAutoScrollDistance) {
                                    if (ceilingListener != null) {
                                        ceilingListener.onCeilingScroll(pos);
                                        // A gap of exactly 0 turns the ceiling on, but this only
                                        // happens while a ceiling listener is set.
                                        if (pos == 0) {
                                            setCeiling(true);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Once the first visible item is no longer the last one, the last item has
                        // left the top, so the ceiling turns off.
                        if (getFirstVisiblePosition() != getAdapter().getItemCount() - 1) {
                            setCeiling(false);
                        }
                    }
                }
            }
        });
    }

    public int getFirstVisiblePosition() {
        return layoutManager.findFirstVisibleItemPosition();
    }

    public int getLastVisiblePosition() {
        return layoutManager.findLastVisibleItemPosition();
    }

    public void setRefreshStateChagedListner(RefreshStateListener refreshStateListener) {
        this.refreshStateListener = refreshStateListener;
    }

    public interface RefreshStateListener {
        int STATE_RELEASE = 1;

        void onRefreshStateChanged(int state);
    }

    private RefreshStateListener refreshStateListener;

    /**
     * Forwards to the refresh view and does nothing before setRefreshView has been called.
     */
    public void setRefreshTip(String refreshTip, PullRefreshView.RefreshCallback refreshCallback) {
        if (refreshView != null) {
            refreshView.showRefreshTip(refreshTip, refreshCallback);
        }
    }

    public void finishRefresh() {
        if (refreshView != null) {
            refreshView.resetRefresh();
        }
    }



    /**
     * Reports whether the refresh view is currently refreshing, and false when there is no refresh
     * view.
     */
    @Override
    public boolean isRefreshViewActive() {
        if (refreshView != null) {
            return refreshView.isRefreshing();
        }
        return false;
    }

    /**
     * Called by the refresh view as its header height changes; the list is translated by that
     * offset so it follows the header, and unchanged values are skipped.
     */
    @Override
    public void setHeaderOffset(int offset) {
        if (offset != translationOffset) {
            setTranslationOffset(offset);
        }
    }

    /**
     * Snaps only when the last item is visible and its gap is nonzero and at most
     * innerAutoScrollDistance; larger gaps are left alone.
     */
    private void autoScrollToCeiling() {
        int itemCount = getAdapter().getItemCount();
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            int lastVisibleItemPosition = manager.findLastVisibleItemPosition();
            if (lastVisibleItemPosition == itemCount - 1) {
                View lastVisibleItem = layoutManager.findViewByPosition(lastVisibleItemPosition);
                int pos = lastVisibleItem.getTop() - getTop();
                if (pos != 0 && pos <= innerAutoScrollDistance) {
                    animateScrollTo(lastVisibleItemPosition, pos);
                }
            }
        }
    }

    /**
     * Re-enables scrolling, which a started refresh may have locked, then reports STATE_RELEASE.
     */
    @Override
    public void onRefreshReleased() {
        setScrollEnabled(true);
        if (refreshStateListener != null) {
            refreshStateListener.onRefreshStateChanged(RefreshStateListener.STATE_RELEASE);
        }
    }

    public interface CeilingListener {
        void onCeilingScroll(int pos);

        void onCeilingChanged(boolean isCeiling);
    }

    /**
     * Replaces the layout manager; scroll locking only works if the new one implements
     * ScrollControl.
     */
    public void setLinearLayoutManager(LinearLayoutManager linearLayoutManager) {
        this.layoutManager = linearLayoutManager;
        setLayoutManager(layoutManager);
    }

    private void setTranslationOffset(int offset) {
        this.translationOffset = offset;
        setTranslationY(offset);
    }

    public void setPullToRefreshEnable(boolean enable) {
        pullToRefreshEnabled = enable;
    }


    /**
     * Counts items from the end when choosing the refresh source; it is 1 by default and becomes 2
     * once ceiling mode is enabled.
     */
    private int ceilingSize = 1;

    public void setCeilingSize(int ceilingSize) {
        this.ceilingSize = ceilingSize;
    }

    /**
     * Repeated values are ignored. On a change, the listener hears the new state and then a scroll
     * position: 0 when entering, innerAutoScrollDistance when leaving.
     */
    @Override
    public void setCeiling(boolean isCeiling) {
        if (this.isCeiling == isCeiling) {
            return;
        }
        this.isCeiling = isCeiling;
        if (ceilingListener != null) {
            ceilingListener.onCeilingChanged(isCeiling);
            if (!isCeiling) {
                ceilingListener.onCeilingScroll(innerAutoScrollDistance);
            } else {
                ceilingListener.onCeilingScroll(0);
            }
        }
    }

    /**
     * Returns ceilingEnabled, not whether the ceiling has been reached; isCeilingActive gives
     * that.
     */
    @Override
    public boolean isCeiling() {
        return ceilingEnabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        LogUtils.e("MultiFlowHomePullToMiddleRefreshRecyclerView","dispatchTouchEvent:"+ev.getAction());
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isPulling = false;
                // The down position is recorded here, before interception, so onTouchEvent has a
                // start point even when a child handled the down event.
                lastY = downY = ev.getY() + getTranslationY() ;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        LogUtils.e("MultiFlowHomePullToMiddleRefreshRecyclerView","onInterceptTouchEvent:"+ev.getAction());
        // While a snap animation runs, the whole gesture is taken, so children cannot start their
        // own scroll.
        if (animator.isRunning()) {
            return true;
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE && needIntercept){
            LogUtils.e("MultiFlowHomePullToMiddleRefreshRecyclerView","onInterceptTouchEvent: isNeedIntercept="+ needIntercept);
            return needIntercept;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        LogUtils.e("MultiFlowHomePullToMiddleRefreshRecyclerView","onTouchEvent:"+e.getAction());
        // During a snap, the parent is told not to intercept and the event is consumed without
        // scrolling.
        if (animator.isRunning()) {
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        if (!pullToRefreshEnabled) {
            return super.onTouchEvent(e);
        }
        float currentY = e.getY() + getTranslationY();

        // A pull can only start when the top is reached and no refresh is running. Until then the
        // start point follows the finger, so a pull measures from the moment the top was reached.
        if (!isTopHidden() || isRefreshViewActive()) {
            isPulling = false;
            lastY = currentY;
            downY = currentY;
            return super.onTouchEvent(e);
        }

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isPulling = false;
                downY = lastY = currentY;
                firstFingerUpY = -1;
                moveStartY = -1;
                activePointerId = -1;
                break;
            case MotionEvent.ACTION_UP:
                downY = -1;
                lastY = -1;
                firstFingerUpY = -1;
                moveStartY = -1;
                activePointerId = -1;

                // On release after a pull, a refresh starts if the refresh view reports it is
                // ready; otherwise the pull is cancelled. Either way the event becomes
                // ACTION_CANCEL so the list does not fling.
                if (isPulling) {
                    if (refreshView.isReadyToRefresh()) {
                        refreshView.startRefresh();
                        if (onRefreshListener != null) {
                            if (ceilingEnabled) {
                                if (getFirstVisiblePosition() < getAdapter().getItemCount() - 1) {
                                    // The source is SOURCE_AUTO when the last visible item is
                                    // ceilingSize from the end, e.g. position 8 of 10 items with
                                    // ceilingSize 2, and SOURCE_DRAG otherwise. In ceiling mode,
                                    // when the nested item already heads the list, the source is
                                    // SOURCE_RELEASE.
                                    onRefreshListener.onRefresh(getLastVisiblePosition() == getAdapter().getItemCount() - ceilingSize ? OnRefreshListener.SOURCE_AUTO : OnRefreshListener.SOURCE_DRAG);
                                } else {
                                    onRefreshListener.onRefresh(OnRefreshListener.SOURCE_RELEASE);
                                }
                            }else {
                                onRefreshListener.onRefresh(getLastVisiblePosition() == getAdapter().getItemCount() - ceilingSize ? OnRefreshListener.SOURCE_AUTO : OnRefreshListener.SOURCE_DRAG);
                            }

                            // In ceiling mode the refresh view may ask for scrolling to be locked;
                            // onRefreshReleased unlocks it again.
                            if (ceilingEnabled) {
                                if (refreshView.shouldDisableScroll()) {
                                    setScrollEnabled(false);
                                }
                            }
                        }
                    } else {
                        refreshView.cancelPull();
                    }
                    e.setAction(MotionEvent.ACTION_CANCEL);
                    return super.onTouchEvent(e);
                }
                isPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:

                int actionIndex = e.getActionIndex();
                int pointerId = e.getPointerId(actionIndex);

                // A pointer id different from last time means another finger now drives the drag,
                // and the previous finger's last effective Y becomes the base.
                if (activePointerId != -1) {//说明前面按下过,现在按下的手指不等于前一根手指
                    if (pointerId != activePointerId) {//换了一根手指
                        firstFingerUpY = moveStartY;
                        secondStartY = e.getY();
                        LogUtils.e("CeilingParentRecyclerView", "换了手指下拉，mFirstFingerUpY：" + firstFingerUpY + " mSencndStartY:" + secondStartY);
                    }

                }
                float fingerMoveHeight = 0;
                // After a finger change, currentY is rebuilt as the old finger's last Y plus how
                // far the new finger has moved. With a base of 300 and the new finger moving from
                // 100 to 140, it becomes 340 plus the translation.
                if (firstFingerUpY > 0 && secondStartY > 0) {
                    fingerMoveHeight = e.getY() - secondStartY;//不重新设置downY,使用上一根手指抬起详细距离
                    currentY = firstFingerUpY + fingerMoveHeight + getTranslationY();//重新设置位移值
                }
                // moveStartY keeps the effective finger position, so a later finger change can
                // continue from it.
                if (firstFingerUpY == -1) {
                    moveStartY = e.getY();//没有换手指时记录当前手指位置
                } else {
                    moveStartY = firstFingerUpY + fingerMoveHeight;//如果换了手指,这个moveStartY==(第一只手指抬起详细距离+ 第二只手指移动距离)
                }

                //记录这次手指
                activePointerId = e.getPointerId(e.getActionIndex());
                // Restores start points that an earlier up event cleared to -1.
                if (downY == -1) {
                    downY = currentY;
                }
                if (lastY == -1) {
                    lastY = currentY;
                }
                // A pull begins only after moving more than touchSlop from the start while moving
                // down on this event. Once the refresh view is pulling, every move, up or down,
                // keeps feeding it.
                boolean acceptDY = Math.abs(currentY - downY) > touchSlop;
                boolean movingDown = currentY - lastY > 0;

                if ((acceptDY && movingDown) || (refreshView != null && refreshView.isPulling())) {
                    // In ceiling mode the refresh tip text is shown only while the last item sits
                    // at the top.
                    if (isCeiling()) {
                        refreshView.setTipTextShow(isCeilingActive());
                    }
                    isPulling = true;
                    refreshView.onPull(currentY, downY);
                }

                lastY = currentY;
                // Sending a cancel keeps RecyclerView from scrolling the content along with the
                // pull.
                if (isPulling) {
                    e.setAction(MotionEvent.ACTION_CANCEL);
                    return super.onTouchEvent(e);
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    /**
     * Tells the refresh listener where a refresh came from, passed to onRefresh when a pull is
     * released in the ready state.
     */
    public interface OnRefreshListener {
        int SOURCE_DRAG = 0;
        int SOURCE_RELEASE = 1;
        int SOURCE_AUTO = 2;

        @IntDef({SOURCE_DRAG, SOURCE_RELEASE, SOURCE_AUTO})
        @Retention(RetentionPolicy.SOURCE)
        @interface RefreshSource {
        }

        void onRefresh(@RefreshSource int source);
    }

    /**
     * Decides whether the list is at its very top, so a pull may begin. Without ceiling mode, or
     * while an item before the last heads the list, this just means the list cannot scroll up.
     */
    @Override
    public boolean isTopHidden() {
        int firstVisibleItemPosition = this.layoutManager.findFirstVisibleItemPosition();
        if (ceilingEnabled) {
            if (firstVisibleItemPosition < getAdapter().getItemCount() - 1) {
                return !canScrollVertically(-1);
            } else {
                // When the last item heads the list, the top counts as hidden only if that item
                // starts at or below the top padding and its tagged nested view exists and cannot
                // scroll up. It is false with no laid-out children.
                if (firstVisibleItemPosition == getAdapter().getItemCount() - 1 && getChildCount() > 0) {
                    View view = this.layoutManager.findViewByPosition(firstVisibleItemPosition);
                    if (view != null) {
                        View inner = (View) view.getTag(R.id.kl_item_home_recyclerview);
                        boolean innerCanScrollVertically = inner != null && !inner.canScrollVertically(-1);
                        return view.getTop() >= getPaddingTop() && innerCanScrollVertically;
                    }
                    return false;
                }
                return false;
            }
        }
        return !canScrollVertically(-1);
    }

    /**
     * Locking only works through a layout manager that implements ScrollControl; otherwise this
     * does nothing.
     */
    private void setScrollEnabled(boolean enabled) {
        if (layoutManager == null) {
            return;
        }

        if (layoutManager instanceof ScrollControl) {
            ((ScrollControl) layoutManager).setScrollEnabled(enabled);
        }
    }

    /**
     * Enabling ceiling mode sets ceilingSize to 2; disabling it unlocks scrolling in case a
     * refresh left it locked.
     */
    @Override
    public void setCeilingEnable(boolean enable) {
        this.ceilingEnabled = enable;
        if (!enable) {
            setScrollEnabled(true);
        } else {
            this.ceilingSize = 2;
        }
    }

    public void setCeilingListener(CeilingListener listener) {
        this.ceilingListener = listener;
    }

    @Override
    public PullRefreshView getRefreshView() {
        return refreshView;
    }

    @Override
    public void setRefreshComplete(String momentsTopicJoined) {
        if (refreshView != null) {
            refreshView.setRefreshComplete(momentsTopicJoined);
        }
    }

    @NonNull
    @Override
    public RecyclerView getSelfView() {
        return this;
    }

    /**
     * Swapping refresh views releases the old one and clears its height callback, then registers
     * this list for the new one's header offsets.
     */
    public void setRefreshView(@NonNull PullRefreshView refreshView) {
        if (this.refreshView != null && this.refreshView != refreshView) {
            this.refreshView.release();
            this.refreshView.setHeightCallback(null);
        }
        this.refreshView = refreshView;
        refreshView.setHeightCallback(this);
    }

    /**
     * The refresh view is released on detach but the field keeps pointing at it.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (refreshView != null) {
            refreshView.release();
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setInnerAutoScrollDistance(int innerAutoScrollDistance) {
        this.innerAutoScrollDistance = innerAutoScrollDistance;
    }

    /**
     * The top-hide height methods keep nothing: setting does nothing, getTopHideHeight always
     * returns 0, and the change listener is not stored.
     */
    @Override
    public void setTopHideHeight(int height) {

    }

    @Override
    public int getTopHideHeight() {
        return 0;
    }

    @Override
    public void setTopHideHeightChangedListener(@NonNull Function1<? super Integer, Unit> function1) {

    }
}
