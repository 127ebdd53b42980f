/*
 * Wires three fixed delegates for the period report screen and carries an integer mode that the
 * delegates can query through the adapter.
 */
package com.quavolix.calendar.periodreport.adapter;

import com.chad.library.adapter.base.MultiDelegateQuickAdapter;
import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quavolix.calendar.periodreport.PeriodReportActivity;
import com.quavolix.calendar.periodreport.adapter.delegate.PeriodCycleDelegate2;
import com.quavolix.calendar.periodreport.adapter.delegate.PeriodReportFlowMenalgiaDelegate;
import com.quavolix.calendar.periodreport.adapter.delegate.PeriodReportSymptomDelegate;

import java.util.List;

public class PeriodReportAdapter extends MultiDelegateQuickAdapter {
    private PeriodReportActivity activity;
    /**
     * Stays 0 until setMode is called; the adapter itself never changes it.
     */
    private int mode;

    public PeriodReportAdapter(PeriodReportActivity activity, List<MultiItemEntity> data) {
        super(data);
        this.activity = activity;
    }

    @Override
    protected void createDelegates(List<AMultiAdapterDelegate> list) {
        list.add(new PeriodCycleDelegate2(this));
        list.add(new PeriodReportFlowMenalgiaDelegate(this));
        list.add(new PeriodReportSymptomDelegate(this));
    }

    public PeriodReportActivity getActivity() {
        return activity;
    }

    public int getMode() {
        return mode;
    }

    /**
     * True only for mode 1 or 4. For example, mode 4 gives true, while the default 0 or mode 2
     * gives false.
     */
    public boolean isSpecialMode() {
        return mode == 1 || mode == 4;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
