package com.oblatia.sdk.core;

import android.content.Context;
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

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return DisplayUtils.getDisplayWidth(context);
    }

    public static int getDisplayWidth(Context context) {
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
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
