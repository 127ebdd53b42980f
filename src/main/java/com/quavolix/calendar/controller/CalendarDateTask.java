/*
 * Runs one date of CalendarController2.removePeriods. onExecute looks up the record time of the
 * cycle containing the date on a copy. onDo then queues CalendarDateTaskFinish, which removes the
 * period and advances the counter shared by all dates of the batch, so the caller's callback fires
 * only after the last one.
 */
package com.quavolix.calendar.controller;

import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import app.AppContextHolder;
import common.callback.Callback2;

import java.util.ArrayList;
import java.util.Calendar;

class CalendarDateTask implements ManualOvulationController.OvulationCallback {
    final CalendarController2 controller;
    final Calendar calendar;
    final Callback2 callback;
    /**
     * One-element array shared by every task of a batch, and the dates list whose size it is
     * compared with.
     */
    final int[] counter;
    final ArrayList dates;

    CalendarDateTask(final CalendarController2 controller, final Calendar calendar, final Callback2 callback, final int[] counter, final ArrayList dates) {
        this.controller = controller;
        this.calendar = calendar;
        this.callback = callback;
        this.counter = counter;
        this.dates = dates;
    }

    public void cancel() {
    }

    /**
     * Always queues the removal step, whatever success reports.
     */
    public void onDo(final boolean success) {
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new CalendarDateTaskFinish(this));
    }

    /**
     * Works on a clone, so the caller's Calendar in the shared list is not changed by the lookup.
     */
    public Object onExecute() {
        Calendar start = (Calendar) this.calendar.clone();
        long recordTime;
        if (start != null) {
            Calendar copy = (Calendar) start.clone();
            recordTime = ManualOvulationController.getInstance().findRecordTimeOfCycle(copy.getTimeInMillis());
        } else {
            recordTime = 0L;
        }

        return recordTime;
    }
}
