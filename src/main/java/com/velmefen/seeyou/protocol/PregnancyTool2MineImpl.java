/*
 * Manages antenatal-care and Taidong reminders for a pregnancy module under the protocol name
 * "PregnancyTool2Mine". Antenatal reminders are stored under key 27 for the value returned by
 * getLatestTimestamp. Both write paths save the reminder first and only then cancel and
 * re-register its alarms. addOrUpdateAntenatalCareRemind chooses between the add and update paths
 * by whether any key-27 reminder exists, while the Taidong and course methods delegate straight to
 * their own controllers, where all state lives.
 */
package com.velmefen.seeyou.protocol;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderController;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderServiceController;
import com.velmefen.seeyou.ui.activity.reminder.taidong_reminder.TaidongActivity;
import com.velmefen.seeyou.ui.activity.reminder.taidong_reminder.TaidongReminderController;
import com.velmefen.seeyou.ui.activity.reminder.course.CourseReminderManager;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.quavolix.circle.R;
import com.oblatia.framework.summer.Protocol;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.util.DateUtils;

import antenatal.reminder.AntenatalCareReminder;

import app.AppContextHolder;

import reminder.ReminderModel;

import java.util.Calendar;
import java.util.List;

@Protocol("PregnancyTool2Mine")
public class PregnancyTool2MineImpl {

    public void addOrUpdateAntenatalCareRemind(Context context, long antenatalStartTime, long antenatalEndTime) {
        // An absent or empty key-27 list means no reminder exists yet, so a new one is built;
        // otherwise the existing list goes to the update path.
        List<ReminderModel> reminderModels = ReminderController.getInstance().getRemindersByKey(context, 27L, UserController.getInstance().getLatestTimestamp(context));
        if (reminderModels == null || reminderModels.size() == 0) {
            addAntenatalCareRemind(context, antenatalStartTime, antenatalEndTime);
        } else {
            updateAntenatalCareRemind(context, antenatalStartTime, antenatalEndTime, reminderModels);
        }
    }

    public void updateAntenatalCareRemind(Context context, long antenatalStartTime, long antenatalEndTime, List<ReminderModel> reminderModels) {
        // Only the first reminder is changed even when several exist, so the caller must pass a
        // non-empty list.
        ReminderModel reminderModel = reminderModels.get(0);
        reminderModel.isOpen = true;
        // The content string depends on the day count between start and end: 0 picks string_1, 1
        // picks string_2, and anything else, such as 3, picks string_3.
        int day = DateUtils.daysBetweenMillis(antenatalStartTime, antenatalEndTime);
        if (day == 0) {
            reminderModel.content = DynamicLangController.getPluginString(R.string.Seeyou_Mine_PregnancyTool2MineImpl_string_1);
        } else if (day == 1) {
            reminderModel.content = DynamicLangController.getPluginString(R.string.Seeyou_Mine_PregnancyTool2MineImpl_string_2);
        } else {
            reminderModel.content = DynamicLangController.getPluginString(R.string.Seeyou_Mine_PregnancyTool2MineImpl_string_3);
        }
        // Fills in the reminder time from the start and end window before the save below, so the
        // save and the alarm registration both see the new values.
        AntenatalCareReminder.getInstance().fillReminderTime(antenatalStartTime, antenatalEndTime, reminderModel);
        boolean res = ReminderController.getInstance().updateReminderTime(context, reminderModel, true, UserController.getInstance().getLatestTimestamp(context));
        // Alarms are touched only after the update succeeds, and alarms for this id are cancelled
        // before the new registration.
        if (res) {
            ReminderServiceController.getInstance().cancelAlarms(context, reminderModel.id);
            // The alarm type string "27" matches the reminder key; the false, 0L and null
            // arguments are the same constants on both the add and update paths.
            ReminderServiceController.getInstance().registerAlarmAsync(context, String.valueOf(27)
                    , reminderModel.calendar,
                    reminderModel.id,
                    reminderModel.content,
                    false,
                    0L,
                    reminderModel.header,
                    null);
        }
    }

    public void addAntenatalCareRemind(Context context, long antenatalStartTime, long antenatalEndTime) {
        ReminderModel reminderModel = AntenatalCareReminder.getInstance().buildReminder(antenatalStartTime, antenatalEndTime);
        reminderModel.isOpen = true;
        long id = ReminderController.getInstance().saveOrUpdate(context, reminderModel.type, reminderModel, UserController.getInstance().getLatestTimestamp(context));
        // saveOrUpdate returns the stored id, and only a positive id leads to alarm registration,
        // so a failed save such as -1 leaves alarms untouched.
        if (id != -1 && id > 0) {
            ReminderServiceController.getInstance().cancelAlarms(context, id);
            ReminderServiceController.getInstance().registerAlarmAsync(context, String.valueOf(27), reminderModel.calendar,
                    reminderModel.id,
                    reminderModel.content,
                    false,
                    0L,
                    reminderModel.header,
                    null);
        }

    }

    public void closeOrOpenAntenatalCareRemind(boolean close) {
        // Does nothing when no key-27 reminder exists; otherwise every matching reminder is
        // switched, not just the first.
        List<ReminderModel> reminderModels = ReminderController.getInstance().getRemindersByKey(AppContextHolder.getContext(), 27L, UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext()));
        if (reminderModels == null || reminderModels.size() == 0) {
            return;
        }
        for (int index = 0; index < reminderModels.size(); index++) {
            ReminderModel reminderModel = reminderModels.get(index);
            Context context = AppContextHolder.getContext();
            long user_id = UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext());
            if (close) {
                AntenatalCareReminder.getInstance().enableReminder(context, reminderModel.toRepeatCode(27), user_id);
            } else {
                AntenatalCareReminder.getInstance().disableReminder(context, reminderModel.toRepeatCode(27), user_id);

            }
        }


    }

    public void enterTaidongActivity(Context context) {
        TaidongActivity.enterActivity(context, false);
    }

    public String getNearTaidongRemindTime(Context context) {
        // The next Taidong reminder on the same day of the year as now shows as "H:mm"; any other
        // day gets the fixed prefix. For example, hour 7 and minute 5 give "7:05": the minute is
        // zero-padded, the hour is not.
        Calendar calendar = TaidongReminderController.getInstance().getNextRemindTime(context, UserController.getInstance().getLatestTimestamp(context));
        String timeStr = "";
        Calendar curCalendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        if (calendar.get(Calendar.DAY_OF_YEAR) == curCalendar.get(Calendar.DAY_OF_YEAR)) {//今天
            timeStr = hour + ":"
                    + String.format("%02d", minute);

        } else {
            timeStr = "";
            timeStr += "明天";
            timeStr += hour + ":"
                    + String.format("%02d", minute);
        }
        return timeStr;
    }

    public void closeOrOpenTaidongRemind(boolean b) {
        Context context = AppContextHolder.getContext();
        if (b) {
            // true initialises the Taidong reminders for the current getLatestTimestamp value;
            // false refreshes them instead.
            TaidongReminderController.getInstance().initReminders(context, UserController.getInstance().getLatestTimestamp(context));
        } else {//关闭
            TaidongReminderController.getInstance().refreshReminders(context, UserController.getInstance().getLatestTimestamp(context));
        }
    }

    public boolean isAlreadyCloseTaidongRemind() {
        return TaidongReminderController.getInstance().isClosedByUser();
    }

    public boolean isOpenCourseRemind() {
        // Course reminders count as open when the manager reports any enabled reminder.
        return CourseReminderManager.getInstance().hasEnabledReminder();
    }

    public boolean isOpenTaidongRemind() {
        return TaidongReminderController.getInstance().hasActiveReminder();
    }
}
