/*
 * Keeps the alarms for reminders of type key 29 in step with their stored state. disableReminders
 * closes each open reminder and cancels its alarms. enableReminder opens the first stored
 * reminder, or inserts a default daily 20:30 one, and then calls scheduleAlarms, which turns
 * computeDate and reminderTime into repeating alarms through ReminderServiceController.
 * hasEnabledReminder checks for any open reminder of the key through a lazily created ReminderDao.
 * Callers disable before enabling so earlier alarms are cancelled before new ones are registered.
 */
package com.velmefen.seeyou.ui.activity.reminder.course;

import android.content.Context;

import com.velmefen.seeyou.manager.database.ReminderDao;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderController;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderServiceController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.quavolix.circle.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import app.AppContextHolder;

import reminder.ReminderModel;

import java.util.Calendar;
import java.util.List;

/**
 * 上课提醒管理类:用来管理提醒
 */
public class CourseReminderManager {
    /**
     * Created on first use by ensureDb and kept for the life of the singleton; only
     * hasEnabledReminder reads it.
     */
    private ReminderDao reminderDb;

    public static CourseReminderManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private CourseReminderManager() {

    }

    /**
     * The holder class is initialized on the first getInstance call, so the JVM's
     * class-initialization rules create the instance lazily and exactly once.
     */
    private static class SingletonHolder {
        private static final CourseReminderManager INSTANCE = new CourseReminderManager();
    }

    /**
     * The first context passed decides the DAO; later calls reuse it whatever context they pass.
     */
    private void ensureDb(Context context) {
        if (reminderDb == null) {
            reminderDb = new ReminderDao(context);
        }
    }

    /**
     * Picks one of three modes from computeDate and registers alarms; any exception, such as one
     * from a non-numeric day flag, is printed, and alarms already registered in this call stay in
     * place.
     */
    private void scheduleAlarms(final Context context, final ReminderModel model) {
        try {
            int hour = model.getHour();
            int minute = model.getMinute();
            // 1001：每天，1002：取消，1003：按星期
            int flag;
            if (model.computeDate.equals("1:1:1:1:1:1:1")) {
                flag = 1001;
            } else if (model.computeDate.equals("0:0:0:0:0:0:0")) {
                flag = 1002;
            } else {
                flag = 1003;
            }

            // c is the candidate fire time and now is the reference for the past-time check; both
            // start at the current moment.
            Calendar c = (Calendar) Calendar.getInstance().clone();
            Calendar now = (Calendar) Calendar.getInstance().clone();

            model.resolveTexts();

            switch (flag) {
                // Daily mode fires today at hour:minute:01, or tomorrow when that time is not
                // strictly later than now, repeating every oneDayMillis. For example, at 21:00
                // with 20:30 stored, the first alarm is tomorrow at 20:30:01.
                case 1001:
                    c.set(Calendar.HOUR_OF_DAY, hour);
                    c.set(Calendar.MINUTE, minute);
                    c.set(Calendar.SECOND, 1);
                    // 如果取出来的闹钟时间在当前时间之前，则设置为下一天的提醒
                    if (c.getTimeInMillis() - now.getTimeInMillis() <= 0) {
                        c.add(Calendar.DAY_OF_MONTH, 1);
                    }
                    ReminderServiceController.getInstance().registerAlarmAsync(context,
                            String.valueOf(29), c,
                            model.id, model.content,
                            true, ReminderServiceController.oneDayMillis, model.header, null);
                    break;
                // Weekly mode registers one alarm per flag set to 1, repeating every
                // oneWeekMillis. Index i maps to Calendar day i + 2, so index 0 is Monday (2);
                // index 6 would map to 8, which is why Sunday, reported as 1, is handled
                // separately.
                case 1003:
                    final String[] weeks = model.computeDate.split(":");
                    int size = weeks.length;
                    int day;
                    for (int i = 0; i < size; i++) {
                        // A fresh Calendar for each day keeps offsets from an earlier iteration
                        // from adding up.
                        c = (Calendar) Calendar.getInstance().clone();
                        final String dayOfWeek = weeks[i];
                        day = Integer.valueOf(dayOfWeek);
                        if (day == 1) {    // 已经选中当天启动
                            int day_of_week = c.get(Calendar.DAY_OF_WEEK);
                            if (day_of_week > 1) {// 周一到周六，周日手机给的是1
                                if (day_of_week == i + 2) {// 刚好是用户选中那天
                                    c.set(Calendar.HOUR_OF_DAY, hour);
                                    c.set(Calendar.MINUTE, minute);
                                    c.set(Calendar.SECOND, 0);
                                    // 如果取出来的闹钟时间在当前时间之前，则设置为一周后同一时间的提醒
                                    if (c.getTimeInMillis() - Calendar.getInstance().getTimeInMillis() < 0) {
                                        c.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                    ReminderServiceController.getInstance().registerAlarmAsync(context,
                                            String.valueOf(29), c,
                                            model.id, model.content,
                                            true, ReminderServiceController.oneWeekMillis, model.header, null);

                                } else if (day_of_week > i + 2) {// 星期几，星期一为2
                                    // The selected day has already passed this week, so the date
                                    // moves ahead by 7 minus the gap. For example, today Wednesday
                                    // (4) with index 0, Monday (2), gives 7 - (4 - 2) = 5 days,
                                    // next Monday.
                                    c.add(Calendar.DAY_OF_MONTH, 7 - (day_of_week - (i + 2)));
                                    c.set(Calendar.HOUR_OF_DAY, hour);
                                    c.set(Calendar.MINUTE, minute);
                                    ReminderServiceController.getInstance().registerAlarmAsync(context,
                                            String.valueOf(29), c,
                                            model.id, model.content,
                                            true, ReminderServiceController.oneWeekMillis, model.header, null);

                                } else {
                                    // The selected day is still ahead this week. For example,
                                    // today Wednesday (4) with index 4, Friday (6), gives 6 - 4 =
                                    // 2 days ahead.
                                    c.add(Calendar.DAY_OF_MONTH, i + 2 - day_of_week);
                                    c.set(Calendar.HOUR_OF_DAY, hour);
                                    c.set(Calendar.MINUTE, minute);
                                    ReminderServiceController.getInstance().registerAlarmAsync(context,
                                            String.valueOf(29), c,
                                            model.id, model.content,
                                            true, ReminderServiceController.oneWeekMillis, model.header, null);

                                }
                            } else if (day_of_week == 1) { // 如果是星期日
                                // Today is Sunday. Index 6 fires today, or next Sunday if the time
                                // has passed. Any other index i is i + 1 days ahead, so index 0,
                                // Monday, is tomorrow.
                                if (i == 6) {// 选中的是周日
                                    c.set(Calendar.HOUR_OF_DAY, hour);
                                    c.set(Calendar.MINUTE, minute);
                                    c.set(Calendar.SECOND, 0);
                                    // 如果取出来的闹钟时间在当前时间之前，则设置为一周后同一时间的提醒
                                    if (c.getTimeInMillis() - Calendar.getInstance().getTimeInMillis() < 0) {
                                        c.add(Calendar.DAY_OF_MONTH, 7);
                                    }
                                } else {
                                    c.add(Calendar.DAY_OF_MONTH, i + 1);
                                    c.set(Calendar.HOUR_OF_DAY, hour);
                                    c.set(Calendar.MINUTE, minute);
                                }

                                ReminderServiceController.getInstance().registerAlarmAsync(context,
                                        String.valueOf(29), c,
                                        model.id, model.content,
                                        true, ReminderServiceController.oneWeekMillis, model.header, null);

                            }

                        }
                    }
                    break;
                // With all flags 0, the next daily time is computed as in mode 1001, but false is
                // passed where the other modes pass true.
                case 1002:
                    c.set(Calendar.HOUR_OF_DAY, hour);
                    c.set(Calendar.MINUTE, minute);
                    c.set(Calendar.SECOND, 1);
                    // 如果取出来的闹钟时间在当前时间之前，则设置为下一天的提醒
                    if (c.getTimeInMillis() - now.getTimeInMillis() <= 0) {
                        c.add(Calendar.DAY_OF_MONTH, 1);
                    }
                    ReminderServiceController.getInstance().registerAlarmAsync(context,
                            String.valueOf(29), c,
                            model.id, model.content,
                            false, ReminderServiceController.oneDayMillis, model.header, null);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭该key类型下所有已开启的提醒
     */
    public boolean disableReminders(Context context, long mUserId) {
        // Returns false at the first failed update, which leaves earlier reminders already closed
        // and later ones untouched; an exception, for example from a null list, also yields false.
        try {
            List<ReminderModel> list = ReminderController.getInstance().getRemindersByKey(context, 29L,
                    mUserId);
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isOpen) { // 检查是否已经打开防止重复设置
                    list.get(i).isOpen = false;
                    boolean updateSuccess = ReminderController.getInstance().updateReminderTime(context,
                            list.get(i), false, mUserId);

                    if (!updateSuccess) {
                        return false;
                    }
                    // Alarms are cancelled only after the closed state has been stored.
                    cancelReminder(context, list.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 取消某条提醒
     */
    private void cancelReminder(final Context context, ReminderModel model) {
        try {
            // Cancellation errors are only printed, so disableReminders still goes on to report
            // success.
            ReminderServiceController.getInstance().cancelAlarms(context, model.id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否有开启的“上课提醒”
     *
     * @return true：已开启过有“上课提醒” false：没有开启“上课提醒”
     */
    public boolean hasEnabledReminder() {
        boolean hasEnabled = false;

        // Queries the DAO directly with the application context from AppContextHolder; a null list
        // counts as none open, and the loop stops at the first open reminder.
        ensureDb(AppContextHolder.getContext());
        List<ReminderModel> list = reminderDb.queryByType(29L,
                UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext()));
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isOpen) {
                    hasEnabled = true;
                    break;
                }
            }
        }
        return hasEnabled;
    }

    /**
     * 开启提醒：没有记录时插入每天20:30的默认提醒，否则开启已有的提醒，并安排闹钟
     */
    public boolean enableReminder(Context context, long mUserId) {
        try {
            List<ReminderModel> reminderList = ReminderController.getInstance().getRemindersByKey(
                    AppContextHolder.getContext(), 29L, mUserId);

            ReminderModel model;
            // With nothing stored, inserts an open default with every day flagged at DEFAULT_TIME;
            // a negative id from saveReminder returns false before any alarm is scheduled.
            if (reminderList == null || reminderList.size() == 0) {
                model = new ReminderModel();
                model.type = 29;
                model.applyType(29);
                model.isOpen = true;
                model.computeDate = CourseReminderActivity.DEFAULT_DAY;
                model.calendar = Calendar.getInstance();
                model.content =  DynamicLangController.getPluginString(R.string.Seeyou_Mine_CourseRemindController_string_1);
                model.reminderTime = CourseReminderActivity.DEFAULT_TIME;
                long returnID = ReminderController.getInstance().saveReminder(
                        AppContextHolder.getContext().getApplicationContext(), model, true, mUserId);
                if (returnID >= 0L) {
                    model.id = returnID;
                } else {
                    return false;
                }
                // 安排下一次提醒
                scheduleAlarms(AppContextHolder.getContext(), model);
            } else {
                // Otherwise only the first stored reminder is opened and saved, and alarms are
                // scheduled only when that save succeeds.
                model = reminderList.get(0);
                model.isOpen = true;
                // 更新数据库
                boolean updateSuccess = ReminderController.getInstance().updateReminderTime(
                        AppContextHolder.getContext(), model, true, mUserId);

                if (updateSuccess) {
                    // 安排下一次提醒
                    scheduleAlarms(AppContextHolder.getContext(), model);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

}
