/*
 * Runs the adapter's deletePeriod for the callback's model as a TaskGroupHelper task. On finish it
 * applies the same update as the remote-mode path: remove the model, refresh, notify the calendar
 * controller and close the activity once the list is empty.
 */
package com.quavolix.calendar.adapter;

import com.quavolix.calendar.controller.CalendarController2;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

class DeletePeriodTaskCallback implements TaskGroupHelper.TaskCallback {
    final DeletePeriodCallback callback;

    DeletePeriodTaskCallback(DeletePeriodCallback callback) {
        this.callback = callback;
    }

    @Override
    public Object onExcute() {
        return callback.adapter.deletePeriod(callback.model);
    }

    @Override
    public void onFinish(Object obj) {
        // A null result from deletePeriod leaves the list and the activity untouched.
        if (obj != null) {
            callback.adapter.periods.remove(callback.model);
            callback.adapter.notifyDataSetChanged();
            CalendarController2.getInstance().notifyEnabledChanged(true);
            if (callback.adapter.periods.size() == 0) {
                callback.activity.finish();
            }
        }
    }
}
