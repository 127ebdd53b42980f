/*
 * Hosts a PtrRecyclerView inside the pull-to-refresh frame and adds load-more driven by scrolling.
 * The scroll listener records the scroll state. While the list is moving, it converts grid
 * positions to rows and calls loadMore once few enough rows remain. loadMore sets the loading
 * flag, shows the footer spinner and notifies the load listener. Callers end a page with
 * finishLoadMore, and the refresh-complete hook clears the flag. Horizontal moves can be decided
 * by an InterceptListener instead of the base drag check.
 */
package com.quavolix.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblatia.framework.ui.widgets.ListFooterUtil;
import com.quavolix.pullrefresh.imp.InterceptListener;
import com.quavolix.pullrefresh.lib.RefreshCompleteHook;

public class PtrRecyclerViewFrameLayout extends BasePtrFrameLayout {
    private InterceptListener interceptListener;
    private PtrRecyclerView recyclerView;
    /**
     * Last state from onScrollStateChanged; onScrolled does nothing while it is SCROLL_STATE_IDLE,
     * so callbacks that arrive with no scroll in progress, such as after a layout pass, never
     * start a load.
     */
    private int scrollState;

    public PtrRecyclerViewFrameLayout(Context context) {
        super(context);
        initView();
    }


    public PtrRecyclerViewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PtrRecyclerViewFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * True when the count does not divide evenly by spanCount; used to round row counts up, e.g.
     * 10 % 3 = 1, so 10 items fill 4 rows.
     */
    private boolean hasRemainder(int oriItemCount, int spanCount) {
        return (oriItemCount % spanCount > 0);
    }

    /**
     * 滚动时剩余的item数量不超过阈值就触发加载更多
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            scrollState = newState;
        }

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            super.onScrolled(view, dx, dy);
            if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }
            // Positions come from the wrapped PtrRecyclerView field, not from the callback's view
            // argument.
            int lastItemPosition = recyclerView.getFindLastVisibleItemPosition();//最后一个可见的
            int visibleItemCount = recyclerView.getVisibleItemCount();//总共可见的
            int totalItemCount = recyclerView.getTotalItemCount();//总item数
            // For grids each count becomes a row count (ceiling division), so the threshold
            // compares rows. Example with spanCount 3: total 10 gives 4 rows, last position 7
            // gives 2 + 1 = 3, leaving 4 - 3 = 1 row.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                int spanCount = ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
                lastItemPosition = lastItemPosition / spanCount + (hasRemainder(lastItemPosition, spanCount) ? 1 : 0);
                visibleItemCount = visibleItemCount / spanCount + (hasRemainder(visibleItemCount, spanCount) ? 1 : 0);
                totalItemCount = totalItemCount / spanCount + (hasRemainder(totalItemCount, spanCount) ? 1 : 0);
            }
            // For grids the limit of 10 is compared in rows.
            if (visibleItemCount == totalItemCount && totalItemCount < 10) { // 全部item都可见且数量较少，此时不需要触发加载更多
                return;
            }
            // isLoadingMore blocks repeat triggers while a page is pending. After
            // finishLoadMore(false) it stays set until the refresh-complete hook clears it.
            if (totalItemCount - lastItemPosition <= lastItemLoadingThreshold //剩余数量来触发加载更多事件
                    && !isLoadingMore) {
                loadMore();
            }
        }
    };


    private void initListeners() {
        isLoadingMore = false;
        recyclerView.addOnScrollListener(scrollListener);
        // When a pull refresh finishes, load-more is re-armed and resume() is called.
        this.setRefreshCompleteHook(new RefreshCompleteHook() {
            @Override
            public void run() {
                isLoadingMore = false;
                resume();
            }
        });
    }

    private void initView() {
        recyclerView = new PtrRecyclerView(getContext());
        // -1 is MATCH_PARENT for both width and height.
        addView(recyclerView, -1, -1);
        setPtrHandler(this);
        initListeners();
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // When load-more is closed, only the footer is hidden; the flag and listener are left
        // untouched.
        if (closeLoadMore) {
            setFooterState(ListFooterUtil.ListViewFooterState.HIDE, "");
            return;
        }
        isLoadingMore = true;
        setFooterState(ListFooterUtil.ListViewFooterState.LOADING, "");
        if (null != onPullLoadListener) {
            onPullLoadListener.onLoadMore();
        }
    }


    /**
     * Returns the list's adapter, or null if none is set. If the adapter has no footer listener
     * yet, one is attached so that tapping the footer in NORMAL state starts loadMore.
     */
    private BasePtrAdapter getAdapter() {
        BasePtrAdapter adapter = recyclerView.getAdapter();
        if (adapter != null) {
            if (adapter.footerClickListener == null) {
                adapter.setFooterClickListener(new BasePtrAdapter.FooterClickListener() {
                    @Override
                    protected void onFooterClick(ListFooterUtil.ListViewFooterState state) {
                        if (state == ListFooterUtil.ListViewFooterState.NORMAL) {
                            loadMore();
                        }
                    }
                });
            }
        }
        return adapter;
    }

    /**
     * Returns false without a listener, so horizontal moves are refused rather than handed to the
     * base check.
     */
    public boolean shouldInterceptTouch() {
        if (interceptListener != null)
            return interceptListener.shouldIntercept();
        return false;
    }

    public void finishLoadMore(boolean hasMore) {
        finishLoadMoreWithText(hasMore, "");
    }

    /**
     * @param hasMore  是否还有更多
     * @param loadText 底部显示的文字
     */
    public void finishLoadMoreWithText(boolean hasMore, String loadText) {
        // Null text becomes empty before it reaches the adapter.
        if (loadText == null) {
            loadText = "";
        }
        if (hasMore) {//有更多
            isLoadingMore = false;
            setFooterState(ListFooterUtil.ListViewFooterState.HIDE, loadText);
        } else {
            // No more data: the flag stays true so scrolling cannot call loadMore again until a
            // refresh completes.
            isLoadingMore = true;
            setFooterState(ListFooterUtil.ListViewFooterState.COMPLETE, loadText);
        }
    }

    public void setFooterState(ListFooterUtil.ListViewFooterState state, String loadText) {
        // Does nothing until an adapter is attached.
        if (getAdapter() == null) {
            return;
        }
        getAdapter().setFooterState(state, loadText);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public boolean shouldInterceptMove(float lastMoveX, float lastMoveY, boolean isVerticalDrag, MotionEvent ev) {
        if (isVerticalDrag) { // 如果是纵向移动，直接交给父类处理
            return super.shouldInterceptMove(lastMoveX, lastMoveY, isVerticalDrag, ev);
        };
        // Compares the event position with the previous move coordinates. Example: previous (100,
        // 200) and event (110, 205) give xDiff 10 and yDiff 5, so the InterceptListener decides.
        float absDeltaX = Math.abs(lastMoveX);
        float absDeltaY = Math.abs(lastMoveY);
        final float currentX = Math.abs(ev.getX());
        final float currentY = Math.abs(ev.getY());
        final float xDiff = Math.abs(currentX - absDeltaX);
        final float yDiff = Math.abs(currentY - absDeltaY);
        if (xDiff > 5 && yDiff < 20) { // 用倾角统计来判断
            return shouldInterceptTouch();
        }
        return super.shouldInterceptMove(lastMoveX, lastMoveY, isVerticalDrag, ev);
    }

    public void setInterceptListener(InterceptListener interceptListener) {
        this.interceptListener = interceptListener;
    }
}
