package com.quavolix.crsdk.view.holder;

import android.view.View;

import com.quavolix.crsdk.view.IconCRContainer;

/**
 * Views of an icon-ads row in a feed: the row of icons.
 */
public class FeedsIconHolder {
    public final View itemView;
    public IconCRContainer iconCRContainer;

    public FeedsIconHolder(View itemView) {
        this.itemView = itemView;
        iconCRContainer = itemView instanceof IconCRContainer ? (IconCRContainer) itemView : null;
    }
}
