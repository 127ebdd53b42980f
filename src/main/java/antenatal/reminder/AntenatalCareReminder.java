/*
 * Builds, enables and disables a type-27 reminder through a lazily created shared instance that
 * leaves storage to ReminderController and alarms to ReminderServiceController. buildReminder
 * chooses one of three texts from the day gap between two millisecond times, then fillReminderTime
 * stamps the date, hour and minute from the first of them. Enabling and disabling both load the
 * stored reminder, flip isOpen, save it, and change the alarm only when the save succeeds.
 */
package antenatal.reminder;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderController;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderServiceController;
import com.quavolix.circle.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.util.DateUtils;

import reminder.ReminderModel;

import java.util.Calendar;

public class AntenatalCareReminder {
    private String tag = "AntenatalCareReminderController";
    private static AntenatalCareReminder instance;

    public static AntenatalCareReminder getInstance(){
        if(instance==null){
            instance = new AntenatalCareReminder();
        }
        return instance;
    }

    /**
     * 禁用提醒
     */
    public boolean disableReminder(Context context, long recordId, long targetCalendarMillis) {
        // Stays false when no reminder is found, when the save fails, or when an exception is
        // caught and printed.
        boolean ret = false;
        try {
            ReminderModel model = ReminderController.getInstance().getReminder(context, targetCalendarMillis, recordId);
            if (model != null) {
                model.isOpen = false;
                if (ReminderController.getInstance().updateReminderTime(context, model, false, recordId)) {
                    // Alarms are cancelled only after the closed state is saved, so a failed save
                    // leaves the alarm set.
                    ReminderServiceController.getInstance().cancelAlarms(context, model.id);
                    ret = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public ReminderModel buildReminder(long recordId, long targetMillis) {
        ReminderModel model = new ReminderModel();
        model.type = 27;
        model.applyType(27);
        model.isOpen = true;
        int days = DateUtils.daysBetweenMillis(recordId, targetMillis);
        // Any gap other than 0 or 1, negative gaps included, gets the third text.
        if (days == 0) {
            model.content = DynamicLangController.getPluginString(R.string.Seeyou_Mine_AntenatalCareReminderController_string_1);
        } else if (days == 1) {
            model.content = DynamicLangController.getPluginString(R.string.Seeyou_Mine_AntenatalCareReminderController_string_2);
        } else {
            model.content = DynamicLangController.getPluginString(R.string.Seeyou_Mine_AntenatalCareReminderController_string_3);
        }

        fillReminderTime(recordId, targetMillis, model);
        return model;
    }

    /**
     * 开启提醒
     */
    public boolean enableReminder(Context context, long reminderTimeMillis, long targetCalendarMillis) {
        boolean ret = false;
        // Unlike disableReminder there is no try/catch here, so exceptions from the controllers
        // reach the caller.
        ReminderModel model = ReminderController.getInstance().getReminder(context, reminderTimeMillis, targetCalendarMillis);
        if (model != null) {
            model.isOpen = true;
            ret = ReminderController.getInstance().updateReminderTime(context, model, false, targetCalendarMillis);
            if (ret) {
                // Registration runs asynchronously, so ret reports only whether the save
                // succeeded.
                ReminderServiceController.getInstance().registerAlarmAsync(context, String.valueOf(27), model.calendar, reminderTimeMillis, model.content, false, 0L, model.header, null);
            }
        }
        return ret;
    }

    public void fillReminderTime(long recordId, long targetMillis, ReminderModel model) {
        Calendar today = Calendar.getInstance();
        // The first argument, not targetMillis, fixes the date and time: a value falling at 09:30
        // local time gives setReminderTime(9, 30) and that day's compute date.
        today.setTimeInMillis(recordId);
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(targetMillis);
        model.setComputeDate(DateUtils.formatYmd(today));
        model.setReminderTime(today.get(Calendar.HOUR_OF_DAY), today.get(Calendar.MINUTE));
        model.calendar = today;
    }

}
