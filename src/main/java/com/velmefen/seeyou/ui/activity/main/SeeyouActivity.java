/*
 * Hosts the app's main screen and routes its lifecycle, key, intent and event-bus callbacks into a
 * lazily built SeeyouActivityController. onCreate first runs prepareOnCreate to drop saved
 * fragments, set window options and possibly install a splash screen. It then either forwards a
 * browser deep link and finishes when the activity is not the task root, or initializes and starts
 * the controller. Later lifecycle hooks reach the controller only once it reports itself
 * initialized. A language change event marks the next destroy as a restart and relaunches the
 * process, and onDestroy runs app-wide teardown only when the activity watcher tracks no
 * activities.
 */
package com.velmefen.seeyou.ui.activity.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.core.splashscreen.SplashScreen;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.controller.AppHelper;
import com.velmefen.seeyou.controller.LocalReminderController;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.velmefen.seeyou.ui.activity.main.seeyou.SeeyouActivityController;
import com.velmefen.seeyou.ui.activity.main.seeyou.SeeyouSwitchPageManager;
import com.velmefen.seeyou.ui.activity.period.manager.InviteActivityHelper;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderViewController;
import com.velmefen.seeyou.ui.activity.version.VersionController;
import com.velmefen.seeyou.ui.application.ApplicationController;
import com.velmefen.seeyou.ui.application.opt.OptimizationStartManager;
import com.velmefen.seeyou.ui.application.usopp.StartupTimer;
import com.velmefen.seeyou.util_seeyou.MateGuideHelper;
import com.quavolix.calendar.util.format.DateFormatUtil;
import com.quavolix.crsdk.CRSDK;
import com.quavolix.crsdk.intl.manager.InsertAggregateManager;
import com.quavolix.intl.IntlManager;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.framework.meetyouwatcher.WatcherManager;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.statistics.GaConstant;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.util.TraceLog;
import com.oblatia.mate.manager.MateManager;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import app.home.flow.HomeFlow;
import language.LanguageHelper;
import app.locale.LocaleHolder;
import app.state.IntValueHolder;
import tab.TabChangedEvent;
import mate.MateSelectChangeEvent;
import matemode.MateTerminatedModeChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SeeyouActivity extends VelmefenActivity implements ExtendOperationListener {

    protected static final String TAG = "SeeyouActivity";

    private SeeyouActivityController controller;


    private static final int CODE_ONE = 1;

    /**
     * 是否拦截返回键事件
     */
    private boolean backInterceptFlag;
    /**
     * 浏览器唤醒 app 跳转的data
     */
    private Uri browserJumpUri;
    /**
     * 是否是应用widget跳转的唤醒
     */
    private boolean browserJumpFromAppWidget;


    /**
     * Static handle to the live instance, set in prepareOnCreate and onNewIntent and cleared in
     * onDestroy; excuteExtendOperation and the mate event handler pass it on.
     */
    public static Activity mActivity;
    /**
     * Stays null unless the API level is 31 or higher and the device model is not the one excluded
     * in prepareOnCreate.
     */
    private SplashScreen splashScreen = null;

    /**
     * Latches to true on the first focus gain; nothing shown resets it.
     */
    private boolean hasWindowFocus = false;

    /**
     * 恢复back拦截标记位
     */
    private void resetBackInterceptFlag() {
        //backInterceptFlag =  true,说明当前有拦截，则恢复
        if (!backInterceptFlag) {
            return;
        }
        backInterceptFlag = false;
    }

    private void scheduleDelayedPreload() {
        try {
            // The pending-switch flag is true only when prepareOnCreate saw a non-null saved
            // state, so a recreated activity switches to the period page one second after
            // creation.
            if (SeeyouSwitchPageManager.getInstance().getPendingSwitch()) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SeeyouSwitchPageManager.getInstance().switchToPeriodPage();
                    }
                }, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initEventBus(){
        try {
            // The isRegistered check avoids the exception EventBus raises on double registration.
            // This runs on a TaskManager task, so subscriptions can start after onCreate has
            // returned.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Cost
    private void prepareOnCreate(Bundle savedInstanceState) {
        // Nulling the support-library fragment key stops old fragments from being restored; this
        // has to happen before super.onCreate, which is why onCreate calls this method first.
        if (savedInstanceState != null) {
            savedInstanceState.putParcelable("android:support:fragments", null);
        }
        
        SeeyouSwitchPageManager.getInstance().setPendingSwitch(null != savedInstanceState);

        mActivity = this;
        //是否使用自定义的Activity动画
        bUseCustomAnimation = true;
        //是否禁用Android 15 edge to edge 显示
        disableAndroid15EdgeToEdge = true;
        setCustomLayout(true);
        //true,标示当前不支持自动填充功能
        setDisableAutoFill(false);
        //true,标示不对状态栏进行处理，app各自控制
        mNoSetStatusColor = true;
        isHandleSwipe = false;

        // Registration here is paired with removeListener in onDestroy, so excuteExtendOperation
        // receives dispatches only while this instance is alive.
        ExtendOperationDispatcher.getInstance().addListener(this);

        TaskManager.getInstance().submitRunnable("frame-opt", new Runnable() {
            @Override
            public void run() {
                initEventBus();
            }
        });

        try {
            if (Build.VERSION.SDK_INT >= 31 && !"ANG-AN00".equals(DeviceUtils2.getDeviceModel())) {
                splashScreen = SplashScreen.Companion.installSplashScreen(this);
                // The condition is polled while the splash is up, so it stays on screen for as
                // long as OptimizationStartManager reports its fake view visible.
                splashScreen.setKeepOnScreenCondition(new SplashScreen.KeepOnScreenCondition() {
                    @Override 
                    public boolean shouldKeepOnScreen() {
                        return OptimizationStartManager.getInstance().getFakeViewVisible();
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        Logger2.info(TAG, "Seeyou 流程：prepareOnCreate ");
    }

    private void restartApp(final Activity activity) {
        // The Handler is bound to the calling thread's looper. Because the event handler that
        // calls this runs on the main thread, the restart fires 500 ms later on the main thread.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, SeeyouActivity.class);
                // CLEAR_TASK with NEW_TASK starts a fresh task holding only a new SeeyouActivity.
                // The process is then killed, so the Application is rebuilt as well.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                //结束进程，之前的Application也结束掉
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        };
        handler.postDelayed(runnable, 500);
    }

    @Override protected void attachBaseContext(Context newBase) {
        long currentTime = System.currentTimeMillis();
        TraceLog.log(TAG, "attachBaseContext start1");
        // Wrapping the base context with the current language makes every resource lookup in this
        // activity use that locale; it must happen before the activity reads any resources.
        super.attachBaseContext(LanguageHelper.wrapContext(newBase, IntlManager.Companion.getInstance().getCurrentLanguage()));
        long startInitTime = System.currentTimeMillis();
        CRSDK.setFirstActivity(this);
        Logger2.error("SeeyouActivity", "广告初始化耗时：" + (System.currentTimeMillis() - startInitTime) + " ms");
        TraceLog.log(TAG, "===>attachBaseContext end 耗时:" + (System.currentTimeMillis() - currentTime));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only back-key down events are handled here, and super is skipped for them. An intercept
        // view gets the first chance to consume the event; otherwise the controller's intercept
        // state is recorded and checkBackPress runs, and false is returned.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (null != mInterceptView && mInterceptView.onKeyDown(event.getKeyCode(), event)) {
                return true;
            }
            backInterceptFlag = getController().isInterceptBack();
            getController().checkBackPress();
            return false;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    @Cost
    public void excuteExtendOperation(int what, Object obj) {
        try {
            switch (what) {
                // Two codes share one action: leave the period page via switchPageWith when it is
                // showing, and do nothing otherwise.
                case -12440:
                case -5000:
                    if (SeeyouSwitchPageManager.getInstance().isOnPeriodPage()) {
                        SeeyouSwitchPageManager.getInstance().switchPageWith(false, 0, false);
                    }
                    break;
                case -1239:
                    // The profile sync runs only when obj is a Boolean true; reminders are closed
                    // either way.
                    if (obj instanceof Boolean && (boolean) (obj)) {
                        ApplicationController.getInstance().syncUserProfile();
                    }
                    ReminderViewController.getInstance().closeAllReminders(mActivity);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public void finish() {
        super.finish();
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
    }

    public SeeyouActivityController getController() {
        // The controller is created on first use. Every lifecycle hook goes through this getter,
        // so even one that fires before init gets an instance, just an uninitialized one.
        if (controller == null) {
            controller = new SeeyouActivityController(this);
        }
        return controller;
    }

    @Override public String getCurrentVisibleFragmentName() {
        return super.getCurrentVisibleFragmentName();
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getController().handleConfigurationChanged();
    }

    /**
     * 冷启动流程
     */
    @SuppressLint("NewThreadError") @Override
    @Cost
    protected void onCreate(Bundle savedInstanceState) {
        long currentTime = System.currentTimeMillis();
        TraceLog.log(TAG, "onCreate start1");
        // prepareOnCreate must run before super.onCreate so that saved fragments are dropped and
        // the splash screen is installed first.
        prepareOnCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        TraceLog.log(TAG, "===>onCreate start2");
        setContentView(R.layout.layout_seeyou_fragment_opt);
        TraceLog.log(TAG, "===>onCreate start3");
        Logger2.info(TAG, "==>onCreate" + hashCode());
        scheduleDelayedPreload();

        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
        // 首先设置null
        browserJumpUri = null;
        browserJumpFromAppWidget = false;
        InviteActivityHelper.INSTANCE.openInviteLink(getIntent());
        getController().handleAppWidgetIntent(getIntent());
        // When this activity is not the task root, the app is already running underneath. The deep
        // link is replayed through the controller 50 ms later, this instance finishes, and init
        // and start are never called for it.
        if (!isTaskRoot()) {
            // 处理 浏览器跳转到app内的情况
            browserJumpUri = getIntent().getData();
            browserJumpFromAppWidget = false;
            //SeeyouActivity不是根节点，且没有数据intent时，直接finish
            if (browserJumpUri != null) {
                // 延迟执行跳转方案
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        getController().processUri(browserJumpUri, browserJumpFromAppWidget);
                        Logger2.error("SeeyouActivity", "handleBrowserJumpUri 执行跳转：" + browserJumpUri.toString());
                    }
                }, 50);
                finish();
                Logger2.error("SeeyouActivity", "SeeyouActivity不是根节点，直接finish，等待跳转");
            } else {
                Logger2.error("SeeyouActivity", "SeeyouActivity不是根节点，直接finish");
                finish();
            }
            return;
        }
        try {
            TraceLog.log(TAG, "===>onCreate start4");
            // init runs before start. An exception in either is logged, and HomeFlow.attach still
            // runs.
            getController().init();
            TraceLog.log(TAG, "===>onCreate start5");
            getController().start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        HomeFlow.attach(this);
        TraceLog.log(TAG, "onCreate end 耗时:" + (System.currentTimeMillis() - currentTime));
    }

    /**
     * Defaults to true; onLangChangeEvent clears it so that the destroy during a language restart
     * skips exitApp, after which onDestroy sets it back to true.
     */
    private boolean checkRestartOnDestroy = true;

    @Override
    @Cost
    protected void onDestroy() {
        try {
            super.onDestroy();
            // A forwarding instance returns here, before every step below, including event-bus
            // unregistration, listener removal and controller destruction.
            if (browserJumpUri != null) {
                return;
            }
            Logger2.info(TAG, "==>onDestroy" + hashCode());
            // App-level exit handling runs only when no tracked activities remain. A pending
            // language restart skips exitApp once and re-arms the flag.
            if (WatcherManager.getInstance().getActivityWatcher().getActivities().size() == 0) {
                if (checkRestartOnDestroy) {
                    ApplicationController.getInstance().exitApp(this, false);
                } else {
                    checkRestartOnDestroy = true;
                }

                VersionController.getInstance().release();// 释放数据
                // stop calendar
                try {
                    // The calendar stub is cleared, saved and has its auto-sync stopped in that
                    // order; its own try block keeps a failure from skipping the reminder stop.
                    ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).clear();
                    ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).save(getApplicationContext());
                    ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).stopAutoSync();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                LocalReminderController.getInstance().stop();
            }
            try {
                // Unregistration is wrapped on its own so that a failure here still lets the
                // listener be removed and the controller destroyed.
                EventBus.getDefault().unregister(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ExtendOperationDispatcher.getInstance().removeListener(this);
            if (controller != null)
                controller.destroy();
            mActivity = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLangChangeEvent(LocaleHolder holder) {
        // The flag is cleared and the date format caches emptied before the restart is posted, so
        // the relaunched screens format dates in the new locale.
        checkRestartOnDestroy = false;
        DateFormatUtil.clearCaches();
        restartApp(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMateSelectChangeEvent(MateSelectChangeEvent event) {
        MateGuideHelper.INSTANCE.dismissGuideIfNeeded();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMateTerminatedModeChangeEvent(MateTerminatedModeChangeEvent event) {
        if (event != null) {
            // Any non-null mode change triggers handleJoin against the static activity reference.
            MateManager.getInstance().handleJoin(mActivity, null);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChangeEvent(IntValueHolder holder) {
        // The holder from the network change event is handed to AppHelper together with the
        // application context.
        AppHelper.getInstance().updateNewsSwitch(holder, getApplicationContext());
    }

    @Override
    @Cost
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        InviteActivityHelper.INSTANCE.openInviteLink(intent);
        // Launch sources 1 and 3 are treated as push launches.
        boolean isFromPush = GaConstant.getLaunchSource() == 1 || GaConstant.getLaunchSource() == 3;
        boolean hasBrowserJump = getController().checkInvalidIntent(this);
        boolean isFromAppWidgetJump = getController().handleAppWidgetIntent(intent);
        Logger2.info(TAG, "==>onNewIntent:" + hashCode() + " isFromPush:" + isFromPush + " hasBroswerJump:" + hasBrowserJump + " isFromAppWidgetJump=" + isFromAppWidgetJump);
        setIntent(intent);
        mActivity = this;
        // A plain intent arriving while the app is in the background stops here, after the intent
        // and mActivity are updated but before the controller sees it.
        if (!isFromAppWidgetJump && !hasBrowserJump && !isFromPush) {
            if (WatcherManager.getInstance().getFrontBackWatcher().isBackground()) {
                Logger2.error("SeeyouActivity", "==>当前在后台，触发了onNewIntent，直接return" + hashCode());
                return;
            }
        }
        getController().onNewIntent();
        // A Weibo intent handled by the controller ends processing, so neither SocialService nor
        // dispatchNewIntent receives it.
        if (getController().handleWeiboIntent(intent)) {
            return;
        }
        SocialService.getInstance().onNewIntent(intent);
        getController().dispatchNewIntent(intent);
    }

    @Override protected void onPause() {
        super.onPause();
        Logger2.info(TAG, "==>onPause" + hashCode());
        // Controller pause work runs only after init; the ad and mate-guide calls below run on
        // every pause.
        if (getController().isInitialized()) {
            Logger2.info(TAG, "handleOnPause");
            getController().onPause();
        }
        InsertAggregateManager.INSTANCE.onActivityPause(this);
        // Paired with onResume, which sets the guide as shown again and reschedules the check that
        // this line cancels.
        MateGuideHelper.INSTANCE.setGuideShown(false);
        MateGuideHelper.INSTANCE.cancel();
    }

    @Override
    @Cost
    protected void onRestart() {
        super.onRestart();
        Logger2.info(TAG, "==>onRestart" + hashCode());
        if (getController().isInitialized()) {
            getController().onStartHook();
        }
    }

    @Override
    @Cost
    protected void onResume() {
        long currentTime = System.currentTimeMillis();
        TraceLog.log(TAG, "onResume start1");
        // The Tik helper refreshes before super.onResume, and only when it exists, is enabled and
        // the current intent carries a non-blank "tikTopScheme" extra.
        if (getController().getTikHelper() != null && getController().getTikHelper().isEnabled() && StringUtils.isNotBlank(getIntent().getStringExtra("tikTopScheme"))) {
            getController().getTikHelper().refresh();
        }
        TraceLog.log(TAG, "===>onResume start2");
        super.onResume();
        TraceLog.log(TAG, "===>onResume start3");
        Logger2.info(TAG, "==>onResume" + hashCode());
        if (getController().isInitialized()) {
            getController().onResume();
        }
        InsertAggregateManager.INSTANCE.onActivityResume(this);
        TraceLog.log(TAG, "onResume end 耗时:" + (System.currentTimeMillis() - currentTime));
        StartupTimer.logElapsedTime("StartLogUtils");
        MateGuideHelper.INSTANCE.setGuideShown(true);
        MateGuideHelper.INSTANCE.scheduleCheck();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpadteTabChangedEvent(TabChangedEvent event) {
        // Any tab change clears a recorded back interception.
        resetBackInterceptFlag();
    }

    @Override public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger2.info("TopOnAdSdkInitManager", "SeeyouActivity onWindowFocusChanged " + hasFocus);
        long currentTime = System.currentTimeMillis();
        TraceLog.log(TAG, "onWindowFocusChanged start1");
        if (hasFocus && !hasWindowFocus) {
            hasWindowFocus = true;
        }

        Logger2.info(TAG, "==>onWindowFocusChanged" + hashCode() + " hasFocus:" + hasFocus);
        // Focus changes reach the controller only after init; before that, only the latch above is
        // updated.
        if (getController().isInitialized()) {
            getController().onWindowFocusChanged(hasFocus);
        }
        TraceLog.log(TAG, "onWindowFocusChanged end 耗时:" + (System.currentTimeMillis() - currentTime));
    }

}
