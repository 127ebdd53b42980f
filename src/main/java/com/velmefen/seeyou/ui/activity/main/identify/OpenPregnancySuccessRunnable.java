/*
 * Final UI-thread step of a successful pregnancy submit: reports an event carrying only the
 * formatted yuchan date, refreshes pregnancy reminders and runs the finish callback, which for
 * submitPregnancy is finishBaby.
 */
package com.velmefen.seeyou.ui.activity.main.identify;

import com.velmefen.seeyou.ui.activity.reminder.suggest.SuggestReminderController;
import com.oblatia.app.common.util.CalendarUtil;

class OpenPregnancySuccessRunnable implements Runnable {

    OpenPregnancyCallback callback;

    OpenPregnancySuccessRunnable(OpenPregnancyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        YuchanSubmitTask task = callback.task;
        task.reporter.reportMenstruationEvent(task.activity.activity, "", 0, 0, CalendarUtil.formatDate(task.activity.yuchanCalendar), "");
        SuggestReminderController.getInstance().refreshPregnancyReminder(task.activity.activity);

        if (task.callback != null) {
            task.callback.call();
        }
    }
}
