/*
 * Supplies the single value for ChartResultRunnable's subscription: the chart point data that
 * LoveAnalysisChartHelper.buildChartData derives from the runnable's model.
 */
package com.quavolix.calendar.activity.love;

import com.quavolix.calendar.controller.reactivex.SingleValueObservable;

class ChartStateTask extends SingleValueObservable<Object> {
    final ChartResultRunnable runnable;

    ChartStateTask(ChartResultRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    protected Object startOnNext() {
        return LoveAnalysisChartHelper.buildChartData(runnable.model);
    }
}
