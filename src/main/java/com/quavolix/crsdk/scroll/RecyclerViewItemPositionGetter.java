/*
 * Adds a scroll listener to the RecyclerView and forwards its state changes and scroll ticks to
 * the base dispatch. Visible positions depend on the layout manager. Linear and grid managers
 * answer directly, and staggered ones give one position per span, reduced to the smallest first
 * and the largest last. Any other manager, or none, gives 0.
 */
package com.quavolix.crsdk.scroll;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * ItemsPositionGetter of a RecyclerView with a linear, grid or staggered layout.
 */
public class RecyclerViewItemPositionGetter extends BaseItemsPositionGetter {

    private final RecyclerView mRecyclerView;

    public RecyclerViewItemPositionGetter(RecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
        if (recyclerView != null) {
            // addOnScrollListener keeps any listeners already on the view, unlike a ListView's
            // single slot.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView view, int newState) {
                    dispatchScrollState(newState == RecyclerView.SCROLL_STATE_IDLE);
                }

                @Override
                public void onScrolled(RecyclerView view, int dx, int dy) {
                    dispatchScrolling();
                }
            });
        }
    }

    @Override
    protected View getListView() {
        return mRecyclerView;
    }

    @Override
    public int getFirstVisiblePosition() {
        RecyclerView.LayoutManager manager = mRecyclerView == null ? null : mRecyclerView.getLayoutManager();
        // GridLayoutManager is a LinearLayoutManager subclass, so grids take this branch too.
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) manager).findFirstVisibleItemPositions(null);
            // Spans at [4, 2, 5] give 2.
            int first = Integer.MAX_VALUE;
            for (int p : positions) {
                first = Math.min(first, p);
            }
            return positions.length == 0 ? 0 : first;
        }
        return 0;
    }

    @Override
    public int getLastVisiblePosition() {
        RecyclerView.LayoutManager manager = mRecyclerView == null ? null : mRecyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null);
            // Starting at 0 means spans [7, 9, 8] give 9, while all-negative results give 0.
            int last = 0;
            for (int p : positions) {
                last = Math.max(last, p);
            }
            return last;
        }
        return 0;
    }
}
