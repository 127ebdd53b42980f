package com.quavolix.crsdk.adapter.model;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.crsdk.adapter.FeedsRecyclerAdapter;

/**
 * A feed list shown in a RecyclerView together with the adapter that puts the ads into it.
 */
public class RecyclerAdapterModel {
    private final RecyclerView listView;
    private final FeedsRecyclerAdapter feedsAdapter;

    public RecyclerAdapterModel(RecyclerView listView, FeedsRecyclerAdapter feedsAdapter) {
        this.listView = listView;
        this.feedsAdapter = feedsAdapter;
    }

    public RecyclerView getListView() {
        return listView;
    }

    public FeedsRecyclerAdapter getFeedsAdapter() {
        return feedsAdapter;
    }
}
