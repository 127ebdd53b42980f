/*
 * Extends ListView with pull-to-refresh: while the first row sits at the top, a downward drag is
 * measured from its touch-down point and the distance goes to a RefreshView2 header and to an
 * optional PullCallback. On lift, the header's readiness decides between starting a refresh, which
 * also fires OnRefreshListener, and cancelling it. downY and lastY are shared across events and
 * use -1 to mean unset. onTouchEvent, isRefreshing and the refresh calls use refreshView directly,
 * so setRefreshView has to come before them.
 */
package com.oblatia.framework.ui.widgets.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.oblatia.sdk.core.StringUtils;

public class PTRListView extends ListView {

    /**
     * -1 means no touch is recorded; ACTION_MOVE then takes the current Y as the start.
     */
    private float downY = -1;
    private float lastY = -1;
    private RefreshView2 refreshView;
    private PullCallback pullCallback;
    private OnRefreshListener refreshListener;
    private int touchSlop;
    private boolean pullEnabled = true;
    private boolean isPulling;

    public PTRListView(Context context) {
        super(context);
        init();
    }

    public PTRListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PTRListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // A quarter of the system slop makes the pull start after a short move; a 24px slop gives
        // 6px.
        touchSlop = configuration.getScaledTouchSlop() / 4;
    }

    /**
     * An empty list, or one whose first row is partly scrolled off the top, does not count as at
     * the top.
     */
    private boolean isAtTop() {
        boolean isAtTop = false;
        int firstVisiblePosition = getFirstVisiblePosition();
        if (firstVisiblePosition == 0 && getChildCount() > 0) {
            final View firstVisiblePositionView = getChildAt(0);
            if (firstVisiblePositionView != null && firstVisiblePositionView.getTop() >= 0) {
                isAtTop = true;
            }
        }
        return isAtTop;
    }

    public boolean isPullToRefreshEnable() {
        return pullEnabled;
    }

    public boolean isRefreshing() {
        return refreshView.isRefreshing();
    }

    public void cancelRefresh() {
        refreshView.cancelRefresh();
    }

    /**
     * 开始刷新
     */
    public void startRefresh() {
        refreshView.startRefresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (refreshView != null) {
            refreshView.release();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pullEnabled) {
            return super.onTouchEvent(ev);
        }
        // Resetting the anchors to the current Y means a later pull is measured from where the
        // list reached the top, not from an older touch-down.
        if (!isAtTop() || isRefreshing()) {
            isPulling = false;
            downY = lastY = ev.getY();
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isPulling = false;
                downY = ev.getY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                float _downY = ev.getY();
                if (downY == -1) {
                    downY = _downY;
                }
                if (lastY == -1) {
                    lastY = _downY;
                }
                // A pull starts only after moving past the slop in a downward step. Once the
                // header reports that a pull is active, upward steps keep updating it too. With
                // downY 100, lastY 110, Y 108 and slop 6, the slop is passed but the step is
                // upward, so only an active header continues the pull.
                boolean pullSlop = Math.abs(_downY - downY) > touchSlop;
                boolean pulling = _downY - lastY > 0;
                if ((pullSlop && pulling)
                        || refreshView.isPullEnabled()) {
                    isPulling = true;
                    // The offset is measured from the touch-down point, so it shrinks or turns
                    // negative as the finger moves back up.
                    float pullOffset = _downY - downY;
                    if (pullCallback != null) {
                        pullCallback.onPull(pullOffset);
                    }
                    refreshView.onPull(pullOffset);
                }
                lastY = _downY;
                if (isPulling) {
                    // The event is changed to CANCEL in place, so the ListView ends its own scroll
                    // or press handling while the header follows the finger.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    return super.onTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Both anchors are cleared so the next gesture starts afresh.
                downY = -1;
                lastY = -1;
                if (isPulling) {
                    if (refreshView.isReleaseReady()) {
                        startRefresh();
                        // The listener fires only when a refresh starts; onRelease below fires for
                        // both outcomes.
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    } else {
                        refreshView.cancelRefresh();
                    }
                    if (pullCallback != null) {
                        pullCallback.onRelease();
                    }
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    return super.onTouchEvent(ev);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * 设置下拉效果
     */
    public void setPullCallback(PullCallback callback) {
        this.pullCallback = callback;
    }

    public void setPullToRefreshEnable(boolean enable) {
        pullEnabled = enable;
    }

    public void setRefreshComplete(String tip) {
        // Has no effect unless a refresh is running. An empty tip completes at once; otherwise the
        // header shows the tip.
        if (!isRefreshing()) {
            return;
        }
        if (StringUtils.isEmpty(tip)) {
            refreshView.completeRefresh();
        } else {
            refreshView.setRefreshComplete(tip);
        }
    }

    public void setRefreshView(RefreshView2 refreshView) {
        this.refreshView = refreshView;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
