/*
 * Screen for a single type-21 reminder that shows its time of day and lets the user pick a new
 * one. On create, a task loads the stored reminder for the user's latest timestamp. If none is
 * stored, it builds and saves a 20:00 default whose open flag comes from the static flag set by
 * enterActivity. onClick wraps the activity, view and join point in a ClickJoinPointClosure passed
 * to AspectJFix, and handleLinearTimeClick opens the picker for the time row. Choosing a time
 * first closes open reminders, then saves the new time as open and re-enables the alarm.
 */
package com.velmefen.seeyou.ui.activity.reminder.yesuan_reminder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.dialog.bottom.TimeDialog;
import com.quavolix.circle.R;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import reminder.ReminderModel;

public class YesuanReminderActivity extends TorneViaActivity implements View.OnClickListener {
    /**
     * Also read by YesuanReminderController as its default HH:mm.
     */
    public static final String DEFAULT_TIME = "20:00";
    /**
     * Built once in the static initializer and reused for each click's join point.
     */
    private static JoinPoint.StaticPart onClickStaticPart;
    private TextView timeText;
    /**
     * Null until the load task's onFinish runs. showTimePicker reads it inside a try, so a click
     * before that only prints a stack trace.
     */
    private ReminderModel reminder;
    private String TAG = YesuanReminderActivity.class.getSimpleName();
    /**
     * Static, so the value from the most recent enterActivity call is what a newly built default
     * model uses.
     */
    private static boolean reminderEnabled = false;

    static {
        initJoinPoints();
    }

    // 为 onClick 创建切面连接点
    private static void initJoinPoints() {
        Factory factory = new Factory("YesuanReminderActivity.java", YesuanReminderActivity.class);
        // The signature describes the public void onClick(View v) that this class intercepts.
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.velmefen.seeyou.ui.activity.reminder.yesuan_reminder.YesuanReminderActivity",
                        "android.view.View", "v", "", "void"), 184);
    }

    public static void enterActivity(Context context, boolean enabled) {
        // Set before starting the screen, because initLogic reads it only when it has to build a
        // default.
        reminderEnabled = enabled;
        Intent intent = new Intent();
        intent.setClass(context, YesuanReminderActivity.class);
        // NEW_TASK allows a context that is not an activity to start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);


    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_reminder_yesuan;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The UI is set up first, so timeText exists before onFinish calls showTime.
        initUI();
        initLogic();
    }

    private void initLogic() {
        try {
            TaskGroupHelper.addTask(getApplicationContext(), new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    // The model returned from here is what onFinish casts back to ReminderModel.
                    List<ReminderModel> reminders = ReminderController.getInstance()
                            .getRemindersByKey(getApplicationContext(),
                                    21L,
                                    UserController.getInstance()
                                            .getLatestTimestamp(getApplicationContext()));
                    ReminderModel model = null;
                    if (reminders != null && reminders.size() != 0) {
                        // Only the first stored type-21 reminder is used.
                        model = reminders.get(0);
                    } else {
                        model = new ReminderModel();
                        model.type = 21;
                        model.applyType(21);
                        model.isOpen = reminderEnabled;
                        model.calendar = YesuanReminderController.getInstance().buildDefaultCalendar();
                        model.content = DynamicLangController.getPluginString(R.string.reminder_yesuan_one);
                        model.reminderTime = DEFAULT_TIME;
                        // A failed save leaves a negative id, and onFinish treats that as failure.
                        model.id = ReminderController.getInstance()
                                .saveReminder(getApplicationContext(), model, true,
                                        UserController.getInstance()
                                                .getLatestTimestamp(getApplicationContext()));
                    }
                    return model;
                }

                @Override
                public void onFinish(Object object) {
                    ReminderModel rm = (ReminderModel) object;
                    // An id of 0 or more marks a loaded or saved reminder; otherwise a toast is
                    // shown instead of the time.
                    if (rm != null && rm.id >= 0) {
                        showTime(rm);
                    } else {
                        ToastUtils2.showToastSafe(getApplicationContext(), DynamicLangController.getPluginString(R.string.Seeyou_Mine_YesuanReminderActivity_string_1));
                    }
                    // Kept even on failure, so the picker still has a model to edit.
                    reminder = rm;
                    updateTimeTextColor(isReminderEnabled());
                }


            });

        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    private void initUI() {
        titleBarCommon.setTitle(R.string.reminder_yesuan_title);
        timeText = (TextView) findViewById(R.id.tvTime);
        ((LinearLayout) findViewById(R.id.linearTime)).setOnClickListener(this);
    }

    private boolean isReminderEnabled() {
        try {
            // Reads the store again rather than the field. A null result returns false, and an
            // empty list makes get(0) throw, which the catch also turns into false.
            List<ReminderModel> reminderModels = ReminderController.getInstance().getRemindersByKey(this,
                    21L,
                    UserController.getInstance()
                            .getLatestTimestamp(this));
            if (reminderModels != null) {
                return reminderModels.get(0).isOpen;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    private void updateTimeTextColor(boolean enabled) {
        if (!enabled) {
            setTimeTextColorOff();
        } else {
            setTimeTextColorOn();
        }
    }

    private void showTime(ReminderModel rm) {

        timeText.setText(rm.reminderTime);

    }

    private void showTimePicker() {
        try {

            // The dialog starts at the loaded reminder's hour and minute.
            int hour = reminder.getHour();
            int minute = reminder.getMinute();

            new TimeDialog(this, hour, minute) {

                @Override
                public void onTimeSelected(boolean Ok, int hour, int minute) {
                    // Order matters here. Open type-21 reminders are switched off and their alarms
                    // cancelled first, then the new time is saved as open. After that,
                    // enableReminder re-reads the store and schedules the daily alarm.
                    if (Ok) {
                        // 关闭已开启的提醒
                        YesuanReminderController.getInstance().fireDueReminders(mContext,
                                UserController.getInstance().getLatestTimestamp(mContext));

                        // 重置提醒时间
                        reminder.setReminderTime(hour, minute);
                        // 更新时同时设置其为开启
                        reminder.isOpen = true;
                        if (ReminderController.getInstance().updateReminderTime(YesuanReminderActivity.this,
                                reminder, true, UserController.getInstance().getLatestTimestamp(getApplicationContext()))) {
                            showTime(reminder);
                            // 开启提醒
                            YesuanReminderController.getInstance().enableReminder(mContext,
                                    UserController.getInstance().getLatestTimestamp(mContext));
                        } else {
                            ToastUtils2.showToastSafe(YesuanReminderActivity.this, DynamicLangController.getPluginString(R.string.Seeyou_Mine_YesuanReminderActivity_string_2));
                        }
                        updateTimeTextColor(true);

                        ToastUtils2.showToastSafe(YesuanReminderActivity.this, DynamicLangController.getPluginString(R.string.Seeyou_Mine_YesuanReminderActivity_string_3));
                    }

                }
            }.show();

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    static final void handleLinearTimeClick(YesuanReminderActivity activity, View v, JoinPoint joinPoint) {
        // Only the time row opens the picker; clicks on other views do nothing.
        if (v.getId() == R.id.linearTime) {
            activity.showTimePicker();
        }
    }

    private void setTimeTextColorOff() {
        SkinManager2.getInstance().setTextColor(timeText, R.color.black_b);
    }

    private void setTimeTextColorOn() {
        SkinManager2.getInstance().setTextColor(timeText, R.color.black_b);
    }

    // 点击经切面处理，最终回调 handleLinearTimeClick
    @Override
    public void onClick(View v) {
        try {
            // The activity serves as both this and target, and the clicked view is the single
            // argument.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.getInstance();
            // The order must match the indexes ClickJoinPointClosure.run reads: activity, view,
            // join point.
            Object[] state = {this, v, joinPoint};
            aspect.handleClick(new ClickJoinPointClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from click handling, checked ones included, is rethrown unchanged
            // through sneakyThrow.
            throw sneakyThrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type and the cast is erased, so the original throwable is
        // thrown as is and nothing is ever returned.
        throw (T) thrown;
    }


}
