/*
 * Adapter for the shareable form of the week change list. It holds the same four delegates as
 * MotherWeekChangeAdapter, built with true, and has none of its parameter or host methods.
 */
package com.oblatia.yunyu.weekchange.adapter;

import com.chad.library.adapter.base.MultiDelegateQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oblatia.yunyu.weekchange.delegate.FetusWeekChangeDelegate;
import com.oblatia.yunyu.weekchange.delegate.MotherWeekChangeDadDelegate;
import com.oblatia.yunyu.weekchange.delegate.MotherWeekChangeMomDelegate;
import com.oblatia.yunyu.weekchange.delegate.MotherWeekChangeRichTextDelegate;

import java.util.List;

public class MotherWeekChangeShareAdapter extends MultiDelegateQuickAdapter {
    public MotherWeekChangeShareAdapter(List<MultiItemEntity> data) {
        super(data);
    }

    @Override
    protected void createDelegates(List<com.chad.library.adapter.base.AMultiAdapterDelegate> delegateList) {
        // Same delegates in the same order as MotherWeekChangeAdapter.createDelegates; only the
        // boolean passed differs.
        delegateList.add(new FetusWeekChangeDelegate(this, true));
        delegateList.add(new MotherWeekChangeMomDelegate(this, true));
        delegateList.add(new MotherWeekChangeRichTextDelegate(this, true));
        delegateList.add(new MotherWeekChangeDadDelegate(this, true));
    }
}
