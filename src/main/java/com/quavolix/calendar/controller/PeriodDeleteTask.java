/*
 * IO task that adds the callback's start-to-end range via refreshPeriodRange and then posts the
 * period UI events in onFinish.
 */
package com.quavolix.calendar.controller;

import com.oblatia.sdk.common.taskold.TaskGroupHelper;

class PeriodDeleteTask implements TaskGroupHelper.TaskCallback {
    final PeriodDeleteCallback callback;

    PeriodDeleteTask(PeriodDeleteCallback callback) {
        this.callback = callback;
    }

    @Override
    public Object onExcute() {
        callback.controller.refreshPeriodRange(callback.periodManager, callback.startDate, callback.endDate);
        // onFinish receives this null and does not look at it.
        return null;
    }

    @Override
    public void onFinish(Object object) {
        callback.controller.postPeriodUiEvents(callback.context);
    }
}
