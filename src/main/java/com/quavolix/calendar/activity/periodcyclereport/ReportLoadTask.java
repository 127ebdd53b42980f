/*
 * Loads the big-data health report as a network runnable and hands it, or null, to the
 * controller's callback. Fetches are throttled through the controller's lastLoadTime, and the
 * checks and updates happen while holding the controller's lock. If an exception is thrown, it is
 * printed and the callback is not called.
 */
package com.quavolix.calendar.activity.periodcyclereport;

import com.quavolix.calendar.activity.periodcyclereport.model.BigDataHealthReportModel;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.summary.controller.SummaryFeatureSwitch;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;

class ReportLoadTask extends NetworkRunnable {

    final PeriodCycleReportController controller;
    final PeriodCycleReportController.ReportCallback callback;

    ReportLoadTask(PeriodCycleReportController controller, PeriodCycleReportController.ReportCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void run() {
        try{
        // Gives up with null only when the report experiment, the summary feature and a stored
        // birthday are all missing.
        if (!controller.isCycleReportEnabled() && !SummaryFeatureSwitch.SummaryControllerHolder.getInstance().isEnabled() && StringUtils.isEmpty(CalendarController2.getInstance().getConfigProvider().getUserBirthdayTime())) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }
        synchronized (controller) {
            // Within a minute of the last fetch, the cached report is reused unless the birthday
            // cache is invalid; each fetch stamps the time again.
            boolean needQuery = ((System.currentTimeMillis() - controller.lastLoadTime) > 60000l); //是否需要查询
            BigDataHealthReportModel report = null;
            if (needQuery) {
                report = this.controller.reportManager.fetchReport();
                controller.lastLoadTime = System.currentTimeMillis();
            } else {
                if (!this.controller.reportManager.isBirthdayCacheValid()) {
                    report = this.controller.reportManager.fetchReport();
                    controller.lastLoadTime = System.currentTimeMillis();
                } else {
                    report = controller.getBigDataReport();
                }
            }
            if (callback != null) {
                callback.onResult(report);
            }
        }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
