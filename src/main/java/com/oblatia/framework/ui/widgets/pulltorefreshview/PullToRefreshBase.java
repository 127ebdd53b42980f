/*
 * Stacks a header above the refreshable view in a vertical layout and shows or hides the header by
 * moving its top margin between minus its height and zero. onInterceptTouchEvent decides when a
 * downward drag begins; onTouchEvent then moves the header with the drag distance and, on release,
 * either calls refresh or collapses the header. Both touch paths, the label text and
 * setHeaderScroll depend on the refreshing flag, which only onRefreshComplete clears. Subclasses
 * supply the content view, an optional header and the readiness tests.
 */
package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

/**
 * 下拉刷新容器：头部（createLoadingLayout 给出，null 时用文字头）在上，可刷新的视图在下。
 * 内容在顶部（isReadyForPullDown）时向下拖动露出头部，拖过头部高度后松手即进入刷新并回调
 * 监听；onRefreshComplete 收起头部。拖动距离按 FRICTION 缩小。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public static final int MODE_PULL_DOWN_TO_REFRESH = 0x1;
    /**
     * The drag distance is divided by this, so a 224 px drag shows 112 px of header.
     */
    private static final float FRICTION = 2.0f;

    protected T refreshableView;
    private View headerView;
    private TextView headerText;
    /**
     * 56 dp in pixels; it is both the header's layout height and the distance a release must reach
     * to trigger a refresh.
     */
    private int headerHeight;
    /**
     * Minimum finger travel in pixels before a move counts as a pull, taken from the platform's
     * scaled touch slop.
     */
    private final int touchSlop;
    /**
     * Y of the ACTION_DOWN; the pull distance is measured from here, not from the point where
     * dragging began.
     */
    private float initialY;
    private float lastY;
    /**
     * Set once a move passes the slop while the content is at its top; from then on this layout
     * takes the gesture from the child.
     */
    private boolean beingDragged;
    private boolean refreshing;
    private boolean pullToRefreshEnabled = true;
    /**
     * While refreshing, this being true makes both touch methods consume every event, so the
     * content can neither scroll nor be tapped.
     */
    private boolean disableScrollingWhileRefreshing = true;
    private String pullLabel;
    private String releaseLabel;
    private String refreshingLabel;
    private OnPullRefreshListener onPullRefreshListener;
    private OnRefreshListener onRefreshListener;

    public PullToRefreshBase(Context context) {
        this(context, (AttributeSet) null);
    }

    /**
     * mode is not stored; this behaves like the constructor with null attrs.
     */
    public PullToRefreshBase(Context context, int mode) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The labels are loaded before createLoadingLayout runs, so the default text header can
        // start with the pull label.
        pullLabel = DynamicLangController.getPluginString(R.string.p2_pull_label);
        releaseLabel = DynamicLangController.getPluginString(R.string.p2_release_label);
        refreshingLabel = DynamicLangController.getPluginString(R.string.p2_refreshing_label);
        // Both factory methods are called from this constructor, before any subclass constructor
        // body has run, so they cannot rely on fields the subclass sets there.
        headerView = createLoadingLayout(context);
        if (headerView == null) {
            headerText = new TextView(context);
            headerText.setGravity(Gravity.CENTER);
            headerText.setText(pullLabel);
            headerView = headerText;
        }
        // The header height is fixed at 56 dp, whatever view createLoadingLayout returns.
        headerHeight = (int) (56 * getResources().getDisplayMetrics().density);
        addView(headerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
        refreshableView = createRefreshableView(context, attrs);
        // Weight 1 with zero height lets the content take all the space left below the header.
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // Starts collapsed: a top margin of minus the header height pushes the header above the
        // top edge.
        setHeaderScroll(0);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 头部视图，null 用默认的文字头 */
    protected abstract View createLoadingLayout(Context context);

    protected abstract boolean isReadyForPullDown();

    protected abstract boolean isReadyForPullUp();

    public abstract boolean isAdapterViewScrollable();

    public final T getRefreshableView() {
        return refreshableView;
    }

    /**
     * Returns the same object as getRefreshableView.
     */
    public final T getAdapterView() {
        return refreshableView;
    }

    protected final View getHeaderLayout() {
        return headerView;
    }

    public final boolean isPullToRefreshEnabled() {
        return pullToRefreshEnabled;
    }

    public final void setPullToRefreshEnabled(boolean enabled) {
        this.pullToRefreshEnabled = enabled;
    }

    public final boolean isDisableScrollingWhileRefreshing() {
        return disableScrollingWhileRefreshing;
    }

    public final void setDisableScrollingWhileRefreshing(boolean disable) {
        this.disableScrollingWhileRefreshing = disable;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void setOnRefreshListener(OnPullRefreshListener listener) {
        this.onPullRefreshListener = listener;
    }

    public final void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    /** 头部显示宿主域名；默认文字头不显示域名 */
    public void setShowHost(boolean showHost) {
    }

    public void setPullLabel(String pullLabel) {
        this.pullLabel = pullLabel;
        updateLabel();
    }

    /**
     * No updateLabel here; the release label appears only during a drag past headerHeight.
     */
    public void setReleaseLabel(String releaseLabel) {
        this.releaseLabel = releaseLabel;
    }

    public void setRefreshingLabel(String refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
        updateLabel();
    }

    /** 显示刷新头；doScroll 无意义时也一样露出头部 */
    public final void setRefreshing(boolean doScroll) {
        // A second call while refreshing does nothing and tells no listener; refresh is the
        // variant that notifies.
        if (!refreshing) {
            refreshing = true;
            updateLabel();
            setHeaderScroll(headerHeight);
        }
    }

    /** 进入刷新并通知监听 */
    public final void refresh() {
        // Listeners hear of a refresh only once until onRefreshComplete clears the flag.
        if (!refreshing) {
            setRefreshing(true);
            notifyRefresh();
        }
    }

    public final void onRefreshComplete() {
        // There is no guard, so this also runs when no refresh is in progress; the header still
        // collapses.
        refreshing = false;
        updateLabel();
        setHeaderScroll(0);
    }

    private void notifyRefresh() {
        // Both listener kinds are notified, the pull listener first; setting one does not clear
        // the other.
        if (onPullRefreshListener != null) {
            onPullRefreshListener.onRefresh();
        }
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    private void updateLabel() {
        if (headerText != null) {
            // Only the default text header gets labels; a header from createLoadingLayout is left
            // untouched.
            headerText.setText(refreshing ? refreshingLabel : pullLabel);
        }
    }

    /** 露出头部的高度（像素），0 为收起 */
    protected final void setHeaderScroll(int shown) {
        ((MarginLayoutParams) headerView.getLayoutParams()).topMargin = shown - headerHeight;
        // The margin takes effect on the next layout pass. Shown minus headerHeight keeps the
        // header's bottom edge shown pixels below the top: 0 hides it, headerHeight shows it
        // whole, and larger values add a gap above it.
        headerView.requestLayout();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // With pulling disabled, every event passes through untouched.
        if (!pullToRefreshEnabled) {
            return false;
        }
        if (refreshing && disableScrollingWhileRefreshing) {
            // Intercepting takes the gesture from the children for the whole refresh.
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture resets the drag and records where it started.
                initialY = lastY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - initialY;
                // Only downward movement beyond the slop counts, and only while the content
                // reports it is at its top; upward moves never start a drag.
                if (!refreshing && dy > touchSlop && isReadyForPullDown()) {
                    beingDragged = true;
                    lastY = event.getY();
                }
                break;
            default:
                break;
        }
        // Once this is true, the rest of the gesture goes to onTouchEvent instead of the child.
        return beingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!pullToRefreshEnabled) {
            return false;
        }
        if (refreshing && disableScrollingWhileRefreshing) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                // Returning true at the top keeps the gesture coming when no child took the down
                // event.
                return isReadyForPullDown();
            case MotionEvent.ACTION_MOVE:
                // A drag can also start here, for gestures that reached this view without being
                // intercepted.
                if (!beingDragged && !refreshing && event.getY() - initialY > touchSlop && isReadyForPullDown()) {
                    beingDragged = true;
                }
                if (beingDragged) {
                    lastY = event.getY();
                    // At density 3.0 the header is 168 px; a finger 400 px below its start shows
                    // 200 px, which is past 168, so the release label shows.
                    int shown = (int) Math.max(0, (lastY - initialY) / FRICTION);
                    setHeaderScroll(shown);
                    if (headerText != null) {
                        headerText.setText(shown >= headerHeight ? releaseLabel : pullLabel);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            // A cancel is treated like a release, so a cancel after dragging past the threshold
            // still refreshes.
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    // Uses lastY from the last move, not the Y of this event, with the same
                    // FRICTION scaling as the label test; a drag that went past the threshold and
                    // came back below it only collapses.
                    if ((lastY - initialY) / FRICTION >= headerHeight) {
                        refresh();
                    } else {
                        setHeaderScroll(0);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        // Events not handled above are reported as not consumed.
        return false;
    }

    /**
     * The two listener interfaces have the same shape; each has its own setOnRefreshListener
     * overload, and both are notified.
     */
    public interface OnPullRefreshListener {
        void onRefresh();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
