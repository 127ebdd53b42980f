/*
 * Shows the user's reminder list, keeps it in step with the system calendar, and reloads it as the
 * data changes. onCreate runs initUI, which fills reminderList from ReminderViewController,
 * attaches the adapter and footer, registers with ExtendOperationDispatcher and starts a purchase
 * check. Each onResume runs initLogic, which loads reminders on a TaskGroupHelper background task
 * and copies the result into reminderList. A finished load either asks for calendar permission or
 * arms a one-shot 60-second timer that runs initLogic again. Dispatcher codes also trigger
 * reloads, and onDestroy unregisters the listener and cancels the timer.
 */
package com.velmefen.seeyou.ui.activity.reminder;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;

import com.velmefen.seeyou.protocol.HomePageProtocol;
import com.velmefen.seeyou.protocol.MessageRouterProtocol;
import com.velmefen.seeyou.protocol.Mine2PregnancyToolStub;
import com.velmefen.seeyou.ui.activity.reminder.calendar_event.CalendarEventController;
import com.velmefen.seeyou.ui.activity.reminder.calendar_event.CalendarEventHelper;
import com.velmefen.seeyou.ui.activity.reminder.calendar_event.CalendarProviderManager;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderViewController;
import com.velmefen.seeyou.ui.activity.reminder.customization_reminder.CAlarmActivity;
import com.velmefen.seeyou.ui.activity.reminder.record_weight.RecordWeightReminderManager;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.quavolix.circle.R;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.dilutions.annotations.ActivityProtocol;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import app.AppContextHolder;
import db.LoginStatusUtil;
import reminder.ReminderMainModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@ActivityProtocol("/msg/myNotify")
public class ReminderActivity extends TorneViaActivity implements ExtendOperationListener {
    private String TAG = "ReminderActivity";
    private ListView reminderListView;
    private ReminderAdapter adapter;
    /**
     * The adapter is built on this list, and every reload clears and refills this same list before
     * calling notifyDataSetChanged.
     */
    private List<ReminderMainModel> reminderList = new ArrayList<ReminderMainModel>();
    /**
     * Read from the "bFromNotifycation" extra in initLogic. handleFinish uses it to decide whether
     * to start the home screen before finishing.
     */
    private boolean fromNotification = false;
    private ViewStub tipViewStub;
    private View notifyTipView;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Set on the first load that has calendar permission, so later loads in the same activity
     * instance don't clear and rewrite the calendar events again.
     */
    private boolean calendarSynced = false;
    /**
     * Set after the first finished load while the system calendar is enabled, even if permission
     * is already held. Because of that, initLogic shows the permission prompt at most once per
     * instance.
     */
    private boolean hasRequestedCalendarPermission ;

    // 添加埋点统计
    private void trackAction(String actionId) {
        // Each event sends the fixed event key together with the caller's action id to the
        // "/event" path.
        HashMap<String, String> params = new HashMap<>();
        params.put("event", "xx_xtxym_hf");
        params.put("action", actionId);
        GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", params);
    }

    private void requestCalendarPermission() {
        // The prompt is shown only when the system calendar is enabled. Only a grant has an
        // effect, scheduling the delayed reload; denial and both dialog buttons do nothing.
        boolean calendarEnabled = CalendarProviderManager.isSystemCalendarEnabled();
        if (calendarEnabled) {
            requestPermissions(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderActivity_string_1)
                    , DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderActivity_string_2)
                    , new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, true, new PermissionCallback() {
                @Override
                public void onDenied(String permission) {
                }

                @Override
                public void onGranted() {
                    scheduleTimer();
                }
            }, new ConfirmDialog.ConfirmDialogListener() {

                @Override
                public void onCancle() {
                }

                @Override
                public void onOk() {
                }

            });
        }
    }

    /**
     * Creates the timer and task only when they are missing. initLogic cancels and nulls both
     * before each load, so the next call builds fresh ones. The task hops to the UI thread because
     * initLogic changes the adapter and list view.
     */
    private void scheduleTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            initLogic();
                        }
                    });
                }
            };
        }
        // 60 * 1000 = 60000 ms, a single delayed run, not a repeating one.
        timer.schedule(timerTask, 60 * 1000);
    }

    /**
     * CLEAR_TOP reuses an instance already on the stack, and NEW_TASK lets a non-activity context
     * start it. The extra key must match the one read in initLogic.
     */
    public static void enterActivity(Context context, boolean fromNotification) {
        Intent intent = new Intent(context, ReminderActivity.class);
        intent.putExtra("bFromNotifycation", fromNotification);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * This intent carries no "bFromNotifycation" extra, so initLogic reads false for it.
     */
    public static Intent getNotifyIntent(Context context) {
        Intent intent = new Intent(context, ReminderActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Every finished load with the calendar disabled, or with permission held, arms another
     * 60-second reload. This refreshes the list about once a minute until onDestroy. With
     * permission missing and already requested, no timer is set, and reloads wait for onResume or
     * a dispatcher event.
     */
    private void initLogic() {

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        fromNotification = getIntent().getBooleanExtra("bFromNotifycation", false);
        TaskGroupHelper.addTask(getApplicationContext(), new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
                return loadReminders();
            }

            @Override
            public void onFinish(Object result) {
                try {
                    // A null result leaves the current list untouched.
                    if (adapter != null && result != null) {
                        reminderList.clear();
                        reminderList.addAll((List<ReminderMainModel>) result);
                        adapter.notifyDataSetChanged();
                        // Runs after the data is in place, so the target index matches the
                        // refreshed rows.
                        scrollToTargetReminder();
                    }
                    // Four cases: calendar enabled with permission arms the timer. Enabled without
                    // permission prompts on the first time only, and the grant arms the timer.
                    // Enabled without permission after a prompt does nothing. Calendar disabled
                    // arms the timer.
                    boolean calendarEnabled = CalendarProviderManager.isSystemCalendarEnabled();
                    if (calendarEnabled) {
                        if (hasCalendarPermission()) {
                            scheduleTimer();
                        } else {
                            if (!hasRequestedCalendarPermission) {
                                requestCalendarPermission();
                            }
                        }
                        hasRequestedCalendarPermission = true;
                    } else {
                        scheduleTimer();
                    }
                } catch (Exception e) {
                    // Any exception in this callback ends it quietly. getStackTrace only returns
                    // the trace and prints nothing.
                    e.getStackTrace();
                }
            }
        });
    }

    private void initUI() {
        titleBarCommon.setTitle(R.string.my_reminder);
        titleBarCommon.setLeftAndRightClickListeners(new CloseClickListener(this)
                , new RingtoneClickListener(this));

        reminderListView = (ListView) findViewById(R.id.listViewReminder);
        // The list is filled from the controller's current reminders at once, so rows appear
        // before the first background load finishes.
        reminderList.addAll(ReminderViewController.getInstance().getReminders());
        adapter = new ReminderAdapter(this, reminderList);
        // canToggle is true only when both calendar permissions are held; otherwise
        // onToggleDeferred asks for them first.
        adapter.setCallback(new ReminderAdapter.ReminderCalendarCallback() {
            @Override
            public boolean canToggle() {
                // Both READ_CALENDAR and WRITE_CALENDAR must be held.
                return hasCalendarPermission();
            }

            @Override
            public void onToggleDeferred(final ReminderMainModel reminder, final boolean enabled, final ReminderAdapter.ViewHolder holder) {
                // A denial or a cancelled dialog sets the reminder's open and repeat flags to the
                // opposite of the requested state, passes it to the adapter and redraws the list.
                // A grant passes the requested state to the adapter. onOk does nothing.
                requestPermissions(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderActivity_string_1), DynamicLangController.getPluginString(R.string.Seeyou_Mine_ReminderActivity_string_2), new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, true, new PermissionCallback() {

                    @Override
                    public void onDenied(String permission) {
                        reminder.open = !enabled;
                        reminder.repeat = !enabled;
                        adapter.onReminderToggled(reminder, enabled, holder);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onGranted() {
                        adapter.onReminderToggled(reminder, enabled, holder);
                    }
                }, new ConfirmDialog.ConfirmDialogListener() {

                    @Override
                    public void onCancle() {
                        reminder.open = !enabled;
                        reminder.repeat = !enabled;
                        adapter.onReminderToggled(reminder, enabled, holder);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onOk() {
                    }

                });
            }
        });
        // The list is passed only for layout params, and attachToRoot is false, so addFooterView
        // does the attaching. The footer's add button opens the custom alarm screen.
        View footerView = ViewFactory.from(getApplicationContext()).getLayoutInflater().inflate(R.layout.layout_reminder_footview_addcalarm, reminderListView, false);
        footerView.findViewById(R.id.layout_reminder_headview_btn_add).setOnClickListener(addClickListener);
        reminderListView.addFooterView(footerView);

        // The footer is added before setAdapter, which older Android versions require.
        reminderListView.setAdapter(adapter);
        // Removed again in onDestroy. Without that, the dispatcher would keep calling into a
        // destroyed activity.
        ExtendOperationDispatcher.getInstance().addListener(this);

        // The onResume that follows onCreate runs initLogic, which cancels this timer before it
        // fires.
        scheduleTimer();

        tipViewStub = (ViewStub) findViewById(R.id.remind_tip_layout);
        if (!LoginStatusUtil.isNotificationEnabled(this)) {
            showEmptyTip();
        }

        // Runs one extra load once the purchase mode is known. Its result replaces whatever the
        // first initLogic load showed.
        refreshAfterPurchaseCheck();
    }

    private void showEmptyTip() {
    }

    private boolean hasCalendarPermission() {
        return hasPermission(Manifest.permission.READ_CALENDAR) && hasPermission(Manifest.permission.WRITE_CALENDAR);
    }

    private void scrollToTargetReminder() {
        // -1 means no target.
        if (targetReminderType == -1) return;
        // For example, with a target type found at index 2, the list jumps to row 2 and the target
        // resets to -1. Later reloads then leave the scroll position alone.
        int pos = ReminderViewController.getInstance().indexOfType(targetReminderType);
        if (pos >= 0) reminderListView.setSelection(pos);
        targetReminderType = -1;
    }

    @ActivityProtocolExtra("targetReminderType")
    private int targetReminderType = -1;
    /**
     * When true, every loadReminders call enables the weight-record reminder for the current user
     * id.
     */
    @ActivityProtocolExtra("isAutoOpenRecordWeight")
    private boolean isAutoOpenRecordWeight = false;

    /**
     * 判断是否购买过，然后刷新提醒列表
     */
    private void refreshAfterPurchaseCheck() {
        // The callback's first parameter is read as an Integer mode for the controller before the
        // reload. Unlike initLogic, this reload neither scrolls nor touches the timer or the
        // calendar prompt.
        ProtocolInterpreter.getDefault().create(Mine2PregnancyToolStub.class).isBuyCourse(new Callback() {
            @Override
            public Object call(Object... params) {
                try {
                    // A missing or non-Integer parameter throws here, is ignored, and the load
                    // goes ahead with the controller's previous mode.
                    ReminderViewController.getInstance().setMode((Integer) params[0]);
                } catch (Exception e) {
                }
                TaskGroupHelper.addTask(ReminderActivity.this, new TaskGroupHelper.TaskCallback() {
                    @Override
                    public Object onExcute() {
                        return loadReminders();
                    }

                    @Override
                    public void onFinish(Object result) {
                        try {
                            if (adapter != null && result != null) {
                                reminderList.clear();
                                reminderList.addAll((List<ReminderMainModel>) result);
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.getStackTrace();
                        }
                    }
                });
                return null;
            }
        });
    }

    /**
     * Synchronized on the activity, so loads from initLogic and the purchase check run one after
     * another, never interleaving the controller load and the calendar sync.
     */
    private synchronized List<ReminderMainModel> loadReminders() {
        // The value from getLatestTimestamp is used as the user id for the controller load and for
        // the weight reminder.
        long userId = UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext());
        ReminderViewController.getInstance().loadReminders(this, userId);

        List<ReminderMainModel> models = new ArrayList<ReminderMainModel>();
        // The result is a new list, so reminderList, which the adapter reads on the UI thread,
        // changes only in onFinish.
        models.addAll(ReminderViewController.getInstance().getReminders());

        if (CalendarProviderManager.isSystemCalendarEnabled()) {
            if (hasCalendarPermission()) {
                if (!calendarSynced) {
                    // The flag is set before the events are rewritten. Clearing all events first
                    // means reminders that are no longer present leave no stale entries. Each
                    // reminder is then written according to its open flag.
                    calendarSynced = true;
                    CalendarEventController.getInstance().clearAllEvents();
                    for (ReminderMainModel reminder : models) {
                        CalendarEventHelper.getInstance().setReminderByType(reminder.open, reminder.type, reminder.reminderId);
                    }
                }
            } else {
                for (ReminderMainModel model : models) {
                    // Without calendar permission, every returned model is marked closed, so the
                    // rows show as off.
                    model.open = false;
                }
            }
        }

        if (isAutoOpenRecordWeight) {
            RecordWeightReminderManager.getInstance().enableReminder(AppContextHolder.getContext(), userId);
        }
        return models;
    }

    private View.OnClickListener addClickListener = new CustomAlarmClickListener(this);

    /**
     * Codes -20200 and -1000 run a full reload on the UI thread, and -5000 repeats the purchase
     * check and reload. Other codes are ignored.
     */
    @Override
    public void excuteExtendOperation(int studentOperationCode, Object param) {
        // 重新加载提醒列表
        if (studentOperationCode == -20200
                || studentOperationCode == -1000) {

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    initLogic();
                }
            });
        }
        if (studentOperationCode == -5000) {
            refreshAfterPurchaseCheck();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_reminder_new;
    }

    /**
     * When opened from a notification, the home screen is started first. Dispatcher code -106 is
     * sent 250 ms later on this thread's looper, and this screen then finishes. Otherwise it only
     * finishes.
     */
    public void handleFinish() {
        try {
            if (this.fromNotification) {
                Logger2.info(TAG, "SeeyouActivity handleFinish 3");
                ProtocolInterpreter.getDefault().create(HomePageProtocol.class).startTastSeeyouActivity(this);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ExtendOperationDispatcher.getInstance().dispatch(-106, "");
                    }
                }, 250);
                finish();
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each listener is a static nested class that holds the activity in an explicit field.
     */
    private static class CloseClickListener implements View.OnClickListener {
        final ReminderActivity activity;

        CloseClickListener(ReminderActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.handleFinish();
        }
    }

    private static class RingtoneClickListener implements View.OnClickListener {
        final ReminderActivity activity;

        RingtoneClickListener(ReminderActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            StatisticsManager.onEvent(activity, "wdtx-lssz");
            // The picker gets a callback wrapping this listener, and onRingtoneSelected handles
            // the chosen path.
            NotificationPickRingtoneActivity.enterActivity(activity, new RingtonePickCallback(this));
        }
    }

    private static class RingtonePickCallback implements NotificationPickRingtoneActivity.RingtoneSelectListener {
        final RingtoneClickListener clickListener;

        RingtonePickCallback(RingtoneClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onRingtoneSelected(String path) {
        }
    }

    private static class CustomAlarmClickListener implements View.OnClickListener {
        final ReminderActivity activity;

        CustomAlarmClickListener(ReminderActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            StatisticsManager.onEvent(activity, "wdtx-zdytx");
            // A null argument opens the alarm editor with no existing alarm passed in.
            CAlarmActivity.enterActivity(activity, null);
        }
    }

    @Override
    public void onBackPressed() {
        // Back follows the same path as the title bar's close button, so the notification case
        // returns to the home screen.
        handleFinish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
    }

    @Override
    protected void onDestroy() {
        // Cancelling and purging the timer here stops a pending task from calling initLogic on a
        // destroyed activity.
        super.onDestroy();
        try {
            ExtendOperationDispatcher.getInstance().removeListener(this);
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen comes back, for example after the custom alarm editor
        // closes.
        initLogic();
        if (notifyTipView != null) {
            // When notifications are enabled, the tip is hidden. Otherwise it is shown only if the
            // router says so, and its visibility stays as it was in the remaining case.
            if (LoginStatusUtil.isNotificationEnabled(this)) {
                notifyTipView.setVisibility(View.GONE);
            } else {
                boolean needShowNotification = ProtocolInterpreter.getDefault().create(MessageRouterProtocol.class).needShowNotification();
                if (needShowNotification) {
                    notifyTipView.setVisibility(View.VISIBLE);
                }
            }

        }
    }

}
