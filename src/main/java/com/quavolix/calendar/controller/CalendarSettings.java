/*
 * Static helpers for the feeding timer and its floating timer layer. Left and right timer state
 * comes from LactationTimerStateHelper, keyed by the localized left and right strings. These
 * helpers turn that state into the running side, the idle side and elapsed seconds. Showing or
 * hiding the layer writes LactationFloatingLayerService.running and posts a FloatLayerStateEvent
 * on EventBus, while separate calls start or stop that service. Flags for alerts, the foreground
 * page and saved time live in static fields. canDrawOverlays checks the overlay permission, on
 * newer platform levels through an AspectJ join point built in the static initializer.
 */
package com.quavolix.calendar.controller;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;

import app.AppContextHolder;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.lactation.LactationActivity;
import com.quavolix.calendar.activity.lactation.AlertFloatPermissionActivity;
import com.quavolix.calendar.activity.lactation.LactationFloatingLayerService;
import com.quavolix.calendar.app.CalendarApp;
import com.quavolix.calendar.util.CalendarPrefs3;
import com.quavolix.calendar.view.help.LactationTimerStateHelper;
import com.quavolix.calendar.view.help.LactationTimerStateHelper.Status;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.LocationUtil;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Properties;

public class CalendarSettings {
    
    /**
     * Values for FloatLayerStateEvent.state: show and hide are posted by postShowFloatEvent and
     * postHideFloatEvent.
     */
    public static final int EVENT_SHOW = 2;// 显示
    public static final int EVENT_HIDE = 3;// 隐藏
    public static final int EVENT_OTHER = 4;

    /**
     * Static part of the join point for the getSystemService call in canDrawOverlays. The static
     * block builds it once, before any method can run.
     */
    private static JoinPoint.StaticPart getSystemServiceJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory;
        // The descriptor only identifies a call of Context.getSystemService(String) returning
        // Object to the aspect; it does not perform the call.
        getSystemServiceJoinPoint = (factory = new Factory("LactationFloatLayerController.java", CalendarSettings.class))
                .makeSJP("method-call",
                        factory.makeMethodSig("401", "getSystemService", "android.content.Context", "java.lang.String", "arg0", "",
                                "java.lang.Object"), 148);
    }

    public static long getRunningSeconds(Status durtionSuccess) {
        // Elapsed milliseconds since beginTime are divided by 1000 with truncation, then
        // alreadyTime is added: begun 90,500 ms ago with alreadyTime 30 gives 90 + 30 = 120.
        return (System.currentTimeMillis() - durtionSuccess.beginTime) / 1000 + durtionSuccess.alreadyTime;
    }

    public static Status getActiveStatus() {
        Status leftStatus = LactationTimerStateHelper.getStatus(CalendarApp.getContext(), DynamicLangController.getPluginString(R.string.left));
        Status rightStatus = LactationTimerStateHelper.getStatus(CalendarApp.getContext(), DynamicLangController.getPluginString(R.string.right));
        Status durtionSuccess = null;
        // The left side is returned when it is running; otherwise the right side is returned
        // whether or not it runs. The returned Status gets its leftOrRight label set here.
        if (leftStatus != null&&leftStatus.isRunning()) {// 有左侧
            durtionSuccess = leftStatus;
            durtionSuccess.leftOrRight = DynamicLangController.getPluginString(R.string.calendar_LactationFloatLayerController_string_1);
        } else {
            durtionSuccess = rightStatus;
            durtionSuccess.leftOrRight = DynamicLangController.getPluginString(R.string.calendar_LactationFloatLayerController_string_2);
        }
        return durtionSuccess;
    }

    /**
     * Performs the plain getSystemService call; GetSystemServiceClosure.run forwards to it.
     */
    static final Object systemService(Context context, String name, JoinPoint joinPoint) {
        return context.getSystemService(name);
    }

    private static final String TIMER_START_KEY = "KEY_TIMER_COUNT_STARTTIME";

    public static long getStartTimeFromStore() {
        // Read as an int preference and widened to long; saveStartTime writes the same key.
        long startTime = CalendarPrefs3.getIntPref(LactationTimerStateHelper.KEY_NAME + TIMER_START_KEY, CalendarApp.getContext());
        return startTime;
    }

    public static Status getIdleStatus() {
        Status leftStatus = LactationTimerStateHelper.getStatus(CalendarApp.getContext(),DynamicLangController.getPluginString(R.string.left));
        Status rightStatus = LactationTimerStateHelper.getStatus(CalendarApp.getContext(), DynamicLangController.getPluginString(R.string.right));
        Status durtionSuccess = null;
        // Picks the opposite side to getActiveStatus: the right side when the left is running,
        // otherwise the left side, which may be null.
        if (leftStatus != null&&leftStatus.isRunning()) {// 有左侧
            durtionSuccess = rightStatus;
        } else {
            durtionSuccess =leftStatus;
        }
        return durtionSuccess;
    }

    public static long getAlreadyTime() {
        Status activeStatus = getIdleStatus();
        // 0 when there is no idle-side status.
        return activeStatus != null ? activeStatus.alreadyTime : 0;
    }

    /**
     * visible stays false when built with the state-only constructor.
     */
    public static class FloatLayerStateEvent {
        public int state;
        public boolean visible;

        public FloatLayerStateEvent(int state) {
            this.state = state;
        }

        public FloatLayerStateEvent(int state, boolean visible) {
            this.state = state;
            this.visible = visible;
        }
    }

    @TargetApi(24)
    public static boolean canDrawOverlays(Context context) {
        // From API 26 the permission is read from AppOpsManager. On 24 and 25,
        // Settings.canDrawOverlays answers, and below 24 the result is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The AppOpsManager lookup goes through AspectjUtil's location advice, with a closure
            // holding the context, service name and join point, instead of calling
            // getSystemService directly. Whatever the advice returns is cast to AppOpsManager.
            JoinPoint pointCut = Factory.makeJP(getSystemServiceJoinPoint, null, context, "appops");
            AspectjUtil aspectOf = AspectjUtil.aspectOf();
            Object[] args = new Object[]{context, "appops", pointCut};
            GetSystemServiceClosure closure = new GetSystemServiceClosure(args);
            AppOpsManager appOpsMgr;
            try {
                appOpsMgr = (AppOpsManager) aspectOf.location(closure.linkClosureAndJoinPoint(16));
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                // Any Throwable from the advice, or a null manager, counts as not allowed.
                return false;
            }
            if (null == appOpsMgr)
                return false;
            // Only MODE_ALLOWED for the system alert window op of this uid and package counts;
            // default, ignored or errored modes give false.
            return appOpsMgr.checkOpNoThrow("android:system_alert_window", Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Settings.canDrawOverlays(context);
        }
        return false;
    }

    public static void postShowFloatEvent() {
        EventBus.getDefault().post(new FloatLayerStateEvent(EVENT_SHOW));
    }

    public static boolean isTimerRunning() {
        return LactationTimerStateHelper.isRun(CalendarApp.getContext());
    }

    public static boolean isFloatingShown() {
        return LactationFloatingLayerService.running;
    }

    public static boolean isXiaomiDevice() {
        // True only when the manufacturer equals one exact, case-sensitive name and build.prop in
        // the system root directory defines at least one of the three ro. properties. An
        // IOException while reading gives false, and both steps print to standard output.
        String model = Build.MANUFACTURER;
        System.out.println("Build.MANUFACTURER = " + model);
        if (model.equals("Xiaomi")) {
            System.out.println("this is a xiaomi device");
            try {
                Properties prop = new Properties();
                prop.load(new FileInputStream(new File(Environment
                        .getRootDirectory(), "build.prop")));
                return prop.getProperty("ro.miui.ui.version.code", null) != null
                        || prop.getProperty("ro.miui.ui.version.name", null) != null
                        || prop.getProperty("ro.miui.internal.storage", null) != null;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    private static boolean alertFlag;

    /** True while the lactation page is in the foreground; the floating timer stays hidden then. */
    private static boolean inLactationPage;

    public static void setForeground(boolean foreground) {
        inLactationPage = foreground;
    }

    public static boolean isInLactationPage() {
        return inLactationPage;
    }

    /** The feeding time, in seconds, both timers had run when the timer page last saved it. */
    private static long savedAllTime;

    public static void setSavedAllTime(long allTime) {
        savedAllTime = allTime;
    }

    public static long getSavedAllTime() {
        return savedAllTime;
    }

    public static boolean canShowFloatLayer() {
        // Needs both the alert flag from setAlertFlag and location availability from LocationUtil;
        // alertFlag is false until set.
        return alertFlag && LocationUtil.isLocationAvailable(AppContextHolder.getContext());
    }

    public static void clearStoredStatus() {
        // Writing null to both side keys clears the stored status that getActiveStatus and
        // getIdleStatus read.
        CalendarPrefs3.putStringPref(LactationTimerStateHelper.KEY_NAME + DynamicLangController.getPluginString(R.string.left), null, CalendarApp.getContext());
        CalendarPrefs3.putStringPref(LactationTimerStateHelper.KEY_NAME + DynamicLangController.getPluginString(R.string.right), null, CalendarApp.getContext());
    }

    public static void saveStartTime(long startTime) {
        CalendarPrefs3.putIntPref(LactationTimerStateHelper.KEY_NAME + TIMER_START_KEY, (int) startTime, CalendarApp.getContext());
    }

    public static void setFloatingShown(boolean show) {
        // The flag is written before the event is posted, so a subscriber that calls
        // isFloatingShown sees the new value.
        LactationFloatingLayerService.running = show;
        if (show) {
            postShowFloatEvent();
        } else {
            postHideFloatEvent();
        }
    }

    public static void setAlertFlag(boolean alertFlag) {
        CalendarSettings.alertFlag = alertFlag;
    }

    public static void postHideFloatEvent() {
        EventBus.getDefault().post(new FloatLayerStateEvent(EVENT_HIDE));
    }

    public static void requestAlertPermission(Context context) {
        boolean mengban = FileStoreProxy.getBoolean("puru_permission_tag", false);
        // The prompt shows until the user closes it once. Only onClose stores the flag, so
        // cancelling or confirming lets it appear again on the next call.
        if (!mengban) {
            AlertFloatPermissionActivity.launch(context, DynamicLangController.getPluginString(R.string.calendar_LactationFloatLayerController_string_3), new AlertFloatPermissionActivity.PermissionCallback() {
                @Override
                public void onClose() {
                    FileStoreProxy.putBoolean("puru_permission_tag", true);
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onOk() {

                }
            });
        }
    }
    
    public static void startFloatingService(Context context) {
        try {
            // The service is started only while the timer runs; exceptions from startService are
            // printed and swallowed.
            if (!LactationTimerStateHelper.isRun(context)) {//should run
                return;
            }
            Intent intent = new Intent(context, LactationFloatingLayerService.class);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startFloatingServiceForPermission(Context context, boolean iniNotRecord) {
        try {
            Intent intent = new Intent(context, LactationFloatingLayerService.class);
            // Starts the service without the timer check, passing the flag under the
            // alertPermission extra.
            intent.putExtra("alertPermission", iniNotRecord);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopFloatingService(Context context) {
        // Stops only when the service's serviceRunning flag is set, which is separate from the
        // running flag used for visibility.
        if (LactationFloatingLayerService.serviceRunning) {
            Intent intent = new Intent(context, LactationFloatingLayerService.class);
            context.stopService(intent);
        }
    }

    /**
     * Lactation counts as in use while the feeding timer runs.
     */
    public static boolean isLactationEnabled() {
        return isTimerRunning();
    }

    /**
     * True when the current baby has a birthday that is not after now.
     */
    public static boolean isBabyBorn() {
        Calendar birthday = CalendarController2.getInstance().getCalendarDataManager().getBabyBirthdayOrNull();
        return birthday != null && !birthday.after(Calendar.getInstance());
    }

    /**
     * Clears both sides' timer status, hides the floating timer and stops its service.
     */
    public static void resetLactationState() {
        clearStoredStatus();
        setFloatingShown(false);
        stopFloatingService(CalendarApp.getContext());
    }

    /**
     * Opens the lactation page on today's date.
     */
    public static void openLactationPage(Activity activity) {
        LactationActivity.enterActivity(activity, false);
    }

}
