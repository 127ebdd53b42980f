/*
 * Creates, recalculates, closes and registers the reminders stored under type 10 (period start)
 * and type 23 (period end) for a user. Alarm times come from the period dates that
 * CalendarMineProtocol supplies: calculatePeriodStartTime and nextPeriodEndTime step through them
 * until one, set to the chosen day offset and clock time, lies in the future. refreshReminder runs
 * as a background IO task: it loads the stored reminder or creates a default through
 * createReminder, writes it back open, and hands it to scheduleNotification, which registers the
 * alarm with ReminderServiceController. cancelReminders closes open reminders and cancels their
 * alarms.
 */
package com.velmefen.seeyou.ui.activity.reminder.peroidstart_reminder;

import android.content.Context;

import com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderController;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderServiceController;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;

import java.util.Calendar;
import java.util.List;
import reminder.ReminderModel;

/**
 * 姨妈期开始通知控制类
 */
public class PeriodStartReminderController {
    private static PeriodStartReminderController instance;
    private String logTag = "PeriodStartReminderController";
    /**
     * Default day offset as text, copied by createReminder into computeDate.
     */
    public static String defaultDay = "0";
    /**
     * Default HH:mm clock time for new type-10 reminders.
     */
    public static String defaultTime = "20:00";
    /**
     * Default HH:mm clock time for new type-23 reminders.
     */
    public static String defaultEndTime = "09:00";

    /**
     * One shared instance, created by the first call.
     */
    public static PeriodStartReminderController getInstance() {
        if (instance == null) {
            instance = new PeriodStartReminderController();
        }
        return instance;
    }

    /**
     * 获取下一个经期开始通知的时间
     */
    public Calendar calculatePeriodStartTime(String day, String time) {
        // Candidates start at index 1 and the loop gives up after index 6, so at most six period
        // start dates are tried before null is returned.
        int index = 1;
        while (true) {
            try {
                // A null calendar from the protocol ends the search with null.
                Calendar calendar = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).getPeriodStartCalendar(index);
                if (calendar == null) {
                    return null;
                }

                // Moves the date back by day + 1 days: with day "0" and a start date on the 10th,
                // the reminder falls on the 9th.
                calendar.add(Calendar.DAY_OF_MONTH, -(Integer.valueOf(day) + 1));

                // time must be "HH:mm", and seconds are set to 1, so "20:00" gives 20:00:01 on the
                // shifted day.
                String[] t = time.split(":");
                int hour = Integer.valueOf(t[0]);
                int minute = Integer.valueOf(t[1]);
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, 1);

                long diff = calendar.getTimeInMillis()
                        - Calendar.getInstance().getTimeInMillis();
                Logger2.info(logTag, "------------------------------------------------------------>interval 为：" + diff + "-》" + calendar.getTime().toLocaleString() + " --->" + Calendar.getInstance().getTime().toLocaleString() );
                // Only a moment strictly after now is accepted; a past one moves on to the next
                // index.
                if (diff > 0) {
                    Logger2.info(logTag, "获取今天之后的那个月经开始通知日期为：" + calendar.getTime().toLocaleString());
                    return calendar;
                }
            } catch (Exception e) {
                // Any exception, such as a non-numeric day or time, ends the search with null
                // instead of trying later dates.
                e.printStackTrace();
                return null;
            }
            if (index > 5) {
                return null;
            }
            index++;
        }
    }

    /**
     * 计算下次月经结束时间
     */
    public Calendar nextPeriodEndTime(String time) {
        // This search starts at index 0 and applies no day offset, so indexes 0 to 6 are tried and
        // the end date keeps its own day.
        int index = 0;
        while (true) {
            try {
                Calendar calendar = ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).getPeriodEndCalendar(index);
                if (calendar == null) {
                    return null;
                }

                String[] t = time.split(":");
                int hour = Integer.valueOf(t[0]);
                int minute = Integer.valueOf(t[1]);
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, 1);
                long diff = calendar.getTimeInMillis()
                        - Calendar.getInstance().getTimeInMillis();
                Logger2.info(logTag, "------------------------------------------------------------>interval 为：" + diff + "-》" + calendar.getTime().toLocaleString() + " --->" + Calendar.getInstance().getTime().toLocaleString() );
                if (diff > 0) {
                    Logger2.info(logTag, "获取今天之后的那个月经开始通知日期为：" + calendar.getTime().toLocaleString());
                    return calendar;
                }
            } catch (NumberFormatException e) {
                // Only NumberFormatException is caught here; other exceptions, such as a time
                // without a colon, reach the caller.
                e.printStackTrace();
                return null;
            }
            if (index > 5) {
                return null;
            }
            index++;
        }
    }

    public ReminderModel createReminder(int type) {
        ReminderModel reminder = new ReminderModel();
        reminder.type = type;
        // isOpen starts false, so any type other than 10 or 23 comes back closed and with no
        // calendar.
        reminder.applyType(reminder.type);
        reminder.isOpen = false;
        reminder.computeDate = defaultDay;

        if (type == 10) {
            // Type 10 gets the next start-based moment for the default offset at 20:00; it is null
            // when no future date is found, and scheduleNotification then registers nothing.
            reminder.calendar = calculatePeriodStartTime(reminder.computeDate, defaultTime);
            reminder.resolveTexts();
            reminder.reminderTime = defaultTime;
            reminder.isOpen = true;
        } else if (type == 23) {
            // Type 23 gets the next period end date at 09:00:01.
            reminder.calendar = nextPeriodEndTime(defaultEndTime);
            reminder.resolveTexts();
            reminder.reminderTime = defaultEndTime;
            reminder.isOpen = true;
        }
        return reminder;
    }

    public boolean cancelReminders(Context context, long userId, int type) {
        try {
            List<ReminderModel> reminders = ReminderController.getInstance().getRemindersByKey(
                    context,
                    type,
                    userId);
            // A null list throws here, and the catch returns false.
            for (int i = 0; i < reminders.size(); i++) {
                // Closed reminders are skipped; each open one is marked closed and saved, and only
                // then are its alarms cancelled by id.
                if (reminders.get(i).isOpen) {
                    reminders.get(i).isOpen = false;
                    ReminderModel reminder = reminders.get(i);
                    boolean isSuccess = ReminderController.getInstance().updateReminderTime(context, reminder, false,
                            userId); // 将提醒的状态改为 关闭
                    if (isSuccess) { // 如果更新成功
                        ReminderServiceController.getInstance().cancelAlarms(context, reminder.id); // 关闭提醒
                    } else {
                        // The first failed update returns false at once, so later open reminders
                        // stay open while earlier ones stay closed.
                        return false;
                    }
                }
            }
            // Also true for an empty list.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean cancelPeriodStartReminder(Context context, long userId) {
        return cancelReminders(context, userId, 10);
    }

    public boolean cancelPeriodEndReminder(Context context, long userId) {
        return cancelReminders(context, userId, 23);
    }


    public void reset(Context context, long userId) {

    }

    /**
     * 刷新通知提醒
     */
    public void refreshReminder(final Context context, final long userId, final int type) {
        // The work runs through addTaskForIOMsg, and onFinish dispatches event -20200 afterwards,
        // even when onExcute caught an exception.
        TaskGroupHelper
                .addTaskForIOMsg(context, "",
                        new TaskGroupHelper.TaskCallback() {

                            public Object onExcute() {
                                try {
                                    List<ReminderModel> reminders = ReminderController.getInstance().getRemindersByKey(
                                            context.getApplicationContext(),
                                            type,
                                            userId);
                                    // Only the first stored reminder of this type is refreshed,
                                    // with its calendar recomputed from its own computeDate and
                                    // reminderTime.
                                    if (reminders != null && reminders.size() != 0) {
                                        ReminderModel reminder = reminders.get(0);
                                        if (type == 10) {
                                            reminder.resolveTexts();
                                            reminder.calendar = PeriodStartReminderController.getInstance().calculatePeriodStartTime(reminder.computeDate, reminder.reminderTime);
                                        } else if (type == 23) {
                                            reminder.resolveTexts();
                                            reminder.calendar = nextPeriodEndTime( reminder.reminderTime);
                                        }
                                        // The reminder is written back open whatever its stored
                                        // state, and its alarm is registered only when the update
                                        // succeeds.
                                        reminder.isOpen = true;
                                        boolean isSuccess = ReminderController.getInstance().updateReminderTime(
                                                context.getApplicationContext(),
                                                reminder,
                                                true,
                                                userId);
                                        if (isSuccess) {
                                            scheduleNotification(context, reminder);
                                        }
                                    } else {
                                        // With nothing stored, a default reminder is created and
                                        // saved; its id is copied into model.id before scheduling,
                                        // and a negative id means no alarm is registered.
                                        ReminderModel model = createReminder(type);
                                        long rid = ReminderController.getInstance().saveReminder(
                                                context.getApplicationContext(),
                                                model,
                                                true,
                                                userId);
                                        if (rid >= 0) {
                                            model.id = rid;
                                            scheduleNotification(context, model);
                                        }
                                    }
                                } catch (Exception e) {
                                    // Errors are printed and swallowed, and the task still returns
                                    // null.
                                    e.printStackTrace();
                                }
                                return null;
                            }

                            public void onFinish(Object result) {
                                ExtendOperationDispatcher.getInstance().dispatch(-20200, "");
                            }

                        });
    }

    public void refreshPeriodStartReminder(final Context context, final long userId) {
        refreshReminder(context, userId, 10);
    }

    public void refreshPeriodEndReminder(final Context context, final long userId) {
        refreshReminder(context, userId, 23);
    }

    private void scheduleNotification(Context context, ReminderModel model) {
        Calendar calendar = model.calendar;
        // A null calendar means no future date was found, so no alarm is registered; otherwise the
        // type goes in as its decimal string, such as "10", with the id, content and header.
        if (calendar != null) {
            ReminderServiceController.getInstance().registerAlarmAsync(context, String.valueOf(model.type),
                    calendar, model.id, model.content, false, 0L, model.header, null);
        }
    }
}
