/*
 * Receives the value that ChartStateTask emits and draws it into the activity's line chart through
 * LoveAnalysisChartHelper. It then rebuilds the period-state legend from the same model's
 * mPeriodStates list.
 */
package com.quavolix.calendar.activity.love;

import com.quavolix.calendar.controller.reactivex.KeyedObserver;

class ChartStateCallback extends KeyedObserver<Object> {
    final ChartResultRunnable runnable;

    ChartStateCallback(ChartResultRunnable runnable, String key, String tag) {
        super(key, tag);
        this.runnable = runnable;
    }

    @Override
    public void onNext(Object data) {
        // The cast assumes the paired task emits ChartPointData; any other value throws
        // ClassCastException here.
        ChartPointData chartPointData = (ChartPointData)data;
        (new LoveAnalysisChartHelper(runnable.activity.mActivity, runnable.activity.chartView, chartPointData)).show();
        runnable.activity.handleChartdDec(runnable.model.mPeriodStates);
    }
}
