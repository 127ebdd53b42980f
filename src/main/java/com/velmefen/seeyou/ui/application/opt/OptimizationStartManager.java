/*
 * Coordinates app startup work and the splash screen shown over the main activity, through one
 * process-wide instance. scheduleStartupTasks queues four jobs on UiTaskScheduler, once per
 * instance: general startup setup, push and socket connection, calendar/CRSDK/account setup, and a
 * home card refresh. For the splash, showSplashIfNeeded makes rl_splash visible and enters
 * fullscreen. showAdSplash or checkSplashVisibility then waits for the open-screen ad manager or
 * an 8-second timeout, and handleSplashAdState hides the view and restores the system UI. The
 * splash methods share splashView, animating and savedSystemUiFlags; several boolean flags keep
 * one-time initializers from running twice. An MMKV store persists the remote "disableStartOpt"
 * payload and the last posted notification status.
 */
package com.velmefen.seeyou.ui.application.opt;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.account.controller.UserInfoController;
import com.velmefen.seeyou.account.unionlogin.UnionLoginActivity;
import com.velmefen.seeyou.account.util_seeyou.AccountHelper;
import com.velmefen.seeyou.account.util_seeyou.TokenMigrator;
import com.velmefen.seeyou.account.util_seeyou.UserConfigPrefs;
import com.velmefen.seeyou.controller.account.AccountController;
import com.velmefen.seeyou.http.controller.MainHttpController;
import com.velmefen.seeyou.messagein.MessageMoveController;
import com.velmefen.seeyou.protocol.IAccountModule;
import com.velmefen.seeyou.protocol.IMessageSeeyouFunction;
import com.velmefen.seeyou.protocol.Seeyou2ToolStub;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.velmefen.seeyou.ui.activity.guide.GuideLoginActivity;
import com.velmefen.seeyou.ui.activity.main.SeeyouActivity;
import com.velmefen.seeyou.ui.activity.main.guide.GuideADModel;
import com.velmefen.seeyou.ui.activity.main.guide.GuideManager;
import com.velmefen.seeyou.ui.activity.main.seeyou.SeeyouSwitchPageManager;
import com.velmefen.seeyou.ui.activity.main.seeyou.bottomfragment.BottomTabManager;
import com.velmefen.seeyou.ui.activity.my.binding.BindingPhoneActivity;
import com.velmefen.seeyou.ui.activity.my.mine.control.MineController;
import com.velmefen.seeyou.ui.activity.new_home.card.HomeYimaHelper;
import com.velmefen.seeyou.ui.activity.new_home.controller.FlowerStateController;
import com.velmefen.seeyou.ui.activity.new_home.controller.HomeModeController;
import com.velmefen.seeyou.ui.activity.new_home.helper.HomeTitleBarStyleHelper;
import com.velmefen.seeyou.ui.activity.set.notify_setting.NotifySettingController;
import com.velmefen.seeyou.ui.activity.user.SynchroActivity;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.user.controller.UserNameManager;
import com.velmefen.seeyou.ui.activity.user.controller.UserSyncManager;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.LogoutRunnable;
import com.velmefen.seeyou.ui.activity.version.VersionManager;
import com.velmefen.seeyou.ui.application.ApplicationController;
import com.velmefen.seeyou.ui.application.WebViewListenerImpl;
import com.velmefen.seeyou.ui.application.controller.DoorController;
import com.velmefen.seeyou.ui.application.controller.door.DoorShopConfig;
import com.velmefen.seeyou.ui.application.dilutions_interceptor.DilutionsInterceptorRegistry;
import com.velmefen.seeyou.ui.application.usopp.GaidManager;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.velmefen.seeyou.util_seeyou.MineUserPrefs;
import com.velmefen.seeyou.util_seeyou.PeriodProtocolImpl;
import com.velmefen.seeyou.util_seeyou.PreferenceHelper;
import com.velmefen.seeyou.privacypolicy.UserPrivacyPolicyController;
import com.quavolix.anna.client.impl.AnnaManager;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.crsdk.CRSDK;
import com.quavolix.crsdk.TranscultInsertCRActivity;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.app.common.abtest.bean.ABTestBean;
import com.oblatia.app.common.share.ShareManager;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.app.common.support.AnnaSupportClient;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.common.apm.TcpController;
import com.oblatia.framework.common.AppIdResolver;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.download.DownloadManager;
import com.oblatia.framework.http.HttpErrorInterceptor;
import com.oblatia.framework.http.ToBindAction;
import com.oblatia.framework.http.ToLoginAction;
import com.oblatia.framework.interceptor.InterceptorManager;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.notifycation.NotificationController;
import com.oblatia.framework.notifycation.NotificationSettings;
import com.oblatia.framework.notifycation.NotificationSoundStore;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.GaIntlController;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.UiCacheManager;
import com.oblatia.framework.ui.UiTaskScheduler;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.image.ImageLoaderInterceptor;
import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.safe.HttpBackupManager;
import com.oblatia.framework.ui.statusbar.StatusBarConfig;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.FloatViewManager;
import com.oblatia.framework.ui.webview.WebViewConfig;
import com.oblatia.framework.ui.webview.WebViewController;
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogFactory;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.framework.util.ImageCache2;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.message.SocketController;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.socketsdk.SocketManagerHelper;
import app.AppContextHolder;
import app.FrameworkClient;
import callback.PushRegCallback;
import home.callback.ReportCallback;
import db.LoginStatusUtil;
import emoji.EmojiManager;
import navigator.CommunityNavigator;
import callback.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class OptimizationStartManager {
    private static final String TAG = "OptimizationStartManager";
    /**
     * Name of the MmkvStore file that holds the keys this class persists.
     */
    private static final String START_SP_NAME = "opt_start_sp";
    /**
     * Serves as both the store key and the config name that applyDisableStartOpt matches before it
     * writes anything.
     */
    private static final String KEY_DISABLE_START_OPT = "disableStartOpt";
    /**
     * Created lazily by getInstance and never cleared afterwards.
     */
    private static OptimizationStartManager instance;
    /**
     * Opened in the constructor. It stays null if opening throws, because the constructor swallows
     * the exception.
     */
    private MmkvStore sharedPrefs;
    private static final String KEY_LAST_POST_NOTIFICATION_STATUS = "last_post_notification_status";

    /**
     * Starts true and is cleared only by hideGroup once the splash view has been hidden.
     * getFakeViewVisible exposes it to callers.
     */
    private boolean fakeViewVisible = true;
    /**
     * Empty until the push registration callback in initPush stores the id that the push SDK
     * returned.
     */
    private String pushRegId = "";

    /**
     * Only read and written through the public accessors. Nothing inside this class sets it.
     */
    private boolean startupReady = false;
    /**
     * Makes scheduleStartupTasks queue its jobs only on the first call.
     */
    private boolean callbacksScheduled = false;
    /**
     * Set by initCrsdkAndCalendar before its work starts, so a failure part way through is not
     * retried.
     */
    private boolean crsdkInitialized = false;
    private boolean x5Initialized = false;
    private boolean imageLoaderInitialized = false;

    /**
     * The rl_splash view, cached from whichever activity last looked it up in showSplashIfNeeded
     * or checkSplashVisibility. Every hide path acts on this reference.
     */
    private ViewGroup splashView;
    /**
     * True while a hide is in progress, so a second hide request arriving during the 500 ms
     * animation returns at once.
     */
    private boolean animating = false;
    /**
     * The exact decor-view flags that setFullscreenFlags applied. restoreSystemUi compares against
     * them to tell whether the window still carries only those flags.
     */
    private int savedSystemUiFlags = 0;

    /**
     * Opens the store and reads the stored disableStartOpt payload. An empty value returns early.
     * A non-empty value is parsed as JSON, and a parse failure or store failure is only printed,
     * so construction always completes.
     */
    private OptimizationStartManager() {
        try {
            sharedPrefs = new MmkvStore(AppContextHolder.getContext(), START_SP_NAME, false);
            String disableOpt = sharedPrefs.getString(KEY_DISABLE_START_OPT, "");
            if (StringUtils.isEmpty(disableOpt)) return;
            new JSONObject(disableOpt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized, so concurrent first calls from different threads still end up sharing a single
     * instance.
     */
    public static synchronized OptimizationStartManager getInstance() {
        if (instance == null) {
            instance = new OptimizationStartManager();
        }
        return instance;
    }

    public boolean isOptimizeDisabled() {
        return false;
    }

    public boolean isSkipSplash() {
        return false;
    }

    /**
     * Returns true as soon as any one of three mode sources matches: the home controller's normal
     * identify mode, the calendar cycle manager's mode equal to 1, or the framework client's mode
     * equal to 2.
     */
    private boolean isStartupEligible() {
        return HomeModeController.Companion.getInstance().isNormalIdentifyMode()
                || (CalendarController2.getInstance().getCycleManager().getMode() == 1)
                || (FrameworkClient.getInstance().getMode() == 2);
    }

    /**
     * All three conditions must hold: the last recorded page is 0, isStartupEligible is true, and
     * the home controller reports no mode or topic available.
     */
    private boolean canUseStartOpt() {
        return isDefaultMode()
                && isStartupEligible()
                && !HomeModeController.Companion.getInstance().isModeOrTopicAvailable();
    }

    public boolean isStartupReady() {
        return startupReady;
    }

    public void setStartupReady(boolean ready) {
        startupReady = ready;
    }

    public boolean getFakeViewVisible() {
        return fakeViewVisible;
    }

    /**
     * Queues four jobs in this order: startup setup, push and socket, CRSDK with calendar, then
     * card refresh. The three boolean arguments are interpreted by UiTaskScheduler. The first two
     * jobs pass (true, true, false), the CRSDK job passes (false, true, true) and the card job
     * passes (false, true, false).
     */
    public void scheduleStartupTasks() {
        // A repeat call returns here, even if the jobs queued by the first call have not run yet.
        if (callbacksScheduled) return;
        callbacksScheduled = true;

        UiTaskScheduler.getInstance().schedule(true, true, false,
                this::runStartupTasks);

        UiTaskScheduler.getInstance().schedule(true, true, false, () -> startSocketOnMain());

        UiTaskScheduler.getInstance().schedule(false, true, true,
                this::runCrsdkInit);

        UiTaskScheduler.getInstance().schedule(false, true, false,
                this::runCalendarCardInit);
    }

    /**
     * Goes through getInstance rather than this, but there is only the one instance, so the effect
     * is the same.
     */
    private static void startSocketOnMain() {
        OptimizationStartManager.getInstance().initPushAndSocket();
    }

    private void runStartupTasks() {
        initAppStartup();
    }

    private void runCrsdkInit() {
        initCrsdkAndCalendar();
    }

    /**
     * Returns early, without setting the flag, while the activity watcher tracks no activities, so
     * a later call can still do the work. Once the flag is set, the order is fixed: calendar
     * modules first, then CRSDK configuration, then app settings. An exception stops the remaining
     * steps, and they are not retried.
     */
    private void initCrsdkAndCalendar() {
        try {
            if (WatcherManager2.getInstance().getActivityWatcher().getActivityList().size() <= 0)
                return;
            if (crsdkInitialized) {
                return;
            }
            // The flag is set before the work runs, so a throw in any later step still counts as
            // initialized.
            crsdkInitialized = true;
            initCalendarModules();
            CRSDK.Instance().initConfiger();
            initAppSettings();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void runCalendarCardInit() {
        initCardsAndAccount(true);
    }

    private void loadAvgPeriod() {
        // ProtocolInterpreter resolves the CalendarRouterMainStub interface to its registered
        // implementation for each create call.
        ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).loadAvgPeroid();
    }

    /**
     * Does nothing on the main thread, so the account sync only happens when the calling job runs
     * on a background thread. This method is reached through initAppSettings.
     */
    private void syncUserAccount() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            return;
        }
        Context context = AppContextHolder.getContext();
        // For a logged-in user: if the user-info post has not succeeded yet, a sync runs first,
        // and only its error path falls back to requestUserInfo. Otherwise user info is requested
        // directly. The address fetch runs in both cases.
        if (UserController.getInstance().isLoggedIn(context)) {
            if (!AccountHelper.getInstance(AppContextHolder.getContext()).isUserInfoPostResult()) {
                UserSyncManager.getInstance().syncUserWithCallback(new UserSyncManager.SyncCallback() {
                    @Override
                    public void onSyncResult(HttpResult result) {
                    }

                    @Override
                    public void onSyncError(String message) {
                        UserInfoController.getInstance().requestUserInfo(context.getApplicationContext(), true);
                    }
                });
            } else {
                UserInfoController.getInstance().requestUserInfo(context.getApplicationContext(), true);
            }
            UserNameManager.getInstance().fetchAddress(context);
        }

        // This sync runs whether or not a user is logged in, gated only by the static
        // MineUserPrefs flag.
        if (MineUserPrefs.defaultEnabled) {
            MainHttpController.getInstance().syncYouthMode(AppContextHolder.getContext());
            MainHttpController.getInstance().syncAdultAge(AppContextHolder.getContext());
        }
    }

    /**
     * Each step creates its stub through ProtocolInterpreter again. All steps share one try, so an
     * exception skips every later step, for example startAutoSync when loadNowPregnancyReportData
     * throws.
     */
    private void initCalendarModules() {
        try {
            ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).initCalendarJsManager();
            loadAvgPeriod();
            ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).panelManagerlInit(false);
            // The ideal weight is requested only once the user controller holds a positive latest
            // timestamp.
            if (UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext()) > 0) {
                ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).requestIdealWeight();
            }
            ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).loadNowPregnancyReportData();
            ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).startAutoSync();
            ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).handleUpdatePregnancyEndTime(AppContextHolder.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If a welcome ad was requested but the ad manager has not reported any event, the method
     * registers a callback that re-checks the splash when the ad manager answers, plus an 8000 ms
     * timeout that forces the hide. Otherwise it checks the splash state right away. new Handler()
     * binds to the calling thread's Looper, so this must be called on a thread that has one,
     * normally the main thread.
     */
    public void showAdSplash(Activity activity) {
        if (OpenScreenAdManager.getInstance().isWelcomeRequested() && !OpenScreenAdManager.getInstance().isAdEventOccurred()) {
            //有广告，但是没有返回
            OpenScreenAdManager.getInstance().addCallback(new OpenScreenAdManager.OpenScreenAdCallback() {
                @Override
                public void onCallback(CRModel crModel) {
                    Logger2.info(TAG, "Cost 广告回调回来了，隐藏FakeWelcomeView");
                    // The ad callback can arrive before any splash view has been cached. In that
                    // case nothing is hidden here, and the timeout or a later check handles it.
                    if (splashView == null || activity == null) {
                        return;
                    }
                    handleSplashAdState(activity, splashView, false);
                }
            });
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //超时，隐藏FakeWelcomeView
                    if (splashView != null && splashView.getVisibility() == View.VISIBLE) {
                        Logger2.info(TAG, "Cost 广告超时了，隐藏FakeWelcomeView");
                        handleSplashAdState(activity, splashView, true);
                    }
                }
            }, 8000);
        } else {
            checkSplashVisibility(activity);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //超时，隐藏FakeWelcomeView
                if (splashView != null && splashView.getVisibility() == View.VISIBLE) {
                    Logger2.info(TAG, "Cost 广告超时了，隐藏FakeWelcomeView");
                    handleSplashAdState(activity, splashView, true);
                }
            }
        }, 8000);
    }

    /**
     * Returns if nothing is cached or the splash is already hidden. Every remaining branch hides
     * the view; the branches differ only in whether the hide is animated. A failed ad or a timeout
     * animates. A started ad, whether or not it was closed, and any other state hide immediately.
     * For example, with adTimeout=false and no ad event yet, the final else calls
     * hideSplashView(..., false).
     */
    private void handleSplashAdState(Activity activity, ViewGroup splashView, boolean adTimeout) {
        if (splashView == null || activity == null) {
            return;
        }
        if (splashView.getVisibility() != View.VISIBLE) {
            return;
        }
        // 广告失败或超时 → 立刻隐藏
        if ((OpenScreenAdManager.getInstance().isAdEventOccurred() && OpenScreenAdManager.getInstance().isAdFailed()) || adTimeout) {
            Logger2.info(TAG, "具体原因：没有广告，立刻隐藏Fake,取消全屏，设置状态栏颜色");
            hideSplashView(activity, splashView, true);
            return;
        }
        // 广告已开始展示 → 立刻隐藏
        if (OpenScreenAdManager.getInstance().isAdEventOccurred() && OpenScreenAdManager.getInstance().isAdStarted()) {
            if (OpenScreenAdManager.getInstance().isAdClosed()) {
                Logger2.info(TAG, "广告点击了关闭或者跳过，立刻隐藏");
                hideSplashView(activity, splashView, false);
            } else {
                Logger2.info(TAG, "广告开始展示，立刻隐藏FakeView");
                hideSplashView(activity, splashView, false);
            }
        } else {
            hideSplashView(activity, splashView, false);
        }

    }

    //拆分渐发隐藏和其他保底隐藏
    private void hideSplashView(Activity activity, ViewGroup splashView, boolean isAnim) {
        if (splashView.getVisibility() != View.VISIBLE) {
            return;
        }
        if (animating) {
            return;
        }
        animating = true;
        if (!isAnim) {
            hideGroup(splashView);
            clearFullscreen(activity);
            animating = false;
            return;
        }
        // The view stays visible for the 500 ms animation. Only onAnimationEnd hides it and leaves
        // fullscreen.
        splashView.animate()
                .alpha(1f)
                .setDuration(500)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        hideGroup(splashView);
                        clearFullscreen(activity);
                        animating = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // A cancelled animation only clears the flag and leaves the splash
                        // visible, so a later check or the timeout can start a new hide.
                        animating = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                }).start();
    }

    /**
     * Drops FLAG_FULLSCREEN from the window attributes and then resets the decor-view flags that
     * setFullscreenFlags set. Both are needed, because fullscreen was requested both ways.
     */
    private void clearFullscreen(Activity activity) {
        Logger2.info(TAG, "取消全屏");
        // 取消全屏相关设置
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        activity.getWindow().setAttributes(lp);

        restoreSystemUi(activity);
    }

    /**
     * GONE takes the splash out of layout. fakeViewVisible is cleared even when the view is null.
     */
    private void hideGroup(ViewGroup splashView) {
        if (splashView != null) {
            splashView.setVisibility(View.GONE);
        }
        fakeViewVisible = false;
    }

    /**
     * Looks up rl_splash in the given activity only when no view is cached yet. It returns quietly
     * when the view is absent or already hidden, and otherwise evaluates the ad state as a
     * non-timeout check. Any exception is printed and swallowed.
     */
    public void checkSplashVisibility(Activity activity) {
        try {
            if (splashView == null) {
                splashView = activity.findViewById(R.id.rl_splash);
                if (splashView == null) {
                    return;
                }
            }
            if (splashView == null || splashView.getVisibility() != View.VISIBLE) {
                return;
            }
            if (splashView == null || activity == null) {
                return;
            }
            handleSplashAdState(activity, splashView, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The yima card refresh runs before the token migration is scheduled. An exception in the
     * refresh skips the migration.
     */
    @Cost
    private void initCardsAndAccount(boolean externalSign) {
        try {
            Context context = AppContextHolder.getContext();
            HomeYimaHelper.getInstance().refreshAfterSetPeriod(context);
            TokenMigrator.getInstance().scheduleMigration();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postOptTask(boolean externalSign) {
        TaskManager.getInstance().submitRunnable("opt", new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Runs as the last step of initCrsdkAndCalendar. It uploads notification settings, marks the
     * app as foreground, and marks the version check done when the network type is 4. It registers
     * the login and bind-phone intents for HTTP error actions, then syncs the account, loads the
     * "my" page data, and resets the back-to-main marker. One try covers all of it, so a throw
     * skips every step after it.
     */
    private void initAppSettings() {
        try {
            Context context = AppContextHolder.getContext();
            NotifySettingController.getInstance().uploadUserSettings(AppContextHolder.getContext());
            ApplicationController.getInstance().setAppInBackground(AppContextHolder.getContext(), false);
            if (NetworkUtils.getNetworkType(context) == 4) {
                VersionManager.getInstance().setChecked(true);
            }
            Intent intent = UiDateHelper.buildActivityIntent(context, LoginActivity.class);
            intent.putExtra("LogoutRunnable", new LogoutRunnable());
            // The interceptor's action map is keyed by the action class, so this entry decides
            // which screen a ToLoginAction opens.
            HttpErrorInterceptor.getActionIntents().put(ToLoginAction.class, intent);

            Intent intentBind = UiDateHelper.buildActivityIntent(context, BindingPhoneActivity.class);
            HttpErrorInterceptor.getActionIntents().put(ToBindAction.class, intentBind);
            // This call does nothing when initAppSettings runs on the main thread; see
            // syncUserAccount.
            syncUserAccount();
            MineController.getInstance().loadMyDataAsync(context);

            //标记没有回到过首页
            AnnaSupport.getInstance().setBackToMain(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onExcute runs as a TaskGroupHelper task. It returns the guide ads cached before saveGuideAds
     * is called with an empty list, and clears the bind-app flag. onFinish then gets that earlier
     * list.
     */
    private void prefetchGuideAds() {
        final Context context = AppContextHolder.getContext();
        TaskGroupHelper.addTaskWithMsg(context, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                List<GuideADModel> guideAdModels = GuideManager.getInstance().getCachedGuideAds(context);
                List<GuideADModel> guideModels = new ArrayList<GuideADModel>();
                GuideManager.getInstance().saveGuideAds(guideModels, context);

                ApplicationController.getInstance().setShouldShowBindApp(context, false);
                return guideAdModels;
            }

            @Override
            public void onFinish(Object result) {
                // A null or empty result ends the method without downloading anything.
                if (result == null) return;
                List<GuideADModel> guideAdModels = (List<GuideADModel>) result;
                if (guideAdModels.size() == 0) {
                    return;
                }
                // Only selected ads download, and Wi-Fi is checked again for each ad. Each image
                // URL becomes its own download into the image cache directory, with a notification
                // progress bar and no progress broadcast.
                for (GuideADModel ad : guideAdModels) {
                    if (ad.bSelected && NetworkUtils.isWifi(context)) {
                        DownloadConfig config = new DownloadConfig();
                        config.notify_title = ad.app_name;
                        config.isShowNotificationProgress = true;
                        config.isBrocastProgress = false;
                        config.dirPath = ImageCache2.getCacheDir(context.getApplicationContext());
                        config.url = ad.images;
                        DownloadManager.getInstance().startDownload(context.getApplicationContext(), config);
                    }
                }
            }
        });
    }

    private void placeholderInit() {
    }

    private void registerDefaultListener() {
        // Gives the community navigator a PeriodProtocolImpl as its protocol implementation.
        CommunityNavigator.getInstance().setProtocol(new PeriodProtocolImpl());
    }

    /**
     * Synchronized together with the flag, so only one caller ever initializes the loader, even
     * under concurrent calls. The flag is set before the work runs, so a failed init is not
     * retried. The two debug logs time the loader init and the interceptor setup separately.
     */
    private synchronized void initImageLoader(Context context) {
        try {
            if (imageLoaderInitialized) return;
            imageLoaderInitialized = true;
            long start = System.currentTimeMillis();
            // The transcoder is enabled exactly when the image loader reports the device as wide
            // color gamut.
            ImageLoader.setUseTranscoder(ImageLoader.getInstance().isWideColorGamut(AppContextHolder.getContext()));
            ImageLoader.init(context, false, HttpBackupManager.getInstance().getHelper());
            Logger2.debug(TAG, "==> ImageLoader.initialize  耗时：" + (System.currentTimeMillis() - start));
            start = System.currentTimeMillis();
            AnnaSupportClient client = AnnaSupport.getInstance();
            // WebP, CDN and quality settings are computed once at this moment. The CDN choice
            // follows whether Wi-Fi is connected during init.
            InterceptorManager.getInstance().addInterceptor(ImageLoaderInterceptor.createConverter()
                    .setContext(context)
                    .setWebpEnabled(client.isThumbMode(context))
                    .setCdnEnabled(NetworkUtils.isWifi(context))
                    .setQuality(client.getPictureQuality(context))
                    .build());
            Logger2.debug(TAG, "==> ImageLoader.setInterceptor  耗时：" + (System.currentTimeMillis() - start));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers TCP push first, then initializes the message module with the parameter bundle and
     * two callbacks. A registration callback stores the id and uploads client info, and a report
     * callback only logs. Exceptions are printed and swallowed.
     */
    private void initPush(final Context context) {
        try {
            Bundle pushParams = new Bundle();
            pushParams.putString("xiaomi-appid", "YOUR_XIAOMI_APP_ID");
            pushParams.putString("xiaomi-appkey", "YOUR_XIAOMI_APP_KEY");
            Logger2.info(TAG, "Cost 222");
            TcpController.getInstance().registerPush();
            Logger2.info(TAG, "Cost 333");
            ProtocolInterpreter.getDefault().create(IMessageSeeyouFunction.class).init(pushParams, new PushRegCallback() {
                @Override
                public void onRegistered(String regId) {
                    Logger2.error(TAG, "onPushRegCallback" + regId);
                    // Written from the push SDK's callback. getPushRegId keeps returning an empty
                    // string until this runs.
                    pushRegId = regId;
                    // Uploads the current user id, token, notify-open and no-disturb settings with
                    // the new id, so the server can target this device.
                    NotifySettingController.getInstance().uploadClientInfo(context, FrameworkClient.getInstance().getUserId(), FrameworkClient.getInstance().getToken(), NotifySettingController.getInstance().isNotifyOpen(context), NotifySettingController.getInstance().isNoDisturb(context), true);
                }
            }, new ReportCallback() {
                @Override
                public void onReport(String regId, int i, String s1) {
                    Logger2.error(TAG, "onPushReceiver" + regId + "--- i = " + i + "----- s1 = " + s1);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Cost
    private void initShare() {
        try {
            ShareManager.getInstance().init(AppContextHolder.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports push permission as the string "1" or "0" under the key push_enable, in an event
     * named "/push_enable".
     */
    private void reportPushEnabled(Context context) {
        try {
            boolean enabled = LoginStatusUtil.isPushEnabled(context);
            HashMap<String, Object> params = new HashMap<>();
            params.put("push_enable", enabled ? "1" : "0");
            GaIntlController.INSTANCE.onEvent("/push_enable", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Handler binds to the caller's Looper, and the flower state is recalculated 200 ms later
     * on that same thread.
     */
    public void scheduleHomeRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FlowerStateController.getInstance().calculateIfNeeded();
            }
        }, 200);
    }

    /**
     * Goes through the singleton, which is the same instance as this one.
     */
    public void postHomeRefresh() {
        getInstance().scheduleHomeRefresh();
    }

    public void refreshAdState() {
        // Runs in TaskManager's "opt" group, off the caller's stack, to tell the ad manager that
        // the home page was entered.
        TaskManager.getInstance().submitRunnable("opt", new Runnable() {
            @Override
            public void run() {
                OpenScreenAdManager.getInstance().onHomePageEntered();
            }
        });
    }

    public void bindOpenScreenAd(FragmentActivity activity) {
        OpenScreenAdManager.getInstance().bindActivity(activity);
    }

    /**
     * Requests the open-screen ad for a returning user; showAdSplash then waits for it.
     */
    public void showAdOnActivity(FragmentActivity activity) {
        OpenScreenAdManager.getInstance().startWelcomeAd(activity);
    }

    /**
     * Acts only on the first start. It clears the stored skin package, APK and name, sets the skin
     * id to -1, turns night mode off, and then resets the skin manager.
     */
    private void resetSkinAndPrefs(Context context) {
        try {
            boolean isFirstStart = ApplicationController.isFirstStart(context);
            if (isFirstStart) {
                DataSaverPrefs sp = DataSaverPrefs.getInstance(context);
                sp.setSkinApkName("");
                sp.setSkinPackageName("");
                sp.setSkinId(-1);
                sp.setSkinName("");
                sp.setNightMode(false);
                SkinManager2.getInstance().reset(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initUiHelper() {
        try {
            List<String> list = new ArrayList<>();
            UiCacheManager.getInstance().collectPaths(list);
            Context context = AppContextHolder.getContext();
            // Clears the UI caches using the application context.
            UiCacheManager.getInstance().clearCaches(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Configures the float view with a 44 dp margin, the red_f stroke color, the red_b fill color
     * and fully opaque text. It loads the ignore list from floatviewIgnore.conf and only then
     * shows the view. A throw in any step skips show.
     */
    public void initFloatView() {
        try {
            Context context = AppContextHolder.getContext();
            FloatViewManager.getInstance().setMarginDp(44);
            FloatViewManager.getInstance().setStrokeColor(context.getResources().getColor(R.color.red_f));
            FloatViewManager.getInstance().setFillColor(context.getResources().getColor(R.color.red_b));
            FloatViewManager.getInstance().setTextAlpha(0xFFFFFFFF);
            FloatViewManager.getInstance().loadConfig(context, "floatviewIgnore.conf");
            FloatViewManager.getInstance().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers a hook that returns null from the before, after and finish callbacks. onCancelTask
     * attaches a progress dialog carrying the task's message, but only when the task's context is
     * an Activity, and returns the same state object.
     */
    private void registerDialogHandler() {
        TaskGroupHelper.addHook(new TaskGroupHelper.TaskHook() {
            @Override
            public TaskGroupHelper.TaskUiState onBeforeTask(TaskGroupHelper.TaskUiState taskState) {
                return null;
            }

            @Override
            public TaskGroupHelper.TaskUiState onAfterTask(TaskGroupHelper.TaskUiState taskState) {
                return null;
            }

            @Override
            public TaskGroupHelper.TaskUiState onFinishTask(TaskGroupHelper.TaskUiState taskState) {
                return null;
            }

            @Override
            public TaskGroupHelper.TaskUiState onCancelTask(TaskGroupHelper.TaskUiState taskState) {
                if (taskState != null && taskState.context instanceof Activity) {
                    taskState.setDialog(ProgressDialogFactory.createWithMessage((Activity) taskState.getContext(), taskState.getMessage()));
                }
                return taskState;
            }
        });
    }


    /**
     * WebView remote debugging is turned on only when the app config is not in release mode.
     */
    @Cost
    private void setupWebDebugging() {
        try {
            if (!ConfigManager.getInstance(AppContextHolder.getContext()).isReleaseMode()) {
                WebView.setWebContentsDebuggingEnabled(true);
                WebView.setWebContentsDebuggingEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void prepareWebViewConfig(WebViewConfig config) {
        try {
            AppContextHolder.getContext();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Installs a process-wide exception callback. Exceptions that are null or have no message are
     * ignored, and all others are logged. For classes whose name contains NullPointerException,
     * the full stack trace is joined line by line. In debug mode it is also passed to
     * reportNullPointer and shown in a toast after a localized prefix.
     */
    private void registerAnnaExceptionCallback() {
        AnnaManager.setExceptionCallback(new AnnaManager.Callback() {
            @Override
            public void onException(Throwable ex) {
                if (ex == null || ex.getMessage() == null) {
                    return;
                }
                String message = "====handleException：" + ex.getClass().getName() + ":" + ex.getMessage();
                Logger2.error("AnnaManager", message);
                if (ex.getClass().getName().contains("NullPointerException")) {
                    StackTraceElement[] eles = ex.getStackTrace();
                    if (eles != null) {
                        StringBuilder sb = new StringBuilder();
                        for (StackTraceElement ele : eles) {
                            sb.append(ele.toString());
                            sb.append("\n");
                        }
                        if (ConfigManager.getInstance(AppContextHolder.getContext()).isDebugMode()) {
                            reportNullPointer("NullPointerException", ex);
                        }
                        if (ConfigManager.getInstance(AppContextHolder.getContext()).isDebugMode()) {
                            ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.app_OptimizationStartManager_string_4) + sb.toString());
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs only while prepare_in is 1 and the identify model equals the pregnancy-prepare value.
     * It maps the old style to a new one and writes prepare_in back to 0, so the migration happens
     * once. Mapping: an old style of -1 or 2 becomes 0, 0 stays at the default 1, 1 becomes 2, and
     * any other value such as 3 is kept.
     */
    @Cost
    private void migratePrepareStyle() {
        try {
            int prepareIn = PreferenceHelper.getInstance().getPreference("pref_tips").getInt("prepare_in");
            int style = 1;
            if (prepareIn == 1 && ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue()
                    == ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue_PREGNANCY_PREPARE()) {
                // 旧的备孕样式值换算为新值
                int oldStyle = PreferenceHelper.getInstance().getPreference("pref_tips").getInt("prepare_style");
                if (oldStyle != -1 && oldStyle != 2) {
                    if (oldStyle != 0) {
                        style = oldStyle == 1 ? 2 : oldStyle;
                    }
                } else {
                    style = 0;
                }
                PreferenceHelper.getInstance().getPreference("pref_tips").putInt("prepare_style", style);
                PreferenceHelper.getInstance().getPreference("pref_tips").putInt("prepare_in", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Cost
    private void showPregnancyBabyDialog(Context context) {
        try {
            int babyID = ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue();
            // True only in pregnancy-baby mode and when either night mode is on or the saved skin
            // name is neither the localized default name nor empty. For example, baby mode with
            // night mode off and an empty skin name gives false.
            boolean isHasBabyUser = ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).isInPregnancyBabyMode()
                    && (DataSaverPrefs.getInstance(context).isNightMode()
                    || !(DynamicLangController.getPluginString(R.string.app_OptimizationStartManager_string_3).equals(DataSaverPrefs.getInstance(context).getSkinName())
                    || "".equals(DataSaverPrefs.getInstance(context).getSkinName())));
            if (isHasBabyUser) {
                // Applies the current identify model value as the identity. The method does not
                // open any dialog.
                MineController.getInstance().applyIdentity(context, babyID, false, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a default config and initializes the WebView controller with a listener bound to the
     * application context, not the given one.
     */
    @Cost
    public void initWebView(final Context mContext) {
        try {
            WebViewConfig config = WebViewConfig.newBuilder().build();
            WebViewController.getInstance().init(mContext, config, new WebViewListenerImpl(AppContextHolder.getContext()), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 首次初始化过X5（不意味着启用X5）
     * 同意用户协议后才进行初始化
     */
    public void initX5Once() {
        if (x5Initialized) {
            Logger2.info(TAG, "已初始化过X5（不意味着启用X5）");
            return;
        }

        // When the policy has not been accepted, the flag stays false, so a later call after
        // acceptance still initializes.
        boolean acceptFirstStart = UserPrivacyPolicyController.getInstance().isAcceptFirstStart();
        if (acceptFirstStart) {
            WebViewController.getInstance().initX5AndOtherData();
            Logger2.info(TAG, "已同意隐私协议，初始化过X5（不意味着启用X5）");
            x5Initialized = true;
        } else {
            Logger2.info(TAG, "未同意隐私协议，不允许初始化过X5");
        }
    }


    /**
     * Runs as the first scheduled startup job, in a fixed order: float view, push-enabled event,
     * cache clearing, interceptors, share, WebView debugging, exception callback, calendar mode
     * and navigator protocol, stored config value, dialog hook, emoji, and moving old messages.
     * Only the calendar block has its own try here. A throw elsewhere in this method ends the job
     * early.
     */
    @Cost
    private void initAppStartup() {
        Context context = AppContextHolder.getContext();

        getInstance().initFloatView();
        reportPushEnabled(AppContextHolder.getContext());
        initUiHelper();   // 缓存管理
        DilutionsInterceptorRegistry.getInstance().registerInterceptors();
        initShare();
        setupWebDebugging();
        registerAnnaExceptionCallback();

        try {
            // Kept inside its own try so a calendar failure does not stop the listener
            // registration or the later startup steps.
            ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).fixApplicationMode(true, 9);
            registerDefaultListener();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 设置友盟的key
        FileStorage.saveConfig("umeng_key", "YOUR_UMENG_APP_KEY", context);
        registerDialogHandler();

        EmojiManager.getInstance().init(context);
        placeholderInit();
        MessageMoveController.getInstance().startMoveOldMessage(AppContextHolder.getContext());

    }

    private void reportNullPointer(String exceptionName, Throwable e) {

    }

    private boolean isDefaultMode() {
        // The default mode is the one where the last page recorded by the page manager is index 0.
        return SeeyouSwitchPageManager.getInstance().getLastPage() == 0;
    }

    /**
     * Reads the push_report AB alias. It is enabled only when the alias exists and its isable int
     * equals 1, with 0 as the default when the field is absent.
     */
    private boolean isPushReportEnabled() {
        ABTestBean.ABTestAlias abTestAlias = ABTestManager2.getAlias(AppContextHolder.getContext(), "push_report");
        return null != abTestAlias && 1 == abTestAlias.getInt("isable", 0);
    }

    private boolean shouldShowBabyPage() {
        // True only when the last page index is 3 and the bottom tab manager does not report the
        // Youpin tab.
        return SeeyouSwitchPageManager.getInstance().getLastPage() == 3
                && !BottomTabManager.getInstance().isYoupinTab();
    }

    public void applyStatusBarStyle() {
        // Runs the status bar configuration as an "opt" background task, using the application
        // context and a start value of 0.
        TaskManager.getInstance().submitRunnable("opt", new Runnable() {
            @Override
            public void run() {
                applyStatusBarStyles(AppContextHolder.getContext(), 0);
            }
        });
    }

    /**
     * On one specific device model running API 25 (N_MR1), nothing is configured. Elsewhere it
     * builds a StatusBarConfig: four excluded activities, a fallback color, a default color,
     * per-activity colors and per-activity dark-icon flags. It then installs the config on the
     * StatusBarController. Any exception leaves the previous config in place.
     */
    @Cost
    public void applyStatusBarStyles(Context mContext, int start) {
        try {
            String mobel = DeviceUtils2.getDeviceModel();
            int sdk = Integer.valueOf(Build.VERSION.SDK_INT);
            if ("Redmi 4X".equals(mobel) && sdk == Build.VERSION_CODES.N_MR1) {
            } else {
                List<String> excludes = new ArrayList<>();
                excludes.add(UnionLoginActivity.class.getName());
                excludes.add(PreviewImageActivity.class.getName());
                excludes.add(SynchroActivity.class.getName());
                excludes.add(mContext.getString(R.string.text_subject_activity));
                // The fallback starts as the resource's white_an and is replaced by the skin's
                // white_an only when a skin is active.
                int defaultValue = mContext.getResources().getColor(R.color.white_an);
                if (SkinManager2.getInstance().getCurrentSkin() != null) {
                    defaultValue = SkinManager2.getInstance().getColor(R.color.white_an);
                }
                // A TreeMap keeps activity names sorted. Keys are either resource strings or class
                // names.
                Map<String, Integer> map = new TreeMap<>();
                map.put(mContext.getString(R.string.text_newsdetailvideo_activity), SkinManager2.getInstance().getColor(R.color.black_status_bar));
                map.put(mContext.getString(R.string.text_newsimagedetail_activity), SkinManager2.getInstance().getColor(R.color.black_status_bar));
                map.put(mContext.getString(R.string.text_newsdetailimagereview_activity), SkinManager2.getInstance().getColor(R.color.all_black));
                map.put(TranscultInsertCRActivity.class.getName(), SkinManager2.getInstance().getColor(R.color.red_b));
                int defColor = SkinManager2.getInstance().getColor(R.color.black_status_bar);
                Map<String, Boolean> darkModes = new HashMap<>();
                // Dark status-bar icons need API 23 (M). Below that, GuideLoginActivity gets the
                // default dark color and no dark-mode entry. From M on, it gets guide_color with
                // dark icons.
                if (sdk < Build.VERSION_CODES.M) {
                    map.put(GuideLoginActivity.class.getName(), defColor);
                } else {
                    map.put(GuideLoginActivity.class.getName(), SkinManager2.getInstance().getColor(R.color.guide_color));
                    darkModes.put(GuideLoginActivity.class.getName(), true);
                }
                StatusBarController.getInstance().setConfig(
                        StatusBarConfig.newBuilder()
                                .setEnabled(true)
                                .setActivityDarkModes(darkModes)
                                .setFallbackColor(defaultValue)
                                .setDefaultColor(defColor)
                                .setExcludedActivities(excludes)
                                .setActivityColors(map)
                                .build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openFloatLayer(final Activity activity) {
        // Delegates to the public method on the singleton, which is this same instance.
        OptimizationStartManager.getInstance().startFloatLayer2(activity);
    }

    public void startFloatLayer2(final Activity activity) {
        // Both float layers start from an "opt" background task and keep a reference to the
        // activity until the task runs.
        TaskManager.getInstance().submitRunnable("opt", new Runnable() {
            @Override
            public void run() {
                ProtocolInterpreter.getDefault().create(Seeyou2ToolStub.class).startFloatLayer(activity);
                ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).startPuruFloat();
            }
        });
    }

    @Cost
    public void startImageLoader() {
        initImageLoader(AppContextHolder.getContext());
    }

    /**
     * Push init always runs first. The socket connects and logs in only when a positive user id
     * exists and the connect state is not 2. Login follows the connect request in the same call.
     */
    public void initPushAndSocket() {
        initPush(AppContextHolder.getContext());
        try {
            //socket初始化登录
            if (SocketManagerHelper.getInstance().getConnectState() != 2 && FrameworkClient.getInstance().getUserId() > 0) {
                SocketController.getInstance().connectSocket();
                SocketManagerHelper.getInstance().login(FrameworkClient.getInstance().getUserId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Cost
    public void initCrsdk() {

    }

    /**
     * Notification settings are read once from the notify and sound controllers and passed to the
     * controller together with the icons and the skin's red_b color. An exception is printed and
     * swallowed.
     */
    public void initNotification(final Context context) {
        try {
            NotificationController.getInstance().init(context, NotificationSettings
                    .builder()
                    .setLightsEnabled(NotifySettingController.getInstance().isNoDisturb(context))
                    .setSoundEnabled(NotifySettingController.getInstance().isSoundOpen(context))
                    .setVibrateEnabled(NotifySettingController.getInstance().isVibrateOpen(context))
                    .setRingtone(NotificationSoundStore.getInstance().getSound(1002))
                    .setDefaultIcon(R.drawable.mipush_small_notification)
                    .setColor(SkinManager2.getInstance().getColor(R.color.red_b))
                    .setSmallIcon(R.drawable.mipush_small_notification).build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies account, skin, shop, notification, image and pregnancy values from their owners into
     * the AnnaSupport client through the application context. The platform values "android", the
     * app id, upload mode 1 and client "0" are fixed. One try covers every copy, so a throw stops
     * the remaining ones.
     */
    @Cost
    public void saveAnnaUserInfo(Context context) {
        try {
            Context mContext = context.getApplicationContext();
            AnnaSupportClient mClient = AnnaSupport.getInstance();
            UserController controller = UserController.getInstance();
            DataSaverPrefs sp = DataSaverPrefs.getInstance(mContext);
            mClient.saveUserCircleNickName(mContext, controller.getSessionKey(mContext));
            mClient.saveSkinPackageName(mContext, sp.getSkinPackageName());
            mClient.saveSkinApkName(mContext, sp.getSkinApkName());
            mClient.saveNightSkinApkName(mContext, sp.getNightSkinApkName());
            mClient.saveSkinName(mContext, sp.getSkinName());
            mClient.setIsNightMode(mContext, sp.isNightMode());
            mClient.setPasswords(mContext, sp.getPassword());
            DoorShopConfig shopConfig = DoorShopConfig.getInstance();
            mClient.setTaobaoId(shopConfig.getTaobaoId(mContext));
            mClient.setTaokeId(shopConfig.getTaokeId(mContext));
            mClient.setTaeId(shopConfig.getTaeId(mContext));

            mClient.setPictureQuality(mContext, sp.getPictureQuality());
            mClient.setQuavolixNotifyOpen(mContext, NotifySettingController.getInstance().isNotifyOpen(mContext));
            mClient.setThumbMode(mContext, sp.isThumbMode());
            mClient.setPlatForm("android");
            mClient.setPlatFormAppId("" + AppIdResolver.getAppId2());
            mClient.setUploadImageWay(1);
            mClient.setClient("0");
            mClient.setMyClient(ChannelUtil.getChannel(mContext));
            mClient.setSearchPhraseTime(mContext, sp.getSearchPhraseFirstTime());
            mClient.setCurrentGestationState(mContext, ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getCurrentPregnancyStatus());
            mClient.setPregnancyStartTime(mContext, ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getPregnancyStartTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the virtual id right away unless a GAID exists but has not been fetched yet. In that
     * case the fetch waits for the GAID listener.
     */
    public void ensureAccountLoggedIn() {
        if (StringUtils.isNotEmpty(GaidManager.getInstance().getGaid())
                && !GaidManager.getInstance().isGaidFetched()) {
            GaidManager.getInstance().addGaidListener(new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    // The listener fetches the virtual id, then posts its own removal to the main
                    // looper, so the removal happens after onResult returns rather than inside it.
                    AccountController.getInstance().fetchVirtualIdIfNeeded(AppContextHolder.getContext());
                    // 移除监听，释放资源
                    ResultCallback self = this;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            GaidManager.getInstance().removeGaidListener(self);
                        }
                    });
                }
            });
        } else {
            AccountController.getInstance().fetchVirtualIdIfNeeded(AppContextHolder.getContext());
        }
    }

    public void checkWalkBindPhone() {
        // On the first run, the walk bind flag is set to true before the temporary token is copied
        // into the virtual token. If reading the token throws, the flag is already set, so the
        // copy is not attempted again.
        try {
            boolean hasBind = ProtocolInterpreter.getDefault().create(IAccountModule.class).getHasWalkBingPhone(AppContextHolder.getContext());
            if (!hasBind) {
                ProtocolInterpreter.getDefault().create(IAccountModule.class).setHasWalkBingPhone(AppContextHolder.getContext(), true);
                String temToken = ProtocolInterpreter.getDefault().create(IAccountModule.class).getTemToken(AppContextHolder.getContext());
                UserConfigPrefs.getInstance(AppContextHolder.getContext()).setUserIdVirtualToken(temToken);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the fullscreen flag combination before applying it, so restoreSystemUi can recognize
     * it later. On API 28 (P) and above, short-edges cutout mode is used unless DoorController
     * reports cutout devices as supported. The no-anim transition suppresses the window animation.
     */
    private void setFullscreenFlags(Activity activity) {
        savedSystemUiFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
        activity.getWindow().getDecorView().setSystemUiVisibility(savedSystemUiFlags);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !DoorController.getInstance().isLiuhaiDeviceSupported()) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        activity.getWindow().setAttributes(lp);
        activity.overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
    }

    /**
     * Caches rl_splash from this activity, replacing any earlier cached view. If the splash is
     * already visible, it returns before touching the status bar or fullscreen again, so those run
     * once per show. The status bar view is set up before the splash appears, and fullscreen is
     * applied last.
     */
    public void showSplashIfNeeded(Activity activity) {
        if (activity == null) {
            return;
        }

        splashView = activity.findViewById(R.id.rl_splash);
        if (splashView == null) {
            return;
        }
        if (splashView.getVisibility() == View.VISIBLE) {
            return;
        }
        setupStatusBarView(activity);
        splashView.setVisibility(View.VISIBLE);
        setFullscreenFlags(activity);
    }

    /**
     * Hides the activity's status-bar placeholder view and sizes it to the real status bar height.
     * A height of 0 or less is only logged. It then installs a color checker that, for
     * SeeyouActivity only, paints this placeholder with the requested color, restores the system
     * UI and returns true. Every other activity gets false.
     */
    private void setupStatusBarView(final Activity activity) {
        final View statusBarView = activity.findViewById(R.id.viewStatusBar);

        if (statusBarView != null) {
            statusBarView.setVisibility(View.GONE);
            final int statusBarHeight = DeviceUtils2.getStatusBarHeight(activity);
            if (statusBarHeight > 0) {
                // 给状态栏高度赋值
                ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
                layoutParams.height = statusBarHeight;
                statusBarView.setLayoutParams(layoutParams);
                Logger2.info(TAG, "设置状态栏高度:" + statusBarHeight);
            } else {
                Logger2.error(TAG, "获取状态栏高度失败！！！！！！！！！！！！请重点检查");
            }
            // 状态栏颜色检查
            StatusBarController.getInstance().setColorChecker(new StatusBarController.StatusBarColorChecker() {
                @Override
                public boolean isColorSupported(Activity activity1, int color) {
                    if (activity1 instanceof SeeyouActivity) {
                        final int CURRENT_PAGE = SeeyouSwitchPageManager.getInstance().getCurrentPage();
                        // On page 0, the color first passes through the home title-bar helper,
                        // which can replace it.
                        if (CURRENT_PAGE == 0) {
                            color = HomeTitleBarStyleHelper.getStatusBarColor(color);
                        }
                        int sdk = Build.VERSION.SDK_INT;
                        // Below API 23 the status-bar icons cannot be made dark, so a white_an
                        // color is replaced with all_black to keep the icons visible.
                        if (sdk < Build.VERSION_CODES.M) {
                            if (color == activity1.getResources().getColor(R.color.white_an) || color == R.color.white_an) {
                                statusBarView.setBackground(null);
                                statusBarView.setBackgroundColor(activity1.getResources().getColor(R.color.all_black));
                            } else {
                                statusBarView.setBackground(null);
                                statusBarView.setBackgroundColor(color);
                            }
                        } else {
                            statusBarView.setBackground(null);
                            statusBarView.setBackgroundColor(color);
                        }
                        // Each accepted color also resets the decor flags, so a fullscreen state
                        // left from the splash is cleared whenever the status bar color is
                        // applied.
                        restoreSystemUi(activity1);
                        if (sdk >= Build.VERSION_CODES.M) {
                            if (color == Color.parseColor("#ffffff")) {
                                Logger2.info(TAG, "设置状态栏模式为true");
                                StatusBarController.getInstance().applyDarkIconByVendor(activity1, true,true);
                            } else {
                                Logger2.info(TAG, "设置状态栏模式为false");
                                StatusBarController.getInstance().applyDarkIconByVendor(activity1, true,true);
                            }
                        }
                        return true;
                    }
                    return false;

                }
            });
        }
    }

    /**
     * Does nothing without an activity or window. It reads the decor flags, makes the status bar
     * transparent, and reads them again. If the earlier flags still equal savedSystemUiFlags, only
     * the new flags are kept. Otherwise both sets are merged. In both cases LAYOUT_HIDE_NAVIGATION
     * is removed.
     */
    public void restoreSystemUi(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();

        int currentUi = decorView.getSystemUiVisibility();
        StatusBarController.getInstance().setTransparentStatusBar(activity);
        final int postFlags = decorView.getSystemUiVisibility();
        // With saved = LAYOUT_FULLSCREEN|FULLSCREEN and the decor unchanged since the splash, only
        // the transparent-bar flags survive. If something else added a flag, the union keeps that
        // flag.
        if (currentUi == savedSystemUiFlags) {
            decorView.setSystemUiVisibility(postFlags & ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        } else {
            decorView.setSystemUiVisibility((currentUi | postFlags) & ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
    }

    public boolean getLastPostNotificationStatus() {
        // Returns false when nothing has been stored yet.
        return sharedPrefs.getBoolean(KEY_LAST_POST_NOTIFICATION_STATUS, false);
    }

    public void setLastPostNotificationStatus(boolean isEnable) {
        sharedPrefs.putBoolean(KEY_LAST_POST_NOTIFICATION_STATUS, isEnable);
    }

    public String getPushRegId() {
        return pushRegId;
    }

    /**
     * Acts only when both arguments are non-null and the name equals disableStartOpt. With the
     * switch off, it stores an empty string, which the constructor treats as nothing stored. With
     * the switch on, it stores the "data" object as a JSON string. If data is absent, the previous
     * value is kept.
     */
    public void applyDisableStartOpt(String db_name, JSONObject json, boolean modelSwitchOn) {
        if (json == null) {
            return;
        }
        if (db_name == null) {
            return;
        }
        if (db_name.equals(KEY_DISABLE_START_OPT)) {
            if (!modelSwitchOn) {
                sharedPrefs.putString(KEY_DISABLE_START_OPT, "");
                return;
            }
            JSONObject dataObj = json.optJSONObject("data");
            if (dataObj != null) {
                sharedPrefs.putString(KEY_DISABLE_START_OPT, dataObj.toString());
            }
        }
    }
}
