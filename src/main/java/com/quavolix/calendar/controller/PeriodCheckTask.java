/*
 * IO task queued by PeriodCheckCallback that runs the end-flag check, removes the period at the
 * date, and then posts the period UI events.
 */
package com.quavolix.calendar.controller;

import com.oblatia.sdk.common.taskold.TaskGroupHelper;

class PeriodCheckTask implements TaskGroupHelper.TaskCallback {
    final PeriodCheckCallback callback;

    PeriodCheckTask(PeriodCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public Object onExcute() {
        // Runs before removePeriod, which deletes the period found at the same date; the Boolean
        // result is dropped.
        callback.controller.startPeriodOnDate(callback.calendar);
        callback.controller.removePeriod(callback.calendar);
        return null;
    }

    @Override
    public void onFinish(Object object) {
        callback.controller.postPeriodUiEvents(callback.context);
    }
}
