/*
 * Passes each call of a ListView adapter on to the adapter it wraps, so the wrapper shows the same
 * rows, view types and views. A DataSetObserver on the wrapped adapter forwards its changes and
 * invalidations to this adapter's own observers. A null wrapped adapter gives an empty list with
 * one view type.
 */
package com.quavolix.crsdk.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * The feeds adapter of a video tab, seen through a wrapper: rows, types and views are the wrapped
 * adapter's, and its data changes are passed on.
 */
public class VideoTabAdapter extends BaseAdapter {

    private final BaseAdapter mOrigAdapter;

    public VideoTabAdapter(BaseAdapter origAdapter) {
        this.mOrigAdapter = origAdapter;
        if (origAdapter != null) {
            // Without this observer, a list bound to the wrapper would not redraw when the wrapped
            // data changes.
            origAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }
    }

    public BaseAdapter getOrigAdapter() {
        return mOrigAdapter;
    }

    @Override
    public int getCount() {
        return mOrigAdapter == null ? 0 : mOrigAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mOrigAdapter == null ? null : mOrigAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return mOrigAdapter == null ? position : mOrigAdapter.getItemId(position);
    }

    @Override
    public int getViewTypeCount() {
        return mOrigAdapter == null ? 1 : mOrigAdapter.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mOrigAdapter == null ? 0 : mOrigAdapter.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With a null wrapped adapter getCount is 0, so a list asks for no views and this is not
        // reached.
        return mOrigAdapter.getView(position, convertView, parent);
    }
}
