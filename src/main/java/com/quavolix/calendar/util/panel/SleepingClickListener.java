/*
 * Click handler for SleepingView's row. It reports the tap, then opens the sleep list when the
 * day's record already has sleep entries, or the add-sleep screen for that day's calendar when it
 * has none.
 */
package com.quavolix.calendar.util.panel;

import android.view.View;

import com.quavolix.calendar.activity.AddSleepingActivity;
import com.quavolix.calendar.activity.SleepingActivity;
import com.oblatia.framework.statistics.StatisticsManager;

class SleepingClickListener implements View.OnClickListener {
    final SleepingView sleepingView;

    SleepingClickListener(SleepingView sleepingView) {
        this.sleepingView = sleepingView;
    }

    @Override
    public void onClick(View v) {
        StatisticsManager.onEvent(sleepingView.mActivity.getApplicationContext(), "jl-sm");
        // With no model or no record, the tap is still counted but no screen opens.
        if (sleepingView.mCalendarModel != null && sleepingView.mCalendarModel.record != null) {
            if (sleepingView.mCalendarModel.record.hasSleepingRecord()) {
                SleepingActivity.enterActivity(sleepingView.mActivity, sleepingView.mCalendarModel.record);
            } else {
                AddSleepingActivity.enterActivity(sleepingView.getContext(), sleepingView.mCalendarModel.calendar, null, null, -1);
            }
        }
    }
}
