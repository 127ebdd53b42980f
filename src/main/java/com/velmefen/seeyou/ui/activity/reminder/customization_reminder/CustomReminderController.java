/*
 * Manages custom reminders (type 17). It turns them on or off by saving the open flag through
 * ReminderController, then registers or cancels their alarms through ReminderServiceController,
 * and it computes how long until a reminder next fires. A reminder's computeDate is a seven-slot
 * mask split on ':'. All ones means every day, all zeros means once, and anything else means the
 * flagged weekdays. Disabling cancels alarms only after the closed state has been saved. Methods
 * catch and print their own exceptions, and report failure through a return value or by doing
 * nothing.
 */
package com.velmefen.seeyou.ui.activity.reminder.customization_reminder;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderController;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderServiceController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.sdk.core.Logger2;
import reminder.ReminderModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CustomReminderController {
    private String TAG = "CAlarmController";

    /**
     * Nothing in this class adds to this list; getReminders hands out this same object.
     */
    private List<ReminderModel> reminders = new ArrayList<ReminderModel>();
    private static CustomReminderController instance;

    /**
     * 自定义提醒的默认时间
     */
    public static final String DEFAULT_REMINDER_TIME = "14:30";

    /**
     * Created on the first call; the same instance is returned afterwards.
     */
    public static CustomReminderController getInstance() {
        if (instance == null) {
            instance = new CustomReminderController();
        }
        return instance;
    }

    /**
     * 关闭所有已开启的自定义提醒
     */
    public void rescheduleReminders(Context context, long fKey) {
        try {
            // 17: 自定义提醒类型
            List<ReminderModel> closeReminders = ReminderController.getInstance().getRemindersByKey(context, 17L, fKey);
            // Only reminders that are still open are touched. The first save that fails ends the
            // whole pass and leaves later reminders open.
            for (int i = 0; i < closeReminders.size(); i++) {
                if (closeReminders.get(i).isOpen) {
                    closeReminders.get(i).isOpen = false;
                    // Saves the closed flag with the third argument false; disableReminder then
                    // saves again with true and cancels the alarms.
                    if (!ReminderController.getInstance().updateReminderTime(context, closeReminders.get(i), false, fKey)) {
                        return;
                    }
                    // 取消闹钟
                    disableReminder(context, closeReminders.get(i), fKey);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Marks the reminder closed, saves it, and cancels its alarms by id only if the save returned
     * true. Returns the save result, or false when anything throws. The caller's object is left
     * closed even when saving fails.
     */
    public boolean disableReminder(Context context, ReminderModel reminder, long fKey) {
        try {
            reminder.isOpen = false;
            boolean ret = ReminderController.getInstance().updateReminderTime(context, reminder, true, fKey);
            if (ret) {
                ReminderServiceController.getInstance().cancelAlarms(context, reminder.id);
            }
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Returns the field itself, not a copy.
     */
    public List<ReminderModel> getReminders() {
        return reminders;
    }

    /**
     * @param computeDate 每周重复的掩码, 如 1:0:1:0:0:0:0
     * @param date        a string like 11:11
     * @return 距离下次提醒的毫秒数
     */
    public long computeTriggerDelay(Context context, String computeDate, String date) {
        // date must be "HH:mm". A string without ':' makes timeStr[1] throw, non-digits throw
        // NumberFormatException, and neither is caught here.
        String[] timeStr = date.split(":");
        int havehour = Integer.valueOf(timeStr[0]);
        int havemin = Integer.valueOf(timeStr[1]);

        // Every-day mask: the target is today at the given time with second 1, or tomorrow if that
        // time has passed. Example: at 15:00 with date "14:30" the first delay is negative, so a
        // day is added and the result is about 23.5 hours.
        if (computeDate.equals("1:1:1:1:1:1:1")) {
            Calendar alartTime = (Calendar) Calendar.getInstance().clone();
            alartTime.set(Calendar.HOUR_OF_DAY, havehour);
            alartTime.set(Calendar.MINUTE, havemin);
            alartTime.set(Calendar.SECOND, 1);
            long delay = alartTime.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();
            Logger2.info(TAG, "自定义提醒的设置是每天 时间间隔为：" + delay);
            if (delay <= 0) {
                alartTime.add(Calendar.DATE, 1);
                delay = alartTime.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();
            }
            return delay;
        } else if (computeDate.equals("0:0:0:0:0:0:0")) {
            Calendar alartTime = (Calendar) Calendar.getInstance().clone();
            alartTime.set(Calendar.HOUR_OF_DAY, havehour);
            alartTime.set(Calendar.MINUTE, havemin);
            alartTime.set(Calendar.SECOND, 1);
            // 当前时间
            Calendar curTime = (Calendar) Calendar.getInstance().clone();
            Logger2.info(TAG, "--》(CA)自定义每天提醒 提醒时间为：" + alartTime.getTime().toLocaleString() + "现在时间为：" + curTime.getTime().toLocaleString());

            if (alartTime.getTimeInMillis() - curTime.getTimeInMillis() <= 0) {
                Logger2.info(TAG, "--》(CA)增加一天");
                // alartTime已经过时，所以接下来的一天触发报警
                alartTime.add(Calendar.DATE, 1);
            }

            return alartTime.getTimeInMillis() - curTime.getTimeInMillis();
        } else {
            String[] futureDay = computeDate.split(":");
            // 该周期中，哪一天需要预警
            int taday = ((Calendar) Calendar.getInstance().clone()).get(Calendar.DAY_OF_WEEK);
            // 100 is a marker above any real gap (0 to 6). It stays only if no slot holds 1.
            int cycleDelay = 100;
            // Slot i maps to Calendar.DAY_OF_WEEK i+2 (slot 0 is Monday, 2), except slot 6, which
            // wraps to Sunday (1). The days forward from today are taken within one week, and the
            // smallest is kept. Example: on Wednesday (4) with mask "1:0:0:0:0:0:0", gap 2 is
            // below 4, so it becomes 9, and 9 minus 4 gives 5 days.
            for (int i = 0; i < futureDay.length; i++) {
                if (Integer.valueOf(futureDay[i]) == 1) {
                    int gap = 0;

                    if (i + 2 == 8) {
                        gap = 1;
                    } else {
                        gap = i + 2;
                    }
                    if (gap < taday) {
                        gap = gap + 7;
                    }

                    gap = gap - taday;

                    if (gap < cycleDelay) {
                        cycleDelay = gap;
                    }
                }
            }

            // No flagged day was found, so the target falls back to tomorrow.
            if (cycleDelay == 100) {
                cycleDelay = 1;
            }

            // Moves cycleDelay days ahead, then sets the time of day. When the chosen day is today
            // (cycleDelay 0) and the time has passed, the delay comes out negative.
            Calendar alartTime = Calendar.getInstance();
            alartTime.add(Calendar.DAY_OF_YEAR, cycleDelay);
            alartTime.set(Calendar.HOUR_OF_DAY, havehour);
            alartTime.set(Calendar.MINUTE, havemin);
            alartTime.set(Calendar.SECOND, 1);

            long delay = alartTime.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();
            // With cycleDelay 0 this moves the target 7 days on, to the same weekday next week.
            if (delay < 0) {
                alartTime.add(Calendar.DAY_OF_YEAR, cycleDelay + 7);
                delay = alartTime.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();
            }
            return delay;
        }
    }

    public ReminderModel getReminder(Context context, long id, long fKey) {

        return ReminderController.getInstance().getReminder(context, id, fKey);
    }

    /**
     * The reminder is looked up with UserController's latest timestamp as key. An every-day
     * reminder stays open, a one-time one is closed through disableReminder, and a weekly mask
     * falls through unchanged. A missing reminder throws inside the try and is only printed.
     */
    public void closeReminder(Context context, long id) {
        try {

            ReminderModel reminder = ReminderController.getInstance().getReminder(context, id, UserController.getInstance().getLatestTimestamp(context));
            if (reminder.computeDate.equals("1:1:1:1:1:1:1")) {
                // 每天重复的提醒不关闭
            } else if (reminder.computeDate.equals("0:0:0:0:0:0:0")) {
                reminder.isOpen = false;
                getInstance().disableReminder(context, reminder, UserController.getInstance().getLatestTimestamp(context));
            }
        } catch (Exception ex) {
            try {
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Marks the reminder open and saves it, then registers type "17" alarms according to the mask.
     * Alarms are registered whatever the save returns; the save result is the return value, or
     * false if anything throws.
     */
    public boolean enableReminder(Context context, ReminderModel reminder, long fKey) {
        try {
            reminder.isOpen = true;
            boolean ret = ReminderController.getInstance().updateReminderTime(context, reminder, true, fKey);
            int hour = reminder.getHour();
            int minute = reminder.getMinute();

            int type = 0;// 1001 每天，1002 单次，1003 每周
            if (reminder.computeDate.equals("1:1:1:1:1:1:1")) {
                // 设置在规定时间每天提醒

                type = 1001;
            } else if (reminder.computeDate.equals("0:0:0:0:0:0:0")) {
                // 设置单次提醒
                type = 1002;
            } else {
                type = 1003;
            }

            // One snapshot of now is used for every comparison below.
            Calendar curTime = (Calendar) Calendar.getInstance().clone();

            switch (type) {
                case 1001:
                    // alartTime is declared in this case. The other cases share the switch's scope
                    // and assign it again before use.
                    Calendar alartTime = (Calendar) Calendar.getInstance().clone();
                    alartTime.set(Calendar.HOUR_OF_DAY, hour);
                    alartTime.set(Calendar.MINUTE, minute);
                    alartTime.set(Calendar.SECOND, 1);

                    if (alartTime.getTimeInMillis() - curTime.getTimeInMillis() <= 0) {
                        // alartTime已经过时，所以接下来的一天触发报警
                        alartTime.add(Calendar.DATE, 1);
                    }
                    // Registered with the flag true and an interval of oneDayMillis.
                    ReminderServiceController.getInstance().registerAlarmAsync(context, String
                            .valueOf(17), alartTime, reminder.id,
                            reminder.content, true,
                            ReminderServiceController.oneDayMillis, reminder.header,
                            null);
                    break;
                case 1002:
                    alartTime = (Calendar) Calendar.getInstance().clone();
                    alartTime.set(Calendar.HOUR_OF_DAY, hour);
                    alartTime.set(Calendar.MINUTE, minute);
                    alartTime.set(Calendar.SECOND, 1);
                    if (alartTime.getTimeInMillis() - curTime.getTimeInMillis() <= 0) {
                        // alartTime已经过时，所以接下来的一天触发报警
                        alartTime.add(Calendar.DATE, 1);// 增加一天
                    }
                    // Same trigger rule as the daily case, but registered with the flag false
                    // where daily passes true.
                    ReminderServiceController.getInstance().registerAlarmAsync(context, String.valueOf(17),
                            alartTime, reminder.id, reminder.content, false, ReminderServiceController.oneDayMillis, reminder.header, null);
                    break;
                case 1003:
                    alartTime = (Calendar) Calendar.getInstance().clone();
                    // DateUtils turns the rotated mask into a list of dates. Each date gets the
                    // reminder's time and its own alarm with a oneWeekMillis interval, all under
                    // the same reminder id.
                    List<Long> selectedDates = DateUtils.getSelectedDates(DateUtils.rotateWeekMask(reminder.computeDate));
                    // 逐个处理这些时间
                    for (int i = 0; i < selectedDates.size(); i++) {
                        // 逐个设置日期
                        alartTime.setTimeInMillis(selectedDates.get(i));
                        alartTime.set(Calendar.HOUR_OF_DAY, hour);
                        alartTime.set(Calendar.MINUTE, minute);
                        alartTime.set(Calendar.SECOND, 1);
                        // A trigger earlier than now is pushed exactly one week on.
                        if (alartTime.getTimeInMillis() < curTime.getTimeInMillis()) {
                            // 当日已经过了时间，或者是设置的是之前的日期，就设置为下周日期
                            alartTime.add(Calendar.DATE, 7);
                        }
                        ReminderServiceController.getInstance().registerAlarmAsync(context, String.valueOf(17), alartTime, reminder.id, reminder.content, true,
                                ReminderServiceController.oneWeekMillis, reminder.header, null);

                        int day = alartTime.get(Calendar.DAY_OF_MONTH);// 得到当月第几天
                    }

                    break;
            }
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
