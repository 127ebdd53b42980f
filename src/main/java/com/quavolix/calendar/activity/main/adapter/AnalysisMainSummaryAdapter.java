/*
 * Lists every card type the analysis summary list can show, each one drawn by its own delegate,
 * and keeps the host activity for those delegates to reach. The base adapter calls createDelegates
 * to fill the delegate list. The empty and tip delegates use negative item types.
 * updateSummaryPosition passes a clicked card's position to the summary tracking controller.
 */
package com.quavolix.calendar.activity.main.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.MultiDelegateQuickAdapter;
import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.quavolix.calendar.summary.controller.SummaryGaController;

import java.util.List;

public class AnalysisMainSummaryAdapter extends MultiDelegateQuickAdapter {

    /**
     * Kept so that delegates holding this adapter can get the host activity through getActivity.
     */
    private Activity activity;

    public AnalysisMainSummaryAdapter(List<com.chad.library.adapter.base.entity.MultiItemEntity> data, Activity activity) {
        super(data);
        this.activity = activity;
    }

    @Override
    protected void createDelegates(List<AMultiAdapterDelegate> itemDelegates) {
        itemDelegates.add(new SummaryEmptyItemDelegate(this));
        itemDelegates.add(new SummaryTipItemDelegate(this));
        itemDelegates.add(new PeriodCycleSummaryCard(this));
        itemDelegates.add(new com.quavolix.calendar.activity.main.adapter.PeriodStartSummaryAdapter(this));
        itemDelegates.add(new com.quavolix.calendar.activity.main.adapter.PeriodDaysSummaryAdapter(this));
        itemDelegates.add(new com.quavolix.calendar.activity.main.adapter.PeriodFlowSummaryAdapter(this));
        itemDelegates.add(new PeriodFlowSummaryProvider(this));
        itemDelegates.add(new com.quavolix.calendar.activity.main.adapter.LoveSummaryAdapter(this));
        itemDelegates.add(new WeightSummaryProvider(this));
        itemDelegates.add(new YaosuanSymptomCard(this));
        itemDelegates.add(new com.quavolix.calendar.activity.main.adapter.SymptomOtherSummaryAdapter(this));
        itemDelegates.add(new BloatingSummaryProvider(this));
        itemDelegates.add(new NauseaSummaryProvider(this));
        itemDelegates.add(new DizzinessSummaryProvider(this));
        itemDelegates.add(new HeadacheSummaryProvider(this));
        itemDelegates.add(new InsomniaSummaryProvider(this));
        itemDelegates.add(new BianmiSymptomCard(this));
        itemDelegates.add(new FuzhongSymptomCard(this));
    }

    /**
     * position is passed to trackClick unchanged.
     */
    public void updateSummaryPosition(int position) {
        SummaryGaController.Companion.getInstance().trackClick(position);
    }

    public Activity getActivity() {
        return activity;
    }
}
