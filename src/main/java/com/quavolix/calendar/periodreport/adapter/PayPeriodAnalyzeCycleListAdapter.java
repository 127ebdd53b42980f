/*
 * Builds the paid cycle analysis list from four delegates and gives the owning fragment three
 * hooks that reach the delegates kept in fields. The delegate fields stay null until
 * createDelegates runs, so each hook skips any delegate not yet built. SeizeSeatDelegate is
 * registered but never stored, so no hook reaches it.
 */
package com.quavolix.calendar.periodreport.adapter;

import com.chad.library.adapter.base.MultiDelegateQuickAdapter;
import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quavolix.calendar.periodreport.adapter.delegate.PayCycleHealthDelegate;
import com.quavolix.calendar.periodreport.adapter.delegate.PeriodRegularityDelegate;
import com.quavolix.calendar.periodreport.adapter.delegate.PeriodSymptomsDelegate;
import com.quavolix.calendar.periodreport.adapter.delegate.SeizeSeatDelegate;
import com.quavolix.calendar.periodreport.fragment.PayAnalyzeCycleListFragment;

import java.util.List;

public class PayPeriodAnalyzeCycleListAdapter extends MultiDelegateQuickAdapter {
    private PayAnalyzeCycleListFragment fragment;
    private PeriodSymptomsDelegate symptomDelegate;
    private PeriodRegularityDelegate regularityDelegate;
    private PayCycleHealthDelegate cycleHealthDelegate;
    /**
     * Fixed at construction and read through isShowSymptoms.
     */
    private final boolean showSymptoms;

    public PayPeriodAnalyzeCycleListAdapter(PayAnalyzeCycleListFragment fragment, List<MultiItemEntity> data, boolean showSymptoms) {
        super(data);
        this.fragment = fragment;
        this.showSymptoms = showSymptoms;
    }

    @Override
    protected void createDelegates(List<AMultiAdapterDelegate> list) {
        cycleHealthDelegate = new PayCycleHealthDelegate(this);
        list.add(cycleHealthDelegate);

        regularityDelegate = new PeriodRegularityDelegate(this);
        list.add(regularityDelegate);

        symptomDelegate = new PeriodSymptomsDelegate(this);
        list.add(symptomDelegate);

        list.add(new SeizeSeatDelegate(this));
    }

    public PayAnalyzeCycleListFragment getFragment() {
        return fragment;
    }

    public boolean isShowSymptoms() {
        return showSymptoms;
    }

    /**
     * Calls refreshContent on each built delegate in the order health, regularity, symptoms.
     */
    public void releaseDelegates() {
        if (cycleHealthDelegate != null) cycleHealthDelegate.refreshContent();
        if (regularityDelegate != null) regularityDelegate.refreshContent();
        if (symptomDelegate != null) symptomDelegate.refreshContent();
    }

    public void refreshDelegates() {
        if (cycleHealthDelegate != null) cycleHealthDelegate.refreshIfNeeded();
        if (regularityDelegate != null) regularityDelegate.requestDataIfNeeded();
        if (symptomDelegate != null) symptomDelegate.refreshIfNeeded();
    }

    /**
     * Touches only the regularity and symptom delegates; the cycle health delegate gets no call
     * here.
     */
    public void stopDelegates() {
        if (regularityDelegate != null) regularityDelegate.refreshOnResume();
        if (symptomDelegate != null) symptomDelegate.refreshOnShow();
    }
}
