package com.quavolix.news.ui.home.widget.pullListview;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.news.ui.home.widget.ScrollControl;

/**
 * Scrolling helpers for the pull-to-refresh lists.
 */
public final class ScrollHelper {

    private ScrollHelper() {
    }

    /**
     * Turns list scrolling back on once a refresh is over; a refresh may have locked it.
     */
    public static void resetScroll(RecyclerView recyclerView) {
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof ScrollControl) {
            ((ScrollControl) recyclerView.getLayoutManager()).setScrollEnabled(true);
        }
    }
}
