package com.oblatia.framework.ui.appsflyer;

import android.app.Activity;

import com.oblatia.sdk.core.Logger2;

import java.util.Map;

/**
 * Stand-in for the AppsFlyer attribution events: nothing leaves the device, the events only go to
 * the log.
 */
public class AppsFlyerEventUtils {

    private static final String TAG = "AppsFlyerEventUtils";

    public static void logEvent(String name, Map<String, ?> params) {
        Logger2.info(TAG, "event " + name + " " + params);
    }

    public static void setCustomerUserId2(String userId) {
        Logger2.info(TAG, "customer user id " + userId);
    }

    public static void logContentShown(Activity activity) {
        Logger2.info(TAG, "content shown " + activity.getClass().getSimpleName());
    }

    public static void logContentHidden(Activity activity) {
        Logger2.info(TAG, "content hidden " + activity.getClass().getSimpleName());
    }
}
