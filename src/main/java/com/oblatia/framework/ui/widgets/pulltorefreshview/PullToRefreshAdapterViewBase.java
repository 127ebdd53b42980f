package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;

/**
 * 列表类的下拉刷新：第一项完整露在顶部（或列表为空）时可下拉，最后一项露在底部时可上拉。
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
    }

    public PullToRefreshAdapterViewBase(Context context, int mode) {
        super(context, mode);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
        refreshableView.setOnScrollListener(listener);
    }

    /** 列表为空时显示 emptyView；它还没有父视图时放到列表下方 */
    public void setEmptyView(View emptyView) {
        attachEmptyView(this, refreshableView, emptyView);
    }

    @Override
    protected boolean isReadyForPullDown() {
        return isFirstItemFullyVisible(refreshableView);
    }

    @Override
    protected boolean isReadyForPullUp() {
        return isLastItemFullyVisible(refreshableView);
    }

    /** Shared with the animated list refresh views: puts emptyView under the list in host and hands it to the list. */
    public static void attachEmptyView(ViewGroup host, AbsListView list, View emptyView) {
        if (emptyView != null && emptyView.getParent() == null) {
            host.addView(emptyView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        if (list instanceof EmptyViewHost) {
            ((EmptyViewHost) list).setEmptyViewInternal(emptyView);
        } else {
            list.setEmptyView(emptyView);
        }
    }

    /** True when the list is empty or its first item shows whole at the top. */
    public static boolean isFirstItemFullyVisible(AbsListView list) {
        Adapter adapter = list.getAdapter();
        if (adapter == null || adapter.isEmpty() || list.getChildCount() == 0) {
            return true;
        }
        return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    /** True when the list is empty or its last item shows whole at the bottom. */
    public static boolean isLastItemFullyVisible(AbsListView list) {
        Adapter adapter = list.getAdapter();
        if (adapter == null || adapter.isEmpty() || list.getChildCount() == 0) {
            return true;
        }
        int last = list.getChildCount() - 1;
        return list.getLastVisiblePosition() == adapter.getCount() - 1
                && list.getChildAt(last).getBottom() <= list.getHeight() - list.getPaddingBottom();
    }
}
