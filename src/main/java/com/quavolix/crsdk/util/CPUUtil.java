/*
 * Offers two device checks. One is an ARM test that answers true unless the SDK's
 * disableOpenScreenOpt setting is on. The other is an app-op check that fetches the appops service
 * through AspectjUtil's location advice and calls checkOp by reflection. The static initializer
 * builds the join point static part that the second check needs before any method runs.
 */
package com.quavolix.crsdk.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;

import com.quavolix.crsdk.CRSDK;
import com.oblatia.app.aspectj.AspectjUtil;

import java.lang.reflect.Method;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import tv.cjump.jni.DeviceUtils;

public class CPUUtil {
    static {
        initJoinPoints();
    }

    /**
     * E.g. with disableOpenScreenOpt false, every device reports true; only with it true does
     * DeviceUtils.isRealARMArch decide.
     */
    public static boolean isArmCPUSystem() {
        //只有在关闭该设置后才走真实的架构判断
        boolean isArm = true;
        if (CRSDK.Instance().disableOpenScreenOpt()) {
            isArm = DeviceUtils.isRealARMArch();
        }
        return isArm;
    }

    /**
     * Calls checkOp(int, int, String) by reflection with op code 24, the calling uid and this
     * app's package name. It returns true only when the result equals MODE_ALLOWED, and a null
     * service or any exception during lookup or invoke gives false.
     */
    public static boolean getAppAlertWidonsOps(Context context) throws Throwable {
        boolean launch = false;
        try {
            Object e = AspectjUtil.aspectOf().location(new CPUUtil$SystemServiceClosure1(new Object[]{context, "appops", Factory.makeJP(systemServiceStaticPart, (Object)null, (Object)context, (Object)"appops")}).linkClosureAndJoinPoint(16));
            //noinspection ConstantConditions
            if(e == null) {
                return false;
            } else {
                Class appOpsClass = e.getClass();

                Method method = appOpsClass.getMethod("checkOp", new Class[]{Integer.TYPE, Integer.TYPE, String.class});
                if(method == null) {
                    return false;
                } else {
                    int result = ((Integer)method.invoke(e, new Object[]{Integer.valueOf(24), Integer.valueOf(Binder.getCallingUid()), context.getPackageName()})).intValue();
                    launch = result == AppOpsManager.MODE_ALLOWED;
                }
            }
        } catch (Exception e) {
            launch = false;
        }

        return launch;
    }

    /**
     * Target of the closure; returns the raw system service for the given name and ignores the
     * join point.
     */
    static final Object querySystemService0(Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    private static JoinPoint.StaticPart systemServiceStaticPart;

    private static void initJoinPoints() {

        Factory factory = new Factory("CPUUtil.java",  CPUUtil.class);
        systemServiceStaticPart = factory.makeSJP("method-call", factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "", "java.lang.Object"), 36);
    }
}
