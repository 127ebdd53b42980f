package com.quavolix.crsdk.listener;

/**
 * Told which item of a pager or list was clicked (its real position in the data).
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
