/*
 * Builds the same six section delegates as BabyWeekChangeAdapter, but passes true to the first
 * five. It implements no data-adapter interface, so each delegate receives only the adapter
 * itself.
 */
package com.oblatia.yunyu.weekchange.adapter;

import com.chad.library.adapter.base.MultiDelegateQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oblatia.yunyu.weekchange.delegate.BabyWeekChangeDelegate;
import com.oblatia.yunyu.weekchange.delegate.BabyWeekDoDelegate;
import com.oblatia.yunyu.weekchange.delegate.BabyWeekEyesDelegate;
import com.oblatia.yunyu.weekchange.delegate.BabyWeekGrowDelegate;
import com.oblatia.yunyu.weekchange.delegate.BabyWeekPointsDelegate;
import com.oblatia.yunyu.weekchange.delegate.BabyWeekTeamDelegate;

import java.util.List;

public class BabyWeekChangeShareAdapter extends MultiDelegateQuickAdapter {

    public BabyWeekChangeShareAdapter(List<MultiItemEntity> data) {
        super(data);
    }

    @Override
    protected void createDelegates(List<com.chad.library.adapter.base.AMultiAdapterDelegate> delegates) {
        delegates.add(new BabyWeekChangeDelegate(this, true));
        delegates.add(new BabyWeekDoDelegate(this, true));
        delegates.add(new BabyWeekEyesDelegate(this, true));
        delegates.add(new BabyWeekGrowDelegate(this, true));
        delegates.add(new BabyWeekPointsDelegate(this, true));
        delegates.add(new BabyWeekTeamDelegate(this));
    }
}
