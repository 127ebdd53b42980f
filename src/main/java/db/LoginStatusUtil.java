/*
 * Checks whether the system lets the app post notifications and opens the system page where the
 * user turns them on. Every boolean method here ends in isNotificationEnabled and every void one
 * in openNotificationSettings, so changing either of those two changes all the callers at once.
 * The class holds no state, and all its methods are static.
 */
package db;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

/**
 * Whether the system lets the app post notifications, and the system page where the user turns
 * them on. Its callers know the two under several names: the checks all ask the same question,
 * the openers all show the same page (appName is the label the callers pass for the page).
 */
public final class LoginStatusUtil {

    /**
     * No instances are made; every member is static.
     */
    private LoginStatusUtil() {
    }

    public static boolean isNotificationEnabled(Context context) {
        // A null context gives false instead of an exception; otherwise the answer is the app-wide
        // notification switch that NotificationManagerCompat reports.
        return context != null && NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Opens the app's notification settings; where the system lacks that page, the app's details page.
     */
    public static void openNotificationSettings(Context context, String appName) {
        // With no context nothing is opened and nothing is thrown.
        if (context == null) {
            return;
        }
        // FLAG_ACTIVITY_NEW_TASK is needed because the context need not be an Activity, and
        // starting an activity from a non-activity context without it throws.
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Fallback for systems with no activity for the notification-settings action: the
            // app's details page, addressed by a package: URI. This call is not wrapped in a try,
            // so if that page is missing too, the exception reaches the caller.
            context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Returns the notification permission state, the same value as isNotificationEnabled; it reads
     * no account data.
     */
    public static boolean isLogin(Context context) {
        return isNotificationEnabled(context);
    }

    public static boolean isLoggedIn(Context context) {
        return isNotificationEnabled(context);
    }

    public static boolean isSwitchOn(Context context) {
        return isNotificationEnabled(context);
    }

    public static boolean isNotifyEnabled(Context context) {
        return isNotificationEnabled(context);
    }

    public static boolean isEnabled(Context context) {
        return isNotificationEnabled(context);
    }

    public static boolean isPushEnabled(Context context) {
        return isNotificationEnabled(context);
    }

    public static boolean isSystemNotificationOpen(Context context) {
        return isNotificationEnabled(context);
    }

    public static boolean isNoticeShown(Context context) {
        return isNotificationEnabled(context);
    }

    /**
     * The opener aliases pass appName on unchanged, and all of them show the same page.
     */
    public static void openNotificationSetting(Context context, String appName) {
        openNotificationSettings(context, appName);
    }

    public static void openSettings(Context context, String appName) {
        openNotificationSettings(context, appName);
    }

    public static void openPushSettings(Context context, String appName) {
        openNotificationSettings(context, appName);
    }

    public static void openSystemPushSetting(Context context, String appName) {
        openNotificationSettings(context, appName);
    }

    public static void openNotificationPage(Context context, String appName) {
        openNotificationSettings(context, appName);
    }

    public static void goToSetting(Context context, String appName) {
        openNotificationSettings(context, appName);
    }

    public static void show(Context context, String appName) {
        openNotificationSettings(context, appName);
    }

    public static void showTip(Context context, String appName) {
        openNotificationSettings(context, appName);
    }

    public static void showLoginTip(Context context, String appName) {
        openNotificationSettings(context, appName);
    }

    public static void showNotificationHint(Context context, String appName) {
        openNotificationSettings(context, appName);
    }

    public static void initAccount(Context context, String appName) {
        openNotificationSettings(context, appName);
    }

    /**
     * Like the other openers, this only opens the settings page and stores nothing.
     */
    public static void updateLoginStatus(Context context, String appName) {
        openNotificationSettings(context, appName);
    }
}
