/*
 * Gathers package and app helpers for the SDK. They read a package name or version from an APK
 * file or an installed app, cache the version code of com.huawei.hwid, and turn an ad model's
 * download scheme into a Huawei silent-download record that is opened from the top activity. Other
 * helpers install an APK, check for or bring forward running tasks, start an app and set screen
 * orientation. The two ActivityManager lookups go through AspectjUtil's location advice with a
 * closure and a join point built from the static parts set up in the static initializer.
 * Throwables on those paths leave through rethrow.
 */
package com.quavolix.crsdk.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;

import com.quavolix.crsdk.business.manager.CRBottomDownLoadManager;
import com.quavolix.crsdk.manager.CommonManager;
import com.quavolix.crsdk.manager.DownloadStatisticsManager;
import com.quavolix.crsdk.manager.OpenScreenStatusMananger;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.util.FileOpenUtils;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

import app.AppContextHolder;

public class ApkUtil {
    /**
     * Cache sentinel: MIN_VALUE means not yet looked up; getVerCodeOfHms replaces it with -1 or
     * the installed version code on its first call.
     */
    private static int VERCODE_OF_HMS = Integer.MIN_VALUE;
    /**
     * Prefix that a silent intent must start with before huaWeiDefaultInstall acts on it.
     */
    private static final String HW_SILENT_PROTOCOL = "hwpps://landingpage";
    private static final String AG_PACKAGE = "com.huawei.appmarket";

    /**
     * Returns the app market's version code as text, or the string "-1" when getVersionHMCode
     * yields null.
     */
    public static String getAgVerCodeOfHms(Context context) {
        String verCode = getVersionHMCode(context, "com.huawei.appmarket");
        return verCode == null ? String.valueOf(-1) : verCode;
    }

    @SuppressLint("WrongConstant")
    public static PackageInfo getPackageInfo(Context context, String apkFilePath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES
                    | PackageManager.GET_SERVICES);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    @SuppressLint("WrongConstant")
    public static String getPackageNameFromApk(Context context, String apkFilePath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES
                    | PackageManager.GET_SERVICES);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (info == null) {
            return null;
        }
        return info.packageName;
    }

    @SuppressLint("WrongConstant")
    public static int getVersionCodeFromApk(Context context, String apkFilePath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES
                    | PackageManager.GET_SERVICES);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (info == null) {
            return -1;
        }
        return info.versionCode;
    }

    /**
     * Treats the last entry of the watcher's activity list as the top activity; null when the list
     * is null or empty or the soft reference has been cleared.
     */
    private static Activity getTopActivity() {
        List<SoftReference<Activity>> softReferenceList = WatcherManager2.getInstance().getActivityWatcher().getActivityList();
        if (softReferenceList == null) {
            return null;
        }
        int size = softReferenceList.size();
        if (size == 0) {
            return null;
        }
        SoftReference<Activity> softReference = softReferenceList.get(size - 1);
        return softReference.get();
    }

    @SuppressWarnings("WeakerAccess")
    public static int getVerCodeOfHms(Context context) {
        if (VERCODE_OF_HMS == Integer.MIN_VALUE) {
            VERCODE_OF_HMS = -1;
            PackageManager manager = context.getPackageManager();
            try {
                PackageInfo info = manager.getPackageInfo("com.huawei.hwid", 0);
                VERCODE_OF_HMS = info.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return VERCODE_OF_HMS;
    }

    /**
     * 获取app的版本号
     * @param context 上下文对象
     * @param pkg 包名
     * @return versionCode
     * @throws Exception 非法的 packageName
     */
    public static int getVersionCode(Context context, String pkg) throws Exception {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = manager.getPackageInfo(pkg, 0);
        int versionCode = info.versionCode;
        return versionCode;
    }
    /**
     * 获取app的版本名
     * @param context 上下文对象
     * @param pkg 包名
     * @return versionName
     * @throws Exception 非法的 packageName
     */
    public static String getVersionName(Context context, String pkg) throws Exception {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = manager.getPackageInfo(pkg, 0);
        return info.versionName;
    }

    /**
     * Returns the version code as a string, or null after printing any exception, e.g. when the
     * package is not installed.
     */
    private static String getVersionHMCode(Context context, String pkg) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(pkg, 0);
            if(info != null) {
                return String.valueOf(info.versionCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * True when the model's download scheme URI carries a non-empty intent parameter; unlike
     * huaWeiDefaultInstall, it does not check the hwpps prefix.
     */
    public static boolean huaWDownLoad(CRModel data) {
        if (data == null) {
            return false;
        }
        HWSilent silent = HWSilent.parse(data);
        if (silent != null && !TextUtils.isEmpty(silent.intent)) {
            return true;
        }
        return false;
    }

    /**
     * Acts only on intents starting with the hwpps landing-page prefix. It records the package
     * with the bottom download manager, then pings the open-tracking URL if the package is already
     * installed, or starts download statistics for the scheme and the url parameter otherwise.
     * Finally it opens the intent URI from the top activity.
     */
    public static void huaWeiDefaultInstall(CRModel data) {
        if (data == null) {
            return;
        }
        HWSilent silent = HWSilent.parse(data);
        if (silent != null && !TextUtils.isEmpty(silent.intent) &&
                silent.intent.startsWith(HW_SILENT_PROTOCOL)) {
            CRBottomDownLoadManager.getInstance().saveHWSilentPackageName(silent.packageName, data);
            if (PackageUtil.hasPackageInfo(AppContextHolder.getApplication(), silent.packageName)) {
                CommonManager.handlePingCRUrl(data, data.app_open_tracking);
            } else {
                DownloadStatisticsManager.INSTANCE.startStatistics(data.download_scheme_uri, silent.url);
            }
            Intent browserIntent = new Intent();
            Uri uri = Uri.parse(silent.intent);
            browserIntent.setData(uri);
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                Activity activity = getTopActivity();
                if (activity != null) {
                    activity.startActivity(browserIntent);
                }
                // Reached even when there is no top activity and nothing was started; if
                // startActivity throws, the flag is skipped and the throwable is swallowed.
                OpenScreenStatusMananger.getInstance().setHWDownLoadFlag(true);
            } catch (Throwable e) {}
        }
    }

    /**
     * Holds the three query parameters read from download_scheme_uri; each field stays null when
     * its key is absent or reading it throws.
     */
    public static class HWSilent {
        public String url;
        public String packageName;
        public String intent;
        private static final String FIELD = "intent";
        private static final String PACKAGENAME = "packageName";
        private static final String URL = "url";
        /**
         * For non-null data it always returns an object, even when the URI yields no parameters,
         * so callers test the intent field, not the result. E.g. a URI with only a url parameter
         * gives url set and intent and packageName null.
         */
        public static HWSilent parse(CRModel data) {
            if (data == null) {
                return null;
            }
            HWSilent silent = new HWSilent();
            JSONObject json = UrlUtil.getUriParamsHelper(data.download_scheme_uri);
            if (json != null && json.has(FIELD)) {
                try {
                    silent.intent = json.getString(FIELD);
                } catch (JSONException e) {}
            }
            if (json != null && json.has(PACKAGENAME)) {
                try {
                    silent.packageName = json.getString(PACKAGENAME);
                } catch (JSONException e) {}
            }
            if (json != null && json.has(URL)) {
                try {
                    silent.url = json.getString(URL);
                } catch (JSONException e) {}
            }
            return silent;
        }
    }
    @SuppressLint("WrongConstant")
    public static boolean installApk(Context context, String apkPath) {
        if (context == null || apkPath == null)
            return false;
        try {
            File file = new File(apkPath);
            if (!file.exists()) {
                return false;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            FileOpenUtils.setDataAndType(context, intent, "application/vnd.android.package-archive", file, true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Asks the installer activity to report its result back.
            intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * 判断某个应用是否存在任务栈里面
     */
    @SuppressWarnings("deprecation")
    public static boolean isAppRunning(final Context context, final String packageName) {
        try {
            boolean isAppRunning = false;
            // The ActivityManager comes from the location advice rather than a direct call; the
            // closure carries the context, the name "activity" and a join point built from
            // systemServiceStaticPart1.
            ActivityManager am = (ActivityManager) AspectjUtil.aspectOf().location(new ApkUtil$SystemServiceClosure3(new Object[]{context, "activity", Factory.makeJP(systemServiceStaticPart1, (Object)null, (Object)context, (Object)"activity")}).linkClosureAndJoinPoint(16));
            //100表示取的最大的任务数，info.topActivity表示当前正在运行的Activity，info.baseActivity表系统后台有此进程在运行
            List<RunningTaskInfo> list = am.getRunningTasks(100);
            if (list.size() <= 0) {
                return false; // 程序并没有运行
            }
            for (RunningTaskInfo info : list) {
                if (info.baseActivity.getPackageName().equals(packageName)) {
                    isAppRunning = true;
                    break;
                }
            }
            return isAppRunning;
        } catch (Throwable thrown) {
            // rethrow never returns normally; the throw statement lets the method end without a
            // return value while the original throwable propagates unchanged.
            throw rethrow(thrown);
        }
    }
    /**
     * 调起app,层次为移到第一层
     */
    @SuppressWarnings("deprecation")
    public static void moveTaskToFront(String packageName) {
        try {
            if(TextUtils.isEmpty(packageName)) return ;
            Context context = AppContextHolder.getContext();
            ActivityManager am = (ActivityManager) AspectjUtil.aspectOf().location(new ApkUtil$SystemServiceClosure1(new Object[]{context, "activity", Factory.makeJP(systemServiceStaticPart0, (Object)null, (Object)context, (Object)"activity")}).linkClosureAndJoinPoint(16));
            List<RunningTaskInfo> list = am.getRunningTasks(100);
            for (RunningTaskInfo info : list) {
                if (info.topActivity.getPackageName().equals(packageName)) {
                    am.moveTaskToFront(info.id, 0);
                    return;
                }
            }
            return;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void startApp(Context context, String packageName) {
        try {
            if (StringUtils.isEmpty(packageName)) {
                return;
            }
            // A running package gets its translucent SHOW_ACTIVITY activity started in a new task;
            // otherwise its launch intent is started.
            boolean isRunning = isAppRunning(context, packageName);
            if (isRunning) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, "com.oblatia.framework.biz.ui.TranslucentActivity"));
                intent.setAction("com.oblatia.framework.biz.ui.SHOW_ACTIVITY");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // Any exception, including one from isAppRunning, falls back to the launch intent;
            // exceptions from this second attempt reach the caller.
            e.printStackTrace();
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
        }
    }

    /**
     * 设置屏幕的横竖屏
     *
     * @param act
     * @param screentMode 0:竖屏， 1：横屏， 2：不指定
     */
    public static void setScreenOrientation(Activity act, int screentMode) {
        // Modes 0 and 1 request a change only when the current configuration is the opposite
        // orientation, and mode 2 always clears the request; other values do nothing. E.g. mode 0
        // on a landscape screen requests portrait, while on a portrait screen it leaves the
        // request untouched.
        switch (screentMode) {
            case 0:// 竖屏
                if (act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {// 当前为横屏
                    act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case 1:// 横屏
                if (act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {// 当前为竖屏
                    act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            case 2:// 不指定方向
                act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                break;
        }
    }


    /**
     * Run by closure 1 for moveTaskToFront; the join point is not used.
     */
    static final Object querySystemService0(Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    /**
     * Run by closure 3 for isAppRunning; the join point is not used.
     */
    static final Object querySystemService2(Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    // 不经声明地抛出任意异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Static parts must exist before isAppRunning or moveTaskToFront builds a join point; this
        // block runs before any static method can be called.
        initJoinPoints();
        VERCODE_OF_HMS = Integer.MIN_VALUE;
    }

    /**
     * Part 0 feeds moveTaskToFront's join point and part 1 feeds isAppRunning's.
     */
    private static JoinPoint.StaticPart systemServiceStaticPart0;
    private static JoinPoint.StaticPart systemServiceStaticPart1;

    private static void initJoinPoints() {
        Factory factory = new Factory("ApkUtil.java", ApkUtil.class);
        // Both parts describe a call to Context.getSystemService(String) returning Object and
        // differ only in the recorded source line.
        systemServiceStaticPart0 = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 115);
        systemServiceStaticPart1 = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 209);
    }
}
