/*
 * Callback used by PeriodController.replacePeriodRangeAsync, which passes origDate as startDate,
 * date1 as endDate and date2 as newEndDate. onExecute searches for a record time between the
 * startDate and endDate millis, and onDo queues a PeriodReplaceTask that moves the end.
 */
package com.quavolix.calendar.controller;

import android.content.Context;

import com.quavolix.calendar.mananger.PeriodManager;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import java.util.Calendar;

class PeriodReplaceCallback implements ManualOvulationController.OvulationCallback {
    final PeriodController controller;
    final Calendar startDate;
    final Calendar endDate;
    final Context context;
    final PeriodManager periodManager;
    /**
     * Only PeriodReplaceTask reads this field; the search in onExecute uses just startDate and
     * endDate.
     */
    final Calendar newEndDate;

    PeriodReplaceCallback(PeriodController controller, Calendar startDate, Calendar endDate, Context context, PeriodManager periodManager, Calendar newEndDate) {
        this.controller = controller;
        this.startDate = startDate;
        this.endDate = endDate;
        this.context = context;
        this.periodManager = periodManager;
        this.newEndDate = newEndDate;
    }

    @Override
    public Object onExecute() {
        long start = startDate.getTimeInMillis();
        long end = endDate.getTimeInMillis();
        long r = ManualOvulationController.getInstance().findRecordTimeBetweenMillis2(start, end);
        return r;
    }

    @Override
    public void onDo(boolean flag) {
        TaskGroupHelper.addTaskForCalendarIoMsg(context, true , "", new PeriodReplaceTask(this));
    }

    @Override
    public void cancel() {
        ;
    }
}
