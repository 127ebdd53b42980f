/*
 * Manages the eight daily water-drinking reminders, all stored under type 13. loadReminders and
 * refreshReminders read the stored reminders for a timestamp. When none exist, they build eight
 * defaults with initDefaultReminders and save them; otherwise they replace the shared reminders
 * list with the stored ones. Open reminders are registered as repeating daily alarms through
 * scheduleReminder, and closeEnabledReminders turns them off and cancels their alarms. getInstance
 * creates one shared instance on its first call.
 */
package com.velmefen.seeyou.ui.activity.reminder.eightwater_reminder;

import android.content.Context;

import com.quavolix.circle.R;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderController;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderServiceController;
import reminder.ReminderModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 喝八杯水的管理类
 *
 */
public class EightWaterController {

    private String tag = "EightWaterController";

    private static EightWaterController instance;

    /**
     * In-memory list of the current reminders, filled by initDefaultReminders or by copying what
     * was loaded from storage, and returned as is by getReminders.
     */
    private List<ReminderModel> reminders = new ArrayList<ReminderModel>();

    public static EightWaterController getInstance() {
        if (instance == null) {
            instance = new EightWaterController();
        }
        return instance;
    }

    public EightWaterController() {
    }

    /**
     * Builds eight closed type-13 reminders, numbered "1" to "8" in computeDate, for 08:00, 09:00,
     * 11:30, 13:30, 15:30, 17:30, 19:00 and 20:30, each with its own localized text. It then
     * replaces the contents of reminders with them in that order. Nothing is saved here; callers
     * open and save them.
     */
    private void initDefaultReminders(Context mContext) {
        ReminderModel w1 = new ReminderModel();
        w1.isOpen = false;
        w1.type = 13;
        w1.applyType(13);
        w1.calendar = Calendar.getInstance();
        w1.computeDate = "1";
        w1.reminderTime = "08:00";
        w1.content = mContext.getResources().getString(R.string.reminder_water_one);

        ReminderModel w2 = new ReminderModel();
        w2.type = 13;
        w2.applyType(13);
        w2.isOpen = false;
        w2.calendar = Calendar.getInstance();
        w2.computeDate = "2";
        w2.reminderTime = "09:00";
        w2.content = mContext.getResources().getString(R.string.reminder_water_two);

        ReminderModel w3 = new ReminderModel();
        w3.isOpen = false;
        w3.type = 13;
        w3.applyType(13);
        w3.calendar = Calendar.getInstance();
        w3.computeDate = "3";
        w3.reminderTime = "11:30";
        w3.content = mContext.getResources().getString(R.string.reminder_water_three);

        ReminderModel w4 = new ReminderModel();
        w4.isOpen = false;
        w4.type = 13;
        w4.applyType(13);
        w4.calendar = Calendar.getInstance();
        w4.computeDate = "4";
        w4.reminderTime = "13:30";
        w4.content = mContext.getResources().getString(R.string.reminder_water_four);

        ReminderModel w5 = new ReminderModel();
        w5.isOpen = false;
        w5.type = 13;
        w5.applyType(13);
        w5.calendar = Calendar.getInstance();
        w5.computeDate = "5";
        w5.reminderTime = "15:30";
        w5.content = mContext.getResources().getString(R.string.reminder_water_five);

        ReminderModel w6 = new ReminderModel();
        w6.isOpen = false;
        w6.type = 13;
        w6.applyType(13);
        w6.calendar = Calendar.getInstance();
        w6.computeDate = "6";
        w6.reminderTime = "17:30";
        w6.content = mContext.getResources().getString(R.string.reminder_water_six);

        ReminderModel w7 = new ReminderModel();
        w7.isOpen = false;
        w7.type = 13;
        w7.applyType(13);
        w7.calendar = Calendar.getInstance();
        w7.computeDate = "7";
        w7.reminderTime = "19:00";
        w7.content = mContext.getResources().getString(R.string.reminder_water_seven);

        ReminderModel w8 = new ReminderModel();
        w8.isOpen = false;
        w8.type = 13;
        w8.applyType(13);
        w8.calendar = Calendar.getInstance();
        w8.computeDate = "8";
        w8.reminderTime = "20:30";
        w8.content = mContext.getResources().getString(R.string.reminder_water_eight);

        // Clearing first means a repeated call leaves exactly eight entries instead of appending
        // duplicates.
        reminders.clear();
        reminders.add(w1);
        reminders.add(w2);
        reminders.add(w3);
        reminders.add(w4);
        reminders.add(w5);
        reminders.add(w6);
        reminders.add(w7);
        reminders.add(w8);
    }

    public List<ReminderModel> getReminders() {
        return reminders;
    }

    /**
     * Returns the first open reminder time, in the order sortCalendars gives, that still lies
     * ahead of now today. If none does, it returns the first sorted time moved to tomorrow.
     * Example: with open reminders at 08:00 and 20:30 and the time now 21:00, neither is ahead, so
     * the result is 08:00 tomorrow.
     */
    public Calendar getNextReminderTime(Context mContext, long timestamp) {
        List<Calendar> calendars = new ArrayList<Calendar>();
        List<ReminderModel> allReminders = ReminderController.getInstance().getRemindersByKey(mContext.getApplicationContext(), 13L, timestamp);
        for (ReminderModel mreminder : allReminders) {
            if (mreminder.isOpen) {
                // Starts from the current date and time and replaces only hour and minute, so
                // seconds and milliseconds stay those of now.
                Calendar remindercal = (Calendar) (Calendar.getInstance().clone());
                remindercal.set(Calendar.HOUR_OF_DAY, mreminder.getHour());
                remindercal.set(Calendar.MINUTE, mreminder.getMinute());
                calendars.add(remindercal);
            }
        }

        List<Calendar> sortCalendars = ReminderController.getInstance().sortCalendars(calendars);
        for (Calendar calendar : sortCalendars) {
            if (calendar.getTimeInMillis() - Calendar.getInstance().getTimeInMillis() > 0) {
                return calendar;
            }
        }

        // Adding one day to the first sorted entry gives the next day's reminder time.
        Calendar c = sortCalendars.get(0);
        c.add(Calendar.DATE, 1);
        return c;
    }

    /**
     * Cancels the alarms registered under the reminder's id; any exception is printed and
     * swallowed, so the caller gets no signal.
     */
    public void cancelReminder(Context mContext, ReminderModel reminder) {
        try {
            ReminderServiceController.getInstance().cancelAlarms(mContext, reminder.id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks each open type-13 reminder as closed and writes it back with updateReminderTime; its
     * alarms are cancelled only after that write succeeds. Returns false at the first failed
     * write, leaving earlier reminders closed, or on any exception. Otherwise it returns true,
     * including when no reminder is open.
     */
    public boolean closeEnabledReminders(Context mContext, long timestamp) {
        try {
            List<ReminderModel> enableReminders = ReminderController.getInstance().getRemindersByKey(mContext,
                    13L, timestamp);
            for (int i = 0; i < enableReminders.size(); i++) {
                if (enableReminders.get(i).isOpen) {
                    // 有开启的提醒
                    enableReminders.get(i).isOpen = false;
                    if (ReminderController.getInstance().updateReminderTime(mContext, enableReminders.get(i), false,
                            timestamp)) {
                        ReminderServiceController.getInstance().cancelAlarms(mContext, enableReminders.get(i).id);
                    } else {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * In an IO task, either creates and saves the eight defaults when storage has none, or copies
     * the stored ones into reminders. In both branches every reminder is opened, and it is
     * scheduled only after its save returns an id of zero or more or its update succeeds. Finally
     * dispatches operation code -20200 with an empty argument; onFinish does nothing.
     */
    public void loadReminders(final Context mContext, final long timestamp) {
        TaskGroupHelper.addTaskForIOMsg(mContext, "", new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
                List<ReminderModel> reminders = ReminderController.getInstance().getRemindersByKey(
                        mContext.getApplicationContext(), 13L, timestamp);
                if (reminders == null || reminders.size() == 0) {
                    // 创建默认提醒
                    initDefaultReminders(mContext);
                    for (int i = 0; i < EightWaterController.this.reminders.size(); i++) {
                        EightWaterController.this.reminders.get(i).isOpen = true;
                        long id = ReminderController.getInstance().saveReminder(mContext,
                                EightWaterController.this.reminders.get(i), false, timestamp);
                        // A negative id marks a failed insert; that reminder is only logged,
                        // getting neither an id nor an alarm.
                        if (id >= 0) {
                            EightWaterController.this.reminders.get(i).id = id;
                            scheduleReminder(mContext, EightWaterController.this.reminders.get(i));
                            Logger2.info(tag, "设置ID为：" + id);
                        } else {
                            Logger2.info(tag, "插入数据失败");
                        }
                    }
                } else {
                    // Stored reminders replace the in-memory list rather than merging with it.
                    EightWaterController.this.reminders.clear();
                    EightWaterController.this.reminders.addAll(reminders);
                    for (int i = 0; i < EightWaterController.this.reminders.size(); i++) {
                        EightWaterController.this.reminders.get(i).isOpen = true;
                        if (ReminderController.getInstance().updateReminderTime(mContext,
                                EightWaterController.this.reminders.get(i), false, timestamp)) {
                            scheduleReminder(mContext, EightWaterController.this.reminders.get(i));
                        }
                    }

                }
                ExtendOperationDispatcher.getInstance().dispatch(-20200, "");
                return null;
            }

            @Override
            public void onFinish(Object result) {
            }
        });

    }

    /**
     * Sets the model's hour and minute at second 1 today, moved to tomorrow if that moment has
     * passed. Example: at 14:00, a 13:30 reminder becomes tomorrow 13:30:01, while a 15:30 one
     * stays today 15:30:01. The alarm is keyed by type "13" and the model's id and repeats every
     * oneDayMillis. resolveTexts runs before content and header are passed along.
     */
    public void scheduleReminder(Context mContext, ReminderModel model) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, model.getHour());
        calendar.set(Calendar.MINUTE, model.getMinute());
        calendar.set(Calendar.SECOND, 1);

        // The test is strictly greater than zero, so a time exactly equal to now stays today.
        if (Calendar.getInstance().getTimeInMillis() - calendar.getTimeInMillis() > 0) {
            calendar.add(Calendar.DATE, 1);
        }

        // 解析字符
        model.resolveTexts();
        ReminderServiceController.getInstance().registerAlarmAsync(mContext, String.valueOf(13),
                calendar, model.id, model.content, true, ReminderServiceController.oneDayMillis,
                model.header, null);
    }

    /**
     * Synchronous variant that schedules nothing itself. With no stored reminders, it builds and
     * saves the eight defaults, opening them only if isOn is true. With stored reminders and isOn
     * true, it opens and updates each one, ignoring the results, then calls loadReminders, which
     * updates and schedules them. With isOn false, stored reminders are only copied. Returns true
     * unless an exception is thrown; failed inserts are only logged.
     */
    public boolean refreshReminders(Context mContext, boolean isOn, long timestamp) {
        boolean isSuccess = false;
        try {
            List<ReminderModel> reminders = ReminderController.getInstance().getRemindersByKey(
                    mContext.getApplicationContext(), 13L, timestamp);
            if (reminders == null || reminders.size() == 0) {
                // 创建默认提醒
                initDefaultReminders(mContext);
                for (int i = 0; i < EightWaterController.this.reminders.size(); i++) {
                    if (isOn) {
                        EightWaterController.this.reminders.get(i).isOpen = true;
                    }
                    long id = ReminderController.getInstance().saveReminder(mContext, EightWaterController.this.reminders.get(i),
                            false, timestamp);
                    if (id >= 0) {
                        EightWaterController.this.reminders.get(i).id = id;
                        Logger2.info(tag, "设置ID为：" + id);
                    } else {
                        Logger2.info(tag, "插入数据失败");
                    }
                }
            } else {
                EightWaterController.this.reminders.clear();
                EightWaterController.this.reminders.addAll(reminders);
                if (isOn) {
                    for (int i = 0; i < EightWaterController.this.reminders.size(); i++) {
                        EightWaterController.this.reminders.get(i).isOpen = true;
                        ReminderController.getInstance().updateReminderTime(mContext, EightWaterController.this.reminders.get(i),
                                false, timestamp);
                    }
                    getInstance().loadReminders(mContext, timestamp);
                }
            }
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }
}
