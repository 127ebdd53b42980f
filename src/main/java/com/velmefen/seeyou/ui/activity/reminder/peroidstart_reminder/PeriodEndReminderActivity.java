/*
 * Settings screen for the reminder stored under type key 23. On create it records the latest user
 * id and binds the views. It then loads the first key 23 record in a background task, saving a
 * default one if none exists, and shows its time. Tapping the time row opens a picker: a confirmed
 * time cancels the current end reminder, saves the record as open with the new time and registers
 * it again. In pregnancy baby mode the end reminder is cancelled when the screen is destroyed.
 */
package com.velmefen.seeyou.ui.activity.reminder.peroidstart_reminder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.dialog.bottom.TimeDialog;
import com.quavolix.circle.R;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;

import reminder.ReminderModel;

import java.util.List;

/**
 * 经期结束提醒设置
 */
public class PeriodEndReminderActivity extends TorneViaActivity implements View.OnClickListener {

    private TextView titleText;
    private TextView delayTimeView;
    private TextView newTimeView;
    private LinearLayout delayLayout;
    /**
     * Set in onCreate before initLogic, whose task uses it when saving a newly created record.
     */
    private long userId;//用户ID
    public static String DEFAULT_DAY = "0";//默认天
    public static String DEFAULT_TIME = "08:00";//默认时间
    /**
     * Static so that enterActivity can record it before the screen exists. It keeps its value
     * across launches until the next call sets it.
     */
    private static boolean fromSettings = false;
    /**
     * Filled only when the background load in initLogic finishes. showTimePicker reads it, so the
     * picker depends on that load having completed.
     */
    private ReminderModel reminderModel;

    public static void enterActivity(Context context, boolean fromSettings) {
        PeriodEndReminderActivity.fromSettings = fromSettings;
        Intent mIntent = new Intent();
        mIntent.setClass(context, PeriodEndReminderActivity.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mIntent);
    }

    /**
     * 是否打开了经期结束提醒
     */
    private boolean isReminderEnabled() {
        boolean isOpen = false;
        try {
            List<ReminderModel> list = ReminderController.getInstance().getRemindersByKey(this, 23L,
                    UserController.getInstance().getLatestTimestamp(this));
            if (list != null) {
                ReminderModel model = list.get(0);
                return model.isOpen;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isOpen = false;
        }
        return isOpen;
    }


    /**
     * activity初始化数据
     */
    private void initLogic() {
        try {
            // The lookup and save run in onExcute, off the main thread. onFinish then updates the
            // views with the result.
            TaskGroupHelper.addTask(getApplicationContext(), new TaskGroupHelper.TaskCallback() {

                @Override
                public Object onExcute() {
                    ReminderModel reminderModel = null;
                    List<ReminderModel> list_model = ReminderController.getInstance()
                            .getRemindersByKey(getApplicationContext(), 23L, UserController
                                    .getInstance().getLatestTimestamp(getApplicationContext()));
                    if (list_model != null && list_model.size() != 0) {
                        reminderModel = list_model.get(0);
                    } else {
                        // When nothing is stored, a default key 23 model from
                        // PeriodStartReminderController is saved for the userId field. It is given
                        // the returned id, which can be negative if the save fails.
                        reminderModel = PeriodStartReminderController.getInstance().createReminder(23);
                        long modelId = ReminderController.getInstance().saveReminder(getApplicationContext(),
                                reminderModel, true, userId);
                        reminderModel.id = modelId;
                    }
                    return reminderModel;
                }

                @Override
                public void onFinish(Object result) {
                    ReminderModel model = (ReminderModel) result;
                    // A negative id means the save failed, so a toast is shown instead of the
                    // time. The model is still kept in the field.
                    if (model != null && model.id >= 0) {
                        refreshTimeViews(model);
                    } else {
                        ToastUtils2.showToastSafe(getApplicationContext(), DynamicLangController.getPluginString(R.string.Seeyou_Mine_PeriodEndReminderActivity_string_3));
                    }
                    reminderModel = model;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_reminder_peroidstart;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initLogic, because its background task uses this id.
        userId = UserController.getInstance().getLatestTimestamp(getApplicationContext());
        initUI();
        initLogic();
    }

    private void initUI() {
        titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.Seeyou_Mine_PeriodEndReminderActivity_string_1));
        titleText = (TextView) findViewById(R.id.tvTitle);
        titleText.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_PeriodEndReminderActivity_string_2));
        delayTimeView = (TextView) findViewById(R.id.tvTimeDelay);
        newTimeView = (TextView) findViewById(R.id.tvTimeNew);
        delayLayout = (LinearLayout) findViewById(R.id.linearTimeDelay);
        delayLayout.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // In pregnancy baby mode the end reminder is cancelled when the screen is destroyed. A
        // failed cancel is only logged.
        if (ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isInPregnancyBabyMode()) {
            final boolean success = PeriodStartReminderController.getInstance().cancelPeriodEndReminder(this, userId);
            if (!success) {
                Logger2.info("SeeyouActivity",
                        "\u5173\u95ed\u7ecf\u671fEnd\u63d0\u9192\u5931\u8d25");
            }
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.linearTimeDelay) {
            showTimePicker();
        }
    }

    private void showTimePicker() {
        // Uses the record loaded by initLogic, so a tap before that load finishes has no model to
        // read.
        int hour = reminderModel.getHour();
        int minute = reminderModel.getMinute();
        TimeDialog dialog = new TimeDialog(this, hour, minute){
            @Override
            public void onTimeSelected(boolean onConfirm, int hour, int minute) {
                if (!onConfirm) {
                    return;
                }
                    // The existing end reminder is cancelled first. refreshPeriodEndReminder
                    // registers it again only if the new time is saved, so a failed save leaves it
                    // cancelled.
                    PeriodStartReminderController.getInstance()
                            .cancelPeriodEndReminder(getApplicationContext(), userId);
                    if (!ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isInPregnancyBabyMode()) {
                        // The toast is shown except in pregnancy baby mode.
                        ToastUtils2.showToastSafe(PeriodEndReminderActivity.this, DynamicLangController.getPluginString(R.string.Seeyou_Mine_PeriodEndReminderActivity_string_4));
                    }
                    reminderModel.isOpen = true;
                    // Sets a day offset of 0 with the picked hour and minute.
                    reminderModel.setSchedule(0,hour, minute);
                    boolean result = ReminderController.getInstance().updateReminderTime(PeriodEndReminderActivity.this,
                            reminderModel, true, userId);
                    if (result) {
                        refreshTimeViews(reminderModel);
                        PeriodStartReminderController.getInstance().refreshPeriodEndReminder(getApplicationContext(), userId);
                    }
            }
        };
        dialog.show();
    }

    /**更新设置时刷新UI*/
    private void refreshTimeViews(ReminderModel reminderModel) {
        // The delay text is cleared, and only the stored reminderTime text is shown.
        delayTimeView.setText("");
        newTimeView.setText(reminderModel.reminderTime);
    }

}
