/*
 * Manages the reminder stored under type key 25 for a user. It reads, creates, opens, closes and
 * removes that record through ReminderController, and registers or cancels its daily alarm through
 * ReminderServiceController. New records default to 10:00 with the localized content text. Each
 * record is saved before its alarm is scheduled, because the alarm is keyed by the saved id. It
 * also shows a prompt dialog that can send the user to the main screen.
 */
package com.velmefen.seeyou.ui.activity.reminder.pailuan_reminder;

import android.app.Activity;
import android.content.Context;

import com.velmefen.seeyou.protocol.HomePageProtocol;
import com.velmefen.seeyou.ui.activity.reminder.BaseReminderController;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderController;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderServiceController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.quavolix.circle.R;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.common.ObjectCallback;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import app.AppContextHolder;
import reminder.ReminderModel;

import java.util.Calendar;
import java.util.List;

/**
 * 排卵提醒设置实现类
 */
public class PailuanReminderController extends BaseReminderController {
    /**
     * Created lazily by the first getInstance call and returned on every later call.
     */
    private static PailuanReminderController instance;

    public static PailuanReminderController getInstance() {
        if (instance == null) {
            instance = new PailuanReminderController();
        }
        return instance;
    }

    /**
     * Parsed as hour and minute by getDefaultCalendar, and also stored as the text time of new
     * records.
     */
    private final static String DEFAULT_TIME = "10:00";// 默认时间

    /**
     * Runs as a TaskGroupHelper task and passes a Boolean to the callback in onFinish. The result
     * is true when every open record was closed, saved and had its alarms cancelled. It is false
     * on the first failed save or on any exception. An empty list gives true, and a null list
     * throws inside the try and gives false.
     */
    public void clearPendingReminders(final Context context, final long userId, final ObjectCallback callback) {
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
                boolean clearStatus = false;
                try {
                    List<ReminderModel> list_pailuan = ReminderController.getInstance().getRemindersByKey(context,
                            25L, userId);
                    clearStatus = true;
                    for (int j = 0; j < list_pailuan.size(); j++) {
                        if (list_pailuan.get(j).isOpen) {
                            // The model is marked closed before updateReminderTime so that the
                            // closed state is what gets saved. Its alarm is cancelled only after
                            // that save succeeds.
                            list_pailuan.get(j).isOpen = false;
                            ReminderModel model = list_pailuan.get(j);
                            boolean success = ReminderController.getInstance().updateReminderTime(context, model, false,
                                    userId);
                            if (!success) {
                                clearStatus = false;
                                // Stops at the first failed save, so later open records keep their
                                // open state and alarms.
                                break;
                            } else {
                                ReminderServiceController.getInstance().cancelAlarms(context, model.id);
                            }
                        }
                    }
                } catch (Exception e) {
                    clearStatus = false;
                    e.printStackTrace();
                }
                return clearStatus;
            }

            @Override
            public void onFinish(Object result) {
                if (callback != null) {
                    callback.call(result);
                }
            }
        });
    }

    /**
     * 查看是否打开了提醒
     */
    public boolean isReminderEnabled() {
        boolean isOpen = false;
        try {
            long userId = UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext());
            List<ReminderModel> list = ReminderController.getInstance().getRemindersByKey(AppContextHolder.getContext(),
                    25L, userId);
            if (list != null && list.size() > 0) {
                ReminderModel reminderModel = list.get(0);
                if (reminderModel != null)
                    return reminderModel.isOpen;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isOpen = false;
        }
        return isOpen;
    }

    @Override
    public ReminderModel createModel(Context context, long userId) {
        ReminderModel model=new ReminderModel();
        model.type=25;
        model.applyType(model.type);
        model.isOpen = true;
        model.calendar=getDefaultCalendar();
        model.content = context.getResources().getString(R.string.reminder_pailuan_content);
        model.reminderTime = DEFAULT_TIME;
        long modelId = ReminderController.getInstance().saveReminder(context, model, true, userId);
        if (modelId >= 0) {
            model.id = modelId;
            this.scheduleReminder(context, model, userId);
        }
        return model;
    }

    /**
     * Picks the next time the model's hour and minute occur and registers a repeating alarm every
     * oneDayMillis from then. Example: at 11:30 with a 10:00 record the difference is positive, so
     * the first alarm is tomorrow at 10:00; at 09:00 it is today at 10:00. Exceptions are printed
     * and no alarm is set.
     */
    private void scheduleReminder(Context context, ReminderModel model, long userId) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, model.getHour());
            calendar.set(Calendar.MINUTE, model.getMinute());
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            long interval = ReminderServiceController.oneDayMillis;
            // A positive value means the chosen time has already passed today. Zero keeps today.
            long thisTime = Calendar.getInstance().getTimeInMillis() - calendar.getTimeInMillis();
            if (thisTime > 0) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            ReminderServiceController.getInstance().registerAlarmAsync(context, String.valueOf(25), calendar,
                    model.id, model.content, true, interval, model.header, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resetPaperBeforeFlag() {
        FileStoreProxy.remove3("is_open_paper_before");
    }

    /**
     * 开启排卵检测提醒
     */
    public boolean openReminder2(Context context, long userId) {
        boolean isSuccess = false;
        try {
            List<ReminderModel> list = ReminderController.getInstance().getRemindersByKey(context,
                    25L, userId);
            if (list != null && list.size() != 0) {
                ReminderModel model = list.get(0);
                model.isOpen = true;
                ReminderController.getInstance().updateReminderTime(context, model, true, userId);
                this.scheduleReminder(context, model, userId);
                return true;
            } else {
                ReminderModel model =new ReminderModel();
                model.type=25;
                model.applyType(model.type);
                model.isOpen = true;
                model.calendar=getDefaultCalendar();
                model.content = context.getResources().getString(R.string.reminder_pailuan_content);
                model.reminderTime = DEFAULT_TIME;
                long modelId = ReminderController.getInstance().saveReminder(context, model, true, userId);
                if (modelId >= 0) {
                    model.id = modelId;
                    this.scheduleReminder(context, model, userId);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 关闭排卵检测提醒
     */
    public void cancelReminder(Context context, long userId) {
        // Removes the stored key 25 reminder for this user through ReminderController.
        ReminderController.getInstance().removeReminder(context, 25, userId);
    }

    /**
     * 排卵检测提醒默认10点开始提醒
     */
    @Override
    public Calendar getDefaultCalendar() {
        // Example: at 11:00 today's 10:00:01 has passed, so one day is added and tomorrow 10:00:01
        // is returned; at 09:00 today's 10:00:01 is returned. Milliseconds keep the current value,
        // because only hour, minute and second are set.
        Calendar calendar = (Calendar) Calendar.getInstance().clone();
            String[] tiemStr = DEFAULT_TIME.split(":");
            int HOUR = Integer.valueOf(tiemStr[0]);
            int Minute = Integer.valueOf(tiemStr[1]);
            calendar.set(Calendar.HOUR_OF_DAY, HOUR);// 小时
            calendar.set(Calendar.MINUTE, Minute);// 分钟
            calendar.set(Calendar.SECOND, 1);
            if(calendar.getTimeInMillis()< Calendar.getInstance().getTimeInMillis()){
                calendar.add(Calendar.DATE,1);
            }
        return calendar;
    }

    @Override
    public String getDefaultCalendarStr(){
        return null;
    }

    /**
     * OK opens the main screen, found by class name, through HomePageProtocol. It then dispatches
     * operation -102 even if the class lookup failed. Cancel only dismisses the dialog.
     */
    public void showNoPeriodDialog(final Activity activity) {
        final ConfirmDialog dialog = new ConfirmDialog(activity, R.string.prompt, R.string.prompt_no_period);
        // The button texts come from the dynamic language plugin, while the title and message use
        // resource ids directly.
        dialog.setButtonOkText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_PailuanReminderController_string_1));
        dialog.setButtonCancleText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_PailuanReminderController_string_2));
        dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onOk() {
                try {
                    ProtocolInterpreter.getDefault().create(HomePageProtocol.class).doIntent(activity,
                            Class.forName("com.velmefen.seeyou.ui.activity.main.SeeyouActivity"));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                ExtendOperationDispatcher.getInstance().dispatch(-102, null);
            }

            @Override
            public void onCancle() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
