/*
 * Controller for the type-22 reminder, with a default daily time of 20:00 and repeat key "0".
 * createModel saves an opened reminder whose calendar is the next 20:00. The other methods check,
 * update and remove this type through BaseReminderController helpers and ReminderController, and
 * loadCloseReminder and removeReminder run in background tasks. getInstance creates the single
 * instance on first use and sets reminderType to 22 then.
 */
package com.velmefen.seeyou.ui.activity.reminder.gaipian_reminder;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.reminder.BaseReminderController;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.framework.ui.common.ObjectCallback;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import reminder.ReminderModel;
import app.AppContextHolder;

import java.util.Calendar;

public class GaipianReminderController extends BaseReminderController {

    private String tag = "GapianReminderController";

    private static GaipianReminderController instance;

    public static String defaultTime = "20:00";

    public static String repeatKey = "0";

    /**
     * Starts at 0 and becomes 22 only when getInstance first creates the instance, so code reading
     * it must have gone through getInstance.
     */
    private static int reminderType = 0;

    public static GaipianReminderController getInstance() {
        if (instance == null) {
            instance = new GaipianReminderController();
            reminderType = 22;
        }
        return instance;
    }

    /**
     * Runs getCloseReminder for this type in a background task and hands its result to callback in
     * onFinish. On exception, the callback receives Boolean false instead; a null callback is
     * skipped.
     */
    public void loadCloseReminder(final Context context, final ObjectCallback callback) {
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                try {
                    return BaseReminderController.getCloseReminder(context, reminderType);
                } catch (Exception e) {
                    e.printStackTrace();
                    return Boolean.valueOf(false);
                }
            }

            @Override
            public void onFinish(Object result) {
                if (callback != null) {
                    callback.call(result);
                }
            }
        });
    }

    @Override
    public ReminderModel createModel(Context context, long timestamp) {
        ReminderModel model = new ReminderModel();
        model.type = reminderType;
        model.applyType(reminderType);
        model.isOpen = true;
        model.computeDate = repeatKey;
        model.calendar = getDefaultCalendar();
        model.content = model.description;
        model.reminderTime = defaultTime;
        long suc = ReminderController.getInstance().saveReminder(context, model, true, timestamp);
        if (suc >= 0) {
            model.id = suc;
        } else {
            model = null;
        }
        return model;
    }

    public boolean isReminderOpen(Context mContext) {
        return super.getOpenReminder(mContext, reminderType);
    }


    /**
     * Uses the literal type 22 and the latest user timestamp rather than reminderType; exceptions
     * are printed, and onFinish does nothing.
     */
    public void removeReminder(Context context) {
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                try {
                    long timestamp = UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext());
                    ReminderController.getInstance().removeReminder(AppContextHolder.getContext(), 22, timestamp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onFinish(Object result) {
            }
        });
    }

    public boolean updateReminderTime(Context mContext, ReminderModel model, int hour, int minute) {
        return super.updateReminder(mContext, reminderType, model, hour, minute);
    }

    @Override
    public String getDefaultCalendarStr() {
        return defaultTime;
    }

    /**
     * Parses "HH:mm" into today's time with seconds zeroed, moving it to tomorrow if already past;
     * milliseconds stay those of now. Example: "20:00" at 21:15 gives tomorrow 20:00:00, and at
     * 19:00 gives today 20:00:00. Input without a colon or with non-numeric parts throws.
     */
    @Override
    public Calendar getNextCalendar(String calendarStr) {
        Calendar c = Calendar.getInstance();
        String[] timestampArray = calendarStr.split(":");
        c.set(Calendar.HOUR_OF_DAY, Integer.valueOf(timestampArray[0]));
        c.set(Calendar.MINUTE, Integer.valueOf(timestampArray[1]));
        c.set(Calendar.SECOND, 0);

        Calendar now = Calendar.getInstance();
        if (c.getTimeInMillis() - now.getTimeInMillis() < 0) {
            c.add(Calendar.DATE, 1);
        }
        return c;
    }

    @Override
    public Calendar getDefaultCalendar() {
        return getNextCalendar(defaultTime);
    }
}
