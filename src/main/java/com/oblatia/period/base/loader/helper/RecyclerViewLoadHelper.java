/*
 * Adds load-more paging to a RecyclerView whose adapter is a BaseQuickAdapter. The constructor
 * appends the footer from FooterViewHelper and registers a scroll listener: each scroll state is
 * recorded, and each scroll event runs checkLoadMore when auto load is enabled. checkLoadMore
 * shows the loading footer and calls the LoadMoreListener near the end of the list. canLoadMore,
 * set by showNormal and cleared by showNoMore, gates the early trigger, while the footer's LOADING
 * state keeps a load from starting twice. Subclasses can change the footer setup and the scroll
 * handling through the protected hooks.
 */
package com.oblatia.period.base.loader.helper;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblatia.sdk.core.Logger2;

import app.callback3.LoadListener;
import app.callback3.LoadMoreListener;
import loading.LoadHelper;

public class RecyclerViewLoadHelper implements LoadHelper{

    private final static String TAG = "f";
    private final static boolean DEBUG = false;

    protected RecyclerView recyclerView;
    private FooterViewHelper footerHelper;
    protected BaseQuickAdapter adapter;

    /**
     * Stays at -1 until the first scroll state change; checkLoadMore compares it with 0,
     * RecyclerView's idle state.
     */
    protected int scrollState = -1;


    private boolean footerVisible = true;
    private boolean loadMoreOnScroll = true;
    /**
     * Starts false, so the six-item early trigger stays off until showNormal or
     * setCanLoadMore(true).
     */
    private boolean canLoadMore;

    protected LoadMoreListener loadMoreListener;

    public RecyclerViewLoadHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Read before the footer is added, because initFooter adds the footer through this
        // adapter.
        adapter = (BaseQuickAdapter) recyclerView.getAdapter();
        footerHelper = new FooterViewHelper(recyclerView);
        initFooter();
        // Sets the footer to NORMAL and its state to IDLE from the start.
        footerHelper.release();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                recordScrollState(recyclerView,newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                handleScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void showNormal() {
        footerHelper.release();
        canLoadMore = true;
    }

    @Override
    public void showError() {
        footerHelper.stopLoading();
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
        canLoadMore = false;
        footerHelper.reset();
        // Reapplies the chosen visibility after the footer is redrawn in its no-more state.
        if (footerVisible) footerHelper.getContentView().setVisibility(View.VISIBLE);
        else footerHelper.getContentView().setVisibility(View.GONE);
    }

    @Override
    public void notifyDataChanged(int positionStart, int itemCount) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public void setRetryListener(LoadListener listener) {
        footerHelper.setListener(listener);
    }

    protected void initFooter(){
        adapter.addFooterView(footerHelper.getContentView());
    }

    protected void checkLoadMore(RecyclerView recyclerView){
        int position = findLastVisiblePosition(recyclerView);
        // The RecyclerView's adapter count includes the header and footer rows.
        int totalItemCount = recyclerView.getAdapter().getItemCount();
        boolean atLastPosition = position == totalItemCount - 1;
        // within the last six items
        boolean approaching = position >= totalItemCount - 6;
        // Needs more rows than headers plus footers, no load in progress and a listener, and then
        // either being near the end with canLoadMore or resting on the last row. For example, with
        // 30 rows, a last visible position of 24 triggers when canLoadMore is true, and 29
        // triggers at scroll state 0 even when canLoadMore is false.
        if (adapter.getItemCount() > adapter.getHeaderLayoutCount() + adapter.getFooterLayoutCount()
                &&  !footerHelper.isLoadingMore() && loadMoreListener != null
                && (approaching && canLoadMore || atLastPosition && scrollState == 0)) {
            Logger2.error(TAG, "ifNeedLoadMore.start load more");
            // Switching to LOADING before the callback makes isLoadingMore true, so later scroll
            // events skip the trigger until the footer state changes.
            showLoading();
            loadMoreListener.onLoadMore();
        }
    }


    protected static int findLastVisiblePosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int position;

        if (layoutManager instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if(layoutManager instanceof StaggeredGridLayoutManager){
            int[] lastPosition = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            // A staggered layout reports one last position per span and the largest is used; spans
            // at 17 and 19 give 19.
            position = maxOf(lastPosition);
        }else {
            // Any other layout manager gives 0, so the near-end check fires only when the count is
            // six or fewer.
            position = 0;
        }

        return position;
    }

    private static int maxOf(int[] array){
        // Expects at least one element, since each span contributes one.
        int max = array[0];
        for (int i = 1;i<array.length;i++){
            int item = array[i];
            if (item>max)
                max = item;

        }
        return max;
    }


    protected void recordScrollState(RecyclerView recyclerView, int newState) {
        scrollState = newState;
    }

    protected void handleScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Auto load is checked only on scroll events, so with it disabled nothing here starts a
        // load.
        if (loadMoreOnScroll) checkLoadMore(recyclerView);
    }

    public void setNoMoreText(String text){
        if (footerHelper != null){
            footerHelper.setNoMoreText(text);
        }
    }

    public void setErrorText(String text){
        if (footerHelper != null){
            footerHelper.setErrorText(text);
        }
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    /**
     * 是否支持 滚动自动加载更多
     */
    public void setAutoLoadMoreEnabled(boolean enabled){
        loadMoreOnScroll = enabled;
    }

    public void setFooterVisible(boolean visible) {
        footerVisible = visible;
        // The footer is hidden with GONE, so it takes no space in the list.
        if (visible) footerHelper.getContentView().setVisibility(View.VISIBLE);
        else footerHelper.getContentView().setVisibility(View.GONE);
    }
}
