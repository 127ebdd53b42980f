/*
 * List adapter over MultiItemEntity rows. It registers two delegates in order, SelbeTroAdapter2
 * and SelbeTroBottomAdapter, and each gets this adapter so it can reach the shared data.
 */
package com.quavolix.calendar.util.panel.dialog.adapter;

import com.chad.library.adapter.base.MultiDelegateQuickAdapter;
import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import selbetro.SelbeTroBottomAdapter;
import selbetro.SelbeTroAdapter2;

import java.util.List;

public class SelbeTroAdapter extends MultiDelegateQuickAdapter {

    public SelbeTroAdapter(List<MultiItemEntity> data) {
        super(data);
    }

    @Override
    protected void createDelegates(List<AMultiAdapterDelegate> delegates) {
        delegates.add(new SelbeTroAdapter2(this));
        delegates.add(new SelbeTroBottomAdapter(this));
    }
}
