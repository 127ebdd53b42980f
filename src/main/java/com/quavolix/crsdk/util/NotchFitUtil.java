package com.quavolix.crsdk.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Lets a full-screen page draw into the display cutout (notch) area on Android 9 and later.
 */
public class NotchFitUtil {

    /**
     * On Android 9+ the window of the activity lays out into the short-edge cutout. The view, when
     * given, is laid out again.
     */
    public static void applyNotch_P(Activity activity, View view) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        window.setAttributes(params);
        if (view != null) {
            view.requestLayout();
        }
    }
}
