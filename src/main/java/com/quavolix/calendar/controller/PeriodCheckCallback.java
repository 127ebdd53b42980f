/*
 * Callback that PeriodController.checkPeriodAsync hands to
 * ManualOvulationController.executeWithDialog. onExecute returns the record time that
 * findRecordTimeOfCycle finds for the date, and onDo queues a PeriodCheckTask that reads this
 * object's fields.
 */
package com.quavolix.calendar.controller;

import android.content.Context;

import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import java.util.Calendar;

class PeriodCheckCallback implements ManualOvulationController.OvulationCallback {
    final PeriodController controller;
    final Calendar calendar;
    final Context context;

    PeriodCheckCallback(PeriodController controller, Calendar calendar, Context context) {
        this.controller = controller;
        this.calendar = calendar;
        this.context = context;
    }

    @Override
    public Object onExecute() {
        long r = 0;
        Calendar tcalendar = (Calendar) calendar.clone();
        if(tcalendar != null){
            Calendar t = (Calendar) tcalendar.clone();
            r = ManualOvulationController.getInstance().findRecordTimeOfCycle(t.getTimeInMillis());
        }
        return r;
    }

    @Override
    public void onDo(boolean flag) {
        // The flag is ignored; the task reaches the controller, date and context through this
        // callback.
        TaskGroupHelper.addTaskForCalendarIoMsg(context, true , "", new PeriodCheckTask(this));
    }

    @Override
    public void cancel() {
        ;
    }
}
