/*
 * Connects a ListView to the load-more flow. It appends the footer from FooterViewHelper, calls
 * the LoadMoreListener when scrolling stops at the end, and maps showNormal, showError,
 * showLoading and showNoMore onto the footer states. The adapter is read once in the constructor,
 * unwrapped from a HeaderViewListAdapter when needed, and it is the adapter that notifyDataChanged
 * refreshes.
 */
package com.oblatia.period.base.loader.helper;

import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.callback3.LoadListener;
import app.callback3.LoadMoreListener;
import loading.LoadHelper;

public class ListViewLoadHelper implements LoadHelper {

    private ListView listView;

    private FooterViewHelper footerHelper;
    private BaseAdapter adapter;

    private LoadMoreListener loadMoreListener;

    public ListViewLoadHelper(ListView listView) {
        this.listView = listView;
        // resolveAdapter runs after the footer is added, and it handles both a
        // HeaderViewListAdapter wrapper and a plain BaseAdapter.
        initFooter();
        resolveAdapter();
    }

    private void initFooter() {
        footerHelper = new FooterViewHelper(listView);
        listView.addFooterView(footerHelper.getContentView());
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads only when scrolling has stopped at the last entry of getAdapter() while
                // the footer is IDLE. For example, with a count of 21, the last visible position
                // must be 20 or more.
                if (scrollState == SCROLL_STATE_IDLE
                        && listView.getLastVisiblePosition() >= listView.getAdapter().getCount() - 1
                        && footerHelper.isIdle()
                        && loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }



    @Override
    public void setLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public void setRetryListener(LoadListener listener) {
        footerHelper.setListener(listener);
    }

    private void resolveAdapter() {
        ListAdapter converseAdapter = listView.getAdapter();
        if (converseAdapter instanceof HeaderViewListAdapter) {
            // The wrapped adapter must be a BaseAdapter, or this cast throws.
            adapter = (BaseAdapter) ((HeaderViewListAdapter) converseAdapter).getWrappedAdapter();
        } else {
            adapter = (BaseAdapter) converseAdapter;
        }
    }


    @Override
    public void showNormal() {
        // Footer updates are skipped unless the adapter holds more than one item; with a count of
        // 1, the footer stays as it was.
        if (adapter.getCount() > 1) {
            footerHelper.release();
        }
    }

    @Override
    public void showError() {
        if (adapter.getCount() > 1) {
            footerHelper.stopLoading();
        }
    }

    @Override
    public boolean isLoading() {
        return footerHelper.isLoadingMore();
    }

    @Override
    public void showLoading() {
        footerHelper.startLoading();
    }

    @Override
    public void showNoMore() {
        footerHelper.reset();
    }


    @Override
    public void notifyDataChanged(int fromPosition, int num) {
        // The range arguments are ignored and the whole list is refreshed.
        adapter.notifyDataSetChanged();
    }

}
