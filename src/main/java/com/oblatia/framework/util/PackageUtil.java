/*
 * Reads this app's own package metadata and checks, installs and launches other packages through
 * PackageManager. getPackageInfo2 returns an empty PackageInfo instead of throwing, and the
 * version and identity helpers all read from it. The version name is cached in a static field
 * after the first lookup. isProcessRunning gets ActivityManager through an AspectJ advice, using a
 * SystemServiceClosure and a join point built from the static part prepared in the static
 * initializer. queryService is the direct call that this closure forwards to.
 */
package com.oblatia.framework.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PackageUtil {
    private static final String TAG = "PackageUtil";
    public static final String SEEYOU_PACKAGE = "com.velmefen.seeyou";
    public static final String DRATEVIO_PACKAGE = "com.velmefen.dratevio";
    private static List<String> packageList = new ArrayList();
    /**
     * Caches the first non-null version name for the life of the process. A null result causes
     * another lookup on the next call.
     */
    private static String versionName;
    private static JoinPoint.StaticPart systemServiceJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PackageUtil.java", PackageUtil.class);
        // Join-point template for the Context.getSystemService(String) call site that
        // isProcessRunning uses.
        systemServiceJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 263);
    }

    /**
     * A failed name lookup is swallowed and info stays null. Any exception after that, including
     * the String cast of a CharSequence label that is not a String, is caught and gives "".
     */
    public static String getAppLabel(Context ctx) {
        try {
            String packageName = ctx.getPackageName();
            PackageManager pm = null;
            ApplicationInfo info = null;
            try {
                pm = ctx.getPackageManager();
                info = pm.getApplicationInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
            }
            return (String) pm.getApplicationLabel(info);
        } catch (Exception e2) {
            e2.printStackTrace();
            return "";
        }
    }

    /**
     * On failure it returns a new PackageInfo with default fields, such as versionCode 0 and a
     * null versionName, instead of throwing.
     */
    public static PackageInfo getPackageInfo2(Context ctx) {
        PackageManager pkgManager = ctx.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            return pkgManager.getPackageInfo(ctx.getPackageName(), 0);
        } catch (Exception e) {
            packageInfo = new PackageInfo();
            Logger2.errorLegacy(e.getLocalizedMessage());
            return packageInfo;
        }
    }

    /**
     * Flag 64 is GET_SIGNATURES. A missing package gives an empty PackageInfo, just as
     * getPackageInfo2 does.
     */
    public static PackageInfo getPackageInfoWithSignatures(Context c) {
        PackageManager pm = c.getPackageManager();
        PackageInfo pi = null;
        try {
            return pm.getPackageInfo(c.getPackageName(), 64);
        } catch (PackageManager.NameNotFoundException e) {
            pi = new PackageInfo();
            Logger2.errorLegacy(e.getLocalizedMessage());
            return pi;
        }
    }

    /**
     * The join point is not used; this is the plain getSystemService call.
     */
    static final Object queryService(Context context, String name, JoinPoint jp) {
        return context.getSystemService(name);
    }

    /**
     * Returns 0 when the package lookup fails, through the fallback in getPackageInfo2.
     */
    public static int getVersionCode(Context ctx) {
        return getPackageInfo2(ctx).versionCode;
    }

    public static String getVersionName(Context ctx) {
        if (versionName == null) {
            versionName = getPackageInfo2(ctx).versionName;
        }
        return versionName;
    }

    /**
     * Both deprecated members below are no-ops; isLegacyCheckDisabled always returns false.
     */
    @Deprecated
    public static void noOpCompat(String key, boolean check) {
    }

    /**
     * Returns false for a null argument, a missing file or any exception. It returns true once
     * startActivity returns without throwing.
     */
    public static boolean installApk(Context paramContext, String path) {
        if ((paramContext == null) || (path == null)) {
            return false;
        }
        try {
            File file = new File(path);
            if (file.exists()) {
                Intent intent = new Intent("android.intent.action.VIEW");
                FileOpenUtils.setDataAndType(paramContext, intent, "application/vnd.android.package-archive", file, true);
                intent.addFlags(268435456);
                paramContext.startActivity(intent);
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    @Deprecated
    public static boolean isLegacyCheckDisabled(Context paramContext) {
        return false;
    }

    /**
     * Uses flag 0. A name that is not found is printed and gives false.
     */
    public static boolean isPackageInstalled(Context paramContext, String packageName) {
        try {
            PackageManager packageManager1 = paramContext.getPackageManager();
            ApplicationInfo info;
            try {
                info = packageManager1.getApplicationInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            if (info != null) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isDratevioApp(Context ctx) {
        return getPackageInfo2(ctx).packageName.equals(DRATEVIO_PACKAGE);
    }

    /**
     * Matches the process name exactly against the running processes that ActivityManager reports.
     */
    @Deprecated
    public static boolean isProcessRunning(Context ctx, String processName) throws Throwable {
        JoinPoint jp = Factory.makeJP(systemServiceJoinPoint, null, ctx, "activity");
        AspectjUtil aspectjUtil = AspectjUtil.aspectOf();
        Object[] objArr = new Object[]{ctx, "activity", jp};
        ActivityManager am = (ActivityManager) aspectjUtil.location(new SystemServiceClosure(objArr).linkClosureAndJoinPoint(16));
        for (ActivityManager.RunningAppProcessInfo ps : am.getRunningAppProcesses()) {
            if (ps.processName.equals(processName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSeeyouApp(Context ctx) {
        return getPackageInfo2(ctx).packageName.equals(SEEYOU_PACKAGE);
    }

    /**
     * Flag 128 is GET_META_DATA. A name that is not found is printed, packageInfo stays null, and
     * the method returns false.
     */
    public static boolean hasPackageInfo(Context paramContext, String packageName) {
        try {
            PackageManager packageManager1 = paramContext.getPackageManager();
            PackageInfo packageInfo = null;
            try {
                PackageInfo info = packageManager1.getPackageInfo(packageName, 128);
                packageInfo = info;
            } catch (PackageManager.NameNotFoundException localException2) {
                localException2.printStackTrace();
            }
            if (packageInfo == null) {
                return false;
            }
        } catch (Exception localException1) {
            localException1.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Returns false for an empty name or a package that is not installed, and true otherwise. The
     * retry of startActivity in the catch block is not guarded, so an exception thrown there
     * reaches the caller.
     */
    public static boolean launchApp(Context paramContext, String packageName) {
        try {
            if (StringUtils.isEmpty(packageName)) {
                return false;
            }
            if (!isPackageInstalled(paramContext, packageName)) {
                return false;
            }
            PackageManager localObject = paramContext.getPackageManager();
            Intent intent = ((PackageManager) localObject).getLaunchIntentForPackage(packageName);
            paramContext.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
            paramContext.startActivity(paramContext.getPackageManager().getLaunchIntentForPackage(packageName));
        }
        return true;
    }

    /**
     * Follows the same flow as launchApp, including the unguarded retry in the catch block, but
     * returns no result.
     */
    @Deprecated
    public static void launchAppQuiet(Context paramContext, String packageName) {
        try {
            if (StringUtils.isEmpty(packageName)) {
                return;
            }
            if (!isPackageInstalled(paramContext, packageName)) {
                return;
            }
            Intent localIntent = paramContext.getPackageManager().getLaunchIntentForPackage(packageName);
            paramContext.startActivity(localIntent);
            return;
        } catch (Exception localException) {
            localException.printStackTrace();
            paramContext.startActivity(paramContext.getPackageManager().getLaunchIntentForPackage(packageName));
        }
    }
}
