/*
 * Contract for turning item kind codes into view types and view types into holders.
 */
package com.quavolix.calendar.adapter.factory;

import android.view.View;

public interface ViewHolderFactory {
    public BaseViewHolder createViewHolder(int viewType, View itemView);
    int getItemViewType(int viewType);
}
