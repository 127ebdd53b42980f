package com.quavolix.crsdk.viewholder;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * View holder of the home news-feed ad adapter (CRNewsHomeQuickAdapter).
 */
public class NewsHomeBaseViewHolder extends BaseViewHolder {

    public NewsHomeBaseViewHolder(View view) {
        super(view);
    }
}
