package com.quavolix.crsdk.adapter.model;

import android.widget.AbsListView;

import com.quavolix.crsdk.adapter.FeedsAdapter;

/**
 * A feed list shown in a ListView together with the adapter that puts the ads into it.
 */
public class AdapterModel {
    private final AbsListView listView;
    private final FeedsAdapter feedsAdapter;

    public AdapterModel(AbsListView listView, FeedsAdapter feedsAdapter) {
        this.listView = listView;
        this.feedsAdapter = feedsAdapter;
    }

    public AbsListView getListView() {
        return listView;
    }

    public FeedsAdapter getFeedsAdapter() {
        return feedsAdapter;
    }
}
