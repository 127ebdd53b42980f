package com.oblatia.framework.ui.widgets.pulltoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;

import com.oblatia.framework.ui.widgets.pulltorefreshview.EmptyViewHost;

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
    protected boolean isReadyForPullStart() {
        Adapter adapter = refreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty() || refreshableView.getChildCount() == 0) {
            return true;
        }
        return refreshableView.getFirstVisiblePosition() == 0
                && refreshableView.getChildAt(0).getTop() >= refreshableView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        Adapter adapter = refreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty() || refreshableView.getChildCount() == 0) {
            return true;
        }
        int last = refreshableView.getChildCount() - 1;
        return refreshableView.getLastVisiblePosition() == adapter.getCount() - 1
                && refreshableView.getChildAt(last).getBottom() <= refreshableView.getHeight() - refreshableView.getPaddingBottom();
    }
}
