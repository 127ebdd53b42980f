/*
 * Shows and edits one stored reminder of type 14 for the current user. On create, a task loads it,
 * or builds and saves a default one (21:00, every day) when none exists, then fills the time and
 * repeat rows. A second task rereads the open flag and colours the rows. Tapping the repeat row
 * opens WeekSelectActivity and tapping the time row opens a TimeDialog; both turn the reminder on,
 * save it through ReminderController and reschedule through MianmoController. Clicks go through
 * the AspectJFix around-advice, whose closure calls handleClick.
 */
package com.velmefen.seeyou.ui.activity.reminder.mianmo_reminder;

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
import com.oblatia.sdk.core.Logger2;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import app.AppContextHolder;
import reminder.ReminderModel;

import java.util.Calendar;
import java.util.List;

public class MianMoReminderActivity extends TorneViaActivity implements View.OnClickListener {
    /**
     * Static, so the flag given to enterActivity carries over to the next onCreate; it is read
     * only when no stored reminder exists and a default one is created.
     */
    private static boolean enabledByDefault = false;
    public static final String DEFAULT_TIME = "21:00";
	/**
	 * Seven colon-separated flags, one per weekday in the order of week_name_asc; 1 means repeat
	 * on that day and 0 means skip, so this default repeats every day.
	 */
	public static final String DEFAULT_DAY = "1:1:1:1:1:1:1";

	private TextView titleText;
	private TextView repeatText;
	private TextView timeText;
	private String logTag = "MianMoReminderActivity";
	/**
	 * Stays null until the load task's onFinish sets it; selectRepeat and selectTime dereference
	 * it, so they depend on that task having finished.
	 */
	private ReminderModel reminder;

    public static void enterActivity(Context context, boolean enableByDefault2) {
        enabledByDefault = enableByDefault2;
        Intent intent = new Intent();
        intent.setClass(context, MianMoReminderActivity.class);
        // NEW_TASK lets the screen be started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI runs first so the text views exist before the load task's callback writes into
        // them.
        initUI();
        initLogic();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_reminder_mianmo;
    }

    private void initUI() {
        titleBarCommon.setTitleRes(R.string.reminder_mianmo);
        titleText = (TextView)  this.findViewById(R.id.tvTitle);
        repeatText = (TextView) this.findViewById(R.id.tvRepeat);
        timeText = (TextView) this.findViewById(R.id.tvTime);
        LinearLayout linearRepeat = (LinearLayout) this.findViewById(R.id.linearRepeat);
        LinearLayout linearTime = (LinearLayout)this.findViewById(R.id.linearTime);
        linearRepeat.setOnClickListener(this);
        linearTime.setOnClickListener(this);
	}

    private void initLogic() {
        try {
            // The value returned by onExcute is handed to onFinish as result.
            TaskGroupHelper.addTask(this.getApplicationContext(), new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {

                    List<ReminderModel> items;
                    items = ReminderController.getInstance().getRemindersByKey(getApplicationContext(), 14L, UserController.getInstance().getUserId(getApplicationContext()));
                    ReminderModel model;
                    // Null and empty are treated alike: a fresh reminder gets the default time,
                    // days and title, is saved, and takes the id returned by saveReminder;
                    // onFinish treats a negative id as a failed save.
                    if (null ==items || items.size() == 0) {
                        model = new ReminderModel();
                        model.type = 14;
                        model.applyType(model.type);
                        model.isOpen = enabledByDefault;
                        model.computeDate = DEFAULT_DAY;
                        model.calendar = Calendar.getInstance();
                        model.title = getResources().getString(R.string.reminder_mianmo_one);
                        model.reminderTime = DEFAULT_TIME;
                        model.id = ReminderController.getInstance().saveReminder(getApplicationContext(), model, true, UserController.getInstance().getUserId(getApplicationContext()));
                    } else {
                        // When several reminders of this type are stored, only the first is used.
                        model = items.get(0);
                    }
                    return model;
                }

                @Override
                public void onFinish(Object result) {
                    ReminderModel model = (ReminderModel) result;
                    // A null model or a negative id shows the error toast and leaves the rows
                    // unfilled, but the model is still kept in reminder.
                    if (model == null || model.id < 0) {
                        ToastUtils2.show(getApplicationContext(), DynamicLangController.getString(R.string.Seeyou_Mine_MianMoReminderActivity_string_1));
                    } else {
                        showReminder(model);
                    }
                    reminder = model;
                    // The open state is reread from storage on another task instead of taken from
                    // model.isOpen, and it decides the row colours.
                    TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
                        @Override
                        public Object onExcute() {
                            return loadEnabled();
                        }

                        @Override
                        public void onFinish(Object obj) {
                            try {
                                applyEnabledState((Boolean) obj);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Unboxing a null result or casting a non-Boolean throws, and the
                                // catch falls back to the off colours.
                                applyEnabledState(false);
                            }
                        }
                    });

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns isOpen of the first stored reminder of type 14; a null list, or any exception from
     * the query or get(0), gives false.
     */
    private boolean loadEnabled() {
        try {
            List<ReminderModel> list = ReminderController.getInstance().getRemindersByKey(this, 14L, UserController.getInstance().getUserId(this));
            if (list != null) {
                ReminderModel rm = list.get(0);
                boolean enable = rm.isOpen;
                return enable;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void applyEnabledState(boolean enabled) {
        if (!enabled) {
            setOffColor();
        } else {
            setOnColor();
        }
    }

    /**
     * Shows the time as stored. It turns computeDate into "every day", "never", or a list of day
     * names.
     */
    private void showReminder(ReminderModel reminder) {
        timeText.setText(reminder.reminderTime);

        // show day
        String daySelection = reminder.computeDate;
        // isEveryday stays true only when no segment is 0; dayOffcount counts the 0 segments so
        // that all zeros can be shown as never.
        boolean isEveryday = true;
        int dayOffcount = 0;
        StringBuilder sb = new StringBuilder();
        // The text starts with the everyweek prefix and gets each enabled day's name plus a comma;
        // for example "1:0:1:0:0:0:0" yields the prefix, the first name, a comma, the third name
        // and a trailing comma.
        sb.append(getApplicationContext().getString(R.string.everyweek));
        String[] segs = daySelection.split(":");
        for (int i = 0, l = segs.length; i < l; i++) {
            String seg = segs[i];
            // A non-numeric segment throws NumberFormatException; numbers other than 0 and 1 are
            // skipped without affecting either counter.
            int item = Integer.valueOf(seg);
            if (item == 1) {
                sb.append(getWeekName(i + 1));
                sb.append(",");
            } else if (item == 0) {
                isEveryday = false;
                dayOffcount ++;
            }
        }
        // Removes the trailing comma; it applies only when at least one day name was appended.
        if (sb.indexOf(",") != -1 && sb.toString().split(",").length > 0) {
            sb = new StringBuilder(sb.substring(0, sb.length() - 1));
        }

        if (isEveryday) {
            repeatText.setText(DynamicLangController.getString(R.string.Seeyou_Mine_MianMoReminderActivity_string_2));
        } else if (dayOffcount == segs.length) {
            repeatText.setText(R.string.never);
        } else {
            repeatText.setText(sb.toString());
        }
    }

    /**
     * weekday is 1-based, matching segment index plus one, so the first segment maps to the first
     * entry of week_name_asc.
     */
    private String getWeekName(int weekday) {
        return DynamicLangController.getStringArray(R.array.week_name_asc)[weekday - 1];
    }

    private void setOnColor() {
        SkinManager2.getInstance().setTextColor(repeatText, R.color.red_b);
        SkinManager2.getInstance().setTextColor(timeText, R.color.red_b);
    }

    private void setOffColor() {
        SkinManager2.getInstance().setTextColor(repeatText, R.color.black_a);
        SkinManager2.getInstance().setTextColor(timeText, R.color.black_a);
    }

    private void selectRepeat() {

        Logger2.info(logTag, " 传递默认值是：" + reminder.computeDate);

        // computeDate is passed as the preselection; the listener is called from
        // WeekSelectActivity.onDestroy with one 0 or 1 per week item.
        WeekSelectActivity.enterActivity(this, reminder.computeDate, new WeekSelectActivity.OnWeekSelectedListener() {
            @Override
            public void onSelected(List<Integer> result) {
                // resetPendingReminders runs before the model changes, and setupDailyReminder runs
                // only after a successful save.
                MianmoController.getInstance().resetPendingReminders(getApplicationContext(), UserController.getInstance().getUserId(getApplicationContext()));
                Logger2.info(logTag, "返回日期选择结果为：" + result.toString());
                boolean isEveryday = true;
                StringBuilder selection = new StringBuilder();
                // Joins the flags with colons back into the computeDate format; for example
                // [1,1,0,1,1,1,1] becomes "1:1:0:1:1:1:1" and clears isEveryday.
                int dayCount = result.size();
                for (int i = 0; i < dayCount; i++) {
                    int i1 = result.get(i);
                    if (i1 == 0) {
                        isEveryday = false;
                    }

                    if (i == dayCount - 1) {
                        selection.append(i1);
                    } else {
                        selection.append(i1).append(":");
                    }
                }

                // show user selection
                if (isEveryday) {
                    repeatText.setText(DynamicLangController.getString(R.string.Seeyou_Mine_MianMoReminderActivity_string_2));
                } else {
                    // Lists the names of days flagged 1, separated by spaces; after a successful
                    // save showReminder rewrites this text in its comma-separated form.
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < dayCount; i++) {
                        Integer i1 = result.get(i);
                        if (i1 == 1) {
                            sb.append(getWeekName(i + 1)).append(" ");
                        }
                    }
                    repeatText.setText(sb.toString());
                }

                reminder.setComputeDate(selection.toString());
                // Any edit turns the reminder on, whatever its previous state.
                reminder.isOpen = true;

                TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
                    @Override
                    public Object onExcute() {
                        // The boolean from updateReminderTime reaches onFinish as obj.
                        return ReminderController.getInstance().updateReminderTime(MianMoReminderActivity.this, reminder, true, UserController.getInstance().getUserId(getApplicationContext()));
                    }

                    @Override
                    public void onFinish(Object obj) {
                        try {
                            // A null or false result skips setupDailyReminder and the redraw of
                            // the rows.
                            if (obj != null && (boolean) obj) {
                                MianmoController.getInstance().setupDailyReminder(getApplicationContext(), UserController.getInstance().getUserId(getApplicationContext()));
                                showReminder(reminder);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // reminder.isOpen was set to true before saving, so the on colours and
                        // the saved toast are applied after every save attempt.
                        applyEnabledState(true);
                        ToastUtils2.show(MianMoReminderActivity.this, DynamicLangController.getString(R.string.Seeyou_Mine_MianMoReminderActivity_string_4));
                    }
                });


            }
        });
    }

    private void selectTime() {
        try {
            // The dialog opens at the stored time; any exception while reading it or building the
            // dialog, such as a null reminder, is caught and no dialog is shown.
            int hour = reminder.getHour();
            int minute = reminder.getMinute();
            TimeDialog dialog = new TimeDialog(this, hour, minute) {

                @Override
                public void onTimeSelected(boolean isUserSelect, int hour, int minute) {
                    // Only selections flagged as made by the user change the reminder.
                    if (!isUserSelect) return;
                    // Same order as selectRepeat: clear pending reminders, change and save the
                    // model, then set up the daily reminder only when the save succeeds; here the
                    // save runs inside the dialog callback rather than on a task.
                    MianmoController.getInstance().resetPendingReminders(mContext, UserController.getInstance().getUserId(mContext));
                    reminder.setReminderTime(hour, minute);
                    reminder.isOpen = true;
                    if (ReminderController.getInstance().updateReminderTime(MianMoReminderActivity.this, reminder, true, UserController.getInstance().getUserId(getApplicationContext()))) {
                        showReminder(reminder);
                        MianmoController.getInstance().setupDailyReminder(mContext, UserController.getInstance().getUserId(mContext));
                    } else  {
                        ToastUtils2.show(MianMoReminderActivity.this, DynamicLangController.getString(R.string.Seeyou_Mine_MianMoReminderActivity_string_3));
                    }
                    applyEnabledState(true);
                    ToastUtils2.show(MianMoReminderActivity.this, DynamicLangController.getString(R.string.Seeyou_Mine_MianMoReminderActivity_string_4));
                }
            };
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built once by ajc$preClinit in the static initializer, and used by each onClick call to
     * create its JoinPoint.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("MianMoReminderActivity.java", MianMoReminderActivity.class);
        // Describes onClick as a public (modifier 1) void method taking a View named v.
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.reminder.mianmo_reminder.MianMoReminderActivity", "android.view.View", "v", "", "void"), 214);
    }

    /**
     * Dispatches on the clicked view's id to the time or repeat editor; any other id does nothing.
     */
    static final void handleClick(MianMoReminderActivity mianMoReminderActivity, View view, JoinPoint joinPoint) {
        int viewId = view.getId();
        if (viewId == R.id.linearTime) {
            mianMoReminderActivity.selectTime();
        } else if (viewId == R.id.linearRepeat) {
            mianMoReminderActivity.selectRepeat();
        }
    }

    // Clicks are routed through the aspect, which ends up in handleClick.
    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, (Object) this, (Object) this, view);
            AspectJFix aspect = AspectJFix.getInstance();
            // The order matters: OnClickClosure reads index 0 as the activity, 1 as the view and 2
            // as the join point.
            Object[] args = new Object[]{this, view, joinPoint};
            aspect.aroundClick(new OnClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the aspect, checked ones included, propagates unchanged instead
            // of being wrapped.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original object is thrown as is; the RuntimeException
        // return type only lets callers write throw in front of the call.
        throw (T) thrown;
    }
}
