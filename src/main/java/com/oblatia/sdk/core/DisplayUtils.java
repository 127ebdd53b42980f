/*
 * Converts dp and sp to pixels and reports display sizes from the context's resources, along with
 * the status bar height, keyboard hiding and the Android ID. Sizes come from the resource display
 * metrics, so they cover the app's usable area. getRealScreenHeight instead asks the window
 * manager's default display.
 */
package com.oblatia.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Screen sizes and unit conversion.
 */
public class DisplayUtils {

    public static int dpToPx(Context context, float dp) {
        // Density scales dp to pixels, and the added 0.5 rounds a positive result before the cast
        // truncates: 16.1 dp at density 3 gives 48.3 + 0.5 = 48.8, then 48.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int spToPx(Context context, float sp) {
        // TypedValue applies both the density and the user's font scale, then the same +0.5
        // rounding as dpToPx.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return getDisplayWidth(context);
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Height including the system bars. */
    public static int getRealScreenHeight(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (manager == null) {
            return getDisplayHeight(context);
        }
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's own dimen by name. A result of 0 means it was not found, and
        // then 24 dp is used, for example 48 px at density 2.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : dpToPx(context, 24);
    }

    public static void hideSoftInput(Activity activity) {
        // A null activity or a window with no focused view gives no window token to hide from, so
        // nothing is done.
        View focus = activity == null ? null : activity.getCurrentFocus();
        if (focus == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** Apps cannot read the MAC address since Android 6; the system answers this constant. */
    public static String getMacAddress(Context context) {
        return "02:00:00:00:00:00";
    }
}
