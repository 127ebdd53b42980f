/*
 * Runs on the UI thread once handleResult has a chart model. It hides the activity's loading view,
 * then subscribes ChartStateTask to build point data from the model. ChartStateCallback receives
 * that data under the "handleResultKey" key, which onDestroy disposes.
 */
package com.quavolix.calendar.activity.love;

import com.quavolix.calendar.controller.reactivex.DisposableManager;
import com.quavolix.calendar.view.ChartViewTypeModel;

class ChartResultRunnable implements Runnable {
    final LoveAnalysisOneActivity activity;
    final ChartViewTypeModel model;

    ChartResultRunnable(LoveAnalysisOneActivity activity, ChartViewTypeModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void run() {
        this.activity.loadingView.hide();
        DisposableManager.subscribe(
            new ChartStateTask(this),
            new ChartStateCallback(this, "handleResultKey", "handleResult")
        );
    }
}
