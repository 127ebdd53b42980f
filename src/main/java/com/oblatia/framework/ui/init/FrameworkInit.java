/*
 * Bootstraps the UI module in stages. init() runs once and calls initCore, which sets up HTTP
 * interceptors, hosts and Mountain, then storage, cache, protocol UI, dilution routing and A/B
 * tests, each step isolated by runSafely. initCore then registers activity watchers, debug-only
 * analytics upload, the pull-refresh inflater, and three deferred tasks through UiTaskScheduler.
 * Each activity resume posts initAnalytics, initPhoto and initThread to the main thread.
 * initThread is guarded by its own flag and submits media, download, storage, uploader and
 * analytics-flag setup once to the "opt" task queue.
 */
package com.oblatia.framework.ui.init;

import com.oblatia.framework.ui.http.ApiSignInterceptor;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.AppContextHolder;
import app.FrameworkClient;

import com.alibaba.fastjson.JSON;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.quavolix.media.player.client.QuavolixPlayerEngine;
import com.quavolix.media.player.client.util.Utils;
import com.quavolix.pullrefresh.PtrViewFactory;
import com.quavolix.wukong.analytics.AnalyticsAgent;
import com.oblatia.app.common.abtest.AbTestManager;
import com.oblatia.app.common.http.CommonHttpClient;
import com.oblatia.dilutions.DilutionsManager;
import com.oblatia.dilutions.data.DilutionFilter;
import com.oblatia.dilutions.data.DilutionEntry;
import com.oblatia.framework.common.AppIdResolver;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.http.HttpErrorInterceptor;
import com.oblatia.framework.http.HttpFilterRules;
import com.oblatia.framework.http.HttpParams2;
import com.oblatia.framework.http.RequestHelper;
import com.oblatia.framework.imageuploader.ImageUploaderConfig;
import com.oblatia.framework.imageuploader.OssImageUploader;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.GaConstant;
import com.oblatia.framework.statistics.GaIntlController;
import com.oblatia.framework.statistics.UploadListener;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.DeviceCompat;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.UiTaskScheduler;
import com.oblatia.framework.ui.appsflyer.AppsFlyerEventUtils;
import com.oblatia.framework.ui.configlist.ConfigListUtils;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.http.EncryptHttpInterceptor;
import com.oblatia.framework.ui.http.ErrorResponseExecutor;
import com.oblatia.framework.ui.http.HostWhitelist;
import com.oblatia.framework.ui.http.HttpInterceptorManager;
import com.oblatia.framework.ui.http.HttpV2Interceptor;
import com.oblatia.framework.ui.http.V2RequestInterceptor;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.protocol.IUI;
import com.oblatia.framework.ui.protocol.ProtocolUIManager;
import com.oblatia.framework.ui.protocol.RnProtocol;
import com.oblatia.framework.ui.safe.HttpBackupManager;
import com.oblatia.framework.ui.utils.AbiUtils;
import com.oblatia.framework.ui.utils.GrayColorFilterManager;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.watch.UIPageWatcher;
import com.oblatia.framework.ui.webview.Abi64WebViewCompat;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.framework.util.SharedPrefsCache;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.common.download.bizs.DownloadManager;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.Interceptor.HttpInterceptor;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.config.OKHttpConfig;
import com.oblatia.sdk.common.http.mountain.Mountain;
import com.oblatia.sdk.common.http.mountain.RequestBuilder;
import com.oblatia.sdk.common.http.mountain.RequestExecutorManager;
import com.oblatia.sdk.common.http.volley.toolbox.GzipRequestInterceptor;
import com.oblatia.sdk.common.image.ImageDispatcher;
import com.oblatia.sdk.common.log.LogManager;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.CacheUtils;
import com.oblatia.sdk.wrapper.cache.CacheWrapper;
import com.oblatia.usopp.annotations.Usopp;

import framework.util.GaTaskUtil;

import app.net.host.HostConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.cjump.jni.DeviceUtils;

/**
 * ui模块启动项
 *
 */
@Usopp("")
public class FrameworkInit {
    /**
     * Log tag used by Logger2 when config-list JSON is read.
     */
    private static final String TAG = "FrameworkInit";
    /** 是否已经初始化 */
    private boolean initialized = false;
    /**
     * Bound to the main looper, so work posted from a lifecycle callback on any thread runs on the
     * UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set on the first initThread call so the background batch is submitted at most once, although
     * resumes keep calling initThread.
     */
    private boolean threadInitialized = false;

    /**
     * Writes one warning line: the given log text, then the short caller name, four spaces, the
     * short class name, the method name and the short parameter types. Example: callerMethod
     * "a.b.C.run", clzName "com.x.Foo", detailMethod "bar" and temp "java.lang.String,int;x"
     * append "run    Foo.bar(String,int)".
     */
    public void log(String tag, String log, String location, String clzName, String callerMethod, String detailMethod, String temp) {
        String[] clzArr = callerMethod.split("\\.");
        // A value made only of dots splits to an empty array, so the length check keeps the
        // original text instead of indexing past the end.
        if(clzArr.length > 0) {
            callerMethod = clzArr[clzArr.length - 1];
        }
        clzArr = clzName.split("\\.");
        if(clzArr.length > 0) {
            clzName = clzArr[clzArr.length - 1];
        }

        // Only the part before the first ';' is read, as a comma-separated list of qualified type
        // names. An empty temp yields one empty entry, which gives "()".
        String[] parameters = temp.split(";");
        String[] paraTypes = parameters[0].split(",");
        StringBuilder params = new StringBuilder();
        for (int i = 0; i < paraTypes.length; i++) {
            params.append(getSimpleName(paraTypes[i]));
            if(i < paraTypes.length -1) {
                params.append(",");
            }
        }
        log += (callerMethod + "    " + clzName + "." + detailMethod + "("
                + params.toString()
                + ")");
        Log.w(tag, log);
    }

    /**
     * Returns the text after the last dot, for example "java.lang.String" becomes "String". Input
     * with no dot comes back whole, and input of only dots also comes back unchanged.
     */
    public String getSimpleName(String name) {
        String[] nameArr = name.split("\\.");
        if(nameArr.length > 0) {
            return nameArr[nameArr.length - 1];
        }
        return name;
    }
    
    private void trace(String path) {
    }

    /**
     * 初始化，仅执行一次
     */
    public void init() {
        // A second call returns at once, so initCore and the listeners it registers are never
        // installed twice through this path.
        if (initialized) {
            return;
        }
        initialized = true;
        initCore(AppContextHolder.getContext());
    }

    /**
     * activity resume之后再执行一些操作
     */
    public void initThread() {
        // Called from every onActivityResumed, so this flag turns all resumes after the first into
        // no-ops.
        if (threadInitialized) {
            return;
        }
        threadInitialized = true;
        // Runs off the main thread on the "opt" queue. Only the media player step is wrapped in
        // runSafely. If initDownload or initFileStorage throws, the steps after it in this run are
        // skipped.
        TaskManager.getInstance().submitRunnable("opt", new Runnable() {

            @Override
            public void run() {
                runSafely(() -> initMediaPlayerStep());
                trace("FrameworkInit-initMedia");
                initDownload();
                initFileStorage();

                initImageUploader();

                enableGaConstant();

                Abi64WebViewCompat.obliterate(AppContextHolder.getContext());

            }

            private void initMediaPlayerStep() {
                initMediaPlayer();
            }

        });
    }

    private void initCore(Context ctx) {
        // Set before the other steps so every later ProtocolInterpreter.create call, such as IUI
        // in the lifecycle callbacks, runs with reflection disabled.
        ProtocolInterpreter.getDefault().isUseReflect(false);
        trace("FrameworkInit-isUseReflect");

        // HTTP comes first so interceptors, hosts and the Mountain URL mapper exist before
        // anything later can issue requests.
        runSafely(() -> initHttp());
        trace("FrameworkInit-initHttp");

        runSafely(() -> initFileStoreProxy(ctx));
        trace("FrameworkInit-FileStoreProxy.init");

        runSafely(() -> initCacheWrapper(ctx));
        trace("FrameworkInit-QuavolixCacheLoader.init");

        runSafely(() -> initProtocolUiManager());
        trace("FrameworkInit-ProtocolUIManager.init");

        // 初始化dilution
        runSafely(() -> runInitInterpreter());
        trace("FrameworkInit-initDilution");

        // 初始化AB-test
        runSafely(() -> initAbTest());
        trace("FrameworkInit-AppActiveTimeRecorder.record");

        // Watchers, GA test, and the inflater are not wrapped in runSafely, so a throw from any of
        // them stops initCore and skips the scheduled tasks below.
        registerActivityWatchers();

        initGaTest();

        initPtrViewFactory();

        // All three tasks are queued with uiThread false and thread true. Only the notification
        // channel is queued with delayAfterEnterIdle false, and the other two pass true.
        scheduleTask(false, true, false, () -> runInitNotificationChannel());

        scheduleTask(false, true, true, () -> runInitDeviceCompat());

        scheduleTask(false, true, true, () -> runInitToastCondition());
    }

    /**
     * Catches Exception only, so each wrapped step can fail on its own and initCore carries on.
     * Errors are thrown through, and so are throwables that are not exceptions.
     */
    private void runSafely(Runnable runnable) {
        try {
            runnable.run();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the three flags unchanged to the shared UiTaskScheduler singleton.
     */
    private void scheduleTask(boolean uiThread, boolean thread, boolean delayAfterEnterIdle, Runnable runnable) {
        UiTaskScheduler.getInstance().schedule(uiThread, thread, delayAfterEnterIdle, runnable);
    }

    /**
     * Wrappers like this one let the scheduled lambdas call instance methods with the context
     * taken from AppContextHolder when they run.
     */
    private void runInitInterpreter() {
        initInterpreter(AppContextHolder.getContext());
    }

    private void runInitNotificationChannel() {
        initNotificationChannel();
    }

    private void runInitDeviceCompat() {
        initDeviceCompat();
    }

    private void runInitToastCondition() {
        initToastCondition();
    }

    private static void initFileStoreProxy(Context ctx) {
        FileStoreProxy.init(ctx);
    }

    private static void initCacheWrapper(Context ctx) {
        CacheWrapper.init(ctx);
    }

    private static void initProtocolUiManager() {
        ProtocolUIManager.getInstance();
    }

    private static void initAbTest() {
        AbTestManager.init();
    }

    /**
     * 注册 dilution 协议并设置过滤器
     * 
     * @param ctx application context
     */
    @Cost
    private void initInterpreter(Context ctx) {
        try {
            List<String> list = new ArrayList<String>();
            list.add("uiInterpreter.conf");

            DilutionsManager.init(ctx, list, true, new DilutionsManager.InitCallback() {

                @Override
                public void onInitFinished() {
                    try {
                        DilutionsManager.getInstance().registerScheme("wukong");
                        DilutionsManager.getInstance().registerScheme("meetyouopen");
                        DilutionsManager.getInstance().registerScheme("meetyouintl");
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            DilutionsManager.getInstance().setDilutionFilter(new DilutionFilter() {

                @Override
                public boolean isNameAllowed(String s) {
                    // A blank name counts as allowed. Any other name is allowed only if it
                    // contains "//web/".
                    if (StringUtils.isBlank(s)) {
                        return true;
                    }
                    return s.contains("//web/");
                }

                @Override
                public boolean isPathAllowed(String s) {
                    if (StringUtils.isBlank(s)) {
                        return false;
                    }
                    if (s.contains("//web/")) {
                        Uri uri = Uri.parse(s);
                        String params = uri.getQueryParameter("params");
                        if (StringUtils.isEmpty(params)) {
                            DilutionsManager.getInstance().openUrl("oblatia:///web");
                        } else {
                            DilutionsManager.getInstance().openUrl("oblatia:///web?params=" + params);
                        }

                        return false;
                    }
                    return false;
                }

                @Override
                public boolean isEntryAllowed(DilutionEntry entry) {
                    return false;
                }

                @Override
                public boolean isEntryBlocked(DilutionEntry entry) {
                    return false;
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initGaTest() {
        try {
            // Runs only when debug is enabled in ConfigManager. In release builds no listener or
            // thread is created.
            if (!ConfigManager.getInstance(AppContextHolder.getContext()).isDebugEnabled()) {
                return;
            }

            // Created lazily once. Both fields are set before the listener is registered, so
            // gaTestHandler is non-null by the time onUpload can post to it.
            if (handlerThread == null) {
                handlerThread = new HandlerThread("ga-test-thread");
                handlerThread.start();
                gaTestHandler = new Handler(handlerThread.getLooper());
            }

            GaIntlController.INSTANCE.setProtocolListener(new UploadListener() {

                @Override
                public void onUpload(String eventId, final String protocolVersion, Map<String, String> data, final String protocol) {
                    super.onUpload(eventId, protocolVersion, data, protocol);

                    // Posts to the dedicated thread so JSON building and the blocking execute()
                    // stay off the caller's thread.
                    gaTestHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                // Wraps the parsed protocol JSON in an envelope with the event
                                // path, app version, platform 3, app id, user id, page chain,
                                // current tab and event trail. The envelope is sent as a POST to
                                // protocolVersion + "/burying_point_log".
                                com.alibaba.fastjson.JSONObject object = JSON.parseObject(protocol);
                                com.alibaba.fastjson.JSONObject param = new com.alibaba.fastjson.JSONObject();
                                param.put("path", eventId);
                                param.put("content", object);
                                param.put("client_version", PackageUtil.getVersionName(AppContextHolder.getContext()));
                                param.put("client_platform", 3);
                                param.put("client_id", AppIdResolver.getAppId2());
                                param.put("uid", FrameworkClient.getInstance().getUserId());
                                param.put("source", ChannelUtil.getPageChain());
                                param.put("maintab", WatcherManager2.getInstance().getActivityWatcher().getCurrentTab());
                                param.put("history", GaTaskUtil.getEventTrail());

                                Mountain.newInstance("http://203.0.113.10:6666", null).newRequest().path(protocolVersion + "/burying_point_log")
                                        .body(param.toString()).method("POST").build().execute();
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both fields are only assigned in initGaTest and stay null when debug is off.
     */
    private HandlerThread handlerThread;

    private Handler gaTestHandler;

    /**
     * 定制 ptr view 使用的 LayoutInflater
     */
    private void initPtrViewFactory() {
        // Makes pull-to-refresh views inflate through ViewFactory, so they use the same
        // per-context inflater as the rest of the skinned UI.
        PtrViewFactory.setViewFactory(new PtrViewFactory.InflaterProvider() {

            @Override
            public LayoutInflater createInflater(Context context) {
                return ViewFactory.getInstance(context).getLayoutInflater();
            }
        });
    }

    /**
     * 初始化网络请求
     */
    @Cost
    private void initHttp() {
        // Registers API code 101 with HttpFilterRules before any interceptor is installed.
        HttpFilterRules.addApiCode(101);
        // Passing false means initHttpHelper receives debug=false, so HttpHelper.init gets true as
        // its second argument, with "utf-8" as the charset.
        initHttpInterceptors(AppContextHolder.getContext(), false);
        trace("FrameworkInit-initHttp-initHttpInterceptors");
        // Host setup and the Mountain URL mapper also run inside initHttpInterceptors, so in this
        // flow the host callback, host list and whitelist are set twice, and the mapper three
        // times.
        initHostConfig();
        trace("FrameworkInit--initHttp-initHost");
        initMountain(false);
        trace("FrameworkInit--initHttp-initMountain");

    }

    @Cost
    private void initHttpEmpty(Context ctx, boolean dnsResolver) {
    }

    @Cost
    private void initHttpHelper(boolean debug) {
        // The flag is inverted. debug=false passes true to HttpHelper.init.
        HttpHelper.init(AppContextHolder.getContext(), !debug, "utf-8");
    }

    @Cost
    private void initHttpInterceptors(Context ctx, boolean dnsResolver) {

        // 初始化HttpHelper

        initHttpHelper(dnsResolver);

        trace("FrameworkInit-initHttp-initHttpInterceptors-initHttpHelper");

        // 初始化加密拦截器配置
        initEncryptInterceptor(ctx);
        trace("FrameworkInit-initHttp-initHttpInterceptors-initV2EncryptInterept");

        initInterceptors();
        trace("FrameworkInit-initHttp-initHttpInterceptors-initOnlyHttpInterceptor");

        initRequestInterceptors();
        trace("FrameworkInit-initHttp-initHttpInterceptors-initRequesterInterceptor");

        initMountainInterceptors();
        trace("FrameworkInit-initHttp-initHttpInterceptors-initMountainInterceptor");

        initHostConfigLegacy();
        trace("FrameworkInit-initHttp-initHttpInterceptors-initHostConfig");

        Mountain.setMountainMaker(new MountainUrlMapper());
        trace("FrameworkInit-initHttp-initHttpInterceptors-Mountain.setMaker");

    }

    @Cost
    private void initHostConfig() {
        // The callback is set before initHosts, so host loading can already report to it. The
        // whitelist is built after the hosts are loaded.
        HostConfig.setCallback(new HostConfigCallback());
        HostConfig.initHosts(AppContextHolder.getContext());
        HostWhitelist.initWhitelist();
    }

    private void initImageUploader() {
        try {
            // Auth params come from a fresh CommonHttpClient's protocol and are baked into the
            // uploader config. A failure here is caught, and the uploader is then left without
            // init.
            HttpParams2 httpParams2 = RequestHelper.addAuthParams(AppContextHolder.getContext(), new CommonHttpClient(AppContextHolder.getContext()).getProtocol());
            ImageUploaderConfig config = ImageUploaderConfig.newBuilder().setHttpParams(httpParams2).build();
            OssImageUploader.getInstance().init(AppContextHolder.getContext(), config);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initHostConfigLegacy() {
        HostConfig.setCallback(new HostConfigCallback());
        HostConfig.initHosts(AppContextHolder.getContext());
        HostWhitelist.initWhitelist();
    }

    @Cost
    private void initMountain(boolean debug) {
        // Host trust is turned off, and the URL mapper is installed again here as the last
        // Mountain setup in initHttp.
        Mountain.setTrustAllHosts(false);
        Mountain.setMountainMaker(new MountainUrlMapper());
    }

    @Cost
    private void initRequestInterceptors() {
        // Lets the base V2 behaviour run first, then passes the builder through
        // HttpInterceptorManager, which carries the EncryptHttpInterceptor handler set earlier.
        V2RequestInterceptor interceptor = new V2RequestInterceptor() {

            @Override
            public RequestBuilder beforeExecute(RequestBuilder requestBuilder) {
                requestBuilder = super.beforeExecute(requestBuilder);
                return HttpInterceptorManager.getInstance().applyBeforeExecute(requestBuilder);
            }
        };
        // The V2 executor is added before ErrorResponseExecutor.
        RequestExecutorManager.getInstance().addExecutor(interceptor);
        RequestExecutorManager.getInstance().addExecutor(new ErrorResponseExecutor());
    }

    @Cost
    private void initInterceptors() {
        // 通用错误拦截器
        HttpHelper.addInterceptor(new HttpErrorInterceptor(AppContextHolder.getContext()));

        // The error interceptor is added before this one. This one signs the data through
        // HttpInterceptorManager after the base V2 processing.
        HttpV2Interceptor interceptor = new HttpV2Interceptor(AppContextHolder.getContext()) {

            @Override
            public HttpInterceptor.InterceptorData beforeExecute(HttpInterceptor.InterceptorData data) {
                data = super.beforeExecute(data);
                return HttpInterceptorManager.getInstance().signInterceptorData(data);
            }
        };
        HttpHelper.addInterceptor(interceptor);
        // Replaces the factory HttpHelper uses for each request's InterceptorData. The
        // four-argument constructor gets placeholders, and the fields are then filled one by one.
        HttpHelper.setInterceptorDataListener(new HttpHelper.CreateInterceptorDataListener() {

            /**
             * 创建InterceptorData
             */
            @Override
            public HttpInterceptor.InterceptorData createInterceptorData(String url, int method, HttpBizProtocol protocol, RequestParams params) {
                HttpInterceptor.InterceptorData data = new HttpInterceptor.InterceptorData(null, 0, null, null);
                data.url = url;
                data.method = method;
                data.protocol = protocol;
                data.params = params;
                // With a null protocol, headers stay unset. HttpParams2 supplies its map directly,
                // while other protocols build one through generate().
                if (protocol != null) {
                    if (protocol instanceof HttpParams2) {
                        data.headers = ((HttpParams2) protocol).getMap();
                    } else {
                        data.headers = protocol.generate();
                    }
                }
                return data;
            }
        });
    }

    @Cost
    private void initMountainInterceptors() {
        // Added in order: gzip, then API signing with true, then the backup helper shared with
        // initNetworkInterceptor.
        Mountain.addInterceptor(new GzipRequestInterceptor());
        Mountain.addInterceptor(new ApiSignInterceptor(true));
        Mountain.addInterceptor(HttpBackupManager.getInstance().getHelper());
    }

    @Cost
    private void initNetworkInterceptor() {
        // Uses the same HttpBackupManager helper instance that Mountain gets.
        HttpHelper.addNetworkInterceptor(HttpBackupManager.getInstance().getHelper());
    }

    private void initEncryptInterceptor(Context ctx) {
        // Only sets the handler that both the V2 interceptor and the request interceptor later ask
        // HttpInterceptorManager to apply.
        HttpInterceptorManager.getInstance().setInterceptorHandler(new EncryptHttpInterceptor());
    }

    private void initOptimizeHttpCache(final Context context) {
        // Runs on the "opt" queue. It starts from one fixed cache host with cache-all off, then
        // reads the "http_cache_opt" config. Its shape is
        // {"list":{"list":[...],"http_cache_all":1}}. A string item adds that host, and an object
        // item adds every value. For example, ["a.com", {"x":"b.com"}] adds a.com and b.com.
        TaskManager.getInstance().submitRunnable("opt", new Runnable() {

            @Override
            public void run() {
                try {
                    OKHttpConfig.init(context);
                    OKHttpConfig.addCacheHost("live.shop.example");
                    OKHttpConfig.setCacheAll(false);
                    JSONObject json = ConfigListUtils.INSTANCE.getConfigJson(context, "http_cache_opt");
                    if (json != null) {
                        Logger2.info(TAG, "http_cache_opt，内容为：" + json.toString());
                        JSONObject obj = json.optJSONObject("list");
                        // A config with no inner "list" object stops here, so http_cache_all is
                        // not read either.
                        if (obj == null) {
                            return;
                        }
                        JSONArray array = obj.optJSONArray("list");
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                Object item = array.get(i);
                                if (item instanceof JSONObject) {
                                    JSONObject jsonObj = (JSONObject) item;
                                    Iterator<String> iterator = jsonObj.keys();
                                    while (iterator.hasNext()) {
                                        OKHttpConfig.addCacheHost(jsonObj.optString(iterator.next()));
                                    }
                                } else if (item instanceof String) {
                                    OKHttpConfig.addCacheHost((String) item);
                                }
                            }
                        }
                        // Only the value 1 turns caching of all hosts on. A missing or other value
                        // leaves the false set above.
                        if (obj.optInt("http_cache_all") == 1) {
                            OKHttpConfig.setCacheAll(true);
                        }
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initPhoto() {
        try {
            IUI iUI = ProtocolInterpreter.getDefault().create(IUI.class);
            // The photo controller is initialised only after privacy is accepted. It is checked on
            // every resume, because this runs from onActivityResumed.
            if (iUI.isAcceptedPrivancy()) {
                PhotoController.getInstance(null).init(AppContextHolder.getContext());
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initMediaPlayer() {
        try {
            // Debug is on if either the debug build mode or the runtime debug setting is on. The
            // same flag goes to the player engine and the video cache.
            boolean isDebug = ConfigManager.isDebugMode(AppContextHolder.getContext())
                    || ConfigManager.getInstance(AppContextHolder.getContext()).isDebugEnabled();
            QuavolixPlayerEngine.Instance().init(AppContextHolder.getApplication(), isDebug);
            if(isDebug) {
                com.danikula.videocache.l_2.d(true);
            } else {
                com.danikula.videocache.l_2.d(false);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initDownload() {
        DownloadManager.getInstance(AppContextHolder.getContext()).init(AppContextHolder.getApplication());
    }

    @Cost
    private void initFileStorage() {
        FileStorage.init(AppContextHolder.getContext());
    }

    /**
     * 初始化默认图片格式
     */
    private void initImageFormats() {
        // Two raw formats are always added first. Config "fresco_nosupport_format" has the same
        // {"list":{"list":[...]}} shape as the cache config. In an object item, a key containing
        // "remove" removes its value, and any other key adds it. For example,
        // {"remove1":".heic","a":".webp"} removes .heic and adds .webp. Empty values are skipped.
        try {
            ImageDispatcher.getInstance().addFormat(".nef");
            ImageDispatcher.getInstance().addFormat(".arw");
            JSONObject json = ConfigListUtils.INSTANCE.getConfigJson(AppContextHolder.getContext(), "fresco_nosupport_format");
            if (json != null) {
                Logger2.info(TAG, "fresco_support_format，内容为：" + json.toString());
                JSONObject obj = json.optJSONObject("list");
                if (obj == null) {
                    return;
                }
                JSONArray array = obj.optJSONArray("list");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        Object item = array.get(i);
                        if (item instanceof JSONObject) {
                            JSONObject jsonObj = (JSONObject) item;
                            Iterator<String> iterator = jsonObj.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                String value = jsonObj.optString(key);
                                if (key != null && key.contains("remove")) {
                                    if (!StringUtils.isEmpty(value)) {
                                        ImageDispatcher.getInstance().removeFormat(value);
                                    }
                                } else {
                                    if (!StringUtils.isEmpty(value)) {
                                        ImageDispatcher.getInstance().addFormat(value);
                                    }
                                }
                            }
                        } else if (item instanceof String) {
                            String item1 = (String) item;
                            if (!StringUtils.isEmpty(item1)) {
                                ImageDispatcher.getInstance().addFormat(item1);
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化通知渠道
     */
    private void initNotificationChannel() {
        try {
            // Notification channels exist only from API 26. Earlier versions skip this. The name
            // and description are resolved through DynamicLangController, so the plugin language
            // is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String name = DynamicLangController.getPluginString(
                        R.string.UIKit_FrameworkInit_string_1);
                String description = DynamicLangController.getPluginString(R.string
                        .UIKit_FrameworkInit_string_2);

                NotificationChannel mChannel = new NotificationChannel("00001", name,
                        NotificationManager.IMPORTANCE_DEFAULT);
                mChannel.setDescription(description);
                NotificationManager notificationManager =
                        AppContextHolder.getContext().getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(mChannel);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initGrayFilter() {
        GrayColorFilterManager.getInstance().init();
    }

    private void initSkin() {
        RnProtocol protocol = ProtocolInterpreter.getDefault().create(RnProtocol.class);
        protocol.skinInit();
    }
    
    private void initToastCondition() {
        ToastUtils2.setToastCondition(new ToastUtils2.ToastCondition() {
            @Override
            public boolean canShowToast() {
                try {
                    // Toasts are blocked only while the app is in the background. If the check
                    // throws, the toast is allowed.
                    if (WatcherManager2.getInstance().getFrontBackWatcher().isInBackground()) {
                        return false;
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
    }

    /**
     * 初始化DeviceCompat
     */
    private void initDeviceCompat() {
        // The fix flag is turned on only for API 26 and 27. The two device models are added on
        // every version.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            DeviceCompat.getInstance().setFixEnabled(true);
        }
        DeviceCompat.getInstance().addDevice("vivo X9");
        DeviceCompat.getInstance().addDevice("oppo r9s");
    }

    /**
     * 按环境初始化日志
     */
    private void initLog(Context context) {
        // Pre-product and test use the same setup: the first flag is on unless the device is real
        // x86, and the second is on. Every other environment turns both off.
        ConfigManager.Environment environment = ConfigManager.getInstance(context).getEnvironment();
        boolean realX86Arch = DeviceUtils.isRealX86Arch();
        if (environment == ConfigManager.Environment.PRE_PRODUCT) {
            LogManager.init(context, !realX86Arch, true);
        } else if (environment == ConfigManager.Environment.TEST) {
            LogManager.init(context, !realX86Arch, true);
        } else {
            LogManager.init(context, false, false);
        }
    }

    /**
     * 首次启动时，32位环境下删除 webview 数据目录
     */
    private void clearWebViewDirOnFirstStart() {
        MmkvStore prefs = SharedPrefsCache.getInstance().getStore("APP_RUNTIME_INFO");
        // FIRST_START defaults to true. The WebView directory is deleted only on a 32-bit ABI, but
        // the flag is cleared either way, so this runs at most once per store.
        if (prefs.getBoolean("FIRST_START", true)) {
            if ("32".equals(AbiUtils.INSTANCE.getAbiBits())) {
                CacheUtils.deleteDir("/data/data/com.example.app/app_webview");
            }
            prefs.putBoolean("FIRST_START", false);
        }
    }

    /**
     * 清理缓存
     */
    private void clearExpiredCache() {

        try {
            // Runs only on Wi-Fi. Calendar.HOUR is the 12-hour field, so the cutoff is 1:01:01
            // within the current AM or PM half of today, keeping the current milliseconds. At
            // 15:30 it is 13:01:01, and at 09:00 it is 01:01:01.
            if (NetworkUtils.isWifiConnected(AppContextHolder.getContext())) {
                Calendar calendar = (Calendar) Calendar.getInstance().clone();
                calendar.set(Calendar.HOUR, 1);
                calendar.set(Calendar.MINUTE, 1);
                calendar.set(Calendar.SECOND, 1);
                Utils.clearCacheBeforeTime(calendar.getTimeInMillis());
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void enableGaConstant(){
        // Called last in the background batch, after the media, download, storage and uploader
        // steps have run.
        GaConstant.enabled.set(true);
    }

    private void registerActivityWatchers() {
        // Both watchers go through WatcherManager2, which also provides the tab and background
        // state read elsewhere in this class.
        WatcherManager2.getInstance().addWatcher(new UIPageWatcher());

        WatcherManager2.getInstance().addWatcher(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // Content shown and hidden events go to AppsFlyer only after privacy is accepted.
                // A failure is caught, so the posting below still happens.
                try {
                    IUI iUI = ProtocolInterpreter.getDefault().create(IUI.class);
                    if (iUI.isAcceptedPrivancy()) {
                        AppsFlyerEventUtils.logContentShown(activity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Posted rather than run inline, so the work runs after the current resume
                // callback returns. initAnalytics and initPhoto run on every resume, while
                // initThread runs its batch only once.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        initAnalytics();
                        initPhoto();
                        initThread();
                    }
                });
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                // Pairs with the resume hook: the hidden event is logged on stop, under the same
                // privacy check.
                try {
                    IUI iUI = ProtocolInterpreter.getDefault().create(IUI.class);
                    if (iUI.isAcceptedPrivancy()) {
                        AppsFlyerEventUtils.logContentHidden(activity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }

    private void initAnalytics() {
        AnalyticsAgent.init();
    }

}
