/*
 * Creates and opens app-store "details" view intents for a package and lists the installed
 * app-store apps. getMarketPackages queries the activities in the APP_MARKET category.
 * filterInstalledPackages intersects a list of candidate package names with the installed
 * packages, and it fetches those packages through an AspectJ around-advice on AspectjUtil using a
 * closure and a per-call join point. That join point is built from the static part prepared once
 * in the static initializer. queryInstalledPackages is the direct PackageManager call that matches
 * the join point's signature.
 */
package com.oblatia.framework.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.oblatia.app.aspectj.AspectjUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

public class MarketUtils {
    /**
     * Static join-point template for the getInstalledPackages(int) call site. It is built once
     * when the class loads and reused to create each call's join point.
     */
    private static JoinPoint.StaticPart marketJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MarketUtils.java", MarketUtils.class);
        marketJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("401", "getInstalledPackages", "android.content.pm.PackageManager", "int", "arg0", "", "java.util.List"), 68);
    }

    /**
     * Returns null for an empty app package. A non-empty market package limits the intent to that
     * store. 268435456 is FLAG_ACTIVITY_NEW_TASK, which is needed when the intent is started from
     * a non-Activity context.
     */
    public static Intent buildMarketIntent(Context context, String appPackageName, String marketPackageName) {
        Exception e;
        Intent intent = null;
        try {
            if (TextUtils.isEmpty(appPackageName)) {
                return null;
            }
            Uri uri = Uri.parse("market://details?id=" + appPackageName);
            Intent goToMarket = new Intent("android.intent.action.VIEW", uri);
            try {
                if (!TextUtils.isEmpty(marketPackageName)) {
                    goToMarket.setPackage(marketPackageName);
                }
                goToMarket.addFlags(268435456);
                return goToMarket;
            } catch (Exception e2) {
                e = e2;
                intent = goToMarket;
                e.printStackTrace();
                return intent;
            }
        } catch (Exception e3) {
            e = e3;
            e.printStackTrace();
            return intent;
        }
    }

    /**
     * No store is targeted here. When no activity can handle the intent, the error is printed
     * instead of being thrown.
     */
    public static void openMarket(Context context, String packageName) {
        Intent i = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName));
        i.setFlags(268435456);
        try {
            context.startActivity(i);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty list for a null context or when nothing matches. Results follow the order
     * of queryIntentActivities, and entries whose package name is empty or can't be read are
     * skipped.
     */
    public static ArrayList<String> getMarketPackages(Context context) {
        ArrayList<String> arrayList = new ArrayList();
        if (context == null) {
            return arrayList;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.APP_MARKET");
        List<ResolveInfo> reInfos = context.getPackageManager().queryIntentActivities(intent, 0);
        if (reInfos == null || reInfos.size() == 0) {
            return arrayList;
        }
        int n = reInfos.size();
        for (int i = 0; i < n; i++) {
            Exception e;
            String pkgName = "";
            try {
                pkgName = ((ResolveInfo) reInfos.get(i)).activityInfo.packageName;
            } catch (Exception e2) {
                e = e2;
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(pkgName)) {
                arrayList.add(pkgName);
            }
        }
        return arrayList;
    }

    /**
     * Results keep the order of the packages list, and names that appear twice in the input appear
     * twice in the output. The inner break stops at the first match. The cost is n×m comparisons.
     */
    @Deprecated
    public static ArrayList<String> filterInstalledPackages(Context context, ArrayList<String> packages) throws Throwable {
        ArrayList<String> installedApps = new ArrayList();
        if (context == null) {
            return installedApps;
        }
        if (packages == null || packages.size() == 0) {
            return installedApps;
        }
        PackageManager pkgManager = context.getPackageManager();
        // Binds the PackageManager as the call target and flag 0 as its argument, matching the
        // signature of marketJoinPoint.
        JoinPoint joinPoint = Factory.makeJP(marketJoinPoint, null, pkgManager, Conversions.intObject(0));
        List<PackageInfo> infos = (List) AspectjUtil.aspectOf().handleGlobalGetInstalledPackages(new InstalledPackagesClosure(new Object[]{pkgManager, Conversions.intObject(0), joinPoint}).linkClosureAndJoinPoint(16));
        int ninfo = infos.size();
        int nsize = packages.size();
        for (int i = 0; i < nsize; i++) {
            for (int j = 0; j < ninfo; j++) {
                Exception e;
                String pName = (String) packages.get(i);
                String pkgName = "";
                try {
                    pkgName = ((PackageInfo) infos.get(j)).applicationInfo.packageName;
                } catch (Exception e2) {
                    e = e2;
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(pkgName) && pkgName.equals(pName)) {
                    installedApps.add(pkgName);
                    break;
                }
            }
        }
        return installedApps;
    }

    /**
     * The join point is not used; this makes a plain getInstalledPackages call.
     */
    static final List queryInstalledPackages(PackageManager manager, int packageFlag, JoinPoint jp) {
        return manager.getInstalledPackages(packageFlag);
    }
}
