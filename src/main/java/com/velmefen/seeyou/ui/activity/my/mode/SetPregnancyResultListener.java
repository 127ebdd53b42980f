/*
 * Receives the result of writing a pregnancy through openPregnancyAndRefresh. Only Boolean results
 * are passed on, to SetPregnancyRunnable on the UI thread of the current top activity; anything
 * else is ignored.
 */
package com.velmefen.seeyou.ui.activity.my.mode;

import android.app.Activity;
import android.content.Context;

import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import callback.ResultCallback;

import java.util.Calendar;

class SetPregnancyResultListener implements ResultCallback {
    final ModeYuchanqiController controller;
    final Context context;
    final Calendar startCalendar;
    final Calendar endCalendar;

    SetPregnancyResultListener(ModeYuchanqiController controller, Context context, Calendar startCalendar, Calendar endCalendar) {
        this.controller = controller;
        this.context = context;
        this.startCalendar = startCalendar;
        this.endCalendar = endCalendar;
    }

    @Override
    public void onResult(Object uiCallBackBean) {
        if (uiCallBackBean != null && uiCallBackBean instanceof Boolean) {
            final Activity activity = WatcherManager2.getInstance().getActivityWatcher().getTopActivity();
            // Unlike OpenPregnancyResultListener, this still posts to a finishing top activity.
            // With no top activity at all, the result is dropped.
            if (activity == null) return;
            activity.runOnUiThread(new SetPregnancyRunnable(this, uiCallBackBean));
        }
    }
}
