/*
 * IO task that replaces the period containing endDate with startDate to endDate, then posts the
 * period UI events.
 */
package com.quavolix.calendar.controller;

import com.oblatia.sdk.common.taskold.TaskGroupHelper;

class PeriodRangeTask implements TaskGroupHelper.TaskCallback {
    final PeriodRangeCallback callback;

    PeriodRangeTask(PeriodRangeCallback callback) {
        this.callback = callback;
    }

    @Override
    public Object onExcute() {
        // The old period is removed and the end flag cleared before the range is added back.
        callback.controller.endPeriod(callback.endDate);
        callback.periodManager.setEndSet(false);
        callback.periodManager.addPeriodWithSync(callback.startDate, callback.endDate, true, true);
        return null;
    }

    @Override
    public void onFinish(Object object) {
        callback.controller.postPeriodUiEvents(callback.context);
    }
}
