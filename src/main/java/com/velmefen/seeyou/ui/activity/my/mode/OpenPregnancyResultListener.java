/*
 * Receives the result of opening a pregnancy through the calendar router. It hands that result,
 * with the captured end date, to OpenPregnancyRunnable on the UI thread of the current top
 * activity.
 */
package com.velmefen.seeyou.ui.activity.my.mode;

import android.app.Activity;

import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import callback.ResultCallback;

import java.util.Calendar;

class OpenPregnancyResultListener implements ResultCallback {
    final ModeYuchanqiController controller;
    final ModeYuchanqiController.DateRangeCallback dateRangeCallback;
    final Calendar endCalendar;

    OpenPregnancyResultListener(ModeYuchanqiController controller, ModeYuchanqiController.DateRangeCallback dateRangeCallback, Calendar endCalendar) {
        this.controller = controller;
        this.dateRangeCallback = dateRangeCallback;
        this.endCalendar = endCalendar;
    }

    @Override
    public void onResult(Object uiCallBackBean) {
        final Activity activity = WatcherManager2.getInstance().getActivityWatcher().getTopActivity();
        // With no top activity, or one that is finishing, the result is dropped and
        // dateRangeCallback is never called.
        if (activity == null || activity.isFinishing()) return;

        activity.runOnUiThread(new OpenPregnancyRunnable(this, uiCallBackBean));

    }
}
