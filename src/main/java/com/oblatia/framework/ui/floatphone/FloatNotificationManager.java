/*
 * Builds and posts high-priority call-style notifications that open ReviewActivity full screen.
 * The NotificationManager is obtained once, through an AspectJ join point and
 * FloatNotificationClosure so that AspectjUtil can wrap the getSystemService call. On API 26+ a
 * silent, high-importance channel is created at that point. Each buildNotification call then
 * builds a fresh notification on that channel, posts it under a time-derived id and returns it.
 */
package com.oblatia.framework.ui.floatphone;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.photo.ReviewActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Description 通知类
 */
public class FloatNotificationManager {

    /**
     * Lazily created by getInstance.
     */
    private static FloatNotificationManager instance;

    /**
     * Static join point description for the intercepted getSystemService call, built once in the
     * static initializer before any instance can use it.
     */
    private static JoinPoint.StaticPart getSystemServiceStaticPart;

    private NotificationManager notificationManager;

    private NotificationCompat.Builder builder;

    private Notification notification;

    /**
     * The same id names the channel created in ensureNotificationManager and the channel each
     * builder targets, so both must stay equal.
     */
    private String channelId = "channelId_floatphone";

    private String channelName = "channelName_floatphone";

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("FloatNotificationManager.java", FloatNotificationManager.class);
        getSystemServiceStaticPart = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
                        "java.lang.Object"), 34);
    }

    public static FloatNotificationManager getInstance() {
        if (instance == null) {
            instance = new FloatNotificationManager();
        }
        return instance;
    }

    /**
     * Target of the around advice: performs the real getSystemService call with the captured
     * context and name.
     */
    static final Object proceedGetSystemService(FloatNotificationManager manager, Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    /**
     * Runs its body only while notificationManager is null, so the channel is created once,
     * together with the first lookup.
     */
    private void ensureNotificationManager(Context context) throws Throwable {
        if (notificationManager == null) {
            // 经由切面获取系统服务
            JoinPoint joinPoint = Factory.makeJP(getSystemServiceStaticPart, this, context, "notification");
            AspectjUtil aspectjUtil = AspectjUtil.aspectOf();
            Object[] args = {this, context, "notification", joinPoint};
            // The closure's state array matches what FloatNotificationClosure.run unpacks; the
            // advice result is cast straight to NotificationManager.
            notificationManager = (NotificationManager) aspectjUtil.location(new FloatNotificationClosure(args).linkClosureAndJoinPoint(4112));
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
                notificationChannel.enableLights(false);
                notificationChannel.enableVibration(false);
                // Lights, vibration and sound are all switched off, so this high-importance
                // channel alerts visually only.
                notificationChannel.setVibrationPattern(new long[]{0});
                notificationChannel.setSound(null, null);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }


    public Notification buildNotification(Context context, String primaryText, String secondaryText) throws Throwable {
        ensureNotificationManager(context);
        // Example: two calls a few milliseconds apart get different ids, so each call adds a new
        // notification rather than replacing the last one.
        int notificationId = (int) System.currentTimeMillis();

        builder = new NotificationCompat.Builder(context, channelId);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            builder.setChannelId(channelId);
        }

        Intent fullScreenIntent = new Intent(context, ReviewActivity.class);

        fullScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Setting the package restricts the intent to this app.
        fullScreenIntent.setPackage(context.getPackageName());

        PendingIntent fullScreenPendingIntent = null;

        // From API 31 a mutability flag is required, and from API 34 the extra flag is added for
        // this intent; with request code 0 and FLAG_UPDATE_CURRENT every call reuses and updates
        // one PendingIntent.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            fullScreenPendingIntent = PendingIntent.getActivity(context, 0, fullScreenIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT);
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            fullScreenPendingIntent = PendingIntent.getActivity(context, 0, fullScreenIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            fullScreenPendingIntent = PendingIntent.getActivity(context, 0, fullScreenIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        builder.setContentIntent(fullScreenPendingIntent);
        // The same PendingIntent serves tap and full-screen launch; true marks it high priority.
        builder.setFullScreenIntent(fullScreenPendingIntent, true);

        builder.setPriority(NotificationCompat.PRIORITY_HIGH).setCategory(NotificationCompat.CATEGORY_CALL);
        Resources resources = context.getResources();
        builder.setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher));

        builder.setSmallIcon(R.mipmap.ic_launcher);

        // Public visibility shows the full content on the lock screen.
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        builder.setContentTitle(primaryText);
        builder.setContentText(secondaryText);
        Notification notification = builder.build();
        notificationManager.notify(notificationId, notification);

        return notification;
    }
}
