/*
 * Singleton that manages the single type-21 reminder for a birth timestamp. enableReminder
 * switches it on, saving a default at YesuanReminderActivity.DEFAULT_TIME when none is stored, and
 * scheduleReminder registers a daily repeating alarm at its hour and minute. fireDueReminders
 * switches open reminders off and cancels their alarms, and removeReminders deletes them.
 * closeReminderAfterPregnancy is handed to MineControllerProtocol.
 */
package com.velmefen.seeyou.ui.activity.reminder.yesuan_reminder;

import android.content.Context;

import com.velmefen.seeyou.protocol.stub.calendar.MineControllerProtocol;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderController;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderServiceController;
import com.quavolix.circle.R;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.util.Calendar;
import java.util.List;

import reminder.ReminderModel;

public class YesuanReminderController {
    private static YesuanReminderController instance;
    private String TAG = YesuanReminderController.class.getSimpleName();
    /**
     * Taken from the activity constant, so both classes use the same HH:mm default.
     */
    private String defaultTime = YesuanReminderActivity.DEFAULT_TIME;

    public static YesuanReminderController getInstance() {
        if (instance == null) {
            instance = new YesuanReminderController();
        }
        return instance;
    }

    public boolean fireDueReminders(Context context, long birthMills) {
        try {
            // 首先从数据库中获取提醒信息
            List<ReminderModel> reminders = ReminderController.getInstance()
                    .getRemindersByKey(context, 21L,
                            birthMills);
            // A null list throws on size() and returns false. Each open reminder is saved as
            // closed before its alarms are cancelled, and the first failed save stops the loop.
            for (int i = 0; i < reminders.size(); i++) {
                // 如果开启，则取消
                if (reminders.get(i).isOpen) {
                    // 隐藏闹钟
                    reminders.get(i).isOpen = false;
                    boolean b = ReminderController.getInstance()
                            .updateReminderTime(context, reminders.get(i),
                                    false, birthMills);
                    if (b) {
                        ReminderServiceController.getInstance().cancelAlarms(context,
                                reminders.get(i).id);
                    } else {
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 取消提醒
     *
     * @param context
     */
    public boolean cancelReminder(Context context, ReminderModel rm) {
        try {
            // Returns false only when cancelAlarms throws.
            ReminderServiceController.getInstance().cancelAlarms(context,
                    rm.id);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public Calendar buildDefaultCalendar() {
        Calendar calendar = (Calendar) Calendar.getInstance().clone();
        // defaultTime must be in HH:mm form; "20:00" splits into hour 20 and minute 0.
        String[] times = defaultTime.split(":");
        int hour = Integer.valueOf(times[0]);
        int minute = Integer.valueOf(times[1]);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        // Seconds are set to 1 while milliseconds keep their current value.
        calendar.set(Calendar.SECOND, 1);
        // If today's time has passed, move it to tomorrow. At 21:15, for example, 20:00:01 today
        // is earlier, so the result is 20:00:01 tomorrow.
        if (calendar.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
            calendar.add(Calendar.DATE, 1);

        }
        return calendar;

    }

    public void closeReminderAfterPregnancy(Context context) {
        ProtocolInterpreter.getDefault().create(MineControllerProtocol.class).handleCloseReminderAfterPregnancyThreeMonth(context);
    }

    public void scheduleReminder(Context context, ReminderModel reminderModel, long birthMills) {
        try {
            Calendar firstTime = Calendar.getInstance();
            firstTime.set(Calendar.HOUR_OF_DAY, reminderModel.getHour());
            firstTime.set(Calendar.MINUTE, reminderModel.getMinute());
            // Unlike buildDefaultCalendar, seconds and milliseconds are zeroed here.
            firstTime.set(Calendar.SECOND, 0);
            firstTime.set(Calendar.MILLISECOND, 0);
            // A positive gap means the time has already passed today. With now at 08:00 and the
            // reminder at 07:30, the gap is 30 minutes, so the first alarm moves to 07:30
            // tomorrow; an exact match (gap 0) stays today.
            long gap = Calendar.getInstance().getTimeInMillis() - firstTime.getTimeInMillis();
            if (gap > 0) {
                firstTime.add(Calendar.DATE, 1);
            }

            // Registered to repeat every oneDayMillis under the reminder's id, the same id that
            // fireDueReminders cancels by; birthMills is not used here.
            ReminderServiceController.getInstance().registerAlarmAsync(context, String.valueOf(21), firstTime, reminderModel.id, reminderModel.content, true, ReminderServiceController.oneDayMillis, reminderModel.header, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false only when saving a new default fails or an exception is caught.
     */
    public boolean enableReminder(Context context, long birthMills) {
        try {
            List<ReminderModel> reminders = ReminderController.getInstance()
                    .getRemindersByKey(context, 21L,
                            birthMills);
            if (reminders == null || reminders.size() == 0) {
                ReminderModel model = new ReminderModel();
                model.type = 21;
                model.applyType(21);
                model.isOpen = true;
                model.computeDate = "0";
                model.calendar = buildDefaultCalendar();
                model.content = DynamicLangController.getPluginString(R.string.reminder_yesuan_content);
                model.reminderTime = defaultTime;
                // A negative id means the save failed, and then nothing is scheduled.
                long id = ReminderController.getInstance().saveReminder(context, model, true, birthMills);
                if (id >= 0) {
                    model.id = id;
                    scheduleReminder(context, model, birthMills);
                    return true;
                } else {
                    return false;
                }
            } else {
                ReminderModel model = reminders.get(0);
                model.isOpen = true;
                // The update result is not checked; scheduling and returning true follow either
                // way.
                ReminderController.getInstance().updateReminderTime(context,
                        model, true, birthMills);
                scheduleReminder(context, model, birthMills);
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void removeReminders(Context context,long birthMills){
        // Deletes the stored type-21 reminders for this timestamp; this method itself cancels no
        // alarms.
        ReminderController.getInstance().removeReminder(context,21,birthMills);
    }

}
