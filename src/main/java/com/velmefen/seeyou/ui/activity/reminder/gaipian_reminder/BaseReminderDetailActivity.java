/*
 * Base screen for showing and editing one reminder's time. onCreate calls initController, where
 * subclasses set reminderType and controller, before initUI and initLogic. initLogic loads
 * reminders of that type in a background task and shows the first one, or one the controller
 * creates. onClick wraps each click in a join point and an OnClickClosure and passes it to
 * AspectJFix.aroundOnClick. When that closure runs, handleClick opens a TimePickerDialog for the
 * time row.
 */
package com.velmefen.seeyou.ui.activity.reminder.gaipian_reminder;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.reminder.BaseReminderController;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.quavolix.circle.R;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import reminder.ReminderModel;
import app.AppContextHolder;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public abstract class BaseReminderDetailActivity extends TorneViaActivity implements View.OnClickListener {
    /**
     * Static join-point description for onClick, built once by initJoinPoints in the static
     * initializer and reused for every click.
     */
    private static JoinPoint.StaticPart onClickStaticPart;
    private static boolean initialized;

    private String tag = "BaseReminderDetailActivity";
    /**
     * Set by the subclass in initController; used for createModel here and for updateReminder in
     * UpdateReminderTask.
     */
    public BaseReminderController controller;
    public int reminderType;
    /**
     * Reminder on screen; null until the background load finishes, or if creation failed.
     * ShowResultRunnable and UpdateReminderTask read it directly.
     */
    ReminderModel reminder;
    private TextView titleText;
    private TextView timeText;

    private static void initJoinPoints() {
        Factory factory = new Factory("BaseReminderDetailActivity.java", BaseReminderDetailActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.reminder.gaipian_reminder.BaseReminderDetailActivity", "android.view.View", "v", "", "void"), 141);
    }

    static {
        initJoinPoints();
        initialized = false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_reminder_gaipian;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initLogic, because the background query reads reminderType and onFinish
        // calls controller.
        initController();
        initUI();
        initLogic();
    }

    public abstract void initController();

    public void initUI() {
        titleBarCommon.setTitle(getTitleResId());
        timeText = (TextView) findViewById(R.id.tvTime);
        titleText = (TextView) findViewById(R.id.tvTitle);
        titleText.setText(getSubtitleResId());
        LinearLayout linearTime = (LinearLayout) findViewById(R.id.linearTime);
        linearTime.setOnClickListener(this);
    }

    protected int getSubtitleResId() {
        return R.string.reminder_gaipian_promotion;
    }

    protected int getTitleResId() {
        return R.string.reminder_gaipian_title;
    }

    /**
     * Reads the latest timestamp once and uses it for both the query and any createModel call. On
     * finish, an empty result makes the controller create a reminder. A null model shows an error
     * toast; otherwise the theme and time are shown. Exceptions are printed and ignored.
     */
    private void initLogic() {
        final long id = UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext());
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return ReminderController.getInstance().getRemindersByKey(AppContextHolder.getContext(), reminderType, id);
            }

            @Override
            public void onFinish(Object result) {
                try {
                    List<ReminderModel> reminders = (List<ReminderModel>) result;
                    if (reminders.size() == 0) {
                        reminder = controller.createModel(AppContextHolder.getContext(), id);
                    } else {
                        reminder = reminders.get(0);
                    }
                    if (reminder != null) {
                        applyTheme(reminder.isOpen);
                        showTime(reminder);
                    } else {
                        ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.Seeyou_Mine_BaseReminderDetailActivity_string_1));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    final void showTime(ReminderModel reminderModel) {
        timeText.setText(reminderModel.reminderTime);
    }

    final void applyTheme(boolean isOpen) {
        if (!isOpen) {
            applyNormalTextColor();
        } else {
            applyHighlightTextColor();
        }
    }

    /**
     * Opens the picker at the reminder's current hour and minute; while reminder is still null,
     * the exception is printed and no dialog appears.
     */
    private void showTimePicker() {
        try {
            int hour = reminder.getHour();
            int minute = reminder.getMinute();
            // The activity is passed both as owner for the result handling and as the plain
            // Activity the dialog is built on.
            TimePickerDialog timePickerDialog = new TimePickerDialog(this, this, hour, minute);
            timePickerDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyNormalTextColor() {
        SkinManager2.getInstance().setTextColor(timeText, R.color.red_b);
    }

    private void applyHighlightTextColor() {
        SkinManager2.getInstance().setTextColor(timeText, R.color.red_b);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        try {
            // The closure's state holds the activity, view and join point in that order;
            // handleClick receives them from the array by position.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] state = {this, v, joinPoint};
            aspectJFix.aroundOnClick(new OnClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable, checked or not, is rethrown unchanged through sneakyThrow, so onClick
            // needs no throws clause.
            throw sneakyThrow(throwable);
        }
    }

    static final void handleClick(BaseReminderDetailActivity _this, View v, JoinPoint joinPoint) {
        if (v.getId() == R.id.linearTime) {
            _this.showTimePicker();
        }
    }

    /**
     * The unchecked cast to the type parameter lets a checked Throwable escape without wrapping;
     * the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
