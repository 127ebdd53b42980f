package com.quavolix.calendar.todayreport.adapter.v3.delegate;

import android.view.View;

import com.quavolix.calendar.todayreport.model.TodayReportV3GuidanceModel;
import com.quavolix.calendar.todayreport.model.TodaySuggestModulesModel;

/**
 * Holds every argument of a guidance click, so handleGuidanceClick can run later, such as from a
 * posted callback, with the values captured at click time.
 */
public final class GuidanceClickRunnable implements Runnable {

    public final TodayReportV3GuidanceDelegate host;
    public final View view;
    public final TodaySuggestModulesModel.Guidance guidance;
    public final TodayReportV3GuidanceModel model;
    public final com.chad.library.adapter.base.entity.MultiItemEntity adapter;

    public GuidanceClickRunnable(
            TodayReportV3GuidanceDelegate host,
            View view,
            TodaySuggestModulesModel.Guidance guidance,
            TodayReportV3GuidanceModel model,
            com.chad.library.adapter.base.entity.MultiItemEntity adapter) {
        this.host = host;
        this.view = view;
        this.guidance = guidance;
        this.model = model;
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        TodayReportV3GuidanceDelegate.handleGuidanceClick(host, view, guidance, model, adapter);
    }
}
