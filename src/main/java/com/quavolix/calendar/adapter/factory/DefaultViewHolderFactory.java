/*
 * Maps raw list item kind codes to layout resource IDs and builds the matching view holder for
 * each layout ID. getItemViewType turns a kind code into a view type, and createViewHolder expects
 * that same view type back. The two methods must therefore stay in step.
 */
package com.quavolix.calendar.adapter.factory;

import android.app.Activity;
import android.view.View;

import com.quavolix.calendar.R;

public class DefaultViewHolderFactory implements ViewHolderFactory {

    public static final int HEADER_LAYOUT = R.layout.adapter_tool_header;
    public static final int TAB_LAYOUT = R.layout.adapter_tool_tab;
    public static final int ITEM_LAYOUT = R.layout.adapter_tool_item;
    public static final int EMPTY_LAYOUT = R.layout.adapter_tool_empty;
    public static final int TYPE_AD = 1;
    private final Activity activity;

    public DefaultViewHolderFactory(Activity activity) {
        this.activity = activity;
    }

    @Override
    public BaseViewHolder createViewHolder(int viewType, View view) {

        if (viewType == HEADER_LAYOUT) {
            return new ToolHeadViewHolder(view);
        } else if (viewType == TAB_LAYOUT) {
            return new ToolTabItemViewHolder(view);
        } else if (viewType == EMPTY_LAYOUT) {
            return new ToolEmptyViewHolder(view);
        } else if (viewType == ITEM_LAYOUT) {
            return new ToolDataItemViewHolder(view, activity);
        } else {
            return new ToolAdItemViewHolder(view, activity);
        }
    }

    @Override
    public int getItemViewType(int viewType) {
        if (viewType == 1) {
            return HEADER_LAYOUT;
        } else if (viewType == 2) {
            return TAB_LAYOUT;
        } else if (viewType == 3) {
            return EMPTY_LAYOUT;
        } else if (viewType == 0) {
            return ITEM_LAYOUT;
        } else {
            return TYPE_AD;
        }
    }

}
