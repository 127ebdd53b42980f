/*
 * Runs the open-screen ad through one shared instance and passes each ad lifecycle event on to
 * registered callbacks. startWelcomeAd resets five status flags, marks that a request was made and
 * asks the ad SDK to show the ad in the activity's rlOpenScreen container. Each listener event
 * sets its flag, then hands the ad model (null when there is no ad) to every callback on the main
 * thread. Close, show-complete and no-ad events also open the password page when no password is
 * stored, and show the space-permission dialog a second later. onHomePageEntered saves the period
 * record count and, once the message page has been visited, marks the app as in background. The
 * getters expose the flags.
 */
package com.velmefen.seeyou.ui.application.opt;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.velmefen.seeyou.ui.activity.set.password.PasswordActivity;
import com.velmefen.seeyou.ui.application.ApplicationController;
import com.velmefen.seeyou.ui.application.usopp.StartupTimer;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.intl.IntlADSDK;
import com.quavolix.crsdk.intl.openscreen.IntlOnOpenScreenListener;
import com.quavolix.crsdk.intl.openscreen.IntlOpenScreenAdRequestParams;
import com.quavolix.crsdk.manager.CRGobalMananger;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.UrlUtil;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.app.common.skin.SkinCallback;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.message.permission.PermissionDialogHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.DeviceUtils2;

import app.AppContextHolder;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 开屏广告
 *
 */

public class OpenScreenAdManager {
    private static final String TAG = "OptimizationStartADManager";
    /**
     * Set by startWelcomeAd or bindActivity. When still null, the permission check fills it from
     * the activity watcher. It is used only as the host of the space dialog.
     */
    private Activity activity;

    /**
     * Receives the ad model for each lifecycle event, or null when no ad was available or the
     * request threw.
     */
    public interface OpenScreenAdCallback {
        void onCallback(CRModel cRModel);
    }

    /**
     * Wrapped with Collections.synchronizedList. addCallback keeps nulls and duplicates out.
     */
    private List<OpenScreenAdCallback> callbacks;
    private boolean adShown = false;//广告显示完成
    private boolean adStarted = false;//广告展示开始
    private boolean adClicked = false;//点击广告
    private boolean adClosed = false;//关闭广告
    private boolean adFailed = false;//没有广告或请求失败
    /**
     * Set only by startWelcomeAd and never cleared in this class.
     */
    private boolean welcomeRequested = false;
    private Handler mainHandler;

    /**
     * 在主线程中执行回调，确保所有回调都在主线程中执行
     */
    private void postCallbackToMainThread(final CRModel ad) {
        // 检查当前是否在主线程
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // 已经在主线程，直接执行
            invokeCallbacks(ad);
        } else {
            // 不在主线程，通过Handler切换到主线程
            if (mainHandler == null) {
                // Created on the first call made off the main thread, then reused.
                mainHandler = new Handler(Looper.getMainLooper());
            }
            // The ad parameter is final, so the posted runnable delivers the same model that was
            // passed in.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    invokeCallbacks(ad);
                }
            });
        }
    }

    /**
     * 执行回调（实际执行方法）
     */
    private void invokeCallbacks(CRModel ad) {
        try {
            // A callback that throws is printed and skipped, so the remaining callbacks still run.
            for (OpenScreenAdCallback callback : callbacks) {
                if (callback != null) {
                    try {
                        callback.onCallback(ad);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // This check runs after the callbacks. A call off the main thread only logs and, in
            // test or debug builds, shows a toast; the callbacks have already run.
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                Logger2.error(TAG, "doCallbackImp 非主线程调用，严重问题！！！");
                if (ConfigManager.getInstance(AppContextHolder.getContext()).isTest() || ConfigManager.getInstance(AppContextHolder.getContext()).isDebug()) {
                    ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.app_OptimizationStartADManager_string_5));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Private; obtain the instance through getInstance. All flags start false.
     */
    private OpenScreenAdManager() {
        callbacks = Collections.synchronizedList(new ArrayList<OpenScreenAdCallback>());
        adShown = false;
        adStarted = false;
        adClicked = false;
        adClosed = false;
        adFailed = false;
    }

    private static OpenScreenAdManager instance;

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized OpenScreenAdManager getInstance() {
        if (instance == null) {
            instance = new OpenScreenAdManager();
        }
        return instance;
    }


    /**
     * Builds the SDK request from the splash drawable as background, the activity, its
     * rlOpenScreen view cast to RelativeLayout, and a resolution from ViewUtil. startTime is
     * captured so each event can log the elapsed milliseconds. Any exception along the way lands
     * in the catch at the end.
     */
    private void requestWelcomeAd(final FragmentActivity a) {
        try {
            Logger2.info(TAG, "getWelcomeAD");
            final long startTime = System.currentTimeMillis();
            final Context context = AppContextHolder.getContext();
            final IntlOpenScreenAdRequestParams requestParams = new IntlOpenScreenAdRequestParams();
            requestParams.setBgResource(R.drawable.splash);
            requestParams.setActivity(a);
            requestParams.setContainer((RelativeLayout) a.findViewById(R.id.rlOpenScreen));
            requestParams.setResolution(ViewUtil.getSplashAdResolution(a));
            IntlOnOpenScreenListener openScreenLstener = new IntlOnOpenScreenListener() {

                private void clickAd(CRModel adModel) {
                    ViewUtil.clickAd(AppContextHolder.getContext(), adModel, false);
                }

                @Override
                public void onStart(CRModel adModel) {
                    // Each event sets its flag before notifying, so a callback that calls
                    // isAdStarted() or similar getters sees the new state.
                    adStarted = true;
                    postCallbackToMainThread(adModel);
                    Logger2.info(TAG, "开始显示广告，过程耗时：" + (System.currentTimeMillis() - startTime));
                    StartupTimer.logElapsedTime(DynamicLangController.getPluginString(R.string.app_OptimizationStartADManager_string_1));

                }

                @Override
                public void onShowComplete(CRModel adModel) {
                    adShown = true;
                    postCallbackToMainThread(adModel);
                    Logger2.info(TAG, "广告显示完成执行耗时:" + (System.currentTimeMillis() - startTime));
                    showPasswordPageIfNeeded();
                    scheduleAdPermissionCheck();
                }

                @Override
                public void onClickAD(CRModel adModel, boolean openWebView) {
                    Logger2.info(TAG, "点击广告执行");
                    adClicked = true;
                    postCallbackToMainThread(adModel);
                    // Web-view clicks and WX-protocol scheme URIs take this branch. With a stored
                    // password the ad opens at once, and back-to-main is set if the message page
                    // was never entered. Without one, PasswordActivity is launched and the ad
                    // opens from its callback. All other clicks go to ApplicationController.
                    if (openWebView || UrlUtil.isWXProtocol(adModel.scheme_uri)) {
                        if (DataSaverPrefs.getInstance(context.getApplicationContext()).hasPassword()) {
                            clickAd(adModel);
                            if (!ApplicationController.getInstance().isInMessagePage()) {
                                AnnaSupport.getInstance().setBackToMain(true);
                            }

                        } else {
                            PasswordActivity.doIntent(context.getApplicationContext(), true, false, null, new SkinCallback() {

                                @Override
                                public void onNitifation(Object obj) {
                                    clickAd(adModel);
                                }
                            });
                        }
                    } else {
                        ApplicationController.getInstance().handleSplashAdClick(context, adModel, openWebView, true);
                    }
                }

                @Override
                public void onCloseAD(CRModel adModel) {
                    adClosed = true;
                    postCallbackToMainThread(adModel);
                    Logger2.info(TAG, "关闭广告执行");
                    showPasswordPageIfNeeded();
                    scheduleAdPermissionCheck();
                }

                @Override
                public void noAd(String msg) {
                    // Callbacks receive null here, so every callback must accept a null model.
                    adFailed = true;
                    postCallbackToMainThread(null);
                    Logger2.info(TAG, "没有广告执行,原因：" + msg + "执行耗时:" + (System.currentTimeMillis() - startTime));
                    showPasswordPageIfNeeded();
                    scheduleAdPermissionCheck();
                }
            };
            requestParams.setListener(openScreenLstener);
            Logger2.info(TAG, "getWelcomeAD handleOpenScreen");
            IntlADSDK.getInstance().getIntlADManager().getIntlOpenScreenAdManager().handleOpenScreen(requestParams);
        } catch (Exception e) {
            // A failure to build or submit the request is treated like noAd: the failed flag is
            // set, callbacks get null and the password page is checked. No permission dialog is
            // scheduled on this path.
            e.printStackTrace();
            // 异常情况下，也设置为失败状态
            adFailed = true;
            postCallbackToMainThread(null);
            showPasswordPageIfNeeded();
            if (ConfigManager.getInstance(AppContextHolder.getContext()).isDebug()) {
                ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.app_OptimizationStartADManager_string_2));
            }
        }
    }

    /**
     * 准备后台请求
     */
    private void prepareBackgroundRequest() {
        try {
            // This runs before the message-page check, so it happens on every call.
            ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).savePeriodRecordDataCount();
            if (!ApplicationController.getInstance().isInMessagePage()) {// 没有进入过主页面，不处理请求
                Logger2.debug(TAG, "没进入过主页,不处理后台请求");
                return;
            }
            // Insert ads are skipped from here on. The SDK's background open-screen handling runs
            // only when shouldShowGuide is true. The app is then flagged as in background.
            CRGobalMananger.getInstance().getInsertCRManager().setSkipInsertAD(true);
            if (ApplicationController.getInstance().shouldShowGuide(AppContextHolder.getContext())) {
                CRController.getInstance().getOpenScreenManager().handleOpenScreenAppBackground();
            }
            ApplicationController.getInstance().setAppInBackground(AppContextHolder.getContext(), true);
            if (!DataSaverPrefs.getInstance(AppContextHolder.getContext().getApplicationContext()).hasPassword()) {
                try {
                    // Uses element 0 of the activity stack. If the stack is empty or the soft
                    // reference was cleared, the exception path still sets the password-page flag.
                    // Only an activity whose class name contains the given fragment is exempt.
                    Activity currentActivity = (Activity) ((SoftReference) WatcherManager2.getInstance().getActivityWatcher().getActivityStack().get(0)).get();
                    if (!currentActivity.getClass().getName().contains("com.taobao.tao")) {
                        AnnaSupport.getInstance().setShowPswdPage(AppContextHolder.getContext(), true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AnnaSupport.getInstance().setShowPswdPage(AppContextHolder.getContext(), true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 安排广告权限检查
     */
    private void scheduleAdPermissionCheck() {
        // new Handler() binds to the calling thread's Looper and throws on a thread that has none.
        // The dialog is shown 1000 ms later, with activity filled from the watcher if it is still
        // null.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (activity == null) {
                    activity = WatcherManager2.getInstance().getActivityWatcher().getCurrentActivity();
                }
                PermissionDialogHelper.getInstance().showSpaceDialog(activity);
            }
        }, 1000);
    }

    /**
     * 根据条件显示密码页
     */
    private void showPasswordPageIfNeeded() {
        // When offline, the password check and launch wait 100 ms on the main looper; when online
        // they run at once. In both cases the page opens only if no password is stored, and its
        // callback hides the soft keyboard on the current activity.
        if (!NetworkUtils.isConnected(AppContextHolder.getContext())) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    if (!DataSaverPrefs.getInstance(AppContextHolder.getContext()).hasPassword()) {
                        PasswordActivity.doIntent(AppContextHolder.getContext(), true, true, null, new SkinCallback() {
                            @Override
                            public void onNitifation(Object obj) {
                                DeviceUtils2.hideSoftInput(WatcherManager2.getInstance().getActivityWatcher().getCurrentActivity());
                            }
                        });
                    }
                }
            }, 100);
        } else if (!DataSaverPrefs.getInstance(AppContextHolder.getContext()).hasPassword()) {
            PasswordActivity.doIntent(AppContextHolder.getContext(), true, true, null, new SkinCallback() {
                @Override
                public void onNitifation(Object obj) {
                    DeviceUtils2.hideSoftInput(WatcherManager2.getInstance().getActivityWatcher().getCurrentActivity());
                }
            });
        }
    }

    /**
     * 准备后台请求
     */
    public void onHomePageEntered() {
        prepareBackgroundRequest();
    }

    /**
     * The activity the open-screen ad shows over, before any request.
     */
    public void bindActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * 请求开屏广告
     */
    public void startWelcomeAd(FragmentActivity activity) {
        // Flags are reset before the request so that results from an earlier request do not carry
        // over. Registered callbacks are kept.
        this.activity = activity;
        // 重置状态
        adShown = false;
        adStarted = false;
        adClicked = false;
        adClosed = false;
        adFailed = false;
        welcomeRequested = true;

        // 请求欢迎页广告
        requestWelcomeAd(activity);
    }

    /**
     * 提供方法用于 移除广告回调
     */
    public void removeCallback(OpenScreenAdCallback callback) {
        try {
            if (callback != null && callbacks.contains(callback)) {
                callbacks.remove(callback);
            }
            // The thread check runs after the removal, so a call off the main thread still takes
            // effect and only logs, plus a toast in test or debug builds.
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                Logger2.error(TAG, "removeADCallback 非主线程调用，严重问题！！！");
                if (ConfigManager.getInstance(AppContextHolder.getContext()).isTest() || ConfigManager.getInstance(AppContextHolder.getContext()).isDebug()) {
                    ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.app_OptimizationStartADManager_string_4));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提供方法用于 添加广告回调
     */
    public void addCallback(OpenScreenAdCallback callback) {
        try {
            if (callback != null && !callbacks.contains(callback)) {
                callbacks.add(callback);
            }
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                Logger2.error(TAG, "addADCallback 非主线程调用，严重问题！！！");
                if (ConfigManager.getInstance(AppContextHolder.getContext()).isTest() || ConfigManager.getInstance(AppContextHolder.getContext()).isDebug()) {
                    ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.app_OptimizationStartADManager_string_3));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isAdClicked() {
        return adClicked;
    }

    public boolean isAdClosed() {
        return adClosed;
    }

    /**
     * True once any of the five events has fired since the last startWelcomeAd. For example, after
     * noAd only adFailed is set, and this returns true.
     */
    public boolean isAdEventOccurred() {
        return adShown || adStarted || adClicked || adClosed || adFailed;
    }

    public boolean isAdShown() {
        return adShown;
    }

    public boolean isAdStarted() {
        return adStarted;
    }

    public boolean isWelcomeRequested() {
        return welcomeRequested;
    }

    public boolean isAdFailed() {
        return adFailed;
    }
}
