/*
 * Three entry points that do the same thing: each passes the activity to ActivityUtils.setupWindow
 * and does nothing else.
 */
package com.oblatia.monitor.utils;

import android.app.Activity;

/**
 * The overlay screens' names for ActivityUtils.setupWindow.
 */
public class MonitorUtils {

    public static void register(Activity activity) {
        ActivityUtils.setupWindow(activity);
    }

    public static void attach(Activity activity) {
        ActivityUtils.setupWindow(activity);
    }

    public static void handleActivity(Activity activity) {
        ActivityUtils.setupWindow(activity);
    }
}
