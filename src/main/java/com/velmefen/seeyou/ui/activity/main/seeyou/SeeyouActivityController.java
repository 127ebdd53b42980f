/*
 * Coordinates the home activity's startup, tabs and lifecycle callbacks. start() runs the start
 * flow, and the resulting start type decides whether the user enters home or stays on a privacy or
 * guide page. init() builds the bottom bar, middle page, title bar, jump and widget helpers once,
 * and queues deferred home tasks. The first window focus after init waits for the open-screen ad,
 * or a 7 s fallback, before doing the single launch jump and, 1.5 s later, the single home
 * initialization that executes the queued HomeTaskDispatcher tasks. Boolean flags keep each of
 * these steps to one run, and most entry points catch and print exceptions instead of propagating
 * them.
 */
package com.velmefen.seeyou.ui.activity.main.seeyou;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import app.AppContextHolder;
import app.state.IntValueHolder;
import common.callback.Callback2;
import com.velmefen.seeyou.R;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.controller.AppHelper;
import com.velmefen.seeyou.controller.PeriodHomeStatisticsController;
import com.velmefen.seeyou.manager.mother.MotherConfigManager;
import com.velmefen.seeyou.privacypolicy.UserPrivacyPolicyController;
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.IntlSubscribeHelper;
import com.velmefen.seeyou.ui.activity.reminder.suggest.SuggestReminderController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.application.ApplicationController;
import com.velmefen.seeyou.ui.application.controller.DoorController;
import com.velmefen.seeyou.ui.application.opt.OpenScreenAdManager;
import com.velmefen.seeyou.ui.application.opt.OptimizationStartManager;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.PregnancySyncController;
import com.quavolix.crsdk.intl.manager.IntlADStatics;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.intl.IntlManager;
import com.quavolix.intl.lang.IntlLanguageType;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.imp.ContextWrapperProvider;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.premium.PremiumController;
import com.oblatia.premium.PremiumModel;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.taskold.ThreadPoolManager;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.appwidget.common.AppWidgetLifecycleHelper;
import com.oblatia.appwidget.util.WidgetBiReporter;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.yunyu.tools.fetal_movement.taidong.TaiDongHelper;
import app.account.mate.AccountMateManager;
import language.LanguageHelper;

import java.util.HashMap;

/**
 * Seeyou 风格的 Home Activity 总控制器。
 * <p>
 * 负责协调 SeeyouStartManager、SeeyouBottomUIManager、SeeyouMidManager 等子组件，
 * 处理启动流程、底部 Tab 与页面切换。
 */
public class SeeyouActivityController {

    private static final String TAG = "SeeyouActivityController";

    /**
     * The activity every sub-manager is built with. It is also the source of the application
     * context used for network, toast and visibility calls.
     */
    private FragmentActivity activity;

    /**
     * True once a start type or a new intent has let the user into home. False while the privacy
     * or guide page is shown.
     */
    private boolean homeEntered = false;
    /**
     * Guards init against running twice. destroy clears it, so a later init builds new managers.
     */
    private boolean initialized = false;

    /**
     * Makes jumpAfterAd act once. Nothing in this class clears it again.
     */
    private boolean jumpHandled = false;

    /**
     * Set by init so that the next window focus gain starts the ad wait, the jump and the home
     * initialization. It is cleared when that first gain is handled.
     */
    private boolean pendingWindowFocus = false;
    /**
     * Keeps initHome to one run, because both the ad callback and the 7 s fallback can reach
     * initHomeAfterAd.
     */
    private boolean homeInitDone = false;
    /**
     * True after a back press until the 1200 ms reset runs. A second press while it is true exits
     * the app.
     */
    private boolean backPressedOnce = false;
    /**
     * Keeps the three home tasks queued only once, although start, handleStartType and onNewIntent
     * can each call initHomeTasks.
     */
    private boolean tasksScheduled = false;

    private SeeyouStartManager startManager;
    private SeeyouJumpManager jumpManager;
    private SeeyouBottomUIManager bottomUIManager;
    private SeeyouMidManager midManager;
    private SeeyouTitleBarHelper titleBarHelper;
    private AppWidgetLifecycleHelper widgetLifecycleHelper;
    private final TikTopViewHelper tikHelper = new TikTopViewHelper();

    public SeeyouActivityController(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * 底部 Tab 点击后切换页面
     */
    private void switchTab(int targetTab) {
        SeeyouSwitchPageManager.getInstance().switchPageWith(true, targetTab, true);
    }

    /**
     * 根据启动类型进入首页，或停留在隐私/引导页面
     */
    private void handleStartType(int startType) {
        try {
            // Types 0, 2 and 4 enter home: they show the ad splash, enable page switching, persist
            // startup state and queue home tasks. Types 2 and 4 also do the launch jump. Types 1
            // (privacy) and 3 (new-user guide) keep switching disabled, and any other value
            // changes nothing.
            switch (startType) {
                case 0: {
                    OptimizationStartManager.getInstance().showAdSplash(activity);
                    homeEntered = true;
                    SeeyouSwitchPageManager.getInstance().setSwitchEnabled(true);
                    applyStartupState();
                    initHomeTasks();
                    break;
                }
                case 1: {
                    Logger2.info(TAG, "进入隐私权限页面");
                    homeEntered = false;
                    SeeyouSwitchPageManager.getInstance().setSwitchEnabled(false);
                    break;
                }
                case 2:
                case 4: {
                    OptimizationStartManager.getInstance().showAdSplash(activity);
                    homeEntered = true;
                    SeeyouSwitchPageManager.getInstance().setSwitchEnabled(true);
                    applyStartupState();
                    initHomeTasks();
                    // The jump runs immediately here. Because this sets jumpHandled, the later
                    // window-focus path will not jump a second time.
                    jumpAfterAd(false, 0);
                    break;
                }
                case 3: {
                    Logger2.info(TAG, "新用户，进入了引导页");
                    homeEntered = false;
                    SeeyouSwitchPageManager.getInstance().setSwitchEnabled(false);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean firstResume = true;

    private void markFirstResumeDone() {
        if (firstResume) {
            firstResume = false;
        }
    }

    private void onResumeHook() {
    }

    /**
     * 临时切换线程池模式，2 秒后还原
     */
    private void relaxThreadPool() {
        try {
            // A remote config switch can skip the temporary pool mode entirely.
            boolean disable = com.oblatia.framework.ui.configlist.ConfigHelper.ConfigListUtils.getBoolean(AppContextHolder.getContext(), "disableGlobalThreadOpt");
            if (disable) {
                return;
            }

            // Both pool settings are switched on together, and a main-looper post switches both
            // off again 2000 ms later.
            TaskManager.getInstance().setSinglePoolMode(true);
            ThreadPoolManager.getInstance().setEnabled(true);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    TaskManager.getInstance().setSinglePoolMode(false);
                    ThreadPoolManager.getInstance().setEnabled(false);
                }
            }, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 等开屏广告回来后延迟初始化首页
     */
    private void initHomeAfterAd() {
        // If the ad was requested but no ad event has happened yet, initialization waits for an ad
        // callback. Otherwise it is posted 1500 ms from now.
        if (OpenScreenAdManager.getInstance().isWelcomeRequested() && !OpenScreenAdManager.getInstance().isAdEventOccurred()) {
            Logger2.info(TAG, " Cost 广告已经请求但是广告还没有回来 ，设置监听器");
            OpenScreenAdManager.getInstance().addCallback(new OpenScreenAdManager.OpenScreenAdCallback() {
                @Override
                public void onCallback(CRModel crModel) {
                    // Only a shown, failed, closed or clicked ad schedules initHome; a callback in
                    // any other state does nothing. homeInitDone stops repeated callbacks from
                    // initializing twice.
                    if (OpenScreenAdManager.getInstance().isAdShown() ||
                            OpenScreenAdManager.getInstance().isAdFailed() ||
                            OpenScreenAdManager.getInstance().isAdClosed() ||
                            OpenScreenAdManager.getInstance().isAdClicked()) {
                        // new Handler() with no argument posts to the looper of the thread that
                        // runs this callback.
                        new Handler().postDelayed(new Runnable() {
                            @Cost
                            @Override
                            public void run() {
                                initHome();
                            }
                        }, 1500);
                    }
                }
            });
        } else {
            Logger2.info(TAG, " Cost 广告已经回来 ，延迟初始化");
            new Handler().postDelayed(new Runnable() {
                @Cost
                @Override
                public void run() {
                    initHome();
                }
            }, 1500);
        }
    }

    @Cost
    private void scheduleReminder() {
        // The pregnancy reminder check is submitted to the task manager's "opt" queue instead of
        // running on the calling thread.
        TaskManager.getInstance().submitRunnable("opt", new Runnable() {
            @Override
            public void run() {
                SuggestReminderController.getInstance().scheduleTodayReminderIfPregnant(AppContextHolder.getContext());
            }
        });
    }

    /**
     * 启动胎动悬浮层
     */
    private void startTaiDongFloat() {
        TaiDongHelper.Companion.getInstance().startFloatingService();
    }

    /**
     * 重置"二次返回退出"开关
     */
    private void resetBackPressed() {
        backPressedOnce = false;
    }

    /**
     * 根据网络环境同步新闻开关
     */
    private void updateNewsSwitchState() {
        // The current network type is wrapped in an IntValueHolder and passed to AppHelper
        // together with the application context.
        AppHelper.getInstance().updateNewsSwitch(new IntValueHolder(
                        NetworkUtils.getNetworkType(activity.getApplicationContext())),
                activity.getApplicationContext());
    }

    /**
     * 重置 DoorController 状态
     */
    private void resetDoorController() {
        DoorController.getInstance().reset(activity);
    }

    /**
     * 主动刷新孕期列表
     */
    private void refreshPregnancyList() {
        loadPregnancyList();
    }

    /**
     * 上报小部件点击事件
     */
    private void reportWidgetType(String type) {
        // Null widget types are not reported. Every reported type goes out with the same fixed
        // second argument.
        if (type != null) {
            WidgetBiReporter.INSTANCE.reportPublicEvent(type, "dy_zmxzjsy");
        }
    }

    /**
     * 返回键处理：第一次返回提示，第二次真正退出
     */
    private void handleBackPress(Activity activity) {
        try {
            // A press while the flag is still set reports the exit statistics and sends the app to
            // the home screen.
            if (backPressedOnce) {
                IntlADStatics.INSTANCE.stockExitReport();
                StatisticsManager.onEvent(AppContextHolder.getContext(), "appbg_double_click_back");
                ApplicationController.getInstance().exitToHome(activity);
            } else {
                String message = DynamicLangController.getPluginString(R.string.app_SeeyouActivityController_string_7);
                // For space-separated languages, a space is put between the hint text and the app
                // name.
                boolean isSpaceLanguage = IntlLanguageType.isSpaceLanguage(IntlManager.Companion.getInstance().getCurrentLanguage());
                if (isSpaceLanguage) {
                    message = message + " ";
                }

                ToastUtils2.showToastSafe(activity.getApplicationContext(),
                        message + activity.getResources().getString(R.string.app_name));
                // The flag is cleared after 1200 ms, so two presses must land inside that window
                // to exit.
                new Handler().postDelayed(this::resetBackPressed, 1200);
            }
            // The flag is set on both branches, but only the first-press branch posts a reset.
            backPressedOnce = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 只调度一次首页异步任务
     */
    private void initHomeTasks() {
        try {
            if (tasksScheduled) {
                return;
            }
            tasksScheduled = true;
            // The three tasks are only added to the dispatcher here; initHome is where its
            // executeTasks call is made. The meaning of the boolean arguments belongs to
            // HomeTaskDispatcher.
            com.oblatia.framework.ui.HomeTaskDispatcher.getInstance().addTask(false, true, true,
                    this::updateNewsSwitchState);
            com.oblatia.framework.ui.HomeTaskDispatcher.getInstance().addTask(false, true, false,
                    this::resetDoorController);
            com.oblatia.framework.ui.HomeTaskDispatcher.getInstance().addTask(false, true, true,
                    this::refreshPregnancyList);
        } catch (Exception e) {
            e.printStackTrace();
            // The failure toast is shown only when the config reports a test environment.
            boolean isDebug = ConfigManager.getInstance(AppContextHolder.getContext()).isTestEnv();
            if (isDebug) {
                ToastUtils2.showToastSafe(AppContextHolder.getContext(),
                        DynamicLangController.getPluginString(R.string.app_SeeyouActivityController_string_2));
            }
        }
    }

    /**
     * 持久化启动状态、隐私确认、OAID 缓存
     */
    private void applyStartupState() {
        try {
            // This runs on every entry into home and on each onNewIntent, so these four calls can
            // happen more than once.
            ApplicationController.getInstance().setEnabled(false);
            UserPrivacyPolicyController.getInstance().setAcceptFirstStart(true);
            ApplicationController.getInstance().saveOaid();
            ApplicationController.setFirstStart(AppContextHolder.getContext(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 首页首次初始化保证只执行一次
     */
    private void initHome() {
        if (homeInitDone) {
            return;
        }
        homeInitDone = true;
        // The thread pools are relaxed before the queued home tasks are executed, and the reminder
        // is scheduled last.
        ApplicationController.getInstance().reportUserInfo();
        relaxThreadPool();
        com.oblatia.framework.ui.HomeTaskDispatcher.getInstance().executeTasks();
        scheduleReminder();
    }

    /**
     * 拉取孕期列表
     */
    private void loadPregnancyList() {
        // Logged-out users skip the pregnancy fetch entirely.
        if (!UserController.getInstance().isLoggedIn(AppContextHolder.getContext())) {
            return;
        }
        // The task is queued under a named group with a 1500 ms delay. It refreshes the gestation
        // list first and then syncs the partner relation.
        TaskManager.getInstance().enqueueDelayedRunnable(
                "intel-get-pregnancy-list",
                "group-after-home",
                new Runnable() {
                    @Override
                    public void run() {

                        PregnancySyncController.getInstance().refreshGestationList();
                        PregnancySyncController.getInstance().syncRelation(AccountMateManager.getInstance().getRelationOrEmpty());
                    }
                },
                1500);
    }

    private SeeyouStartManager getStartManager() {
        // Creates the start manager on first use. start creates it the same way if it is still
        // null.
        if (startManager == null) {
            startManager = new SeeyouStartManager();
        }
        return startManager;
    }

    /**
     * 开屏广告结束后只执行一次启动跳转，返回本次是否执行
     */
    private boolean jumpAfterAd(boolean delayFlag, int passedDelay) {
        try {
            if (jumpHandled) {
                return false;
            }
            // The flag is set before the jump runs, so a jump that fails or does nothing is never
            // retried.
            jumpHandled = true;

            Logger2.info(TAG, " do handleWindowFoucus jump after ad");
            // With delayFlag false, or a delay of 0 or less, the jump runs at once; otherwise it
            // is posted on the main looper. Example: an ad callback reporting a delay of 300 runs
            // runJump 300 ms later.
            if (!delayFlag) {
                runJump();
            } else {
                if (passedDelay <= 0) {
                    runJump();
                } else {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runJump();
                        }
                    }, passedDelay);
                }
            }

            // Splash visibility is checked 500 ms after this call, whatever the jump timing is.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    OptimizationStartManager.getInstance().checkSplashVisibility(activity);
                }
            }, 500);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void runJump() {
        // Before init creates jumpManager the jump does nothing, yet jumpHandled is already set.
        if (jumpManager != null) {
            jumpManager.handleLaunchJumps();
        }
    }

    private void onWindowFocusHook() {
    }

    @Cost
    public void onResume() {
        try {
            Logger2.info(TAG, "handleOnResume");
            // Each resume marks the app as visible and in the foreground.
            ApplicationController.getInstance().setInMessagePage(true);
            ApplicationController.getInstance().setAppUIVisible2(true);
            ApplicationController.getInstance().setAppInBackground(
                    activity.getApplicationContext(), false);

            // The period-page check and the module reset run on the "frame-opt" task queue.
            TaskManager.getInstance().submitRunnable("frame-opt", new Runnable() {
                @Override
                public void run() {
                    if (SeeyouSwitchPageManager.getInstance().isOnPeriodPage()) {
                        PeriodHomeStatisticsController.getInstance().clearCurrentModule();
                    }
                }
            });

            if (midManager != null) {
                midManager.loadTabTitleAsync();
            }

            if (bottomUIManager != null) {
                bottomUIManager.refreshMyManager();
            }
            onResumeHook();
            markFirstResumeDone();

            // 在回来的时候检测是否可以开通VIP
            // 添加flag,防止多次执行
            if (!getStartManager().isJumpSubscribed()
                    && UserController.getInstance().isLoggedIn(AppContextHolder.getContext())
                    && AccountHelper.getInstance(AppContextHolder.getContext()).getLoginState() != 1) {
                // The flag is set before the asynchronous VIP check starts, so later resumes skip
                // the check even while it is still pending.
                getStartManager().setJumpSubscribed(true);
                PremiumController.INSTANCE.checkVipAndNotify(new Callback2<PremiumModel>() {
                    @Override
                    public void call(PremiumModel premiumModel) {
                        PremiumController premiumController = PremiumController.INSTANCE;
                        boolean isValid = premiumController.hasPremiumRight("quavolix1.5-1", "new_user");
                        int status = premiumController.getUserRightStatus("quavolix1.5-1", "new_user");
                        // The pay page opens only if the model is valid, the new_user right is
                        // held under that code, and its status is 3 or 2. The parameters carry
                        // source id 1 and the membership code string.
                        if (premiumModel.isValid()
                                && isValid
                                && (status == 3 || status == 2)) {
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("from_source_id", 1);
                            String rightCodeStr = IntlSubscribeHelper.getInstance().getRightCodeStr2();
                            params.put("membership_code", rightCodeStr);
                            Router.getInstance().openWithParams("oblatia:///subscribe/pay", params);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Cost
    public void onWindowFocusChanged(boolean hasFocus) {
        try {
            // Only the first focus gain after init does anything; focus losses and later gains are
            // ignored.
            if (pendingWindowFocus && hasFocus) {
                Logger2.info(TAG, " do handleWindowFoucus");
                pendingWindowFocus = false;
                onWindowFocusHook();
                // If the ad was requested and no ad event has come yet, the jump and home init
                // wait for the ad callback, with a 7 s fallback. Otherwise both start immediately.
                if (OpenScreenAdManager.getInstance().isWelcomeRequested() && !OpenScreenAdManager.getInstance().isAdEventOccurred()) {
                    Logger2.info(TAG, " do handleWindowFoucus wait ad back");
                    OpenScreenAdManager.getInstance().addCallback(new OpenScreenAdManager.OpenScreenAdCallback() {
                        @Override
                        public void onCallback(CRModel crModel) {
                            Logger2.info(TAG, "Cost 广告回调回来了，隐藏FakeWelcomeView");
                            int delay = 0;
                            // A null model leaves the delay at 0, which makes jumpAfterAd run the
                            // jump immediately.
                            if (crModel != null) {
                                delay = crModel.getBsDelayTime();
                            }
                            jumpAfterAd(true, delay);
                            initHomeAfterAd();
                        }
                    });

                    // 兜底：7s 后广告仍未回来则直接跳转并初始化首页
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // If both the callback and this fallback reach jumpAfterAd and
                            // initHomeAfterAd, jumpHandled and homeInitDone still keep each step
                            // to one run.
                            if (!OpenScreenAdManager.getInstance().isAdEventOccurred()) {
                                Logger2.error(TAG, "广告没回来，命中超时机制，直接加载首页，防止白屏");
                                jumpAfterAd(true, 0);
                                initHomeAfterAd();
                            }
                        }
                    }, 7000);
                } else {
                    jumpAfterAd(true, 0);
                    initHomeAfterAd();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean checkInvalidIntent(Activity activity) {
        try {
            // An exception counts as a valid intent, so the method returns false.
            return getStartManager().isInvalidIntentData(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void init() {
        try {
            if (initialized) {
                return;
            }
            Logger2.info(TAG, "init");
            // initialized is set before the managers are built. If building fails partway, a
            // second init call returns early instead of retrying.
            pendingWindowFocus = true;
            initialized = true;

            bottomUIManager = new SeeyouBottomUIManager(activity);
            bottomUIManager.setHeightListener(new SeeyouBottomUIManager.OnHeightChangeListener() {
                @Override
                public void onChange(int i) {
                    // The height listener passes its index to the middle manager. It does nothing
                    // until midManager is assigned, a few steps below.
                    if (midManager != null) {
                        midManager.selectPage(i);
                    }
                }
            });
            bottomUIManager.setChildClickListener(new SeeyouBottomUIManager.OnChildClickListener() {
                @Override
                public void onChildClick(int index) {
                    switchTab(index);
                }
            });
            // The bottom bar is initialized before SeeyouMidManager is created, because the middle
            // manager takes it as a constructor argument.
            bottomUIManager.init();

            midManager = new SeeyouMidManager(activity, bottomUIManager);
            midManager.initTabs();

            titleBarHelper = new SeeyouTitleBarHelper(activity);
            titleBarHelper.resetCustomTitleBar();
            jumpManager = new SeeyouJumpManager(activity);
            widgetLifecycleHelper = new AppWidgetLifecycleHelper(activity);
            widgetLifecycleHelper.register();
            Logger2.info(TAG, "Seeyou 流程：Controller 初始化完毕 ");

            com.oblatia.framework.ui.HomeTaskDispatcher.getInstance().addTask(false, false, false,
                    com.velmefen.seeyou.util_seeyou.BbjProtocolWrapper::start);
            // 按当前语言包装 Context
            ContextWrapperProvider.getInstance().setContextWrapper(new ContextWrapperProvider.ContextWrapper2() {
                @Override
                public Context wrap(Context baseContext) {
                    // The current language is read each time a context is wrapped, so wrapping
                    // follows language changes.
                    return LanguageHelper.wrapContext(baseContext, IntlManager.Companion.getInstance().getCurrentLanguage());
                }
            });

            com.oblatia.framework.ui.HomeTaskDispatcher.getInstance().addTask(false, true, false,
                    this::startTaiDongFloat);
            Logger2.info(TAG, "init end");
        } catch (Exception e) {
            e.printStackTrace();
            boolean isDebug = ConfigManager.getInstance(AppContextHolder.getContext()).isTestEnv();
            if (isDebug) {
                ToastUtils2.showToastSafe(AppContextHolder.getContext(),
                        DynamicLangController.getPluginString(R.string.app_SeeyouActivityController_string_1) + e.getMessage());
            }
        }
    }

    public boolean isHomeEntered() {
        return homeEntered;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * A back press is held (only the exit hint shows) unless it is the second one within 1200 ms.
     */
    public boolean isInterceptBack() {
        return !backPressedOnce;
    }

    /**
     * The tab titles follow a language or configuration change.
     */
    public void handleConfigurationChanged() {
        if (midManager != null) {
            midManager.loadTabTitleAsync();
        }
    }

    public TikTopViewHelper getTikHelper() {
        return tikHelper;
    }

    @Cost
    public boolean handleAppWidgetIntent(Intent intent) {
        // Only intents that carry app_widget_type are handled. The type is reported even when it
        // is not a free widget type.
        if (intent != null && intent.hasExtra("app_widget_type")) {
            String appWidgetType = intent.getStringExtra("app_widget_type");
            reportWidgetType(appWidgetType);
            // Only free_01 and free_02 count as handled. Any other widget type is reported and the
            // method returns false.
            boolean isFree = "free_01".equals(appWidgetType) || "free_02".equals(appWidgetType);
            boolean isOutPeriodCircle = intent.getBooleanExtra("isOutPeriodCircle", false);
            int type = CalendarController2.getInstance().getCycleManager().getMode();
            if (isFree) {
                // Example: free_01 with isOutPeriodCircle true in cycle mode 2 opens the record
                // page, while the same intent in mode 1 opens home.
                if (isOutPeriodCircle && (type == 0 || type == 3 || type == 2)) {
                    Router.getInstance().open("oblatia:///record");
                } else {
                    Router.getInstance().open("oblatia:///home");
                }
            }
            return isFree;
        }
        return false;
    }

    public boolean handleWeiboIntent(Intent intent) {
        // The intent is handled only if the error-code extra is present and at least 0. A missing
        // value reads as the default -1.
        if (intent != null && intent.hasExtra("_weibo_resp_errcode")
                && intent.getIntExtra("_weibo_resp_errcode", -1) > -1) {
            SocialService.getInstance().onNewIntent(intent);
            return true;
        }
        return false;
    }

    public void onStartHook() {
    }

    public void onNewIntent() {
        try {
            Logger2.info(TAG, "onNewIntent");
            // Startup state is applied again on every new intent, but initHomeTasks still queues
            // its tasks only once.
            applyStartupState();
            initHomeTasks();
            if (homeEntered) {
                // Once home is entered, an intent the start manager does not handle falls back to
                // the launch jumps, which runs them without checking jumpHandled.
                if (!startManager.handleActivityIntent(activity)) {
                    if (jumpManager != null) {
                        jumpManager.handleLaunchJumps();
                    }
                }
            } else {
                // Before home is entered, a new intent enters home only if the start manager
                // reports no handled jump. jumpAfterAd then jumps only if no jump has happened
                // yet.
                if (!startManager.getJumpHandled()) {
                    Logger2.info(TAG, "onNewIntent not new user,can go!");
                    OptimizationStartManager.getInstance().checkSplashVisibility(activity);
                    homeEntered = true;
                    SeeyouSwitchPageManager.getInstance().setSwitchEnabled(true);
                    jumpAfterAd(false, 0);
                    return;
                }
                Logger2.error(TAG, "onNewIntent is new user,can not go!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void start() {
        try {
            Logger2.info(TAG, "start");
            // The splash is shown before the start flow decides the start type.
            OptimizationStartManager.getInstance().showSplashIfNeeded(activity);

            if (startManager == null) {
                startManager = new SeeyouStartManager();
            }
            int type = startManager.runStartFlow(activity, true);
            Logger2.info(TAG, "start type:" + type);
            handleStartType(type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void destroy() {
        if (bottomUIManager != null) {
            bottomUIManager.unregisterEvents();
        }

        if (midManager != null) {
            midManager.onDestroyTabs();
        }
        if (widgetLifecycleHelper != null) {
            widgetLifecycleHelper.unregister();
        }
        // Clearing initialized lets a later init build fresh managers. Other once-only flags, such
        // as jumpHandled, homeInitDone and tasksScheduled, stay set.
        initialized = false;
        MotherConfigManager.INSTANCE.unregister();
    }

    public SeeyouJumpManager getJumpManager() {
        return jumpManager;
    }

    public void processActivityIntent() {
        try {
            // The same remote switch turns off both intent-based and URI-based jumps.
            boolean disable = com.oblatia.framework.ui.configlist.ConfigHelper.ConfigListUtils.getBoolean(AppContextHolder.getContext(), "disable_browser_jump");
            if (disable) {
                return;
            }

            getStartManager().handleActivityIntent(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void processUri(Uri data, boolean fromBootstrap) {
        try {
            boolean disable = com.oblatia.framework.ui.configlist.ConfigHelper.ConfigListUtils.getBoolean(AppContextHolder.getContext(), "disable_browser_jump");
            if (disable) {
                return;
            }
            getStartManager().handleUriJump(data, fromBootstrap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void checkBackPress() {
        // A back press is handled only when the middle manager and its page controller both exist.
        if (midManager != null && midManager.getPageController() != null) {
            handleBackPress(activity);
        }
    }

    public boolean isPageReady() {
        if (midManager != null) {
            return midManager.isPageReady();
        }
        return false;
    }

    public void dispatchNewIntent(Intent intent) {
        if (midManager != null) {
            midManager.onNewIntent(intent);
        }
    }

    public void postTabEvent() {
        if (midManager != null) {
            midManager.postCurrentTabEvent();
        }
    }

    @Cost
    public void onPause() {
        try {
            // Extended operation -106000600 is dispatched only when the period page is showing and
            // the application controller asks for a pause notification.
            if (SeeyouSwitchPageManager.getInstance().isOnPeriodPage() && ApplicationController.getInstance().needPauseNotify(activity.getApplicationContext())) {
                ExtendOperationDispatcher.getInstance().dispatch(-106000600, "");
            }
            if (midManager != null) {
                // Any fragment transaction the middle manager still has pending is committed when
                // the activity pauses.
                midManager.commitPendingTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
