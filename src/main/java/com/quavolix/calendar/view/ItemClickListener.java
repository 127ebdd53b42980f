/*
 * Callback pair reporting a tap or a long press on a view at a list position.
 */
package com.quavolix.calendar.view;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
