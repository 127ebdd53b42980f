package com.oblatia.yunyu.weekchange.delegate;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.AMultiAdapterDelegate;

import weekdata.BabyWeekDataAdapter;

/**
 * Base for the mother week-change rows. The host adapter, when it is a BabyWeekDataAdapter, gives
 * the rows their week data and report parameters; otherwise listener stays null.
 */
public abstract class BaseMotherWeekDelegate extends AMultiAdapterDelegate {
    protected BabyWeekDataAdapter listener = null;

    public BaseMotherWeekDelegate(RecyclerView.Adapter adapter) {
        super(adapter);
        if (this.mAdapter instanceof BabyWeekDataAdapter) {
            this.listener = (BabyWeekDataAdapter) this.mAdapter;
        }
    }
}
