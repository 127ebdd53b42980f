package com.quavolix.calendar.activity.main.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.a_2;
import com.quavolix.calendar.R;

/**
 * Static tip card that binds no data.
 */
public class SummaryTipItemDelegate extends a_2 {
    public SummaryTipItemDelegate(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    public int getItemType() {
        // Must differ from every other registered delegate's type, including -1 in
        // SummaryEmptyItemDelegate.
        return -2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_summary_tip;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, com.chad.library.adapter.base.entity.c_2 multiItemEntity) {
        // The tip layout is static; nothing to bind.
    }
}
