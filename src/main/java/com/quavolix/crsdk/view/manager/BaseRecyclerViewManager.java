package com.quavolix.crsdk.view.manager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Ad rows of a RecyclerView feed; RecyclerViewHolder is the holder of such a row.
 */
public class BaseRecyclerViewManager {

    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public RecyclerViewHolder(View itemView) {
            super(itemView);
        }
    }
}
