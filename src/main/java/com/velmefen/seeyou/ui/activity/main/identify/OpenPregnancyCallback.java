/*
 * Receives the openPregnancy result that YuchanSubmitTask requested. Only a Boolean true counts as
 * success: the period is added from the derived last period using the durationDays set by
 * submitPregnancy, the identify model becomes PREGNANCY_BABY, the pregnancy start and yuchan
 * calendar are stored, and OpenPregnancySuccessRunnable runs on the UI thread. Null, non-Boolean
 * or false results post NetworkErrorRunnable instead.
 */
package com.velmefen.seeyou.ui.activity.main.identify;

import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.oblatia.framework.summer.ProtocolInterpreter;

import java.util.Calendar;

import callback.ResultCallback;

class OpenPregnancyCallback implements ResultCallback {
    YuchanSubmitTask task;
    Calendar lastPeriod;

    OpenPregnancyCallback(YuchanSubmitTask task, Calendar lastPeriod) {
        this.task = task;
        this.lastPeriod = lastPeriod;
    }

    @Override
    public void onResult(Object o) {
        // For example null or a String gives false, and Boolean.TRUE gives true.
        boolean isOpened = o != null && o instanceof Boolean ? (boolean) o : false;
        if (isOpened) {
            task.activity.addPeriod(lastPeriod);
            ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).setIdentifyModelValue(ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_PREGNANCY_BABY(),3);
            task.support.setPregnancyStartTime(task.activity.activity, lastPeriod);
            task.support.setPregnancyYuchanTimeCalendar(task.activity.activity, task.activity.yuchanCalendar);
            task.activity.runOnUiThread(new OpenPregnancySuccessRunnable(this));
        } else {
            task.activity.runOnUiThread(new NetworkErrorRunnable(this));
        }
    }
}
