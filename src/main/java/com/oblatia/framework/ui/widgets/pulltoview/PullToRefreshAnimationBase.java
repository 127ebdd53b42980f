/*
 * Vertical LinearLayout that places a subclass-created content view between a header and/or footer
 * loading layout, hides them with negative padding and reveals them by scrolling the whole layout.
 * onInterceptTouchEvent decides when a vertical drag is taken from the content view. onTouchEvent
 * then turns each move into a scroll delta through updatePullOffset, and setHeaderScroll resizes,
 * fades and animates the header for that scroll. The state field moves from reset to
 * pull-to-refresh once the pull passes the header's release distance, and a release in that state
 * calls releaseToRefresh and the refresh listener. Ending a refresh goes through animateReset or
 * scheduleResetState into onReset, which restores the loading layouts and scrolls back to 0 with
 * SmoothScrollRunnable on the shared handler.
 */
package com.oblatia.framework.ui.widgets.pulltoview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import androidx.annotation.MainThread;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.utils.DensityUtilsKt;
import com.oblatia.framework.ui.widgets.pulltorefreshview.LoadingLayout;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.sdk.core.Logger2;

public abstract class PullToRefreshAnimationBase<T extends View> extends LinearLayout {
    public static final String TAG = "PullToRefreshAnimationBase";

    /**
     * Values held in state; PULL_TO_REFRESH is entered once a pull passes the release distance,
     * and REFRESHING is set only by setRefreshing and setRefreshingWithOffset.
     */
    protected static final int STATE_RESET = 0;
    protected static final int STATE_PULL_TO_REFRESH = 1;
    protected static final int STATE_RELEASE_TO_REFRESH = 2;
    protected static final int STATE_REFRESHING = 3;
    /**
     * Mode: Pull From the Start
     */
    public static final int MODE_PULL_FROM_START = 1;
    /**
     * Mode: Pull From the End
     */
    public static final int MODE_PULL_FROM_END = 2;
    /**
     * Mode: Both Pull From Start and Pull From End
     */
    public static final int MODE_BOTH = 3;
    /**
     * Direction of the current pull; init copies mode into it only for single-direction modes, and
     * in MODE_BOTH onInterceptTouchEvent picks it per drag, so it stays 0 until the first drag.
     */
    private int mCurrentMode;
    /**
     * Whether the Touch Event Stream should be intercepted in onTouchEvent.
     */
    private boolean beingDragged = false;
    private boolean touchEnabled = true;
    public T refreshableView;
    /**
     * Down position used for the slop test; initialMotionY is also moved to the latest y on every
     * handled move, so pullOffset is a per-event delta.
     */
    private float initialMotionX;
    private float initialMotionY;
    protected int state = STATE_RESET;
    protected int mode = MODE_PULL_FROM_START;
    private PullToRefreshBase.OnPullRefreshListener onRefreshListener;
    private OnRefreshStateListener onRefreshStateListener;
    private AnimationLoadingLayout headerLayout;
    private LoadingLayout footerLayout;

    private boolean disableScrollingWhileRefreshing = true;

    private boolean pullToRefreshEnabled = true;
    /**
     * Finger movement in pixels since the previous move event; updatePullOffset divides it by
     * friction before it changes the scroll.
     */
    private float pullOffset;
    private float friction = 2.0F;
    /**
     * Created when the view is constructed, so it posts to that thread's looper; the frames of
     * SmoothScrollRunnable run on it.
     */
    private final Handler handler = new Handler();

    public PullToRefreshAnimationBase(final Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshAnimationBase(final Context context, final int mode) {
        super(context);
        this.mode = mode;
        init(context, null);
    }

    public PullToRefreshAnimationBase(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs);
    }

    /**
     * Static accessors that the anonymous animator listener and SmoothScrollRunnable use to reach
     * the private header and the reset logic.
     */
    static AnimationLoadingLayout getHeaderLayoutOf(PullToRefreshAnimationBase target) {
        return target.headerLayout;
    }

    static void resetAfterAnimation(PullToRefreshAnimationBase target, boolean clearSyn) {
        target.scheduleResetState(clearSyn);
    }

    /**
     * Views are added in a fixed order: the optional subclass header view, then the content view,
     * then the header layout inserted at index 0 above both, and the footer appended last.
     */
    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        // Scaled touch slop is the minimum vertical travel before onInterceptTouchEvent claims a
        // drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        if (a.hasValue(R.styleable.PullToRefresh_mode)) {
            mode = a.getInteger(R.styleable.PullToRefresh_mode, MODE_PULL_FROM_START);
        }

        View headerView = createHeaderView(context);
        if (headerView != null) {
            addView(
                    headerView,
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            0.0F
                    )
            );
        }
        // Refreshable View
        // By passing the attrs, we can add ListView/GridView params via XML
        refreshableView = createRefreshableView(context, attrs);
        this.addRefreshableView(context, refreshableView);
        // Loading View Strings
        String pullLabel = context.getString(R.string.pull_to_refresh_anim_pull_label);
        String refreshingLabel = context.getString(R.string.pull_to_refresh_anim_refreshing_label);
        String releaseLabel = context.getString(R.string.pull_to_refresh_anim_release_label);

        if (mode == MODE_PULL_FROM_START || mode == MODE_BOTH) {
            headerLayout = new AnimationLoadingLayout(context, releaseLabel, pullLabel, refreshingLabel);
            LayoutParams lp = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = 0;
            addView(headerLayout, 0, lp);
            // Measured before any layout pass because headerHeight is needed right away for the
            // negative padding below.
            measureView(headerLayout);
            headerHeight = headerLayout.getMeasuredHeight();
            // The header reports when its finish animation ends, and pulling is re-enabled only
            // then, because releaseToRefresh turns it off for the whole refresh.
            headerLayout.setFinishListener(new AnimationLoadingLayout.FinishCallback() {

                @Override
                public void onFinish() {
                    setPullToRefreshEnabled(true);
                }
            });
        }

        if (mode == MODE_PULL_FROM_END || mode == MODE_BOTH) {
            footerLayout = new AnimationLoadingLayout(context, releaseLabel, pullLabel, refreshingLabel);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addView(footerLayout, lp);
            measureView(footerLayout);
            // In MODE_BOTH this replaces the header's measurement, so the padding below uses the
            // footer's height on both sides.
            headerHeight = footerLayout.getMeasuredHeight();
        }
        if (a.hasValue(R.styleable.PullToRefresh_headerTextColor)) {
            int headerTextColor = a.getColor(R.styleable.PullToRefresh_headerTextColor, Color.BLACK);
            if (headerLayout != null) {
                headerLayout.setTextColor(headerTextColor);
            }
            if (footerLayout != null) {
                footerLayout.setTextColor(headerTextColor);
            }
        }
        a.recycle();
        // Negative padding equal to headerHeight pushes the loading layouts outside the visible
        // bounds; e.g. with a 120px header in MODE_PULL_FROM_START the top padding is -120, so
        // scrollY 0 shows only content and scrollY -120 shows the whole header.
        if(mode != MODE_PULL_FROM_END){
            if(mode == MODE_BOTH){
                setPadding(0, -headerHeight, 0, -headerHeight);
            }else{
                setPadding(0, -headerHeight, 0, 0);
            }
        }else{
            setPadding(0, 0, 0, -headerHeight);
        }

        if(mode != MODE_BOTH){
            mCurrentMode = mode;
        }
    }

    /**
     * 判断是否处于可以拉动刷新的状态下
     */
    private boolean isReadyForPull() {
            // A mode that matches no case falls through to false, so no pull starts.
            switch (mode) {
                case MODE_PULL_FROM_END:
                    return isReadyForPullEnd();
                case MODE_BOTH:
                    return isReadyForPullEnd() || isReadyForPullStart();
                case MODE_PULL_FROM_START:
                    return isReadyForPullStart();
        }
        return false;
    }

    /**
     * Measures the view with its own layout params; a non-positive height is measured unspecified.
     *
     * @param child       view to measure
     */
    private void measureView(View child) {
        // A view with no layout params is measured as match-width, wrap-height.
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0,
                0 + 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A fixed positive height is measured exactly; wrap and match heights are measured
        // unspecified, so the natural content height comes back.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Actions a Reset State
     *
     * @param clearSyn true as clear duration
     */
    private final void scheduleResetState(boolean clearSyn) {
        // With refreshStartTime 0, as onInterceptTouchEvent sets it, timeSpan is the whole epoch
        // time, so both timed branches are skipped and only the final state check runs.
        final long timeSpan = System.currentTimeMillis() - refreshStartTime; //经过的时间
        // clearSyn skips the minimum display time entirely.
        if (clearSyn) {
            if (state != STATE_RESET) {
                //request reset
                onReset();
            }
        } else if ((headerLayout instanceof AnimationLoadingLayout) && timeSpan < 1000) {
            // Reached when a header exists and the refresh began under 1000 ms ago; the reset
            // happens at once.
            onReset();
        } else if (timeSpan < 500) { //没有到最小显示时间
            //delay reset
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // State is checked again after the delay because another path may already have
                    // reset. The delay is a fixed 500 ms, not the time remaining; e.g. with no
                    // header, a refresh that started 300 ms earlier resets about 800 ms after it
                    // began.
                    if (state != STATE_RESET) {
                        //request reset
                        onReset();
                    }
                }
            }, 500);
        } else if (state != STATE_RESET) {
            //request reset
            onReset();
        }
    }

    /**
     * Stops any running scroll first so two runnables never drive scrollTo at the same time; when
     * the layout is already at y no runnable is posted, so the header's updateState at the end of
     * a scroll is not called in that case.
     */
    protected final void smoothScrollTo(int y) {
        // Any new scroll stops the current scroll animation
        if (null != smoothScrollRunnable) {
            smoothScrollRunnable.stop();
        }
        if (getScrollY() != y) {
            smoothScrollRunnable = new SmoothScrollRunnable(handler, getScrollY(), y);
            handler.post(smoothScrollRunnable);
        }
    }

    private PullToRefreshAnimationBase<T>.SmoothScrollRunnable smoothScrollRunnable;

    /**
     * Height 0 with weight 1 makes the content take all the space the header and footer do not
     * use.
     */
    protected void addRefreshableView(Context context, T refreshableView) {
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                0,
                1.0F);

        addView(refreshableView, lp);
    }

    public boolean isBeingDragged() {
        return this.beingDragged;
    }

    public final int getCurrentMode() {
        return mCurrentMode;
    }

    protected final LoadingLayout getFooterLayout() {
        return footerLayout;
    }

    public float getFriction() {
        return this.friction;
    }

    protected final int getHeaderHeight() {
        return headerHeight;
    }

    public final LoadingLayout getHeaderLayout() {
        return headerLayout;
    }

    protected final int getMode() {
        return mode;
    }

    public final T getRefreshableView() {
        return this.refreshableView;
    }

    /**
     * Compares the current drag direction, not the configured mode.
     */
    public boolean isPullFromEnd() {
        return (getCurrentMode() == MODE_PULL_FROM_END);
    }

    public final boolean isDisableScrollingWhileRefreshing() {
        return disableScrollingWhileRefreshing;
    }

    public boolean isIgnoreComplete() {
        return ignoreComplete;
    }

    public final boolean isPullToRefreshEnabled() {
        return pullToRefreshEnabled;
    }

    /**
     * releaseToRefresh sets RELEASE_TO_REFRESH, which stays after a touch release, while
     * REFRESHING follows only from setRefreshing and setRefreshingWithOffset; either one blocks a
     * second programmatic refresh.
     */
    public final boolean isRefreshingOrReleasing() {
        return state == STATE_RELEASE_TO_REFRESH || state == STATE_REFRESHING;
    }

    public boolean isHeaderLayoutNormal() {
        return state == STATE_RESET;
    }

    /**
     * We need to intercept the touch events. This is because children views
     * can steal the events from us when we want to pull.
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            // When a header exists, releaseToRefresh clears pullToRefreshEnabled, so during a
            // refresh the layout does not intercept and the reset at the end of this method is not
            // reached.
            if (!pullToRefreshEnabled) { //如果不允许下拉刷新直接返回
                return false;
            }
            if (!touchEnabled) { //如果触摸不可用直接返回
                return false;
            }
            final int action = event.getAction() & MotionEvent.ACTION_MASK;
            // 多指抬起或取消时直接拦截
            if (event.getPointerCount() > 1 && (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP)) {
                // An up or cancel with more than one pointer is claimed here, before the drag flag
                // is cleared below.
                return true;
            }
            // The end of a single-pointer gesture clears the drag and leaves the event to the
            // child.
            if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                this.beingDragged = false;
                return false;
            }
            switch (action) {
                case MotionEvent.ACTION_MOVE: {
                    // Pulls are considered only while the subclass reports the content at an edge.
                    if (isReadyForPull()) {
                        final float y = event.getY(), x = event.getX();
                        final float diff, oppositeDiff, absDiff;

                        diff = y - initialMotionY;
                        absDiff = Math.abs(diff);
                        oppositeDiff = Math.abs(x - initialMotionX);

                        // The scroll distance has to be greater than the touch slop
                        // before we intercept, so that the View's
                        // which handle LongClick aren't affected
                        if (absDiff > touchSlop && absDiff > oppositeDiff) {
                            // The sign of diff picks the direction; e.g. with a touch slop of 16,
                            // a move of dy=+20, dx=5 passes the checks and starts a pull from the
                            // start if the content is at its top, while dy=-20 can only start a
                            // pull from the end. onPullEnd requires onPullStart to be false, so
                            // the two never both hold.
                            boolean onPullStart = (mode == MODE_PULL_FROM_START || mode == MODE_BOTH) && diff >= 0.0001f
                                    && isReadyForPullStart();
                            boolean onPullEnd = !onPullStart && (mode == MODE_PULL_FROM_END || mode == MODE_BOTH) && diff <= 0.0001f
                                    && isReadyForPullEnd();

                            if (onPullStart || onPullEnd) {
                                // Moving the origin here makes the pull begin at this point
                                // instead of jumping by the slop distance.
                                initialMotionY = y;
                                // We got a valid drag, so return true for
                                // the onTouch to handle the pull event
                                beingDragged = true;
                                // Only pulls from the start notify onPulled.
                                if (onPullStart && onRefreshStateListener != null) {
                                    onRefreshStateListener.onPulled();
                                }
                                if (mode == MODE_BOTH) {
                                    // Set the current mode to the pull direction
                                    mCurrentMode = onPullStart ? MODE_PULL_FROM_START : MODE_PULL_FROM_END;
                                }
                            }
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_DOWN: {
                    // Down is recorded only while the content is at a pull edge, and the header is
                    // prepared on each such down.
                    if (isReadyForPull()) {
                        initialMotionY = event.getY();
                        initialMotionX = event.getX();
                        beingDragged = false;
                        headerLayout.prepareForPull();
                    }
                    break;
                }
            }
            // Every event that leaves no drag running clears refreshStartTime and, through
            // scheduleResetState, resets a state that is not already reset at once.
            if (!beingDragged) {
                refreshStartTime = 0; //reset
                scheduleResetState(false);
            }

            return beingDragged;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        try {
            if (!touchEnabled) { //如果不允许触摸事件则直接返回
                return false;
            }
            if (!pullToRefreshEnabled) { //如果下拉刷新被禁用了直接返回
                return false;
            }
            // A down that starts on a screen edge is left alone.
            if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
                return false;
            }
            final int action = event.getAction() & MotionEvent.ACTION_MASK;
            switch (action) {

                case MotionEvent.ACTION_POINTER_UP: { // 多点触控中有手指抬起时
                    // When a finger is added or lifted, the origin moves to the y of pointer index
                    // 0, which is what getY returns, so the next move does not jump.
                    initialMotionY = event.getY();
                    return false;
                }
                case MotionEvent.ACTION_POINTER_DOWN: { // 多点触控中多根手指按下时
                    initialMotionY = event.getY();
                    return false;
                }
                case MotionEvent.ACTION_DOWN: {
                    // Claiming the down at an edge keeps the following moves coming to this view.
                    if (isReadyForPull()) {
                        initialMotionY = event.getY();
                        return true;
                    }
                    return false;
                }

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {

                    if (beingDragged) {
                        beingDragged = false;

                        if (onRefreshStateListener != null) {
                            onRefreshStateListener.onReleased();
                        }
                        // PULL_TO_REFRESH here means the pull went past the release distance; the
                        // release then scrolls to the full header height and fires onRefresh,
                        // while a shorter pull or a missing listener just scrolls back to 0.
                        if (state == STATE_PULL_TO_REFRESH && onRefreshListener != null) {
                            releaseToRefresh(true, headerHeight);
                            onRefreshListener.onRefresh();
                        } else {
                            smoothScrollTo(0);
                        }
                        return true;
                    }
                    return false;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (beingDragged) {
                        final float y = event.getY();
                        // Both directions store the same signed delta; updatePullOffset applies
                        // the sign for each mode.
                        int currentMode = mCurrentMode;
                        switch (currentMode) {
                            case MODE_PULL_FROM_START:
                                pullOffset = y - initialMotionY;
                                break;
                            case MODE_PULL_FROM_END:
                                pullOffset = y - initialMotionY;
                                break;
                        }
                        updatePullOffset();
                        // Moving the origin after each move keeps pullOffset per event, so the
                        // scroll accumulates in getScrollY and is not recomputed from the down
                        // point.
                        this.initialMotionY = y;

                        return true;
                    }
                    return false;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Millisecond start of the current refresh, recorded by releaseToRefresh;
     * onInterceptTouchEvent sets it to 0 whenever no drag is in progress.
     */
    long refreshStartTime;

    public final void animateResetToDefault() {
        animateReset(false);
    }

    /**
     * Eases the header's pull progress from 1 to 0 over 150 ms, then the end listener runs
     * scheduleResetState with clearSyn.
     */
    public final void animateReset(final boolean clearSyn) {
        ValueAnimator animator = new ValueAnimator();
        animator.setDuration(150);
        animator.setFloatValues(1, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                getHeaderLayoutOf(PullToRefreshAnimationBase.this).setPullProgress(value, true);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                resetAfterAnimation(PullToRefreshAnimationBase.this, clearSyn);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    public void setBeingDragged(boolean beingDragged) {
        this.beingDragged = beingDragged;
    }

    public void setCompleteText(String completeText) {
        if (headerLayout != null) {
            headerLayout.setCompleteText(completeText);
        }
    }

    public void setCurrentMode(int mCurrentMode) {
        this.mCurrentMode = mCurrentMode;
    }

    public final void setDisableScrollingWhileRefreshing(boolean disableScrollingWhileRefreshing) {
        this.disableScrollingWhileRefreshing = disableScrollingWhileRefreshing;
    }

    public void setFriction(float f) {
        this.friction = f;
    }

    private boolean ignoreComplete = false;

    public void setIgnoreComplete(boolean ignoreComplete) {
        this.ignoreComplete = ignoreComplete;
    }

    @Override
    public void setLongClickable(boolean longClickable) {
        getRefreshableView().setLongClickable(longClickable);
    }

    /**
     * Only the fields change; the header, footer and padding that init built for the constructor
     * mode stay as they were.
     */
    public void setMode(int mode) {
        this.mode = mode;
        this.mCurrentMode = mode;
    }

    public final void setOnRefreshListener(PullToRefreshBase.OnPullRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public final void setOnRefreshStateListener(OnRefreshStateListener clzz) {
        this.onRefreshStateListener = clzz;
    }

    @Deprecated
    public void setPullLabel(String pullLabel) {
        if (headerLayout != null) {
            headerLayout.setPullLabel(pullLabel);
        }
        if (footerLayout != null) {
            footerLayout.setPullLabel(pullLabel);
        }
    }

    public final void setPullToRefreshEnabled(boolean enable) {
        pullToRefreshEnabled = enable;
    }

    /**
     * Ignored while already releasing or refreshing. Unlike a touch release, this does not call
     * the refresh listener, and it leaves state at REFRESHING.
     */
    public final void setRefreshing(boolean doScroll) {
        if (!isRefreshingOrReleasing()) {
            releaseToRefresh(doScroll, headerHeight);
            state = STATE_REFRESHING;
        }
    }

    @Deprecated
    public void setRefreshingLabel(String refreshingLabel) {
        if (headerLayout != null) {
            headerLayout.setRefreshingLabel(refreshingLabel);
        }
        if (footerLayout != null) {
            footerLayout.setRefreshingLabel(refreshingLabel);
        }
    }

    @Deprecated
    public void setReleaseLabel(String releaseLabel) {
        if (headerLayout != null) {
            headerLayout.setReleaseLabel(releaseLabel);
        }
        if (footerLayout != null) {
            footerLayout.setReleaseLabel(releaseLabel);
        }
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnabled = touchEnable;
    }

    protected void updatePullOffset() {
        int newScrollValue = getScrollY();
        switch (mCurrentMode) {
            case MODE_PULL_FROM_END: //底部往上拉动, pullOffset是负数
                // Adds the friction-scaled delta to the current scroll and clamps the result to
                // 0..getScrollMaxHeight; the int conversion truncates toward zero, e.g. a -5px
                // move with friction 2 gives -2.
                newScrollValue = getScrollY() + Float.valueOf(pullOffset / friction).intValue();
                if (newScrollValue > headerLayout.getScrollMaxHeight()) {
                    newScrollValue = headerLayout.getScrollMaxHeight();
                } else if (newScrollValue < 0) {
                    newScrollValue = 0;
                }
                break;
            case MODE_PULL_FROM_START: //头部往下拉动, pullOffset是正数
                // Subtracts the scaled delta, so a 40px downward move with friction 2 lowers
                // scrollY by 20 and shows 20px more header; the nested check sets positive results
                // back to 0, and nothing here sets a lower bound.
                newScrollValue = getScrollY() - Float.valueOf(pullOffset / friction).intValue();
                if (newScrollValue >= -headerLayout.getScrollMaxHeight()) {
                    if (newScrollValue > 0) {
                        newScrollValue = 0;
                    }
                }
                break;
        }
        // delta is used only in setHeaderScroll's log line.
        setHeaderScroll(newScrollValue, newScrollValue - getScrollY());

        if (mCurrentMode == MODE_PULL_FROM_END) {
            if (newScrollValue != 0) {
                // A footer pull switches to PULL_TO_REFRESH when it passes headerHeight or the
                // header's switch height, and back to RESET once it is within the switch height
                // again; the footer labels follow.
                if (state == STATE_RESET && (headerHeight < Math.abs(newScrollValue) || Math.abs(newScrollValue) > headerLayout.getScrollSwitchHeight())) { //底部往上滑动超过临界值时切换文案
                    state = STATE_PULL_TO_REFRESH;
                    if (footerLayout != null) {
                        footerLayout.showReleaseToRefresh();
                    }
                } else if (state == STATE_PULL_TO_REFRESH && headerLayout.getScrollSwitchHeight() >= Math.abs(newScrollValue)) { //底部往下滑动时召回文案
                    state = STATE_RESET;
                    if (footerLayout != null) {
                        footerLayout.showPullToRefresh();
                    }
                }
            }
        } else {
            // A zero scroll changes no state. Passing getReleaseDistance enters PULL_TO_REFRESH
            // with the release label, and coming back to that distance or under it returns to
            // RESET; e.g. with a release distance of 100, a scroll of -101 switches and -100
            // switches back.
            if (newScrollValue != 0) {
                if (state == STATE_RESET && Math.abs(newScrollValue) > headerLayout.getReleaseDistance()) { //头部往下拉
                    state = STATE_PULL_TO_REFRESH;
                    headerLayout.showReleaseToRefresh();
                } else if (state == STATE_PULL_TO_REFRESH && headerLayout.getReleaseDistance() >= Math.abs(newScrollValue)) {
                    state = STATE_RESET;
                    headerLayout.showPullToRefresh();
                }
            }
        }

    }

    /**
     * Call after the header's content changes size; only the header is remeasured, and in
     * MODE_PULL_FROM_START the top padding is set 5px further up than init sets it.
     */
    public void updateHeaderHeight() {
        measureView(headerLayout);
        headerHeight= headerLayout.getMeasuredHeight();
        if(mode != MODE_PULL_FROM_END){
            if(mode == MODE_BOTH){
                setPadding(0, -headerHeight, 0, -headerHeight);
            }else{
                setPadding(0, -headerHeight-5, 0, 0);
            }
        }else{
            setPadding(0, 0, 0, -headerHeight );
        }
    }

    /**
     * Actions a Reset State
     */
    protected void onReset() {
        state = STATE_RESET;

        beingDragged = false;

        if (headerLayout != null) {
            if (isIgnoreComplete()) {
                if (headerLayout instanceof AnimationLoadingLayout) {
                    ((AnimationLoadingLayout) headerLayout).resetWithoutComplete();
                } else {
                    headerLayout.reset();
                }
            } else {
                headerLayout.reset();
            }
        }

        if (footerLayout != null) {
            footerLayout.reset();
        }
        // The running scroll is stopped so it cannot keep moving the layout while the header
        // resets.
        if(smoothScrollRunnable !=null){
            smoothScrollRunnable.stop();
        }
        // Without ignoreComplete, the scroll to 0 waits for the header's loading-text dismiss
        // delay plus its complete-text duration (500 ms with no header); with ignoreComplete it
        // starts at once.
        if(isIgnoreComplete()){
            smoothScrollTo(0);
        }else{
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(0);
                }
            }, headerLayout != null ? headerLayout.getLoadingTextDissmissDelay() + headerLayout.getShowCompleteTextDuration() : 500);
        }

    }

    protected final void setHeaderScroll(int y, int delta) {
         try {
             headerLayout.onHeaderScroll(y);
             // Below the full header height the header shrinks to its visible part; e.g.
             // headerHeight 120 and y -30 give height 30, top margin 90 and top padding -45. At 0,
             // or at the full height or more, it returns to wrap content with no margin or
             // padding.
             if (Math.abs(y) < headerHeight && y != 0) {
                 LayoutParams layoutParams = (LayoutParams) headerLayout.getLayoutParams();
                 layoutParams.height = Math.abs(y);
                 int topMargin = layoutParams.topMargin = headerHeight - Math.abs(y);
                 headerLayout.setPadding(0, -(topMargin)/2, 0, 0);
                 headerLayout.setLayoutParams(layoutParams);
             } else {
                 LayoutParams layoutParams = (LayoutParams) headerLayout.getLayoutParams();
                 layoutParams.height = LayoutParams.WRAP_CONTENT;
                 layoutParams.topMargin = 0;
                 headerLayout.setPadding(0, 0, 0, 0);
                 headerLayout.setLayoutParams(layoutParams);
             }
             // scrollTo moves the whole layout; a negative y shows the header above the content.
             scrollTo(0, y);
             int absY = Math.abs(y);
             // Opacity grows with the visible part, e.g. 30 of 120 gives 0.25, and is 1 beyond the
             // full height.
             headerLayout.setAlpha(absY <= headerHeight ? absY / (headerHeight * 1.0F) : 1F);
             if (absY > headerHeight) {
                 float pullProgress;
                 // Past the full height, progress runs linearly over the next third; with
                 // headerHeight 120, y -140 gives (140-120)/40 = 0.5 and a translation of -10.
                 // From 160 on, progress stays 1 and the distance beyond that, divided by 80dp in
                 // pixels, sets the rotation start.
                 if (absY <= headerHeight * 4F / 3) {
                     pullProgress = (absY - headerHeight) / (headerHeight * 1F / 3F);
                 } else {
                     pullProgress = 1;
                 }
                 headerLayout.setPullProgress(pullProgress, true);
                 headerLayout.setTranslationY(-(absY - headerHeight) / 2);
                 if (pullProgress >= 1) {
                     headerLayout.setRotationStart((absY - headerHeight * 4F / 3) / DensityUtilsKt.dpToPx(80.0F));
                 }
             } else {
                 headerLayout.setPullProgress(0, true);
                 headerLayout.setTranslationY(0);
             }

             Logger2.i(TAG, "setHeaderScroll y:"+y+"==>height:"+headerHeight +"==>delta:"+delta);
         }catch(Exception e){
             e.printStackTrace();
         }
    }

    /**
     * 手动刷新触发 并且不触发请求 只回调
     */
    public final void startRefreshing() {
        // Forces the start direction so releaseToRefresh scrolls to a negative offset that shows
        // the header; no refresh listener is called.
        setCurrentMode(MODE_PULL_FROM_START);
        setRefreshing(true);
    }

    /**
     * 触发刷新
     *
     * @param doScroll true:有偏移量 设置头部高度 false:没有偏移量 返回头部也不关闭
     */
    public final void setRefreshingWithOffset(boolean doScroll, int offset) {
        // Same as setRefreshing but scrolls to the given offset instead of headerHeight.
        if (!isRefreshingOrReleasing()) {
            releaseToRefresh(doScroll, offset);
            state = STATE_REFRESHING;
        }
    }

    public void releaseToRefresh(boolean doScroll, int offset) {
        state = STATE_RELEASE_TO_REFRESH;

        if (headerLayout != null) {
            // Pulling stays off until the header's finish callback from init turns it back on.
            setPullToRefreshEnabled(false); //正在刷新的时候不允许重复刷新
            headerLayout.showRefreshing();
            headerLayout.updateState();
        }
        if (footerLayout != null) {
            footerLayout.showRefreshing();
            footerLayout.updateState();
        }

        // scheduleResetState uses this start time for its minimum display checks.
        refreshStartTime = System.currentTimeMillis(); //记录刷新开始时间

        if (doScroll) {
            // delay holds the scroll target: -offset for a start pull, e.g. 120 gives -120, and
            // +offset otherwise.
            int delay = (mCurrentMode == MODE_PULL_FROM_START ? -1 : 1) * offset;
            smoothScrollTo(delay);
        }
    }

    /**
     * Subclass hooks: init creates the optional extra header view (null for none) and the content
     * view once, and the two readiness checks gate every pull.
     */
    protected abstract View createHeaderView(Context context);

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public interface ScrollFinishListener {
        void onFinish2();
    }

    public interface OnRefreshCallback {
        void onRefresh();
    }

    /**
     * onPulled is called when a drag from the start is claimed, and onReleased when a claimed drag
     * ends.
     */
    @MainThread
    public interface OnRefreshStateListener {
        void onPulled();

        void onReleased();

        void onPullProgress(int state, float progress);
    }
    /**
     * Measured loading-layout height; it sets the padding, the refresh scroll target and the
     * header scaling in setHeaderScroll.
     */
    private int headerHeight;
    private int touchSlop;
    // SmoothScrollRunnable
    final class SmoothScrollRunnable implements Runnable {
        /**
         * Animates scrollY from scrollFromY to scrollToY over 200 ms in frames about 16 ms apart,
         * through setHeaderScroll; the first run only records the start time.
         */
        static final int ANIMATION_DURATION = 200;//mil
        static final int FRAME_DELAY = 16;
        private final Interpolator interpolator;
        private final int scrollFromY;
        private final int scrollToY;
        private final Handler handler;
        private boolean continueRunning = true;
        /**
         * startTime -1 marks the first run; currentY -1 is what gets compared with the target
         * before any frame has moved the layout.
         */
        private long startTime = -1;
        private int currentY = -1;

        public SmoothScrollRunnable(Handler handler, int fromY, int toY) {
            this.handler = handler;
            this.scrollFromY = fromY;
            this.scrollToY = toY;
            this.interpolator = new AccelerateDecelerateInterpolator();
        }

        /**
         * Clears the flag and removes pending frames from the handler.
         */
        public void stop() {
            this.continueRunning = false;
            this.handler.removeCallbacks(this);
        }

        @Override
        public void run() {

            /**
             * Only set mStartTime if this is the first time we're starting,
             * else actually calculate the Y delta
             */
            if (startTime == -1) {
                startTime = System.currentTimeMillis();
            } else {

                /**
                 * We do do all calculations in long to reduce software float
                 * calculations. We use 1000 as it gives us good accuracy and
                 * small rounding errors
                 */
                long normalizedTime = (1000 * (System.currentTimeMillis() - startTime)) / ANIMATION_DURATION;
                // Elapsed time is scaled to 0..1000; e.g. 100 ms in gives 500, the ease-in-out
                // curve gives 0.5, and from 0 to -120 deltaY is round(120*0.5)=60, so currentY is
                // -60. At 200 ms or later the interpolation is 1 and currentY equals the target.
                normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

                final int deltaY = Math.round((scrollFromY - scrollToY) * interpolator.getInterpolation(normalizedTime / 1000f));
                currentY = scrollFromY - deltaY;
                setHeaderScroll(currentY, deltaY);
                Logger2.i(TAG, "SmoothScrollRunnable currentY："+currentY + "==》deltaY:"+deltaY);
            }

            // If we're not at the target Y, keep going...
            if (continueRunning && scrollToY != currentY) {
                // When the runnable is stopped or at the target, no further frame is posted and
                // the header's updateState runs.
                handler.postDelayed(this, FRAME_DELAY);
            }else{
                PullToRefreshAnimationBase.getHeaderLayoutOf(PullToRefreshAnimationBase.this).updateState();
            }
        }
    }

}
