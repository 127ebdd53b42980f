package com.oblatia.monitor.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;

/**
 * Window set-up of the overlay screens (dislike menus, share cards): the window is see-through so
 * that the screen below stays visible.
 */
public class ActivityUtils {

    public static void setupWindow(Activity activity) {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (Build.VERSION.SDK_INT >= 30) {
            activity.setTranslucent(true);
        }
    }
}
