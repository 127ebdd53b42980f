/*
 * Decides once per process whether the screen has a notch or cutout. hasNotch picks a vendor probe
 * by Build.MANUFACTURER, which is Xiaomi, Huawei, Oppo or Vivo, and otherwise falls back to the
 * platform DisplayCutout check. The answer is kept in two static flags, so only the first call
 * does any probing.
 */
package com.oblatia.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 功能:异形屏检查
 */
public class NotchUtils {

    // 刘海屏全面屏
    private static final int VIVO_FEATURE_NOTCH = 0x00000020;

    private static final int SCREEN_FLAG_8 = 0x00000008;
    /**
     * Cached answer, which is meaningful only after notchChecked is set.
     */
    private static boolean notchPresent;
    /**
     * Set before probing, so even an early return marks the check as done.
     */
    private static boolean notchChecked;

    /**
     * 判断是否有刘海屏 --API 28及以上的
     */
    private static boolean hasDisplayCutout(Context context) {
        if (context == null) return false;
        boolean result = false;

        // Only an Activity has a window to inspect, so any other Context yields false.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            View decorView = activity.getWindow().getDecorView();
            // getRootWindowInsets needs API 28 for getDisplayCutout, and it returns null until the
            // view is attached, so calling too early gives false.
            if (decorView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowInsets windowInsets = decorView.getRootWindowInsets();
                result = windowInsets != null && windowInsets.getDisplayCutout() != null;
            }
        }

        return result;
    }

    /**
     * 判断华为是否有凹槽
     */
    private static boolean hasHuaweiNotch(Context context) {
        if (context == null) return false;
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // hasNotchInScreen is invoked as a static method, so the target argument is not used.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Throwable e) {
            ret = false;
        }
        return ret;
    }


    /**
     * 判断oppo是否有刘海屏
     */
    private static boolean hasOppoNotch(Context context) {
        if (context == null) return false;
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * 判断vivo是否有凹槽
     */
    private static boolean hasVivoNotch(Context context) {
        if (context == null) return false;
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class ftFeature = cl.loadClass("android.util.FtFeature");
            @SuppressWarnings("unchecked")
            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
            // Calls FtFeature.isFeatureSupport(VIVO_FEATURE_NOTCH) by reflection, and any
            // Throwable gives false.
            ret = (boolean) get.invoke(ftFeature, VIVO_FEATURE_NOTCH);
        } catch (Throwable e) {
            ret = false;
        }
        return ret;
    }

    /**
     * 判断小米是否有凹槽
     */
    private static boolean hasXiaomiNotch(Context context) {
        int ret = 0;
        // Checked case-sensitively here, while hasNotch compares without case, so a manufacturer
        // of "xiaomi" reaches this method and still returns false.
        if ("Xiaomi".equals(Build.MANUFACTURER)) {

            try {
                ClassLoader cl = context.getClassLoader();
                @SuppressWarnings("rawtypes")
                Class SystemProperties = cl.loadClass("android.os.SystemProperties");
                //参数类型
                @SuppressWarnings("rawtypes")
                Class[] typeArgs = new Class[2];
                typeArgs[0] = String.class;
                typeArgs[1] = int.class;
                Method get = SystemProperties.getMethod("getInt", typeArgs);
                //参数
                Object[] valueArgs = new Object[2];
                valueArgs[0] = new String("ro.miui.notch");
                // The default used when the property is absent keeps ret at 0, so the method
                // answers false.
                valueArgs[1] = Integer.valueOf(0);
                ret = (int) get.invoke(SystemProperties, valueArgs);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        // Only a property value of exactly 1 counts as a notch, so 0 or 2 gives false.
        return ret == 1;
    }

    public static boolean hasNotch(Context context) {
        if (!notchChecked) {
            notchChecked = true;
            String manufacturer = Build.MANUFACTURER;
            // notchChecked is already true at this point, so later calls skip probing and return
            // the default false of notchPresent.
            if (StringUtils.isNull(manufacturer)) return false;
            if ("Xiaomi".equalsIgnoreCase(manufacturer)) {
                notchPresent = hasXiaomiNotch(context);
            } else if ("huawei".equalsIgnoreCase(manufacturer)) {
                notchPresent = hasHuaweiNotch(context);
            } else if ("oppo".equalsIgnoreCase(manufacturer)) {
                notchPresent = hasOppoNotch(context);
            } else if ("vivo".equalsIgnoreCase(manufacturer)) {
                notchPresent = hasVivoNotch(context);
            } else {
                // With a non-Activity or unattached context this caches false, and later calls
                // with a better context still return it.
                notchPresent = hasDisplayCutout(context);
            }
        }
        return notchPresent;
    }

}
