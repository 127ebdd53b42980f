/*
 * Adds pull-to-refresh and an optional "ceiling" mode to a RecyclerView. In ceiling mode the last
 * adapter item docks at the top of the list. Touches first reach dispatchTouchEvent, which records
 * the down point. onTouchEvent then forwards them to the PullRefreshView header; once the list is
 * at its top and the finger drags down past a reduced slop, it drives the header's pull. On
 * release it either starts a refresh and tells the OnRefreshListener which source triggered it, or
 * cancels the pull. The header reports its height back through onHeightChanged, and the list
 * translates itself by that amount. A scroll listener tracks the last item's distance from the
 * top, reports it to a CeilingListener, and snaps the item up with an animation when scrolling
 * stops near it.
 */
package com.oblatia.yunyu.home.fw.widget.pullrefresh;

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
import androidx.recyclerview.widget.SaoRecyclerView;

import com.quavolix.news.ui.home.widget.CustomLinearLayoutManager;
import com.quavolix.news.ui.home.widget.ScrollControl;
import com.quavolix.news.ui.home.widget.pullListview.PullRefreshView;
import com.quavolix.news.ui.home.widget.pullListview.ScrollHelper;
import com.oblatia.pregnancy.home.R;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.yunyu.home.fw.tab.TopHideHeightProvider;

import app.AppContextHolder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * HeightCallback lets the header push its height into the list's translation;
 * TopHideHeightProvider is served by the TopHideHelper created in init.
 */
public class DoubleBallRefreshRecyclerView extends SaoRecyclerView implements PullRefreshView.HeightCallback, TopHideHeightProvider {

    // 底部刷新时，需要调整一个高度（需要根据布局来）
    private int ceilingSize = 1;

    /**
     * The source constant passed to onRefresh is chosen in onTouchEvent on ACTION_UP from the
     * visible positions and ceilingSize.
     */
    public interface OnRefreshListener {

        // 正常状态刷新
        int SOURCE_NORMAL = 0;
        // 顶部刷新
        int SOURCE_TOP = 1;
        // 底部刷新
        int SOURCE_BOTTOM = 2 ;

        /**
         * Source-retention only: lint restricts the onRefresh argument to the three constants,
         * with no runtime check.
         */
        @IntDef({SOURCE_NORMAL, SOURCE_TOP, SOURCE_BOTTOM})
        @Retention(RetentionPolicy.SOURCE)
        @interface RefreshSource {}

        /**
         * 刷新数据
         */
        void onRefresh(@RefreshSource int source);
    }

    /**
     * 状态改变监听接口
     */
    public interface StateListener {
        /**
         * 状态改变回调
         *
         * @param state 新的list状态
         */
        void onStateChanged(int state);
    }

    /**
     * Stored as event Y plus the view's translation, so they stay stable while the header pushes
     * the list down. A value of -1 means no anchor; both are reset on ACTION_UP and filled lazily
     * on the next ACTION_MOVE.
     */
    private float downY = -1, // 按下时候的位置
            lastY = -1; // 最后一次move的位置

    /**
     * Pull, refresh and tip-text state lives in this header; the list only forwards touches and
     * reacts to its height.
     */
    private PullRefreshView refreshView;
    /**
     * ceilingEnabled switches the mode on; ceiling says whether the last item is currently docked
     * at the top.
     */
    private boolean pullEnabled = true, ceilingEnabled, ceiling; // 上滑吸顶开关
    private CeilingListener ceilingListener;
    /**
     * One animator is reused for every snap to the last item; while it runs, touches are swallowed
     * in onTouchEvent.
     */
    private ValueAnimator scrollAnimator = new ValueAnimator();
    // 若布局滑动到列表最后一个cell可见，且cell顶部到底部距离不超过该值，则自动显示最后一个cell的全貌
    private int autoScrollDistance = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 49.0F);
    /**
     * Set once a drag in the current gesture has become a header pull, and cleared on ACTION_DOWN,
     * so the rest of the gesture keeps cancelling the list's own scrolling.
     */
    private boolean refreshTriggered;
    private OnRefreshListener refreshListener;
    /**
     * Kept separately from getLayoutManager() so scroll locking and position queries use the typed
     * manager; setLinearLayoutManager replaces both.
     */
    private LinearLayoutManager layoutManager;
    // 触发当前Y轴移动的靠界，RecyclerView系统Touch的滑动临界值
    private int touchSlop;
    // listY方向上的偏移距离
    private int offsetY;
    /**
     * Created at the end of init, so setRefreshView and the top-hide methods work only after
     * construction.
     */
    private TopHideHelper topHideHelper = null;
    /**
     * Set by every dispatched touch and cleared only by clearDispatched, so callers can ask
     * whether any touch arrived since they last cleared it.
     */
    private boolean dispatched = false;

    public DoubleBallRefreshRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public DoubleBallRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DoubleBallRefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Changed only through setState; starts at 0 and reset() returns it to 0.
     */
    private int state = 0;

    // 状态改变回调
    private StateListener stateListener;

    /**
     * The new value is stored only when it differs and a StateListener is set; with no listener,
     * state and getCurrentState keep the old value.
     */
    private void setState(int s) {
        if (s != state && stateListener != null) {
            stateListener.onStateChanged(s);
            state = s;
        }
    }

    /**
     * Animates the item's offset from distance down to 0 through scrollToPositionWithOffset, so
     * its top glides to the list top, with scrolling locked from start to end. Duration scales
     * linearly: with autoScrollDistance 147 px and distance 74 px it is 74/147*200, about 100 ms;
     * a full 147 px takes 200 ms.
     */
    private void startAutoScroll(int pos, int distance) {
        scrollAnimator.setIntValues(distance, 0);
        scrollAnimator.addUpdateListener(animation -> scrollToOffset(pos, animation));
        scrollAnimator.addListener(new Animator.AnimatorListener() {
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
        scrollAnimator.setInterpolator(new DecelerateInterpolator());
        // A negative distance means the item is already above the top, so no animation is started.
        if (autoScrollDistance < 0 || distance < 0) {
            return;
        }
        scrollAnimator.setDuration((long) ((float) distance / autoScrollDistance * 200));
        scrollAnimator.start();
    }

    /**
     * Snaps only when the last adapter item is visible and its top lies between 1 and
     * autoScrollDistance px below the list's top; a distance of 0 means it is already docked.
     */
    private void autoScrollToLast() {
        int lastIndex = getAdapter().getItemCount() - 1;
        RecyclerView.LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) lm;
            int lastVisiblePos = llm.findLastVisibleItemPosition();
            if (lastVisiblePos == lastIndex) {
                View lastItemView = lm.findViewByPosition(lastVisiblePos);
                int distance = lastItemView.getTop() - getTop();
                if (distance != 0 && distance <= autoScrollDistance) {
                    startAutoScroll(lastVisiblePos, distance);
                }
            }
        }
    }

    /**
     * Has an effect only when the layout manager implements ScrollControl; otherwise locking and
     * unlocking are silently ignored.
     */
    private void setScrollEnabled(boolean enable) {
        if (layoutManager != null && layoutManager instanceof ScrollControl) {
            ((ScrollControl) layoutManager).setScrollEnabled(enable);
        }
    }

    /**
     * The whole list is translated by the header height, which makes room for the header above the
     * first item.
     */
    private void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        setTranslationY(this.offsetY);
    }

    /**
     * Turning over-scroll off keeps the edge glow from showing while the header is pulled. The
     * slop is a quarter of the system value, so a pull starts earlier than a normal drag scroll: a
     * 24 px system slop gives 6 px.
     */
    private void init(Context context) {
        setOverScrollMode(OVER_SCROLL_NEVER);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop() / 4;
        layoutManager = new CustomLinearLayoutManager(context);
        setLayoutManager(layoutManager);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // When scrolling settles in ceiling mode and the list is not at its top, try
                    // to snap the last item up to the top.
                    case SCROLL_STATE_IDLE:
                        if (ceilingEnabled && !isTopHidden()) {
                            autoScrollToLast();
                        }
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // While undocked, the last item's distance from the top is reported once it is
                // within autoScrollDistance, and reaching exactly 0 docks it. While docked, the
                // list undocks as soon as the last item is no longer the first visible one. This
                // branch calls the header directly, so setRefreshView must come before ceiling
                // mode scrolls.
                if (ceilingEnabled) {
                    if (!ceiling) {
                        refreshView.setTipTextShow(true);
                        int lastVisibleItemPosition = getLastVisiblePosition();
                        if (lastVisibleItemPosition == getAdapter().getItemCount() - 1) {
                            View lastChild = layoutManager.findViewByPosition(lastVisibleItemPosition);
                            if (lastChild != null) {
                                int offset = lastChild.getTop() - getTop();
                                // Distances above autoScrollDistance are not reported; negative
                                // ones are, since they pass the <= test.
                                if (offset <= autoScrollDistance && ceilingListener != null) {
                                    ceilingListener.onCeilingOffset(offset);
                                    if (offset == 0) {
                                        setCeiling(true);
                                    }
                                }
                            }
                        }
                    }else {//向下滚动，悬顶取消
                        if (getFirstVisiblePosition() != getAdapter().getItemCount() -1) {
                            setCeiling(false);
                            refreshView.setTipTextShow(false);
                        }
                    }
                }
            }
        });

        topHideHelper = new TopHideHelper(this);
    }

    /**
     * The value is cast to int because the animator was given int values in startAutoScroll.
     */
    private void scrollToOffset(int position, ValueAnimator animation) {
        int animatedValue = (int) animation.getAnimatedValue();
        layoutManager.scrollToPositionWithOffset(position, animatedValue);
    }

    /**
     * Returns the state to 0, notifying the StateListener only if the state was different.
     */
    public void reset() {
        pendingPosition = 0;
        setState(0);
    }

    /** Drops the row views kept for reuse, so the next layout builds them again. */
    public void clearRecycler() {
        getRecycledViewPool().clear();
    }

    /**
     * Ignored until a header has been set.
     */
    public void setRefreshTip(String msg, PullRefreshView.RefreshCallback callback) {
        if (refreshView != null) {
            refreshView.showRefreshTip(msg, callback);
        }
    }

    public boolean isRefreshing() {
        return refreshView != null && refreshView.isRefreshing();
    }

    /**
     * Skips the update when the height is unchanged, which avoids a redundant setTranslationY on
     * every header callback.
     */
    @Override
    public void onHeightChanged(int height) {
        if (height != offsetY) {
            setOffsetY(height);
        }
    }

    @Override
    public void onRefreshDone() {
        ScrollHelper.resetScroll(this);
    }

    /**
     * 是否打开上滑吸顶功能
     *
     * @return true:打开吸顶; false:关闭吸顶;
     */
    public boolean isCeilingEnabled() {
        return ceilingEnabled;
    }

    /**
     * Records the anchor here, before children see the event, so a pull measured in onTouchEvent
     * has a start point even when a child consumed ACTION_DOWN and it never reached onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        dispatched = true;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            refreshTriggered = false;
            lastY = downY = event.getY() + getTranslationY();
        }
        return super.dispatchTouchEvent(event);
    }


    /**
     * The at-top test that gates pulling. Without ceiling mode it means the list cannot scroll up.
     * In ceiling mode, while the last item is not first visible, the same test applies. When it is
     * first visible, its top must be at or below the top padding and the nested list kept in its
     * view tag must also be at its top. A missing tag gives false.
     */
    @Override
    public boolean isTopHidden() {
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        if (ceilingEnabled) {
            if (firstPosition < getAdapter().getItemCount() - 1) {
                return !canScrollVertically(-1);
            } else if (firstPosition == getAdapter().getItemCount() - 1 && getChildCount() > 0) {
                View firstView = layoutManager.findViewByPosition(firstPosition);
                if (firstView != null) {
                    // 吸顶item的tag中保存内部列表，内部列表也在顶部时才算到顶
                    View innerRyv = ((View) firstView.getTag(R.id.kl_item_home_recyclerview));
                    boolean innerRyvTop = false;
                    if(null != innerRyv) {
                        innerRyvTop = !innerRyv.canScrollVertically(-1);
                    }
                    return  firstView.getTop() >= getPaddingTop() && innerRyvTop;
                }
            }
            return false;
        } else {
            return !canScrollVertically(-1);
        }
    }

    public int getCurrentState() {
        return state;
    }

    public int getFirstVisiblePosition() {
        return layoutManager.findFirstVisibleItemPosition();
    }

    public int getLastVisiblePosition() {
        return layoutManager.findLastVisibleItemPosition();
    }

    public PullRefreshView getRefreshView() {
        return refreshView;
    }

    /**
     * The provider interface asks for the list view, which is this view itself.
     */
    @NonNull
    @Override
    public RecyclerView getSelfView() {
        return this;
    }

    @Override
    public int getTopHideHeight() {
        return topHideHelper.getTopHideHeight();
    }

    /**
     * The header is released whenever the list leaves the window; the reference itself is kept.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (refreshView != null) {
            refreshView.release();
        }
    }


    /**
     * Refreshed after each layout so the top-hide height follows the new geometry.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        topHideHelper.refresh();
    }

    private int pendingPosition;
    private boolean pendingCeiling;

    public boolean isCeiling() {
        return ceiling;
    }

    /**
     * Every event reaches the header first, even when pulling is disabled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshView != null) {
            refreshView.handleTouchEvent(event);
        }
        if (!pullEnabled) {
            return super.onTouchEvent(event);
        }
        // During a snap animation the whole gesture is consumed and the parent may not intercept
        // it, so the finger can neither scroll nor pull.
        if (scrollAnimator.isRunning()) {
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }

        if (!pullEnabled) {
            return super.onTouchEvent(event);
        }

        // Adding the translation keeps curY in the same frame as downY and lastY while the header
        // moves the list.
        float curY = event.getY() + getTranslationY();

        // While not at the top or while refreshing, the anchor follows the finger, so a later pull
        // is measured from where the list reached its top rather than from the original
        // touch-down.
        if (!isTopHidden() || isRefreshing()) {
            refreshTriggered = false;
            lastY = downY = curY;
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                refreshTriggered = false;
                lastY = downY = curY;
                Logger2.error("DoubleBallRefreshRecyclerView", curY + "..1...>" + downY);
                if (refreshView != null) {
                    refreshView.handleTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY == -1) {
                    downY = curY;
                }
                if (lastY == -1) {
                    lastY = curY;
                }
                // Slop is measured from the anchor, while direction is judged only from the
                // previous event. Example: touchSlop 6, downY 100, lastY 105, curY 108 starts a
                // pull with onPull(108, 100). Once the header reports pulling, moves keep feeding
                // it in either direction.
                boolean overTouchSlop = Math.abs(curY - downY) > touchSlop;
                boolean isPullDown = curY - lastY > 0;
                if ((overTouchSlop && isPullDown) || (refreshView != null && refreshView.isPulling())) {
                    if (isCeilingEnabled()) {
                        if (isCeiling()) {
                            refreshView.setTipTextShow(true);
                        } else {
                            refreshView.setTipTextShow(false);
                        }
                    }
                    refreshTriggered = true;
                    refreshView.onPull(curY, downY);
                    Logger2.error("DoubleBallRefreshRecyclerView", curY + "..2...>" + downY);
                }
                lastY = curY;
                // The event is rewritten to ACTION_CANCEL in place before reaching RecyclerView,
                // so the list stops its own drag scroll while the header is pulled.
                if (refreshTriggered) {
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    return super.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                downY = -1;
                lastY = -1;
                // A pull that was not far enough just collapses the header. In both outcomes the
                // release reaches RecyclerView as a cancel, so no fling follows the pull.
                if (refreshTriggered) {
                    refreshTriggered = false;
                    if (refreshView.isReadyToRefresh()) {
                        refreshView.startRefresh();
                        if (refreshListener != null) {
                            // In ceiling mode, a refresh while the last item is first visible
                            // reports SOURCE_TOP. Otherwise, with 10 items and ceilingSize 2, a
                            // last visible position of 8 reports SOURCE_BOTTOM and any other
                            // reports SOURCE_NORMAL.
                            if (ceilingEnabled) {
                                int firstVisibleItemPosition = getFirstVisiblePosition();
                                // 吸顶开启情况下
                                if (firstVisibleItemPosition < getAdapter().getItemCount() - 1) {
                                    int lastVisiblePosition = getLastVisiblePosition();
                                    refreshListener.onRefresh(lastVisiblePosition == getAdapter().getItemCount() - ceilingSize ? OnRefreshListener.SOURCE_BOTTOM : OnRefreshListener.SOURCE_NORMAL);
                                } else {
                                    refreshListener.onRefresh(OnRefreshListener.SOURCE_TOP);
                                }
                            } else {
                                int lastVisiblePosition = getLastVisiblePosition();
                                refreshListener.onRefresh(lastVisiblePosition == getAdapter().getItemCount() - ceilingSize ? OnRefreshListener.SOURCE_BOTTOM : OnRefreshListener.SOURCE_NORMAL);
                            }

                            // Scrolling stays locked until the snap animation ends or ceiling mode
                            // is switched off.
                            if (ceilingEnabled && refreshView.shouldDisableScroll()) {
                                setScrollEnabled(false);
                            }
                        }

                    } else {
                        refreshView.cancelPull();
                    }
                    event.setAction(MotionEvent.ACTION_CANCEL);
                    return super.onTouchEvent(event);
                }
                // A release that never became a pull falls through and is handled as an ordinary
                // RecyclerView touch.
                refreshTriggered = false;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }


    /**
     * Scroll locking keeps working only if the new manager implements ScrollControl.
     */
    public void setLinearLayoutManager(LinearLayoutManager manager) {
        layoutManager = manager;
        setLayoutManager(layoutManager);
    }

    /**
     * Repeated calls with the same value do nothing. On a change, the listener hears the new state
     * and then the matching offset: 0 when docked, autoScrollDistance when undocked.
     */
    public void setCeiling(boolean isCeiling) {
        if (ceiling == isCeiling) {
            return;
        }

        ceiling = isCeiling;
        if (ceilingListener != null) {
            ceilingListener.onCeilingChanged(isCeiling);
            if (!isCeiling) {//取消悬顶时，偏移距离为最大值
                ceilingListener.onCeilingOffset(autoScrollDistance);
            } else {//悬顶时，偏移距离为0
                ceilingListener.onCeilingOffset(0);
            }
        }
    }

    /**
     * Enabling forces ceilingSize to 2, overwriting an earlier setCeilingSize, so call that
     * afterwards to change it. Disabling unlocks scrolling but leaves ceilingSize as it was.
     */
    public void setCeilingEnable(boolean enable) {
        ceilingEnabled = enable;
        if (!enable) {
            setScrollEnabled(true);
        } else {
            ceilingSize = 2;
        }
    }

    public void setCeilingListener(CeilingListener ceilingListener) {
        this.ceilingListener = ceilingListener;
    }

    /**
     * Offsets run from autoScrollDistance down to 0 as the last item nears the top; the onScrolled
     * path can also report negative ones.
     */
    public interface CeilingListener {

        void onCeilingOffset(int offset);

        void onCeilingChanged(boolean ceiling);
    }

    /**
     * A refresh counts as SOURCE_BOTTOM when the last visible position equals item count minus
     * this value. The default 1 means the last item; ceiling mode sets 2.
     */
    public void setCeilingSize(int size) {
        this.ceilingSize = size;
    }

    /**
     * This value, 49 dp by default, bounds both the snap range and the offsets reported to the
     * CeilingListener, and sets the scale of the snap duration.
     */
    public void setInnerAutoScrollDistance(int autoScrollDistance) {
        this.autoScrollDistance = autoScrollDistance;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * When false, onTouchEvent still forwards events to the header but otherwise behaves as a
     * plain RecyclerView.
     */
    public void setPullToRefreshEnable(boolean enable) {
        pullEnabled = enable;
    }

    public void setRefreshComplete(String msg) {
        if (refreshView != null) {
            refreshView.setRefreshComplete(msg);
        }
    }

    /**
     * Hands the header to the top-hide helper when it is a View, and registers this list for its
     * height changes. Call it before pulling or ceiling mode is used, since those paths call the
     * header directly.
     */
    public void setRefreshView(@NonNull PullRefreshView view) {
        refreshView = view;
        if (view instanceof View) {
            topHideHelper.setHeaderView((View) view);
        }
        refreshView.setHeightCallback(this);
    }

    public void setTopChecker(TopChecker checker) {

    }

    @Override
    public void setTopHideHeight(int topHideHeight) {
        topHideHelper.setTopHideHeight(topHideHeight);
    }

    @Override
    public void setTopHideHeightChangedListener(@NonNull Function1<? super Integer, Unit> onHeightChanged) {
        topHideHelper.setOnHeightChanged(onHeightChanged);
    }

    public void clearDispatched(){
        dispatched = false;
    }

    public boolean isDispatched() {
        return dispatched;
    }

    public interface TopChecker {
        boolean checkTop(DoubleBallRefreshRecyclerView ryvPtl, int firstVisiblePosition, View itemView);
    }

    public boolean isPullEnabled() {
        return pullEnabled;
    }
}
