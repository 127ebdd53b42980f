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
        if (emptyView != null && emptyView.getParent() == null) {
            addView(emptyView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        if (refreshableView instanceof EmptyViewHost) {
            ((EmptyViewHost) refreshableView).setEmptyViewInternal(emptyView);
        } else {
            refreshableView.setEmptyView(emptyView);
        }
    }

    @Override
    protected boolean isReadyForPullDown() {
        Adapter adapter = refreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty() || refreshableView.getChildCount() == 0) {
            return true;
        }
        return refreshableView.getFirstVisiblePosition() == 0
                && refreshableView.getChildAt(0).getTop() >= refreshableView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullUp() {
        Adapter adapter = refreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty() || refreshableView.getChildCount() == 0) {
            return true;
        }
        int last = refreshableView.getChildCount() - 1;
        return refreshableView.getLastVisiblePosition() == adapter.getCount() - 1
                && refreshableView.getChildAt(last).getBottom() <= refreshableView.getHeight() - refreshableView.getPaddingBottom();
    }
}
