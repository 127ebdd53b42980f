package com.oblatia.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;

import org.aspectj.lang.JoinPoint;

import java.util.Map;

/**
 * The device: screen sizes and unit conversion (as DisplayUtils gives them), the soft keyboard,
 * its model and ids, and the user agent that requests send.
 */
public class DeviceUtils2 {
    private static String userAgent;

    public static int dpToPx(Context context, float dp) {
        return DisplayUtils.dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return DisplayUtils.dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return DisplayUtils.dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return DisplayUtils.dpToPx(context, dp);
    }

    public static int spToPx(Context context, float sp) {
        return DisplayUtils.spToPx(context, sp);
    }

    public static int pxToDp(Context context, float px) {
        return Math.round(px / getDensity(context));
    }

    public static int pxToSp(Context context, float px) {
        return Math.round(px / context.getResources().getDisplayMetrics().scaledDensity);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getDisplayWidth(Context context) {
        return DisplayUtils.getDisplayWidth(context);
    }

    public static int getDisplayHeight(Context context) {
        return DisplayUtils.getDisplayHeight(context);
    }

    public static int getScreenWidth(Context context) {
        return DisplayUtils.getDisplayWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return DisplayUtils.getDisplayHeight(context);
    }

    public static int getStatusBarHeight(Context context) {
        return DisplayUtils.getStatusBarHeight(context);
    }

    /** Focuses view and shows the keyboard for it. */
    public static void showSoftInput3(Context context, View view) {
        DeviceUtils.showSoftInput3(context, view);
    }

    public static void hideSoftInput(Activity activity) {
        DisplayUtils.hideSoftInput(activity);
    }

    public static void hideSoftKeyboard(Activity activity) {
        DisplayUtils.hideSoftInput(activity);
    }

    public static void hideKeyboard(Activity activity) {
        DisplayUtils.hideSoftInput(activity);
    }

    public static void hideSoftInputFromView(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && view != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftKeyboard(Context context, View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showKeyboard(Context context, View view) {
        showSoftKeyboard(context, view);
    }

    public static boolean isInputMethodActive(Context context) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        return manager != null && manager.isActive();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAndroidId(Context context) {
        return DisplayUtils.getAndroidId(context);
    }

    public static String getMacAddress(Context context) {
        return DisplayUtils.getMacAddress(context);
    }

    /** Apps cannot read the IMEI; the Android id names the device instead. */
    public static String getDeviceId(Context context) {
        return getAndroidId(context);
    }

    public static String getImeiFromMap(Context context) {
        return getAndroidId(context);
    }

    /** Apps cannot read the serial number; the Android id stands in for it. */
    public static String getDeviceSerial(Context context) {
        return getAndroidId(context);
    }

    public static String getOpenUdid(Context context) {
        return getAndroidId(context);
    }

    public static String getIdentity(Context context) {
        return getAndroidId(context);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void setUserAgent(String agent) {
        userAgent = agent;
    }

    /** The agent set last, else the system's default one. */
    /** The SIM's operator code (MCC followed by MNC); "" without a SIM. */
    public static String getMcc(Context context) {
        TelephonyManager manager = context == null ? null
                : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager == null ? null : manager.getSimOperator();
        return operator == null ? "" : operator;
    }

    /** The country code (MCC): the first three digits of the SIM's operator code; "" without one. */
    public static String getMccPrefix(Context context) {
        String operator = getMcc(context);
        return operator.length() >= 3 ? operator.substring(0, 3) : "";
    }

    public static String getUserAgent(Context context) {
        return userAgent != null ? userAgent : getWebViewUserAgent(context);
    }

    public static String getUserAgent() {
        return userAgent != null ? userAgent : System.getProperty("http.agent", "");
    }

    public static String getWebUserAgent() {
        return getUserAgent();
    }

    public static String getWebViewUserAgent(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (RuntimeException e) {
            return System.getProperty("http.agent", "");
        }
    }

    /** Plain bodies of the advised identifier reads that the DevicesInfoContext and Context closures run. */
    static String getImsiWrapped(Context context, JoinPoint joinPoint) {
        return UniqueIdUtils.getDeviceInfo(context, UniqueIdUtils.DEVICES_INFO.IMSI);
    }

    static Map<String, String> getDeviceMap(Context context, JoinPoint joinPoint) {
        return UniqueIdUtils.getDeviceInfo(context);
    }

    static String getMacInfoWrapper(Context context, UniqueIdUtils.DEVICES_INFO info, JoinPoint joinPoint) {
        return UniqueIdUtils.getDeviceInfo(context, info);
    }

    static String getDeviceInfoByType(Context context, UniqueIdUtils.DEVICES_INFO info, JoinPoint joinPoint) {
        return UniqueIdUtils.getDeviceInfo(context, info);
    }

    static String getImeiInfoWrapper(Context context, UniqueIdUtils.DEVICES_INFO info, JoinPoint joinPoint) {
        return UniqueIdUtils.getDeviceInfo(context, info);
    }

    static String getAndroidIdInfoWrapper(Context context, UniqueIdUtils.DEVICES_INFO info, JoinPoint joinPoint) {
        return UniqueIdUtils.getDeviceInfo(context, info);
    }

    static String getInfoWrapper(Context context, UniqueIdUtils.DEVICES_INFO info, JoinPoint joinPoint) {
        return UniqueIdUtils.getDeviceInfo(context, info);
    }

    static Object getSystemServiceForInputContext(Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    /**
     * The radio type of the device (TelephonyManager.PHONE_TYPE_*); 0 (none) on a device without
     * telephony, such as a tablet.
     */
    public static int getPhoneType(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? TelephonyManager.PHONE_TYPE_NONE : manager.getPhoneType();
    }

    static int getPhoneTypeValue(TelephonyManager manager, JoinPoint joinPoint) {
        return manager.getPhoneType();
    }
}
