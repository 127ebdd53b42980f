/*
 * Placeholder delegate: it binds nothing and reports 0 for both its item type and its layout. Its
 * one job is to keep the parent adapter in listener when that adapter is a BabyWeekDataAdapter.
 */
package com.oblatia.yunyu.weekchange.delegate;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import weekdata.BabyWeekDataAdapter;

public class BabyWeekSimpleDelegate extends com.chad.library.adapter.base.AMultiAdapterDelegate {
    protected BabyWeekDataAdapter listener = null;

    public BabyWeekSimpleDelegate(RecyclerView.Adapter adapter) {
        super(adapter);
        RecyclerView.Adapter parentAdapter = this.mAdapter;
        // Any other kind of adapter leaves listener null, so subclasses must check it before use.
        if (parentAdapter != null && (parentAdapter instanceof BabyWeekDataAdapter)) {
            this.listener = (BabyWeekDataAdapter) parentAdapter;
        }
    }

    @Override
    public void convert(BaseViewHolder holder, MultiItemEntity item) {
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }
}
