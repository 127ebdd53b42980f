/*
 * Collects app-level helpers: opening a link in the in-app web view or through the router, reading
 * the installed version name, and checking whether this app owns the top running task. The
 * foreground check obtains the ActivityManager through an AspectJ around-closure, so the
 * getSystemService call is routed via AspectjUtil, with SystemServiceClosure calling back into the
 * static getSystemService here.
 */
package com.oblatia.pregnancy.plugin.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;

import app.AppContextHolder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * <p>
 * activity工具类
 */
public class ActivityUtils {
    /**
     * 跳转链接 {@link Context}
     */
    public static void openLink(Context context, String link) {
        // A null or empty link does nothing; anything starting with "http", which includes https,
        // opens in the web view, and every other string goes to the router.
        if (!TextUtils.isEmpty(link)) {
            if (link.startsWith("http")) {
                WebViewActivity.enterActivity(context, WebViewParams.newBuilder().withUrl(link).build());
            } else {
                Router.getInstance().open(link);
            }
        }
    }

    /**
     * 获取app版本
     */
    public static String getAppVersionName() {
        // Returned unchanged when the package lookup fails.
        String versionName = "7.2";
        try {
            PackageInfo pi = AppContextHolder.getContext().getPackageManager().getPackageInfo(AppContextHolder.getContext().getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Static description of a Context.getSystemService(String) call, built once in the static
     * initializer and reused for every join point made in isAppInForeground.
     */
    private static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ActivityUtils.java", ActivityUtils.class);
        joinPoint = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 50);
    }

    /**
     * Plain forwarding target that SystemServiceClosure.run invokes; the join point argument is
     * not used.
     */
    static final Object getSystemService(Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }


    public static boolean isAppInForeground(Context context) throws Throwable {
        try {
            // The argument array order (context, service name, join point) has to match how
            // SystemServiceClosure.run unpacks its state.
            JoinPoint point = Factory.makeJP(joinPoint, null, context, "activity");
            AspectjUtil aspectjUtil = AspectjUtil.aspectOf();
            Object[] args = new Object[]{context, "activity", point};
            SystemServiceClosure closure = new SystemServiceClosure(args);
            ActivityManager activityManager = (ActivityManager) aspectjUtil.location(closure.linkClosureAndJoinPoint(16));
            if (activityManager.getRunningTasks(1) == null) {
                return false;
            }
            // An empty task list makes get(0) throw, which the catch below turns into false.
            ActivityManager.RunningTaskInfo top = activityManager.getRunningTasks(1).get(0);
            if (top == null) {
                return false;
            }
            // Compares package names only, so any activity of this app on top counts as
            // foreground.
            return context.getPackageName().equals(top.topActivity.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
