/*
 * Screen that shows and edits the type-10 reminder, used by the controller for period start, for
 * the user key read in onCreate. onCreate binds the views and starts a background task that loads
 * the stored type-10 reminder, or saves a new default one, and then shows its day count and time.
 * Clicks go through an AspectJ around-advice: onClick wraps the call in PeriodStartClickClosure,
 * whose run reaches handleDelayClick, and a click on the delay row opens a BeforeTimeDialog. A
 * confirmed choice closes the old reminders, saves the new schedule and has
 * PeriodStartReminderController rebuild the alarm.
 */
package com.velmefen.seeyou.ui.activity.reminder.peroidstart_reminder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.dialog.bottom.BeforeTimeDialog;
import com.quavolix.circle.R;
import com.quavolix.intl.UnitTextFormatter;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangHelper;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import reminder.ReminderModel;

public class PeriodStartReminderActivity extends TorneViaActivity implements View.OnClickListener {
    public static String DEFAULT_DAY = "0";
    public static String DEFAULT_TIME = "20:00";
    private TextView titleText;
    private TextView delayText;
    private TextView newTimeText;
    private LinearLayout delayLayout;
    private long userId;
    private ReminderModel reminder;
    private static boolean fromEntry = false;
    /**
     * Static description of the execution of onClick(View), built once in the static initialiser;
     * onClick joins it with this instance and the clicked view on each click.
     */
    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("PeriodStartReminderActivity.java", PeriodStartReminderActivity.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.reminder.peroidstart_reminder.PeriodStartReminderActivity", "android.view.View", "v", "", "void"), 141);
    }

    /**
     * 封装的 activity 启动代码
     */
    public static void enterActivity(Context context, boolean cameFromEntry) {
        fromEntry = cameFromEntry;
        Intent intent = new Intent();
        intent.setClass(context, PeriodStartReminderActivity.class);
        // The new-task flag lets a context that is not an Activity start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private boolean isReminderOpen() {
        try {
            List<ReminderModel> reminders = ReminderController.getInstance().getRemindersByKey(this, 10L, userId);
            if (reminders != null) return reminders.get(0).isOpen;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void initLogic() {
        try {
            // The lookup and any insert run in onExcute as a background task; onFinish receives
            // the model that onExcute returned.
            TaskGroupHelper.addTask(getApplicationContext(), new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    List<ReminderModel> reminders = ReminderController.getInstance().getRemindersByKey(
                            getApplicationContext(),
                            10L,
                            userId);
                    ReminderModel model = null;
                    // With no stored type-10 reminder for this user, a default one (day offset
                    // "0", time 20:00) is built and saved, and the id from saveReminder is copied
                    // onto the model so later updates address that row.
                    if (reminders == null || reminders.size() == 0) {
                        model = PeriodStartReminderController.getInstance().createReminder(10);
                        long rid = ReminderController.getInstance().saveReminder(
                                getApplicationContext(),
                                model,
                                true,
                                userId);
                        model.id = rid;
                    } else {
                        model = reminders.get(0);
                    }
                    return model;
                }

                @Override
                public void onFinish(Object result) {
                    ReminderModel model = (ReminderModel) result;
                    // A negative id is treated as a failed save, and a toast replaces the reminder
                    // details.
                    if (model != null && model.id >= 0) {
                        showReminder(model);
                    } else {
                        ToastUtils2.showToastSafe(getApplicationContext(), DynamicLangHelper.getString(R.string.Seeyou_Mine_PeriodStartReminderActivity_string_1));
                    }
                    // The model is kept in the field even when the save failed, because
                    // showTimePicker reads and edits this field.
                    reminder = model;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The value from getLatestTimestamp is the user key for every reminder read and write on
        // this screen, so it is set before initLogic starts its task.
        userId = UserController.getInstance().getLatestTimestamp(getApplicationContext());
        initUI();
        initLogic();

    }

    private void initUI() {
        // 初始化页面标题
        titleBarCommon.setTitle(R.string.reminder_period);
        // 初始化标题文本
        titleText = (TextView) findViewById(R.id.tvTitle);
        // 初始化面板文本
        delayText = (TextView) findViewById(R.id.tvTimeDelay);
        // 初始化提醒时间文本
        newTimeText = (TextView) findViewById(R.id.tvTimeNew);
        // 初始化推迟提醒的布局
        delayLayout = (LinearLayout) findViewById(R.id.linearTimeDelay);
        // Only this row is registered with the listener, so its id is the one handleDelayClick
        // checks for.
        delayLayout.setOnClickListener(this);
    }

    /**
     * 显示更新后的提醒的信息
     */
    private void showReminder(ReminderModel reminder) {
        //显示提醒天数
        int days = Integer.valueOf(reminder.computeDate)+1;
        // computeDate holds the day offset as text and one is added before display, so a stored
        // "0" is shown as 1 day in the formatted string.
        delayText.setText(String.format(DynamicLangHelper.getString(R.string.calendar_PeriodAnalysisUtil_string_3),UnitTextFormatter.Companion.formatDays(days)));
        newTimeText.setText(reminder.reminderTime);
    }

    private void showTimePicker() {
        try {
            // The dialog opens on the stored day offset, hour and minute; any exception here, such
            // as a non-numeric computeDate, is printed and no dialog is shown.
            int before = Integer.valueOf(reminder.computeDate);
            int hour = reminder.getHour();
            int min = reminder.getMinute();
            BeforeTimeDialog dialog = new BeforeTimeDialog(PeriodStartReminderActivity.this, before, hour, min) {
                @Override
                public void onSelectedResult(boolean selected, int time, int hourResult, int minResult) {
                    if (selected) {
                        // Open type-10 reminders are closed and their alarms cancelled before the
                        // new schedule is saved and registered again below.
                        PeriodStartReminderController.getInstance().cancelPeriodStartReminder(PeriodStartReminderActivity.this.getApplicationContext(), userId);
                        // The confirmation toast is skipped while CalendarMineProtocol reports
                        // pregnancy-baby mode.
                        if(!ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isInPregnancyBabyMode()) {
                            ToastUtils2.showToastSafe(PeriodStartReminderActivity.this,DynamicLangHelper.getString(R.string.Seeyou_Mine_PeriodStartReminderActivity_string_4));
                        }

                        // Forced open because the stored row has just been marked closed by
                        // cancelPeriodStartReminder.
                        reminder.isOpen = true;
                        reminder.setSchedule(time, hourResult, minResult);
                        // A positive day offset builds the text around computeDate plus one, so a
                        // computeDate of "2" puts 3 into the message; an offset of zero uses the
                        // fixed reminder_ps_one text.
                        if (time > 0) {
                            int afterDays = Integer.valueOf(reminder.computeDate) + 1;
                            reminder.content = DynamicLangHelper.getString(R.string.Seeyou_Mine_PeriodStartReminderActivity_string_5) + afterDays + DynamicLangHelper.getString(R.string.Seeyou_Mine_PeriodStartReminderActivity_string_6);

                        } else {
                            reminder.content = PeriodStartReminderActivity.this.getResources().getString(R.string.reminder_ps_one);
                        }
                        // Only a successful update refreshes the display and has the controller
                        // recompute the calendar and register the alarm; on failure the screen
                        // keeps its old values.
                        boolean isSuccess = ReminderController.getInstance().updateReminderTime(
                                PeriodStartReminderActivity.this,
                                reminder,
                                true,
                                userId);
                        if (isSuccess) {
                            showReminder(reminder);
                            PeriodStartReminderController.getInstance().refreshPeriodStartReminder(PeriodStartReminderActivity.this.getApplicationContext(), userId);
                        }
                    }
                }
            };
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    static final void handleDelayClick(PeriodStartReminderActivity activity, View view, JoinPoint joinPoint) {
        // The closure's run ends here, and only the delay row opens the picker.
        if (view.getId() == R.id.linearTimeDelay) {
            activity.showTimePicker();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The runtime join point is built for this click; aroundOnClick receives a closure
            // over this, v and the join point, and when the advice proceeds,
            // PeriodStartClickClosure.run calls handleDelayClick.
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            aspectJFix.aroundOnClick(new PeriodStartClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable t) {
            // Anything thrown by the advice or the handler is rethrown as the same object, even a
            // checked exception.
            throw rethrow(t);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_reminder_peroidstart;
    }

    @Override
    protected void onDestroy() {
        // In pregnancy-baby mode, leaving the screen tries to close the open type-10 reminders; a
        // failure is only logged and super.onDestroy still runs.
        if (ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isInPregnancyBabyMode() && !PeriodStartReminderController.getInstance().cancelReminders(this, userId, 10)) {
            Logger2.info("SeeyouActivity", "关闭经期开始提醒失败");
        }
        super.onDestroy();
    }

    // 原样抛出异常，不需要声明受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The method never returns; its RuntimeException return type only lets callers write throw
        // rethrow(t) so the compiler sees that path end.
        throw (T) thrown;
    }
}
