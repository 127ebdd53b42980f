/*
 * Shows and edits the first stored type-28 reminder for the key returned by
 * UserController.getLatestTimestamp. initLogic runs a TaskGroupHelper task that loads the
 * reminder. If none is stored, the task creates and saves a default every-day reminder at
 * DEFAULT_TIME. onFinish then fills the time and repeat labels and colors them by the stored open
 * state. Clicks on the time and repeat rows go through onClick, which hands a
 * RecordWeightClickClosure to AspectJFix.aroundOnClick; handleClick then opens a TimeDialog or the
 * week picker. Each confirmed edit first disables all type-28 reminders through
 * RecordWeightReminderManager, marks the reminder open and saves it with
 * ReminderController.updateReminderTime; on success it re-enables the reminder and refreshes the
 * summary.
 */
package com.velmefen.seeyou.ui.activity.reminder.record_weight;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderController;
import com.velmefen.seeyou.ui.activity.reminder.mianmo_reminder.WeekSelectActivity;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.dialog.bottom.TimeDialog;
import com.quavolix.circle.R;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;

import reminder.ReminderModel;

import java.util.Calendar;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 一键每日记录体重提醒
 *
 */
public class RecordWeightReminderActivity extends TorneViaActivity implements
        View.OnClickListener {

    /**
     * Default time string stored in reminderTime of newly created reminders, both here and in
     * RecordWeightReminderManager.enableReminder.
     */
    public static final String DEFAULT_TIME = "8:00";
    /**
     * Seven colon-separated flags, index 0 for Monday through index 6 for Sunday, where 1 means
     * the reminder fires that day; RecordWeightReminderManager.scheduleAlarms compares against
     * this exact string to choose daily repeat.
     */
    public static final String DEFAULT_DAY = "1:1:1:1:1:1:1";// 默认保存每天
    private String logTag = "MianMoReminderActivity";
    /**
     * Static, so the value from the most recent enterActivity call is seen by every instance; it
     * only seeds isOpen of a reminder that initLogic creates when none is stored.
     */
    private static boolean defaultEnabled = false;// 默认是否启用，取决于上级界面的设置

    private TextView tvRepeat, tvTime;// 是否重复,时间
    private TextView tvTitle;
    /**
     * Null until initLogic's onFinish assigns it; the time and week pickers both read it, change
     * it in place and then save it.
     */
    private ReminderModel reminder;
    /**
     * Describes onClick(View) once per class; onClick combines it with each click's target and
     * view to make a join point.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        // Runs during class initialization so onClickJoinPoint exists before any click can happen.
        ajc$preClinit();
    }

    // AspectJ 织入的点击切面的静态连接点
    private static void ajc$preClinit() {
        Factory factory = new Factory("RecordWeightReminderActivity.java", RecordWeightReminderActivity.class);
        // Builds a method-execution static part for onClick with parameter v and a void return,
        // which Factory.makeJP later turns into a per-click join point.
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.velmefen.seeyou.ui.activity.reminder.record_weight.RecordWeightReminderActivity",
                        "android.view.View", "v", "", "void"), 197);
    }

    public static void enterActivity(final Context context,
                                     boolean defaultEnabled) {
        // The flag travels through the static field rather than the Intent, so a later call
        // overwrites it for any instance whose task has not yet read it.
        RecordWeightReminderActivity.defaultEnabled = defaultEnabled;
        Intent intent = new Intent();
        intent.setClass(context, RecordWeightReminderActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity Context, such as an application context,
        // start this activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI must run first because it binds tvTime and tvRepeat, which onFinish writes to.
        initUI();
        initLogic();
    }

    private void initLogic() {
        try {
            // onExcute returns the reminder that onFinish receives as result; any exception thrown
            // while adding the task is only printed.
            TaskGroupHelper.addTask(getApplicationContext(),
                    new TaskGroupHelper.TaskCallback() {
                        @Override
                        public Object onExcute() {
                            // Looks up type-28 reminders for the current key; only the first entry
                            // is used.
                            List<ReminderModel> list = ReminderController
                                    .getInstance().getRemindersByKey(
                                            RecordWeightReminderActivity.this.getApplicationContext(),
                                            28L,
                                            UserController.getInstance()
                                                    .getLatestTimestamp(
                                                            RecordWeightReminderActivity.this.getApplicationContext()));
                            ReminderModel rem;
                            // With no stored reminder, builds a default that repeats every day at
                            // DEFAULT_TIME and is open only if defaultEnabled was set, then saves
                            // it so later updates have an id to work with.
                            if (list == null || list.size() == 0) {
                                rem = new ReminderModel();
                                rem.type = 28;
                                rem.applyType(28);
                                rem.isOpen = defaultEnabled;
                                rem.computeDate = DEFAULT_DAY;
                                rem.calendar = Calendar.getInstance();
                                rem.content = DynamicLangController.getPluginString(R.string.Seeyou_Mine_RecordWeightReminderActivity_string_3);
                                rem.reminderTime = DEFAULT_TIME;
                                long reminderId = ReminderController
                                        .getInstance()
                                        .saveReminder(
                                                RecordWeightReminderActivity.this.getApplicationContext(),
                                                rem,
                                                true,
                                                UserController
                                                        .getInstance()
                                                        .getLatestTimestamp(RecordWeightReminderActivity.this.getApplicationContext()));
                                // The id from saveReminder is copied back; a negative id makes
                                // onFinish show the failure toast instead of the summary.
                                rem.id = reminderId;
                            } else {
                                rem = list.get(0);
                            }

                            return rem;
                        }

                        @Override
                        public void onFinish(Object result) {
                            ReminderModel reminder = (ReminderModel) result;
                            // A null result or a negative id counts as a failed load, but the
                            // field is still assigned below either way.
                            if (reminder == null || reminder.id < 0) {
                                ToastUtils2.showToastSafe(RecordWeightReminderActivity.this.getApplicationContext(), DynamicLangController.getPluginString(R.string.Seeyou_Mine_RecordWeightReminderActivity_string_4));
                            } else {
                                showReminderSummary(reminder);
                            }
                            RecordWeightReminderActivity.this.reminder = reminder;
                            // The color comes from a fresh database read through loadEnabledState,
                            // not from the returned reminder's isOpen.
                            applyColorForState(loadEnabledState());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initUI() {
        titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.Seeyou_Mine_RecordWeightReminderActivity_string_1));
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_RecordWeightReminderActivity_string_2));
        tvRepeat = (TextView) findViewById(R.id.tvRepeat);
        tvTime = (TextView) findViewById(R.id.tvTime);

        // 是否重复，时间
        LinearLayout linearRepeat = (LinearLayout) findViewById(R.id.linearRepeat);
        LinearLayout linearTime = (LinearLayout) findViewById(R.id.linearTime);

        // Both rows share this listener; handleClick tells them apart by view id.
        linearRepeat.setOnClickListener(this);
        linearTime.setOnClickListener(this);

    }

    /**
     * Returns isOpen of the first stored type-28 reminder; a null list, or any exception during
     * the lookup, yields false.
     */
    private boolean loadEnabledState() {
        try {
            List<ReminderModel> list = ReminderController.getInstance().getRemindersByKey(this, 28L, UserController.getInstance().getLatestTimestamp(this));
            if (list != null) {
                ReminderModel reminder = list.get(0);
                return reminder.isOpen;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * False selects black_a and true selects red_b, applied to both the repeat and time labels.
     */
    private void applyColorForState(boolean enabled) {
        if (!enabled) {
            applyBlackTextColors();
        } else {
            applyRedTextColors();
        }
    }

    @Override
    public int getLayoutId() {
        // initUI looks up tvTitle, tvRepeat, tvTime, linearRepeat and linearTime in this layout.
        return R.layout.layout_reminder_mianmo;
    }

    private void applyRedTextColors() {
        SkinManager2.getInstance().setTextColor(tvRepeat, R.color.red_b);
        SkinManager2.getInstance().setTextColor(tvTime, R.color.red_b);
    }

    private void applyBlackTextColors() {
        SkinManager2.getInstance().setTextColor(tvRepeat, R.color.black_a);
        SkinManager2.getInstance().setTextColor(tvTime, R.color.black_a);
    }

    /**
     * Sets the time label directly and builds the repeat label from computeDate. All ones shows
     * the every-day string and all zeros shows R.string.never. Any other pattern shows the
     * everyweek prefix followed by the chosen day names joined by commas. Tokens other than 0 or 1
     * are neither shown nor counted.
     */
    private void showReminderSummary(ReminderModel reminder) {
        tvTime.setText(reminder.reminderTime);
        StringBuilder builder = new StringBuilder();
        builder.append(DynamicLangController.getPluginString(R.string.everyweek));
        // One token per weekday; token i is shown through getWeekName(i + 1).
        String[] days = reminder.computeDate.split(":");
        boolean isEveryday = true;
        int count = 0;
        for (int index = 0; index < days.length; index++) {
            int boolTo = Integer.valueOf(days[index]);
            if (boolTo == 1) {
                // For "1:0:1:0:0:0:0" the names at positions 0 and 2 are appended, each followed
                // by a comma.
                builder.append(getWeekName(index + 1)).append(
                        ",");
            } else if (boolTo == 0) {
                isEveryday = false;
                count++;
            }
        }
        // Drops the comma after the last appended day name so the label does not end with one.
        if (builder.indexOf(",") != -1) {
            if (builder.toString().split(",").length > 0) {
                builder = new StringBuilder(builder.substring(0,
                        builder.length() - 1));
            }
        }
        if (isEveryday) {
            tvRepeat.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_RecordWeightReminderActivity_string_5));
        } else {
            // count reaches days.length only when every token is 0.
            if (count == days.length) {
                tvRepeat.setText(R.string.never);
            } else {
                tvRepeat.setText(builder.toString());
            }

        }
    }

    /**
     * 根据索引获得星期的名字
     */
    private String getWeekName(int index) {
        String[] weeks = DynamicLangController.getPluginStringArray(R.array.week_name_asc);
        // index is 1-based, so 1 reads the first entry of week_name_asc; values outside 1 to the
        // array length throw.
        return weeks[index - 1];
    }

    /**
     * 选择星期
     */
    private void openWeekSelect() {
        Logger2.info(logTag, " 传递默认值是："
                + reminder.computeDate);
        // The current computeDate is passed to the picker as its starting selection, so reminder
        // must already be loaded.
        WeekSelectActivity.enterActivity(this, reminder.computeDate,
                new WeekSelectActivity.OnWeekSelectedListener() {
                    @Override
                    public void onSelected(List<Integer> weekDays) {
                        // Closes and cancels every open type-28 reminder for the key before the
                        // new selection is saved.
                        RecordWeightReminderManager.getInstance()
                                .disableAllReminders(
                                        RecordWeightReminderActivity.this.getApplicationContext(),
                                        UserController.getInstance()
                                                .getLatestTimestamp(
                                                        RecordWeightReminderActivity.this.getApplicationContext()));
                        Logger2.info(logTag, "返回日期选择结果为："
                                + weekDays.toString());
                        // Rebuilds the flag string in the order the picker returned, e.g.
                        // [1,1,0,0,0,0,0] becomes "1:1:0:0:0:0:0".
                        StringBuilder computeDate = new StringBuilder();
                        StringBuilder showDay = new StringBuilder();
                        boolean isEvery = true;// 是否全部选中
                        int len = weekDays.size();
                        for (int index = 0; index < len; index++) {
                            // Any 0 means not every day; only an all-ones list keeps isEvery true.
                            if (weekDays.get(index) == 0)
                                isEvery = false;
                            if (index == len - 1) {
                                computeDate.append(weekDays.get(index));
                            } else {
                                computeDate.append(weekDays.get(index)).append(
                                        ":");
                            }
                        }

                        if (isEvery) {
                            tvRepeat.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_RecordWeightReminderActivity_string_5));
                        } else {
                            // This space-separated label remains only if the update fails; on
                            // success showReminderSummary replaces it. An all-zero choice leaves
                            // showDay empty.
                            for (int index = 0; index < len; index++) {
                                if (weekDays.get(index) == 1) {
                                    showDay.append(getWeekName(index + 1))
                                            .append(" ");
                                }
                            }
                            tvRepeat.setText(showDay.toString());
                        }

                        reminder.setComputeDate(computeDate.toString());
                        // Choosing days always turns the reminder on, whatever its earlier state.
                        reminder.isOpen = true;
                        boolean isUpdateSuccess = ReminderController
                                .getInstance()
                                .updateReminderTime(
                                        RecordWeightReminderActivity.this,
                                        reminder,
                                        true,
                                        UserController
                                                .getInstance()
                                                .getLatestTimestamp(
                                                        RecordWeightReminderActivity.this.getApplicationContext()));
                        if (isUpdateSuccess) {
                            // enableReminder reloads the first stored type-28 reminder and
                            // schedules its alarms rather than using this object.
                            RecordWeightReminderManager.getInstance()
                                    .enableReminder(
                                            RecordWeightReminderActivity.this.getApplicationContext(),
                                            UserController
                                                    .getInstance()
                                                    .getLatestTimestamp(
                                                            RecordWeightReminderActivity.this.getApplicationContext()));
                            showReminderSummary(reminder);
                        }
                        // The red color and the string_7 toast follow whether or not the update
                        // succeeded.
                        applyColorForState(true);
                        ToastUtils2.showToastSafe(RecordWeightReminderActivity.this, DynamicLangController.getPluginString(R.string.Seeyou_Mine_RecordWeightReminderActivity_string_7));
                    }

                });
    }

    /**
     * 时间选择器
     */
    private void showTimePicker() {
        try {
            // If reminder is still null, the exception is caught here and no dialog is shown.
            int hour = reminder.getHour();
            int minute = reminder.getMinute();
            TimeDialog dialog = new TimeDialog(this, hour, minute) {

                @Override
                public void onTimeSelected(boolean isPositiveButton,
                                           int hourOfDay, int minute) {
                    // The negative button changes nothing; the positive one follows the same steps
                    // as the week picker: disable all, set the new hour and minute, mark open,
                    // save, then re-enable and refresh.
                    if (isPositiveButton) {
                        RecordWeightReminderManager.getInstance()
                                .disableAllReminders(
                                        mContext,
                                        UserController.getInstance()
                                                .getLatestTimestamp(mContext));
                        reminder.setReminderTime(hourOfDay, minute);
                        reminder.isOpen = true;
                        boolean isUpdateSuccess = ReminderController
                                .getInstance()
                                .updateReminderTime(
                                        RecordWeightReminderActivity.this,
                                        reminder,
                                        true,
                                        UserController
                                                .getInstance()
                                                .getLatestTimestamp(
                                                        RecordWeightReminderActivity.this.getApplicationContext()));
                        if (isUpdateSuccess) {
                            showReminderSummary(reminder);
                            RecordWeightReminderManager.getInstance()
                                    .enableReminder(
                                            mContext,
                                            UserController
                                                    .getInstance()
                                                    .getLatestTimestamp(
                                                            mContext));
                        } else {
                            // On failure this toast shows first and the string_7 toast below still
                            // follows it.
                            ToastUtils2.showToastSafe(RecordWeightReminderActivity.this, DynamicLangController.getPluginString(R.string.Seeyou_Mine_RecordWeightReminderActivity_string_6));
                        }
                        applyColorForState(true);
                        ToastUtils2.showToastSafe(RecordWeightReminderActivity.this, DynamicLangController.getPluginString(R.string.Seeyou_Mine_RecordWeightReminderActivity_string_7));
                    }

                }
            };
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 点击经 AspectJ 切面转发，实际处理在 handleClick
    @Override
    public void onClick(View v) {
        try {
            // Pairs this click's join point with a closure over this, v and the join point;
            // handleClick is reached when aroundOnClick invokes the closure's run.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            AspectJFix.getInstance().aroundOnClick(new RecordWeightClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // sneakyThrow never returns normally, so the throw only gives this branch a way to
            // end; the original Throwable propagates unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Dispatches by view id: the time row opens the time picker, the repeat row opens the week
     * picker, and any other id does nothing.
     */
    static final void handleClick(RecordWeightReminderActivity recordWeightReminderActivity, View v, JoinPoint joinPoint) {
        int i = v.getId();
        if (i == R.id.linearTime) {
            recordWeightReminderActivity.showTimePicker();
        } else if (i == R.id.linearRepeat) {
            recordWeightReminderActivity.openWeekSelect();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original Throwable, even a checked one, is
        // rethrown unchanged without onClick declaring it.
        throw (T) thrown;
    }
}
