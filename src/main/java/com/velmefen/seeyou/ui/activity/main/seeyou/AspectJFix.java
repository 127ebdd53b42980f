/*
 * Declares an AspectJ aspect whose around-advices are woven into call and execution join points in
 * the app and its libraries, so each matched call passes through one of these methods first. Most
 * advices wrap proceed() in a try and turn an Exception into a fallback value such as null, an
 * empty list or a plain proceed. Others skip the target entirely, or let it run only when a gate
 * agrees: an HTTP URL whitelist, the click manager, privacy acceptance or a config group. The
 * static initializer creates the single instance, and aspectOf() hands it to woven code. The
 * DecimalFormat advice also relies on the static join-point part built there and on
 * DecimalFormatClosure to construct a formatter with substituted symbols.
 */
package com.velmefen.seeyou.ui.activity.main.seeyou;

import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.airbnb.lottie.network.FileExtension;
import com.velmefen.seeyou.R;
import com.velmefen.seeyou.privacypolicy.UserPrivacyPolicyController;
import com.quavolix.intl.IntlManager;
import com.quavolix.intl.lang.IntlLanguageType;
import com.oblatia.framework.common.AppPackageChecker;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.ui.configcenter.ConfigCenterImpl;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.safe.AspectJFixManager;
import com.oblatia.framework.ui.utils.BuglyCrashFilter;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import app.AppContextHolder;
import api.endpoints.HttpWhiteListController;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.Request;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.runtime.reflect.Factory;

@Aspect
public class AspectJFix {
    public static final String TAG = "AspectJFix";
    public HashMap<String, Object> cache = new HashMap<>();
    /**
     * Singleton set by the static initializer. It stays null only if construction threw, and in
     * that case getInstance reports initError.
     */
    public static AspectJFix instance;
    /**
     * Static join-point descriptor for the DecimalFormat(String, DecimalFormatSymbols) constructor
     * call. initFactory builds it once, and aroundDecimalFormatCreate reuses it every time it
     * makes a join point.
     */
    private static JoinPoint.StaticPart staticPart;
    /**
     * Keeps the throwable from initInstance and passes it as the cause of NoAspectBoundException,
     * so the reason the aspect is unbound is not lost.
     */
    private static Throwable initError;

    public AspectJFix() {
    }

    public static boolean isInstanceBound() {
        return instance != null;
    }

    /**
     * DecimalFormat create
     */

    final static DecimalFormat createDecimalFormat(AspectJFix ajc$this, String pattern, DecimalFormatSymbols symbols, JoinPoint thisJoinPoint) {
        // Target of DecimalFormatClosure.run, which passes the closure's four state slots as
        // arguments. Only pattern and symbols reach the constructor, so the formatter uses the
        // substituted symbols instead of the default ones.
        return new DecimalFormat(pattern, symbols);
    }

    /**
     * True only when the current language equals one of the twelve listed languages. The
     * DecimalFormat advice substitutes symbols only for these. Any other value, including null,
     * gives false, because equals is called on each enum's language and not on the current value.
     */
    private boolean checkLanguage() {
        String language = IntlManager.Companion.getInstance().getCurrentLanguage();
        return IntlLanguageType.INDONESIA.getLanguage().equals(language)
                || IntlLanguageType.PORTUGUES.getLanguage().equals(language)
                || IntlLanguageType.ESPANOL.getLanguage().equals(language)
                || IntlLanguageType.DEUTSCH.getLanguage().equals(language)
                || IntlLanguageType.FANCAIS.getLanguage().equals(language)
                || IntlLanguageType.ITALY.getLanguage().equals(language)
                || IntlLanguageType.ARAB.getLanguage().equals(language)
                || IntlLanguageType.JP.getLanguage().equals(language)
                || IntlLanguageType.VIETNAM.getLanguage().equals(language)
                || IntlLanguageType.RUSSIAN.getLanguage().equals(language)
                || IntlLanguageType.KOREAN.getLanguage().equals(language)
                || IntlLanguageType.TURKEY.getLanguage().equals(language);
    }
    /**
     * Static bridge that takes the aspect explicitly so callers can reach the private
     * checkLanguage.
     */
    public static boolean isLanguageSupported(AspectJFix ajc$this) {
        return ajc$this.checkLanguage();
    }

    static {
        // initFactory runs first and outside the try, so staticPart is set before the instance is
        // created. A failure in initInstance is stored in initError instead of aborting class
        // initialization.
        initFactory();
        try {
            initInstance();
        } catch (Throwable throwable) {
            // Cache the error
            initError = throwable;
        }
    }

    private static void initInstance() {
        instance = new AspectJFix();
    }

    private static void initFactory() {
        Factory factory = new Factory("AspectJFix.java", AspectJFix.class);
        staticPart =
                factory.makeSJP(
                        "constructor-call",
                        factory.makeConstructorSig("1", "java.text.DecimalFormat", "java.lang.String:java.text.DecimalFormatSymbols", "pattern:symbols", ""),
                        660);
    }

    /**
     * If the static initializer failed to create the instance, this throws NoAspectBoundException
     * with initError as the cause. Otherwise it returns the singleton.
     */
    public static AspectJFix getInstance() {
        if (instance == null) {
            throw new NoAspectBoundException("com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix", initError);
        } else {
            return instance;
        }
    }

    /**
     * AspectJ's standard accessor, which woven code calls to obtain the aspect before invoking an
     * advice. It simply delegates to getInstance.
     */
    public static AspectJFix aspectOf() {
        return getInstance();
    }

    /**
     * An Exception from a query's find is printed and replaced by an empty ArrayList, so callers
     * that iterate the result keep working. Errors still propagate, because only Exception is
     * caught.
     */
    @Around("call(* org.litepal.FluentQuery.find(..))")
    public Object aroundLitePalFind(ProceedingJoinPoint joinPoint) throws Throwable {
        try {
            return joinPoint.proceed();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**************
     * 腾讯云sdk fix
     */
    @Around("call(* com.tencent.liteav.basic.c.c.a(..))")
    public Object aroundLiteavCall(ProceedingJoinPoint joinPoint) throws Throwable {
        // An Exception from the wrapped call is printed and replaced by null, so the caller
        // continues with a null result. The next three advices follow the same pattern.
        try {
            return joinPoint.proceed();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Around("call(* com.tencent.liteav.editer.ab.g(..))")
    public Object aroundLiteavEditorCall(ProceedingJoinPoint joinPoint) throws Throwable {
        try {
            return joinPoint.proceed();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Around("call(* com.tencent.connect.common.AssistActivity.setResultData(..))")
    public Object aroundSetResultData(ProceedingJoinPoint joinPoint) throws Throwable {
        try {
            return joinPoint.proceed();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Around("call(* com.tencent.liteav.videoediter.ffmpeg.a.a(..))")
    public Object aroundFfmpegCall(ProceedingJoinPoint joinPoint) throws Throwable {
        try {
            return joinPoint.proceed();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // 不允许读取 SIM 卡序列号
    @Around("call(* android.telephony.TelephonyManager.getSimSerialNumber(..))")
    public Object aroundSimSerialNumber(ProceedingJoinPoint joinPoint) throws Throwable {
        // The real getSimSerialNumber is never invoked; every woven call site receives null.
        return null;
    }

    @Around("execution(* android.content.ServiceConnection.onServiceDisconnected(..)) && within(com.tencent.tinker.lib.listener.DefaultPatchListener)")
    public Object aroundServiceDisconnected(ProceedingJoinPoint joinPoint) throws Throwable {
        // Applies only inside DefaultPatchListener. An Exception from onServiceDisconnected is
        // swallowed without logging, and null is returned after it.
        try {
            return joinPoint.proceed();
        } catch (Exception e) {

        }
        return null;
    }

    // 屏蔽 umeng commonsdk 的传感器回调
    @Around("execution(* android.hardware.SensorEventListener.onSensorChanged(..))")
    public Object aroundSensorChanged(ProceedingJoinPoint joinPoint) throws Throwable {
        // The declaring type of the executing callback decides the outcome. A name containing
        // com.umeng.commonsdk drops the sensor event; any other name, and an empty name, proceeds
        // normally.
        String className = joinPoint.getSignature().getDeclaringTypeName();
        if (!StringUtils.isEmpty(className) && className.contains("com.umeng.commonsdk")) {
            return null;
        }
        return joinPoint.proceed();
    }

    // 屏蔽 umeng commonsdk 的信号强度回调
    @Around("execution(* android.telephony.PhoneStateListener.onSignalStrengthsChanged(..))")
    public Object aroundSignalStrengthsChanged(ProceedingJoinPoint joinPoint) throws Throwable {
        // Same filter as the sensor advice, applied to signal-strength callbacks.
        String className = joinPoint.getSignature().getDeclaringTypeName();
        if (!StringUtils.isEmpty(className) && className.contains("com.umeng.commonsdk")) {
            return null;
        }
        return joinPoint.proceed();
    }

    // 移除 WebView 的危险 JS 接口并关闭密码保存
    @Around("call(* android.webkit.WebView.getSettings(..))")
    public Object aroundWebViewSettings(ProceedingJoinPoint joinPoint) throws Throwable {
        try {
            // Removes the three named JavaScript interfaces from the target WebView, then turns
            // off password saving on the settings it returns.
            WebView webView = (WebView) joinPoint.getTarget();
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
            WebSettings webSettings = (WebSettings) joinPoint.proceed();
            webSettings.setSavePassword(false);
            return webSettings;
        } catch (Exception e) {
            // Reached if the target is not a WebView or any step throws. Because proceed is called
            // again here, getSettings can run twice when the first proceed threw.
            return joinPoint.proceed();
        }
    }

    @Around("execution(* com.oblatia.framework.common.App.isJingqiApp(..))")
    public Object aroundIsJingqiApp(ProceedingJoinPoint joinPoint) throws Throwable {
        try {
            // Replaces the method body: the answer comes from AppPackageChecker.isIntlApp(), or is
            // null if that throws.
            return AppPackageChecker.isIntlApp();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the URL from the first argument. A String is used as is, and an okhttp Request gives
     * its url() as text. No arguments, any other type, or an Exception leave the empty string.
     */
    public String getRequestUrl(ProceedingJoinPoint joinPoint) {
        String url = "";
        try {
            // 这里获取到真端调用 okhttp 请求的 url
            if (joinPoint.getArgs() != null && joinPoint.getArgs().length > 0) {
                if (joinPoint.getArgs()[0] instanceof String) {
                    url = (String) joinPoint.getArgs()[0];
                    Logger2.info(TAG, "getRequestUrl url=" + url);
                }
            }
            // Runs separately from the String check. A value cannot be both a String and a
            // Request, so at most one branch sets url.
            if (joinPoint.getArgs() != null && joinPoint.getArgs().length > 0) {
                if (joinPoint.getArgs()[0] instanceof Request) {
                    Request request = (Request) joinPoint.getArgs()[0];
                    url = request.url().toString();
                    Logger2.info(TAG, "getRequestUrl request url=" + request.url().toString());
                }
            }
        } catch (Exception e) {
        }
        return url;
    }

    @Around("call(java.text.DecimalFormat.new(..))")
    public Object aroundDecimalFormatCreate(ProceedingJoinPoint joinPoint) throws Throwable {
        try {
            // Only a one-argument constructor call whose pattern contains '.' is rewritten, and
            // only for a supported language. For example, new DecimalFormat("0.00") becomes a
            // formatter with Locale.CHINA symbols, so the decimal separator is '.' whatever the
            // default locale's symbols would give. A pattern such as "0" and every other
            // constructor overload proceed unchanged.
            Object[] paramsTypes = joinPoint.getArgs();
            if (paramsTypes.length == 1
                    && isLanguageSupported(this)
                    && paramsTypes[0] instanceof String) {
                String pattern = (String) paramsTypes[0];
                if (pattern.contains(".")) {
                    DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.CHINA);
                    // Builds a join point for the two-argument constructor from staticPart, with
                    // pattern and symbols as its arguments.
                    JoinPoint constructorJoinPoint = Factory.makeJP(staticPart, this, null, pattern, symbols);
                    AspectJFix ajc$this = AspectJFix.getInstance();
                    Object[] state = {this, pattern, symbols, constructorJoinPoint};
                    // Re-enters this advice with the closure's join point. That join point has two
                    // arguments, so the length check fails and the call falls through to proceed,
                    // which runs DecimalFormatClosure.run and therefore createDecimalFormat.
                    return (DecimalFormat) ajc$this.aroundDecimalFormatCreate(new DecimalFormatClosure(state).linkClosureAndJoinPoint(4096));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for every call that is not rewritten above, and also after an Exception in the
        // rewrite path.
        return joinPoint.proceed();
    }

    @Around("execution(* com.oblatia.sdk.common.http.HttpHelper.execute(..))")
    public Object aroundHttpExecute(ProceedingJoinPoint joinPoint) throws Throwable {
        try {
            // The request executes only when its URL passes the whitelist. Otherwise, or on any
            // Exception, null is returned and execute never runs. An unrecognized first argument
            // is checked as "".
            String url = getRequestUrl(joinPoint);
            if (HttpWhiteListController.INSTANCE.isWhiteListedUrl(url)) {
                return joinPoint.proceed();
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Around("call(* com.oblatia.sdk.common.http.mountain.CommonHttpCall.getCall(..))")
    public Object aroundGetCall(ProceedingJoinPoint joinPoint) throws Throwable {
        try {
            // Same whitelist gate as aroundHttpExecute, but applied at each call site of getCall,
            // so a rejected URL yields a null call object.
            String url = getRequestUrl(joinPoint);
            if (HttpWhiteListController.INSTANCE.isWhiteListedUrl(url)) {
                return joinPoint.proceed();
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Around("execution(* com.alibaba.baichuan.trade.common.utils.AlibcLogger.saveLog(..))")
    public Object aroundSaveLog(ProceedingJoinPoint joinPoint) throws Throwable {
        try {
            // saveLog never runs; the advice only records that it intercepted the call.
            Logger2.info(TAG, "hook AlibcLogger.saveLog");
        } catch (Exception e) {
        }
        return null;
    }

    @Around("execution(* com.bytedance.sdk.openadsdk.core.v.createAdNative(..))")
    public Object aroundCreateAdNative(ProceedingJoinPoint joinPoint) throws Throwable {
        try {
            return joinPoint.proceed();
        } catch (Exception e) {
            return null;
        }
    }

    // 由 AspectJFixManager 判断此次点击是否放行
    @Around("execution(* android.view.View.OnClickListener.onClick(..))")
    public Object aroundOnClick(ProceedingJoinPoint joinPoint) throws Throwable {
        // AspectJFixManager decides for each join point whether the click goes through. A refused
        // click is logged and onClick is not run.
        if (AspectJFixManager.getInstance().shouldHandleClick(joinPoint)) {
            Logger2.info(TAG, "OnClickListener onClick可点击");
            return joinPoint.proceed();
        } else {
            Logger2.error(TAG, "OnClickListener onClick不可点击");
            return null;
        }
    }

    /**
     * The click closures of many listeners call the click advice under this name, or under
     * handleClick.
     */
    public Object aroundClick(ProceedingJoinPoint joinPoint) throws Throwable {
        return aroundOnClick(joinPoint);
    }

    public Object handleClick(ProceedingJoinPoint joinPoint) throws Throwable {
        return aroundOnClick(joinPoint);
    }

    @Around("execution(* android.widget.AdapterView.OnItemClickListener.onItemClick(..))")
    public Object aroundOnItemClick(ProceedingJoinPoint joinPoint) throws Throwable {
        // Same gate for adapter-view item clicks, but decided by shouldHandleSecondClick.
        if (AspectJFixManager.getInstance().shouldHandleSecondClick(joinPoint)) {
            Logger2.info(TAG, "AdapterView.OnItemClickListener onItemClick可点击");
            return joinPoint.proceed();
        } else {
            Logger2.error(TAG, "AdapterView.OnItemClickListener onItemClick不可点击");
            return null;
        }
    }

    /**
     * The item-click closures of some lists call the item-click advice under this name.
     */
    public Object aroundItemClick(ProceedingJoinPoint joinPoint) throws Throwable {
        return aroundOnItemClick(joinPoint);
    }

    @Around("execution(* com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener.onItemClick(..))")
    public Object aroundBaseQuickItemClick(ProceedingJoinPoint joinPoint) throws Throwable {
        // Same gate for BaseQuickAdapter item clicks, decided by shouldHandleThirdClick.
        if (AspectJFixManager.getInstance().shouldHandleThirdClick(joinPoint)) {
            Logger2.info(TAG, "BaseQuickAdapter.OnItemClickListener onItemClick可点击");
            return joinPoint.proceed();
        } else {
            Logger2.error(TAG, "BaseQuickAdapter.OnItemClickListener onItemClick不可点击");
            return null;
        }
    }

    @Around("execution(* com.facebook.appevents.iap.InAppPurchaseAutoLogger.startIapLogging(..))")
    public Object aroundStartIapLogging(ProceedingJoinPoint joinPoint) throws Throwable {
        try {
            // Logging starts only when the "facebookanr" group exists in quavolix_app_setting. A
            // missing group or a lookup error skips it.
            Object riskControlBean = ConfigCenterImpl.getInstance().getGroupJson(AppContextHolder.getContext(), "quavolix_app_setting", "facebookanr");
            if (riskControlBean == null) {
                Logger2.info(TAG, "拦截了facebook sdk InAppPurchaseAutoLogger.startIapLogging");
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return joinPoint.proceed();
    }

    @Around("execution(* com.facebook.FacebookSdk.sdkInitialize(..))")
    public Object aroundSdkInitialize(ProceedingJoinPoint joinPoint) throws Throwable {
        // Facebook SDK initialization proceeds only once isAcceptFirstStart is true. Before that,
        // the call is dropped and returns null.
        if (UserPrivacyPolicyController.getInstance().isAcceptFirstStart()) {
            Logger2.info(TAG, "已接受隐私正常，可以初始化facebook sdk");
            return joinPoint.proceed();
        } else {
            Logger2.error(TAG, "未接受隐私正常，不可以初始化facebook sdk");
            return null;
        }
    }

    @Around("execution(* com.airbnb.lottie.network.NetworkCache.filenameForUrl(..))")
    public Object aroundFilenameForUrl(ProceedingJoinPoint joinPoint) throws Throwable {
        try {
            Object[] params = joinPoint.getArgs();
            // Replaces filenameForUrl: every run of non-word characters is stripped from the URL,
            // the result gets the lottie_cache_ prefix, and the temp or normal extension is
            // appended. For example, url a/b.json with isTemp false gives lottie_cache_abjson
            // followed by the extension's extension value.
            String url = (String) params[0];
            FileExtension extension = (FileExtension) params[1];
            boolean isTemp = (boolean) params[2];
            String filename = "lottie_cache_" + url.replaceAll("\\W+", "");
            filename = filename + (isTemp ? extension.tempExtension() : extension.extension);
            return filename;
        } catch (Exception e) {

            // A null argument or a failed cast falls back to the library's own filename.
            return joinPoint.proceed();
        }
    }

    @Around("call(* com.google.firebase.crashlytics.internal.common.CrashlyticsUncaughtExceptionHandler.shouldRecordUncaughtException(..))")
    public Object aroundShouldRecordUncaughtException(ProceedingJoinPoint joinPoint) throws Throwable {
        try {
            Logger2.info(TAG, "shouldRecordUncaughtException");
            Object[] args = joinPoint.getArgs();
            // When BuglyCrashFilter says to ignore this thread and throwable pair, Crashlytics is
            // told not to record it. Otherwise, or if the arguments cannot be read, the original
            // decision stands.
            if (BuglyCrashFilter.shouldIgnoreThreadCrash((Thread) args[0], (Throwable) args[1])) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return joinPoint.proceed();
    }

    @Around("call(* com.liulishuo.filedownloader.database.SqliteDatabaseOpenHelper.*(..))")
    public Object aroundSqliteOpenHelperCall(ProceedingJoinPoint joinPoint) throws Throwable {
        try {
            // Any Exception from a method of these download database classes becomes null without
            // logging. The four download advices below repeat this pattern.
            return joinPoint.proceed();
        } catch (Exception e) {
            return null;
        }
    }


    @Around("call(* com.liulishuo.filedownloader.database.SqliteDatabaseImpl.*(..))")
    public Object aroundSqliteDatabaseCall(ProceedingJoinPoint joinPoint) throws Throwable {
        try {
            return joinPoint.proceed();
        } catch (Exception e) {
            return null;
        }
    }

    @Around("call(* com.liulishuo.filedownloader.database.RemitDatabase.*(..))")
    public Object aroundRemitDatabaseCall(ProceedingJoinPoint joinPoint) throws Throwable {
        try {
            return joinPoint.proceed();
        } catch (Exception e) {
            return null;
        }
    }

    @Around("call(* com.liulishuo.filedownloader.download.DownloadLaunchRunnable.run(..))")
    public Object aroundDownloadRunnableRun(ProceedingJoinPoint joinPoint) throws Throwable {
        try {
            return joinPoint.proceed();
        } catch (Exception e) {
            return null;
        }
    }

    @Around("execution(* com.liulishuo.filedownloader.services.FileDownloadService.*(..))")
    public Object aroundFileDownloadService(ProceedingJoinPoint joinPoint) throws Throwable {
        try {
            return joinPoint.proceed();
        } catch (Exception e) {
            return null;
        }
    }

    @Around("execution(* com.airbnb.lottie.LottieListener+.onResult(..)) ")
    public Object aroundLottieResult(ProceedingJoinPoint joinPoint) throws Throwable {
        try {
            return joinPoint.proceed();
        } catch (Exception e) {
            // Only in debug mode is the stack trace printed and a toast shown with the message.
            // Otherwise the Exception is swallowed silently, and in both cases the result is null.
            if (ConfigManager.getInstance(AppContextHolder.getContext()).isDebug()) {
                e.printStackTrace();
                ToastUtils2.showToast(AppContextHolder.getContext(), DynamicLangController.getString(R.string.app_AspectJFix_string_4) + e.getMessage());
            }
            return null;
        }
    }

    @Around("execution(* com.airbnb.lottie.LottieDrawable.draw(..))")
    public Object aroundLottieDraw(ProceedingJoinPoint joinPoint) throws Throwable {
        try {
            return joinPoint.proceed();
        } catch (Exception e) {
            return null;
        }
    }

    @Around("execution(* com.taltarex.notchfit.core.AbstractNotch.isNotchEnable_P(..))")
    public Object aroundNotchFit(ProceedingJoinPoint joinPoint) throws Throwable {
        try {
            return joinPoint.proceed();
        } catch (Exception e) {
            return null;
        }
    }

    @Around("execution(* org.extra.tools.Reporter.report(..))")
    public Object aroundPagReport(ProceedingJoinPoint joinPoint) throws Throwable {
        // report never runs; only a log line records the interception.
        Log.i("AspectJFix", "fixPagSDKReport");
        return null;
    }

    // 七鱼的通知不设置大图标
    @Around("call(* android.app.Notification.Builder.setLargeIcon(..))")
    public Object aroundSetLargeIcon(ProceedingJoinPoint joinPoint) throws Throwable {
        try {
            // Calls from a type whose name contains qiyukf skip setLargeIcon. The builder itself
            // is returned, so chained builder calls continue without the icon. All other callers
            // set the icon normally.
            Logger2.error(TAG, "hook到通知栏大图标了");
            if (joinPoint.getSourceLocation() != null) {
                if (joinPoint.getSourceLocation().getWithinType() != null) {
                    if (joinPoint.getSourceLocation().getWithinType().toString().contains("qiyukf")) {
                        Logger2.error(TAG, "禁用了七鱼显示大图标");
                        return joinPoint.getTarget();
                    }
                }
            }

            return joinPoint.proceed();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Around("execution(* com.horcrux.svg.VirtualView.relativeOnHeight(..)) ")
    public Object aroundRelativeOnHeight(ProceedingJoinPoint joinPoint) throws Throwable {
        try {
            // An Exception while computing the relative height yields null instead of propagating
            // to the caller.
            return joinPoint.proceed();
        } catch (Exception e) {
            return null;
        }
    }
}
