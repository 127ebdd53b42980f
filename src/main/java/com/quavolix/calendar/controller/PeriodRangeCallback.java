/*
 * Callback used by PeriodController.deletePeriodRangeAsync. onExecute looks up a record time
 * between the start and end millis with findRecordTimeBetweenMillis2, and onDo queues a
 * PeriodRangeTask that reads the controller, dates, context and manager from these fields.
 */
package com.quavolix.calendar.controller;

import android.content.Context;

import com.quavolix.calendar.mananger.PeriodManager;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import java.util.Calendar;

class PeriodRangeCallback implements ManualOvulationController.OvulationCallback {
    final PeriodController controller;
    final Calendar startDate;
    final Calendar endDate;
    final Context context;
    final PeriodManager periodManager;

    PeriodRangeCallback(PeriodController controller, Calendar startDate, Calendar endDate, Context context, PeriodManager periodManager) {
        this.controller = controller;
        this.startDate = startDate;
        this.endDate = endDate;
        this.context = context;
        this.periodManager = periodManager;
    }

    @Override
    public Object onExecute() {
        // Both dates must be non-null, since getTimeInMillis is called on them directly.
        long start = startDate.getTimeInMillis();
        long end = endDate.getTimeInMillis();
        long r = ManualOvulationController.getInstance().findRecordTimeBetweenMillis2(start, end);
        return r;
    }

    @Override
    public void onDo(boolean flag) {
        TaskGroupHelper.addTaskForCalendarIoMsg(context, true , "", new PeriodRangeTask(this));
    }

    @Override
    public void cancel() {
        ;
    }
}
