/*
 * Resolves the app's distribution channel and builds the Base64-encoded statistics payload sent
 * with requests. The channel is looked up in order: an in-memory field, then preferences tagged
 * with the app version code, then an entry name inside the installed APK under META-INF, then a
 * default. getChannelId trims that channel to a short ID. The statistics builder caches device
 * fields in a concurrent map and adds per-call fields such as the page chain, user ID and channel.
 * It then passes the JSON through legacy, listed, per-call and global interceptors, and returns
 * either an interceptor's signed URL or the encoded JSON.
 */
package com.oblatia.framework.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.base.FrameworkActivity;
import com.oblatia.framework.base.FrameworkFragment;
import com.oblatia.framework.common.AppPackageChecker;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.UniqueIdUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

import app.FrameworkClient;

/**
 * Static-only helper: all state lives in static fields shared by every caller, so the channel, the
 * MAC cache and the statistics cache persist for the life of the process.
 */
public class ChannelUtil {
    static {
        // Runs before the field initializers written below it. The join point fields have no
        // initializers, so the values set here are kept; adding "= null" to them would erase these
        // values afterwards.
        initJoinPoints();
    }

    /**
     * Each static part is assigned once in initJoinPoints and combined with the runtime arguments
     * by Factory.makeJP before a call is handed to the aspect.
     */
    private static org.aspectj.lang.JoinPoint.StaticPart statInfoCallJoinPoint;
    private static org.aspectj.lang.JoinPoint.StaticPart androidIdCallJoinPoint;
    private static org.aspectj.lang.JoinPoint.StaticPart statInfoCallbackJoinPoint;
    private static org.aspectj.lang.JoinPoint.StaticPart simOperatorNameServiceJoinPoint;
    private static org.aspectj.lang.JoinPoint.StaticPart simOperatorNameJoinPoint;
    private static org.aspectj.lang.JoinPoint.StaticPart simOperatorServiceJoinPoint;
    private static org.aspectj.lang.JoinPoint.StaticPart simOperatorJoinPoint;
    private static org.aspectj.lang.JoinPoint.StaticPart statInfoUrlJoinPoint;
    private static org.aspectj.lang.JoinPoint.StaticPart statInfoUrlCallbackJoinPoint;
    private static org.aspectj.lang.JoinPoint.StaticPart imeiJoinPoint;
    private static org.aspectj.lang.JoinPoint.StaticPart macJoinPoint;

    /**
     * In-memory channel. getChannel fills it on the first lookup and returns it directly while it
     * is non-empty; setChannel overwrites it.
     */
    private static String channel;
    private static final String TAG = "ChannelUtil";
    /**
     * Added to the statistics as "apkbits" only when StringUtils.isNull does not flag it.
     */
    private static String apkBits = "";
    /**
     * Fallback used when no saved or APK channel is found, and returned outright when
     * ConfigManager asks for the default channel. It stays null until setDefaultChannel is called.
     */
    private static String defaultChannel;
    /**
     * Cached result of getMacAddress: null means not read yet or the read produced no line, and ""
     * means the read failed.
     */
    private static String macCache;//Mac

    /**
     * Serves both as the preferences key for the saved channel and as the name prefix of the APK
     * entry under META-INF that carries the channel.
     */
    private static final String CHANNEL_KEY = "cztchannel";
    /**
     * Holds the version code that was current when the channel was saved, so a saved channel is
     * ignored after the app's version code changes.
     */
    private static final String CHANNEL_VERSION_KEY = "cztchannel_version";
    /**
     * StatInfoInterceptor 实例对象
     */
    private static StatInfoInterceptor statInfoInterceptor;

    /**
     * 缓存不变的值
     */
    private static Map<String, Object> statInfoCache = new ConcurrentHashMap<>();
    /**
     * 是否更新statInfo缓存
     */
    private static boolean statInfoDirty = false;

    /**
     * JsonInterceptor-数组
     */
    private static List<JsonInterceptor> interceptors = Collections.synchronizedList(new ArrayList<JsonInterceptor>());

    /**
     * @param newDefaultChannel 默认渠道，获取不到渠道时返回此值。
     */
    public static void setDefaultChannel(String newDefaultChannel) {
        // Only stored here. It takes effect on lookups that reach getChannel's fallback step, or
        // at once when ConfigManager forces the default channel.
        defaultChannel = newDefaultChannel;
    }

    public static String getApkBits() {
        return apkBits;
    }

    public static void setApkBits(String newApkBits) {
        apkBits = newApkBits;
    }

    private static String extra = "";

    public static String getExtra() {
        return extra;
    }

    public static void setExtra(String newExtra) {
        extra = newExtra;
    }

    /**
     * Unwraps exactly one level and returns the base context only when it is itself an Activity; a
     * wrapper around another wrapper yields null.
     */
    private static Activity getActivityFromContext(android.content.ContextWrapper contextWrapper) {
        if (contextWrapper == null) {
            return null;
        }
        Context view = contextWrapper.getBaseContext();
        if (null == view) {
            return null;
        }
        if (view instanceof Activity) {
            return (Activity) view;
        }
        return null;
    }

    /**
     * 获取当前页面名称
     */
    public static String getPageIdentifier(Context context, boolean htmlV2) {
        // A null context names no page.
        if (context == null) {
            return "";
        }
        String pageName = "";

        try {
            // FrameworkActivity is tested first because it can report a visible fragment. The
            // plain Activity case must also come before the ContextWrapper case, since every
            // Activity is a ContextWrapper.
            if (context instanceof FrameworkActivity) {
                String activityName = context.getClass().getSimpleName();
                FrameworkActivity a = (FrameworkActivity) context;
                String fragementName = a.getCurrentVisibleFragmentName();
                if (StringUtils.isEmpty(fragementName)) {
                    pageName = activityName;
                } else {
                    // Example: fragment "HomeFragment" shown in "MainActivity" gives
                    // "HomeFragment:MainActivity" for htmlV2 and just "HomeFragment" otherwise.
                    if (htmlV2) {
                        pageName = fragementName + ":" + activityName;
                    } else {
                        pageName = fragementName;
                    }
                }
            } else if (context instanceof Activity) {
                pageName = context.getClass().getSimpleName();
            } else if (context instanceof android.content.ContextWrapper) {
                // A wrapper whose base context is not an Activity falls through and the method
                // returns "".
                Activity activity = getActivityFromContext((android.content.ContextWrapper) context);
                if (activity != null) {
                    return getPageIdentifier(activity, htmlV2);
                }
            }
        } catch (Exception e) {
            // A failure while naming the page keeps whatever name was set before it, usually "".
            e.printStackTrace();
        }
        return pageName;
    }

    /**
     * Builds "first->second" from the activity watcher's activities at positions 1 and 0, each
     * named in the htmlV2 form. The method is synchronized on the class, so it shares one lock
     * with buildStatInfo and the other synchronized statics.
     */
    public static synchronized String getPageChain() {
        try {
            String first = "";
            try {
                // Each side has its own catch, so a failed lookup only blanks that side, giving
                // for example "->MainActivity".
                Activity activity1 = com.oblatia.framework.meetyouwatcher.WatcherManager2.getInstance().getActivityWatcher().getActivity(1);
                first = getPageIdentifier(activity1, true);
            } catch (Exception e0) {
            }
            String second = "";
            try {
                Activity activity2 = com.oblatia.framework.meetyouwatcher.WatcherManager2.getInstance().getActivityWatcher().getActivity(0);
                second = getPageIdentifier(activity2, true);
            } catch (Exception e0) {
            }
            return first + "->" + second;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * 设置渠道号
     */
    public static void setChannel(Context context, String channelname) {
        // The in-memory value changes at once and is persisted with the current version code. As a
        // result it is also used after a restart for as long as the version code stays the same.
        channel = channelname;
        saveChannel(context, channelname);
    }

    /**
     * 渠道截取
     */
    @NonNull
    private static String trimChannel(String channel) {
        // Channels of 10 characters or fewer are returned unchanged; longer ones have at least 11
        // characters, which keeps substring(7, 11) in range. Example: "ABCDEFG0012XYZ" gives
        // "0012", then "012", then "12", while "0000" steps down to "0".
        if (channel.length() > 10) {
            // 只取第8到11位
            channel = channel.substring(7, 11);
            // 以0开头则去掉开头的0
            if (channel.startsWith("0")) {
                // Each step drops one leading zero from what is left, stopping at a single
                // character.
                channel = channel.substring(1, 4);
                if (channel.startsWith("0")) {
                    channel = channel.substring(1, 3);
                    if (channel.startsWith("0")) {
                        channel = channel.substring(1, 2);
                    }
                }
            }
        }
        return channel;
    }

    /**
     * Returns -1 when the package cannot be found; getSavedChannel treats -1 as an unknown
     * version.
     */
    private static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * A saved channel counts only if the current and the saved version codes are both known and
     * equal. Otherwise "" is returned, which sends getChannel on to the APK.
     */
    private static String getSavedChannel(Context context) {
        SharedPreferences ps = PreferenceManager.getDefaultSharedPreferences(context);
        int versionCode = getAppVersionCode(context);
        if (versionCode == -1) {
            return "";
        }
        int savedVersionCode = ps.getInt(CHANNEL_VERSION_KEY, -1);
        if (savedVersionCode == -1) {
            return "";
        }
        if (versionCode != savedVersionCode) {
            return "";
        }
        return ps.getString(CHANNEL_KEY, "");
    }

    private static void saveChannel(Context context, String channel) {
        SharedPreferences ps = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = ps.edit();
        editor.putString(CHANNEL_KEY, channel);
        editor.putInt(CHANNEL_VERSION_KEY, getAppVersionCode(context));
        // commit writes synchronously, so the value is on disk when this returns, at the cost of
        // blocking the calling thread.
        editor.commit();
    }

    @Deprecated
    public static String padChannelId(Context context, String channel) {
        // Left-pads to three characters: "7" becomes "007", "42" becomes "042" and "123" stays as
        // it is. Any other length, including empty, gives ""; the context is not read.
        StringBuffer fullId = new StringBuffer();
        if (channel.length() == 1) {
            fullId.append("00");
            fullId.append(channel);
        } else if (channel.length() == 2) {
            fullId.append("0");
            fullId.append(channel);
        } else if (channel.length() == 3) {
            fullId.append(channel);
        }
        return fullId.toString();
    }

    public static String getChannelId(Context context) {
        String channel = getChannel(context);
        // "30" is the ID used when no channel is known; otherwise trimChannel shortens the
        // channel.
        String channelId = "30";
        if (!StringUtils.isEmpty(channel)) {
            channelId = trimChannel(channel);
        }
        return channelId;
    }

    /** The myclient value that requests and statistics send: the channel. */
    public static String getMyClient(Context context) {
        return getChannel(context);
    }

    public static String getChannel(Context context) {
        // When the config asks for the default channel, defaultChannel is returned even if null,
        // and the static channel field is left untouched.
        if (ConfigManager.getInstance(context).useDefaultChannel()) {
            return defaultChannel;
        }
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        // 1. 读取保存的channel
        channel = getSavedChannel(context);
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        // 2. 读取apk
        channel = readChannelFromApk(context, CHANNEL_KEY);
        if (!TextUtils.isEmpty(channel)) {
            saveChannel(context, channel);
            return channel;
        }
        // Reached only when the APK has no usable entry. The default is saved too, so later starts
        // with the same version code read it back from preferences. When no default is set, the ""
        // from the APK step is returned.
        if (StringUtils.isNull(channel) && !TextUtils.isEmpty(defaultChannel)) {
            channel = defaultChannel;
            saveChannel(context, channel);
        }
        return channel;
    }

    private static String getEmptyChannel(Context context) {
        return "";
    }

    /**
     * Scans the installed APK's zip entries for the first one whose name starts with "META-INF/"
     * plus key, then keeps the text after the first underscore. Example:
     * "META-INF/cztchannel_store1" splits into "META-INF/cztchannel" and "store1", giving
     * "store1"; "META-INF/cztchannel_a_b" gives "a_b".
     */
    private static String readChannelFromApk(Context context, String key) {
        String channel = "";
        String sourceDir = context.getApplicationInfo().sourceDir;
        String filterFileName = "META-INF/" + key;
        ZipFile apkZip = null;
        try {
            apkZip = new ZipFile(sourceDir);
            Enumeration<?> entries = apkZip.entries();
            // 循环zip条目，查找以 META-INF/ + key 开头的条目
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // Only the entry name is used; the entry's content is never read.
                if (entryName.startsWith(filterFileName)) {
                    channel = entryName;
                    break;
                }
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The zip is closed in finally whether or not an entry matched or reading failed.
            if (apkZip != null) {
                try {
                    apkZip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // With no match, channel is "", split yields one element and the result is ""; an entry
        // name without an underscore also gives "".
        String[] tmp = channel.split("_");
        if (tmp != null && tmp.length >= 2) {
            channel = channel.substring(tmp[0].length() + 1);
        } else {
            channel = "";
        }
        return channel;
    }

    /**
     * 通过 getprop 读取系统属性
     */
    public static String getProp(String key) {
        // Runs the getprop shell command and returns its first output line. readLine gives null
        // when there is no output, so callers see null in that case and "" when the command fails.
        String value = "";
        BufferedReader input = null;
        try {
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + key);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            value = input.readLine();
            // Closing here and again in finally has no extra effect, since closing an already
            // closed BufferedReader does nothing.
            input.close();
        } catch (Exception ignored) {
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
        }
        return value;
    }

    /**
     * Obtains the TelephonyManager and then its SIM operator name through the aspect, each time
     * passing a closure that carries the arguments and a join point built from the matching static
     * part. Any Exception yields "".
     */
    private static String getSimOperatorNameViaManager(Context context) throws Throwable {
        try {
            TelephonyManager tm = (TelephonyManager) AspectjUtil.aspectOf().location(new SimOperatorNameServiceClosure(new Object[]{context, Context.TELEPHONY_SERVICE, Factory.makeJP(simOperatorNameServiceJoinPoint, null, context, Context.TELEPHONY_SERVICE)}).linkClosureAndJoinPoint(16));
            return (String) AspectjUtil.aspectOf().handleGlobalGetDeviceInfo(new TelephonyManagerClosure(new Object[]{tm, Factory.makeJP(simOperatorNameJoinPoint, null, tm)}).linkClosureAndJoinPoint(16));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Follows the same path as getSimOperatorNameViaManager with its own join points, whose
     * signature is getSimOperator; buildStatInfo stores the result as "operator".
     */
    private static String getSimOperatorNameViaService(Context context) throws Throwable {
        try {
            TelephonyManager tm = (TelephonyManager) AspectjUtil.aspectOf().location(new UtilNClosure(new Object[]{context, Context.TELEPHONY_SERVICE, Factory.makeJP(simOperatorServiceJoinPoint, null, context, Context.TELEPHONY_SERVICE)}).linkClosureAndJoinPoint(16));
            return (String) AspectjUtil.aspectOf().handleGlobalGetDeviceInfo(new TelephonyClosure(new Object[]{tm, Factory.makeJP(simOperatorJoinPoint, null, tm)}).linkClosureAndJoinPoint(16));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads the first line of the wlan0 address file, falling back to eth0 when wlan0 is missing,
     * and caches the result.
     */
    private static String getMacAddress() {
        try {
            if (macCache != null) {
                return macCache;
            }
            FileReader fr = null;
            try {
                fr = new FileReader("/sys/class/net/wlan0/address");
            } catch (FileNotFoundException e) {
                // If eth0 is missing too, the exception reaches the outer catch, which caches ""
                // so neither file is tried again.
                fr = new FileReader("/sys/class/net/eth0/address");
            }
            String ret = null;
            BufferedReader in = null;
            try {
                in = new BufferedReader(fr, 1024);
                String line = in.readLine();
                if (line != null) {
                    ret = line;
                }
            } catch (IOException e) {
                // skip
            } finally {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // A null result from an empty file is cached as null, so the next call reads the file
            // again.
            macCache = ret;
            return ret;
        } catch (Exception e) {
            Logger2.error(TAG, "getUmengMac异常");
            macCache = "";
            return "";
        }
    }

    /**
     * Reports HarmonyOS only if the reflected BuildEx class was loaded by a class loader whose
     * parent is null and its getOsBrand returns "harmony". Any reflection failure gives false.
     */
    public static boolean isHarmonyOs() {
        boolean isHarmonyOs = false;
        try {
            Class<?> clz = Class.forName("com.huawei.system.BuildEx");
            Method getOsBrand = clz.getMethod("getOsBrand");
            ClassLoader clzLoader = clz.getClassLoader();
            System.out.println("classLoader: " + clzLoader);
            if (clzLoader != null && clzLoader.getParent() == null) {
                // getOsBrand is invoked with the class object as receiver; for a static method
                // Method.invoke ignores the receiver.
                Object osBrand = getOsBrand.invoke(clz);
                isHarmonyOs = HarmonyOs.equals(osBrand);
            }
        } catch (Exception e) {
        }
        return isHarmonyOs;
    }

    /**
     * A compile-time constant, so isHarmonyOs can use it above this declaration.
     */
    private static final String HarmonyOs = "harmony";

    /**
     * The plain statistics info: not the html V2 form, with no interceptor.
     */
    public static String getStatisticInfo(Context context) {
        return getStatInfoWithCallback(context, false, null);
    }

    public static String getStatisticInfo(Context context, String url) {
        // Uses the html V2 form with this url and no per-call interceptor, so source, channelid
        // and v are added only for a non-null url that is not a versioned API URL.
        return getStatInfoWithUrl(context, url);
    }

    public static String getStatisticInfo(Context context, boolean isV2, ChannelUtil.StatInfoInterceptor intr) {
        return getStatInfoWithCallback(context, isV2, intr);
    }

    public static String convertStatInfo(String encodedStatInfo) {
        return stripStatFields(encodedStatInfo);
    }

    public static String getSource() {
        return getPageChain();
    }

    public static String getStatInfoWithUrl(Context context, String url) {
        // Hands the context, isV2 true, the url and a null interceptor to the aspect's device-info
        // handler inside a closure; the join point records the same four arguments.
        return (String) AspectjUtil.aspectOf().handleGlobalGetDeviceInfo(new UtilJClosure(new Object[]{context, Conversions.booleanObject(true), url, null, Factory.makeJP(statInfoUrlJoinPoint, null, null, new Object[]{context, Conversions.booleanObject(true), url, null})}).linkClosureAndJoinPoint(0));
    }

    @Deprecated
    public static String getStatInfo(Context context) {
        // Passes only the context and isV2 false; this join point's signature is the two-argument
        // getStatisticInfo.
        return (String) AspectjUtil.aspectOf().handleGlobalGetDeviceInfo(new UtilHClosure(new Object[]{context, Conversions.booleanObject(false), Factory.makeJP(statInfoCallJoinPoint, null, null, context, Conversions.booleanObject(false))}).linkClosureAndJoinPoint(0));
    }

    /**
     * @param context 上下文
     * @param isV2    href v2 还是 v1
     * @return 统计信息
     */
    @Deprecated
    public static String getStatInfoLegacy(Context context, boolean isV2) {
        // Equivalent in arguments to getStatInfoWithCallback with no interceptor, using the
        // three-argument join point.
        return (String) AspectjUtil.aspectOf().handleGlobalGetDeviceInfo(new UtilKClosure(new Object[]{context, Conversions.booleanObject(isV2), null, Factory.makeJP(statInfoCallbackJoinPoint, null, null, new Object[]{context, Conversions.booleanObject(isV2), null})}).linkClosureAndJoinPoint(0));
    }

    /**
     * 获取 统计信息
     *
     * @param isV2    是否是html V2
     * @param intr    业务方在签名前对统计信息进行拦截
     */
    public static synchronized String getStatInfoWithCallback(Context context, boolean isV2, ChannelUtil.StatInfoInterceptor intr) {
        // Synchronized on the class, like buildStatInfo. The url passed on is always null, so with
        // isV2 true the source, channelid and v fields are left out.
        return (String) AspectjUtil.aspectOf().handleGlobalGetDeviceInfo(new UtilIClosure(new Object[]{context, Conversions.booleanObject(isV2), null, intr, Factory.makeJP(statInfoUrlCallbackJoinPoint, null, null, new Object[]{context, Conversions.booleanObject(isV2), null, intr})}).linkClosureAndJoinPoint(0));
    }

    /**
     * Builds the statistics JSON from the cached device fields, then per-call fields, then the
     * interceptor passes. It returns an interceptor's signed URL if one is produced, otherwise the
     * Base64 of the JSON text in the platform default charset. On an uncaught exception it returns
     * the exception's message instead.
     */
    private static synchronized String buildStatInfo(Context context, boolean isV2, String url, ChannelUtil.StatInfoInterceptor intr) throws Throwable {
        try {
            JSONObject object = new JSONObject();
            // The cache is filled on first use and filled again whenever an earlier fill failed
            // and left statInfoDirty set.
            if (statInfoCache.size() == 0 || statInfoDirty) {
                try {
                    String opNameM = getSimOperatorNameViaManager(context);
                    String opNameS = getSimOperatorNameViaService(context);
                    String ua = DeviceUtils2.getUserAgent();
                    String osversion = DeviceUtils2.getOsVersion();
                    // "ot" holds the manager-path result and "operator" the service-path result;
                    // nulls become "".
                    statInfoCache.put("ot", opNameM == null ? "" : opNameM);
                    statInfoCache.put("operator", opNameS == null ? "" : opNameS);

                    String v = PackageUtil.getVersionName(context);
                    String build = AppInfoUtils.toThreeSegmentVersion(v);
                    statInfoCache.put("ua", ua == null ? "" : ua);//User-Agent
                    statInfoCache.put("os", 2);
                    statInfoCache.put("osversion", osversion == null ? "" : osversion);
                    // ConcurrentHashMap rejects null values, so a null Build field or helper
                    // result throws here and ends in the catch below. That catch marks the cache
                    // dirty and keeps the keys already put.
                    statInfoCache.put("manufacturer", Build.MANUFACTURER);
                    statInfoCache.put("osmodel", Build.MODEL);
                    statInfoCache.put("osname", Build.PRODUCT);
                    statInfoCache.put("osbrand", Build.BRAND);
                    statInfoCache.put("osdevice", Build.DEVICE);
                    statInfoCache.put("sdkversion", Build.VERSION.SDK_INT);
                    statInfoCache.put("openudid", DeviceUtils2.getOpenUdid(context));
                    statInfoCache.put("buildv", build == null ? "" : build);
                    // "v1" is added only for versions that AppInfoUtils.isValidVersion accepts.
                    if (AppInfoUtils.isValidVersion(v)) {
                        statInfoCache.put("v1", v == null ? "" : v);
                    }
                    statInfoCache.put("mac", DeviceUtils2.getMacAddress(context));//Mac地址
                    // getAndroidId concatenates "" with the result, so a null from the handler
                    // arrives here as the text "null" rather than null.
                    String androidId = getAndroidId(context);
                    if (StringUtils.isNull(androidId)) {
                        Logger2.error(TAG, "statinfo 获取androidid为空");
                    }
                    statInfoCache.put("androidid", androidId);//androidid
                    statInfoCache.put("onlykey", getDeviceId(context));
                    statInfoCache.put("umengid", androidId);//唯一标识
                    // rom版本号 (getprop调命令)，仅在非主线程读取
                    if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                        String romVersion = getProp("ro.build.version.opporom");
                        statInfoCache.put("romversion", romVersion == null ? "" : romVersion);
                    }
                    // Cleared before the remaining puts; a throw in any of them sets it back to
                    // true in the catch.
                    statInfoDirty = false;
                    // Only two ABI names are reported, chosen by DeviceAbiUtil.is64Bit.
                    if (DeviceAbiUtil.is64Bit()) {
                        statInfoCache.put("cpuabi", "arm64-v8a");
                    } else {
                        statInfoCache.put("cpuabi", "armeabi-v7a");
                    }
                    statInfoCache.put("cpuabi2", Build.CPU_ABI2);
                    statInfoCache.put("swidth", DeviceUtils2.getScreenWidth(context));
                    statInfoCache.put("sheight", DeviceUtils2.getScreenHeight(context));
                    statInfoCache.put("density", DeviceUtils2.getDensity(context));
                    statInfoCache.put("harmonyos", isHarmonyOs() ? 1 : 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    statInfoDirty = true;
                }
            }
            // Copying into a fresh JSONObject on each call keeps interceptor changes out of the
            // cache.
            if (statInfoCache != null && statInfoCache.size() > 0) {
                Iterator iterator = statInfoCache.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    String key = (String) entry.getKey();
                    Object value = entry.getValue();
                    try {
                        object.put(key, value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Fields from here on are read on every call and are never cached.
            if (!StringUtils.isNull(DeviceUtils2.getWebUserAgent())) {
                object.put("webua", DeviceUtils2.getWebUserAgent());
            }
            String source = getPageChain();
            object.put("apn", NetworkUtils.getApn(context) + "");
            object.put("uid", FrameworkClient.getInstance().getUserId());
            if (!StringUtils.isNull(apkBits)) {
                object.put("apkbits", apkBits);
            }
            // 增加OAID字段
            String oaid = FrameworkClient.getInstance().getOaid();
            if (!StringUtils.isNull(oaid)) {
                // 只要有值就传
                object.put("oaid", oaid);
            }
            // Example: isV2 false always adds source, channelid and v. isV2 true adds them only
            // for a non-null url that ApiUrlChecks.isVersionedApiUrl rejects, so isV2 true with a
            // null url leaves them out.
            if (!isV2 || (!StringUtils.isNull(url) && !ApiUrlChecks.isVersionedApiUrl(url))) {
                String channelid = getChannelId(context);
                object.put("source", source);//来源页面名称
                object.put("channelid", channelid);//渠道ID
                object.put("v", AppInfoUtils.toThreeSegmentVersion(PackageUtil.getVersionName(context)));
            }

            // Order of passes: legacy interceptor, listed interceptors, per-call intr, global
            // statInfoInterceptor; each pass replaces object with its return value.
            try {
                if (getLegacyInterceptor() != null) {
                    object = getLegacyInterceptor().transform(object);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (interceptors != null && interceptors.size() > 0) {
                    try {
                        // The inner try surrounds the whole loop, so an exception in one
                        // interceptor skips every interceptor after it.
                        for (JsonInterceptor inner : interceptors) {
                            object = inner.transform(object);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When intr is present, the global interceptor first runs inside this block. If intr
            // then yields no signed URL, the global interceptStatInfo runs again in the block
            // below before the global getSignedUrl.
            if (intr != null) {
                try {
                    object = intr.interceptStatInfo(url, object);
                    if (statInfoInterceptor != null) {
                        try {
                            object = statInfoInterceptor.interceptStatInfo(url, object);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    String signedUrl = intr.getSignedUrl(url, object);
                    if (!StringUtils.isNull(signedUrl)) {
                        // A non-empty signed URL is returned as it is, in place of the encoded
                        // JSON.
                        return signedUrl;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (statInfoInterceptor != null) {
                try {
                    object = statInfoInterceptor.interceptStatInfo(url, object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    String signedUrl = statInfoInterceptor.getSignedUrl(url, object);
                    if (!StringUtils.isNull(signedUrl)) {
                        return signedUrl;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The base StatInfoInterceptor.getSignedUrl returns null, so with no overrides this
            // line produces the result.
            return new String(Base64Util2.encode(object.toString().getBytes()));
        } catch (Exception e) {
            Logger2.errorLegacy(e.getLocalizedMessage());
            return e.getMessage();
        }
    }

    /**
     * 当前页面的时间锚点值
     */
    public static String getPageTime2() {
        // For the home activity named by getPageName, a visible FrameworkFragment's page time wins
        // over the activity's. Other framework activities give their own time, and anything else
        // gives the current time in milliseconds as text.
        Activity activity = com.oblatia.framework.meetyouwatcher.WatcherManager2.getInstance().getActivityWatcher().getCurrentActivity();
        if (activity != null && activity instanceof FrameworkActivity) {
            if (TextUtils.equals(activity.getClass().getSimpleName(), getPageName())) {
                Fragment f = ((FrameworkActivity) activity).getCurrentVisibleFragment();
                if (f != null && f instanceof FrameworkFragment) {
                    return ((FrameworkFragment) f).getPageTime();
                }
                return ((FrameworkActivity) activity).getPageTime();
            }
            return ((FrameworkActivity) activity).getPageTime();
        }
        return System.currentTimeMillis() + "";
    }

    /**
     * 返回首页 Activity 的名称
     */
    public static String getPageName() {
        // A name set through setActivityName overrides the package-based choice; apps that
        // AppPackageChecker does not match get "unknow".
        if (activityName != null) {
            return activityName;
        }
        if (AppPackageChecker.isJingqiApp()) {
            return "SeeyouActivity";
        } else if (AppPackageChecker.isDratevioApp() || AppPackageChecker.isDratevioVelmefenApp() || AppPackageChecker.isFanhuanApp() || AppPackageChecker.isSheepApp()) {
            return "MainActivity";
        } else if (AppPackageChecker.isSeeyouBabyApp()) {
            return "HomeActivity";
        } else {
            return "unknow";
        }
    }

    /**
     * Advice bodies that perform the intercepted call directly with its original arguments.
     */
    static final String getDeviceInfoAdvice(Context context, UniqueIdUtils.DEVICES_INFO info, JoinPoint joinPoint) {
        return UniqueIdUtils.getDeviceInfo(context, info);
    }

    static final String getStatInfoAdvice(Context context, boolean isV2, JoinPoint joinPoint) {
        // Forwards to getStatInfoLegacy, which goes through the aspect handler again with a new
        // closure.
        return getStatInfoLegacy(context, isV2);
    }

    static final String buildStatInfoAdvice(Context context, boolean isV2, String url, StatInfoInterceptor intr, JoinPoint joinPoint) throws Throwable {
        // Both build advices reach buildStatInfo with the same four arguments.
        return buildStatInfo(context, isV2, url, intr);
    }

    static final String buildStatInfoUrlAdvice(Context context, boolean isV2, String url, StatInfoInterceptor intr, JoinPoint joinPoint) throws Throwable {
        return buildStatInfo(context, isV2, url, intr);
    }

    static final String getStatInfoCallbackAdvice(Context context, boolean isV2, StatInfoInterceptor intr, JoinPoint joinPoint) {
        return getStatInfoWithCallback(context, isV2, intr);
    }

    static final String getDeviceInfoAdviceAlt(Context context, UniqueIdUtils.DEVICES_INFO info, JoinPoint joinPoint) {
        return UniqueIdUtils.getDeviceInfo(context, info);
    }

    static final String getDeviceInfoAdviceAlt2(Context context, UniqueIdUtils.DEVICES_INFO info, JoinPoint joinPoint) {
        return UniqueIdUtils.getDeviceInfo(context, info);
    }

    static final String getSimOperatorNameAdvice(TelephonyManager tm, JoinPoint joinPoint) {
        // Operates directly on the TelephonyManager handed in by the closure.
        return tm.getSimOperatorName();
    }

    static final String getSimOperatorAdvice(TelephonyManager tm, JoinPoint joinPoint) {
        return tm.getSimOperator();
    }

    static final Object getSystemServiceForSim(Context context, String service, JoinPoint joinPoint) {
        return context.getSystemService(service);
    }

    static final Object getSystemServiceForOperator(Context context, String service, JoinPoint joinPoint) {
        return context.getSystemService(service);
    }

    public static String stripStatFields(String encodedStatInfo) {
        try {
            // A null global interceptor does not stop stripping; only an interceptor that reports
            // isEnabled false does.
            if (statInfoInterceptor != null && !statInfoInterceptor.isEnabled()) {
                return encodedStatInfo;
            }
            // Decoding, parsing or re-encoding failures all fall to the empty catch, and the input
            // is returned unchanged.
            String statJson = new String(Base64Util2.decode(encodedStatInfo.getBytes()));
            JSONObject obj = new JSONObject(statJson);
            // These are the three fields buildStatInfo adds only in the non-V2 or unversioned-url
            // case; each removal is guarded by has, so payloads without a field pass through.
            if (obj.has("source"))
                obj.remove("source");
            if (obj.has("channelid"))
                obj.remove("channelid");
            if (obj.has("v"))
                obj.remove("v");
            return new String(Base64Util2.encode(obj.toString().getBytes()));
        } catch (Exception e) {
        }
        return encodedStatInfo;
    }

    private static String getAndroidId(Context context) {
        try {
            UniqueIdUtils.DEVICES_INFO info = UniqueIdUtils.DEVICES_INFO.ANDROID_ID;
            // Any Exception gives "".
            return "" + (String) AspectjUtil.aspectOf().handleGlobalGetDeviceInfo(new UtilKDeviceInfoClosure(new Object[]{context, info, Factory.makeJP(androidIdCallJoinPoint, null, null, context, info)}).linkClosureAndJoinPoint(0));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Tries IMEI, then MAC, then the device serial, then the OpenUDID, and takes the first value
     * that StringUtils.isNull does not flag. Any Exception gives "".
     */
    private static String getDeviceId(Context context) {
        try {
            String deviceId = "";
            UniqueIdUtils.DEVICES_INFO imei = UniqueIdUtils.DEVICES_INFO.IMEI;
            deviceId = (String) AspectjUtil.aspectOf().handleGlobalGetDeviceInfo(new UtilJDeviceInfoClosure(new Object[]{context, imei, Factory.makeJP(imeiJoinPoint, null, null, context, imei)}).linkClosureAndJoinPoint(0));
            if (StringUtils.isNull(deviceId)) {
                UniqueIdUtils.DEVICES_INFO mac = UniqueIdUtils.DEVICES_INFO.MAC;
                deviceId = (String) AspectjUtil.aspectOf().handleGlobalGetDeviceInfo(new UtilLDeviceInfoClosure(new Object[]{context, mac, Factory.makeJP(macJoinPoint, null, null, context, mac)}).linkClosureAndJoinPoint(0));
            }
            if (StringUtils.isNull(deviceId)) {
                deviceId = DeviceUtils2.getDeviceSerial(context);
            }
            if (StringUtils.isNull(deviceId)) {
                deviceId = DeviceUtils2.getOpenUdid(context);
            }

            return deviceId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void setActivityName(String name) {
        // Overrides getPageName's package-based home activity name; passing null restores the
        // package-based choice.
        activityName = name;
    }

    /**
     * Base for the global and per-call hooks. The defaults keep the JSON unchanged, give no signed
     * URL and stay enabled, so a subclass overrides only what it needs.
     */
    public abstract static class StatInfoInterceptor {
        /**
         * 拦截 StatInfo JSON
         */
        public JSONObject interceptStatInfo(String url, JSONObject jsonObject) {
            return jsonObject;
        }

        /**
         * 返回 签名后的URL
         */
        public String getSignedUrl(String url, JSONObject jsonObject) {
            // null means no signed URL, which lets buildStatInfo continue to its next step.
            return null;
        }

        public boolean isEnabled() {
            // When the global interceptor returns false here, stripStatFields returns payloads
            // untouched.
            return true;
        }
    }

    /**
     * 拦截 统计信息
     */
    @Deprecated
    public interface JsonInterceptor {
        /**
         * The returned object is used from then on; it may be the same instance or a new one.
         */
        JSONObject transform(JSONObject obj);
    }

    @Deprecated
    public static void setLegacyInterceptor(JsonInterceptor icep) {
        // Only one legacy interceptor is held: a new call replaces the previous one, and null
        // turns that pass off.
        legacyInterceptor = icep;
    }

    @Deprecated
    public static JsonInterceptor getLegacyInterceptor() {
        return legacyInterceptor;
    }

    @Deprecated
    public static void addInterceptor(JsonInterceptor in) {
        try {
            if (in != null) {
                // Duplicates are skipped by contains, which compares with equals; a null argument
                // is ignored.
                if (!interceptors.contains(in)) {
                    interceptors.add(in);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read by buildStatInfo through getLegacyInterceptor before the listed interceptors run.
     */
    @Deprecated
    private static JsonInterceptor legacyInterceptor;

    @Deprecated
    public static void removeLegacyInterceptor(JsonInterceptor in) {
        try {
            if (in != null) {
                // Removes the argument only from the list filled by addInterceptor; the
                // legacyInterceptor field keeps its value.
                if (interceptors.contains(in)) {
                    interceptors.remove(in);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setStatInfoInterceptor(StatInfoInterceptor icep) {
        // Used on every statistics build and by stripStatFields; null makes buildStatInfo skip the
        // global pass.
        statInfoInterceptor = icep;
    }

    /**
     * 获取当前页面名称
     */
    @Deprecated
    public static String getCurrentPageName() {
        return com.oblatia.framework.meetyouwatcher.WatcherManager2.getInstance().getActivityWatcher().getCurrentPageName();
    }

    private static String activityName;

    /**
     * Returns the simple class name of the watcher's current activity, or "" when there is none or
     * the lookup throws.
     */
    public static String getCurrentActivityName() {
        String activity = "";
        try {
            Activity a = com.oblatia.framework.meetyouwatcher.WatcherManager2.getInstance().getActivityWatcher().getCurrentActivity();
            if (a == null) {
                return activity;
            }
            activity = a.getClass().getSimpleName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activity;
    }

    // AspectJ 调用点的静态信息
    private static void initJoinPoints() {
        // Factory ties the static parts to this class; each makeSJP records a method-call join
        // point with the signature that makeMethodSig describes.
        Factory factory = new Factory("ChannelUtil.java", ChannelUtil.class);

        statInfoCallJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("9", "getStatisticInfo", "com.oblatia.framework.util.ChannelUtil",
                        "android.content.Context:boolean", "context:isV2", "", "java.lang.String")
                , 464);

        // androidIdCallJoinPoint, macJoinPoint and imeiJoinPoint share the
        // UniqueIdUtils.getDeviceInfo signature; the DEVICES_INFO value passed at run time tells
        // their calls apart.
        androidIdCallJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("9", "getDeviceInfo", "com.oblatia.sdk.core.UniqueIdUtils",
                        "android.content.Context:com.oblatia.sdk.core.UniqueIdUtils$DEVICES_INFO", "context:info",
                        "", "java.lang.String")
                , 468);


        macJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("9", "getDeviceInfo", "com.oblatia.sdk.core.UniqueIdUtils",
                        "android.content.Context:com.oblatia.sdk.core.UniqueIdUtils$DEVICES_INFO", "context:info",
                        "", "java.lang.String")
                , 751);

        statInfoCallbackJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("29", "getStatisticInfo", "com.oblatia.framework.util.ChannelUtil",
                        "android.content.Context:boolean:com.oblatia.framework.util.ChannelUtil$StatInfoInterceptor", "context:isV2:callback",
                        "", "java.lang.String")
                , 485);

        // This getSystemService part serves getSimOperatorNameViaManager;
        // simOperatorServiceJoinPoint below serves getSimOperatorNameViaService.
        simOperatorNameServiceJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "getSystemService", "android.content.Context",
                        "java.lang.String", "arg0", "", "java.lang.Object")
                , 489);

        simOperatorNameJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "getSimOperatorName", "android.telephony.TelephonyManager",
                        "", "", "", "java.lang.String")
                , 490);

        simOperatorServiceJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "getSystemService", "android.content.Context",
                        "java.lang.String", "arg0", "", "java.lang.Object")
                , 499);

        simOperatorJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "getSimOperator", "android.telephony.TelephonyManager",
                        "", "", "", "java.lang.String")
                , 500);

        // statInfoUrlJoinPoint and statInfoUrlCallbackJoinPoint both describe the four-argument
        // getStatisticInfo signature, matching the url and callback closures built above.
        statInfoUrlJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("2a", "getStatisticInfo", "com.oblatia.framework.util.ChannelUtil",
                        "android.content.Context:boolean:java.lang.String:com.oblatia.framework.util.ChannelUtil$StatInfoInterceptor",
                        "context:isV2:url:callback", "", "java.lang.String")
                , 511);

        statInfoUrlCallbackJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("2a", "getStatisticInfo", "com.oblatia.framework.util.ChannelUtil",
                        "android.content.Context:boolean:java.lang.String:com.oblatia.framework.util.ChannelUtil$StatInfoInterceptor",
                        "context:isV2:url:callback", "", "java.lang.String")
                , 514);


        //get device info
        imeiJoinPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("9", "getDeviceInfo", "com.oblatia.sdk.core.UniqueIdUtils",
                        "android.content.Context:com.oblatia.sdk.core.UniqueIdUtils$DEVICES_INFO", "context:info",
                        "", "java.lang.String")
                , 747);
    }
}
