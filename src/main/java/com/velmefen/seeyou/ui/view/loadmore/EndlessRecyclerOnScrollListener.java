/*
 * Calls the abstract onLoadMore while the user scrolls a list toward its end. Each onScrolled
 * event with a positive dy checks the last fully visible position: by default it must be the last
 * item, and in preload mode it may be up to 11 items short of the end. Every qualifying event
 * calls again, so onLoadMore can run several times before new items arrive.
 */
package com.velmefen.seeyou.ui.view.loadmore;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    private boolean scrolledDown = false;

    private boolean preload = false;

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);


    }


    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        scrolledDown = dy > 0;
        // Any layout manager that is not a LinearLayoutManager or a subclass of it fails this
        // cast.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        int totalItemCount = layoutManager.getItemCount();

        if (preload) {
            // load more once within this many items of the end
            int visibleThreshold = 11;
            // With 30 items, loading starts once position 19 or later is fully visible.
            if (lastCompletelyVisibleItemPosition >= totalItemCount - visibleThreshold && scrolledDown) {
                onLoadMore();
            }
        } else {
            if (lastCompletelyVisibleItemPosition == totalItemCount - 1 && scrolledDown) {
                onLoadMore();
            }
        }
    }

    public abstract void onLoadMore();

    /**
     * 滑动触底预加载
     * @param preload
     */
    public EndlessRecyclerOnScrollListener(boolean preload) {
        this.preload = preload;
    }


    public EndlessRecyclerOnScrollListener() {
    }
}
