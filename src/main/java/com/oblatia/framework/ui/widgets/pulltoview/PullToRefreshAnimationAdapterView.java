/*
 * Adapts the animated pull-to-refresh base to any AbsListView by answering its two readiness
 * checks and offering an empty view. All three delegate to static helpers on
 * PullToRefreshAdapterViewBase, so these rules match those of the non-animated list widgets.
 */
package com.oblatia.framework.ui.widgets.pulltoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshAdapterViewBase;

/**
 * 列表类的动画下拉刷新：第一项完整露在顶部（或列表为空）时可下拉，最后一项露在底部时可上拉。
 */
public abstract class PullToRefreshAnimationAdapterView<T extends AbsListView> extends PullToRefreshAnimationBase<T> {

    public PullToRefreshAnimationAdapterView(Context context) {
        super(context);
    }

    public PullToRefreshAnimationAdapterView(Context context, int mode) {
        super(context, mode);
    }

    public PullToRefreshAnimationAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 列表为空时显示 emptyView；它还没有父视图时放到列表下方 */
    public void setEmptyView(View emptyView) {
        // The helper receives this widget as well as the list the base created in refreshableView.
        PullToRefreshAdapterViewBase.attachEmptyView(this, refreshableView, emptyView);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return PullToRefreshAdapterViewBase.isFirstItemFullyVisible(refreshableView);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return PullToRefreshAdapterViewBase.isLastItemFullyVisible(refreshableView);
    }
}
