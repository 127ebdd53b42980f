/*
 * Background step that calls the activity controller's updateReminder with the activity's reminder
 * type, current reminder and chosen time. The update finishes on the thread running run; its
 * boolean result is then posted to the main thread as a ShowResultRunnable.
 */
package com.velmefen.seeyou.ui.activity.reminder.gaipian_reminder;

import android.os.Handler;
import android.os.Looper;

class UpdateReminderTask implements Runnable {
    final TimePickerDialog dialog;
    final int hour;
    final int minute;

    UpdateReminderTask(TimePickerDialog timePickerDialog, int hour, int minute) {
        this.dialog = timePickerDialog;
        this.hour = hour;
        this.minute = minute;
    }

    @Override
    public void run() {
        new Handler(Looper.getMainLooper()).post(new ShowResultRunnable(this, this.dialog.activity.controller.updateReminder(this.dialog.getContext(), this.dialog.activity.reminderType, this.dialog.activity.reminder, this.hour, this.minute)));
    }
}
