package com.oblatia.yunyu.weekchange.delegate;

import androidx.recyclerview.widget.RecyclerView;

import weekhost.BabyWeekDataAdapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.a_2;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Base for the week-change delegates below; weekHost stays null unless the adapter is a
 * BabyWeekDataAdapter, so subclasses must null-check it.
 */
public class WeekChangeBaseDelegate extends a_2 {

    boolean darkMode=false;
    protected BabyWeekDataAdapter weekHost=null;
    public WeekChangeBaseDelegate(RecyclerView.Adapter mAdapter) {
        super(mAdapter);
        if(this.mAdapter!=null && this.mAdapter instanceof BabyWeekDataAdapter){
             weekHost =(BabyWeekDataAdapter)this.mAdapter;
        }
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {

    }
}
