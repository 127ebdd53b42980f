/*
 * Shared base for the week-card delegates: it holds the dark-mode flag subclasses set and keeps
 * the adapter as weekHost when it is a BabyWeekDataAdapter; its item type, layout and binding are
 * empty defaults.
 */
package com.oblatia.yunyu.weekchange.delegate;

import androidx.recyclerview.widget.RecyclerView;

import weekdata.BabyWeekDataAdapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class WeekChangeBaseDelegate extends AMultiAdapterDelegate {

    boolean darkMode=false;
    protected BabyWeekDataAdapter weekHost=null;
    public WeekChangeBaseDelegate(RecyclerView.Adapter mAdapter) {
        super(mAdapter);
        // For any other or null adapter weekHost stays null, so subclasses check it before each
        // use.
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
