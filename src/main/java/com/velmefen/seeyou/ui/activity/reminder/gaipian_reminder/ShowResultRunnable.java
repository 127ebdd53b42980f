/*
 * Main-thread step that reports the outcome of a reminder time update to the detail activity,
 * doing nothing if the activity is finishing. When success is true, it applies the open theme,
 * redisplays the reminder's time and shows one toast. Otherwise it shows a different toast and
 * leaves the display unchanged.
 */
package com.velmefen.seeyou.ui.activity.reminder.gaipian_reminder;

import com.quavolix.circle.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;

class ShowResultRunnable implements Runnable {
    final UpdateReminderTask updateTask;
    final boolean success;

    ShowResultRunnable(UpdateReminderTask reminderTask, boolean success) {
        this.updateTask = reminderTask;
        this.success = success;
    }

    @Override
    public void run() {
        if (!this.updateTask.dialog.activity.isFinishing()) {
            if (this.success) {
                this.updateTask.dialog.activity.applyTheme(true);
                this.updateTask.dialog.activity.showTime(this.updateTask.dialog.activity.reminder);
                ToastUtils2.showToastSafe(this.updateTask.dialog.activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_BaseReminderDetailActivity_string_2));
                return;
            }
            ToastUtils2.showToastSafe(this.updateTask.dialog.activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_BaseReminderDetailActivity_string_3));
        }
    }
}
