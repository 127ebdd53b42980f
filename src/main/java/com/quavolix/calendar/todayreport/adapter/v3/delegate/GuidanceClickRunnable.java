package com.quavolix.calendar.todayreport.adapter.v3.delegate;

import android.view.View;

import com.quavolix.calendar.todayreport.model.TodayReportV3GuidanceModel;
import com.quavolix.calendar.todayreport.model.TodaySuggestModulesModel;

/**
 * Holds every argument of a guidance row's exposure report, so reportGuidanceExposure can run
 * later, such as from a posted callback, with the values captured when the row was bound.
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
        host.reportGuidanceExposure(host, view, guidance, model, adapter);
    }
}
