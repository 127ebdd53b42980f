/*
 * Gives one entry point for screen metrics, unit conversion, device identifiers and the soft
 * keyboard. Most methods forward to DisplayUtils for sizes and conversions and to DeviceUtils2 for
 * identifiers, so their results match those classes. Only px2dip, the SIM operator code and
 * showing the keyboard are worked out here, from the context's system services and display
 * metrics.
 */
package com.oblatia.sdk.core;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Screen sizes and unit conversion, as DisplayUtils gives them, and the soft keyboard.
 */
public class DeviceUtils {

    public static int dp2px(Context context, float dp) {
        return DisplayUtils.dpToPx(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return DisplayUtils.dpToPx(context, dp);
    }

    public static int spToPx(Context context, float sp) {
        return DisplayUtils.spToPx(context, sp);
    }

    /**
     * Divides by the display density and adds 0.5 before the int cast, which truncates, so a
     * positive result rounds to the nearest dp: 300 px at density 2.75 gives 109.09 + 0.5, then
     * 109.
     */
    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return DisplayUtils.getDisplayWidth(context);
    }

    public static int getDisplayWidth(Context context) {
        return DisplayUtils.getDisplayWidth(context);
    }

    public static int getDisplayHeight(Context context) {
        return DisplayUtils.getDisplayHeight(context);
    }

    public static String getPhoneModel() {
        return DeviceUtils2.getPhoneModel();
    }

    public static String getSystemVersion() {
        return DeviceUtils2.getOsVersion();
    }

    public static String getAndroidId(Context context) {
        return DeviceUtils2.getAndroidId(context);
    }

    public static String getImei(Context context) {
        return DeviceUtils2.getImeiFromMap(context);
    }

    public static String getMac(Context context) {
        return DeviceUtils2.getMacAddress(context);
    }

    public static String getUUID(Context context) {
        return DeviceUtils2.getOpenUdid(context);
    }

    /** The SIM's operator code (MCC and MNC, the head of the IMSI); "" without one. */
    public static String getProvidersIMSI(Context context) {
        // The manager is null when the service is missing, and both null cases answer an empty
        // string rather than null.
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null || manager.getSimOperator() == null ? "" : manager.getSimOperator();
    }

    public static int getScreenHeight(Context context) {
        return DisplayUtils.getDisplayHeight(context);
    }

    public static int getStatusBarHeight(Context context) {
        return DisplayUtils.getStatusBarHeight(context);
    }

    /** Focuses view and shows the keyboard for it. */
    public static void showSoftInput3(Context context, View view) {
        // Focus comes first so that the input method serves this view. SHOW_IMPLICIT asks for the
        // keyboard without forcing it. With no input method service, only the focus changes.
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
