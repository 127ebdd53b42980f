/*
 * Feeds a list of year and month entries to a RecyclerView. Each entry is drawn by one of two
 * delegates registered here, a year header or a month grid, chosen by the entry's item type. Both
 * delegates are given this adapter.
 */
package com.quavolix.calendar.year_date.adapter;

import com.chad.library.adapter.base.MultiDelegateQuickAdapter;
import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quavolix.calendar.year_date.delegate.MonthDelegate;
import com.quavolix.calendar.year_date.delegate.YearDelegate;

import java.util.List;

public class CYYearAdpater extends MultiDelegateQuickAdapter {
    public CYYearAdpater(List<MultiItemEntity> data) {
        super(data);
    }

    @Override
    protected void createDelegates(List<AMultiAdapterDelegate> mItemDelegates) {
        mItemDelegates.add(new YearDelegate(this));
        mItemDelegates.add(new MonthDelegate(this));
    }
}
