/*
 * Draws the empty placeholder card, item type -1, with its width set to the display width minus
 * 24dp.
 */
package com.quavolix.calendar.activity.main.adapter;

import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quavolix.calendar.R;
import com.oblatia.sdk.core.DeviceUtils2;

import app.AppContextHolder;

public class SummaryEmptyItemDelegate extends AMultiAdapterDelegate<MultiItemEntity> {

    public SummaryEmptyItemDelegate(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    public int getItemType() {
        return -1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_summary_empty;
    }

    @Override
    public void convert(BaseViewHolder holder, MultiItemEntity multiItemEntity) {
        CardView root = holder.itemView.findViewById(R.id.summary_empty_rootV);
        // The cast assumes the card's parent gives it margin-style layout params.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)root.getLayoutParams();
        // On a 1080px-wide display at a density of 3, 24dp is 72px, so the card is 1008px wide.
        // The width is recomputed on every bind.
        layoutParams.width = DeviceUtils2.getDisplayWidth(AppContextHolder.getContext()) - DeviceUtils2.dpToPx(AppContextHolder.getContext(), 24);
        root.setLayoutParams(layoutParams);
    }
}
