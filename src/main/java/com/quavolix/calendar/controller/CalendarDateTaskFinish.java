/*
 * Background step of a removePeriods batch: it removes the period at the task's date for the
 * current user, then counts the finish toward the shared batch total.
 */
package com.quavolix.calendar.controller;

import com.oblatia.sdk.common.taskold.TaskGroupHelper;

class CalendarDateTaskFinish implements TaskGroupHelper.TaskCallback {
    final CalendarDateTask dateTask;

    CalendarDateTaskFinish(final CalendarDateTask dateTask) {
        this.dateTask = dateTask;
    }

    public Object onExcute() {
        CalendarController2.getInstance().getCurrentPeriodManager().removePeriodReturnEnd(this.dateTask.calendar, true);
        return null;
    }

    /**
     * With a callback set, it calls back true when the shared count equals the number of dates,
     * and otherwise increments the count; without a callback nothing is counted.
     */
    public void onFinish(final Object result) {
        if (this.dateTask.callback != null) {
            if (this.dateTask.counter[0] == this.dateTask.dates.size()) {
                this.dateTask.callback.call(true);
            } else {
                int[] counter = this.dateTask.counter;
                ++counter[0];
            }
        }

    }
}
