/*
 * Holds a state code that the show and reset methods set before calling the abstract per-state
 * hooks that subclasses implement; the other hooks are left as no-ops for subclasses to override.
 * showRefreshing only records the state, and its refreshing hook runs later through updateState,
 * or at once through startLoading. Scroll heights come from the measured height: at 60 px
 * measured, the mini and switch heights are 60 and the max height is 180.
 */
package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 下拉刷新的头部/尾部：按下拉、松手、刷新中三种状态显示，子类给出各状态的样子。
 */
public abstract class LoadingLayout extends FrameLayout {

    public static final int STATE_RESET = 0;
    public static final int STATE_PULL_TO_REFRESH = 1;
    public static final int STATE_RELEASE_TO_REFRESH = 2;
    public static final int STATE_REFRESHING = 3;

    /**
     * Stored for subclasses to display; this class never reads them.
     */
    protected String pullLabel;
    protected String releaseLabel;
    protected String refreshingLabel;
    /**
     * Always one of the four STATE constants.
     */
    private int state = STATE_RESET;

    public LoadingLayout(Context context) {
        super(context);
    }

    public abstract void pullToRefresh();

    public abstract void releaseToRefresh();

    public abstract void refreshing();

    public abstract void reset();

    public void refreshComplete() {
    }

    public int getState() {
        return state;
    }

    /**
     * Sets the state without calling reset, so the current look stays as it is.
     */
    public void prepareForPull() {
        state = STATE_RESET;
    }

    public void showPullToRefresh() {
        state = STATE_PULL_TO_REFRESH;
        pullToRefresh();
    }

    public void showReleaseToRefresh() {
        state = STATE_RELEASE_TO_REFRESH;
        releaseToRefresh();
    }

    public void showRefreshing() {
        // No hook is called here; updateState or startLoading shows the refreshing look.
        state = STATE_REFRESHING;
    }

    /** 刷新中的状态在此时才显示（滚动停下后） */
    public void updateState() {
        if (state == STATE_REFRESHING) {
            refreshing();
        }
    }

    public void resetHeader() {
        state = STATE_RESET;
        reset();
    }

    public void resetWithoutComplete() {
        // Same as resetHeader here; refreshComplete is not called.
        resetHeader();
    }

    public void onHeaderScroll(int y) {
    }

    /** 开始一次下拉 */
    public void onPullStart() {
        prepareForPull();
    }

    /** 下拉中，scrollValue 为当前露出的距离 */
    public void onPull(int scrollValue) {
        onHeaderScroll(scrollValue);
    }

    /** 直接进入刷新中的样子 */
    public void startLoading() {
        showRefreshing();
        refreshing();
    }

    /** 状态变化后重新布局 */
    public void updateLayout() {
        requestLayout();
    }

    /** 有图标的头部显示/隐藏图标；默认没有图标 */
    public void setIconVisible(boolean visible) {
    }

    /** 有刷新时间文字的头部显示/隐藏时间；默认没有时间文字 */
    public void setTimeTextVisibility(int visibility) {
    }

    public int getScrollMiniHeight() {
        // The measured height is 0 before the first layout pass, so all three scroll heights are 0
        // until then.
        return getMeasuredHeight();
    }

    public int getScrollMaxHeight() {
        return getScrollMiniHeight() * 3;
    }

    public int getScrollSwitchHeight() {
        return getScrollMiniHeight();
    }

    public void setPullLabel(String pullLabel) {
        this.pullLabel = pullLabel;
    }

    public void setReleaseLabel(String releaseLabel) {
        this.releaseLabel = releaseLabel;
    }

    public void setRefreshingLabel(String refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    public void setTextColor(int color) {
    }
}
