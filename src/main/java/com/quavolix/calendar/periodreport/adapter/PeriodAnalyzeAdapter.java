/*
 * Assembles the period analysis page from a list of delegates and lets the host activity reach two
 * of them afterwards. The gold gestational card is registered only when the cycle manager reports
 * mode zero and the ovulation analysis helper is enabled. The summary delegate is always
 * registered last. Two delegates are kept in fields so the refresh and update methods can reach
 * them, and both stay null until createDelegates runs.
 */
package com.quavolix.calendar.periodreport.adapter;

import com.chad.library.adapter.base.MultiDelegateQuickAdapter;
import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.ovulation_analyze.OvulationAnalyzeHelper;
import com.quavolix.calendar.periodreport.adapter.delegate.GoldGestationalDelegate;
import com.quavolix.calendar.periodreport.adapter.delegate.PayHealthChangeDelegate;
import com.quavolix.calendar.periodreport.adapter.delegate.PeriodCycleDelegate;
import com.quavolix.calendar.periodreport.adapter.delegate.PeriodReportFlowMenalgiaDelegate;
import com.quavolix.calendar.periodreport.adapter.delegate.PeriodReportSymptomDelegate;
import com.quavolix.calendar.periodreport.adapter.delegate.PeriodSummaryDelegate;
import com.oblatia.period.base.activity.TorneViaActivity;
import summary.SummaryItem;

import java.util.List;

public class PeriodAnalyzeAdapter extends MultiDelegateQuickAdapter {
    private PeriodSummaryDelegate listDelegate;
    private PayHealthChangeDelegate healthDelegate;
    /**
     * Public and final, so delegates can read it directly or through getActivity.
     */
    public final TorneViaActivity activity;

    public PeriodAnalyzeAdapter(TorneViaActivity activity, List<MultiItemEntity> data) {
        super(data);
        this.activity = activity;
    }

    @Override
    protected void createDelegates(List<AMultiAdapterDelegate> list) {
        healthDelegate = new PayHealthChangeDelegate(this);
        list.add(healthDelegate);
        list.add(new PeriodCycleDelegate(this));
        list.add(new PeriodReportFlowMenalgiaDelegate(this));
        list.add(new PeriodReportSymptomDelegate(this));
        // Created here but added after the optional gold gestational delegate, so it ends up at
        // the end of the list whether or not that card is added.
        listDelegate = new PeriodSummaryDelegate(this);
        if (CalendarController2.getInstance().getCycleManager().isModeZero()
                && OvulationAnalyzeHelper.INSTANCE.isEnabled()) {
            list.add(new GoldGestationalDelegate(this));
        }
        list.add(listDelegate);
    }

    public TorneViaActivity getActivity() {
        return activity;
    }

    public void refreshHealthDelegate() {
        if (healthDelegate != null) {
            healthDelegate.reloadIfFailed();
        }
    }

    public void refreshListDelegate() {
        if (listDelegate != null) {
            listDelegate.refreshSummary();
        }
    }

    /**
     * Passes the item to the summary delegate's dispatchEvent, and does nothing if the delegates
     * are not built yet.
     */
    public void updateListDelegate(SummaryItem item) {
        if (listDelegate != null) {
            listDelegate.dispatchEvent(item);
        }
    }
}
