/*
 * Pull-to-refresh frame that hosts a PtrListView with a footer row and turns scrolling near the
 * end into load-more requests. While the user scrolls, a position within the threshold of the end
 * sets isLoadingMore, shows the loading footer and calls onLoadMore. The flag blocks further
 * requests until a refresh completes, through the hook set in bindListView, or
 * setLoadMoreFinished(true) is called.
 */
package com.quavolix.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import com.oblatia.framework.ui.widgets.ListFooterUtil;
import com.oblatia.framework.ui.widgets.ListFooterUtil.ListViewFooterState;
import com.quavolix.pullrefresh.lib.RefreshCompleteHook;

/**
 * ListView，添加了PtrFrameLayout中新增的一些方法和规则的封装
 *
 */
public class PtrListViewFrameLayout extends BasePtrFrameLayout implements
        OnScrollListener {

    private PtrListView listView;
    private int scrollState;
    private View footerView;

    public PtrListViewFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public PtrListViewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PtrListViewFrameLayout(Context context, AttributeSet attrs, int flags) {
        super(context, attrs, flags);
        initViews();
    }

    private void bindListView() {
        // Goes into PtrListView's forwarded listeners, since this frame is not the list itself.
        listView.setOnScrollListener(this);
        listView.addFooterView(footerView);
        ListFooterUtil.getInstance().resetFooterView(footerView);
        isLoadingMore = false;
        setRefreshCompleteHook(new RefreshCompleteHook() {
            @Override
            public void run() {
                isLoadingMore = false;
                resume();
            }
        });
    }

    private void initViews() {
        listView = new PtrListView(getContext());
        // -1 is MATCH_PARENT for both width and height.
        addView(listView, -1, -1);
        footerView = ListFooterUtil.getInstance().createFooterView(
                PtrViewFactory.getLayoutInflater(getContext()));
        bindListView();
        setPtrHandler(this);
    }

    private void loadMore() {
        if (closeLoadMore) {
            // isLoadingMore stays false, so every later scroll near the end lands here again.
            setFooterState(ListViewFooterState.HIDE, "");
            return;
        }
        // Set before notifying so scroll events arriving meanwhile do not ask again.
        isLoadingMore = true;
        setFooterState(ListViewFooterState.LOADING, "");
        if (onPullLoadListener != null) {
            onPullLoadListener.onLoadMore();
        }
    }

    /**
     * true:恢复上拉加载并重置底部视图
     * false:停止上拉加载，底部视图显示完成状态
     */
    public void setLoadMoreFinished(boolean isFinished) {
        if (isFinished) {
            isLoadingMore = false;
            ListFooterUtil.getInstance().resetFooterView(footerView);
        } else {
            // false keeps isLoadingMore set, which stops onScroll from loading until true is
            // passed or a refresh completes.
            isLoadingMore = true;
            ListFooterUtil.getInstance().updateFooterView(footerView, ListViewFooterState.COMPLETE, "");
        }
    }

    public void setFooterState(ListViewFooterState state, String message) {
        ListFooterUtil.getInstance().updateFooterView(footerView, state, message);
    }

    public ListView getListView() {
        return listView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Skips scroll reports while idle, such as those from layout, so only a drag or fling can
        // trigger loading.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            return;
        }
        int lastItem = firstVisibleItem + visibleItemCount;
        // A list whose rows all fit and number fewer than 10 never loads more.
        if (visibleItemCount == totalItemCount && totalItemCount < 10) {
            return;
        }
        // 距离底部不超过阈值且未在加载时，加载更多
        if (totalItemCount - lastItem <= lastItemLoadingThreshold && !isLoadingMore) {
            // lastItem is one past the last visible row: with 20 rows, first 14 and 4 visible it
            // is 18, and 20 - 18 = 2 is within the default threshold of 3, so loading starts.
            loadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

}
