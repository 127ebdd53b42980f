/*
 * A pull-to-refresh widget whose scrolling content is a ListView, built on the adapter-view base
 * class. The base obtains the list from createRefreshableView. The inner list redirects
 * setEmptyView to the outer widget, while setEmptyViewInternal still reaches ListView's own
 * empty-view handling.
 */
package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 下拉刷新 ListView
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, int mode) {
        super(context, mode);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 显示刷新头并通知监听 */
    public void startRefreshing() {
        refresh();
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        InternalListView listView = new InternalListView(context, attrs);
        // The list takes the platform id android.R.id.list, so code that looks the list up by that
        // id finds this view.
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected View createLoadingLayout(Context context) {
        return null;
    }

    @Override
    public boolean isAdapterViewScrollable() {
        // Reports the list as scrollable whatever its content or size.
        return true;
    }

    class InternalListView extends ListView implements EmptyViewHost {
        InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setEmptyView(View emptyView) {
            // An empty view set directly on the inner list goes the same way as one set on the
            // widget, instead of straight to ListView.
            PullToRefreshListView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            // Goes to ListView's own setEmptyView, past the override above; calling setEmptyView
            // here would loop back to the outer widget.
            super.setEmptyView(emptyView);
        }
    }
}
