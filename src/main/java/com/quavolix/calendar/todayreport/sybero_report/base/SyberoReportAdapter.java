/*
 * A multi-type adapter delegate built around the RecyclerView adapter it is given. It reports item
 * type 0 and layout id 0, and its convert does no binding. It also carries a public enabled flag
 * that can be written directly or through setEnabled.
 */
package com.quavolix.calendar.todayreport.sybero_report.base;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SyberoReportAdapter extends AMultiAdapterDelegate<MultiItemEntity> {

    public boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Passes the owning RecyclerView adapter straight to the delegate base class.
     */
    public SyberoReportAdapter(RecyclerView.Adapter baseQuickAdapter) {
        super(baseQuickAdapter);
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
    public void convert(BaseViewHolder holder, MultiItemEntity item) {

    }
}
