/*
 * Schedules, reopens, cancels and times a reminder of type 14 that is stored per toId.
 * setupDailyReminder and resetPendingReminders read the stored reminders through
 * ReminderController, change their open flag and persist it, then register or cancel alarms
 * through ReminderServiceController. In the weekly math, the seven-flag computeDate string runs
 * from index 0 for Monday to index 6 for Sunday. That string chooses between one daily alarm, one
 * alarm registered with false in place of true, or one weekly alarm per flagged day.
 * getNextWeekdayTime and getDelayMillis only compute times from the registered alarms or from the
 * strings they are given, and they store nothing.
 */
package com.velmefen.seeyou.ui.activity.reminder.mianmo_reminder;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderController;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderServiceController;
import com.quavolix.circle.R;
import com.oblatia.sdk.core.Logger2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import reminder.ReminderAlarm;
import reminder.ReminderModel;

public class MianmoController {
    private String logTag = "MianmoController";
    private static MianmoController instance;

    public static MianmoController getInstance() {
        if (instance == null) {
            instance = new MianmoController();
        }
        return instance;
    }


    /**
     * 设置面膜每天/每周的提醒，如果已经存在，则直接开启。否则添加
     */
    public boolean setupDailyReminder(Context ctx, long toId) {
        try {
            ReminderModel model = null;
            // Looks up the existing type-14 reminders for this toId. A null or empty result means
            // a new reminder must be created; otherwise the first match is reused.
            final List<ReminderModel> reminders = ReminderController.getInstance()
                    .getRemindersByKey(ctx.getApplicationContext(), 14L, toId);
            if (reminders == null || reminders.size() == 0) {
                model = new ReminderModel();
                model.type = 14;
                model.applyType(14);
                model.isOpen = true;
                // Seven 1 flags mark every day, so scheduleReminder takes its every-day branch for
                // a new reminder.
                model.computeDate = "1:1:1:1:1:1:1";
                model.calendar = Calendar.getInstance();
                model.content = ctx.getResources().getString(R.string.reminder_mianmo_one);
                model.reminderTime = "21:00";

                // 保存一条数据
                long id = ReminderController.getInstance()
                        .saveReminder(ctx.getApplicationContext(), model, true, toId);
                if (id < 0) { // 操作失败
                    return false;
                }
                // The saved id is kept on the model so that the alarm is registered under the same
                // id that cancelReminder later passes to cancelAlarms.
                model.id = id;

                // 设置闹钟
                scheduleReminder(ctx, model);
                return true;
            } else {
                // Only the first stored reminder is reopened; any further matches are left as they
                // are.
                model = reminders.get(0);
                model.isOpen = true;

                // If the update reports failure, no alarm is set, yet the method still falls
                // through to return true.
                if (ReminderController.getInstance().updateReminderTime(ctx, model, true, toId)) {
                    // 设置闹钟
                    scheduleReminder(ctx, model);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception, including one from a null context, ends here as false.
        return false;
    }

    /**
     * 取消面膜所有的设置
     */
    public boolean resetPendingReminders(Context ctx, long toId) {
        try {
            // Closes every open type-14 reminder for toId and cancels its alarms; reminders that
            // are already closed are skipped.
            final List<ReminderModel> reminders = ReminderController.getInstance()
                    .getRemindersByKey(ctx, 14L, toId);
            // A null list throws here, and the catch returns false.
            for (int i = 0; i < reminders.size(); i++) {
                if (reminders.get(i).isOpen) {
                    reminders.get(i).isOpen = false;
                    if (ReminderController.getInstance()
                            .updateReminderTime(ctx, reminders.get(i), false, toId)) {
                        // 取消闹钟
                        cancelReminder(ctx, reminders.get(i));
                    } else {
                        // Stops at the first failed update; reminders handled earlier in the list
                        // stay closed with their alarms cancelled.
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
     * 安排闹钟
     */
    private void scheduleReminder(Context ctx, ReminderModel reminderModel) {
        try {
            int hourOfDay = reminderModel.getHour();
            int minute = reminderModel.getMinute();
            // 1001 每天, 1002 不重复, 1003 每周
            int every;
            // A null computeDate throws here, and the catch below swallows it, so no alarm is set.
            // All seven flags 1 selects daily (1001), all 0 selects 1002, and any other string
            // selects weekly (1003).
            if (reminderModel.computeDate.equals("1:1:1:1:1:1:1")) {
                every = 1001;
            } else if (reminderModel.computeDate.equals("0:0:0:0:0:0:0")) {
                every = 1002;
            } else {
                every = 1003;
            }
            Calendar alarmTime = (Calendar) Calendar.getInstance().clone();
            Calendar now = (Calendar) Calendar.getInstance().clone();
            reminderModel.resolveTexts();
            switch (every) {
                case 1001:
                    alarmTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    alarmTime.set(Calendar.MINUTE, minute);
                    alarmTime.set(Calendar.SECOND, 1);
                    Logger2.info(logTag, "--》面膜每天提醒 提醒时间为：" + alarmTime.getTime().toLocaleString() +
                            "现在时间为：" + now.getTime().toLocaleString());
                    // Example: at 22:00 with a 21:00 reminder the difference is negative, so the
                    // alarm moves to 21:00:01 tomorrow. A difference of exactly zero also moves it
                    // a day.
                    if (alarmTime.getTimeInMillis() - now.getTimeInMillis() <= 0) {
                        // 如果设置时间已经过去
                        Logger2.info(logTag, "--》增加一天");
                        alarmTime.add(Calendar.DATE, 1);
                    }
                    // Registers one alarm under type key "14", with oneDayMillis as the interval
                    // argument and true as the flag.
                    ReminderServiceController.getInstance()
                            .registerAlarmAsync(ctx, String.valueOf(14), alarmTime,
                                    reminderModel.id, reminderModel.content, true,
                                    ReminderServiceController.oneDayMillis, reminderModel.header, null);
                    break;
                case 1002:
                    alarmTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    alarmTime.set(Calendar.MINUTE, minute);
                    alarmTime.set(Calendar.SECOND, 1);
                    Logger2.info(logTag, "--》面膜每天提醒 提醒时间为：" + alarmTime.getTime().toLocaleString() +
                            "现在时间为：" + now.getTime().toLocaleString());
                    if (alarmTime.getTimeInMillis() - now.getTimeInMillis() <= 0) {
                        // 如果设置时间已经过去
                        Logger2.info(logTag, "--》增加一天");
                        alarmTime.add(Calendar.DATE, 1);
                    }
                    // Same registration as the daily case, except that false is passed in place of
                    // true.
                    ReminderServiceController.getInstance()
                            .registerAlarmAsync(ctx, String.valueOf(14), alarmTime,
                                    reminderModel.id, reminderModel.content, false,
                                    ReminderServiceController.oneDayMillis, reminderModel.header, null);
                    break;
                case 1003:
                    String weekselect = reminderModel.computeDate;
                    // Each flag position i is a day offset from Monday; the number of parts sets
                    // how many days are examined.
                    String[] weekselects = weekselect.split(":");
                    int selectsSize = weekselects.length;
                    Calendar cUpdateCalendar = (Calendar) Calendar.getInstance().clone();
                    int today = cUpdateCalendar.get(Calendar.DAY_OF_WEEK);
                    // DAY_OF_WEEK numbers Sunday 1 and Monday 2, so dS shifts today back to Monday
                    // of the current week. Example: Wednesday is 4, dS is -2, and index 2 is
                    // today. On a Sunday dS is +1, so index 0 lands on the next day.
                    int dS = -(today - 2);
                    for (int i = 0; i < selectsSize; i++) {
                        boolean checkweek = Integer.valueOf(weekselects[i]) == 1;
                        if (checkweek) {
                            Calendar action = (Calendar) cUpdateCalendar.clone();
                            action.add(Calendar.DAY_OF_YEAR, dS + i);
                            int dif = daysBetween(cUpdateCalendar, action);
                            // Days earlier in this week move into next week. For example, on a
                            // Wednesday index 0 is -2 days away and becomes next Monday; today
                            // itself gives 0 and is kept.
                            if (dif < 0) {
                                // 如果是比今天小的，则时间统一+7天
                                action.add(Calendar.DAY_OF_YEAR, 7);
                            }
                            // 将具体的时间给设置上，闹钟能够直接响
                            action.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            action.set(Calendar.MINUTE, minute);
                            action.set(Calendar.SECOND, 0);
                            Logger2.info(logTag, "今日索引为：" + today + " 循环索引为：" + i);
                            // Registers one alarm per flagged day, each with the oneWeekMillis
                            // interval argument and all under the same reminder id.
                            ReminderServiceController.getInstance()
                                    .registerAlarmAsync(ctx, String.valueOf(14), action,
                                            reminderModel.id, reminderModel.content, true,
                                            ReminderServiceController.oneWeekMillis, reminderModel.header, null);
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 这里算第二个参数与第一个差多少天，即结果等于第二个-第一个
     */
    private int daysBetween(Calendar d1, Calendar d2) {
        // A null input counts as zero days apart.
        if (d1 == null || d2 == null) {
            return 0;
        }

        // Copying d1's date with d2's time of day leaves a difference of whole days between the
        // two instants.
        Calendar tempDay = (Calendar) d1.clone();
        tempDay.set(Calendar.HOUR_OF_DAY, d2.get(Calendar.HOUR_OF_DAY));
        tempDay.set(Calendar.MINUTE, d2.get(Calendar.MINUTE));
        tempDay.set(Calendar.SECOND, d2.get(Calendar.SECOND));
        tempDay.set(Calendar.MILLISECOND, d2.get(Calendar.MILLISECOND));

        long mills = tempDay.getTimeInMillis();
        long time2 = d2.getTimeInMillis();
        // Example: with d1 on a Wednesday and d2 on the Monday before, the calculation is
        // -172800000 / 86400000 = -2.
        long between_days = Math.round((time2 - mills) / (1000L * 3600 * 24));
        return (int) between_days;
    }

    /**
     * 取消提醒
     */
    private void cancelReminder(Context ctx, ReminderModel reminderModel) {
        try {
            // Cancels by reminder id, which is the same id every registerAlarmAsync call above
            // received.
            ReminderServiceController.getInstance().cancelAlarms(ctx, reminderModel.id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获，周循环时取路最近的时间
     */
    public Calendar getNextWeekdayTime(Context ctx, String reminderTime) {
        try {
            List<Calendar> updateTime = new ArrayList<Calendar>();
            // Starts from the calendars of the currently registered type-14 alarms. They are
            // cloned, so the loop below cannot alter the alarms.
            List<ReminderAlarm> alarms = ReminderServiceController.getInstance()
                    .getByType(14);
            for (ReminderAlarm model : alarms) {
                updateTime.add((Calendar) model.calendar.clone());
            }
            List<Calendar> sortList = ReminderController.getInstance().sortCalendars(updateTime);
            // reminderTime must split on ':' into hour and minute. A malformed value throws, and
            // the method returns null.
            String[] timeArray = reminderTime.split(":");
            int weekHour = Integer.valueOf(timeArray[0]);
            int weekMiute = Integer.valueOf(timeArray[1]);
            for (Calendar action : sortList) {
                // For an alarm on today's weekday that is still ahead, the result is today's date
                // with the given hour and minute, keeping the current seconds.
                if (action.get(Calendar.DAY_OF_WEEK) == Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
                    // 当前天等于闹钟的时间
                    Calendar todayCalendar = (Calendar) Calendar.getInstance().clone();
                    todayCalendar.set(Calendar.HOUR_OF_DAY, weekHour);
                    todayCalendar.set(Calendar.MINUTE, weekMiute);
                    long delayMillis = action.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();
                    if (delayMillis > 0) {
                        // 当前时间过去  则取下一天,否则取今天
                        return todayCalendar;
                    }
                }
                // Otherwise the answer is the first alarm, in the order sortCalendars returns,
                // that lies after now.
                if ((action.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) > 0) {
                    return action;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null when there are no alarms, when none lies in the future, or when an
        // exception occurred.
        return null;
    }

    /**
     * 计算时间间隔,即距下次提醒还有多少毫秒
     */
    public long getDelayMillis(Context context, String week1, String week2) {
        // 提醒的时间
        String[] week2Array = week2.split(":");
        // week2 supplies the hour and minute, and week1 holds the day flags. Neither is guarded,
        // so bad input throws to the caller.
        int weekHour = Integer.valueOf(week2Array[0]);
        int weekMiute = Integer.valueOf(week2Array[1]);

        // 周循环设置
        String wi = week1;
        String[] weekSplits = wi.split(":");
        int weekCount = weekSplits.length;
        // allZore stays true only when no flag equals 0, which for 0/1 flags means every day is
        // selected.
        boolean allZore = true;
        for (String choose : weekSplits) {
            if (Integer.valueOf(choose) == 0) {
                allZore = false;
                break;
            }
        }

        if (allZore) { // 每天
            Calendar calendar = (Calendar) Calendar.getInstance().clone();
            calendar.set(Calendar.HOUR_OF_DAY, weekHour);
            calendar.set(Calendar.MINUTE, weekMiute);
            calendar.set(Calendar.SECOND, 1);
            long delayMillis = calendar.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();
            Logger2.info(logTag, "敷面膜的设置是每天 时间间隔为：" + delayMillis);
            // Example: at 22:00 with a 21:00 reminder the delay is negative, so one day is added,
            // giving about 23 hours.
            if (delayMillis <= 0) {
                calendar.add(Calendar.DATE, 1);
                delayMillis = calendar.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();
            }
            return delayMillis; // 返回毫秒
        }

        // The first pass looks for the earliest flagged day, from today to the end of this week,
        // whose time is still ahead.
        for (int i = 0; i < weekCount; i++) {
            if (Integer.valueOf(weekSplits[i]) == 1) { // 选中本周的一天
                Calendar calendar = (Calendar) Calendar.getInstance().clone();
                int today = calendar.get(Calendar.DAY_OF_WEEK);
                Logger2.info(logTag, "今日索引为：" + today + " 循环索引为：" + i);
                // Index i maps to DAY_OF_WEEK i+2, so indexes 0 to 5 are Monday to Saturday. Index
                // 6 (Sunday, value 1) is only matched in the Sunday branch below.
                if (today > Calendar.SUNDAY) {
                    if (today == i + 2) { // 如果是今天，也在本周的范围内，则返回时间间隔
                        calendar.set(Calendar.HOUR_OF_DAY, weekHour);
                        calendar.set(Calendar.MINUTE, weekMiute);
                        calendar.set(Calendar.SECOND, 1);
                        long delayMillis = calendar.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();
                        Logger2.info(logTag, "--》同一天,间隔为：" + delayMillis);
                        if (delayMillis > 0) {
                            return delayMillis;
                        }
                    } else if (today <= i + 2) {
                        // Handles a later day this week by adding the gap. Example: on a Tuesday
                        // (3), index 3 is Friday (5), so 2 days are added.
                        calendar.add(Calendar.DATE, i + 2 - today);
                        calendar.set(Calendar.HOUR_OF_DAY, weekHour);
                        calendar.set(Calendar.MINUTE, weekMiute);
                        calendar.set(Calendar.SECOND, 1);
                        long delayMillis = calendar.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();
                        Logger2.info(logTag, "--》在现在之后,间隔为：" + delayMillis);
                        if (delayMillis > 0) {
                            return delayMillis;
                        }
                    }
                } else if (today == Calendar.SUNDAY && i == 6) {
                    //包括星期天,则直接返回时间间隔
                    calendar.set(Calendar.HOUR_OF_DAY, weekHour);
                    calendar.set(Calendar.MINUTE, weekMiute);
                    calendar.set(Calendar.SECOND, 1);
                    // On a Sunday only index 6 is today, and its delay counts only if the time is
                    // still ahead.
                    long delayMillis = calendar.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();
                    Logger2.info(logTag, "--》同一天,间隔为：" + delayMillis);
                    if (delayMillis > 0) {
                        return delayMillis;
                    }
                }
            }
        }
        //  若以上都没找到，说明设置的周都在今天之前, 找到第一个+7天 和今天的时间距离就是我们想要的结果
        Logger2.info(logTag, "若以上都没找到，说明设置的周都在今天之前, 找到第一个+7天 和今天的时间距离就是我们想要的结果");
        // The second pass runs when nothing is left this week. It uses only the first flagged
        // index, moved into the next week.
        for (int i = 0; i < weekCount; i++) {
            if (Integer.valueOf(weekSplits[i]) == 1) { // 选中本周的一天
                Calendar calendar = (Calendar) Calendar.getInstance().clone();
                int today = calendar.get(Calendar.DAY_OF_WEEK);
                if (today == Calendar.SUNDAY) {
                    // From Sunday, adding i+1 days reaches index i; for example, index 0 (Monday)
                    // is one day ahead.
                    calendar.add(Calendar.DATE, i + 1);
                } else {
                    // 天数 = 7 -（今天索引 -  (循环索引 +1)）
                    int days = 7 - (today - (i + 1));
                    calendar.add(Calendar.DATE, days);
                }
                calendar.set(Calendar.HOUR_OF_DAY, weekHour);
                calendar.set(Calendar.MINUTE, weekMiute);
                calendar.set(Calendar.SECOND, 1);
                return calendar.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();
            }
        }
        // Reached only when no flag equals 1.
        return -1;
    }
}
