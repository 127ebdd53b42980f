/*
 * Multi-type RecyclerView adapter for the cycle-report screen. It registers eight delegates, each
 * of which binds the list items of one item type. Every delegate receives this adapter, and
 * through it the hosting activity via getActivity, which returns the activity passed to the
 * constructor.
 */
package com.quavolix.calendar.activity.periodcyclereport.adpter;

import com.chad.library.adapter.base.MultiDelegateQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quavolix.calendar.activity.periodcyclereport.PeriodCycleReportActivity;
import com.quavolix.calendar.activity.periodcyclereport.delegate.PeriodCycleAnalysisDelegate;
import com.quavolix.calendar.activity.periodcyclereport.delegate.PeriodCycleFeedBackDelegate;
import com.quavolix.calendar.activity.periodcyclereport.delegate.PeriodCycleFlowDelegate;
import com.quavolix.calendar.activity.periodcyclereport.delegate.PeriodCycleIntelligentPredictionDelegate;
import com.quavolix.calendar.activity.periodcyclereport.delegate.PeriodCycleMenalgiaDelegate;
import com.quavolix.calendar.activity.periodcyclereport.delegate.PeriodCycleSymptomDelegate;
import com.quavolix.calendar.activity.periodcyclereport.delegate.PeriodCycleTimeDelegate;
import com.quavolix.calendar.activity.periodcyclereport.delegate.PeriodSettingDelegate;

import java.util.List;

public class PeriodCycleReportAdapter extends MultiDelegateQuickAdapter {
    private PeriodCycleReportActivity activity;

    public PeriodCycleReportAdapter(PeriodCycleReportActivity activity, List<MultiItemEntity> data) {
        super(data);
        this.activity = activity;
    }

    public PeriodCycleReportActivity getActivity() {
        return activity;
    }

    @Override
    protected void createDelegates(List<com.chad.library.adapter.base.AMultiAdapterDelegate> delegates) {
        // Items are matched to delegates by item type; for example, PeriodCycleAnalysisDelegate
        // declares type 2.
        delegates.add(new PeriodCycleTimeDelegate(this));
        delegates.add(new PeriodCycleAnalysisDelegate(this));
        delegates.add(new PeriodSettingDelegate(this));
        delegates.add(new PeriodCycleIntelligentPredictionDelegate(this));
        delegates.add(new PeriodCycleFlowDelegate(this));
        delegates.add(new PeriodCycleMenalgiaDelegate(this));
        delegates.add(new PeriodCycleSymptomDelegate(this));
        delegates.add(new PeriodCycleFeedBackDelegate(this));
    }
}
