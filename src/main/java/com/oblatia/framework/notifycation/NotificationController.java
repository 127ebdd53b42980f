/*
 * Singleton that posts and cancels notifications and creates channels and channel groups on API 26
 * and above. init must run first: it stores the context, a NotificationHelper built from the
 * settings, and the NotificationManager. Until then canShowNotification refuses and
 * cancelNotification does nothing. Each getSystemService lookup goes through AspectjUtil advice: a
 * JoinPoint built from a static part is packed with its arguments into a matching closure, whose
 * run calls the plain static getter. Posting builds the Notification with the helper, tells
 * observers, then posts it directly or hands it to observers.
 */
package com.oblatia.framework.notifycation;

import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import app.AppContextHolder;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;

public class NotificationController implements NotificationCallback {

    private static final String TAG = "NotifycationController";
    /**
     * Set once by init. A non-null value is what makes later init calls return early.
     */
    private Context context;
    private NotificationManager notificationManager;
    private NotificationHelper notificationConfig;
    /**
     * Iterated by the dispatch methods. Observers must not add or remove listeners from inside a
     * callback, or the for-each iterator throws ConcurrentModificationException.
     */
    private ArrayList<NotificationObserver> listeners = new ArrayList<NotificationObserver>();
    private static final String OP_POST_NOTIFICATION_FIELD = "OP_POST_NOTIFICATION";
    private static final String CHECK_OP_NO_THROW_NAME = "checkOpNoThrow";

    private static NotificationController INSTANCE;

    // Join points of the getSystemService calls routed through the AspectjUtil advice
    private static JoinPoint.StaticPart NOTIFICATION_SERVICE_PART;
    /**
     * The four parts share one Context.getSystemService(String) signature and differ only in the
     * trailing position value given to makeSJP.
     */
    private static JoinPoint.StaticPart APP_OPS_SERVICE_PART;
    private static JoinPoint.StaticPart CHANNEL_GROUP_SERVICE_PART;
    private static JoinPoint.StaticPart CHANNEL_SERVICE_PART;

    static {
        initJoinPoints();
    }

    /**
     * Runs once from the static initializer, so the parts exist before any instance method builds
     * a JoinPoint from them.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("NotifycationController.java", NotificationController.class);
        NOTIFICATION_SERVICE_PART = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String",
                        "arg0", "", "java.lang.Object"), 56);
        APP_OPS_SERVICE_PART = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String",
                        "arg0", "", "java.lang.Object"), 209);
        CHANNEL_GROUP_SERVICE_PART = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String",
                        "arg0", "", "java.lang.Object"), 286);
        CHANNEL_SERVICE_PART = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String",
                        "arg0", "", "java.lang.Object"), 301);
    }

    /**
     * Called for every notification the helper builds, before it is posted or handed on.
     */
    private void dispatchPosted(Notification notification) {
        for (final NotificationObserver listener : listeners) {
            listener.onPosted(notification);
        }
    }

    /**
     * Used instead of NotificationManager.notify on the foreground path, so observers decide how
     * the notification is shown.
     */
    private void dispatchNotify(Notification pNotification, NotificationManager pNotificationManager,
                                int pNotificationID) {
        for (final NotificationObserver listener : listeners) {
            listener.onNotify(pNotification, pNotificationManager, pNotificationID);
        }
    }

    private NotificationController() {
    }

    /**
     * Created on the first call. Later calls return the same instance.
     */
    public static NotificationController getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new NotificationController();
        }
        return INSTANCE;
    }

    /**
     * Target that NotificationServiceClosure proceeds to. The controller and joinPoint parameters
     * are unused; only ctx and name reach getSystemService. The three getters below follow the
     * same pattern for their closures.
     */
    static final Object getNotificationService(NotificationController controller, Context ctx, String name,
                                               JoinPoint joinPoint) {
        return ctx.getSystemService(name);
    }

    static final Object getAppOpsService(NotificationController controller, Context ctx, String name,
                                         JoinPoint joinPoint) {
        return ctx.getSystemService(name);
    }

    static final Object getChannelGroupService(NotificationController controller, Context ctx, String name,
                                               JoinPoint joinPoint) {
        return ctx.getSystemService(name);
    }

    static final Object getChannelService(NotificationController controller, Context ctx, String name,
                                          JoinPoint joinPoint) {
        return ctx.getSystemService(name);
    }

    /**
     * Requires a context from init. When the settings' lights flag is on, notifications are
     * refused outside 08:00:00 to 23:00:00 today. For example, 23:00:30 and 07:59 return false,
     * while 12:00 returns true. When the flag is off, it always returns true.
     */
    private boolean canShowNotification() {
        if (context == null) {
            Logger2.error(TAG, "showNotifycation 上下文为空");
            return false;
        }
        if (notificationConfig.getSettings().isLightsEnabled()) {
            {
                Calendar mCalendar = (Calendar) Calendar.getInstance().clone();
                Calendar mCalendarNight = (Calendar) Calendar.getInstance().clone();
                mCalendarNight.set(Calendar.HOUR_OF_DAY, 23);
                mCalendarNight.set(Calendar.MINUTE, 0);
                mCalendarNight.set(Calendar.SECOND, 0);
                Calendar mCalendarMorning = (Calendar) Calendar.getInstance().clone();
                mCalendarMorning.set(Calendar.HOUR_OF_DAY, 8);
                mCalendarMorning.set(Calendar.MINUTE, 0);
                mCalendarMorning.set(Calendar.SECOND, 0);
                if (mCalendar.getTimeInMillis() > mCalendarNight.getTimeInMillis()) {
                    Logger2.info(TAG, "在23点之后了，不进行通知");
                    return false;
                }
                if (mCalendar.getTimeInMillis() < mCalendarMorning.getTimeInMillis()) {
                    Logger2.info(TAG, "在8点之前了，不进行通知");
                    return false;
                }
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * 显示通知
     *
     * @param bundle 通知内容
     */
    private boolean postNotification(NotificationConfig bundle, boolean isForeground) {
        // Returns true whether or not anything was posted, because any exception is only printed.
        try {
            // The low 32 bits of the clock serve as the PendingIntent request code, so successive
            // posts get different codes. The cast can produce a negative value.
            int type = (int) System.currentTimeMillis();
            final Intent navIntent = bundle.getIntent();
            // Limits the tap intent to this app's package when the app context is available.
            if (AppContextHolder.getContext() != null) {
                navIntent.setPackage(AppContextHolder.getContext().getPackageName());
            }
            PendingIntent appIntent;
            if (Build.VERSION.SDK_INT >= 34) {
                appIntent = PendingIntent.getActivity(context, type, navIntent,
                        PendingIntent.FLAG_MUTABLE
                                | PendingIntent.FLAG_UPDATE_CURRENT
                                | PendingIntent.FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT);
            }
            // From API 31 a mutability flag is required, so FLAG_MUTABLE is added; older versions
            // get FLAG_UPDATE_CURRENT alone.
            if (Build.VERSION.SDK_INT >= 31) {
                appIntent = PendingIntent.getActivity(context, type, navIntent,
                        PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                appIntent = PendingIntent.getActivity(context, type, navIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }

            Notification n = notificationConfig.createNotification(bundle, appIntent);
            dispatchPosted(n);

            // The notification is shown only when the config carries a PendingIntent, which
            // becomes the delete intent sent on dismissal. Without one, observers still get
            // onPosted but nothing is posted.
            int notifictionID = bundle.getNotificationId();
            if (bundle.getPendingIntent() != null) {
                n.deleteIntent = bundle.getPendingIntent();
                if (isForeground) {
                    dispatchNotify(n, notificationManager, notifictionID);
                } else {
                    notificationManager.notify(notifictionID, n);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean showNotification(NotificationConfig bundle) {
        try {
            if (canShowNotification()) {
                return sendNotification(bundle);
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean cancelNotification(int notifictionID) {
        try {
            if (notificationManager != null) {
                if (notifictionID <= 0) {
                    notificationManager.cancelAll();
                } else {
                    notificationManager.cancel(notifictionID);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean showGroupedNotification(NotificationConfig bundle) {
        try {
            if (canShowNotification()) {
                return postNotification(bundle, true);
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 添加监听
     */
    public void addListener(NotificationObserver listener) {
        // Duplicates, judged by equals, are ignored, so an observer is called once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 根据Config创建NotificationChannel
     */
    public void createNotificationChannel(NotificationConfig bundle) throws Throwable {
        // Uses the application context from AppContextHolder rather than init's context, so it
        // does not depend on init. Below API 26 it does nothing. Exceptions are printed, not
        // thrown.
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                Context context = AppContextHolder.getContext();
                // A negative priority falls back to IMPORTANCE_DEFAULT. For example, -1 becomes
                // IMPORTANCE_DEFAULT, while 4 is kept as 4.
                int priority = bundle.getPriority() >= 0 ? bundle.getPriority() : NotificationManager.IMPORTANCE_DEFAULT;
                JoinPoint joinPoint = Factory.makeJP(CHANNEL_SERVICE_PART, this, context,
                        Context.NOTIFICATION_SERVICE);
                AspectjUtil util = AspectjUtil.aspectOf();
                Object[] args = {this, context, Context.NOTIFICATION_SERVICE, joinPoint};
                NotificationManager notificationManager = (NotificationManager) util.location(
                        new ChannelServiceClosure(args).linkClosureAndJoinPoint(4112));
                NotificationChannel notificationChannel = new NotificationChannel(bundle.getChannelId(),
                        bundle.getChannelName(), priority);
                // Description and group are set only when non-empty, so a channel can be created
                // without either.
                if (!StringUtils.isEmpty(bundle.getChannelDescription())) {
                    notificationChannel.setDescription(bundle.getChannelDescription());
                }
                if (!StringUtils.isEmpty(bundle.getGroupId())) {
                    notificationChannel.setGroup(bundle.getGroupId());
                }
                notificationManager.createNotificationChannel(notificationChannel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建ChannelGroup
     */
    public void createChannelGroup(NotificationConfig bundle) throws Throwable {
        // Registers a group under the config's group id and name on API 26 and above. Channels
        // created later can then name that group through getGroupId.
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                Context context = AppContextHolder.getContext();
                JoinPoint joinPoint = Factory.makeJP(CHANNEL_GROUP_SERVICE_PART, this, context,
                        Context.NOTIFICATION_SERVICE);
                AspectjUtil util = AspectjUtil.aspectOf();
                Object[] args = {this, context, Context.NOTIFICATION_SERVICE, joinPoint};
                NotificationManager notificationManager = (NotificationManager) util.location(
                        new ChannelGroupServiceClosure(args).linkClosureAndJoinPoint(4112));
                NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup(bundle.getGroupId(),
                        bundle.getGroupName());
                notificationManager.createNotificationChannelGroup(notificationChannelGroup);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public NotificationHelper getNotificationConfig() {
        return notificationConfig;
    }

    /**
     * Only the first call takes effect. Later calls, even with different settings, return at once;
     * use updateConfig to change the settings.
     */
    public void init(Context context, NotificationSettings settings) {
        try {
            if (this.context != null) {
                return;
            }
            this.context = context;
            notificationConfig = new NotificationHelper(this.context, settings);
            Context serviceContext = this.context;
            JoinPoint joinPoint = Factory.makeJP(NOTIFICATION_SERVICE_PART, this, serviceContext,
                    Context.NOTIFICATION_SERVICE);
            AspectjUtil util = AspectjUtil.aspectOf();
            Object[] args = {this, serviceContext, Context.NOTIFICATION_SERVICE, joinPoint};
            notificationManager = (NotificationManager) util.location(
                    new NotificationServiceClosure(args).linkClosureAndJoinPoint(4112));
        } catch (Throwable thrown) {
            // location declares Throwable. Because init declares nothing, any failure is rethrown
            // unchecked instead of wrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Check in AppOps manager that the caller pkg is allow to post notification.
     *
     * @return true if it's allowed to show notification.
     */
    @Deprecated
    public boolean checkAppOpsPermission(Context context) throws Throwable {
        JoinPoint joinPoint = Factory.makeJP(APP_OPS_SERVICE_PART, this, context, Context.APP_OPS_SERVICE);
        AspectjUtil util = AspectjUtil.aspectOf();
        Object[] args = {this, context, Context.APP_OPS_SERVICE, joinPoint};
        AppOpsManager mAppOps = (AppOpsManager) util.location(
                new AppOpsServiceClosure(args).linkClosureAndJoinPoint(4112));
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        Class<?> appOpsManager;
        try {
            appOpsManager = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsManager.getMethod(CHECK_OP_NO_THROW_NAME, new Class[]{
                    Integer.TYPE, Integer.TYPE, String.class});
            Field opPostNotificationValue = appOpsManager.getDeclaredField(OP_POST_NOTIFICATION_FIELD);
            // The field is static, so the object passed to get is ignored. The boxed result is
            // unboxed to the op code.
            int value = (int) opPostNotificationValue.get(Integer.class);
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager
                    .MODE_ALLOWED);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return true;

    }

    /**
     * 移除监听
     */
    public void removeListener(NotificationObserver listener) {
        // Removes one occurrence, matched by equals. An unknown listener is ignored.
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * 发送通知
     */
    public boolean sendNotification(NotificationConfig bundle) {
        // Direct path: notificationManager.notify posts the notification instead of observers.
        return postNotification(bundle, false);
    }

    /**
     * 更新通知配置
     */
    public void updateConfig(NotificationSettings settings) {
        // Ignored before init or for null settings. Otherwise it replaces the settings that
        // canShowNotification reads on its next call.
        if (context == null || settings == null) {
            return;
        }
        if (notificationConfig == null) {
            return;
        }
        notificationConfig.setSettings(settings);
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * onPosted fires for each notification built. onNotify fires only on the grouped path, and
     * only when a delete intent is present.
     */
    public interface NotificationObserver {
        public void onNotify(Notification pNotification, NotificationManager pNotificationManager,
                             int pNotificationID);

        public void onPosted(Notification pNotification);
    }
}
