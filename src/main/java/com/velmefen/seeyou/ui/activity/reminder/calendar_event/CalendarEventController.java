/*
 * Mirrors app reminders into the system calendar and keeps a local table that maps each reminder
 * (and, for some types, each weekday) to the calendar event id it created. registerAlarm checks
 * the current mode, removes the reminder's earlier events, adds a new one-minute event and records
 * its id; closeReminder and the delete methods read that table to find which provider events to
 * remove. A mode change posted on EventBus runs reloadAllEvents on a background task, which wipes
 * all events, re-applies each loaded reminder through CalendarEventHelper, then notifies
 * listeners. Each write does nothing while CalendarProviderManager reports the system calendar as
 * disabled.
 */
package com.velmefen.seeyou.ui.activity.reminder.calendar_event;

import android.content.Context;

import androidx.annotation.WorkerThread;

import com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol;
import com.velmefen.seeyou.ui.activity.reminder.calendar_event.db.CalendarEventDo;
import com.velmefen.seeyou.ui.activity.reminder.calendar_event.db.CalendarEventTableHelper;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderServiceController;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderViewController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.quavolix.calendar.util.format.DateFormatUtil;
import com.oblatia.app.common.event.ModeChangeEvent;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.AppContextHolder;
import reminder.ReminderMainModel;

public class CalendarEventController {
    private static final String TAG = "CalendarEventController";
    /**
     * Copy-on-write so reloadAllEvents can iterate listeners on a worker thread while other
     * threads add or remove them.
     */
    private CopyOnWriteArrayList<CalendarEventListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Holder idiom: the JVM builds INSTANCE once, on the first getInstance call, with no explicit
     * locking.
     */
    private static class InstanceHolder {
        static CalendarEventController INSTANCE = new CalendarEventController();
    }

    public static CalendarEventController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private CalendarEventController() {
        // Registers for EventBus when the singleton is first built; nothing unregisters it, so it
        // keeps receiving mode changes from then on.
        EventBus.getDefault().register(this);
    }

    /**
     * Returns a recurrence rule only for an open reminder whose interval exactly equals one week
     * or one day; e.g. open with oneDayMillis gives the daily rule, while a closed reminder or any
     * other interval, such as two days, gives an empty string and the event does not repeat.
     */
    private String getRepeatRule(boolean open, long repeatTime) {
        if (open) {
            if (repeatTime == ReminderServiceController.oneWeekMillis) {
                return "FREQ=WEEKLY;INTERVAL=1;WKST=SU";
            } else if (repeatTime == ReminderServiceController.oneDayMillis) {
                return "FREQ=DAILY;INTERVAL=1";
            }
        }
        return "";
    }

    /**
     * 根据模式设置，判断该类型的提醒能否写入系统日历
     *
     * @param reminderType 提醒类型
     * @return true 可以写入  false 需要关闭
     */
    private boolean shouldCloseReminderType(int reminderType) {
        // Example: in either of these two modes, types 10, 23 and 11 pass here; outside those
        // modes they have no other branch below and end as false.
        if ((ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isInNormLMode() || ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isInMotherMode())
                && (reminderType == 10 || reminderType == 23 || reminderType == 11)) {
            return true;
        }
        if (ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isInPregnancyPrepareMode() && ((reminderType == 21 || reminderType == 25 || reminderType == 12 || reminderType == 26))) {
            return true;
        }
        // In this mode each of types 22, 21, 28 and 30 passes only in its matching stage, e.g.
        // type 22 only after the fourth month.
        if (ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isInPregnancyBabyMode()) {
            if (reminderType == 22 && ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isInPregnancyBabyModeAfterFourMonth()) {
                return true;
            } else if (reminderType == 21 && ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isInPregnancyBabyModeBeforeThreeMonth()) {
                return true;
            } else if (reminderType == 28 && ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isNewPregnancyWeightRecord()) {
                return true;
            } else if (reminderType == 30 && ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isInPregnancyBabyModeAfter28Week()) {
                return true;
            }
        }

        // 这些类型不受模式限制
        if (reminderType == 13 || reminderType == 14 || reminderType == 15 || reminderType == 17 || reminderType == 29) {
            return true;
        }

        // Any type not matched above, such as 24 or 27, makes registerAlarm close the reminder
        // instead of writing it.
        return false;
    }

    @WorkerThread
    public void clearAllEvents() {
        if (CalendarProviderManager.isSystemCalendarEnabled()) {
            Context context = AppContextHolder.getContext();
            // Provider events are removed first, then the local rows; when the system calendar is
            // off, both are left as they are.
            CalendarProviderManager.deleteAllEvents(context);
            CalendarEventTableHelper.getInstance().deleteAllEvent();
        }
    }

    /**
     * 清除指定用户的所有日历提醒
     */
    @WorkerThread
    public void deleteEventsByUser(long userId) {
        if (CalendarProviderManager.isSystemCalendarEnabled()) {
            List<CalendarEventDo> calendarEventDos = CalendarEventTableHelper.getInstance().selectDataByUserId(userId);
            if (calendarEventDos != null && !calendarEventDos.isEmpty()) {
                for (CalendarEventDo ced : calendarEventDos) {
                    //自定义提醒的日历事件不删除
                    if (ced.getReminderType() == 17) {
                        continue;
                    }
                    CalendarProviderManager.deleteEvent(AppContextHolder.getContext(), ced.getEventId());
                    // Each row is removed by its own reminder id and week, so the skipped type 17
                    // rows keep both their table entry and their calendar event.
                    CalendarEventTableHelper.getInstance().deleteDataByReminderId(ced.getReminderId(), ced.getWeek());
                }
            }
        }
    }

    @WorkerThread
    public synchronized void closeReminder(long reminderId) {
        if (CalendarProviderManager.isSystemCalendarEnabled()) {
            // This overload returns the rows for every week, so closing a per-weekday reminder
            // removes all of its weekday events.
            List<CalendarEventDo> calendarEventDos = CalendarEventTableHelper.getInstance().selectDataByReminderId(reminderId);
            if (calendarEventDos != null && !calendarEventDos.isEmpty()) {
                for (CalendarEventDo ced : calendarEventDos) {
                    CalendarProviderManager.deleteEvent(AppContextHolder.getContext(), ced.getEventId());
                }
                CalendarEventTableHelper.getInstance().deleteDataByReminderId(reminderId);
                Logger2.error(TAG, "closeReminder success  reminderId = " + reminderId);
            } else {
                Logger2.error(TAG, "closeReminder false  reminderId = " + reminderId);
            }
        }
    }

    @WorkerThread
    public synchronized boolean registerAlarm(Context context, String type, Calendar calendar, long reminderId, String content, boolean open, long repeatSpace, String title) {
        if (CalendarProviderManager.isSystemCalendarEnabled()) {
            try {
                // Mutates the caller's Calendar so every stored start falls on second 1 of its
                // minute.
                calendar.set(Calendar.SECOND, 1);
                // A non-numeric type throws here and is caught below, returning false.
                int reminderType = Integer.valueOf(type);
                if (!shouldCloseReminderType(reminderType)) {
                    // Monitors are re-entrant, so calling the synchronized closeReminder from here
                    // does not block.
                    closeReminder(reminderId);
                    return false;
                }
                // 类型 14、15、17 按星期几分别记录，其余类型星期记为 -1
                int week;
                if (reminderType != 17 && reminderType != 15 && reminderType != 14) {
                    week = -1;
                } else {
                    // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so week is 0 to 6; e.g. a
                    // Wednesday alarm gets week 3 and is kept apart from the same reminder's
                    // Friday alarm, week 5.
                    week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                }
                List<CalendarEventDo> calendarEventDos = CalendarEventTableHelper.getInstance().selectDataByReminderId(reminderId, week);
                if (calendarEventDos != null && !calendarEventDos.isEmpty()) {
                    for (CalendarEventDo ced : calendarEventDos) {
                        Calendar calendarUpgrade = Calendar.getInstance();
                        calendarUpgrade.setTimeInMillis(ced.getTimeInMillis());
                        // A provider event is deleted when it falls in the same minute as the new
                        // time, or in every case for week -1 types, which keep one event per
                        // reminder.
                        if (reminderId == ced.getReminderId() && week == ced.getWeek() && (isSameMinute(calendar, calendarUpgrade) || week == -1)) {
                            Logger2.error(TAG, "strType = " + type + " time =" + DateFormatUtil.getFormatter().format("yyyy-MM-dd HH:mm:ss", calendar));
                            CalendarProviderManager.deleteEvent(context, ced.getEventId());
                        }
                    }
                    // Afterwards all table rows for this reminder and week are dropped, whether or
                    // not their provider event matched.
                    CalendarEventTableHelper.getInstance().deleteDataByReminderId(reminderId, week);
                }
                long time = calendar.getTimeInMillis();
                Logger2.error(TAG, "calendar =  " + DateFormatUtil.getFormatter().format("yyyy-MM-dd HH:mm:ss", calendar) + " id =" + reminderId + " week = " + week + " strType= " + type + " title = " + title);
                // The title falls back to content when empty; the event ends 60000 ms, one minute,
                // after it starts.
                CalendarAlarmEvent alarmEvent = new CalendarAlarmEvent(StringUtils.isEmpty(title) ? content : title, content, "", time, time + 60000L, getRepeatRule(open, repeatSpace));
                long eventId = CalendarProviderManager.addEvent(context, alarmEvent);
                Logger2.error(TAG, "registerAlarm success eventID = " + eventId);
                // A non-positive id means the insert failed; nothing is recorded and control
                // reaches the final return false.
                if (eventId > 0) {
                    CalendarEventDo ced = new CalendarEventDo();
                    ced.setEventId(eventId);
                    ced.setReminderId(reminderId);
                    ced.setReminderType(Integer.valueOf(type));
                    ced.setTimeInMillis(time);
                    ced.setWeek(week);
                    CalendarEventTableHelper.getInstance().insertData(ced);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.error(TAG, "registerAlarm false " + content);
                return false;
            }
        }
        return false;
    }

    /**
     * Clones before truncating so neither caller's Calendar changes; e.g. 10:15:01 and 10:15:59
     * both reduce to 10:15:00 and match, while a null argument gives false.
     */
    private boolean isSameMinute(Calendar cal1, Calendar cal2) {
        boolean isSame = false;
        if (cal1 != null && cal2 != null) {
            Calendar target1 = (Calendar) cal1.clone();
            Calendar target2 = (Calendar) cal2.clone();
            target1.set(Calendar.SECOND, 0);
            target1.set(Calendar.MILLISECOND, 0);
            target2.set(Calendar.SECOND, 0);
            target2.set(Calendar.MILLISECOND, 0);
            if (target1.getTimeInMillis() == target2.getTimeInMillis()) {
                isSame = true;
            }
        }
        return isSame;
    }

    public synchronized void addListener(CalendarEventListener listener) {
        if (listener == null) {
            return;
        }
        // Ignores null and duplicates, so each listener is called once per reload.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(CalendarEventListener listener) {
        if (listener == null) {
            return;
        }
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * EventBus calls this on the main thread, so the reload, which touches the provider and the
     * database, is handed to a TaskManager background task.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModeChangeEvent(ModeChangeEvent event) {
        TaskManager.getInstance().submitRunnable("CalendarEventController_ModeChangeEvent", new Runnable() {
            @Override
            public void run() {
                reloadAllEvents();
            }
        });
    }

    @WorkerThread
    public synchronized void reloadAllEvents() {
        if (CalendarProviderManager.isSystemCalendarEnabled()) {
            Context context = AppContextHolder.getContext();
            // Reminders are loaded before clearAllEvents runs, so the list to re-apply is in hand
            // before any event is removed.
            long user = UserController.getInstance().getLatestTimestamp(context);
            ReminderViewController.getInstance().loadReminders(context, user);
            List<ReminderMainModel> reminderModels = ReminderViewController.getInstance().getReminders();
            clearAllEvents();
            for (ReminderMainModel model :
                    reminderModels) {
                // Each reminder is re-applied with its own open flag, type and id after everything
                // was wiped.
                CalendarEventHelper.getInstance().setReminderByType(model.open, model.type, model.reminderId);
            }
            //通知观察者
            for (CalendarEventListener listener :
                    listeners) {
                // Listeners hear of the change only after every reminder has been re-applied.
                listener.onEventsChanged();
            }
        }
    }

    public interface CalendarEventListener {
        void onEventsChanged();
    }
}
