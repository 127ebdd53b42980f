/*
 * Finds the name of the current process. getProcessName tries Application.getProcessName on API 28
 * and later, then falls back to calling the non-public ActivityThread.currentProcessName by
 * reflection; either step may yield null. getProcessNameByPid is a separate, deprecated route: it
 * obtains ActivityManager through an around closure and matches the running process list against
 * Process.myPid. The static initializer prepares the join-point static part that route needs.
 */
package com.oblatia.framework.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.oblatia.app.aspectj.AspectjUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class ProcessUtil {
    // join point of the Context.getSystemService call in getProcessNameByPid
    private static JoinPoint.StaticPart getSystemServicePart;

    static {
        // Runs once at class load, before getProcessNameByPid can pass getSystemServicePart to
        // Factory.makeJP.
        initJoinPoints();
    }

    public ProcessUtil() {
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ProcessUtil.java", ProcessUtil.class);
        getSystemServicePart = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
                "java.lang.Object"), 87);
    }

    /**
     * Returns null when both sources fail; the context argument is not consulted on this path.
     */
    public static String getProcessName(Context context) {
        String processName = getProcessNameApi28();
        if (TextUtils.isEmpty(processName)) {
            processName = getProcessNameReflective();
            if (TextUtils.isEmpty(processName)) {
                ;
            }
        }

        return processName;
    }

    public static String getProcessNameReflective() {
        String processName = null;

        try {
            ClassLoader loader = Application.class.getClassLoader();
            // Passing false loads ActivityThread without running its static initializers. Any
            // reflection failure is caught below and leaves the result null.
            Class activityThread = Class.forName("android.app.ActivityThread", false, loader);
            Method method = activityThread.getDeclaredMethod("currentProcessName");
            method.setAccessible(true);
            // currentProcessName is static, so the invoke call needs no receiver.
            Object obj = method.invoke((Object)null);
            if (obj instanceof String) {
                processName = (String)obj;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return processName;
    }

    @Deprecated
    public static String getProcessNameByPid(Context context) throws Throwable {
        if (context == null) {
            return null;
        } else {
            int pid = android.os.Process.myPid();
            // The join point records context as target and "activity" as its argument, matching
            // the slots ProcessServiceClosure.run reads.
            JoinPoint joinPoint = Factory.makeJP(getSystemServicePart, null, context, "activity");
            AspectjUtil util = AspectjUtil.aspectOf();
            Object[] state = {context, "activity", joinPoint};
            // AspectjUtil.location receives the linked closure, and its return value is cast to
            // ActivityManager; a null result ends the lookup with null.
            ActivityManager mActivityManager = (ActivityManager) util.location(new ProcessServiceClosure(state).linkClosureAndJoinPoint(16));
            if (mActivityManager != null) {
                List processInfoList = mActivityManager.getRunningAppProcesses();
                if (processInfoList != null) {
                    Iterator iterator = processInfoList.iterator();

                    while(iterator.hasNext()) {
                        ActivityManager.RunningAppProcessInfo processInfo = (ActivityManager.RunningAppProcessInfo)iterator.next();
                        // Returns the first entry whose pid equals this process's pid; returns
                        // null if the list is null or no entry matches.
                        if (processInfo.pid == pid) {
                            return processInfo.processName;
                        }
                    }
                }
            }

            return null;
        }
    }

    public static String getProcessNameApi28() {
        // Application.getProcessName exists only from API 28, so older releases get null and
        // getProcessName falls back to reflection.
        return Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : null;
    }

    /**
     * Called by ProcessServiceClosure.run; it performs the plain Context.getSystemService call
     * that the join point describes.
     */
    static final Object getSystemService(Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }
}
