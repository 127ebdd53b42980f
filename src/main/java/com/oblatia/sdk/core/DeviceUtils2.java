/*
 * Gathers device and display facts for an Android app: screen size, density conversions, status
 * bar height, keyboard show and hide, user-agent strings and device identifiers. Identifier and
 * system-service lookups are not made directly. Each such method builds an AspectJ join point from
 * a static part that the static initializer prepares, wraps its arguments in a closure, and passes
 * it to an aspect (handleGlobalGetDeviceInfo, location or aroundWebViewSettings), whose return
 * value becomes the result. The package-private static methods with a trailing JoinPoint parameter
 * make the plain platform calls that match those recorded signatures. Many results are kept in
 * static fields after the first lookup, so they are shared process-wide.
 */
package com.oblatia.sdk.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.sdk.kernel.R;
import com.oblatia.app.aspectj.AspectjUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * 获取设备相关的各种信息
 *
 */
@SuppressLint("DefaultLocale")
public class DeviceUtils2 {
    private static final String TAG = "DeviceUtils";
    private static final int PORTRAIT_INDEX = 0;
    private static final int LANDSCAPE_INDEX = 1;
    /**
     * Zero marks "not read yet"; filled by getDensityDpi on its first successful read and kept for
     * the process.
     */
    private static int densityDpiCache;// 屏幕密度
    /**
     * Shared by dpToPx, pxToDp and getDensity; while it is zero the next caller's context reads
     * it, and after that every call reuses that first value.
     */
    private static float density;// 像素密度
    /**
     * Shared by pxToSp and spToPx and only read while zero, so a font-scale change after the first
     * call is not picked up.
     */
    private static float scaledDensity;
    private static String deviceModel;// 设备型号
    /**
     * Loaded or generated once by getIdentity under its class lock, then returned as is.
     */
    private static String identityCache;
    /**
     * userAgent starts empty so getUserAgent(Context) treats it as unset; userAgentCache holds the
     * formatted string from buildUserAgent and is separate, so setUserAgent does not clear it.
     */
    private static String userAgent = "", userAgentCache;
    /**
     * Stays null until a WebView has reported its user agent; a failed attempt leaves it null, so
     * the next call tries again.
     */
    private static String webUserAgent;
    /**
     * Zero means not measured yet; getStatusBarHeight(Activity) measures again while it stays
     * zero.
     */
    private static int statusBarHeight;
    /**
     * -1 marks "not fetched"; getPhoneType keeps trying until a lookup succeeds.
     */
    private static int phoneTypeCache = -1;
    /**
     * Null until a lookup returns a value; an empty result is cached as is, while a null result or
     * an exception leaves it null for a retry.
     */
    private static String mccCache;

    static {
        // The join point static parts are assigned here although their fields are declared further
        // down; this works only because those fields have no initializers, since an initializer
        // such as "= null" would run after this block and wipe the value.
        initJoinPoints();
    }

    /**
     * Creates one static join-point part per intercepted call, each recording the call kind, the
     * full target signature (declaring type, parameter types and names, return type) and a
     * trailing number. Several entries have identical signatures and differ only in that number,
     * so each call site keeps its own field.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("DeviceUtils.java", DeviceUtils2.class);

        webSettingsJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "getSettings", "android.webkit.WebView", "", "", "", "android.webkit.WebSettings"), 134);
        androidIdJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("9", "getDeviceInfo", "com.oblatia.sdk.core.UniqueIdUtils", "android.content.Context:com.oblatia.sdk.core.UniqueIdUtils$DEVICES_INFO", "context:info", "", "java.lang.String"), 147);
        inputMethodActiveJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 483);
        providersImsiJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("9", "getProvidersIMSI", "com.oblatia.sdk.core.DeviceUtils", "android.content.Context", "mContext", "", "java.lang.String"), 512);
        imsiJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 529);
        phoneTypeJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "getPhoneType", "android.telephony.TelephonyManager", "", "", "", "int"), 530);
        macInfoJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("9", "getDeviceInfo", "com.oblatia.sdk.core.UniqueIdUtils", "android.content.Context:com.oblatia.sdk.core.UniqueIdUtils$DEVICES_INFO", "context:info", "", "java.lang.String"), 565);
        imeiInfoJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("9", "getDeviceInfo", "com.oblatia.sdk.core.UniqueIdUtils", "android.content.Context:com.oblatia.sdk.core.UniqueIdUtils$DEVICES_INFO", "context:info", "", "java.lang.String"), 576);
        imeiJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("9", "getDeviceInfo", "com.oblatia.sdk.core.UniqueIdUtils", "android.content.Context:com.oblatia.sdk.core.UniqueIdUtils$DEVICES_INFO", "context:info", "", "java.lang.String"), 176);
        imsiInfoJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("9", "getDeviceInfo", "com.oblatia.sdk.core.UniqueIdUtils", "android.content.Context:com.oblatia.sdk.core.UniqueIdUtils$DEVICES_INFO", "context:info", "", "java.lang.String"), 206);
        deviceMapJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("29", "getDeviceInfo", "com.oblatia.sdk.core.UniqueIdUtils", "android.content.Context", "context", "", "java.util.Map"), 221);
        deviceInfoMapJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("29", "getDeviceInfo", "com.oblatia.sdk.core.UniqueIdUtils", "android.content.Context", "context", "", "java.util.Map"), 254);
        windowServiceJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 346);
        hideInputJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "getSystemService", "android.app.Activity", "java.lang.String", "name", "", "java.lang.Object"), 443);
        hideInputViewJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "getSystemService", "android.app.Activity", "java.lang.String", "name", "", "java.lang.Object"), 455);
        showInputJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "getSystemService", "android.app.Activity", "java.lang.String", "name", "", "java.lang.Object"), 473);
    }

    private static org.aspectj.lang.JoinPoint.StaticPart webSettingsJoinPoint;

    @Deprecated
    public static String getProvidersIMSI(Context context) {
        UniqueIdUtils.DEVICES_INFO info = UniqueIdUtils.DEVICES_INFO.IMSI;
        JoinPoint joinPoint = Factory.makeJP(imsiInfoJoinPoint, null, null, context, info);
        return (String) AspectjUtil.aspectOf().handleGlobalGetDeviceInfo(new DevicesInfoContextClosureN(new Object[]{context, info, joinPoint}).linkClosureAndJoinPoint(0));
    }

    /**
     * The direct call that matches the providersImsiJoinPoint signature, which getMccPrefix sends
     * through the aspect; the join point argument is not used.
     */
    static final String getImsiWrapped(Context context, JoinPoint joinPoint) {
        return getProvidersIMSI(context);
    }

    private static org.aspectj.lang.JoinPoint.StaticPart deviceInfoMapJoinPoint;

    @Deprecated
    public static String getEmptyString() {
        return "";
    }

    /**
     * Replaces the value that both getUserAgent overloads return; setting it to an empty string
     * makes getUserAgent(Context) build it again.
     */
    public static void setUserAgent(String ua) {
        userAgent = ua;
    }

    /**
     * Returns the empty initial value if neither setUserAgent nor getUserAgent(Context) has run
     * yet.
     */
    public static String getUserAgent() {
        return userAgent;
    }

    /**
     * Builds the value only while it is empty. buildUserAgent already falls back to the WebView
     * agent, so the stored value is either the formatted template or the WebView string; an
     * exception keeps the previous value.
     */
    public static String getUserAgent(Context context) {
        try {
            if (StringUtils.isEmpty(userAgent)) {
                userAgent = buildUserAgent(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userAgent;
    }

    /**
     * 屏幕高度
     *
     * @param context
     * @return
     */
    public static int getDisplayHeight(Context context) {
        // Uses the resources' DisplayMetrics, which can be smaller than the physical panel; 800 is
        // returned only when reading them throws, for example with a null context.
        try {
            DisplayMetrics mDisplayMetrics;
            mDisplayMetrics = context.getResources().getDisplayMetrics();
            return mDisplayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 800;
    }

    public static int getScreenHeight(Context context) {
        // On devices that NotchUtils reports as notched, the physical display height is used;
        // otherwise the metrics height is used.
        if (NotchUtils.hasNotch(context)) {//全面屏
            return getRealScreenHeight(context);
        } else return getDisplayHeight(context);
    }

    /**
     * 屏幕宽度
     *
     * @param context
     * @return
     */
    public static int getDisplayWidth(Context context) {
        // Same approach as getDisplayHeight, with 480 as the width returned when reading the
        // metrics throws.
        try {
            DisplayMetrics mDisplayMetrics;
            mDisplayMetrics = context.getResources().getDisplayMetrics();
            return mDisplayMetrics.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 480;
    }

    private static org.aspectj.lang.JoinPoint.StaticPart showInputJoinPoint;

    /**
     * The direct call behind webSettingsJoinPoint, which getWebViewUserAgent routes through
     * aroundWebViewSettings; the join point argument is not used.
     */
    static final WebSettings getWebSettings(WebView view, JoinPoint joinPoint) {
        return view.getSettings();
    }

    private static org.aspectj.lang.JoinPoint.StaticPart providersImsiJoinPoint;

    private static org.aspectj.lang.JoinPoint.StaticPart imsiJoinPoint;
    private static org.aspectj.lang.JoinPoint.StaticPart phoneTypeJoinPoint;
    /**
     * 动态获取状态栏高度
     *
     * @param activity
     * @return
     */
    public static int getStatusBarHeight(Activity activity) {
        // Tries three sources in order and caches the first positive height: the framework dimen
        // resource, the top of the window's visible frame, then reflection on the internal dimen
        // class. The last resort is 20 dp.
        if (statusBarHeight != 0) {
            return statusBarHeight;
        }
        // getIdentifier returns 0 when the resource does not exist, which skips straight to the
        // frame measurement.
        int height = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (height > 0) {
            height = activity.getResources().getDimensionPixelSize(height);
            if (height > 0) {
                statusBarHeight = height;
                return height;
            }
        }
        if (height <= 0) {
            // The visible frame's top only reflects the status bar once the decor view has been
            // laid out; before that it is 0 and the next source is tried.
            Rect frame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            height = frame.top;
            if (height > 0) {
                statusBarHeight = height;
                return height;
            }
        }

        if (height <= 0) {
            try {
                // Any reflection failure (class or field not found, access refused) is printed and
                // falls through to the dp fallback. A zero read here is stored, and because zero
                // is the unset marker, the next call measures again.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(obj).toString());
                height = activity.getResources().getDimensionPixelSize(x);
                statusBarHeight = height;
                return height;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        // For example, at density 3.0 this is 20 × 3 + 0.5 = 60.5, truncated to 60 px.
        statusBarHeight = DeviceUtils2.dpToPx(activity, 20);
        return statusBarHeight;
    }

    private static org.aspectj.lang.JoinPoint.StaticPart imsiInfoJoinPoint;

    private static org.aspectj.lang.JoinPoint.StaticPart deviceMapJoinPoint;

    @Deprecated
    public static String getImeiFromMap(Context context) {
        try {
            JoinPoint joinPoint = Factory.makeJP(deviceInfoMapJoinPoint, null, null, context);
            Map map = (Map) AspectjUtil.aspectOf().handleGlobalGetDeviceInfo(new ContextClosureO(new Object[]{context, joinPoint}).linkClosureAndJoinPoint(0));
            String imei = (String) map.get(UniqueIdUtils.DEVICES_INFO.IMEI.name());
            return imei == null ? "" : imei;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * 获取版本号，android os version
     *
     * @return
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    private static org.aspectj.lang.JoinPoint.StaticPart hideInputJoinPoint;

    /**
     * The direct map-returning getDeviceInfo call behind the map join points; the join point
     * argument is not used.
     */
    static final Map getDeviceInfoMap(Context context, JoinPoint joinPoint) {
        return UniqueIdUtils.getDeviceInfo(context);
    }

    public static int pxToDp(Context context, float pxValue) {
        // Adds 0.5 before truncating, which rounds to nearest for positive input: 100 px at
        // density 2.75 gives 36.36 + 0.5 = 36.86, so 36 dp. For negative input the cast truncates
        // toward zero instead.
        if (density == 0) {
            density = context.getResources().getDisplayMetrics().density;
        }
        return (int) (pxValue / density + 0.5f);
    }

    public static int pxToSp(Context context, float pxValue) {
        // For example, 42 px at scaledDensity 3.0 gives 14 + 0.5 = 14.5, truncated to 14 sp.
        if (scaledDensity == 0) {
            scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        }
        return (int) (pxValue / scaledDensity + 0.5f);
    }

    private static org.aspectj.lang.JoinPoint.StaticPart windowServiceJoinPoint;

    public static int spToPx(Context context, float spValue) {
        // For example, 14 sp at scaledDensity 3.0 gives 42 + 0.5 = 42.5, truncated to 42 px.
        if (scaledDensity == 0) {
            scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        }
        return (int) (spValue * scaledDensity + 0.5f);
    }

    private static org.aspectj.lang.JoinPoint.StaticPart hideInputViewJoinPoint;

    @Deprecated
    public static void setTestMode(boolean testMode) {
    }

    private static org.aspectj.lang.JoinPoint.StaticPart inputMethodActiveJoinPoint;

    /**
     * The direct selector-based getDeviceInfo call matching the DEVICES_INFO signatures; like the
     * wrappers below, it ignores its join point.
     */
    static final String getDeviceInfoByType(Context context, UniqueIdUtils.DEVICES_INFO infoType, JoinPoint joinPoint) {
        return UniqueIdUtils.getDeviceInfo(context, infoType);
    }

    private static org.aspectj.lang.JoinPoint.StaticPart macInfoJoinPoint;
    /**
     * The plain call paired with macInfoJoinPoint, which getMacImeiId uses for the MAC lookup.
     */
    static final String getMacInfoWrapper(Context context, UniqueIdUtils.DEVICES_INFO macInfo, JoinPoint joinPoint) {
        return UniqueIdUtils.getDeviceInfo(context, macInfo);
    }

    private static org.aspectj.lang.JoinPoint.StaticPart imeiInfoJoinPoint;
    /**
     * The plain call paired with imeiInfoJoinPoint, which getMacImeiId uses for the IMEI lookup.
     */
    static final String getImeiInfoWrapper(Context context, UniqueIdUtils.DEVICES_INFO imeiInfo, JoinPoint joinPoint) {
        return UniqueIdUtils.getDeviceInfo(context, imeiInfo);
    }

    private static org.aspectj.lang.JoinPoint.StaticPart imeiJoinPoint;
    private static org.aspectj.lang.JoinPoint.StaticPart androidIdJoinPoint;
    /**
     * The plain call paired with androidIdJoinPoint, which getAndroidId uses.
     */
    static final String getAndroidIdInfoWrapper(Context context, UniqueIdUtils.DEVICES_INFO androidIdInfo, JoinPoint joinPoint) {
        return UniqueIdUtils.getDeviceInfo(context, androidIdInfo);
    }
    /**
     * 获取Android的唯一标示
     *
     * @param context
     * @return
     */
    public static String getAndroidId(Context context) {
        // Returns "" when building the join point or the aspect call throws; otherwise it returns
        // whatever the aspect yields, which may be null.
        try {
            UniqueIdUtils.DEVICES_INFO info = UniqueIdUtils.DEVICES_INFO.ANDROID_ID;
            JoinPoint joinPoint = Factory.makeJP(androidIdJoinPoint, null, null, context, info);

            return (String) AspectjUtil.aspectOf().handleGlobalGetDeviceInfo(new DevicesInfoContextClosureJ(new Object[]{context, info, joinPoint}).linkClosureAndJoinPoint(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The plain selector-based call used with the IMSI selector.
     */
    static final String getInfoWrapper(Context context, UniqueIdUtils.DEVICES_INFO imsiInfo, JoinPoint joinPoint) {
        return UniqueIdUtils.getDeviceInfo(context, imsiInfo);
    }

    /**
     * 获取IMEI
     *
     * @return
     */
    @Deprecated
    public static String getImei(Context context) {
        // Like getAndroidId, but the empty fallback is assigned in the catch block; a null from
        // the aspect is returned unchanged.
        String mImei = null;
        try {
            UniqueIdUtils.DEVICES_INFO info = UniqueIdUtils.DEVICES_INFO.IMEI;
            JoinPoint joinPoint = Factory.makeJP(imeiJoinPoint, null, null, context, info);
            mImei = (String) AspectjUtil.aspectOf().handleGlobalGetDeviceInfo(new DevicesInfoContextClosureM(new Object[]{context, info, joinPoint}).linkClosureAndJoinPoint(0));
        } catch (Exception e) {
            e.printStackTrace();
            mImei = "";
        }
        return mImei;
    }

    /**
     * A second map-returning direct call, paired with deviceMapJoinPoint, which
     * getDeviceIdFromInfos uses.
     */
    static final Map getDeviceMap(Context context, JoinPoint joinPoint) {
        return UniqueIdUtils.getDeviceInfo(context);
    }
    /**
     * 检测输入法是否active
     *
     * @param context
     * @return
     */
    public static boolean isInputMethodActive(Context context) {
        // The input method manager comes from the aspect's location handler, not from
        // context.getSystemService. A null manager raises NullPointerException, which is caught
        // and reported as false, while non-Exception throwables are passed on unchanged through
        // rethrow.
        try {
            JoinPoint joinPoint = Factory.makeJP(inputMethodActiveJoinPoint, null, context, Context.INPUT_METHOD_SERVICE);
            InputMethodManager mgr = (InputMethodManager) AspectjUtil.aspectOf().location(new IdentifierStringClosure(new Object[]{context, Context.INPUT_METHOD_SERVICE, joinPoint}).linkClosureAndJoinPoint(16));
            return mgr.isActive();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * 获取SIM卡IMSI的前三位
     *
     * @param context
     * @return
     */
    public static String getMccPrefix(Context context) {
        try {
            // Keeps the first three characters of the IMSI-style value that the aspect returns, so
            // "123456789" becomes "123"; a value of three characters or fewer is kept whole.
            if (mccCache == null) {
                JoinPoint joinPoint = Factory.makeJP(providersImsiJoinPoint, null, null, context);
                mccCache = (String) AspectjUtil.aspectOf().handleGlobalGetDeviceInfo(new ContextCallClosure(new Object[]{context, joinPoint}).linkClosureAndJoinPoint(0));
                if (!TextUtils.isEmpty(mccCache) && mccCache.length() > 3) {
                    mccCache = mccCache.substring(0, 3);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mccCache;
    }

    public static String getMcc(Context context) {
        // An alias that shares getMccPrefix's cache.
        return getMccPrefix(context);
    }

    public static int dpToPx(Context context, float dpValue) {
        // For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
        if (density == 0) {
            density = context.getResources().getDisplayMetrics().density;
        }
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * 显示键盘
     *
     * @param activity
     * @param v
     */
    public static void showSoftInput(Activity activity, View v) {
        // Flag 0 asks for an explicit show; an Exception is printed and swallowed, and any other
        // throwable is passed on.
        try {
            JoinPoint joinPoint = Factory.makeJP(showInputJoinPoint, null, activity, Context.INPUT_METHOD_SERVICE);
            InputMethodManager imm = (InputMethodManager) AspectjUtil.aspectOf().location(new IdentifierStringClosure(new Object[]{activity, Context.INPUT_METHOD_SERVICE, joinPoint}).linkClosureAndJoinPoint(16));
            imm.showSoftInput(v, 0);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * 隐藏键盘
     *
     * @param activity
     */
    public static void hideSoftInput(Activity activity) {
        try {
            // When nothing has focus, getCurrentFocus returns null, and the resulting
            // NullPointerException is dropped by the empty catch, so the keyboard simply stays as
            // it is.
            JoinPoint joinPoint = Factory.makeJP(hideInputJoinPoint, null, activity, Context.INPUT_METHOD_SERVICE);
            InputMethodManager imm = (InputMethodManager) AspectjUtil.aspectOf().location(new IdentifierStringClosure(new Object[]{activity, Context.INPUT_METHOD_SERVICE, joinPoint}).linkClosureAndJoinPoint(16));
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * The direct getPhoneType call behind phoneTypeJoinPoint; the join point argument is not used.
     */
    static final int getPhoneTypeValue(TelephonyManager tmgr, JoinPoint joinPoint) {
        return tmgr.getPhoneType();
    }

    public static void hideSoftInputFromView(Activity activity, View v) {
        try {
            // A null view falls back to the focused view; if that is null too, the
            // NullPointerException is printed and nothing is hidden.
            v = v == null ? activity.getCurrentFocus() : v;
            JoinPoint joinPoint = Factory.makeJP(hideInputViewJoinPoint, null, activity, Context.INPUT_METHOD_SERVICE);
            InputMethodManager imm = (InputMethodManager) AspectjUtil.aspectOf().location(new IdentifierStringClosure(new Object[]{activity, Context.INPUT_METHOD_SERVICE, joinPoint}).linkClosureAndJoinPoint(16));
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Deprecated
    public static String getDeviceId(Context context) {
        return getDeviceIdFromInfos(context);
    }

    @Deprecated
    @SuppressLint("DefaultLocale")
    private static String getDeviceIdFromInfos(Context context) {
        // Returns the first non-empty value among MAC, IMEI and Android ID, in that order, from
        // the aspect's map, skipping any value that starts with "02:00:00". If none qualifies or
        // the lookup throws, it uses getIdentity. For example, MAC "02:00:00:00:00:00", IMEI ""
        // and Android ID "abc" give "abc".
        Map<String, String> map = null;
        try {
            JoinPoint joinPoint = Factory.makeJP(deviceMapJoinPoint, null, null, context);
            map = (Map<String, String>) AspectjUtil.aspectOf().handleGlobalGetDeviceInfo(new ContextClosureO((new Object[]{context, joinPoint})).linkClosureAndJoinPoint(0));
            UniqueIdUtils.DEVICES_INFO[] infos = new UniqueIdUtils.DEVICES_INFO[]{UniqueIdUtils.DEVICES_INFO.MAC, UniqueIdUtils.DEVICES_INFO.IMEI, UniqueIdUtils.DEVICES_INFO.ANDROID_ID};
            for (int i = 0; i < infos.length; i++) {
                UniqueIdUtils.DEVICES_INFO info = infos[i];
                if (StringUtils.isNotEmpty(map.get(info.name())) && !map.get(info.name()).startsWith("02:00:00")) {
                    String value = map.get(info.name());
                    return value == null ? "" : value;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getIdentity(context);
    }

    // 是否安装某个应用
    public static boolean isPackageInstalled(Context context, String packagename) {
        // Returns true only when PackageManager finds the package. NameNotFoundException is
        // printed and gives false, and other failures such as a null context also give false
        // because packageInfo stays null.
        PackageInfo packageInfo = null;
        try {
            try {
                PackageManager pm = context.getPackageManager();
                packageInfo = pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (packageInfo == null) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * This method and the next two are direct Context.getSystemService calls matching the
     * Context-based join point signatures; their join point parameters are not used.
     */
    static final Object getSystemServiceForInputContext(Context context, String serviceName, JoinPoint joinPoint) {
        return context.getSystemService(serviceName);
    }

    static final Object getSystemServiceForWindowContext(Context context, String serviceName, JoinPoint joinPoint) {
        return context.getSystemService(serviceName);
    }

    static final Object getSystemServiceForPhoneContext(Context context, String serviceName, JoinPoint joinPoint) {
        return context.getSystemService(serviceName);
    }

    /**
     * This method, the next one and getSystemServiceForInput are the Activity-based
     * getSystemService counterparts for the keyboard join points.
     */
    static final Object getSystemServiceForWindow(Activity activity, String serviceName, JoinPoint joinPoint) {
        return activity.getSystemService(serviceName);
    }

    static final Object getSystemServiceForKeyboard(Activity activity, String serviceName, JoinPoint joinPoint) {
        return activity.getSystemService(serviceName);
    }

    public static synchronized String getIdentity(Context context) {
        // The method is synchronized so that concurrent first calls cannot each create a different
        // UUID. The identity is read from the default SharedPreferences, and when the key is
        // absent a random UUID is generated and saved with apply, which writes asynchronously. The
        // value survives restarts until the app's data is cleared.
        if (identityCache == null) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            String str = sharedPreferences.getString("identity_android", null);
            if (str == null) {
                str = UUID.randomUUID().toString();
                sharedPreferences.edit().putString("identity_android", str).apply();
            }
            identityCache = str;
        }
        return identityCache;
    }

    static final Object getSystemServiceForInput(Activity activity, String serviceName, JoinPoint joinPoint) {
        return activity.getSystemService(serviceName);
    }

    /**
     * 获取当前时区名称
     */
    public static String getTimeZoneName() {
        try {
            // Returns the short, non-daylight display name of the default time zone in the default
            // locale, which may be an abbreviation or a GMT offset string; an exception gives "".
            TimeZone tz = TimeZone.getDefault();
            return tz.getDisplayName(false, TimeZone.SHORT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getWebViewUserAgent(Context context) {
        try {
            // Creating a WebView needs a thread with a Looper, normally the main thread. Failures
            // are printed and leave webUserAgent null, so a later call tries again, and the
            // settings object comes from the aspect's aroundWebViewSettings.
            if (webUserAgent == null) {
                try {
                    WebView webview = new WebView(context);
                    JoinPoint joinPoint = Factory.makeJP(webSettingsJoinPoint, null, webview);
                    WebSettings settings = (WebSettings) AspectJFix.aspectOf().aroundWebViewSettings(new WebSettingsClosure(new Object[]{webview, joinPoint}).linkClosureAndJoinPoint(16));
                    webUserAgent = settings.getUserAgentString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
        return webUserAgent;
    }

    public static String buildUserAgent(Context context) {
        try {
            // Builds "<release>; <language>-<country>[; <model>] Build/<id>" once and caches it.
            // For example, release 13, locale en_US, model X1 and id ABC1 give "13; en-us; X1
            // Build/ABC1".
            if (userAgentCache == null) {
                Locale locale = Locale.getDefault();
                StringBuffer buffer = new StringBuffer();

                // Add version
                String version = Build.VERSION.RELEASE;
                if (version.length() > 0) {
                    buffer.append(version);
                } else {
                    // default to 1.0
                    buffer.append("1.0");
                }

                buffer.append("; ");

                String language = locale.getLanguage();
                if (language != null) {
                    buffer.append(language.toLowerCase());
                    // Locale.getCountry returns "" rather than null for a language-only locale, so
                    // the dash is still appended, as in "fr-".
                    String country = locale.getCountry();
                    if (country != null) {
                        buffer.append("-");
                        buffer.append(country.toLowerCase());
                    }
                } else {
                    // default to en
                    buffer.append("en");
                }

                // add the model for the release build
                if ("REL".equals(Build.VERSION.CODENAME)) {
                    String model = Build.MODEL;
                    if (model.length() > 0) {
                        buffer.append("; ");
                        buffer.append(model);
                    }
                }
                String id = Build.ID;
                if (id.length() > 0) {
                    buffer.append(" Build/");
                    buffer.append(id);
                }
                // The web_user_agent resource is formatted with the built text as its first
                // argument and "" as its second. If formatting throws, nothing is cached and the
                // WebView agent is returned instead.
                String base = context.getResources().getText(R.string.web_user_agent).toString();
                userAgentCache = String.format(base, buffer, "");
            }
            return userAgentCache;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getWebViewUserAgent(context);
    }

    public static float getDensity(Context context) {
        // Shares the density field with the dp conversions; 480.0f is returned only when reading
        // the metrics throws.
        try {
            if (density == 0) {
                density = context.getResources().getDisplayMetrics().density;
            }
            return density;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 480.0f;
    }

    public static int getDensityDpi(Context context) {
        // Caches densityDpi on the first successful read; 480 is returned when reading it throws.
        try {
            if (densityDpiCache == 0) {
                densityDpiCache = context.getResources().getDisplayMetrics().densityDpi;
            }
            return densityDpiCache;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 480;
    }

    public static int getRealScreenHeight(Context context) {
        // Gets the WindowManager through the aspect's location handler and reads the display's
        // real size, which includes areas that app metrics may leave out. Non-portrait
        // orientations use slot 1, and the height returned is for the current orientation. A null
        // manager falls back to getDisplayHeight, and every throwable is rethrown unchanged.
        try {
            int index = 0;
            if (context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                index = 1;
            }
            Point[] point = new Point[2];
            if (point[index] == null) {
                Display display;
                WindowManager wWindowManager;
                JoinPoint joinPoint = Factory.makeJP(windowServiceJoinPoint, null, context, Context.WINDOW_SERVICE);
                wWindowManager = (WindowManager) AspectjUtil.aspectOf().location(new IdentifierStringClosure(new Object[]{context, Context.WINDOW_SERVICE, joinPoint}).linkClosureAndJoinPoint(16));

                if (wWindowManager == null) {
                    return getDisplayHeight(context);
                }
                display = wWindowManager.getDefaultDisplay();
                Point realPoint = new Point();
                display.getRealSize(realPoint);
                point[index] = realPoint;
            }
            return point[index].y;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static String getDeviceModel() {
        // Build.MODEL is cached on first use; getModel and getPhoneModel read it directly instead.
        if (deviceModel == null) {
            deviceModel = Build.MODEL;
        }
        return deviceModel;
    }

    public static String getModel(Context context) {
        return Build.MODEL;
    }

    public static String getMacImeiId(Context context) {
        // Fetches the MAC and then the IMEI through the aspect, joins them with a fixed suffix,
        // lowercases the result and shortens long ids. Any exception gives "".
        try {
            UniqueIdUtils.DEVICES_INFO macInfo = UniqueIdUtils.DEVICES_INFO.MAC;
            JoinPoint macJoinPoint = Factory.makeJP(macInfoJoinPoint, null, null, context, macInfo);
            String mac = (String) AspectjUtil.aspectOf().handleGlobalGetDeviceInfo(new DevicesInfoContextClosure(new Object[]{context, macInfo, macJoinPoint}).linkClosureAndJoinPoint(0));
            UniqueIdUtils.DEVICES_INFO imeiInfo = UniqueIdUtils.DEVICES_INFO.IMEI;
            JoinPoint imeiJoinPointInstance = Factory.makeJP(imeiInfoJoinPoint, null, null, context, imeiInfo);
            String imei = (String) AspectjUtil.aspectOf().handleGlobalGetDeviceInfo(new DevicesInfoContextClosureL(new Object[]{context, imeiInfo, imeiJoinPointInstance}).linkClosureAndJoinPoint(0));
            // A null IMEI becomes "". A null MAC becomes the text "null". For example,
            // "aa:bb_123_quavolix" stays as is.
            String id = mac + "_" + (imei == null ? "" : imei) + "_quavolix";
            return (id.length() > 32 ? id.substring(0, 31) : id).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Deprecated
    public static int getPhoneType(Context context) {
        // Makes two aspect calls: location yields the TelephonyManager, then
        // handleGlobalGetDeviceInfo yields the phone type, unboxed by Conversions.intValue. The
        // value is cached once it succeeds, and an Exception keeps -1, which is returned.
        try {
            if (phoneTypeCache == -1) {
                JoinPoint joinPoint = Factory.makeJP(imsiJoinPoint, null, context, Context.TELEPHONY_SERVICE);
                TelephonyManager tmgr = (TelephonyManager) AspectjUtil.aspectOf().location(new IdentifierStringClosure(new Object[]{context, Context.TELEPHONY_SERVICE, joinPoint}).linkClosureAndJoinPoint(16));
                JoinPoint typeJoinPoint = Factory.makeJP(phoneTypeJoinPoint, null, tmgr);
                phoneTypeCache = Conversions.intValue(AspectjUtil.aspectOf().handleGlobalGetDeviceInfo(new TelephonyIdClosure(new Object[]{tmgr, typeJoinPoint}).linkClosureAndJoinPoint(16)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
        return phoneTypeCache;
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates unchanged; the
        // RuntimeException return type only lets callers write "throw rethrow(t)" so that the
        // method still ends in a throw.
        throw (T) thrown;
    }

    /**
     * This alias and the next two all round the same way as dpToPx and share its cached density.
     */
    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return getDisplayWidth(context);
    }

    public static int getStatusBarHeight(Context context) {
        // Unlike the Activity overload, this one delegates to DisplayUtils and does not use this
        // class's cache.
        return DisplayUtils.getStatusBarHeight(context);
    }

    /** Focuses view and shows the keyboard for it. */
    public static void showSoftInput3(Context context, View view) {
        DeviceUtils.showSoftInput3(context, view);
    }

    public static void hideSoftKeyboard(Activity activity) {
        // This alias and hideKeyboard both behave exactly like hideSoftInput, including silently
        // ignoring a missing focus.
        hideSoftInput(activity);
    }

    public static void hideKeyboard(Activity activity) {
        hideSoftInput(activity);
    }

    public static void hideSoftInputFromView(Context context, View view) {
        // Unlike the Activity overload, this calls getSystemService directly without the aspect;
        // it does nothing when the view is null and passes flag 0.
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && view != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftKeyboard(Context context, View view) {
        if (view == null) {
            return;
        }
        // Focus is requested first, so the implicit show request targets a view that holds input
        // focus; a null view makes the method return at once.
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showKeyboard(Context context, View view) {
        showSoftKeyboard(context, view);
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getMacAddress(Context context) {
        // Delegates entirely to DisplayUtils.
        return DisplayUtils.getMacAddress(context);
    }

    /** Apps cannot read the serial number; the Android id stands in for it. */
    public static String getDeviceSerial(Context context) {
        return getAndroidId(context);
    }

    public static String getOpenUdid(Context context) {
        // Returns the same value as getAndroidId, including "" when that lookup fails.
        return getAndroidId(context);
    }

    public static String getWebUserAgent() {
        // Returns the stored userAgent field, which may still be empty; it neither builds the
        // value nor queries a WebView.
        return getUserAgent();
    }

}
