/*
 * Time picker for the detail activity: when from_ok is true, it submits an UpdateReminderTask with
 * the chosen hour and minute to the TaskManager queue named "SuggestReminderController"; when
 * false, nothing happens.
 */
package com.velmefen.seeyou.ui.activity.reminder.gaipian_reminder;

import android.app.Activity;

import com.velmefen.seeyou.ui.dialog.bottom.TimeDialog;
import com.oblatia.sdk.common.task.TaskManager;

class TimePickerDialog extends TimeDialog {
    final BaseReminderDetailActivity activity;

    /**
     * The detail activity is kept apart from the Activity given to TimeDialog so
     * UpdateReminderTask can reach its controller, reminderType and reminder.
     */
    TimePickerDialog(BaseReminderDetailActivity baseReminderDetailActivity, Activity activity, int hour, int minute) {
        super(activity, hour, minute);
        this.activity = baseReminderDetailActivity;
    }

    @Override
    public void onTimeSelected(boolean from_ok, int hour, int minute) {
        if (from_ok) {
            TaskManager.getInstance().submitRunnable("SuggestReminderController", new UpdateReminderTask(this, hour, minute));
        }
    }
}
