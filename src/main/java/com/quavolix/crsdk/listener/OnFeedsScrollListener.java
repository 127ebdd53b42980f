package com.quavolix.crsdk.listener;

import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Hears the scrolling of the feed an ad view sits in, whether the feed is a RecyclerView or a
 * ListView; the three-argument onScroll carries the feed's scroll offset.
 */
public interface OnFeedsScrollListener {

    void onScrollStateChanged(RecyclerView recyclerView, int newState);

    void onScrolled(RecyclerView recyclerView, int dx, int dy);

    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount);

    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

    void onScrollStateChanged(AbsListView view, int scrollState);
}
