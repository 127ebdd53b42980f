/*
 * Chooses a reminder controller by type and turns a category's reminder on or off. Opening looks
 * up the reminders for a category at the user's latest timestamp. It reuses the first one or asks
 * the subclass to create one, saves it as open and registers a daily repeating alarm. Closing
 * marks every open reminder closed, saves it and cancels its alarm. openReminder and closeReminder
 * do their work on a TaskManager worker, while getOpenReminder, getCloseReminder and
 * updateReminder do the same work on the calling thread.
 */
package com.velmefen.seeyou.ui.activity.reminder;

import android.content.Context;

import androidx.annotation.WorkerThread;

import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderController;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderServiceController;
import com.velmefen.seeyou.ui.activity.reminder.gaipian_reminder.GaipianReminderController;
import com.velmefen.seeyou.ui.activity.reminder.suggest.SuggestReminderController;
import com.velmefen.seeyou.ui.activity.reminder.temp_reminder.TempReminderController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.sdk.common.task.TaskManager;

import java.util.Calendar;
import java.util.List;

import reminder.ReminderModel;

public abstract class BaseReminderController {

    public BaseReminderController() {

    }

    /**
     * Maps a type code to its singleton: 24 gives the suggest controller, 26 the temporary one,
     * and 22 or any other value falls back to the Gaipian controller.
     */
    public static BaseReminderController getController(int action) {

        // 按提醒类型选择对应的控制器
        switch (action) {
            case 24:

                return SuggestReminderController.getInstance();
            case 26:

                return TempReminderController.getInstance();
            case 22:
            default:

                return GaipianReminderController.getInstance();
        }
    }

    /**
     * 获取默认提醒时间字符串
     */
    public abstract String getDefaultCalendarStr();

    /**
     * 获取默认提醒时间
     */
    public abstract Calendar getDefaultCalendar();

    /**
     * @return 是否通过alarm方式通知
     */
    public boolean isNeedNotifyByAlarm() {
        // Defaults to false; when a subclass returns true, the model's texts are resolved before
        // its alarm is registered.
        return false;
    }

    /**
     * @param strTime 需要设置的预期时间
     * @return 该预期时间的下一次出现时刻
     */
    public Calendar getNextCalendar(String strTime) {
        // Builds today's date at the given time; the milliseconds are kept from the current
        // moment. strTime must be shaped like "H:mm": a missing colon or a non-number throws here,
        // and nothing in this method catches it.
        Calendar mCalendar = (Calendar) Calendar.getInstance().clone();

        String[] arrTime = strTime.split(":");
        //获取小时和分钟
        int hour = Integer.valueOf(arrTime[0]);
        int minute = Integer.valueOf(arrTime[1]);

        mCalendar.set(Calendar.HOUR_OF_DAY, hour);
        mCalendar.set(Calendar.MINUTE, minute);
        mCalendar.set(Calendar.SECOND, 0);
        Calendar mNowCalendar = (Calendar) Calendar.getInstance().clone();
        // Example: at 09:00, "08:30" is already past and becomes tomorrow at 08:30:00, while
        // "21:15" stays today. A time equal to the current minute also moves to tomorrow once any
        // part of that minute has gone by.
        if (mCalendar.getTimeInMillis() - mNowCalendar.getTimeInMillis() < 0) {//比现在提前，加一天
            mCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return mCalendar;
    }

    /**
     * 创建一条提醒
     *
     * @param context
     * @param date
     */
    public abstract ReminderModel createModel(Context context, long date);

    /**
     * 打开提醒
     *
     * @param context
     */
    public void openReminder(final Context context, final int category) {
        // Runs on a TaskManager worker and returns at once, so the caller gets no result;
        // getOpenReminder performs the same steps synchronously and reports success.
        TaskManager.getInstance().submitRunnable("openReminder", new Runnable() {
            @Override
            public void run() {
                try {
                    long date = UserController.getInstance().getLatestTimestamp(context);
                    List<ReminderModel> list = ReminderController.getInstance()
                            .getRemindersByKey(context, category, date);
                    // With no stored reminder for this category and date, the subclass builds one;
                    // a null model leaves the reminder unscheduled.
                    if (list == null || list.size() == 0) {
                        ReminderModel model = createModel(context, date);
                        if (model != null) {
                            openReminder(context, model);
                        }
                    } else {
                        // Only the first stored reminder is reopened; it is saved as open before
                        // its alarm is registered.
                        ReminderModel model = list.get(0);
                        model.isOpen = true;
                        ReminderController.getInstance().updateReminderTime(context, model, true, date);
                        openReminder(context, model);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 打开提醒
     *
     * @param context
     */
    private void openReminder(Context context, ReminderModel model) {
        try {
            // Seconds are set to 1, so a reminder for the current minute counts as past once that
            // second has gone. For example, at 10:00:05 a 10:00 reminder is scheduled for tomorrow
            // at 10:00:01.
            Calendar calendar = (Calendar) Calendar.getInstance().clone();
            calendar.set(Calendar.HOUR_OF_DAY, model.getHour());
            calendar.set(Calendar.MINUTE, model.getMinute());
            calendar.set(Calendar.SECOND, 1);
            Calendar mNowCalendar = (Calendar) Calendar.getInstance().clone();
            if (mNowCalendar.getTimeInMillis() - calendar.getTimeInMillis() > 0) {//获取时间已经在当前时间之前，改为明天时间
                calendar.add(Calendar.DATE, 1);
            }
            if (isNeedNotifyByAlarm()) {
                model.resolveTexts();
            }
            // Registers an alarm keyed by the model id, with the type passed as a string and an
            // interval of one day, so it repeats at this time daily until cancelled.
            ReminderServiceController.getInstance().registerAlarmAsync(context, String.valueOf(model.type),
                    calendar, model.id, model.content, true, ReminderServiceController.oneDayMillis, model.header, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭提醒
     *
     * @param context
     */
    public static void closeReminder(final Context context, final int category) {
        // Static, so it needs no controller instance; the work runs on a TaskManager worker and
        // its boolean result is dropped.
        TaskManager.getInstance().submitRunnable("closeReminder", new Runnable() {
            @Override
            public void run() {
                getCloseReminder(context, category);
            }
        });

    }

    /**
     * Synchronized on the class, so concurrent closes do not interleave; the int category passed
     * by closeReminder widens to long.
     */
    public static synchronized boolean getCloseReminder(Context context, long category) {
        try {
            long date = UserController.getInstance().getLatestTimestamp(context);
            List<ReminderModel> list = ReminderController.getInstance()
                    .getRemindersByKey(context, category, date);
            for (int i = 0; i < list.size(); i++) {
                ReminderModel model = list.get(i);
                // Reminders that are already closed are skipped.
                if (model.isOpen) {
                    model.isOpen = false;
                    boolean isSuccess = ReminderController.getInstance().updateReminderTime(context, model, false, date);
                    // A failed save stops the loop and returns false: this model's alarm stays
                    // registered, and later reminders are left as they were.
                    if (!isSuccess) {
                        return isSuccess;
                    }
                    // The alarm is cancelled only after the closed state has been saved.
                    ReminderServiceController.getInstance().cancelAlarms(context, model.id);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads and writes reminders directly, so it must run off the main thread. Closing first
     * cancels every open alarm for the category, so that reopening registers just the new time;
     * the close result is ignored.
     */
    @WorkerThread
    public boolean updateReminder(Context context, int category, ReminderModel model, int cycle, int frequency) {
        long date = UserController.getInstance().getLatestTimestamp(context);
        BaseReminderController.getCloseReminder(context, category);
        model.setReminderTime(cycle, frequency);
        model.isOpen = true;
        boolean updateResult = ReminderController.getInstance().updateReminderTime(context, model, true, date);
        // Only after the new time is saved does getOpenReminder query the category again and
        // schedule its first stored reminder.
        if (updateResult) {
            getOpenReminder(context, category);
        }
        return updateResult;
    }

    /**
     * Synchronous form of openReminder(Context, int): returns true when a reminder was scheduled,
     * and false when none could be created or any step threw.
     */
    public boolean getOpenReminder(Context context, int category) {
        try {
            long date = UserController.getInstance().getLatestTimestamp(context);

            List<ReminderModel> list = ReminderController.getInstance()
                    .getRemindersByKey(context, category, date);
            if (list == null || list.size() == 0) {
                ReminderModel model = createModel(context, date);
                if (model != null) {
                    openReminder(context, model);
                    return true;
                }
                return false;
            } else {
                ReminderModel model = list.get(0);
                model.isOpen = true;
                ReminderController.getInstance().updateReminderTime(context, model, true, date);
                openReminder(context, model);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
