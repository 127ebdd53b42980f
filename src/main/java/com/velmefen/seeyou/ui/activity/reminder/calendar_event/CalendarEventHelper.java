/*
 * Turns a numeric reminder type and an open flag into the matching per-type controller call that
 * turns those reminders on or off. setReminderByType is the only public entry; it dispatches to a
 * private setter for each type, and most setters read the current user value from
 * UserController.getLatestTimestamp and pass it on with the cached application context. Types 22,
 * 24 and 26 share one path through BaseReminderController, keyed by the type number itself. Only
 * types 17 and 27 use the reminder id, to look up a single ReminderModel; the other setters act on
 * their whole kind of reminder.
 */
package com.velmefen.seeyou.ui.activity.reminder.calendar_event;

import android.content.Context;

import com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol;
import com.velmefen.seeyou.ui.activity.reminder.BaseReminderController;
import com.velmefen.seeyou.ui.activity.reminder.sybero_reminder.SyberoReminderController;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderController;
import com.velmefen.seeyou.ui.activity.reminder.course.CourseReminderManager;
import com.velmefen.seeyou.ui.activity.reminder.customization_reminder.CustomReminderController;
import com.velmefen.seeyou.ui.activity.reminder.eightwater_reminder.EightWaterController;
import com.velmefen.seeyou.ui.activity.reminder.medicine_reminder.MedicineController;
import com.velmefen.seeyou.ui.activity.reminder.mianmo_reminder.MianmoController;
import com.velmefen.seeyou.ui.activity.reminder.pailuan_reminder.PailuanReminderController;
import com.velmefen.seeyou.ui.activity.reminder.peroidstart_reminder.PeriodStartReminderController;
import com.velmefen.seeyou.ui.activity.reminder.record_weight.RecordWeightReminderManager;
import com.velmefen.seeyou.ui.activity.reminder.weishengjing_reminder.WsjReminderController;
import com.velmefen.seeyou.ui.activity.reminder.yesuan_reminder.YesuanReminderController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.common.ObjectCallback;

import antenatal.reminder.AntenatalCareReminder;
import app.AppContextHolder;
import reminder.ReminderModel;

public class CalendarEventHelper {
    private static final String TAG = "CalendarEventHelper";
    /**
     * Application context taken when the singleton is built; setReminderByType reads it again if
     * it was still null then.
     */
    private Context context;

    private static class InstanceHolder {
        static CalendarEventHelper INSTANCE = new CalendarEventHelper();
    }

    public static CalendarEventHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private CalendarEventHelper() {
        context = AppContextHolder.getContext();
    }

    /**
     * Looks up the model by id for the current user and passes its id on; enableReminder takes
     * (context, id, user) while disableReminder takes (context, user, id), so the argument order
     * must not be copied between them.
     */
    private void setRecordReminder(boolean isOpen, long reminderId) {
        long user = UserController.getInstance().getLatestTimestamp(context);
        ReminderModel reminderModel = ReminderController.getInstance().getReminder(context, reminderId, user);
        if (isOpen) {
            AntenatalCareReminder.getInstance().enableReminder(context, reminderModel.id, user);
        } else {
            AntenatalCareReminder.getInstance().disableReminder(context, user, reminderModel.id);
        }
    }

    /**
     * 备孕提醒
     */
    private void setSyberoReminder(boolean isOpen) {
        if (isOpen) {
            // Without period data an open request becomes a close through
            // PailuanReminderController, and SyberoReminderController is not enabled.
            if (!ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).hasPeriod()) {
                PailuanReminderController.getInstance().getCloseReminder(context, UserController.getInstance().getLatestTimestamp(context));
                return;
            }
            SyberoReminderController.getInstance().enableReminder(context, UserController.getInstance().getLatestTimestamp(context));
        } else {
            SyberoReminderController.getInstance().disableReminder(context, UserController.getInstance().getLatestTimestamp(context));
        }
    }

    /**
     * 自定义提醒
     */
    private void setCustomizationReminder(boolean open, long id) {
        long user = UserController.getInstance().getLatestTimestamp(context);
        // Unlike most setters, this one acts on a single custom reminder, fetched by id for the
        // current user.
        ReminderModel reminderModel = CustomReminderController.getInstance().getReminder(context, id, user);
        if (open) {
            CustomReminderController.getInstance().enableReminder(context, reminderModel, user);
        } else {
            CustomReminderController.getInstance().disableReminder(context, reminderModel, user);
        }
    }

    /**
     * 课程提醒
     */
    private void setCourseReminder(boolean open) {
        // Opening enables the course reminder; closing disables all course reminders for the user.
        if (open) {
            CourseReminderManager.getInstance().enableReminder(context, UserController.getInstance().getLatestTimestamp(context));
        } else {
            CourseReminderManager.getInstance().disableReminders(context, UserController.getInstance().getLatestTimestamp(context));
        }
    }

    /**
     * 八杯水提醒
     */
    private void setEightWaterReminder(boolean isOpen) {
        if (isOpen) {
            // Opening reloads the water reminders; closing affects only the ones currently
            // enabled.
            EightWaterController.getInstance().loadReminders(context, UserController.getInstance().getLatestTimestamp(context));
        } else {
            EightWaterController.getInstance().closeEnabledReminders(context, UserController.getInstance().getLatestTimestamp(context));
        }
    }

    /**
     * Type 22 goes through the shared BaseReminderController path.
     */
    private void setPregnancyBabyReminder(boolean open) {
        setReminderById(22, open);
    }


    /**
     * 吃药提醒
     */
    private void setMedicineReminder(boolean isOpen) {
        // Opening syncs the medicine reminders; closing acts only on the ones currently checked.
        if (isOpen) {
            MedicineController.getInstance().syncReminders(context, UserController.getInstance().getLatestTimestamp(context));
        } else {
            MedicineController.getInstance().closeCheckedReminders(context, UserController.getInstance().getLatestTimestamp(context));
        }
    }

    /**
     * 面膜提醒
     */
    private void setMianmoReminder(boolean isOpen) {
        if (isOpen) {
            MianmoController.getInstance().setupDailyReminder(context, UserController.getInstance().getLatestTimestamp(context));
        } else {
            MianmoController.getInstance().resetPendingReminders(context, UserController.getInstance().getLatestTimestamp(context));
        }
    }

    /**
     * 排卵提醒
     */
    private void setPailuanReminder(boolean isOpen) {
        if (isOpen) {
            if (!ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).hasPeriod()) {
                // With no period data an open request ends exactly like a close: pending reminders
                // are cleared and the empty callback discards the result.
                PailuanReminderController.getInstance().clearPendingReminders(context, UserController.getInstance().getLatestTimestamp(context), new ObjectCallback() {
                    @Override
                    public void call(Object obj) {
                    }
                });
                return;
            }
            // Reached only when period data exists.
            PailuanReminderController.getInstance().openReminder2(context, UserController.getInstance().getLatestTimestamp(context));
        } else {
            PailuanReminderController.getInstance().clearPendingReminders(context, UserController.getInstance().getLatestTimestamp(context), new ObjectCallback() {
                @Override
                public void call(Object obj) {
                }
            });
        }
    }

    /**
     * 经期结束提醒
     */
    private void setPeriodStartReminder(boolean isOpen) {
        // Type 23 drives the period-end reminder, while setPeriodReminder (type 10) drives the
        // start reminder on the same controller.
        long user = UserController.getInstance().getLatestTimestamp(context);
        if (isOpen) {
            PeriodStartReminderController.getInstance().refreshPeriodEndReminder(context, user);
        } else {
            PeriodStartReminderController.getInstance().cancelPeriodEndReminder(context, user);
        }
    }


    /**
     * 姨妈提醒
     */
    private void setPeriodReminder(boolean isOpen) {
        long user = UserController.getInstance().getLatestTimestamp(context);
        if (isOpen) {
            PeriodStartReminderController.getInstance().refreshPeriodStartReminder(context, user);
        } else {
            PeriodStartReminderController.getInstance().cancelPeriodStartReminder(context, user);
        }
    }

    /**
     * 体重记录提醒
     */
    private void setWeightRecordReminder(boolean open) {
        // Opening enables one weight reminder path; closing disables all of them for the user.
        if (open) {
            RecordWeightReminderManager.getInstance().enableReminder(context, UserController.getInstance().getLatestTimestamp(context));
        } else {
            RecordWeightReminderManager.getInstance().disableAllReminders(context, UserController.getInstance().getLatestTimestamp(context));
        }
    }

    /**
     * 按类型通过 BaseReminderController 开关提醒
     */
    private void setReminderById(int id, boolean open){
        // Picks the controller by type number and passes that same number as the id when opening
        // or closing.
        BaseReminderController controller = BaseReminderController.getController(id);
        if (open) {
            controller.openReminder(context, id);
        } else {
            controller.getCloseReminder(context, id);
        }

    }

    /**
     * Type 24 goes through the shared BaseReminderController path.
     */
    private void setMiscReminder(boolean open) {
        setReminderById(24, open);
    }

    /**
     * 卫生巾提醒
     */
    private void setWeishengjingReminder(boolean isOpen) {
        if (isOpen) {
            WsjReminderController.getInstance().refreshReminders(context, UserController.getInstance().getLatestTimestamp(context));
        } else {
            WsjReminderController.getInstance().fireDueReminders(context, UserController.getInstance().getLatestTimestamp(context));
        }
    }

    /**
     * 叶酸提醒
     */
    private void setYesuanReminder(boolean isOpen) {
        if (isOpen) {
            YesuanReminderController.getInstance().enableReminder(context, UserController.getInstance().getLatestTimestamp(context));
        } else {
            YesuanReminderController.getInstance().fireDueReminders(context, UserController.getInstance().getLatestTimestamp(context));
        }
    }

    /**
     * Type 26 goes through the shared BaseReminderController path.
     */
    private void setPregnancyPrepareReminder(boolean open) {
        setReminderById(26, open);
    }


    /**
     * CalendarEventController.reloadAllEvents calls this for each loaded reminder; reminderId is
     * read only for types 17 and 27.
     */
    public void setReminderByType(boolean open, int reminderType, long reminderId) {
        if (context == null) {
            context = AppContextHolder.getContext();
        }
        // Any number without a case, such as 16 or 30, falls through to default and changes
        // nothing.
        switch (reminderType) {
            case 10:
                setPeriodReminder(open);
                break;
            case 11:
                setWeishengjingReminder(open);
                break;
            case 12:
                setSyberoReminder(open);
                break;
            case 13:
                setEightWaterReminder(open);
                break;
            case 14:
                setMianmoReminder(open);
                break;
            case 15:
                setMedicineReminder(open);
                break;
            case 17:
                setCustomizationReminder(open, reminderId);
                break;
            case 21:
                setYesuanReminder(open);
                break;
            case 22:
                setPregnancyBabyReminder(open);
                break;
            case 23:
                setPeriodStartReminder(open);
                break;
            case 24:
                setMiscReminder(open);
                break;
            case 25:
                setPailuanReminder(open);
                break;
            case 26:
                setPregnancyPrepareReminder(open);
                break;
            case 27:
                setRecordReminder(open, reminderId);
                break;
            case 28:
                setWeightRecordReminder(open);
                break;
            case 29:
                setCourseReminder(open);
                break;
            default:
                break;
        }
    }
}
