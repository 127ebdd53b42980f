/*
 * Shows and edits the single class reminder stored under type key 29, using the value from
 * UserController.getLatestTimestamp as the user key. On creation the views are bound first. A
 * TaskGroupHelper task then loads the first stored reminder of that key, or inserts a default one
 * with every day flagged at 20:30, and its finish callback fills the summary and colours the rows.
 * Tapping the time or repeat row goes through an AspectJ around-advice closure to handleClick,
 * which opens a time dialog or the week picker. Each edit disables the open reminders, saves the
 * changed model as open, then asks CourseReminderManager to re-enable and schedule alarms before
 * refreshing the summary.
 */
package com.velmefen.seeyou.ui.activity.reminder.course;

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

import java.util.Calendar;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import reminder.ReminderModel;

/**
 * 上课提醒录入界面
 * 添加、更新的功能
 */
public class CourseReminderActivity extends TorneViaActivity implements View.OnClickListener {

    /** 默认24小时制 */
    public final static String DEFAULT_TIME = "20:30";
    /**
     * Seven colon-separated day flags, index 0 for Monday through index 6 for Sunday, where 1
     * marks a day the reminder fires; all ones is treated as every day by both updateSummary and
     * scheduleAlarms.
     */
    public final static String DEFAULT_DAY = "1:1:1:1:1:1:1";

    private String tag = getClass().getSimpleName();

    /**
     * Set only in onFinish of initLogic, so it is null until then; both pickers read and mutate
     * this object directly before saving it.
     */
    private ReminderModel courseReminder;

    private TextView tvRepeat, tvTitle, tvTime;

    /**
     * Static so the value chosen by enterActivity before startActivity is still visible when the
     * new instance builds its default reminder; it only affects a freshly created record, never an
     * existing one.
     */
    private static boolean enableOnCreate = false;

    /**
     * AspectJ static join-point descriptor for onClick, built once in the static initializer and
     * reused to create a JoinPoint on every click.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("CourseReminderActivity.java", CourseReminderActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.reminder.course.CourseReminderActivity",
                        "android.view.View", "v", "", "void"), 214);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_reminder_course;
    }

    /**
     * NEW_TASK lets a non-activity context start the screen; isBooleanOpen becomes the open state
     * of the default reminder only if none is stored yet.
     */
    public static void enterActivity(Context context, boolean isBooleanOpen) {
        enableOnCreate = isBooleanOpen;
        Intent intent = new Intent();
        intent.setClass(context, CourseReminderActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI must run first because the finish callback of initLogic writes into the TextViews
        // it looks up.
        initUI();
        initLogic();
    }

    private void initLogic() {
        try {
            TaskGroupHelper.addTask(getApplicationContext(), new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    List<ReminderModel> reminderList = ReminderController.getInstance().getRemindersByKey(
                            CourseReminderActivity.this.getApplicationContext(), 29L,
                            UserController.getInstance().getLatestTimestamp(CourseReminderActivity.this.getApplicationContext()));
                    ReminderModel reminderModel;
                    // A null or empty result means nothing is stored yet, so a default is created
                    // and saved; the id returned by saveReminder is kept, and a negative id later
                    // triggers the failure toast in onFinish.
                    if (reminderList == null || reminderList.size() == 0) {
                        reminderModel = new ReminderModel();
                        reminderModel.type = 29;
                        reminderModel.applyType(29);
                        reminderModel.isOpen = enableOnCreate;
                        reminderModel.computeDate = DEFAULT_DAY;
                        reminderModel.calendar = Calendar.getInstance();
                        reminderModel.content = DynamicLangController.getPluginString(R.string.Seeyou_Mine_CourseReminderActivity_string_3);
                        reminderModel.reminderTime = DEFAULT_TIME;
                        reminderModel.id = ReminderController.getInstance().saveReminder(CourseReminderActivity.this.getApplicationContext(), reminderModel, true, UserController.getInstance().getLatestTimestamp(CourseReminderActivity.this.getApplicationContext()));
                    } else {
                        // When several reminders are stored, only the first one is used.
                        reminderModel = reminderList.get(0);
                    }
                    return reminderModel;
                }

                @Override
                public void onFinish(Object object) {
                    ReminderModel reminderModel = (ReminderModel) object;
                    // A null model or negative id shows the failure toast and leaves the summary
                    // at its layout defaults, but the model is still kept and the colours still
                    // refreshed.
                    if (reminderModel == null || reminderModel.id < 0) {
                        ToastUtils2.showToastSafe(CourseReminderActivity.this.getApplicationContext(), DynamicLangController.getPluginString(R.string.Seeyou_Mine_CourseReminderActivity_string_4));
                    } else {
                        updateSummary(reminderModel);
                    }
                    courseReminder = reminderModel;
                    // The enabled state is read back from storage through isReminderEnabled rather
                    // than taken from the loaded model.
                    updateTextColors(isReminderEnabled());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initUI() {
        titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.Seeyou_Mine_CourseReminderActivity_string_1));
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_CourseReminderActivity_string_2));
        tvRepeat = (TextView) findViewById(R.id.tvRepeat);
        tvTime = (TextView) findViewById(R.id.tvTime);
        LinearLayout linearRepeat = (LinearLayout) findViewById(R.id.linearRepeat);
        LinearLayout linearTime = (LinearLayout) findViewById(R.id.linearTime);
        linearRepeat.setOnClickListener(this);
        linearTime.setOnClickListener(this);
    }

    /**
     * Re-queries key 29 and reports the first reminder's isOpen; a null list yields false, and an
     * empty list makes get(0) throw, which is caught and also yields false.
     */
    private boolean isReminderEnabled() {
        try {
            List<ReminderModel> reminderList = ReminderController.getInstance().getRemindersByKey(this,
                    29L, UserController.getInstance().getLatestTimestamp(this));

            if (reminderList != null) {
                ReminderModel reminderModel = reminderList.get(0);
                return reminderModel.isOpen;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Red text marks an enabled reminder and black a disabled one; only the repeat and time values
     * are recoloured, never the title.
     */
    private void updateTextColors(boolean enable) {
        if (!enable) {
            applyBlackTheme();
        } else {
            applyRedTheme();
        }
    }

    private void applyRedTheme() {
        int resId = R.color.red_b;
        SkinManager2.getInstance().setTextColorRes(tvRepeat, resId);
        SkinManager2.getInstance().setTextColorRes(tvTime, resId);
    }

    private void applyBlackTheme() {
        int resId = R.color.black_a;
        SkinManager2.getInstance().setTextColorRes(tvRepeat, resId);
        SkinManager2.getInstance().setTextColorRes(tvTime, resId);
    }

    /**
     * Shows the stored time and turns computeDate into repeat text. Example: "1:0:1:0:0:0:0"
     * appends the week prefix, the names for days 1 and 3 with commas, and then drops the trailing
     * comma. It counts five zeros out of seven, so that list is shown. All ones shows string_5
     * instead, and all zeros shows never. Flags other than 0 and 1 are neither listed nor counted.
     */
    private void updateSummary(ReminderModel model) {
        tvTime.setText(model.reminderTime);

        StringBuilder repeat = new StringBuilder();
        repeat.append(getApplicationContext().getString(R.string.everyweek));

        String[] datelist = model.computeDate.split(":");
        int count = 0;
        boolean isEveryDay = true;
        int length = datelist.length;
        for (int i = 0; i < length; i++) {
            String dayOfWeek = datelist[i];
            // A non-numeric flag makes Integer.valueOf throw NumberFormatException, which nothing
            // in this method catches.
            int day = Integer.valueOf(dayOfWeek);
            if (day == 1) {
                repeat.append(getWeekName(i + 1));
                repeat.append(",");
            } else if (day == 0) {
                count++;
                isEveryDay = false;
            }
        }

        // 去掉最后一个字符
        if (repeat.indexOf(",") != -1) {
            String[] str = repeat.toString().split(",");
            if (str.length > 0) {
                repeat = new StringBuilder(repeat.substring(0, repeat.length() - 1));
            }
        }

        if (isEveryDay) {
            tvRepeat.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_CourseReminderActivity_string_5));
        } else if (count == length) {
            tvRepeat.setText(R.string.never);
        } else {
            tvRepeat.setText(repeat.toString());
        }
    }

    /**
     * day is 1-based, so day 1 returns element 0 of week_name_asc; the array is fetched again on
     * every call.
     */
    private String getWeekName(int day) {
        String[] weekList = DynamicLangController.getPluginStringArray(R.array.week_name_asc);
        return weekList[day - 1];
    }

    /**
     * Wraps the click as an AspectJ join point and passes an OnClickClosure holding this activity,
     * the view and the join point to AspectJFix.aroundOnClick.
     */
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.getInstance();
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new OnClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // 点击事件的实际处理，由切面通过 OnClickClosure 回调
    static final void handleClick(CourseReminderActivity activity, View v, JoinPoint joinPoint) {
        int id = v.getId();
        if (id == R.id.linearTime) {
            activity.openTimePicker();

        } else if (id == R.id.linearRepeat) {
            activity.openWeekSelect();
        }
    }

    /**
     * Passes the current computeDate as the picker's preset, so courseReminder must already have
     * been loaded by initLogic.
     */
    private void openWeekSelect() {
        Logger2.info(tag, " 传递默认值是：" + courseReminder.computeDate);
        WeekSelectActivity.enterActivity(this, courseReminder.computeDate, new WeekSelectActivity.OnWeekSelectedListener() {
            @Override
            public void onSelected(List<Integer> weeks) {
                // Closes every open reminder of the key and cancels its alarms first, so alarms
                // for the previous days are gone before enableReminder schedules new ones.
                CourseReminderManager.getInstance().disableReminders(CourseReminderActivity.this.getApplicationContext(), UserController.getInstance().getLatestTimestamp(CourseReminderActivity.this.getApplicationContext()));

                Logger2.info(tag, "返回日期选择结果为：" + weeks.toString());
                StringBuilder strUpdate = new StringBuilder();// 数据库里
                StringBuilder strDisplay = new StringBuilder();// 显示用的
                int size = weeks.size();
                boolean isEveryDay = true;
                // Joins the flags back into the stored form, so [1,0,1,0,0,0,0] becomes
                // "1:0:1:0:0:0:0"; isEveryDay stays true only when no flag is 0.
                for (int i = 0; i < size; i++) {
                    int week = weeks.get(i);
                    if (week == 0) {
                        isEveryDay = false;
                    }
                    if (i == size - 1) {
                        strUpdate.append(weeks.get(i));
                    } else {
                        strUpdate.append(weeks.get(i));
                        strUpdate.append(":");
                    }
                }
                if (isEveryDay) {
                    // 如果当前选择了每天的话，显示每天
                    tvRepeat.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_CourseReminderActivity_string_5));
                } else {
                    // Lists the selected day names separated by spaces; when the update below
                    // succeeds, updateSummary replaces this with the comma-separated form.
                    for (int i = 0; i < size; i++) {
                        int day = weeks.get(i);
                        if (day == 1) {
                            strDisplay.append(getWeekName(i + 1));
                            strDisplay.append(" ");
                        }
                    }
                    tvRepeat.setText(strDisplay.toString());
                }

                // 更新数据库
                courseReminder.setComputeDate(strUpdate.toString());
                courseReminder.isOpen = true;
                // Saving with isOpen true before enableReminder matters, because enableReminder
                // reloads the first stored reminder and schedules alarms from its saved days and
                // time.
                boolean updateSuccess = ReminderController.getInstance().updateReminderTime(
                        CourseReminderActivity.this, courseReminder, true, UserController.getInstance().getLatestTimestamp(CourseReminderActivity.this.getApplicationContext()));

                if (updateSuccess) {
                    CourseReminderManager.getInstance().enableReminder(CourseReminderActivity.this.getApplicationContext(), UserController.getInstance().getLatestTimestamp(CourseReminderActivity.this.getApplicationContext()));
                    updateSummary(courseReminder);
                }
                // The text turns red whether or not the save succeeded.
                updateTextColors(true);
                ToastUtils2.showToastSafe(CourseReminderActivity.this,DynamicLangController.getPluginString(R.string.Seeyou_Mine_CourseReminderActivity_string_7));
            }
        });
    }

    /**
     * Seeds the dialog with the stored hour and minute; any exception, including from a
     * courseReminder that is not loaded yet, is printed and no dialog is shown.
     */
    private void openTimePicker() {
        try {
            int hour = courseReminder.getHour();
            int minute = courseReminder.getMinute();
            new TimeDialog(CourseReminderActivity.this, hour, minute) {
                @Override
                public void onTimeSelected(boolean confrim, int hour, int minute) {

                    if (confrim) {
                        // Same disable, save and enable order as the week picker, applied to the
                        // newly chosen time.
                        CourseReminderManager.getInstance().disableReminders(mContext, UserController.getInstance().getLatestTimestamp(mContext));
                        // 按设置的来。
                        courseReminder.setReminderTime(hour, minute);
                        courseReminder.isOpen = true;
                        boolean updateSuccess = ReminderController.getInstance().updateReminderTime(
                                CourseReminderActivity.this, courseReminder, true, UserController.getInstance().getLatestTimestamp(CourseReminderActivity.this.getApplicationContext()));

                        // The summary and alarms are refreshed only when the update was stored.
                        if (updateSuccess) {
                            updateSummary(courseReminder);
                            CourseReminderManager.getInstance().enableReminder(mContext, UserController.getInstance().getLatestTimestamp(mContext));
                        } else {
                            ToastUtils2.showToastSafe(CourseReminderActivity.this,DynamicLangController.getPluginString(R.string.Seeyou_Mine_CourseReminderActivity_string_6));
                        }
                        updateTextColors(true);
                        ToastUtils2.showToastSafe(CourseReminderActivity.this,DynamicLangController.getPluginString(R.string.Seeyou_Mine_CourseReminderActivity_string_7));
                    }
                }


            }.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The cast to T is unchecked and erased, so any Throwable, checked or not, is thrown unchanged
     * while only T is declared; callers write throw rethrow$(t) so their code ends in a throw
     * statement.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
