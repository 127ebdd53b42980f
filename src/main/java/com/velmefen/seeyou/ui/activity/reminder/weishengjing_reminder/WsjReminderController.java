/*
 * Keeps one shared list of five type-11 reminders in step with the reminder store and the alarm
 * service. refreshReminders and reloadReminders both load the stored reminders for a birth
 * timestamp. When none are stored, they build five defaults, save them and keep the ids returned.
 * refreshReminders also switches every reminder on and schedules its alarms, while reloadReminders
 * only writes to the store. fireDueReminders switches stored open reminders off and cancels their
 * alarms, and alarm dates come from the calendar protocol as a list per time of day.
 */
package com.velmefen.seeyou.ui.activity.reminder.weishengjing_reminder;

import android.content.Context;

import com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderController;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderServiceController;
import com.quavolix.circle.R;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.core.Logger2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import reminder.ReminderAlarm;
import reminder.ReminderModel;

public class WsjReminderController {
    /**
     * Created on the first getInstance call and then reused; the null check is not synchronized.
     */
    private static WsjReminderController instance;
    /**
     * Working list handed out by getReminders as the same object, so callers see it when
     * initDefaultReminders or the load branches clear and refill it.
     */
    private List<ReminderModel> reminders = new ArrayList<ReminderModel>();
    private String TAG = WsjReminderController.class.getSimpleName();

    public static WsjReminderController getInstance() {
        if (instance == null) {
            instance = new WsjReminderController();
        }
        return instance;
    }

    /**
     * 初始化默认提醒对象
     *
     * @param context
     *            上下文
     */
    private void initDefaultReminders(Context context) {

        // The five defaults differ only in computeDate ("1" to "5"), time of day and string
        // resource; each starts closed, with type 11 applied and the current time as its calendar.
        ReminderModel first = new ReminderModel();
        first.isOpen = false;
        first.type = 11;
        first.applyType(11);
        first.calendar = Calendar.getInstance();
        first.computeDate = "1";
        first.reminderTime = "07:30";
        first.content = context.getResources().getString(
                R.string.reminder_wsj_one);

        ReminderModel second = new ReminderModel();
        second.type = 11;
        second.applyType(11);

        second.isOpen = false;
        second.calendar = Calendar.getInstance();
        second.computeDate = "2";
        second.reminderTime = "11:00";
        second.content = context.getResources().getString(
                R.string.reminder_wsj_two);

        ReminderModel third = new ReminderModel();
        third.isOpen = false;
        third.type = 11;
        third.applyType(11);

        third.calendar = Calendar.getInstance();
        third.computeDate = "3";
        third.reminderTime = "14:30";
        third.content = context.getResources().getString(
                R.string.reminder_wsj_three);

        ReminderModel forth = new ReminderModel();
        forth.isOpen = false;
        forth.type = 11;
        forth.applyType(11);

        forth.calendar = Calendar.getInstance();
        forth.computeDate = "4";
        forth.reminderTime = "18:00";
        forth.content = context.getResources().getString(
                R.string.reminder_wsj_four);

        ReminderModel fifth = new ReminderModel();
        fifth.isOpen = false;
        fifth.type = 11;
        fifth.applyType(11);

        fifth.calendar = Calendar.getInstance();
        fifth.computeDate = "5";
        fifth.reminderTime = "21:30";
        fifth.content = context.getResources().getString(
                R.string.reminder_wsj_five);

        // Clearing first means repeated calls leave exactly five entries instead of appending
        // more.
        reminders.clear();
        reminders.add(first);
        reminders.add(second);
        reminders.add(third);
        reminders.add(forth);
        reminders.add(fifth);

    }

    /**
     * 刷新各个提醒闹钟
     */
    public boolean refreshReminders(Context context, long birthmillis) {

        try {

            // A null or empty result means nothing has been saved yet for type 11 under this
            // timestamp.
            List<ReminderModel> dbReminders = ReminderController.getInstance()
                    .getRemindersByKey(context.getApplicationContext(),
                            11L, birthmillis);

            // 首先从数据库中获取提醒信息
            if (dbReminders == null || dbReminders.size() == 0) {

                initDefaultReminders(context);

                for (int i = 0; i < reminders.size(); i++) {

                    // Defaults are opened before saving so the stored rows record them as on.
                    reminders.get(i).isOpen = true;
                    // 更新到数据库，首次更新为开启
                    long set = ReminderController.getInstance()
                            .saveReminder(context, reminders.get(i), false,
                                    birthmillis);

                    // A negative id means the save failed. The method returns at once, so earlier
                    // defaults stay saved and scheduled and later ones are never saved.
                    if (set < 0) {

                        return false;
                    } else {

                        // 设置为更新后的数据库返回id值
                        reminders.get(i).id = set;
                        // 新建提醒
                        scheduleReminder(context, reminders.get(i));

                        Logger2.info(TAG, "设置ID为：" + set);
                    }


                }

                return true;

            } else {

                // Stored reminders replace the working list, so getReminders reflects the store
                // afterwards.
                reminders.clear();
                reminders.addAll(dbReminders);

                // 设置为开启
                for (ReminderModel reminder : reminders) {

                    reminder.isOpen = true;
                    // Each reminder is written back as open before its alarms are scheduled. A
                    // failed update returns false and leaves the remaining reminders untouched.
                    if (ReminderController.getInstance().updateReminderTime(
                            context, reminder, false, birthmillis)) {

                        scheduleReminder(context, reminder);

                    } else {
                        Logger2.info(TAG, "更新提醒失败！！！");
                        return false;
                    }

                }

            }

        } catch (Exception e) {

            // Any exception from loading, saving or scheduling makes the method return false.
            e.printStackTrace();

            return false;

        }

        return true;

    }

    /**
     * @param pre
     *            是否将已有提醒设置为开启
     */
    public boolean reloadReminders(Context context, boolean pre,
                                   long birthmillis) {

        // Unlike refreshReminders, defaults keep isOpen false and nothing is scheduled. A failed
        // save is only logged, so the method still returns true.
        try {

            List<ReminderModel> dbReminders = ReminderController.getInstance()
                    .getRemindersByKey(context.getApplicationContext(),
                            11L, birthmillis);

            // 首先从数据库中获取提醒信息
            if (dbReminders == null || dbReminders.size() == 0) {

                initDefaultReminders(context);

                for (int i = 0; i < reminders.size(); i++) {

                    // 插入到数据库
                    long set = ReminderController.getInstance()
                            .saveReminder(context, reminders.get(i), false,
                                    birthmillis);

                    if (set >= 0) {

                        // 设置为更新后的数据库返回id值
                        reminders.get(i).id = set;
                        Logger2.info(TAG, "设置ID为：" + set);
                    } else {

                        Logger2.info(TAG, "插入数据失败");
                    }

                }


            } else {

                reminders.clear();
                reminders.addAll(dbReminders);

                // With pre set, stored reminders are marked open and written back. The update
                // results are ignored and no alarms are scheduled here.
                if (pre) {

                    // 设置为开启
                    for (ReminderModel reminder : reminders) {

                        reminder.isOpen = true;

                        // 更新到数据库
                        ReminderController.getInstance().updateReminderTime(
                                context, reminder, false, birthmillis);

                    }


                }

            }

            return true;

        } catch (Exception e) {

            e.printStackTrace();

            return false;

        }

    }

    public void onReminderReset(Context context, long birthmillis) {


    }

    /**
     * 关闭所有已开启的提醒并取消其闹钟
     *
     * @param context
     */
    public boolean fireDueReminders(Context context, long birthmillis) {
        // Reads the store directly rather than the shared list, so the working list keeps its old
        // isOpen flags. Only open reminders are changed: each is saved as closed before its alarms
        // are cancelled.
        try {

            // 首先从数据库中获取提醒信息

            List<ReminderModel> reminders = ReminderController.getInstance()
                    .getRemindersByKey(context, 11L,
                            birthmillis);

            // A null result throws on size(), and the catch turns that into false.
            for (int i = 0; i < reminders.size(); i++) {

                // 如果开启，则取消
                if (reminders.get(i).isOpen) {

                    // 隐藏闹钟
                    reminders.get(i).isOpen = false;

                    boolean b = ReminderController.getInstance()
                            .updateReminderTime(context, reminders.get(i),
                                    false, birthmillis);

                    if (b) {

                        cancelReminder(context, reminders.get(i));

                    } else {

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
     * 取消提醒
     *
     * @param context
     */
    public void cancelReminder(Context context, ReminderModel rm) {

        // Cancels alarms by the reminder's id; exceptions are printed and swallowed.
        try {

            ReminderServiceController.getInstance().cancelAlarms(context,
                    rm.id);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public List<ReminderModel> getReminders() {
        return reminders;
    }

    /**
     * 新建提醒
     *
     * @param context
     * @param rm
     */
    public void scheduleReminder(Context context, ReminderModel rm) {

        try {

            // Dates are fetched for the reminder's HH:mm time, and a null or empty list registers
            // nothing.
            List<Calendar> calendars = fetchWsjCalendars(context,
                    rm.reminderTime);

            if (calendars == null || calendars.size() == 0) {
                return;
            }

            Logger2.info(TAG, "获取时间为：" + rm.reminderTime + "未来经期日子大小为："
                    + calendars.size());

            for (Calendar calendar : calendars) {

                // Called on every pass, before content and header are read for registration.
                rm.resolveTexts();
                // Each date is registered separately under the same reminder id, passing false and
                // 0L where the daily type-21 reminder passes true and one day in millis.
                ReminderServiceController.getInstance().registerAlarmAsync(
                        context, String.valueOf(11),
                        calendar, rm.id, rm.content, false, 0L,
                        rm.header, null);
            }

        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    /**
     * 获取下次提醒时间
     *
     * @param context
     */
    public Calendar getNextReminderTime(Context context, int type) {

        // Collects clones of the alarm times of this type that the protocol accepts, sorts them
        // and returns the first still in the future. It returns null when none qualify.
        try {

            List<Calendar> calendars = new ArrayList<Calendar>();

            List<ReminderAlarm> as = ReminderServiceController.getInstance()
                    .getByType(type);

            for (ReminderAlarm alarm : as) {

                if (isInFirstFivePeriod2(context, alarm.calendar)) {

                    // Cloned so the returned Calendar is a separate object from the alarm's own
                    // calendar.
                    calendars.add((Calendar) alarm.calendar.clone());

                }

            }

            // Checked after the loop; with no alarms the loop simply did nothing.
            if (as.size() == 0) {
                return null;
            }

            List<Calendar> times = ReminderController.getInstance()
                    .sortCalendars(calendars);

            for (Calendar time : times) {

                // Example: a time one minute ahead gives tr = 60000 and is returned; a past time
                // gives a negative tr and is skipped.
                long tr = time.getTimeInMillis()
                        - Calendar.getInstance().getTimeInMillis();

                if (tr > 0) {

                    return time;
                }

            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        return null;

    }

    private List<Calendar> fetchWsjCalendars(Context context,
                                             String reminderTime) {
        // The calendar protocol, created through ProtocolInterpreter, supplies the alarm dates for
        // an HH:mm time.
        return ProtocolInterpreter.getDefault().create(
                CalendarMineProtocol.class).getWsjCalendar(context, reminderTime);
    }

    private boolean isInFirstFivePeriod2(Context context, Calendar calendar) {
        // The protocol decides which alarm dates getNextReminderTime keeps.
        return ProtocolInterpreter.getDefault().create(
                CalendarMineProtocol.class).isInFirstFivePeriod(context, calendar);
    }
}
