/*
 * Receives reminder broadcasts whose action string is the numeric reminder type and turns enabled
 * reminders into a visible alert. handleReceive drops system broadcasts, then runs an async check
 * through TaskGroupHelper that applies per-type conditions and asks ReminderController whether the
 * reminder id is enabled; only a TRUE result reaches showNotification. showNotification drops
 * repeats within about two seconds, records a ReminderModel, builds the tap target with
 * buildTargetIntent, and shows either an in-app float view or a status bar notification depending
 * on UI visibility, then resets the per-type reminder schedules. recentNotificationIds is the
 * state shared between these steps.
 */
package com.velmefen.seeyou.receiver;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.messagein.NotificationTranslucentActivity;
import com.velmefen.seeyou.ui.activity.main.SeeyouActivity;
import com.velmefen.seeyou.ui.activity.reminder.ReminderNotifycationActivity;
import com.velmefen.seeyou.ui.activity.reminder.ReminderNotifycationController;
import com.velmefen.seeyou.ui.activity.reminder.sybero_reminder.SyberoReminderController;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderController;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderServiceController;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderViewController;
import com.velmefen.seeyou.ui.activity.reminder.customization_reminder.CustomReminderController;
import com.velmefen.seeyou.ui.activity.reminder.peroidstart_reminder.PeriodStartReminderController;
import com.velmefen.seeyou.ui.activity.reminder.suggest.SuggestManager;
import com.velmefen.seeyou.ui.activity.reminder.suggest.SuggestReminderController;
import com.velmefen.seeyou.ui.activity.reminder.weishengjing_reminder.WsjReminderController;
import com.velmefen.seeyou.ui.activity.reminder.yesuan_reminder.YesuanReminderController;
import com.velmefen.seeyou.ui.activity.set.password.PasswordActivity;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.application.ApplicationController;
import com.velmefen.seeyou.ui.application.GlobalJumpManager;
import com.velmefen.seeyou.ui.application.GlobalJumpModel;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.quavolix.calendar.activity.weight.pregnancyweight.PregnancyWeightController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.util.CalendarHelper;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.notifycation.NotificationController;
import com.oblatia.framework.notifycation.NotificationConfig;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.model.FloatView2Model;
import com.oblatia.framework.ui.views.FloatView2Util;
import com.oblatia.framework.watcher.BehaviorActivityWatcher;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.tools.dratevioWeight.PregnancyWeightAnalysisActivity;

import app.AppContextHolder;
import reminder.ReminderModel;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

/**
 * 小提醒接收器
 */
public class QuavolixReminderReceiver extends BroadcastReceiver {
    private final static String TAG = "QuavolixReminderReceiver";
    /**
     * Resolved once, when the class is initialized, so it keeps the string from that moment even
     * if the language changes later.
     */
    public final static String reminderTitle = DynamicLangController.getPluginString(R.string.app_QuavolixReminderReceiver_string_1);
    /**
     * Context given at construction; the lookups and intents here use it rather than the context
     * passed to onReceive.
     */
    private Context context;
    private boolean enabled;
    /**
     * 保存最近产生的通知消息id，用于检查是否重复通知
     */
    private ArrayList<Integer> recentNotificationIds = new ArrayList<Integer>();


    /**
     * The receiver keeps this context for its whole life, and with no no-arg constructor it can
     * only be registered from code.
     */
    public QuavolixReminderReceiver(Context context) {
        super();
        this.context = context;
    }

    /**
     * Runs only after the async enabled check returned TRUE. type is the reminder type from the
     * action, action is the message text, id is the reminder id and timeline is the latest sync
     * timestamp, which is passed on to the per-type reset calls.
     */
    private void showNotification(int type, Intent intent, String action, long id, long timeline) {
        try {
            /***由类型生成通知id***/
            int notifyId = type == 17 ? String.valueOf(type).hashCode() : String.valueOf(type).hashCode();
            String strTitle = intent.getStringExtra("title");
            Logger2.warn(TAG, "====== 小提醒收到的title = " + strTitle);
            // The body defaults to the text handed in from handleReceive, which is the mContext
            // extra or a default string.
            String content = action;
            if (StringUtils.isNull(strTitle)) {
                strTitle = DynamicLangController.getPluginString(R.string.app_QuavolixReminderReceiver_string_4);
            }
            /***类型24的内容取当天的建议***/
            if (type == 24) {
                content = SuggestManager.getInstance().getTodaySuggestion(context).content;
            }
            /***如果当前通知消息id包含在 最近通知集合中，并且通知类型不是17，则不再通知***/
            if (containsRecentId(notifyId) && type != 17) {
                return;
            }

            /***添加新的通知消息id到缓存，然后----》延时2秒*在回调inner class中清空缓存：目的是去除短时间内的相同消息***/
            recentNotificationIds.add(notifyId);
            // new Handler() binds to the calling thread's Looper. The clear removes every id, so
            // with id A added at 0 s and B at 1.5 s, A's timer clears both at 2 s and B is blocked
            // for only 0.5 s.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    recentNotificationIds.clear();
                }
            }, 2000);

            ReminderModel mReminderModel = new ReminderModel();
            mReminderModel.id = id;
            // updateTime holds the notification id here, not a time; applyType runs only after
            // type has been assigned.
            mReminderModel.updateTime = notifyId;
            mReminderModel.type = type;
            mReminderModel.applyType(type);
            mReminderModel.content = content;
            mReminderModel.calendar = Calendar.getInstance();
            // Registered before buildTargetIntent, which may call moveToTop on this same model.
            ReminderNotifycationController.getInstance().add(mReminderModel);

            /***构建通知跳转页面***/
            Intent it = buildTargetIntent(mReminderModel);
            // 判断程序当前状态
            boolean isAppRunning = BehaviorActivityWatcher.isUIVisble();
            // When the UI is visible, an in-app float view is shown for 5000 ms; otherwise a
            // status bar notification is posted.
            if (isAppRunning) {
                if (StringUtils.isNull(strTitle)) {
                    strTitle = DynamicLangController.getPluginString(R.string.app_QuavolixReminderReceiver_string_4);
                }
                // NEW_TASK is added for the float view path only; buildTargetIntent sets it on
                // some targets but not on the password, jump-manager or reminder-list intents.
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                FloatView2Model floatView2Model = new FloatView2Model();
                floatView2Model.setTitle(strTitle);
                floatView2Model.setContent(content);
                floatView2Model.setObject(mReminderModel);
                floatView2Model.setIntent(it);
                // After its bookkeeping the interceptor returns true on every click; what that
                // value means is decided by FloatView2Util.
                FloatView2Util.getInstance().showOnCurrentActivity(floatView2Model, 5000, new FloatView2Util.ClickInterceptor() {
                    @Override
                    public boolean intercept(FloatView2Model model) {
                        if (model.getObject() instanceof ReminderModel) {
                            ReminderModel mReminderModel = (ReminderModel) model.getObject();

                            if (mReminderModel.type == 26) {
                                CalendarController2.getInstance().markRefreshPending();
                            }
                            // For any target other than the reminder list activity, the first
                            // pending reminder with equal content is removed, and later duplicates
                            // stay in the list.
                            if (model.getIntent() != null && !model.getIntent().getComponent().getClassName().equals("com.velmefen.seeyou.ui.activity.reminder.ReminderNotifycationActivity")) {
                                if (ReminderNotifycationController.pendingList.size() > 0) {
                                    // 只移除第一条内容相同的待处理提醒
                                    for (Iterator<ReminderModel> it = ReminderNotifycationController.pendingList.iterator(); it.hasNext(); ) {
                                        ReminderModel _model = it.next();
                                        if (mReminderModel.content.equals(_model.content)) {
                                            it.remove();
                                            break;
                                        }
                                    }

                                }
                            }
                        }
                        return true;
                    }
                });
            } else {
                Logger2.warn(TAG, "==== 在后台的时候用通知栏提醒 ====");
                // The application context is used only for the statistics event; the PendingIntent
                // is built with this.context.
                showStatusBarNotification(AppContextHolder.getContext(), it, strTitle, content, notifyId, type);
            }

            // Follow-up by type after the alert is shown: types 11, 12, 10 and 23 reschedule from
            // timeline, 17 closes the custom reminder by id, and 21 has no break, so it also runs
            // the type 24 check.
            switch (type) {
                case 11:
                    WsjReminderController.getInstance().onReminderReset(context, timeline);
                    break;
                case 12:
                    SyberoReminderController.getInstance().resetReminders(context, timeline);
                    break;
                case 10:
                case 23:
                    PeriodStartReminderController.getInstance().reset(context, timeline);
                    break;
                case 17:
                    CustomReminderController.getInstance().closeReminder(context, id);
                    break;
                case 21:
                    YesuanReminderController.getInstance().closeReminderAfterPregnancy(context);
                    // 继续执行类型24的处理
                case 24:
                    // Reached for types 21 and 24; once pregnancy days reach 280, the suggestion
                    // reminder is cancelled, so 279 keeps it and 280 cancels it.
                    if (CalendarController2.getInstance().getCurrentPregnancyManager().getPregnancyDays() >= 280) {
                        SuggestReminderController.getInstance().cancelReminder(context, null);
                    }
                    break;
                default:
                    break;

            }

            //发送事件通知
            ExtendOperationDispatcher.getInstance().dispatch(-1000, "");

        } catch (Exception e) {
            // Any exception above is printed and swallowed, so the remaining steps, such as the
            // type switch, are skipped without notice.
            e.printStackTrace();
        }
    }

    /**
     * 构建通知跳转页面
     */
    private Intent buildTargetIntent(ReminderModel model) {
        Intent it = null;
        // Branches are tried in order and the first match wins. The first applies to every type
        // when hasPassword() is false and the app is in the background, so a type 28 reminder then
        // opens PasswordActivity instead of the weight screen.
        if (!DataSaverPrefs.getInstance(context.getApplicationContext()).hasPassword() && ApplicationController.getInstance().isAppInBackground(context)) {
            Logger2.info(TAG, "有密码");
            ReminderNotifycationController.getInstance().moveToTop(model);
            it = new Intent(context, PasswordActivity.class);
            it.putExtra("notifycation_content", model.content);
            Logger2.info(TAG, "传值内容：" + model.content);
        } else if ((model.type == 23 || model.type == 10)) {
            GlobalJumpModel mGlobalJumpModel = new GlobalJumpModel();
            // Types 10 and 23 get their intent from the global jump manager, using jump type 8.
            mGlobalJumpModel.type = 8;
            it = GlobalJumpManager.getInstance().getJumpIntent(context, mGlobalJumpModel, null);
        } else if (model.type == 24 && SuggestManager.getInstance().getJumpType(context) == 1) {
            it = new Intent(context, SeeyouActivity.class);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            it.putExtra("bJumpHome", true);
        } else if (model.type == 28) {
            // Type 28 opens the weight analysis screen with the picker shown when pregnant, and
            // otherwise the main activity with bJumpCalendar set.
            if (PregnancyWeightController.getInstance().isPregnant()) {
                it = new Intent(context, PregnancyWeightAnalysisActivity.class);
                it.putExtra("AUTO_SHOW_WEIGHT_PICKER", true);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                it = new Intent(context, SeeyouActivity.class);
                it.putExtra("bJumpCalendar", true);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        } else if (model.type == 26) {
            it = new Intent(context, SeeyouActivity.class);
            it.putExtra("bJumpCalendar", true);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            // 跳转到小提醒首页
            ReminderNotifycationController.getInstance().moveToTop(model);
            // Default target: the model is moved to the top and the reminder list activity is
            // opened, with fromNotify and the content as extras.
            it = ReminderNotifycationActivity.enterActivity(context);
            it.putExtra("fromNotify", true);
            it.putExtra("notifycation_content", model.content);
            Logger2.info(TAG, "传值内容：" + model.content);
        }
        return it;
    }

    /**
     * Scans the watched activity references and returns the first live SeeyouActivity, or null if
     * none is found; a cleared reference yields null and fails the instanceof test.
     */
    private SeeyouActivity findSeeyouActivity() {
        for (SoftReference<Activity> ref : WatcherManager2.getInstance().getActivityWatcher().getActivityRefs()) {
            if (ref.get() instanceof SeeyouActivity) {
                return (SeeyouActivity) ref.get();
            }
        }
        return null;
    }

    @Cost
    private synchronized void handleReceive(Context context, Intent intent) {
        try {
            Logger2.warn(TAG, "==== 进入了小提醒消息接收 ====");
            String action = intent.getAction();
            Logger2.info(TAG, "-----》接收器接收到消息onReceive：" + intent.getAction() + DynamicLangController.getPluginString(R.string.app_QuavolixReminderReceiver_string_2) + Calendar.getInstance().getTime().toLocaleString() + "--->strAction:" + action);
            /***系统广播处理***/
            if (action.equals(Intent.ACTION_TIME_TICK) || action.equals(Intent.ACTION_SCREEN_ON) || action.equals(Intent.ACTION_SCREEN_OFF) || action.equals(Intent.ACTION_USER_PRESENT) || WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                if (ReminderServiceController.getInstance().isServiceRunning(this.context)) {
                    Logger2.info(TAG, "-----> 判断ReminderService已经在运行");
                } else {
                    Logger2.info(TAG, "-----> 判断ReminderService不在运行，重新启动服务");
                }
                return; // 如果是系统广播则不再向下执行
            } else {
                // Action "18" also cancels the notification whose id comes in the notifyId extra,
                // then carries on like any other reminder type.
                if (action.equals(String.valueOf(18))) {
                    int notifyId = intent.getIntExtra("notifyId", 0);
                    // A missing notifyId extra defaults to 0 and is skipped.
                    if (notifyId > 0) { // 防护
                        NotificationController.getInstance().cancelNotification(notifyId);
                    }

                }
            }

            String mContext = intent.getStringExtra("mContext");
            if (mContext == null) {
                // 传过来的消息为空时使用默认文案
                mContext = DynamicLangController.getPluginString(R.string.app_QuavolixReminderReceiver_string_3);
            }
            // action 即提醒类型
            final int type = Integer.valueOf(intent.getAction());
            // id defaults to -1 when the extra is absent, and that value still goes to the enabled
            // check.
            final long id = intent.getLongExtra("id", -1);
            final String action1 = mContext;
            // 异步判断提醒是否开启，开启后再显示
            TaskGroupHelper.submit(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    // Gates by type; for example, type 25 proceeds only when today's status code
                    // is 1 or 3. Types without a branch go straight to the enabled check.
                    if (type == 24) {
                        if (CalendarController2.getInstance().getCycleManager().isModeOne() && CalendarController2.getInstance().getCurrentPregnancyManager().getPregnancyDays() == 0) {
                            return null;
                        }
                    } else if (type == 21) {
                        if (!CalendarController2.getInstance().getCycleManager().isModeTwo() && !CalendarController2.getInstance().getCycleManager().isModeOne()) {
                            return null;
                        }

                    } else if (type == 25) {
                        if (CalendarController2.getInstance().getStatusCode(Calendar.getInstance()) != 1 && CalendarController2.getInstance().getStatusCode(Calendar.getInstance()) != 3) {
                            return null;
                        }
                    } else if (type == 27) {
                        if (!CalendarController2.getInstance().getCycleManager().isModeOne()) {
                            return null;
                        }
                    } else if (type == 28) {
                        if (!PregnancyWeightController.getInstance().isPregnant()) {
                            return null;
                        }
                    } else if (type == 29) {
                        if (!ReminderViewController.getInstance().isSpecialMode()) {
                            return null;
                        }
                    }

                    // The enabled check needs the user's latest sync timestamp; onFinish looks it
                    // up again to pass to the reset calls.
                    long last_sync_time = UserController.getInstance().getLatestTimestamp(QuavolixReminderReceiver.this.context);
                    return ReminderController.getInstance().isReminderEnabled(QuavolixReminderReceiver.this.context, id, last_sync_time);
                }

                @Override
                public void onFinish(Object object2) {
                    if (object2 == null) { // 为了防止不必要的消息处理
                        return;
                    }

                    // Any non-Boolean result counts as disabled.
                    boolean isEnabled = false;
                    if (object2 instanceof Boolean) {
                        isEnabled = (Boolean) object2;
                    }

                    if (isEnabled) {
                        // 如果小提醒开启，则显示消息通知
                        Logger2.info(TAG, id + "已开启，显示通知");
                        long last_sync_time = UserController.getInstance().getLatestTimestamp(QuavolixReminderReceiver.this.context);
                        // intent and action1 are captured finals, so showNotification reads the
                        // title extra from the original broadcast.
                        showNotification(type, intent, action1, id, last_sync_time);
                    } else {
                        Logger2.info(TAG, id + "未开启，不显示通知");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断最近是否存在id为notifyid的通知
     *
     * @param id
     * @return
     */
    private boolean containsRecentId(int id) {
        // Linear scan that unboxes each element; any exception during the scan is printed and
        // reported as not found.
        try {
            for (int i = 0; i < recentNotificationIds.size(); i++) {
                int temp = recentNotificationIds.get(i);
                if (temp == id) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private boolean isReminderEnabled() {
        ConfigManager cm = ConfigManager.getInstance(AppContextHolder.getContext());
        // A missing config counts as enabled; otherwise the stored reminder switch decides.
        return !cm.hasConfig() || cm.isReminderOpen();
    }


    private void showStatusBarNotification(Context mContext, Intent it, String strTitle, String content, int notifyId, int type) {
        // The cast keeps the low 32 bits of the current millisecond time, so calls made at
        // different milliseconds get different request codes and separate PendingIntents.
        int requestCode = (int) System.currentTimeMillis();
        int flags;
        int targetVersion = Build.VERSION.SDK_INT;
        if (targetVersion >= 31) {
            // 安卓12及以上，需要使用 FLAG_MUTABLE 或 FLAG_IMMUTABLE
            flags = PendingIntent.FLAG_IMMUTABLE;
        } else {
            flags = 0;
        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, it, flags);
        Logger2.debug(TAG, "title:" + strTitle + "==>content:" + content);
        // The target also goes to NotificationTranslucentActivity, which builds an activity intent
        // for this type; the config receives both the broadcast PendingIntent and that intent.
        Intent mActivityIntent = NotificationTranslucentActivity.getIntentForReminder(it, type);
        NotificationController.getInstance().showNotification(NotificationConfig.builder()
                .setTitle(strTitle)
                .setContent(content)
                .setNotificationId(notifyId)
                .setPendingIntent(pendingIntent)
                .setIntent(mActivityIntent)
                .build());
        // A clock_show event carrying the type is recorded after each status bar notification.
        StatisticsManager.onEvent(mContext, "clock_show", type + "");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // onReceive returns once the async check is submitted, before its result is known.
        handleReceive(context, intent);
    }


}
