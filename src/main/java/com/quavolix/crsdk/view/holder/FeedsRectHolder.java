package com.quavolix.crsdk.view.holder;

import android.view.View;

import com.quavolix.crsdk.R;

/**
 * Views of a rectangular-picture ad row in a recycler feed: the row container, which takes the
 * click.
 */
public class FeedsRectHolder {
    public final View itemView;
    public View rlContainer;

    public FeedsRectHolder(View itemView) {
        this.itemView = itemView;
        rlContainer = itemView.findViewById(R.id.rl_container);
    }
}
