/*
 * Manages the daily suggestion reminder of type 24 for the current user on top of the shared base
 * reminder controller. Each scheduling entry point first checks pregnancy-baby mode through the
 * calendar protocol. When the mode holds, it fetches the user's stored reminders of that type and
 * reuses the first one, or creates and saves a default one at 09:00. It then hands that reminder
 * to updateReminder together with the day taken from getWeekAndDayInNew. cancelReminder and
 * deleteReminder run on background tasks and close or remove the stored reminder;
 * rescheduleReminder closes it when the mode no longer holds.
 */
package com.velmefen.seeyou.ui.activity.reminder.suggest;

import android.content.Context;

import com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol;
import com.velmefen.seeyou.ui.activity.reminder.BaseReminderController;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.common.ObjectCallback;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import app.AppContextHolder;
import reminder.ReminderModel;

import java.util.Calendar;
import java.util.List;

/**
 * Description:每日建议提醒业务处理类
 */

public class SuggestReminderController extends BaseReminderController {

    /**
     * Static, and assigned 24 only inside getInstance at the moment the singleton is first
     * created.
     */
    private static int reminderType;
    private static SuggestReminderController instance;
    private String tag = SuggestReminderController.class.getSimpleName();

    /**
     * Used both as the new reminder's stored time and as the input to getNextCalendar for its
     * first date.
     */
    public static String defaultTime = "09:00";   // 提醒的时间(以24小时表示)
    /**
     * Written into computeDate of every reminder created by createModel.
     */
    public static String defaultRepeat = "0"; // 默认重复提醒

    public static final String UPDATE_TAG = "update-today-suggestion-reminder";

    public static SuggestReminderController getInstance() {
        if (instance == null) {
            instance = new SuggestReminderController();
            reminderType = 24;
        }
        return instance;
    }

    public void cancelReminder(final Context context, final ObjectCallback callback) {
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
                try {
                    // The result of getCloseReminder goes to the callback; an exception turns it
                    // into false, so the callback is still invoked.
                    return getCloseReminder(context, reminderType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public void onFinish(Object result) {
                // A null callback is accepted; scheduleUserChangeReminder and rescheduleReminder
                // both pass null.
                if (callback != null) callback.call(result);
            }
        });
    }


    @Override
    public ReminderModel createModel(Context context, long ts) {
        ReminderModel model = new ReminderModel();
        // 默认设置为开启
        model.applyType(model.type = reminderType);
        model.isOpen = true;
        model.computeDate = defaultRepeat;
        model.calendar = getDefaultCalendar();
        model.content = model.description;
        model.reminderTime = defaultTime;
        // Saved through the shared ReminderController with the given ts; a negative id is treated
        // as a failed save, and null is returned instead of the model.
        long id = ReminderController.getInstance().saveReminder(context, model, true, ts);
        if (id >= 0) {
            model.id = id;
            return model;
        }
        return null;
    }

    @Override
    public Calendar getDefaultCalendar() {
        // 生成默认提醒
        return getNextCalendar(defaultTime);
    }

    @Override
    public String getDefaultCalendarStr() {
        return defaultTime;
    }

    /**
     * Description:更新每日建议提醒
     */
    public boolean updateSuggestReminder(Context context, ReminderModel model, int time, int day) {
        // Fixes the reminder type and passes time and day through unchanged to the base class.
        return super.updateReminder(context, reminderType, model, time, day);
    }

    /**
     * Description:每日建议提醒设置
     */
    public void scheduleTodayReminderIfPregnant(Context context) {
        if (ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isInPregnancyBabyMode()) {
            scheduleTodayReminder(context);
        }
    }

    private void scheduleTodayReminder(Context context) {
        long ts = System.currentTimeMillis();
        // Only the first element of the returned array is used, as the day argument.
        int[] intArr = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).getWeekAndDayInNew();
        int day = intArr[0];
        // The value acts as the user key for the lookup and is also passed as ts to createModel.
        long userId = UserController.getInstance().getLatestTimestamp(context); //当前用户
        List<ReminderModel> someReminders = ((ReminderController.getInstance()).getRemindersByKey(context, 24L, userId));
        // Reuses the first stored reminder of this type if there is one; otherwise a default
        // reminder is saved first, and the update is made with time 10.
        if (someReminders.size() > 0) {
            updateSuggestReminder(context, someReminders.get(0), 10, day);
        } else {
            ReminderModel model = getInstance().createModel(context, userId);
            updateSuggestReminder(context, model, 10, day);
        }
    }

    /**
     * Description:切换用户时,更新每日建议提醒
     */
    private void scheduleUserChangeReminder(final Context context) {
        TaskManager.getInstance().submitRunnable("updateSuggestUserChangeReminder", new Runnable() {
            @Override
            public void run() {
                // cancelReminder only queues the close on another task group, so it is not ordered
                // against the lookup and update that follow in this runnable.
                cancelReminder(context, null);
                int[] intArr = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).getWeekAndDayInNew();
                int day = intArr[0];
                long userId = UserController.getInstance().getLatestTimestamp(context); //当前用户
                List<ReminderModel> someReminders = ReminderController.getInstance().getRemindersByKey(context, 24L, userId);
                ReminderModel model = null;
                if (someReminders.size() > 0) {
                    model = someReminders.get(0);
                } else {
                    model = getInstance().createModel(context, userId);
                }
                // Skips the update when createModel returned null because its save failed.
                if (model != null) {
                    updateSuggestReminder(context, model, 9, day);
                }
            }
        });
    }

    public boolean isReminderOpen(Context context) {
        // Delegates to the base class check for an open reminder of this type.
        return super.getOpenReminder(context, reminderType);
    }

    /**
     * Description:设置用户切换时的每日建议提醒
     */
    public void refreshPregnancyReminder(Context context) {
        if (ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isInPregnancyBabyMode()) {
            // Does nothing outside pregnancy-baby mode.
            scheduleUserChangeReminder(context);
        }
    }

    public void deleteReminder(final Context context) {
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
                try {
                    // Removes the reminders of this type for the current user key on a background
                    // task; exceptions are logged and the null result is ignored.
                    long latestTimestamp = UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext()); //当前用户
                    ReminderController.getInstance().removeReminder(AppContextHolder.getContext(), 24, latestTimestamp);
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

    /**
     * Descripiton:刷新每日建议提醒,安排下次的提醒
     *
     * @param context
     * @param ts
     */
    public void rescheduleReminder(final Context context, final long ts) {
        // The mode is checked on the calling thread, and only the chosen branch is submitted to
        // TaskManager.
        if (ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isInPregnancyBabyMode()) {
            TaskManager.getInstance().submitRunnable("updateReminder", new Runnable() {
                @Override
                public void run() {
                    int[] intArr = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).getWeekAndDayInNew();
                    int day = intArr[0];
                    // Here the ts argument serves as the user key, whereas scheduleTodayReminder
                    // reads the key from UserController.
                    List<ReminderModel> someReminders = ReminderController.getInstance().getRemindersByKey(context, 24L, ts);
                    ReminderModel model = null;
                    if (someReminders.size() > 0) {
                        model = someReminders.get(0);
                    } else {
                        model = createModel(context, ts);
                    }
                    updateSuggestReminder(context, model, 9, day);
                }
            });
        } else {
            TaskManager.getInstance().submitRunnable("closeReminder", new Runnable() {
                @Override
                public void run() {
                    // Outside the mode the reminder is closed through cancelReminder rather than
                    // removed through deleteReminder.
                    cancelReminder(context, null);
                }
            });
        }

    }
}
