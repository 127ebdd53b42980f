/*
 * A single-method callback that receives an adapter, a view and a row position for item clicks.
 */
package com.quavolix.calendar.todayreport.sybero_report.base;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface OnItemClickListener2 {
    public void onItemClick(BaseQuickAdapter adapter, View view, int position);
}
