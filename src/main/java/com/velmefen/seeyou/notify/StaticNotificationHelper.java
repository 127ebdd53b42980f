/*
 * Manages one ongoing app notification posted under a fixed id: startStaticNotify checks a stored
 * enable flag, creates a low-importance channel and posts a notification whose tap opens
 * StaticNotificationTranslucentActivity, and cancelNotification removes it by the same id. The
 * enable, first-install and reshow-dialog flags live in FileStorage under fixed keys.
 * openNotificationSettings sends the user to a system settings screen, trying a fallback screen
 * when the first cannot start. One instance is reached through getInstance, and its fields keep
 * the last built intent, pending intent and notification.
 */
package com.velmefen.seeyou.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.application.SeeyouApplication;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.period.base.util.DeepLinkUtil;
import app.AppContextHolder;

import org.json.JSONObject;

public class StaticNotificationHelper {

    RemoteViews remoteViews;
    public static final String TAG = "StaticNotificationHelper";
    /**
     * Shared by notify, cancel and the PendingIntent request code; changing it leaves an already
     * posted notification out of reach of cancelNotification.
     */
    private int NOTIFICATION_ID = 1000232;
    private NotificationManager notificationManager;
    private Intent intent;
    private PendingIntent pendingIntent;

    private Notification notification;

    public static final String EXTRA_JUMP_URI = "jumpStaticNotifyUri";
    public static final String ACTION_STATIC_0 = "com.velmefen.seeyou.notify.STATIC_0";
    public static final String ACTION_STATIC_A = "com.velmefen.seeyou.notify.STATIC_A";
    public static final String ACTION_STATIC_B = "com.velmefen.seeyou.notify.STATIC_B";
    public static final String ACTION_STATIC_C = "com.velmefen.seeyou.notify.STATIC_C";
    public static final String ACTION_STATIC_D = "com.velmefen.seeyou.notify.STATIC_D";
    public static final String ACTION_STATIC_E = "com.velmefen.seeyou.notify.STATIC_E";
    public static final String CHANNEL_ID = "MEET_YOU_STATIC_NOTIFICATION_CHANNEL_ID";
    /**
     * Resolved once when the class loads, so a later language switch does not change the channel
     * name or title text.
     */
    private static final String DISPLAY_NAME = DynamicLangController.getString(R.string.app_StaticNotificationHelper_string_1);

    /**
     * Wraps jumpTag in a JSON object and builds a deep link to /staticNotify through DeepLinkUtil;
     * a failure is printed and yields null.
     */
    private String buildJumpUri(String jumpTag) {
        JSONObject data = new JSONObject();
        try {
            data.put("jumpTag", jumpTag);
            return DeepLinkUtil.buildDeepLinkWithJson("/staticNotify", data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private String getRecordUri() {
        return "oblatia:///" + "record";
    }


    /**
     * Passes an empty JSON object, so the link carries no parameters; a failure yields null.
     */
    private String getCirclesSearchUri() {
        JSONObject data = new JSONObject();
        try {
            return DeepLinkUtil.buildDeepLinkWithJson("/circles/search", data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private String getSaleSignUri() {
        return "oblatia:///" + "sale/sign";
    }

    private boolean hasShown;  //是否显示过

    /**
     * Matches by substring on the lower-cased Build.MANUFACTURER, so any maker string containing
     * either word qualifies.
     */
    private boolean isXiaomiOrHuawei() {  //判断小米和华为的特殊跳法
        String manufacturer = Build.MANUFACTURER;
        return manufacturer.toLowerCase().toLowerCase().contains("xiaomi") || manufacturer.toLowerCase().toLowerCase().contains("huawei");
    }

    StaticNotificationReceiver receiver;

    long lastTime;

    private static class InstanceHolder {
        /**
         * Holder-class idiom: the JVM creates INSTANCE on the first getInstance call, and class
         * initialization runs only once even under concurrent calls.
         */
        public static final StaticNotificationHelper INSTANCE = new StaticNotificationHelper();
    }

    /**
     * 获取实例.
     */
    public static StaticNotificationHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void reset() {
    }

    public void cancelNotification() {
        try {
            // Uses the application context and the fixed id, so it needs no earlier
            // startStaticNotify on this instance.
            NotificationManagerCompat.from(AppContextHolder.getContext()).cancel(NOTIFICATION_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean isPersistent() {
        return false;
    }

    public boolean isAutoStartEnabled() {
        return false;
    }


    public boolean isNotifyEnabled() {
        // The key appends UserController's latest timestamp, so each timestamp value has its own
        // flag, defaulting to true; setNotifyEnabled must build the identical key.
        return FileStorage.getBoolean(SeeyouApplication.getContext(), "meet_you_static_notify_status" + UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext()), true);
    }

    public boolean isFirstInstall() {
        // Defaults to false until setFirstInstall writes it; isReshowDialog behaves the same for
        // its key.
        return FileStorage.getBoolean(SeeyouApplication.getContext(), "meet_you_static_notify_is_first_install_status", false);
    }

    public boolean isReshowDialog() {
        return FileStorage.getBoolean(SeeyouApplication.getContext(), "reshow_dialog", false);
    }

    public void dispose() {
    }

    public void openNotificationSettings(Context context) {
        try {
            // Before API 26 the app notification settings action is sent with app_package and
            // app_uid extras.
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
                context.startActivity(intent);
            } else {
                try {
                    Intent intent = new Intent();
                    // When isXiaomiOrHuawei matches, the app details screen is opened through a
                    // package: URI instead of the notification screen.
                    if (isXiaomiOrHuawei()) {
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                        intent.setData(uri);
                    } else {
                        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                        intent.putExtra(Settings.EXTRA_CHANNEL_ID, CHANNEL_ID);
                    }
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                        intent.setData(uri);
                        context.startActivity(intent);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * No experiment config reaches this build, so the user is in the control group and the
     * static notification switch is not offered.
     */
    public boolean getStaticNotifyABTestStatus() {
        return false;
    }

    /**
     * Posts the ongoing notification under NOTIFICATION_ID when the user has it enabled. A tap
     * opens StaticNotificationTranslucentActivity with ACTION_STATIC_0. Failures are printed.
     */
    public void startStaticNotify() {
        if (!isNotifyEnabled()) {
            return;
        }
        try {
            Context context = AppContextHolder.getContext();
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // IMPORTANCE_LOW posts without sound; creating an existing channel id again on
                // each call does not reset settings the user has changed.
                notificationManager.createNotificationChannel(
                        new NotificationChannel(CHANNEL_ID, DISPLAY_NAME, NotificationManager.IMPORTANCE_LOW));
            }
            intent = StaticNotificationTranslucentActivity.getNotifyIntent(context, ACTION_STATIC_0);
            // FLAG_UPDATE_CURRENT refreshes the extras of a pending intent already held under this
            // request code; from API 23 FLAG_IMMUTABLE is added so the system cannot alter the
            // intent, and apps targeting API 31 or later must state mutability.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= 23) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent, flags);
            notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setContentTitle(DISPLAY_NAME)
                    .setContentIntent(pendingIntent)
                    .setOngoing(true)
                    .build();
            notificationManager.notify(NOTIFICATION_ID, notification);
            // Records that a post succeeded and when, in milliseconds.
            hasShown = true;
            lastTime = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setFirstInstall(boolean isFirst) {
        FileStorage.putBoolean(SeeyouApplication.getContext(), "meet_you_static_notify_is_first_install_status", isFirst);
    }

    public void setReshowDialog(boolean isShow) {
        FileStorage.putBoolean(SeeyouApplication.getContext(), "reshow_dialog", isShow);
    }

    public void setNotifyEnabled(boolean isEnabled) {
        FileStorage.putBoolean(SeeyouApplication.getContext(), "meet_you_static_notify_status" + UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext()), isEnabled);
    }


}
