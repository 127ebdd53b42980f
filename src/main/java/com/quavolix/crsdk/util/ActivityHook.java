package com.quavolix.crsdk.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;

import java.lang.reflect.Field;

/**
 * Android 8.0 throws "Only fullscreen opaque activities can request orientation" for a translucent
 * activity with a fixed orientation; on that version the activity's requested orientation is
 * cleared before onCreate. Other versions are left alone.
 */
public class ActivityHook {

    public static void hookOrientation(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            return;
        }
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo info = (ActivityInfo) field.get(activity);
            if (info != null) {
                info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            }
        } catch (Exception e) {
            CRLogUtils.e("ActivityHook", "hookOrientation " + e.getMessage());
        }
    }
}
