/*
 * Shows a fixed tip card for item type -2 using the layout_summary_tip layout, with no data bound
 * to it.
 */
package com.quavolix.calendar.activity.main.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quavolix.calendar.R;

public class SummaryTipItemDelegate extends AMultiAdapterDelegate<MultiItemEntity> {
    public SummaryTipItemDelegate(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    public int getItemType() {
        // Negative types keep these fixed cards apart from the data card types registered next to
        // them.
        return -2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_summary_tip;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, MultiItemEntity multiItemEntity) {
        // The tip layout is static; nothing to bind.
    }
}
