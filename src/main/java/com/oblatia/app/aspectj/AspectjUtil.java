/*
 * Intercepts calls to device-identifier, installed-app, location, network, content-query and
 * third-party SDK setup APIs through AspectJ around advice, and decides per call whether to run
 * it, hold it, replace its result or only report it. Most advice asks
 * AspectjController.INSTANCE.isAcceptFirstStartApp() first: before it returns true, worker threads
 * are parked in a 50 ms polling loop and some main-thread calls get null. The remaining checks
 * depend on shared state read on every call: the front/back watcher from WatcherManager2 and the
 * test or pre-release flag from ConfigManager. Reports go through AspectjLogController and
 * sendToTapd, mostly only in test environments. One instance, created in the static initializer
 * and returned by aspectOf, holds every advice method.
 */
package com.oblatia.app.aspectj;

import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.json.JSONObject;

import app.AppContextHolder;

/**
 * 捕获敏感API
 */
@Aspect
public class AspectjUtil {

    /**
     * Log tag shared by every Logger2 call in this aspect.
     */
    public static final String TAG = "AspectjUtil";


    /**
     * 判断app是否位于后台
     */
    private boolean isAppAtBg() {
        // A missing front/back watcher counts as foreground, so background-only rules never fire
        // until the watcher exists.
        if (WatcherManager2.getInstance().getFrontBackWatcher() != null
                && WatcherManager2.getInstance().getFrontBackWatcher().isBackground()) {
            return true;
        }
        return false;
    }

    /**
     * 测试环境
     */
    private boolean isTest() {
        // Re-evaluated on every call rather than cached, so a change of environment takes effect
        // at the next intercepted call.
        if (ConfigManager.getInstance(AppContextHolder.getContext()).isTestEnv() ||
                ConfigManager.getInstance(AppContextHolder.getContext()).isPreEnv()) {
            return true;
        }
        return false;
    }

    /**
     * 是否命中禁用方法
     */
    private boolean isHitForbiddenMethod(ProceedingJoinPoint joinPoint, String methodName, String className, String stackKey) {
        // Matches the intercepted call by its signature's method name and the simple name of the
        // target's runtime class, both compared ignoring case. Example: ("getDeviceId",
        // "TelephonyManager", "") matches every TelephonyManager.getDeviceId call, while a
        // non-empty stackKey also needs that text in the first 800 characters of the current stack
        // trace.
        try {
            // Static calls have no target, so they can never match here.
            if (joinPoint.getTarget() != null && joinPoint.getSignature() != null) {
                String realMethodName = joinPoint.getSignature().getName();
                String realClassName = joinPoint.getTarget().getClass().getSimpleName();
                // An empty methodName matches any method of the named class.
                if (StringUtils.isEmpty(methodName)) {
                    if (className.equalsIgnoreCase(realClassName)) {
                        if (StringUtils.isEmpty(stackKey)) {
                            return true;
                        } else if (getStackLog().contains(stackKey)) {
                            Logger2.error(TAG, "禁用" + stackKey + "获取获取设备信息:" + methodName + " 直接return " + realClassName);
                            return true;
                        }
                    }
                } else {
                    if (methodName.equalsIgnoreCase(realMethodName) && className.equalsIgnoreCase(realClassName)) {
                        if (StringUtils.isEmpty(stackKey)) {
                            return true;
                        } else if (getStackLog().contains(stackKey)) {
                            Logger2.error(TAG, "禁用" + stackKey + "获取获取设备信息:" + methodName + " 直接return " + realClassName);
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any error during matching counts as no match, so the call goes ahead instead of
            // being blocked.
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 是否命中禁用方法
     */
    private boolean isHitForbiddenMethodWhenBg(ProceedingJoinPoint joinPoint, String methodName, String className, String stackKey) {
        // Same matching as isHitForbiddenMethod, but only while the watcher reports background,
        // and the stack check is always applied; an empty stackKey passes it, because every string
        // contains "".
        try {
            if (WatcherManager2.getInstance().getFrontBackWatcher() != null
                    && WatcherManager2.getInstance().getFrontBackWatcher().isBackground()) {
                if (joinPoint.getTarget() != null && joinPoint.getSignature() != null) {
                    String realMethodName = joinPoint.getSignature().getName();
                    String realClassName = joinPoint.getTarget().getClass().getSimpleName();
                    if (StringUtils.isEmpty(methodName)) {
                        if (className.equalsIgnoreCase(realClassName) && getStackLog().contains(stackKey)) {
                            Logger2.error(TAG, "在后台时，禁用" + stackKey + "获取获取设备信息:" + methodName + " 直接return " + realClassName);
                            return true;
                        }
                    } else {
                        if (methodName.equalsIgnoreCase(realMethodName) && className.equalsIgnoreCase(realClassName) && getStackLog().contains(stackKey)) {
                            Logger2.error(TAG, "在后台时，禁用" + stackKey + "获取获取设备信息:" + methodName + " 直接return " + realClassName);
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Builds the trace from a fresh Throwable, so its first frames are this method and the advice
     * itself; the real caller frames come after them.
     */
    private String getStackLog() {
        String stack = "";
        try {
            String log = Log.getStackTraceString(new Throwable());
            // Caps the text at 800 characters: a 1,500-character trace keeps characters 0 to 799,
            // so a key that appears only in deeper frames is not found.
            if (log.length() > 800) {
                stack = log.substring(0, 800);
            } else {
                stack = log;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns "" if building the trace fails.
        return stack;
    }

    /**
     * Reads the request URL from either pointcut shape in handleOkHttp: the target Call's own
     * request for execute, or the first Request argument for OkHttpClient.newCall.
     */
    public String getRequestUrl(ProceedingJoinPoint joinPoint) {
        String url = "";
        // Never returns null, so callers can call contains on the result without a null check.
        if (joinPoint != null && joinPoint.getTarget() != null) {
            try {
                if (joinPoint.getTarget() != null && joinPoint.getTarget() instanceof Call) {
                    Call call = (Call) (joinPoint.getTarget());
                    Request req = call.request();
                    url = req.url().toString();
                    Logger2.info(TAG, "Call url=" + url);
                }
                // Only the first argument is checked, and only when it is a Request.
                if (joinPoint.getTarget() != null && joinPoint.getTarget() instanceof OkHttpClient) {
                    Object[] args = joinPoint.getArgs();
                    if (args != null && args.length > 0 && args[0] instanceof Request) {
                        Request request = (Request) args[0];
                        url = request.url().toString();
                        Logger2.info(TAG, "OkHttpClient url=" + url);
                    }
                }
            } catch (Exception e) {

            }
        }
        return url;
    }

    /**
     * Wraps the message and a stack trace of at most 800 characters in JSON with keys errorMsg and
     * stack, then passes it with the level to AspectjController; any failure is dropped silently.
     */
    public void sendToTapd(String msg, int level) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("errorMsg", msg);
            jsonObject.put("stack", getStackLog());
            AspectjController.INSTANCE.sendToTapd(jsonObject.toString(), level);
        } catch (Exception e) {
        }
    }

    /*========================================上报敏感方法开始=======================================*/

    /**
     * 处理敏感API
     */
    @Around("(call(* android.telephony.TelephonyManager.*(..))) || " +
            "(call(* android.net.wifi.WifiInfo.*(..))) || " +
            "(call(* java.net.NetworkInterface.getHardwareAddress*(..))) || " +
            "(call(* com.oblatia.sdk.core.UniqueIdUtils.getDeviceInfo(..))) || " +
            "(call(* com.oblatia.sdk.core.DeviceUtils.getProvidersIMSI(..))) || " +
            "(call(* com.oblatia.sdk.core.DeviceUtils.getPhoneOnlyKey(..))) || " +
            "(call(* com.oblatia.detector.functionlality.Telephony.getImei(..))) || " +
            "(call(* com.oblatia.detector.functionlality.Telephony.getImeiX(..))) || " +
            "(call(* com.oblatia.detector.functionlality.Telephony.getImsi(..))) || " +
            "(call(* com.oblatia.detector.functionlality.Telephony.getNetworkOperator(..))) || " +
            "(call(* com.oblatia.detector.functionlality.Telephony.getSimStatus(..))) || " +
            "(call(* com.oblatia.detector.functionlality.Telephony.getPhoneNumber(..))) || " +
            "(call(* com.umeng.commonsdk.statistics.common.DeviceConfig.getAndroidId(..))) || " +
            "(call(* com.umeng.commonsdk.statistics.common.DeviceConfig.getCPU(..))) || " +
            "(call(* com.umeng.commonsdk.statistics.common.DeviceConfig.getDeviceIdForGeneral(..))) || " +
            "(call(* com.umeng.commonsdk.statistics.common.DeviceConfig.getDeviceIdForBox(..))) || " +
            "(call(* com.umeng.commonsdk.statistics.common.DeviceConfig.getGPU(..))) || " +
            "(call(* com.umeng.commonsdk.statistics.common.DeviceConfig.getImei(..))) || " +
            "(call(* com.umeng.commonsdk.statistics.common.DeviceConfig.getIMEI(..))) || " +
            "(call(* com.umeng.commonsdk.statistics.common.DeviceConfig.getImeiNew(..))) || " +
            "(call(* com.umeng.commonsdk.statistics.common.DeviceConfig.getImsi(..))) || " +
            "(call(* com.umeng.commonsdk.statistics.common.DeviceConfig.getMacBySystemInterface(..))) || " +
            "(call(* com.umeng.commonsdk.statistics.common.DeviceConfig.getMacByJavaAPI(..))) || " +
            "(call(* com.umeng.commonsdk.statistics.common.DeviceConfig.getMacShell(..))) || " +
            "(call(* com.oblatia.common.apm.controller.ApmAgent.start(..))) || " +
            "(call(* com.oblatia.detector.DetectorManager.getDetectionInfoWithSign(..))) || " +
            "(call(* com.oblatia.framework.util.ChannelUtil.getStatisticInfo(..)))")
    public Object handleGlobalGetDeviceInfo(ProceedingJoinPoint joinPoint) {
        // Checks run in a fixed order and the first rule that applies wins: the SDK-level block,
        // the two background blocks, then the consent branch; only a call that passes them all
        // reaches proceed.
        try {
            // Android Q 及以上禁止通过 TelephonyManager 获取 DeviceId
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The empty stackKey makes this block unconditional on API level Q and above,
                // wherever the call comes from.
                if (isHitForbiddenMethod(joinPoint, "getDeviceId", "TelephonyManager",
                        "")) {
                    return null;
                }
            }

            // 在后台情况下，禁止小米push获取ssid
            if (isHitForbiddenMethodWhenBg(joinPoint, "getSSID", "WifiInfo", "com.xiaomi.push")) {
                // Returning null replaces the API's result, so the caller must cope with a null
                // value where it expected an identifier.
                return null;
            }
            // 在后台情况下，禁止七鱼SDK获取DeviceId
            if (isHitForbiddenMethodWhenBg(joinPoint, "getDeviceId", "TelephonyManager", "com.qiyukf")) {
                return null;
            }
            // 未同意隐私协议时进行拦截
            if (!AspectjController.INSTANCE.isAcceptFirstStartApp()) {
                // The main thread is never made to sleep; only other threads wait here.
                if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                    Logger2.error(TAG, "线程中获取设备信息，因用户未同意隐私协议，已被拦截等待");
                    // 子线程等待用户同意隐私协议后再继续执行
                    do {
                        // Polls every 50 ms, so consent given after 2 seconds releases the thread
                        // after about 40 sleeps; an interrupt during sleep is caught by the outer
                        // Throwable handler and the call returns null without running.
                        Thread.sleep(50);
                    } while (!AspectjController.INSTANCE.isAcceptFirstStartApp());
                    Logger2.error(TAG, "线程中用户已同意隐私协议，释放拦截");
                } else {
                    // Before consent, a main-thread call whose joinPoint.getSourceLocation() text contains
                    // "AppUtil" gets null. Every other main-thread call still proceeds after the
                    // test-only warning.
                    if (joinPoint.getSourceLocation().toString().contains("AppUtil")) {
                        return null;
                    }
                    try {
                        // Test-only warning: logs, shows a toast and reports the call site, then
                        // the call still proceeds.
                        if (isTest()) {
                            String methodName_caller = "";
                            String fileName = "";
                            String className = "";
                            try {
                                // Gathers the call site text, the declaring type's simple name and
                                // the method name; if one fails, the rest stay empty and the
                                // message is still sent.
                                methodName_caller = joinPoint.getSourceLocation().toString();
                                className = joinPoint.getSignature().getDeclaringType().getSimpleName();
                                fileName = joinPoint.getSignature().getName();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String msg = "严重警告：用户未同意隐私协议，主线程获取设备信息:" + methodName_caller + "->" + className + "->" + fileName;
                            Logger2.error(TAG, msg);
                            ToastUtils2.showToastSafe(AppContextHolder.getContext(), msg);
                            // Level 3 is the value used for every report this aspect sends.
                            sendToTapd(msg, 3);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // In its own try, so a failure in the warning above does not stop this log
                    // report.
                    try {
                        if (isTest()) {
                            if (joinPoint.getTarget() != null && joinPoint.getSignature() != null) {
                                String name = joinPoint.getSignature().getName();
                                String className = joinPoint.getTarget().getClass().getSimpleName();
                                AspectjLogController.INSTANCE.handleLogReport(className, name, "");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // With consent, only the background lookup list can block the call.
                Logger2.info(TAG, "用户已同意隐私协议，可正常获取设备信息");
                try {
                    // In background, AspectjLogController.isHitDeviceInfo decides from the method
                    // and class names whether the call is replaced by null.
                    if (isAppAtBg()) {
                        String methodName = "";
                        String className = "";
                        // A call with no target still gets checked, with an empty class name.
                        if (joinPoint.getSignature() != null) {
                            methodName = joinPoint.getSignature().getName();
                            if (joinPoint.getTarget() != null) {
                                className = joinPoint.getTarget().getClass().getSimpleName();
                            }
                            if (AspectjLogController.INSTANCE.isHitDeviceInfo("" + methodName, "" + className)) {
                                Logger2.info(TAG, "后台命中获取设备信息methodname：" + methodName + " className:" + className + " 返回null");
                                return null;
                            }
                        }
                    }
                    if (isTest()) {
                        if (joinPoint.getTarget() != null && joinPoint.getSignature() != null) {
                            String name = joinPoint.getSignature().getName();
                            String className = joinPoint.getTarget().getClass().getSimpleName();
                            AspectjLogController.INSTANCE.handleLogReport(className, name, "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Any Throwable from the intercepted call or the waiting above is swallowed, and the
            // caller gets null instead.
            return joinPoint.proceed();
        } catch (Throwable throwable) {
        }
        return null;
    }

    /**
     * 测试环境处理敏感API
     */
    @Around("(call(* android.content.pm.PackageManager.getInstalledPackages(..))) || " +
            "(call(* android.content.pm.PackageManager.getInstalledPackagesAsUser(..))) || " +
            "(call(* android.content.pm.PackageManager.getInstalledApplications(..)))")
    public Object handleGlobalGetInstalledPackages(ProceedingJoinPoint joinPoint) throws Throwable {
        // Never blocks: in test environments it warns with a toast, reports and logs the call,
        // then always proceeds.
        try {
            if (isTest()) {
                String methodName_caller = "";
                String fileName = "";
                String className = "";
                try {
                    methodName_caller = joinPoint.getSourceLocation().toString();
                    className = joinPoint.getSignature().getDeclaringType().getSimpleName();
                    fileName = joinPoint.getSignature().getName();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String msg = "严重警告：获取了软件安装列表:" + methodName_caller + "->" + className + "->" + fileName;
                Logger2.error(TAG, msg);
                ToastUtils2.showToastSafe(AppContextHolder.getContext(), msg);
                sendToTapd(msg, 3);
            }
            try {
                if (isTest()) {
                    if (joinPoint.getTarget() != null && joinPoint.getSignature() != null) {
                        String name = joinPoint.getSignature().getName();
                        String className = joinPoint.getTarget().getClass().getSimpleName();
                        AspectjLogController.INSTANCE.handleLogReport(className, name, "");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An Exception thrown by the API lands in the empty catch and the caller gets null;
            // Errors still propagate through the throws clause.
            return joinPoint.proceed();
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * 测试环境处理敏感API
     */
    @Around("(call(* com.amap.api.location.AMapLocationClient.startLocation(..))) ")
    public Object handleGlobalLocation(ProceedingJoinPoint joinPoint) throws Throwable {
        // Reports startLocation calls in test environments only; the same join point is also
        // matched by handleSDKInit.
        try {
            if (isTest()) {
                if (joinPoint.getTarget() != null && joinPoint.getSignature() != null) {
                    String name = joinPoint.getSignature().getName();
                    String className = joinPoint.getTarget().getClass().getSimpleName();
                    AspectjLogController.INSTANCE.handleLocationReport(className, name, "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so exceptions from startLocation reach the caller unchanged.
        return joinPoint.proceed();
    }

    /**
     * 处理内部系统调用方法
     * call和execution这两者确实是不同的，call是调用方的概念，execution是被调用方的概念。
     */
    @Around("(call(* okhttp3.OkHttpClient.newCall(..))) || " +
            "(call(* okhttp3.Call.execute(..)))")
    public Object handleOkHttp(ProceedingJoinPoint joinPoint) throws Throwable {
        // Waits on worker threads until consent as in handleGlobalGetDeviceInfo, then reports the
        // URL in test environments and proceeds.
        try {
            // 未同意隐私协议时，子线程中的请求等待用户同意
            if (!AspectjController.INSTANCE.isAcceptFirstStartApp()) {
                // A main-thread request before consent is neither held nor blocked.
                if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                    Logger2.error(TAG, "线程中触发接口，因用户未同意隐私协议，已被拦截等待");
                    do {
                        Thread.sleep(50);
                    } while (!AspectjController.INSTANCE.isAcceptFirstStartApp());
                    Logger2.error(TAG, "用户已同意隐私协议，释放拦截接口等待");
                }
            } else {
                Logger2.info(TAG, "用户已同意隐私协议，可正常进行网络请求");
            }
            // Calls to a URL containing "test-" or "yf-" are reported separately, but only when
            // isProductApk is false.
            if (!AspectjController.INSTANCE.isProductApk() && isTest()) {
                String url = getRequestUrl(joinPoint);
                if ((!StringUtils.isEmpty(url) && url.contains("test-")) || (url.contains("yf-"))) {
                    try {
                        AspectjLogController.INSTANCE.handleHttpWrongReport("", "", url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The URL is read a second time here; both reads go through getRequestUrl and give the
            // same value for one join point.
            if (isTest()) {
                String url = getRequestUrl(joinPoint);
                try {
                    AspectjLogController.INSTANCE.handleHttpReport("", "", url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reports only when the flag is on, the URL is not on the white list, and it does
                // not contain the excluded host text.
                if (AspectjController.INSTANCE.isReportApplicationHttp() && !AspectjController.INSTANCE.isWhiteUrl(url) && !url.contains("doraemon.xiaojukeji.com")) {
                    // No current activity means the request was sent outside any screen; without
                    // an activity watcher nothing is checked.
                    if (WatcherManager2.getInstance().getActivityWatcher() != null && WatcherManager2.getInstance().getActivityWatcher().getCurrentActivity() == null) {
                        // Re-checks after 1000 ms, so a request sent just before the first
                        // activity appears is not reported.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (WatcherManager2.getInstance().getActivityWatcher() != null && WatcherManager2.getInstance().getActivityWatcher().getCurrentActivity() == null) {
                                    if (!StringUtils.isEmpty(url)) {
                                        Uri uri = Uri.parse(url);
                                        // Drops the query and fragment, keeping scheme, host and
                                        // path; the message starts with the path again as its key.
                                        String urlMain = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
                                        String msg = uri.getPath() + ":application接口请求:" + urlMain;
                                        sendToTapd(msg, 3);
                                    }
                                }
                            }
                        }, 1000);
                    }
                }
            }
            // As in the device-info advice, any Throwable, including an interrupt while waiting,
            // is swallowed and the caller gets null.
            return joinPoint.proceed();
        } catch (Throwable throwable) {
        }
        return null;
    }

    /**
     * 处理内部第三方SDK初始化
     * call和execution这两者确实是不同的，call是调用方的概念，execution是被调用方的概念。
     */
    @Around("(call(* com.baichuan.nb_trade.core.AlibcTradeSDK.asyncInit(..))) || " +
            "(call(* com.tencent.smtt.sdk.QbSdk.initX5Environment(..))) || " +
            "(call(* com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView.init(..))) || " +
            "(call(* com.tencent.bugly.crashreport.CrashReport.initCrashReport(..))) || " +
            "(call(* com.umeng.commonsdk.UMConfigure.init(..))) || " +
            "(call(* com.oblatia.framework.share.SocialService.prepare(..))) || " +
            "(call(* com.qiyukf.unicorn.api.Unicorn.init(..))) || " +
            "(call(* com.bytedance.sdk.openadsdk.TTAdSdk.init(..))) || " +
            "(call(* com.tencent.imsdk.TIMManager.init(..))) || " +
            "(call(* com.amap.api.location.AMapLocationClient.startLocation(..))) || " +
            "(call(* com.oblatia.pushsdk.PushSDK.init(..))) || " +
            "(call(* com.tencent.ugc.TXUGCBase.setLicence(..))) || " +
            "(call(* com.meicam.sdk.NvsStreamingContext.init(..))) ")
    public Object handleSDKInit(ProceedingJoinPoint joinPoint) throws Throwable {
        // Never blocks or delays setup; before consent in test environments it warns with a toast
        // and reports the call, then always proceeds.
        try {
            // 未同意隐私协议时初始化SDK，测试环境下告警上报
            if (!AspectjController.INSTANCE.isAcceptFirstStartApp()) {
                if (isTest()) {
                    String methodName_caller = "";
                    String fileName = "";
                    String className = "";
                    try {
                        methodName_caller = joinPoint.getSourceLocation().toString();
                        className = joinPoint.getSignature().getDeclaringType().getSimpleName();
                        fileName = joinPoint.getSignature().getName();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String warning = "严重警告：未接受隐私弹窗就初始化SDK:" + methodName_caller + "->" + className + "->" + fileName;
                    Logger2.error(TAG, warning);
                    ToastUtils2.showToastSafe(AppContextHolder.getContext(), warning);
                    sendToTapd(warning, 3);
                    if (isTest()) {
                        if (joinPoint.getTarget() != null && joinPoint.getSignature() != null) {
                            String name = joinPoint.getSignature().getName();
                            String className2 = joinPoint.getTarget().getClass().getSimpleName();
                            // The third-party report uses the target's runtime class name, while
                            // the warning above uses the declaring type.
                            AspectjLogController.INSTANCE.handleThirdSDKReport(className2, name, "");
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        // Outside the try, so errors from the setup call itself reach the caller.
        return joinPoint.proceed();
    }

    /**
     * 处理获取设备信息逻辑且在未同意隐私协议后，返回空
     */
    @Around("(execution(*  com.tencent.smtt.utils.b.d(..))) || " +
            "(execution(*  com.tencent.smtt.utils.b.f(..))) || " +
            "(execution(*  com.tencent.smtt.utils.b.e(..))) || " +
            "(execution(*  com.tencent.smtt.utils.b.g(..)))")
    public Object handleX5GetDeviceInfo(ProceedingJoinPoint joinPoint) throws Throwable {
        // Uses execution rather than call, so the advice runs inside the matched methods whoever
        // calls them; before consent their bodies are skipped and null is returned.
        try {
            if (!AspectjController.INSTANCE.isAcceptFirstStartApp()) {
                Logger2.error(TAG, "用户未同意隐私协议，禁止com.tencent.smtt等方法执行获取设备信息");
                return null;
            }
            return joinPoint.proceed();
        } catch (Exception e) {
            e.printStackTrace();
            return joinPoint.proceed();
        }
    }

    /**
     * 测试环境下上报获取位置服务的调用
     */
    @Around("call(* android.content.Context.getSystemService(..))")
    public Object location(ProceedingJoinPoint joinPoint) throws Throwable {
        // Reports every getSystemService call whose argument string is "location" in test
        // environments, with the full stack trace, then proceeds.
        try {
            Object[] args = joinPoint.getArgs();
            if (args != null && isTest()) {
                for (Object o : args) {
                    // Compares each argument's toString, so the service name must be exactly
                    // "location".
                    if (StringUtils.isEqual("location", o.toString())) {
                        Logger2.debug(TAG, "arg = " + o.toString());
                        // The signature name here is the method called, getSystemService, and it
                        // is passed as both the class and the method of the report.
                        String apiClass = joinPoint.getSignature().getName();
                        Logger2.error(TAG, "className = " + apiClass);
                        Logger2.error(TAG, "获取了用户的位置信息");
                        String log = Log.getStackTraceString(new Throwable());
                        AspectjLogController.INSTANCE.handleLocationReport(apiClass, apiClass, log);
                        Logger2.debug(TAG, log);
                    }
                }
            }
            return joinPoint.proceed();
        } catch (Exception e) {
            // Any exception, whether from the scan or from the service lookup itself, makes the
            // caller get null.
            return null;
        }
    }
    /*========================================上报敏感方法结束=======================================*/

    /**
     * 禁用百川SDK获取应用安装列表
     */
    @Around("call(* com.alibaba.alibclinkpartner.smartlink.manager.ALSLAppCheckManager.getInstallAppList(..))")
    public Object handleBaichuanGetInstalledPacakges(ProceedingJoinPoint joinPoint) throws Throwable {
        // Never calls proceed, so the original lookup never runs and every caller gets a new empty
        // ArrayList.
        try {
            Logger2.error(TAG, "捕获到百川获取应用列表，拦截它并反馈new ArrayList()");
            return new ArrayList<>();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 拦截阿里SDK获取正在活动的进程，改用前后台监听的结果
     */
    @Around("execution(* com.alibaba.analytics.a.a.c())")
    public Object handleAlibabaGetRunningAppProcess(ProceedingJoinPoint joinPoint) {
        // Replaces the method's result with true while the app is in the foreground; the original
        // body never runs.
        try {
            return !WatcherManager2.getInstance().getFrontBackWatcher().isBackground();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
        }

        // Reached when the watcher is missing or throws, so the result is then false.
        return false;
    }

    /**
     * 测试环境下上报ContentResolver查询
     */
    @Around("(call(* android.content.ContentResolver.query(..))) ")
    public Object handleGlobalContentResolver(ProceedingJoinPoint joinPoint) throws Throwable {
        // Reports queries in test environments, with the first argument's text as the URI, then
        // runs the query.
        try {
            if (isTest()) {
                if (joinPoint.getTarget() != null && joinPoint.getSignature() != null) {
                    String uri = null;
                    if (joinPoint.getArgs() != null && joinPoint.getArgs().length > 0) {
                        uri = joinPoint.getArgs()[0].toString();
                    }
                    String name = joinPoint.getSignature().getName();
                    String className = joinPoint.getTarget().getClass().getSimpleName();
                    AspectjLogController.INSTANCE.handleContentProviderReport(uri, className, name, "");
                }
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                return null;
            }
        }
        // The query runs in its own try, so a failed report never stops it; an Exception from the
        // query gives the caller null.
        try {
            return joinPoint.proceed();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Holds the single aspect instance; it stays null if the static initializer failed.
     */
    public static AspectjUtil ajc$perSingletonInstance = null;

    /**
     * Throws NoAspectBoundException, carrying the stored initialization error, when no instance
     * exists.
     */
    public static AspectjUtil aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.oblatia.app.aspectj.AspectjUtil", ajc$initFailureCause);
        } else {
            return ajc$perSingletonInstance;
        }
    }

    /**
     * Lets callers test for the instance without risking the exception from aspectOf.
     */
    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

    /**
     * Keeps the error from the static initializer so aspectOf can report why no instance exists.
     */
    private static Throwable ajc$initFailureCause;

    static {
        // Any failure while creating the instance is stored instead of thrown, so loading the
        // class never fails.
        try {
            ajc$postClinit();
        } catch (Throwable e) {
            ajc$initFailureCause = e;
        }
    }

    /**
     * Creates the only instance; it is called just once, from the static initializer.
     */
    private static void ajc$postClinit() {
        ajc$perSingletonInstance = new AspectjUtil();
    }
}
