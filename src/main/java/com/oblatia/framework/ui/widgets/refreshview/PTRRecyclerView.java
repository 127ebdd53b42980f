/*
 * Extends RecyclerView with pull-to-refresh in which the whole list moves: the RefreshView2 header
 * reports its height through HeightCallback, and the list applies that height as translationY. A
 * pull may begin when the item at refreshTopPosition reaches the top padding, and
 * dispatchNestedPreScroll stops upward scrolling at that item, so earlier items stay off screen.
 * Touch Y values have the current translation added, so they are measured in the parent's space
 * and moving the list does not change the measured distance. On lift, the header's readiness
 * decides between starting a refresh, which also fires RecyclerRefreshListener, and cancelling it.
 */
package com.oblatia.framework.ui.widgets.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class PTRRecyclerView extends RecyclerView implements RefreshView2.HeightCallback {
    private boolean pullEnabled = true;
    private RefreshView2 refreshView;
    private boolean pulling;
    private RecyclerRefreshListener refreshListener;
    private int refreshTopPosition; // 开始下拉刷新的第一个元素的position,0默认第一个元素，否则后面的元素
    private RecyclerView.LayoutManager layoutManager;
    /**
     * -1 means no touch is recorded; ACTION_MOVE then takes the current position as the start.
     */
    private float downY = -1;
    private float lastY = -1;
    private int touchSlop;
    /**
     * The last translation applied, kept so that a repeated height causes no new layout change.
     */
    private int pullOffset;

    public PTRRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public PTRRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PTRRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Positions before refreshTopPosition always count as at the top. At that position, the item's
     * top must be at or below the top padding. Any layout manager other than linear or staggered
     * never counts as at the top.
     */
    private boolean isFirstItemAtTop() {
        boolean isAtTop = false;
        if (layoutManager instanceof LinearLayoutManager) {
            int firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            if (firstVisiblePosition < refreshTopPosition) {
                return true;
            } else if (firstVisiblePosition == refreshTopPosition && getChildCount() > 0) {
                final View firstVisiblePositionView = ((LinearLayoutManager) layoutManager).findViewByPosition(firstVisiblePosition);
                if (firstVisiblePositionView != null) {
                    return firstVisiblePositionView.getTop() >= getPaddingTop();
                }
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] pos = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
            (((StaggeredGridLayoutManager) layoutManager)).findFirstVisibleItemPositions(pos);
            // A staggered grid reports one first position per span, and the smallest one is used;
            // spans at 4, 2 and 5 give 2.
            int firstVisiblePosition = findMinValue(pos);
            if (firstVisiblePosition < refreshTopPosition) {
                return true;
            } else if (firstVisiblePosition == refreshTopPosition && getChildCount() > 0) {
                final View firstVisiblePositionView = ((StaggeredGridLayoutManager) layoutManager).findViewByPosition(firstVisiblePosition);
                if (firstVisiblePositionView != null) {
                    isAtTop = firstVisiblePositionView.getTop() >= getPaddingTop();
                }
            }
        }
        return isAtTop;
    }

    public boolean isRefreshing() {
        return refreshView != null && refreshView.isRefreshing();
    }

    @Override
    public void onHeightChanged(int height) {
        // Only an actual change in height is applied to the translation.
        if (height != pullOffset) {
            setPullOffset(height);
        }
    }

    @Override
    public void onHeightReset() {
        KotlinExtKt.reset(this);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        // Only upward scrolls (dy < 0) past a later start item are limited. With paddingTop 0, top
        // -50 and dy -70, diff is -20: the list consumes -20, the remaining -50 brings the item
        // exactly to the padding, and the fling is then stopped. With dy -20, diff is +30 and the
        // scroll passes through normally.
        if (refreshTopPosition > 0 && dy < 0) {
            View view = layoutManager.findViewByPosition(refreshTopPosition);
            if (view != null) {
                int top = view.getTop();
                int diff = dy - top + getPaddingTop();

                if (diff < 0) {
                    consumed[1] = diff;
                    // The scroll is stopped on a later frame rather than inside this dispatch.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            PTRRecyclerView.this.stopScroll();
                        }
                    });
                    return true;
                }
            }
        }
        return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            pulling = false;
            // The down position is recorded before children see the event, so the anchor is set
            // even when a child consumes the touch-down and onTouchEvent never receives it.
            downY = ev.getY() + getTranslationY();
            lastY = downY;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setPullLayoutManager(RecyclerView.LayoutManager layoutManager) {
        // Keeps the field used for position checks in step with the manager that is installed;
        // calling setLayoutManager directly leaves the field out of date.
        this.layoutManager = layoutManager;
        this.setLayoutManager(this.layoutManager);
    }

    public int getFirstVisiblePosition() {
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] pos = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
            (((StaggeredGridLayoutManager) layoutManager)).findFirstVisibleItemPositions(pos);
            return findMinValue(pos);
        } else if (layoutManager instanceof LinearLayoutManager) {
            // LinearLayoutManager returns -1 (NO_POSITION) when nothing is laid out.
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else {
            // Any other layout manager reports 0.
            return 0;
        }
    }

    public int getLastVisiblePosition() {
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] pos = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
            (((StaggeredGridLayoutManager) layoutManager)).findLastVisibleItemPositions(pos);
            // With spans ending at 7, 9 and 8, the result is 9.
            return findMaxValue(pos);
        } else if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else {
            return 0;
        }
    }

    public int getRefreshTopPosition() {
        return refreshTopPosition;
    }

    public RefreshView2 getRefreshView() {
        return refreshView;
    }

    public void showRefreshComplete(String text, RefreshView2.CompleteCallback callback) {
        if (refreshView != null) {
            refreshView.showRefreshComplete(text, callback);
        }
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

        // The translation is added so that the Y values stay steady while the pull moves the list.
        float ty = ev.getY() + getTranslationY();
        if (!isFirstItemAtTop() || isRefreshing()) {
            pulling = false;
            // Resetting the anchors here makes a later pull measure from where the list reached
            // the top.
            downY = lastY = ty;
            return super.onTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pulling = false;
                downY = ty;
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY == -1) {
                    downY = ty;
                }
                if (lastY == -1) {
                    lastY = ty;
                }
                boolean pullSlop = Math.abs(ty - downY) > touchSlop;
                boolean pullDown = ty - lastY > 0;
                // A pull starts after moving past the slop in a downward step, or continues
                // whenever the header already reports an active pull.
                if ((pullSlop && pullDown)) {
                    this.pulling = true;
                    // The header receives both the current and the start Y and derives the
                    // distance itself.
                    refreshView.onPullMove(ty, downY);
                } else if (refreshView != null) {
                    if (refreshView.isPullEnabled()) {
                        this.pulling = true;
                        refreshView.onPullMove(ty, downY);
                    }
                }
                lastY = ty;
                if (pulling) {
                    // The event is changed to CANCEL in place, so RecyclerView drops its own
                    // scroll handling during the pull.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    return super.onTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                // The anchors are cleared on lift so the next gesture starts from its own
                // touch-down.
                downY = -1;
                lastY = -1;
                if (pulling) {
                    if (refreshView.isReleaseReady()) {
                        refreshView.startRefresh();
                        // The listener fires only when a refresh starts; a cancelled pull sends no
                        // notice.
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    } else {
                        refreshView.cancelRefresh();
                    }
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    return super.onTouchEvent(ev);
                } else {
                    pulling = false;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setOnRefreshListener(RecyclerRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setPullToRefreshEnable(boolean enable) {
        pullEnabled = enable;
    }

    public void setRefreshComplete(String tip) {
        if (refreshView != null) {
            refreshView.setRefreshComplete(tip);
        }
    }

    public void setRefreshTopPosition(int position) {
        this.refreshTopPosition = position;
    }

    public void setRefreshView(@NonNull RefreshView2 refreshView) {
        this.refreshView = refreshView;
        // Registers this view so the header's height changes translate the list.
        refreshView.setHeightCallback(this);
    }

    /**
     * Returns -1 for a null or empty array; otherwise the largest entry.
     */
    private int findMaxValue(int[] pos) {
        int value = -1;
        if (pos == null) {
            return -1;
        }
        int len = pos.length;
        for (int i = 0; i < len; i++) {
            if (i == 0) {
                value = pos[i];
            } else if (value < pos[i]) {
                value = pos[i];
            }
        }
        return value;
    }

    /**
     * Returns -1 for a null or empty array; otherwise the smallest entry.
     */
    private int findMinValue(int[] pos) {
        int value = -1;
        if (pos == null) {
            return -1;
        }
        int len = pos.length;
        for (int i = 0; i < len; i++) {
            if (i == 0) {
                value = pos[i];
            } else if (value > pos[i]) {
                value = pos[i];
            }
        }
        return value;
    }

    private void init(Context context) {
        setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop() / 4;

        // A default vertical manager lets the position checks work before setPullLayoutManager is
        // called.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        this.setLayoutManager(layoutManager);
    }

    private void setPullOffset(int offset) {
        pullOffset = offset;
        // Moving the whole list down by the header height makes room for the header above it.
        setTranslationY(offset);
    }

    public interface RecyclerRefreshListener {
        void onRefresh();
    }

}
