/*
 * Saves an edited weight record off the main thread. When that finishes, it updates the period
 * summary with a status chosen from changeToNotEmpty, clears the weight cache, and reruns the
 * activity's device advice, header and chart loads. It then posts a FlagPair for EventBus
 * listeners.
 */
package com.quavolix.calendar.activity.weight;

import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.summary.controller.WeightSummaryManager;
import com.quavolix.calendar.summary.controller.SummaryPeriodDaysManager3;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import app.event2.FlagPair;

import org.greenrobot.eventbus.EventBus;

class WeightSaveTask implements TaskGroupHelper.TaskCallback {

    final WeightResultCallback owner;
    final boolean changeToNotEmpty;
    final String integerPart;
    final String decimalPart;

    @Override
    public Object onExcute() {
        try {
            // 保存记录
            CalendarController2.getInstance().getCurrentRecordManager().updateRecord(owner.recordModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // onFinish does not use this result, so null is returned.
        return null;
    }

    @Override
    public void onFinish(Object obj) {
        try {
            // A record that had no weight before this save is reported as STATUS_NONE, and an
            // existing weight that was edited as STATUS_VALID.
            SummaryPeriodDaysManager3.Companion.getInstance().updateRecord(owner.recordModel, changeToNotEmpty ? WeightSummaryManager.STATUS_NONE : WeightSummaryManager.STATUS_VALID, 3);

            CalendarController2.getInstance().notifyEnabledChanged(false);
            // Cleared first so the loads that follow do not reuse cached weight data.
            owner.activity.e1().getWeightManager().clearCache();
            owner.activity.initHealthDevice();
            String weight = integerPart + "." + decimalPart;
            owner.activity.refreshAfterSave(weight, owner.requestType);
            owner.activity.reloadChart();
            EventBus.getDefault().post(new FlagPair(null));
            CalendarController.getInstance().refreshLoveOnRecord(owner.recordModel);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    WeightSaveTask(WeightResultCallback owner, boolean changeToNotEmpty, String integerPart, String decimalPart) {
        this.owner = owner;
        this.changeToNotEmpty = changeToNotEmpty;
        this.integerPart = integerPart;
        this.decimalPart = decimalPart;
    }
}
