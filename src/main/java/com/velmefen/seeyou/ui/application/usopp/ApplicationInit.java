/*
 * Runs the app's startup work from init(), which calls private setup steps in a fixed order:
 * language and logging, the event bus, HTTP interceptors and headers, activity lifecycle hooks,
 * SDK setup, and timed or after-frame tasks. Several steps are passed to TaskManager's "opt" queue
 * or to FrameCallbackManager, so they finish after init() returns. Steps that gather user data
 * (crash reporting, AppsFlyerController, stat-info fields) first check
 * UserPrivacyPolicyController. The consent-gated steps run again from the activity-resume
 * callback, and instance flags such as buglyInited and appsFlyerInited end the retries once a step
 * has started. The country, language and operator fields are loaded lazily and shared with the
 * stat-info hook that ChannelUtil calls.
 */
package com.velmefen.seeyou.ui.application.usopp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;

import app.AppContextHolder;
import app.FrameworkClient;
import app.config2.EventSubscriberIndex;
import calendar.eventbus.CalendarSubscriberIndex;
import com.danikula.videocache.t;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.velmefen.seeyou.dynamiclang.DynamicLangController;
import com.velmefen.seeyou.privacypolicy.UserPrivacyPolicyController;
import com.velmefen.seeyou.protocol.QuavolixUIImp;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.activity.version.VersionController;
import com.velmefen.seeyou.ui.application.ApplicationController;
import com.velmefen.seeyou.ui.application.CrashInit;
import com.velmefen.seeyou.ui.application.HttpCommonHeaderController;
import com.velmefen.seeyou.ui.application.RocketInit;
import com.velmefen.seeyou.ui.application.ServiceRegistrar;
import com.velmefen.seeyou.ui.application.controller.VietnameseFontManager;
import com.velmefen.seeyou.ui.application.http_interceptor.BizErrorHttpInterceptor;
import com.velmefen.seeyou.ui.application.http_interceptor.DefaultHttpInterceptor;
import com.velmefen.seeyou.ui.application.monitor.CrashMonitorManager;
import com.velmefen.seeyou.ui.application.mountain_interceptor.ErrorCodeInterceptor;
import com.velmefen.seeyou.ui.application.mountain_interceptor.ThemeTokenInterceptor;
import com.velmefen.seeyou.ui.application.opt.OptimizationStartManager;
import com.quavolix.crsdk.CRSDK;
import com.quavolix.intl.IntlManager;
import com.quavolix.intl.lang.IntlLanguageType;
import com.oblatia.app.aspectj.AspectjController;
import com.oblatia.app.common.support.SupportManager;
import com.oblatia.framework.common.AppIdResolver;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.http.DomainManager;
import com.oblatia.framework.http.HttpFilterRules;
import com.oblatia.framework.interceptor.MountainGzipInterceptor;
import com.oblatia.framework.interceptor.RequestGzipInterceptor;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.share.ShareConfig;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.FrameCallbackManager;
import com.oblatia.framework.ui.UiSubscriberIndex;
import com.oblatia.framework.ui.appsflyer.AppsFlyerController;
import com.oblatia.framework.ui.appsflyer.AppsFlyerEventUtils;
import com.oblatia.framework.ui.configlist.ConfigHelper;
import com.oblatia.framework.ui.devicedns.DeviceDnsController;
import com.oblatia.framework.ui.photo.PreviewUiConfig;
import com.oblatia.framework.ui.safe.AesConfigManager;
import com.oblatia.framework.ui.trace.ExposeCallBack;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.webview.impl.PhotoPreviewController;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.framework.util.TraceUtils;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.community.views.previewimage.PreviewImageWithDragCloseActivity;
import com.oblatia.premium.PremiumController;
import com.oblatia.premium.PremiumSubscriberIndex;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.mountain.RequestExecutorManager;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.usopp.annotations.AppApplication;
import com.oblatia.usopp.annotations.Usopp;
import com.oblatia.dilutions.Router;
import com.oblatia.dilutions.data.DilutionEntry;
import com.oblatia.message.SocketController;
import com.oblatia.preloadapi.PreloadFacade;
import com.oblatia.socketsdk.SocketManagerHelper;
import com.quavolix.wukong.ClickAdviceClosure2;
import com.quavolix.calendar.mananger.IdentifyModeManager;
import com.oblatia.yunyu.weekchange.WeekChangeSubscriberIndex;
import framework.util.EventBusIndex;
import countdown.CountdownEvent;
import door.DoorCommonController;
import interceptor.BaseInterceptor;
import module.ModuleSubscriberIndex;
import callback.ResultCallback;
import tornevia.PeriodEventBusIndex;
import preload.config.PeriodAnalysisPreloadConfig;
import common.CommonSubscriberIndex;
import language.LanguageHelper;
import app.event.index.SubscriberIndex;
import io.reactivex.plugins.RxJavaPlugins;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.json.JSONObject;

/**
 * description: 应用初始化.
 */
@Usopp("ApplicationInit")
public class ApplicationInit {
    private static final String TAG = "ApplicationInit";
    /**
     * Set by initDefaultChannel from the version name and passed to ChannelUtil as the default
     * channel; null before then or if building it failed.
     */
    private String channel;
    /**
     * Filled once by loadLocaleInfo and read by the stat-info hook; each holds "" rather than null
     * when its source is empty, but stays null if loading threw before reaching it.
     */
    private volatile String country;
    private volatile String language;
    private volatile String networkOperator;
    /**
     * Set only inside the queued task after crash reporting has started, so each call made before
     * that queues a task; the task checks the flag again before doing any work.
     */
    private boolean buglyInited = false;//bugly是否初始化成功
    /**
     * Cache for isOpenScreenOptDisabled: the config-list value is stored here and reused once
     * openScreenOptLoaded is true.
     */
    private boolean openScreenOptDisabled = false;
    private boolean openScreenOptLoaded = false;

    /**
     * Guards loadLocaleInfo; it is set in a finally block, so a load that threw is not retried.
     */
    private volatile boolean localeInitialized = false;

    private Context appContext;
    private Handler handler;
    /**
     * Set by initUmengIfAllowed just before it calls initUmeng, so that method runs at most once
     * per instance.
     */
    private boolean umengInited = false;
    /**
     * Set before AppsFlyerController.init3 is called, so later resume callbacks do not start init
     * again even if that first call failed.
     */
    private boolean appsFlyerInited = false;

    private boolean initDone = false;


    public ApplicationInit() {
        // Reads the context from AppContextHolder, so the holder must be set before this object is
        // built.
        this.appContext = AppContextHolder.getContext();
        // Records in ApplicationController's static flag whether this is a first start, as known
        // at construction; handleVersionSave asks isFirstStart again later.
        ApplicationController.sEnabledFlag = ApplicationController.isFirstStart(appContext);

    }

    @Cost
    private String getProcessName() {
        // Returns the channel id that ChannelUtil resolves from the application context.
        return ChannelUtil.getChannelId(AppContextHolder.getContext().getApplicationContext());
    }

    private String getChannel() {
        ApplicationInfo appInfo = null;
        try {
            // GET_META_DATA is needed, or metaData would not be filled in for the lookup below.
            appInfo = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);

            // A null metaData bundle throws here and the catch returns ""; a bundle without this
            // key gives null from getString.
            return appInfo.metaData.getString("QUAVOLIX_CHANNEL");

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Loads the default Locale's country, the language from QuavolixUIImp and the operator name
     * from NetworkUtils, each at most once per instance.
     */
    private void loadLocaleInfo() {
        if (localeInitialized) {
            return;
        }

        try {
            String countryName = Locale.getDefault().getCountry();
            country = TextUtils.isEmpty(countryName) ? "" : countryName;
            String defLang = new QuavolixUIImp().getLang();
            language = TextUtils.isEmpty(defLang) ? "" : defLang;
            Context ctx = AppContextHolder.getContext();
            // Without an app context the operator name cannot be read, so it is set to "".
            if (ctx == null) {
                networkOperator = "";
            } else {
                String networkOit = NetworkUtils.getOperatorName(ctx);
                networkOperator = TextUtils.isEmpty(networkOit) ? "" : networkOit;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Marked done even on failure: fields assigned before an exception keep their values,
            // and the rest stay null.
            localeInitialized = true;
        }
    }

    private void initAppsFlyer() {
        if (appsFlyerInited) {
            Logger2.info(TAG, " 已经初始化过appspflyer");
            return;
        }
        // Without privacy consent nothing happens and the flag stays false, so the next
        // onActivityResumed tries again.
        if (UserPrivacyPolicyController.getInstance().isAcceptFirstStart()) {
            appsFlyerInited = true;
            AppsFlyerController.getInstance().init3(AppContextHolder.getApplication(), new ResultCallback() {
                @Override
                public void onResult(Object o) {
                    // When init3 reports back, the latest timestamp from UserController becomes
                    // the customer user id as a decimal string, e.g. 42 becomes "42".
                    AppsFlyerEventUtils.setCustomerUserId2("" + UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext()));
                }
            });
        }
    }

    @Cost
    private void initWatcherActivities() {
        // Activity simple names passed here are excluded from WatcherManager2's front/back
        // tracking.
        WatcherManager2.getInstance().getFrontBackWatcher().addIgnoredActivity("LiveActivity");
        WatcherManager2.getInstance().getFrontBackWatcher().addIgnoredActivity("TestBGuideActivity");
        WatcherManager2.getInstance().getFrontBackWatcher().addIgnoredActivity("DiaryEditActivity");
        WatcherManager2.getInstance().getFrontBackWatcher().addIgnoredActivity("BucketOverviewActivity");
        WatcherManager2.getInstance().getFrontBackWatcher().addIgnoredActivity("WeightScaleDialogActivity");

    }

    @Cost
    private void checkPrivacyAgreement() {
        if (!UserPrivacyPolicyController.getInstance().isAcceptFirstStart()) {
            Logger2.error(TAG, "未统一隐私协议，不能初始化百川");
            return;
        }

    }

    @Cost
    private void initAppHelper() {
        // Registers services and gives SupportManager the app context; init() calls this earlier
        // than saveUserId and the SupportManager setters.
        ServiceRegistrar.registerServices();
        SupportManager.getInstance().setContext(appContext);
    }


    @Cost
    private void initStetho() {
        // Stetho is started only in builds that ConfigManager reports as non-release.
        if (!ConfigManager.getInstance(AppContextHolder.getContext()).isReleaseBuild()) {
            try {
                // Reflection avoids a compile-time link to Stetho; if the class or its
                // initializeWithDefaults(Context) method is missing, the exception is printed and
                // startup continues.
                Class stethoClass = Class.forName("com.facebook.stetho.Stetho");
                Method method = stethoClass.getMethod("initializeWithDefaults", new Class[]{Context.class});
                // The method is static, so the receiver passed to invoke is null.
                method.invoke((Object) null, new Object[]{AppContextHolder.getContext()});
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 渠道号初始化
     */
    @Cost
    private void initDefaultChannel() {
        // The channel is rebuilt from the version name on every call.
        this.channel = null;
        try {
            if (StringUtils.isEmpty(this.channel)) {
                // A null version name throws at length() below; the catch prints it, leaves
                // channel null and skips setDefaultChannel.
                String versionName = PackageUtil.getVersionName(this.appContext);
                // Names of three characters or fewer get ".0" appended, so "8.2" becomes "8.2.0";
                // longer names such as "8.10.1" are used as is.
                if (versionName.length() <= 3) {
                    versionName = versionName + ".0";
                }

                // The split takes a literal dot and the loop joins the parts, which drops every
                // dot: "8.2.0" gives "820".
                String[] str = versionName.split("\\.");
                StringBuilder sb = new StringBuilder();
                if (str != null) {
                    String[] parts = str;
                    int count = str.length;

                    for (int index = 0; index < count; ++index) {
                        String s = parts[index];
                        sb.append(s);
                    }
                }

                // With "820" the channel becomes "2930820020100000".
                this.channel = "2930" + sb.toString() + "020100000";
            } else {
                ChannelUtil.setChannel(this.appContext, this.channel);
            }

            ChannelUtil.setDefaultChannel(this.channel);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void initDynamicLang() {
        DynamicLangController.getInstance().initDynamicLang(this.appContext);
    }

    private void initEventBus() {
        // Runs on TaskManager's "opt" queue, so init() returns before the indexed default bus is
        // installed.
        TaskManager.getInstance().submitRunnable("opt", new Runnable() {
            @Override
            public void run() {
                try {
                    // Generated subscriber indexes from each module; EventBus looks up any
                    // subscriber class not covered by an index through reflection.
                    List<SubscriberInfoIndex> indexes = new ArrayList<>();
                    indexes.add(new EventSubscriberIndex());
                    indexes.add(new UiSubscriberIndex());
                    indexes.add(new EventBusIndex());
                    indexes.add(new SubscriberIndex());
                    indexes.add(new ModuleSubscriberIndex());
                    indexes.add(new PeriodEventBusIndex());
                    indexes.add(new app.build2.EventSubscriberIndex());
                    indexes.add(new CommonSubscriberIndex());
                    indexes.add(new CalendarSubscriberIndex());
                    indexes.add(new WeekChangeSubscriberIndex());
                    indexes.add(new PremiumSubscriberIndex());
                    // EventBus takes indexes only when its default instance is built; once the
                    // default exists this throws, is printed below, and subscribers are found by
                    // reflection instead.
                    EventBusBuilder builder = EventBus.builder();
                    for (SubscriberInfoIndex index : indexes) {
                        builder.addIndex(index);
                    }
                    builder.installDefaultEventBus();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    private void initFirebaseCrash() {
        try {
            Logger2.info(TAG, "==>initFirebaseCrash ");
            // If config disables crash reporting, or CrashInit reports its own crash reporting
            // enabled, Crashlytics collection is turned off and CrashInit's reporter starts
            // instead; otherwise Crashlytics collects with the latest UserController timestamp as
            // user id.
            if (ConfigManager.getInstance(AppContextHolder.getContext()).isCrashDisabled() || CrashInit.isCrashEnabled()) {
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false);
                CrashInit.initCrashReporting(AppContextHolder.getContext());

            } else {
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
                FirebaseCrashlytics.getInstance().setUserId("" + UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext()));
            }
            Logger2.info(TAG, "==>initFirebaseCrash end");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initGaid() {
        // Called from init() and from every onActivityResumed; whether repeat calls fetch again is
        // up to GaidManager.
        GaidManager.getInstance().fetchGaid();
    }


    private void initCommonHeader() {
        HttpCommonHeaderController.getInstance().init();
    }


    @Cost
    private void initHttpInterceptors() {
        // An exception part-way leaves the interceptors added so far in place and skips the rest.
        try {
            Context context = appContext.getApplicationContext();
            // API codes registered with HttpFilterRules before any interceptor is added.
            HttpFilterRules.addApiCode(10000111);
            HttpFilterRules.addApiCode(10000110);
            HttpFilterRules.addApiCode(11000111);
            // Two chains are built: HttpHelper gets the default, biz-error and request-gzip
            // interceptors, and RequestExecutorManager gets the theme-token, error-code and gzip
            // executors, each in that order.
            HttpHelper.addInterceptor(new DefaultHttpInterceptor(context));
            RequestExecutorManager.getInstance().addExecutor(new ThemeTokenInterceptor(context));
            HttpHelper.addInterceptor(new BizErrorHttpInterceptor(context));
            RequestExecutorManager.getInstance().addExecutor(new ErrorCodeInterceptor(context));
            RequestGzipInterceptor requestGzipInterceptor = new RequestGzipInterceptor();
            HttpHelper.addInterceptor(requestGzipInterceptor);
            MountainGzipInterceptor mountainGzipInterceptor = new MountainGzipInterceptor();
            RequestExecutorManager.getInstance().addExecutor(mountainGzipInterceptor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initLanguage() {
        String language = IntlManager.Companion.getInstance().getCurrentLanguage();
        // Below API 24 the current IntlManager language is applied to the app context through
        // LanguageHelper; from 24 on this method does nothing.
        if (Build.VERSION.SDK_INT < 24) {
            LanguageHelper.updateLanguage(AppContextHolder.getContext(), language);
        }
    }

    private void initLog() {
        ConfigManager cm = ConfigManager.getInstance(AppContextHolder.getContext());
        // Logging stays on unless the build is a release and debug mode is off, so a release build
        // with debug mode on still logs.
        if (cm.isReleaseBuild() && !cm.isDebugMode()) {
            Logger2.setEnabled(false);
        } else {
            Logger2.setEnabled(true);
        }

    }

    private void initDilutionRoutes() {
        try {
            // Each main tab path gets its own TabSwitchInterceptor.
            Router.getInstance().registerHandler("/home", new TabSwitchInterceptor());
            Router.getInstance().registerHandler("/record", new TabSwitchInterceptor());
            Router.getInstance().registerHandler("/circles", new TabSwitchInterceptor());
            Router.getInstance().registerHandler("/sale", new TabSwitchInterceptor());
            Router.getInstance().registerHandler("/mine", new TabSwitchInterceptor());
            Router.getInstance().registerHandler("/mate", new TabSwitchInterceptor());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化bugly
     */
    private void initBugly() {
        // Early return on the calling thread when crash reporting has already started.
        if (buglyInited) {
            Logger2.info(TAG, "bugly已初始化过，无需再初始化");
            return;
        }
        TaskManager.getInstance().submitRunnable("opt", new Runnable() {
            @Override
            public void run() {
                // Checked again in the task, because an earlier queued task may have set the flag
                // after this one was submitted.
                if (buglyInited) {
                    Logger2.info(TAG, "bugly已初始化过，无需再初始化2");
                    return;
                }
                // Without privacy consent the flag stays false, so the next onActivityResumed
                // queues another try.
                if (UserPrivacyPolicyController.getInstance().isAcceptFirstStart()) {
                    initFirebaseCrash();
                    new CrashMonitorManager().enableCrashDetection();
                    // initFirebaseCrash catches its own exceptions, so a failure there still sets
                    // the flag; an exception from CrashMonitorManager leaves the task before this
                    // line and the flag stays false.
                    buglyInited = true;
                    Logger2.info(TAG, "初始化bugly完成");
                } else {
                    Logger2.info(TAG, "未同意隐私协议，不允许初始化bugly");
                }
            }
        });
    }


    private void markInitDone() {
        try {
            if (!initDone) {
                initDone = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Cost
    private void saveUserId() {
        Context context = AppContextHolder.getContext();
        // The current user id from SupportManager names the FileStoreProxy namespace that is
        // cleared, e.g. id 123 clears namespace "123"; 0 clears nothing.
        long userId = SupportManager.getInstance().getUserId(context);
        if (userId != 0) {
            FileStoreProxy.clearNamespace(String.valueOf(userId));
        }
    }

    @Cost
    private void initSocialService() {
        try {
            // Registers share platforms with empty option strings; an exception skips the
            // remaining types.
            ShareConfig config = SocialService.getInstance().getConfig();
            config.putOptionsWithImage(ShareType.SINA, "", "", "");
            config.putOptions(ShareType.QQ_ZONE, "", "");
            config.putOptions(ShareType.WX_CIRCLES, "", "");
            config.putOptions(ShareType.WX_FRIENDS, "", "");
            config.putOptions(ShareType.DING_TALK, "", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initStatInfo() {
        // Installs a hook that ChannelUtil applies to each stat-info JSON for a URL; it adds
        // fields to the same object and returns it.
        ChannelUtil.setStatInfoInterceptor(new ChannelUtil.StatInfoInterceptor() {
            @Override
            public JSONObject interceptStatInfo(String url, JSONObject statInfo) {
                // A null JSON is returned unchanged.
                if (statInfo == null) {
                    return statInfo;
                }
                try {
                    // Fields are added only after privacy consent; before that the JSON passes
                    // through unchanged and loadLocaleInfo does not run.
                    if (UserPrivacyPolicyController.getInstance().isAcceptFirstStart()) {
                        loadLocaleInfo();
                        // Each field is written only when non-empty, so a missing key means the
                        // value was not available.
                        if (!StringUtils.isEmpty(country)) {
                            statInfo.put("country", country);
                        }
                        if (!StringUtils.isEmpty(language)) {
                            statInfo.put("language", language);
                        }
                        if (!StringUtils.isEmpty(networkOperator)) {
                            statInfo.put("nop", networkOperator);
                        }
                        if (!StringUtils.isEmpty(GaidManager.getInstance().getGaid())) {
                            statInfo.put("gaid", GaidManager.getInstance().getGaid());
                        }
                        String dna = DeviceDnsController.getInstance().getDna();
                        if (!StringUtils.isEmpty(dna)) {
                            statInfo.put("dna", dna);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return statInfo;
            }
        });
    }

    private void initAspectjWhiteUrls() {
        try {
            // URL fragments added to AspectjController's white list; how they are matched is
            // decided there.
            AspectjController controller = AspectjController.INSTANCE;
            controller.addWhiteUrl("ga.appsite.example");
            controller.addWhiteUrl("apm.appcorp.example");
            controller.addWhiteUrl("qa-test.appsite.example");
            controller.addWhiteUrl("jsonp-edetail.min.js");
            controller.addWhiteUrl("user_cid_channel");
            controller.addWhiteUrl("doraemon.xiaojukeji.com");
            controller.addWhiteUrl("192.168.");
            controller.addWhiteUrl("safe_monitor");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initOptTasks() {
        // Clears ApplicationController's in-message-page flag at startup.
        ApplicationController.getInstance().setInMessagePage(false);
        // 初始化bugly
        initBugly();
        // The rest runs on the "opt" queue after init() returns, so the photo preview listener is
        // set only once this task runs.
        TaskManager.getInstance().submitRunnable("opt", new Runnable() {
            @Override
            public void run() {
                OptimizationStartManager.getInstance().initNotification(
                        AppContextHolder.getContext()
                );
                PreloadFacade.registerProvider(new PeriodAnalysisPreloadConfig());
                OptimizationStartManager.getInstance().saveAnnaUserInfo(appContext);
                initPhotoPreview();
                t.c();
            }
        });

    }

    // EML-AL00 机型启用应用自身的 Toast
    @Cost
    private void fixDeviceWebView() {
        if (DeviceUtils2.getDeviceModel() != null && "EML-AL00".equals(DeviceUtils2.getDeviceModel())) {
            ToastUtils2.enableAppToast();
        }
    }


    @Cost
    private void initUmeng() {
    }

    @Cost
    private void initUserAgent() {
        try {
            // The WebView user agent is cached in the MmkvStore file "webview_ua_file_ex" under a
            // fixed key, so DeviceUtils2.getWebViewUserAgent is needed only while no value is
            // cached.
            MmkvStore uaFileStoreImp = new MmkvStore(AppContextHolder.getContext(), "webview_ua_file_ex");
            final String key = "storeWebViewUa_175";
            final String ua = uaFileStoreImp.getString(key, "");
            if (StringUtils.isEmpty(ua)) {
                String new_ua = DeviceUtils2.getWebViewUserAgent(appContext);
                // An empty fetched value is neither cached nor applied, so the next start fetches
                // it again.
                if (!StringUtils.isEmpty(new_ua)) {
                    uaFileStoreImp.putString(key, new_ua);
                    Logger2.info(TAG, "无缓存，设置UA:" + new_ua);
                    // 设置为本地
                    DeviceUtils2.setUserAgent(new_ua);
                    logStep("ApplicationInit-initUserAgent0");
                }
            } else {
                Logger2.info(TAG, "有缓存，设置UA:" + ua);
                // 设置为本地
                DeviceUtils2.setUserAgent(ua);
                logStep("ApplicationInit-initUserAgent1");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initCrController() {
        // Only passes the app context to VietnameseFontManager.
        VietnameseFontManager.INSTANCE.init(AppContextHolder.getContext());
    }

    private class TabSwitchInterceptor extends BaseInterceptor {
        @Override
        public boolean intercept(DilutionEntry dilutionEntry) {
            Logger2.info(TAG, "拦截到主页面切换tab的协议，加入CLEAR_TOP");
            // Entries without an intent are left as they are.
            if (dilutionEntry.getIntent() != null) {
                dilutionEntry.getIntent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            // The result is false for every entry; the only effect is the intent flag.
            return false;
        }
    }


    // 初始化回调（Application生命周期回调）
    @Cost
    private void initActivityCallbacks() {
        // onFrameReady, which may start the message socket, runs after a frame through
        // FrameCallbackManager rather than now.
        FrameCallbackManager.getInstance().postAfterFrame(false, true, false, this::onFrameReady);
        WatcherManager2.getInstance().addWatcher(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
                // Each created activity requests ApplicationController init data and premium data;
                // the result callback ignores the value.
                ApplicationController.getInstance().requestInitData(false, 1, new ResultCallback() {
                    @Override
                    public void onResult(Object o) {

                    }
                });
                PremiumController.INSTANCE.initPremiumData(false, null);

                // Layout direction is set per activity from the current language: Arabic gives
                // right-to-left, every other language left-to-right.
                String currentLanguage = IntlManager.Companion.getInstance().getCurrentLanguage();
                if (currentLanguage.equals(IntlLanguageType.ARAB.getLanguage())) {
                    activity.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                } else {
                    activity.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                }
                // TorneViaActivity subclasses have the night overlay turned off.
                if (activity instanceof TorneViaActivity) {
                    ((TorneViaActivity) activity).setShowNightMengban(false);
                }
                // An activity with the simple name SynchroActivity clears the stored first-start
                // flag; the static flag set in the constructor is not changed here.
                if (activity.getClass().getSimpleName().equals("SynchroActivity")) {
                    ApplicationController.setFirstStart(activity.getApplicationContext(), false);
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // Each resume retries the consent-gated steps; AppsFlyer and crash setup stop
                // retrying once their flags are set, while initGaid calls GaidManager on every
                // resume.
                initAppsFlyer();
                initBugly();
                initGaid();
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }


    private void initPhotoPreview() {
        PhotoPreviewController.getInstance().setOnPreviewListener(new PhotoPreviewController.OnPreviewListener() {
            @Override
            public void onIntercept(Context context, int position, ArrayList<String> urls) {
                // Builds the preview config from the URL list and copies the tapped position into
                // it, then opens the drag-to-close preview screen.
                PreviewUiConfig uiConfig = PreviewUiConfig.fromList(urls);
                uiConfig.position = position;
                PreviewImageWithDragCloseActivity.enterActivity(context, uiConfig);
            }
        });
    }

    private void initWukongExpose() {
        List<String> list = new ArrayList();
        list.add("NewsHomeFragment");
        list.add("NewsVideoFeedsFragment");
        list.add("NewsShortVideoFragment");
        list.add("NewsHomeClassifyFragment");
        list.add("NewsHomeWebviewFragment");
        list.add("CommunityDispatchFragment");
        // ClickAdviceClosure2 gets these fragment names as its page white list and ExposeCallBack
        // as its expose listener.
        ClickAdviceClosure2.getInstance().setPageWhiteList(list);
        ClickAdviceClosure2.getInstance().setExposeListener(new ExposeCallBack());
    }


    /**
     * mainactivity首帧显示完毕
     */
    private void onFrameReady() {
        startMessageSocket();
    }

    /**
     * 数据源已经加载完成
     */
    private void onFirstFrameReady() {
        refreshMainState();
    }


    private void onNewActivityDestroyed() {
        long start = System.currentTimeMillis();
        // Clears ApplicationController's static ready flag before posting CountdownEvent on the
        // default bus.
        ApplicationController.sReadyFlag = false;
        EventBus.getDefault().post(new CountdownEvent());
        long time_used = (System.currentTimeMillis() - start);
        // Only runs that took more than 5 ms are logged.
        if (time_used > 5) {
            Logger2.info(TAG, "ApplicationInit whenCRNewActivityDestoryed -Page耗时：" + time_used);
        }

    }

    private void refreshMainState() {
        ApplicationController.getInstance().registerWifiReceiver();
    }

    @Cost
    private void initSkinWhitelist() {
        // Activity names added to SkinManager's white list.
        SkinManager.getInstance().addWhitelist("GuideActivity");
        SkinManager.getInstance().addWhitelist("TestAGuideActivity");
        SkinManager.getInstance().addWhitelist("IDentifyActivity");
        SkinManager.getInstance().addWhitelist("IdentitySettingActivity");
        SkinManager.getInstance().addWhitelist("TestBGuideActivity");
        SkinManager.getInstance().addWhitelist("TopicDetailActivity");
        SkinManager.getInstance().addWhitelist("CommunityBlockActivity");
        //经期分析
        SkinManager.getInstance().addWhitelist("AnalysisMainActivity");
        SkinManager.getInstance().addWhitelist("PeriodAnalysisOneActivity");
        SkinManager.getInstance().addWhitelist("LoveAnalysisOneActivity");
        SkinManager.getInstance().addWhitelist("HabitAnalysisOneActivity");
        SkinManager.getInstance().addWhitelist("TemperatureAnalysisOneActivity");
        SkinManager.getInstance().addWhitelist("WeightAnalysisOneActivity");

    }

    private void runAfterFrame(boolean isNewActivity, boolean isDestoryIfNoExitPending, boolean isCancelable, Runnable runnable) {
        // Passes its three flags and the runnable to FrameCallbackManager.postAfterFrame in the
        // same order.
        FrameCallbackManager.getInstance().postAfterFrame(isNewActivity, isDestoryIfNoExitPending, isCancelable, runnable);
    }

    private void logStep(String methodName) {
        // Records a startup step through TraceUtils; init() calls this after most steps so a trace
        // shows how far startup got.
        TraceUtils.info(TAG, "===>methodName:" + methodName);
    }

    /**
     * 开始启动消息长连接
     */
    private void startMessageSocket() {
        // Connects only when a network is available, a user id above 0 is set and
        // SocketManagerHelper's connect state is not 2.
        if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext()) && SocketManagerHelper.getInstance().getConnectState() != 2 && FrameworkClient.getInstance().getUserId() > 0) {
            // Socket connect and login run on the "frame-opt" queue, and the user id is read there
            // a second time.
            TaskManager.getInstance().submitRunnable("frame-opt", new Runnable() {
                @Override
                public void run() {
                    SocketController.getInstance().connectSocket();
                    SocketManagerHelper.getInstance().login(FrameworkClient.getInstance().getUserId());
                }
            });
        }
    }

    /**
     * 是否不启用开屏时机优化
     */
    private boolean isOpenScreenOptDisabled() {
        try {
            // CRSDK's switch is checked on every call and returns true before the cached value is
            // consulted.
            if (CRSDK.Instance().disableOpenScreenOpt()) {
                return true;
            }
            if (!openScreenOptLoaded) {
                // The config-list flag is read once; later calls return the cached value.
                boolean disabledFlag = ConfigHelper.ConfigListUtils.getBoolean(AppContextHolder.getContext(), "disableOpenScreenInterfaceOpt");
                openScreenOptDisabled = disabledFlag;
                openScreenOptLoaded = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return openScreenOptDisabled;
    }

    /**
     * 批量添加请求网关的主机列表
     *
     * @param handleAes 是否判定为aes优先
     */
    private void addGzipHostsAsync(final boolean handleAes, final RequestGzipInterceptor requestGzipInterceptor,
                                   final MountainGzipInterceptor mountainGzipInterceptor) {
        try {
            Thread curThread = Thread.currentThread();
            // Calls made on the main thread are moved to the "opt" queue; calls from any other
            // thread run addGzipHosts directly.
            if (curThread == Looper.getMainLooper().getThread()) {
                TaskManager.getInstance().submitRunnable("opt", new Runnable() {
                    @Override
                    public void run() {
                        addGzipHosts(handleAes, requestGzipInterceptor, mountainGzipInterceptor);
                    }
                });
            } else {
                addGzipHosts(handleAes, requestGzipInterceptor, mountainGzipInterceptor);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void addGzipHosts(boolean handleAes, RequestGzipInterceptor requestGzipInterceptor, MountainGzipInterceptor mountainGzipInterceptor) {

        try {
            // A null or empty host list leaves both interceptors unchanged.
            List<String> hostList = DoorCommonController.getInstance().getGzipHosts(appContext);
            if (hostList != null && hostList.size() > 0) {
                // With handleAes, hosts that AesConfigManager marks for encryption are removed, so
                // they get no gzip step; e.g. [a, b] with b encrypted leaves [a].
                if (handleAes) {
                    //删除命中aes域名列表
                    Iterator<String> iterator = hostList.iterator();
                    while (iterator.hasNext()) {
                        String host = iterator.next();
                        if (AesConfigManager.getInstance().shouldEncrypt(host)) {
                            Logger2.info(TAG, "命中aes域名，不进行GZIP拦截器处理:" + host);
                            iterator.remove();
                        }
                    }
                }
                // Removal can empty the list, and then no host is added.
                if (hostList == null || hostList.size() <= 0) {
                    return;
                }
                for (String host : hostList) {
                    Logger2.info(TAG, "handleAddGzipHostDo host:" + host);
                    // Each host is added to both gzip interceptors so the two request chains cover
                    // the same hosts.
                    requestGzipInterceptor.addHost(host);
                    mountainGzipInterceptor.addHost(host);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * 根据所有需要依赖隐私协议的地方的权限核实情况来判定是否进行umeng初始化
     */
    private void initUmengIfAllowed() {
        if (umengInited) {
            return;
        }
        // Allowed with privacy consent or when checkStartType returns 2; the flag is set first, so
        // later calls return at once.
        if (UserPrivacyPolicyController.getInstance().isAcceptFirstStart() || ApplicationController.getInstance().checkStartType(AppContextHolder.getContext()) == 2) {
            umengInited = true;
            logStep("ApplicationInit-initUmeng before");
            initUmeng();
            logStep("ApplicationInit-initUmeng");
        }
    }

    @Cost
    private void handleVersionSave() {
        // The version is saved only when isFirstStart is true at the time of this call.
        if (ApplicationController.isFirstStart(appContext)) {
            VersionController.getInstance().saveVersion(appContext);
        }
    }


    /**
     * Runs every startup step in the order below; steps handed to queues or to after-frame
     * callbacks finish after this method returns.
     */
    @AppApplication
    @Cost
    public void init() {
        Logger2.info(TAG, "==>init");

        // Language is applied before logging is configured, so the "==>init" line above is logged
        // before Logger2 is turned on or off.
        initLanguage();
        logStep("ApplicationInit-initLanguage");
        //初始化日志，正式库关闭
        initLog();
        logStep("ApplicationInit-initLog");
        // Returns at once; the indexed default EventBus is installed later on the "opt" queue.
        initEventBus();
        logStep("ApplicationInit-initEventBus");
        initAppHelper();

        Logger2.info(TAG, "==>initBeanFactoryContext");

        // 广告初始化
        new AdInitializer().start();
        logStep("ADInit.init");
        OptimizationStartManager.getInstance().startImageLoader();
        logStep("ApplicationInit-optInitImageLoader");
        // The stat-info hook is installed even before consent, because it checks consent on each
        // call.
        initStatInfo();
        logStep("ApplicationInit-initStatInfo");
        // 初始化渠道号
        initDefaultChannel();
        logStep("ApplicationInit-initDefalutChannel");
        initHttpInterceptors();
        logStep("ApplicationInit-initHttpParam");
        initCommonHeader();
        logStep("ApplicationInit-initHttpCommomHeader");
        initWatcherActivities();
        logStep("ApplicationInit-initAppWatcher");
        fixDeviceWebView();
        logStep("ApplicationInit-initToast");
        OptimizationStartManager.getInstance().applyStatusBarStyle();
        logStep("ApplicationInit-optInitStatusBar");
        ApplicationController.getInstance().trackStartupCost();
        ApplicationController.getInstance().initDagger(appContext);
        logStep("applicationinit-initDagger");
        // From here on each resumed activity retries AppsFlyer, crash reporting and GAID.
        initActivityCallbacks();
        logStep("ApplicationInit-initWatcher");
        initUserAgent();
        logStep("ApplicationInit-initUserAgent");
        handleVersionSave();
        logStep("ApplicationInit-handleVersionSave");
        // First try; without consent it waits for the next onActivityResumed.
        initAppsFlyer();
        logStep("ApplicationInit-initAppFlys");
        initGaid();
        logStep("ApplicationInit-initGaid");
        initSocialService();
        logStep("ApplicationInit-initSocialService");
        saveUserId();
        logStep("ApplicationInit-initSharedPreferences");
        RocketInit.init(appContext);
        logStep("ApplicationInit-RocketInit.init");

        OptimizationStartManager.getInstance().initWebView(AppContextHolder.getContext());
        logStep("ApplicationInit-initWebView");
        // The identify mode read from a new IdentifyModeManager is saved through SupportManager.
        SupportManager.getInstance().saveUserIdentify(AppContextHolder.getContext(), new IdentifyModeManager(AppContextHolder.getContext(), null).getMode());
        logStep("ApplicationInit-saveUserIdentify");
        SupportManager.getInstance().setPlatForm("android");
        logStep("ApplicationInit-setPlatForm");
        SupportManager.getInstance().setPlatFormAppId("" + AppIdResolver.getAppId2());
        logStep("ApplicationInit-setPlatFormAppId");
        initAspectjWhiteUrls();
        // initOptTasks also starts the consent-gated crash setup through initBugly.
        initOptTasks();
        logStep("ApplicationInit-initThread");
        initDynamicLang();
        logStep("ApplicationInit-initDynamicLang");
        //postDelayed(8000毫秒后）执行任务
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (WatcherManager2.getInstance().getActivityWatcher().getActivities().size() == 0) {
                    FrameCallbackManager.getInstance().runPending();
                }
            }
        }, 8000);

        logStep("ApplicationInit-postDelayed");


        initStetho();

        logStep("ApplicationInit-initDebugStetho");

        initDilutionRoutes();
        logStep("ApplicationInit-initDebugStetho");
        // RxJava2添加全局异常处理
        RxJavaPlugins.setErrorHandler((Throwable throwable) -> throwable.printStackTrace());
        // Tells the front/back watcher which activity simple name is the launcher.
        WatcherManager2.getInstance().getFrontBackWatcher().setLauncherActivityName("SeeyouActivity");


        // From API 29 (Q) the app forces light mode whatever the system setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        // 首帧数据加载完毕后的操作
        runAfterFrame(false, true, false, this::onFirstFrameReady);
        OptimizationStartManager.getInstance().scheduleStartupTasks();
        // Connects the socket helper directly; the user-gated connect and login happen later in
        // startMessageSocket.
        SocketManagerHelper.getInstance().connect();

        initCrController();
        DomainManager.getInstance().addExtraDomain("appintl.example");
    }
}
