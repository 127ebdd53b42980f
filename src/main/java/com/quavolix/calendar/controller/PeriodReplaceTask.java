/*
 * IO task that calls setPeriodEndAt(endDate, newEndDate, true) on the manager, then posts the
 * period UI events in onFinish.
 */
package com.quavolix.calendar.controller;

import com.oblatia.sdk.common.taskold.TaskGroupHelper;

class PeriodReplaceTask implements TaskGroupHelper.TaskCallback {
    final PeriodReplaceCallback callback;

    PeriodReplaceTask(PeriodReplaceCallback callback) {
        this.callback = callback;
    }

    @Override
    public Object onExcute() {
        callback.periodManager.setPeriodEndAt(callback.endDate, callback.newEndDate, true);
        return null;
    }

    @Override
    public void onFinish(Object object) {
        callback.controller.postPeriodUiEvents(callback.context);
    }
}
