/*
 * Keeps alarms for type-28 reminders in line with their stored state through a singleton built on
 * first getInstance call. enableReminder loads the first stored type-28 reminder for a key, or
 * creates and saves an every-day default, marks it open and hands it to scheduleAlarms.
 * scheduleAlarms turns computeDate and the reminder time into alarm registrations with
 * ReminderServiceController. disableAllReminders marks each open reminder closed, saves it and
 * cancels its alarms; each cancellation also sets a persisted flag that isAlreadyClosed reads. The
 * reminder activity calls disableAllReminders before enableReminder, so old alarms are cancelled
 * before new ones are registered.
 */
package com.velmefen.seeyou.ui.activity.reminder.record_weight;

import android.content.Context;

import app.AppContextHolder;
import com.velmefen.seeyou.manager.database.ReminderDao;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderController;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderServiceController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.quavolix.circle.R;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import reminder.ReminderModel;

import java.util.Calendar;
import java.util.List;

/**
 * 一键记录体重提醒 触发逻辑单例
 *
 */
public class RecordWeightReminderManager {

    /**
     * Created on first use by ensureDbHelper with the context passed at that time; only
     * hasEnabledReminder reads it.
     */
    private ReminderDao dbHelper;
    /**
     * FileStoreProxy key of the flag set on each cancellation; nothing in this class sets it back
     * to false.
     */
    private String closedFlagKey = "flag_is_already_close";

    private RecordWeightReminderManager() {}

    private static class SingletonHolder {
        /**
         * Built when getInstance first touches SingletonHolder; class initialization runs once, so
         * every caller shares this instance and its dbHelper.
         */
        private static final RecordWeightReminderManager instance = new RecordWeightReminderManager();
    }

    public static RecordWeightReminderManager getInstance() {
        return SingletonHolder.instance;
    }

    private void ensureDbHelper(Context context) {
        if (dbHelper == null) {
            dbHelper = new ReminderDao(context);
        }
    }

    /**
     * True if any stored type-28 reminder for the current key is open; a null list or a list with
     * no open entry gives false. Unlike the other methods it queries ReminderDao directly, using
     * the context from AppContextHolder.
     */
    public boolean hasEnabledReminder() {
        ensureDbHelper(AppContextHolder.getContext());
        List<ReminderModel> list = dbHelper.queryByType(28L, UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext()));
        if (list != null) {
            for (int index = 0; index < list.size(); index++) {
                ReminderModel r = list.get(index);
                if (r.isOpen) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Returns false when saving a new default fails or an exception is thrown. Otherwise it
     * returns true, including when updating an existing reminder fails and no alarm is scheduled.
     * All lookups and saves use AppContextHolder's context.
     */
    public boolean enableReminder(Context context, long babyId) {
        try {
            final List<ReminderModel> list = ReminderController.getInstance().getRemindersByKey(AppContextHolder.getContext(), 28L, babyId);
            // With no stored reminder, creates an open default that fires every day at
            // DEFAULT_TIME; alarms are scheduled only once saveReminder returns a non-negative id.
            if (list == null || list.size() == 0) {
                ReminderModel rem = new ReminderModel();
                rem.type = 28;
                rem.applyType(28);
                rem.isOpen = true;
                rem.computeDate = RecordWeightReminderActivity.DEFAULT_DAY;
                rem.calendar = Calendar.getInstance();
                rem.content = DynamicLangController.getPluginString(R.string.Seeyou_Mine_RecordWeightRemindController_string_1);
                rem.reminderTime = RecordWeightReminderActivity.DEFAULT_TIME;
                long reminderId = ReminderController.getInstance().saveReminder(AppContextHolder.getContext().getApplicationContext(), rem, true, babyId);
                if (reminderId >= 0) {
                    rem.id = reminderId;
                    scheduleAlarms(AppContextHolder.getContext(), rem);
                } else {
                    return false;
                }
            } else {
                // Only the first stored reminder is reopened, keeping its existing computeDate and
                // time.
                ReminderModel r = list.get(0);
                r.isOpen = true;
                boolean isUpdateSuccess = ReminderController.getInstance().updateReminderTime(AppContextHolder.getContext(), r, true, babyId);
                if (isUpdateSuccess) {
                    scheduleAlarms(AppContextHolder.getContext(), r);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Registers alarms under the reminder id for one of three modes chosen from computeDate.
     * Exceptions, including a malformed computeDate token, are printed and leave any alarms
     * registered before them in place.
     */
    private void scheduleAlarms(Context context, ReminderModel reminder) {
        try {
            int hour = reminder.getHour();
            int minute = reminder.getMinute();
            // 1001：每天，1002：未选任何星期，1003：每周指定星期
            int repeatMode;
            if (reminder.computeDate.equals(
                    RecordWeightReminderActivity.DEFAULT_DAY)) {// 天
                repeatMode = 1001;
            } else if (reminder.computeDate.equals("0:0:0:0:0:0:0")) {
                repeatMode = 1002;
            } else {// 周
                repeatMode = 1003;
            }
            // c becomes the target time and curCalendar marks now; both start from the current
            // moment.
            Calendar c = (Calendar) Calendar.getInstance().clone();
            Calendar curCalendar = (Calendar) Calendar.getInstance().clone();
            reminder.resolveTexts();
            switch (repeatMode) {
                case 1001:
                    c.set(Calendar.HOUR_OF_DAY, hour);
                    c.set(Calendar.MINUTE, minute);
                    c.set(Calendar.SECOND, 1);
                    // Target is today at hour:minute:01. If that is not in the future, the first
                    // alarm moves to tomorrow; e.g. at 09:30 with 8:00 stored, pasted is negative
                    // and the alarm starts tomorrow at 8:00:01, repeating every oneDayMillis.
                    long pasted = c.getTimeInMillis()
                            - curCalendar.getTimeInMillis();
                    if (pasted <= 0) {
                        c.add(Calendar.DATE, 1);
                    }
                    ReminderServiceController.getInstance().registerAlarmAsync(
                            context, String.valueOf(28), c,
                            reminder.id, reminder.content, true,
                            ReminderServiceController.oneDayMillis, reminder.header, null);
                    break;
                case 1002:
                    c.set(Calendar.HOUR_OF_DAY, hour);
                    c.set(Calendar.MINUTE, minute);
                    c.set(Calendar.SECOND, 1);
                    long delayedTime = c.getTimeInMillis()
                            - curCalendar.getTimeInMillis();
                    if (delayedTime <= 0) {
                        c.add(Calendar.DATE, 1);
                    }
                    // Same first time as the daily case, but the sixth argument is false where the
                    // daily and weekly cases pass true.
                    ReminderServiceController.getInstance().registerAlarmAsync(
                            context, String.valueOf(28), c,
                            reminder.id, reminder.content, false,
                            ReminderServiceController.oneDayMillis, reminder.header, null);
                    break;

                case 1003:// 每周多个星期
                    // Registers one weekly alarm per day flagged 1, all with interval
                    // oneWeekMillis and the same reminder id. Index 0 is Monday and index 6 is
                    // Sunday, matched as index + Calendar.MONDAY against DAY_OF_WEEK, where SUNDAY
                    // is 1 and MONDAY is 2.
                    String[] dates = reminder.computeDate.split(":");
                    int length = dates.length;
                    for (int index = 0; index < length; index++) {
                        Calendar calendar = (Calendar) Calendar.getInstance()
                                .clone();
                        int bool = Integer.valueOf(dates[index]);
                        if (bool == 1) {
                            int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
                            if (weekDay > Calendar.SUNDAY) {// 星期一到周六
                                // Target day is today: fires today at hour:minute:00, or one week
                                // later if that moment has passed.
                                if (weekDay == index + Calendar.MONDAY) {// 当天
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.MINUTE, minute);
                                    calendar.set(Calendar.SECOND, 0);
                                    long pasted0 = calendar.getTimeInMillis()
                                            - Calendar.getInstance()
                                            .getTimeInMillis();
                                    if (pasted0 < 0) {// 当天时间过
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    ReminderServiceController.getInstance()
                                            .registerAlarmAsync(
                                                    context,
                                                    String.valueOf(28),
                                                    calendar,
                                                    reminder.id,
                                                    reminder.content,
                                                    true,
                                                    ReminderServiceController.oneWeekMillis,
                                                    reminder.header, null);

                                } else if (weekDay > index + Calendar.MONDAY) {// 在用户要提醒的星期之后
                                    // Target day is already past this week, so the first alarm is
                                    // 7 minus the gap days ahead; e.g. today Thursday (5), target
                                    // Monday (index 0, so 2): gap 3, add 4 days to reach next
                                    // Monday.
                                    int intervalDate = weekDay
                                            - (index + Calendar.MONDAY);
                                    calendar.add(Calendar.DATE, 7 - intervalDate);
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.MINUTE, minute);
                                    ReminderServiceController.getInstance()
                                            .registerAlarmAsync(
                                                    context,
                                                    String.valueOf(28),
                                                    calendar,
                                                    reminder.id,
                                                    reminder.content,
                                                    true,
                                                    ReminderServiceController.oneWeekMillis,
                                                    reminder.header, null);
                                } else {// 在用户要提醒的星期之前
                                    // Target day is later this week, so the gap is added directly;
                                    // e.g. today Tuesday (3), target Friday (index 3, so 5): add 2
                                    // days.
                                    int intervalDate = index + Calendar.MONDAY
                                            - weekDay;
                                    calendar.add(Calendar.DATE, intervalDate);
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.MINUTE, minute);
                                    ReminderServiceController.getInstance()
                                            .registerAlarmAsync(
                                                    context,
                                                    String.valueOf(28),
                                                    calendar,
                                                    reminder.id,
                                                    reminder.content,
                                                    true,
                                                    ReminderServiceController.oneWeekMillis,
                                                    reminder.header, null);
                                }
                            } else if (weekDay == Calendar.SUNDAY) {// 星期天单独考虑
                                // On Sunday, index 6 is today and uses the same passed-time check.
                                // Other indexes add index + 1 days, so Monday (index 0) is one day
                                // ahead and Saturday (index 5) is six.
                                if (index == 6) {
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.MINUTE, minute);
                                    calendar.set(Calendar.SECOND, 0);
                                    long pasted0 = calendar.getTimeInMillis()
                                            - Calendar.getInstance()
                                            .getTimeInMillis();
                                    if (pasted0 < 0) {// 当天时间过
                                        calendar.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                } else {
                                    calendar.add(Calendar.DATE, index
                                            + Calendar.SUNDAY);
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.MINUTE, minute);
                                }
                                ReminderServiceController.getInstance()
                                        .registerAlarmAsync(
                                                context,
                                                String.valueOf(28),
                                                calendar,
                                                reminder.id,
                                                reminder.content,
                                                true,
                                                ReminderServiceController.oneWeekMillis,
                                                reminder.header, null);
                            }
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
     * 关闭所有提醒
     */
    public boolean disableAllReminders(Context context, long babyId) {
        try {

            // Each open type-28 reminder for the key is closed, saved with third argument false,
            // and has its alarms cancelled. The first failed update stops the loop and returns
            // false, so any later reminders stay open. A null list throws into the catch, which
            // also returns false.
            List<ReminderModel> list = ReminderController.getInstance().getRemindersByKey(context, 28L, babyId);
            for (int index = 0; index < list.size(); index++) {
                if (list.get(index).isOpen) {
                    list.get(index).isOpen = false;
                    boolean isUpdateSuccess = ReminderController.getInstance().updateReminderTime(context, list.get(index), false, babyId);
                    if (isUpdateSuccess) {
                        cancelReminder(context, list.get(index));
                    } else {
                        return false;
                    }

                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 取消闹钟并标记为已关闭
     */
    private void cancelReminder(Context context, ReminderModel reminder) {
        try {
            // Only the id is passed, the same id scheduleAlarms used for every registration of
            // this reminder.
            ReminderServiceController.getInstance().cancelAlarms(context,
                    reminder.id);
            setAlreadyClosed(); // 标记为已经取消
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置为已经关闭
     */
    public void setAlreadyClosed() {
        // Persisted through FileStoreProxy under closedFlagKey, so the flag outlives this
        // singleton; it is set after each successful close in disableAllReminders.
        FileStoreProxy.putBoolean(closedFlagKey, true);
    }

    /**
     * 是否已经关闭过
     */
    public boolean isAlreadyClosed() {
        // Reads false until setAlreadyClosed has been called at least once.
        return FileStoreProxy.getBoolean(closedFlagKey, false);
    }

}
