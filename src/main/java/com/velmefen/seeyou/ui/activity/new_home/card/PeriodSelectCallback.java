/*
 * Links the ovulation prompt to a period write: onDo queues SetPeriodTask in a calendar IO task,
 * and onExecute gives the prompt a record time found between calendar and the end of a
 * default-length period.
 */
package com.velmefen.seeyou.ui.activity.new_home.card;

import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.ManualOvulationController;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import java.util.Calendar;

class PeriodSelectCallback implements ManualOvulationController.OvulationCallback {
    final HomeYimaHelper helper;
    final Calendar calendar;
    PeriodSelectCallback(HomeYimaHelper helper, Calendar calendar) {
        this.helper = helper;
        this.calendar = calendar;
    }
    @Override
    public void onDo(boolean result) {
        // The result flag is ignored; any onDo queues the write.
        TaskGroupHelper.addTaskForCalendarIoMsg(helper.activity.getApplicationContext(), true, "", new SetPeriodTask(this));
    }
    @Override
    public void cancel() {
    }
    @Override
    public Object onExecute() {
        int periodLength = CalendarController2.getInstance().getCurrentPeriodManager().getPeriodLength();
        Calendar endRange = (Calendar) calendar.clone();
        // Example: length 5 from the 1st searches up to the 5th.
        endRange.add(Calendar.DAY_OF_YEAR, periodLength - 1);
        return ManualOvulationController.getInstance().findRecordTimeBetweenMillis2(calendar.getTimeInMillis(), endRange.getTimeInMillis());
    }
}
