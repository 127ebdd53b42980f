/*
 * Turns a NotificationConfig plus shared NotificationSettings into an Android Notification. On API
 * 26+, createNotification fills empty group and channel fields of the config from the settings. It
 * registers the channel group when both group id and name are present, registers the channel, and
 * builds on that channel. If channel id or name is still empty, or the API is older, it falls back
 * to buildLegacyNotification. Unless the config is silent, both paths add the URI from
 * getRingtoneUri and the pattern from getVibratePattern. The NotificationManager is looked up
 * through AspectjUtil with join points that the static initializer prepares.
 */
package com.oblatia.framework.notifycation;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.R;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.reflect.Factory;

public class NotificationHelper {

    /**
     * Ringtone strings containing this text select a bundled raw resource; the digits after the
     * last underscore pick which one.
     */
    public static final String RINGTONE_PREFIX = "internalringtone_";
    /**
     * Android reads this as a 300 ms delay, 350 ms on, 300 ms off, then 350 ms on; the same static
     * array is handed to every builder.
     */
    private static final long[] vibratePattern = new long[] { 300, 350, 300, 350 };
    private Context context;
    private NotificationSettings settings;

    public NotificationHelper(Context context, NotificationSettings notificationSettings) {
        this.context = context;
        this.settings = notificationSettings;
    }

    /**
     * Returns null when sound is off or any step throws. It returns the system default
     * notification sound when the ringtone is null or lacks the prefix, and a bundled resource URI
     * otherwise.
     */
    private Uri getRingtoneUri() {
        try {
            if (settings.isSoundEnabled()) {
                String ringtone = settings.getRingtone();
                if (ringtone != null && ringtone.indexOf(RINGTONE_PREFIX) != -1) {
                    // Example: "internalringtone_1001" gives the substring "1001", which parses to
                    // 1001 and matches SOUND_TYPE_SECONDARY, selecting
                    // R.raw.internalringtone_1001. A non-numeric suffix throws, and the catch
                    // returns null.
                    int ring = Integer.valueOf(ringtone.substring(ringtone.lastIndexOf("_") + 1, ringtone.length()));
                    // A parsed number matching no case is left as is and goes into the URI
                    // unchanged.
                    switch (ring) {
                        case 1000:
                            ring = R.raw.internalringtone_1000;
                            break;
                        case NotificationSoundStore.SOUND_TYPE_SECONDARY:
                            ring = R.raw.internalringtone_1001;
                            break;
                        case NotificationSoundStore.SOUND_TYPE_DEFAULT:
                            ring = R.raw.internalringtone_1002;
                            break;
                        case NotificationSoundStore.SOUND_TYPE_TERTIARY:
                            ring = R.raw.internalringtone_1003;
                            break;
                    }
                    Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + ring);
                    return uri;
                } else {
                    return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the shared pattern only while vibration is enabled in the current settings.
     */
    private long[] getVibratePattern() {
        try {
            return settings.isVibrateEnabled() ? vibratePattern : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Any Throwable is passed through rethrow, so checked exceptions reach the caller undeclared.
     */
    public Notification createNotification(NotificationConfig config, PendingIntent contentIntent) {
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                // Looks up the "notification" system service. The argument array carries this
                // helper, the context, the service name and a join point built from
                // createChannelJoinPoint; systemServiceForCreate performs the same lookup
                // directly.
                NotificationManager notificationManager = (NotificationManager) AspectjUtil.aspectOf().location(new CreateNotificationClosure(new Object[]{
                    this, context, "notification", Factory.makeJP(createChannelJoinPoint, this, context, "notification")
                }).linkClosureAndJoinPoint(4112));
                boolean hasChannelGroup = false;
                // Group values from settings are used only when the config's own are empty, and
                // they are written back into the caller's config.
                if (StringUtils.isEmpty(config.getGroupId())) {
                    config.setGroupId(settings.getGroupId());
                }
                if (StringUtils.isEmpty(config.getGroupName())) {
                    config.setGroupName(settings.getGroupName());
                }
                // A group is registered only when both id and name exist; hasChannelGroup then
                // decides whether the channel is attached to it.
                if (!StringUtils.isEmpty(config.getGroupId()) && !StringUtils.isEmpty(config.getGroupName())) {
                    NotificationChannelGroup group = new NotificationChannelGroup(config.getGroupId(), config.getGroupName());
                    notificationManager.createNotificationChannelGroup(group);
                    hasChannelGroup = true;
                }
                if (StringUtils.isEmpty(config.getChannelId())) {
                    config.setChannelId(settings.getChannelId());
                }
                if (StringUtils.isEmpty(config.getChannelName())) {
                    config.setChannelName(settings.getChannelName());
                }
                if (StringUtils.isEmpty(config.getChannelDescription())) {
                    config.setChannelDescription(settings.getDescription());
                }
                // The settings builder presets a channel id and name, so this fallback runs only
                // when both config and settings end up with an empty id or name.
                if (StringUtils.isEmpty(config.getChannelId()) || StringUtils.isEmpty(config.getChannelName())) {
                    return buildLegacyNotification(config.getTitle(), config.getContent(), contentIntent, config.isSilent());
                } else {
                    // Importance is fixed at IMPORTANCE_DEFAULT. If a channel with this id already
                    // exists, Android keeps the existing channel's importance and sound behaviour.
                    NotificationChannel newChannel = new NotificationChannel(config.getChannelId(), config.getChannelName(),
                        NotificationManager.IMPORTANCE_DEFAULT);
                    if (!StringUtils.isEmpty(config.getChannelDescription())) {
                        newChannel.setDescription(config.getChannelDescription());
                    }
                    if (hasChannelGroup) {
                        newChannel.setGroup(config.getGroupId());
                    }

                    notificationManager.createNotificationChannel(newChannel);
                    Notification.Builder builder;
                    // Auto-cancel removes the notification when tapped; the small icon and color
                    // always come from the settings, not the config.
                    builder = new Notification.Builder(context, config.getChannelId()).setContentTitle(config.getTitle())
                        .setContentText(config.getContent())
                        .setContentIntent(contentIntent)
                        .setAutoCancel(true)
                        .setSmallIcon(settings.getSmallIcon())
                        .setColor(settings.getColor())
                    ;
                    /*******静音手机的时候 取消响铃*************/
                    if (config.isSilent()) {
                        return builder.build();
                    } else {
                        Uri sound = getRingtoneUri();
                        if (null != sound) {
                            builder.setSound(sound);
                        }
                        long[] pattern = getVibratePattern();
                        if (null != pattern) {
                            builder.setVibrate(pattern);
                        }
                        return builder.build();
                    }
                }
            }
            // Reached on API levels below 26.
            return buildLegacyNotification(config.getTitle(), config.getContent(), contentIntent, config.isSilent());
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Deprecated
    public Notification buildLegacyNotification(String title, String content, PendingIntent contentIntent, boolean isSilent) {
        NotificationCompat.Builder builder = null;
        try {
            builder = new NotificationCompat.Builder(context)
                    .setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setContentIntent(contentIntent)
            ;
            // Only API 21, 22, 24 and 27 or higher get the small icon plus color. API 23, 25, 26
            // and levels below 21 get the default icon and no color, so for example on API 26 the
            // fallback from createNotification uses defaultIcon.
            if (
                    Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.LOLLIPOP ||
                            Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.LOLLIPOP_MR1 ||
                            Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.N ||
                            Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.O
                    ) {
                builder.setSmallIcon(settings.getSmallIcon());
                builder.setColor(settings.getColor());
            } else {
                builder.setSmallIcon(settings.getDefaultIcon());
            }

            /*******静音手机的时候 取消响铃*************/
            if (isSilent) {
                return builder.build();
            } else {
                // 设置铃声
                Uri sound = getRingtoneUri();
                if (null != sound) {
                    builder.setSound(sound);
                }
                // 振动
                long[] pattern = getVibratePattern();
                if (null != pattern) {
                    builder.setVibrate(pattern);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.build();
    }


    /**
     * Set once by the static initializer and passed to Factory.makeJP for each service lookup.
     */
    private static StaticPart deleteChannelJoinPoint;
    private static StaticPart createChannelJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        // Both static parts describe a method call to Context.getSystemService(String) returning
        // Object and differ only in their trailing number argument.
        Factory factory = new Factory("NotifycationManager.java", NotificationHelper.class);
        deleteChannelJoinPoint = factory.makeSJP("method-call",
            factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
                "java.lang.Object"), /* type matched - android.content.Context.getSystemService() */46);

        createChannelJoinPoint = factory.makeSJP("method-call",
            factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
                "java.lang.Object"), /* type matched - android.content.Context.getSystemService() */115);
    }

    /**
     * Does nothing below API 26; otherwise it looks up the manager the same way as
     * createNotification, using deleteChannelJoinPoint, and removes the channel with the given id.
     */
    private void deleteChannel(String channelId) throws Throwable {
        // Channels only available in api26+
        if (Build.VERSION.SDK_INT >= 26) {
            Context context = this.context;
            NotificationManager mNotificationManager =
                (NotificationManager) AspectjUtil.aspectOf().location(new DeleteChannelClosure(new Object[]{
                    this, context, "notification", Factory.makeJP(deleteChannelJoinPoint, this, context, "notification")
                }).linkClosureAndJoinPoint(4112));
            mNotificationManager.deleteNotificationChannel(channelId);
        }
    }

    /**
     * Plain getSystemService lookup; the helper and join point arguments are not read.
     */
    static final Object systemServiceForDelete(NotificationHelper others, Context context, String serviceName, JoinPoint joinPoint) {
        return context.getSystemService(serviceName);
    }

    /**
     * Same lookup as systemServiceForDelete, paired with the create join point.
     */
    static final Object systemServiceForCreate(NotificationHelper others, Context context, String serviceName, JoinPoint joinPoint) {
        return context.getSystemService(serviceName);
    }

    public NotificationSettings getSettings() {
        return settings;
    }

    /**
     * Replaces the settings reference; only later calls see the new values.
     */
    public void setSettings(NotificationSettings settings) {
        this.settings = settings;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because T is erased, this cast is unchecked and never fails here, so any Throwable is
        // thrown as is. The RuntimeException return type lets callers write "throw rethrow(t)" so
        // the compiler sees the method end.
        throw (T) thrown;
    }
}
