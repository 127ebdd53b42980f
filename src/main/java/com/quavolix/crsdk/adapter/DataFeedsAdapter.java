package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * Feed adapter that reports clicks on its ad rows: an ad row's click handler calls onClickEvent
 * with the ad's list position after the ad itself has handled the click.
 */
public abstract class DataFeedsAdapter extends FeedsAdapter {

    public DataFeedsAdapter(Context context, AbsListView view, BaseAdapter origAdapter) {
        super(context, view, origAdapter);
    }

    /** Called after the ad at the given list position was clicked. */
    public abstract void onClickEvent(int position);
}
