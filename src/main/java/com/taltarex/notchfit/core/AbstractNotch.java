/*
 * Reads and sets how an activity's window meets the display cutout, using only the platform cutout
 * API from API 28. getNotchInfo waits for the decor view to be attached, then reads the cutout
 * from its root window insets and reports the notch through a NotchCallback, with the height taken
 * from the top safe inset and the width from the first bounding rect.
 */
package com.taltarex.notchfit.core;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import device.notch.NotchInfo;

/**
 * Notch of the system display cutout (API 28+); older systems report no notch.
 */
public class AbstractNotch {

    public void setDisplayInNotch(Activity activity, boolean displayInNotch) {
        if (Build.VERSION.SDK_INT < 28) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.layoutInDisplayCutoutMode = displayInNotch
                ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
        // The changed params take effect only once they are set back on the window.
        activity.getWindow().setAttributes(lp);
    }

    /**
     * False below API 28, and also before the window is attached, since getCutout then finds no
     * insets.
     */
    public boolean isNotchEnable_P(Activity activity) {
        return getCutout(activity) != null;
    }

    /**
     * Calls back after the decor view is attached, when the insets are known.
     */
    public void getNotchInfo(final Activity activity, final NotchCallback callback) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.post(new Runnable() {
            @Override
            public void run() {
                NotchInfo info = new NotchInfo();
                info.setManufacturer(Build.MANUFACTURER);
                // Below API 28, or with no cutout, the callback still gets an info that holds only
                // the manufacturer.
                if (Build.VERSION.SDK_INT >= 28 && isNotchEnable_P(activity)) {
                    DisplayCutout cutout = getCutout(activity);
                    info.setNotchEnable(true);
                    info.setNotchHeight(cutout.getSafeInsetTop());
                    // With no bounding rects the width is left unset.
                    if (!cutout.getBoundingRects().isEmpty()) {
                        info.setNotchWidth(cutout.getBoundingRects().get(0).width());
                    }
                }
                if (callback != null) {
                    callback.onNotchReady(info);
                }
            }
        });
    }

    private DisplayCutout getCutout(Activity activity) {
        if (Build.VERSION.SDK_INT < 28) {
            return null;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }
}
