/*
 * A vertical LinearLayout that stacks an optional header, a wrapped content view supplied by
 * subclasses and an optional footer, and lets the user drag the whole layout to reveal the header
 * (or footer) and trigger a refresh. Touches first pass through onInterceptTouchEvent, which
 * decides from the page type, floor, first visible item and top/edge checks whether a vertical
 * drag may start. After that, onTouchEvent maps finger movement to a scroll offset through
 * updateScrollState and fires the refresh listener on release. The state, currentMode and
 * headerHeight fields are shared by these paths. Animated returns to rest go through
 * smoothScrollTo and ScrollRunnable on a single handler.
 */
package com.oblatia.framework.ui.widgets.pulltorefreshview;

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

import com.oblatia.framework.ui.R;
import com.oblatia.sdk.core.Logger2;

/**
 * 按页面类型和楼层判断能否拉动的下拉刷新控件
 */
public abstract class PullToRefreshBaseGoto<T extends View> extends LinearLayout {
    /**
     * Finger travel is divided by this, so a 200 px drag moves the layout 100 px.
     */
    final static float SCROLL_FACTOR = 2.0F;
    /**
     * States run RESET to PULL_TO_REFRESH while dragging past the header height, then
     * RELEASE_TO_REFRESH or REFRESHING once a refresh starts, and back to RESET through resetView.
     */
    final static int STATE_RESET = 0;
    final static int STATE_PULL_TO_REFRESH = 1;
    final static int STATE_RELEASE_TO_REFRESH = 2;
    final static int STATE_REFRESHING = 3;
    /**
     * Configured pull directions; MODE_BOTH sets up both header and footer, and the drag direction
     * then picks currentMode.
     */
    public final static int MODE_PULL_DOWN = 1;
    public final static int MODE_PULL_UP = 2;
    public final static int MODE_BOTH = 3;
    private static final String TAG = "PullToRefreshBaseGoto";
    /**
     * Wall-clock time when the refresh state was last entered; checkAndReset measures how long the
     * refresh indicator has been shown from this value, and zero makes any reset immediate.
     */
    long lastRefreshTime;
    T refreshableView;
    private OnRefreshListener refreshListener;
    private OnHeaderListener headerListener;
    private float lastMotionY;
    private float initialMotionY;
    private float initialMotionX;
    private boolean isBeingDragged = false;
    private int touchSlop;
    private int state = STATE_RESET;
    /**
     * Fixed direction setting, taken from the constructor or the XML mode attribute, that decides
     * which loading layouts exist.
     */
    private int mode = MODE_PULL_DOWN;
    /**
     * Direction of the current drag; it equals mode unless mode is MODE_BOTH, in which case it
     * stays 0 until a drag sets it to up or down.
     */
    private int currentMode;
    private LoadingLayout headerLayout;
    private LoadingLayout footerLayout;
    /**
     * Distance the layout must be scrolled to fully show the loading layout, also used as the
     * release threshold; with MODE_BOTH it holds the footer's measured height.
     */
    private int headerHeight;
    private boolean disableScrollingWhileRefreshing = true;
    private boolean pullToRefreshEnabled = true;
    /**
     * The animation in progress, kept so a new smoothScrollTo can cancel it and only one runnable
     * drives the scroll position.
     */
    private PullToRefreshBaseGoto<T>.ScrollRunnable currentScroll;
    /** Handler for scroll runnables. */
    private final Handler scrollHandler = new Handler();
    private Handler handler;
    /** 记录滑动的绝对距离 **/
    private float firstMotionY = 0;
    /**
     * Raw screen Y of the first move in a drag; zero means no move has been seen yet in this
     * gesture.
     */
    private float firstDestY = 0;
    private float destY = 0;
    /** 标识一次滑动事件中是否通知过外部滑动过 **/
    private boolean swipeNotified = true;

    public PullToRefreshBaseGoto(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBaseGoto(Context context, int mode) {
        super(context);
        this.mode = mode;
        init(context, null);
    }

    public PullToRefreshBaseGoto(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Static accessor that the delayed runnables in checkAndReset use to read the current state
     * when they run.
     */
    static int getState(PullToRefreshBaseGoto view) {
        return view.state;
    }

    /**
     * Constructor used to create the RefreshableView: {@link View} or
     * {@link AdapterView}
     *
     * @param context - The context to use
     * @param attrs - The attrs passed in, so they can be passed to the Refreshable view
     * @return The Refreshable View which is wrapped by this class
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * if (getType() == 1 && getFloor() == 1 && getFirstVisibleItem() == 0
     * && getIsTop()) 第一页一楼顶部再滑时才可下拉刷新<br>
     * else if(getType()==2&&getFirstVisibleItem()==0&&getIsTop())第二页顶部滑动才可下拉刷新<br>
     *
     * @return 页面类型
     */
    protected abstract int getType();

    /**
     *
     * @return当前界面的楼层ID
     */
    protected abstract int getFloor();

    /**
     *
     * @return第一可视项的位置ID
     */
    protected abstract int getFirstVisibleItem();

    /**
     *
     * @return 是否到达顶端
     */
    protected abstract boolean getIsTop();

    /**
     * 判断是否滑动到头部,即是否可以下拉刷新
     *
     * @return
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * 判断是否滑动到尾部,即是否可以上拉刷新
     *
     * @return
     */
    protected abstract boolean isReadyForPullEnd();

    /**
     * Whether the current mode allows pulling down
     *
     * @return true unless pulling up
     */
    public final boolean canPullDown() {
        // Also true while currentMode is still 0, before a MODE_BOTH drag has chosen a direction.
        return currentMode != MODE_PULL_UP;
    }

    /**
     * Whether scrolling is disabled while refreshing.
     *
     * @return disabled
     */
    public final boolean isDisableScrollingWhileRefreshing() {
        return disableScrollingWhileRefreshing;
    }

    /**
     * Whether Pull-To-Refresh is enabled
     *
     * @return enabled
     */
    public final boolean isPullToRefreshEnabled() {
        return pullToRefreshEnabled;
    }

    public final T getAdapterView() {
        return refreshableView;
    }

    protected final int getCurrentMode() {
        return currentMode;
    }

    protected final LoadingLayout getFooterLayout() {
        return footerLayout;
    }

    protected final int getHeaderHeight() {
        return headerHeight;
    }

    protected final LoadingLayout getHeaderLayout() {
        return headerLayout;
    }

    protected final int getMode() {
        return mode;
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    /**
     * @return Whether the Widget is currently in the "Refreshing" state
     */
    public final boolean isRefreshing() {
        // Counts RELEASE_TO_REFRESH as refreshing, because a release from a touch gesture leaves
        // the state there rather than at STATE_REFRESHING.
        return state == STATE_RELEASE_TO_REFRESH || state == STATE_REFRESHING;
    }

    /**
     * 刷新开始不足一秒（或半秒）时延迟复位，否则立即复位
     */
    public final void checkAndReset() {
        // Keeps the refresh indicator visible for a minimum time. With the default header, a
        // refresh that started 300 ms ago is reset after another 700 ms. Otherwise, anything under
        // 500 ms waits a flat 500 ms.
        long offset = System.currentTimeMillis() - lastRefreshTime;
        if (headerLayout instanceof RefreshLoadingLayout && offset < 1000) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The state is checked again when the delay ends, so a reset that already
                    // happened in between is not repeated.
                    if (PullToRefreshBaseGoto.getState(PullToRefreshBaseGoto.this) != STATE_RESET) {
                        resetView();
                    }
                }
            }, 1000 - offset);
        } else if (offset < 500) {
            // Unlike the branch above, this delay is not shortened by the time already elapsed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PullToRefreshBaseGoto.getState(PullToRefreshBaseGoto.this) != STATE_RESET) {
                        resetView();
                    }
                }
            }, 500);
        } else {
            // The minimum display time has passed, so the reset happens immediately if the view is
            // not already at rest.
            if (state != STATE_RESET) {
                resetView();
            }
        }
    }

    /**
     * 重置头部视图内容
     */
    public void resetHeader() {
        headerLayout.resetHeader();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            if (!pullToRefreshEnabled) {
                Logger2.infoLegacy("onInterceptTouchEvent false1");
                return false;
            }

            // While refreshing, every gesture is taken from the child, so the content cannot
            // scroll; this only applies when disableScrollingWhileRefreshing is set.
            if (isRefreshing() && disableScrollingWhileRefreshing) {
                Logger2.infoLegacy("onInterceptTouchEvent true 2");
                return true;
            }

            final int action = event.getAction();
            // The end of a gesture clears the drag flag; the release itself is handled in
            // onTouchEvent.
            if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                isBeingDragged = false;
                Logger2.infoLegacy("onInterceptTouchEvent false 3");
                return false;
            }

            // Once a drag has started, the rest of the gesture's events stay with this layout.
            if (action != MotionEvent.ACTION_DOWN && isBeingDragged) {
                Logger2.infoLegacy("onInterceptTouchEvent true 4");
                return true;
            }

            if (action == MotionEvent.ACTION_DOWN) {// 按下事件
                // The touch origin is recorded only when the content is at a pullable edge;
                // otherwise later moves are compared against the previous origin.
                if (isReadyForPull()) {
                    final float y = event.getY(), x = event.getX();
                    initialMotionX = x;
                    lastMotionY = initialMotionY = y;
                    isBeingDragged = false;
                }
            } else if (action == MotionEvent.ACTION_MOVE) {
                if (isReadyForPull()) {
                    final float y = event.getY(), x = event.getX();
                    // lastMotionY only changes when a drag starts, so this is the distance from
                    // the recorded down point, not from the previous move.
                    final float diff = y - lastMotionY;
                    float diffY = Math.abs(diff);
                    float diffX = Math.abs(x - initialMotionX);
                    Logger2.infoLegacy("getType()---->" + getType() + "-->getFirstVisibleItem():" + getFirstVisibleItem() + "-->getIsTop:" + getIsTop());
                    // Type 1 pages allow pulling only on floor 1, with the first item visible and
                    // at the top; type 2 pages below skip the floor check.
                    if (getType() == 1 && getFloor() == 1 && getFirstVisibleItem() == 0
                            && getIsTop()) {
                        // 第一页第一楼再滑动才可以下拉刷新
                        if (diffY > touchSlop && diffY > diffX) {
                            // A drag starts only when vertical travel exceeds the touch slop and
                            // the horizontal travel; for example, with a slop of 8, a move of 20
                            // down and 5 across starts a pull-down. A positive diff selects the
                            // header, and a zero or negative diff selects the footer.
                            if ((mode == MODE_PULL_DOWN || mode == MODE_BOTH) && diff >= 0.0001f && isReadyForPullStart()) {
                                lastMotionY = y;
                                isBeingDragged = true;
                                if (mode == MODE_BOTH) {
                                    currentMode = MODE_PULL_DOWN;
                                }
                            } else if ((mode == MODE_PULL_UP || mode == MODE_BOTH) && diff <= 0.0001f && isReadyForPullEnd()) {
                                // Moving lastMotionY to the current point means later offsets are
                                // measured from where the drag was recognised.
                                lastMotionY = y;
                                isBeingDragged = true;
                                if (mode == MODE_BOTH) {
                                    currentMode = MODE_PULL_UP;
                                }
                            }
                        }
                    } else if (getType() == 2 && getFirstVisibleItem() == 0
                            && getIsTop()) {
                        // 第二页直接滑动到顶部再滑动即可下拉刷新
                        if (diffY > touchSlop && diffY > diffX) {
                            // Same direction choice as the type 1 branch, but with no floor
                            // requirement.
                            if ((mode == MODE_PULL_DOWN || mode == MODE_BOTH) && diff >= 0.0001f && isReadyForPullStart()) {
                                lastMotionY = y;
                                isBeingDragged = true;
                                if (mode == MODE_BOTH) {
                                    currentMode = MODE_PULL_DOWN;
                                }
                            } else if ((mode == MODE_PULL_UP || mode == MODE_BOTH) && diff <= 0.0001f && isReadyForPullEnd()) {
                                lastMotionY = y;
                                isBeingDragged = true;
                                if (mode == MODE_BOTH) {
                                    currentMode = MODE_PULL_UP;
                                }
                            }
                        }
                    } else {
                        // Any other page type or position cancels a drag that might otherwise
                        // start.
                        isBeingDragged = false;
                    }
                } else {
                    Logger2.infoLegacy("isReadyForPull false");
                }
            }
            Logger2.infoLegacy("isBeingDragged---->" + isBeingDragged);
            // Whenever no drag is active, lastRefreshTime is cleared so checkAndReset sees a huge
            // elapsed time and resets at once. This snaps back a stale header, including one from
            // a refresh still in progress when scrolling is not disabled.
            if (!isBeingDragged) {
                lastRefreshTime = 0;
                checkAndReset();
            }
            return isBeingDragged;
        } catch (Exception e) {
            // Exceptions while deciding are swallowed, and the event is left to the child.
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Handles the events this layout has intercepted or that the child did not consume,
        // turning vertical movement into scroll offsets and the release into a refresh or a return
        // to rest.
        try {
            if (!pullToRefreshEnabled) {
                Logger2.infoLegacy("onTouchEvent return true1");
                return false;
            }

            if (isRefreshing() && disableScrollingWhileRefreshing) {
                Logger2.infoLegacy("onTouchEvent return true2");
                return true;
            }

            // A down event that starts on a screen edge is not handled here.
            if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
                Logger2.infoLegacy("onTouchEvent return false 3");
                return false;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Clears the per-gesture swipe tracking so the next gesture can notify the
                    // header listener again.
                    swipeNotified = true;

                    firstMotionY = 0;
                    destY = 0;
                    firstDestY = 0;

                    if (isBeingDragged) {
                        isBeingDragged = false;
                        // Reaching STATE_PULL_TO_REFRESH means the drag passed headerHeight. The
                        // view enters the refresh state, scrolls to hold the loading layout
                        // visible, and then calls the listener. Without a listener, it falls
                        // through to scrolling back.
                        if (state == STATE_PULL_TO_REFRESH && refreshListener != null) {
                            setRefreshingInternal(true);
                            refreshListener.onRefresh();
                        } else {
                            // A release before the threshold, or with no listener, animates back
                            // to the resting position.
                            smoothScrollTo(0);
                        }
                        return true;
                    }
                    return false;
                case MotionEvent.ACTION_DOWN:
                    // Claims the gesture only when the content is at a pullable edge, recording
                    // the same origin fields as the intercept path.
                    if (isReadyForPull()) {
                        final float initialMotionY = event.getY();
                        lastMotionY = this.initialMotionY = initialMotionY;
                        Logger2.infoLegacy("onTouchEvent ACTION_DOWN return true 4");
                        return true;
                    }
                    return false;
                case MotionEvent.ACTION_MOVE:
                    if (isBeingDragged) {
                        final float initialMotionY = event.getY();
                        lastMotionY = initialMotionY;
                        // onDrag fires on every move of an active drag, as long as the touch Y
                        // within the view is positive.
                        if (headerListener != null && lastMotionY > 0) {
                            headerListener.onDrag();
                        }

                        // The first move only stores the reference raw Y; swipe direction is
                        // judged on later moves against this fixed point.
                        if (firstDestY == 0) {
                            firstDestY = event.getRawY();
                        } else {
                            destY = event.getRawY();
                            float diff = destY - firstDestY;
                            Logger2.infoLegacy("------->onTouchEvent ACTION_MOVE  滑动偏移:" + diff + "->mDestY:-->" + destY + "-->mFirstDestY:" + firstDestY);
                            if (headerListener != null) {
                                // Swipes are judged against a ±10 px dead zone. An upward swipe
                                // only clears swipeNotified without calling the listener. A
                                // downward swipe calls onSlideDown, and only if no swipe was
                                // already detected in this gesture.
                                if (diff < -10 && swipeNotified) { // 往上滑
                                    Logger2.infoLegacy("------->往上滑");
                                    swipeNotified = false;
                                }
                                if (diff > 10 && swipeNotified) { // 往下滑
                                    Logger2.infoLegacy("------->往下滑:" + firstMotionY);
                                    headerListener.onSlideDown();
                                    swipeNotified = false;
                                }
                            }
                        }
                        // Applies the new scroll offset and possibly switches between the pull and
                        // release states.
                        updateScrollState();
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 重置头部还原状态
     */
    protected void resetView() {
        // Returns both loading layouts to their idle look immediately. The scroll back to 0 is
        // posted 100 ms later on a fresh Handler, separate from scrollHandler, so a smoothScrollTo
        // issued in between is cancelled and replaced by it.
        state = STATE_RESET;
        isBeingDragged = false;
        if (headerLayout != null) {
            headerLayout.reset();
        }
        if (footerLayout != null) {
            footerLayout.reset();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0);
            }
        }, 100);
    }

    public final void refresh() {
        setRefreshing(true);
    }

    /**
     * Used internally for adding view. Need because we override addView to
     * pass-through to the Refreshable View
     */
    protected void addRefreshableView(Context context, T refreshableView) {
        // Zero height with weight 1 makes the content fill whatever height is left after the
        // header and footer.
        addView(refreshableView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
    }

    protected final void smoothScrollTo(int y) {
        // Stops any running animation first, so two runnables never fight over the scroll
        // position.
        if (null != currentScroll) {
            currentScroll.cancel();
        }

        // No animation is created when the layout is already at the target.
        if (this.getScrollY() != y) {
            currentScroll = new ScrollRunnable(scrollHandler, this.getScrollY(), y);
            scrollHandler.post(currentScroll);
        }
    }

    /**
     * Set whether scrolling should be disabled while refreshing.
     *
     * @param disable - Whether it should disable
     */
    public final void setDisableScrollingWhileRefreshing(boolean disable) {
        disableScrollingWhileRefreshing = disable;
    }

    protected final void setHeaderScroll(int value) {
        // Negative values scroll the content down and reveal the header above it; positive values
        // reveal the footer below.
        scrollTo(0, value);
    }

    @Override
    public void setLongClickable(boolean longClickable) {
        // Long-click behaviour is set on the wrapped content view instead of on this layout.
        getRefreshableView().setLongClickable(longClickable);
    }

    public void setOnHeaderListner(OnHeaderListener headerListener) {
        this.headerListener = headerListener;
    }

    /**
     * Set OnRefreshListener for the Widget
     *
     * @param listener - Listener called when a pull is released to refresh
     */
    public final void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setPullLabel(String pullLabel) {
        if (headerLayout != null) {
            headerLayout.setPullLabel(pullLabel);
        }
        if (footerLayout != null) {
            footerLayout.setPullLabel(pullLabel);
        }
    }

    /**
     * Whether Pull-To-Refresh should be used
     *
     * @param enable
     */
    public final void setPullToRefreshEnabled(boolean enable) {
        pullToRefreshEnabled = enable;
    }

    /**
     * Puts the widget into the refreshing state if it is not refreshing yet.
     */
    public final void setRefreshing(boolean doScroll) {
        // Calls with a refresh already active are ignored. The state is forced to STATE_REFRESHING
        // after setRefreshingInternal, because that method itself leaves it at RELEASE_TO_REFRESH.
        if (!isRefreshing()) {
            setRefreshingInternal(doScroll);
            state = STATE_REFRESHING;
        }
    }

    public void setRefreshingInternal(boolean doScroll) {
        // Both loading layouts switch to their refreshing look, and the time is stamped for
        // checkAndReset's minimum display time.
        state = STATE_RELEASE_TO_REFRESH;
        if (headerLayout != null) {
            headerLayout.refreshing();
        }
        if (footerLayout != null) {
            footerLayout.refreshing();
        }
        lastRefreshTime = System.currentTimeMillis();
        if (doScroll) {
            // Only MODE_PULL_DOWN scrolls up to reveal the header; any other currentMode,
            // including 0 before a MODE_BOTH drag, scrolls to +headerHeight toward the footer.
            smoothScrollTo(currentMode == MODE_PULL_DOWN ? -headerHeight : headerHeight);
        }
    }

    /**
     * Set Text to show when the Widget is being Refreshed.
     * This will set the text for both header and footer.
     *
     * @param refreshingLabel
     */
    public void setRefreshingLabel(String refreshingLabel) {
        if (headerLayout != null) {
            headerLayout.setRefreshingLabel(refreshingLabel);
        }
        if (footerLayout != null) {
            footerLayout.setRefreshingLabel(refreshingLabel);
        }
    }

    /**
     * Set Text to show when the Widget is being pulled, and will refresh when
     * released. This will set the text for both header and footer.
     *
     * @param releaseLabel
     */
    public void setReleaseLabel(String releaseLabel) {
        if (headerLayout != null) {
            headerLayout.setReleaseLabel(releaseLabel);
        }
        if (footerLayout != null) {
            footerLayout.setReleaseLabel(releaseLabel);
        }
    }

    /**
     * 初始化
     *
     * @param context
     * @param attrs
     */
    private void init(Context context, AttributeSet attrs) {
        // Builds the layout in a fixed order: read the mode, add the content view, then insert the
        // header at index 0 and append the footer. Each loading layout must be measured right
        // after it is added, because headerHeight is needed for the padding at the end.
        setOrientation(LinearLayout.VERTICAL);
        touchSlop = ViewConfiguration.getTouchSlop();
        // Styleables from XML
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        // The XML attribute overrides a mode passed to the constructor, because this runs after
        // the constructor sets mode.
        if (a.hasValue(R.styleable.PullToRefresh_mode)) {
            mode = a.getInteger(R.styleable.PullToRefresh_mode, MODE_PULL_DOWN);
        }

        // Subclasses build their content view here, during the superclass constructor, so their
        // own field initialisers have not run yet.
        refreshableView = createRefreshableView(context, attrs);
        addRefreshableView(context, refreshableView);

        String pullLabel = context.getString(R.string.pull_to_refresh_pull_label);
        String refreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
        String refreshRelease = context.getString(R.string.pull_to_refresh_release_label);

        if (mode == MODE_PULL_DOWN || mode == MODE_BOTH) {
            headerLayout = new RefreshLoadingLayout(context, MODE_PULL_DOWN, refreshRelease, pullLabel,
                    refreshingLabel);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The slight negative margin pulls the content up over the header's bottom edge.
            lp.bottomMargin = -2;
            addView(headerLayout, 0, lp);
            // Measured immediately, before any layout pass, so its height is known within the
            // constructor.
            measureView(headerLayout);
            headerHeight = headerLayout.getMeasuredHeight();
        }

        if (mode == MODE_PULL_UP || mode == MODE_BOTH) {
            footerLayout = new RefreshLoadingLayout(context, MODE_PULL_UP, refreshRelease, pullLabel,
                    refreshingLabel);
            addView(footerLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            measureView(footerLayout);
            // With MODE_BOTH this replaces the header's height, so one value governs both
            // directions.
            headerHeight = footerLayout.getMeasuredHeight();
        }

        // Styleables from XML
        if (a.hasValue(R.styleable.PullToRefresh_headerTextColor)) {
            final int color = a.getColor(R.styleable.PullToRefresh_headerTextColor, Color.BLACK);
            if (headerLayout != null) {
                headerLayout.setTextColor(color);
            }
            if (footerLayout != null) {
                footerLayout.setTextColor(color);
            }
        }
        a.recycle();
        switch (mode) {
            case MODE_PULL_UP:
                // Negative padding equal to headerHeight pushes the loading layouts outside the
                // visible area until the layout is scrolled.
                setPadding(0, 0, 0, -headerHeight);
                break;
            case MODE_BOTH:
                setPadding(0, -headerHeight, 0, -headerHeight);
                break;
            case MODE_PULL_DOWN:
            default:
                setPadding(0, -headerHeight, 0, 0);
                break;
        }
        // MODE_BOTH leaves currentMode at 0 until onInterceptTouchEvent picks a direction.
        if (mode != MODE_BOTH) {
            currentMode = mode;
        }
    }

    /**
     * 判断是否可以下拉刷新或上拉加载
     */
    private boolean isReadyForPull() {
        // The content is ready when it sits at the edge matching the configured mode; MODE_BOTH
        // accepts either edge, and unknown modes are never ready.
        switch (mode) {
            case MODE_PULL_DOWN:
                return isReadyForPullStart();
            case MODE_PULL_UP:
                return isReadyForPullEnd();
            case MODE_BOTH:
                return isReadyForPullEnd() || isReadyForPullStart();
            default:
                break;
        }
        return false;
    }

    /**
     * Measures a child before the parent has a size. A positive fixed height is measured exactly,
     * and anything else is measured unconstrained so the child reports its natural height.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Maps the finger travel since the origin to a scroll offset, clamped to one direction. For a
     * pull-down from y=100 to y=300, the difference of -200 gives an offset of -100, which reveals
     * 100 px of header. With an 80 px headerHeight, this crosses into STATE_PULL_TO_REFRESH. The
     * return value is not used by onTouchEvent.
     */
    private boolean updateScrollState() {
        int scroll = this.getScrollY();
        int offset;

        if (currentMode == MODE_PULL_UP) {
            offset = Math.round(Math.max(initialMotionY - lastMotionY, 0) / SCROLL_FACTOR);
        } else {
            offset = Math.round(Math.min(initialMotionY - lastMotionY, 0) / SCROLL_FACTOR);
        }

        setHeaderScroll(offset);

        if (offset != 0) {
            // Crossing the threshold only changes state once. The loading layout then shows its
            // release prompt through releaseToRefresh.
            if (state == STATE_RESET && headerHeight < Math.abs(offset)) {
                state = STATE_PULL_TO_REFRESH;

                switch (currentMode) {
                    case MODE_PULL_UP:
                        footerLayout.releaseToRefresh();
                        break;
                    case MODE_PULL_DOWN:
                        headerLayout.releaseToRefresh();
                        break;
                }

                return true;
            } else if (state == STATE_PULL_TO_REFRESH && headerHeight >= Math.abs(offset)) {
                // Dragging back within headerHeight returns to STATE_RESET and restores the pull
                // prompt.
                state = STATE_RESET;

                switch (currentMode) {
                    case MODE_PULL_UP:
                        footerLayout.pullToRefresh();
                        break;
                    case MODE_PULL_DOWN:
                        headerLayout.pullToRefresh();
                        break;
                }
                return true;
            }
        }
        // Reports whether the offset moved from the scroll position read before setHeaderScroll.
        return scroll != offset;
    }

    public interface OnPullEventListener {
        public void onPullEvent();
    }

    /**
     * 拉动监听
     *
     */
    public interface OnHeaderListener {
        /**
         * onSlideDown fires once per gesture on a downward swipe of more than 10 px. onDrag fires
         * on every move of an active drag.
         */
        public void onSlideDown();

        public void onDrag();
    }

    /**
     * 刷新监听
     *
     */
    public interface OnRefreshListener {
        public void onRefresh();
    }

    /**
     * Animates the scroll from fromY to toY over ANIMATION_DURATION ms, reposting itself every
     * FRAME_DELAY ms on the given handler until it reaches toY or is cancelled.
     */
    final class ScrollRunnable implements Runnable {
        static final int ANIMATION_DURATION = 190;
        static final int FRAME_DELAY = 16;
        private final Handler handler;
        private final int fromY;
        private final int toY;
        private final Interpolator interpolator;
        private boolean isRunning = true;
        private long startTime = -1;
        private int currentY = -1;

        public ScrollRunnable(Handler handler, int from, int to) {
            this.handler = handler;
            this.fromY = from;
            this.toY = to;
            this.interpolator = new AccelerateDecelerateInterpolator();
        }

        /**
         * Clearing isRunning also stops a run that is already executing from reposting itself.
         */
        public void cancel() {
            this.isRunning = false;
            this.handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            /** If the animation hasn't started yet, initialize start time **/
            if (-1 == this.startTime) {
                // The first frame only records the start time and does not move the view.
                this.startTime = System.currentTimeMillis();
            } else {
                // Elapsed time is scaled to 0–1000 and clamped, then eased with an
                // accelerate-decelerate curve. For example, at 95 ms out of 190 the curve gives
                // 0.5, so going from -100 to 0 sets currentY to -50.
                long normalizedTime = (1000 * (System.currentTimeMillis() - this.startTime)) / ANIMATION_DURATION;
                normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);
                final int deltaY = Math
                        .round((this.fromY - this.toY) * this.interpolator.getInterpolation(normalizedTime / 1000f));
                this.currentY = this.fromY - deltaY;
                setHeaderScroll(this.currentY);
            }
            // If we're not at the target Y, keep going...
            if (this.isRunning && this.toY != this.currentY) {
                // Once the clamped time reaches 1000, currentY equals toY exactly, which ends the
                // loop.
                this.handler.postDelayed(this, FRAME_DELAY);
            }
        }
    }


}
