package com.quavolix.crsdk.viewholder;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Row holder of the ad quick adapters (CRBaseQuickAdapter subclasses).
 */
public class QuickAdapterBaseViewHolder extends BaseViewHolder {

    public QuickAdapterBaseViewHolder(View view) {
        super(view);
    }
}
