/*
 * Records one-time new-user analytics events. Each public on* method checks its own flag in the
 * shared MmkvStore, sets it, and only then checks isNewUser(), which reports whether setNewUser()
 * first ran on the current calendar day. If so, the event name goes to both AppsFlyerEventUtils
 * and AnalyticsEventUtils with a one-entry mode map. The store is opened lazily and shared through
 * the singleton. Because each flag is set whether or not the event is sent, setNewUser() must run
 * before an on* method for that event ever to be reported.
 */
package app.event;

import analytics.event.AnalyticsEventUtils;
import app.AppContextHolder;
import app.FrameworkClient;
import com.quavolix.calendar.util.CalendarHelper;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.ui.appsflyer.AppsFlyerEventUtils;
import com.oblatia.sdk.core.Logger2;

import java.util.Calendar;
import java.util.HashMap;

/**
 * 应用事件管理类
 */
public class AppEventManager {
    private static final String TAG = "AppEventManager";
    private static AppEventManager instance;
    /**
     * Stays null until getPrefs() creates it, so members read it only through getPrefs().
     */
    private MmkvStore prefs;

    /**
     * Holds the current mode under af_param_1 for the AppsFlyerEventUtils call, while
     * buildEventParams() puts the same value under mode. If getMode() throws, the map comes back
     * empty and the event is still sent.
     */
    private HashMap buildAfParams() {
        HashMap map = new HashMap();
        try {
            map.put("af_param_1", FrameworkClient.getInstance().getMode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    private HashMap buildEventParams() {
        HashMap map = new HashMap();
        try {
            map.put("mode", FrameworkClient.getInstance().getMode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    public static AppEventManager getInstance() {
        if (instance == null) {
            synchronized (AppEventManager.class) {
                if (instance == null) {
                    instance = new AppEventManager();
                }
            }
        }
        return instance;
    }

    private MmkvStore getPrefs() {
        if (prefs == null) {
            prefs = new MmkvStore(AppContextHolder.getContext(), "sp_file_appsflyer");
        }
        return prefs;
    }

    /**
     * 是否是新用户（标记为新用户且标记时间为今天）
     */
    private boolean isNewUser() {
        try {
            // Both the flag and a positive timestamp are needed. A missing timestamp reads as 0
            // and gives false, and any exception from the store or the comparison also ends in
            // false.
            if (getPrefs().getBoolean("isNewUser", false)) {
                long time = getPrefs().getLong("isNewUserTime", 0L);
                if (time > 0) {
                    Calendar timeCalendar = (Calendar) Calendar.getInstance().clone();
                    timeCalendar.setTimeInMillis(time);
                    Calendar nowCalendar = (Calendar) Calendar.getInstance().clone();
                    // Compares the stored time with now through CalendarHelper.isSameDay; when it
                    // returns false the user counts as not new, and the stored flag is left
                    // unchanged.
                    boolean isSameDay = CalendarHelper.isSameDay(timeCalendar, nowCalendar);
                    if (isSameDay) {
                        Logger2.info(TAG, "--------isNewUser true");
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger2.info(TAG, "--------isNewUser false");
        return false;
    }

    /**
     * 激活事件active_new
     */
    public void onActivity() {
        Logger2.info(TAG, "onActivity");
        boolean onActivitySet = getPrefs().getBoolean("onActivitySet", false);
        if (onActivitySet) {
            Logger2.info(TAG, "onActivity 已经设置过了");
            return;
        }
        // The flag is written before the new-user check, so the first call decides for good: if it
        // comes while isNewUser() is false, for example before setNewUser() runs, active_new is
        // never sent on later calls either.
        getPrefs().putBoolean("onActivitySet", true);
        boolean newUser = isNewUser();
        if (newUser) {
            // new user do your stuff
            Logger2.info(TAG, "onActivity active_new");
            AppsFlyerEventUtils.logEvent("active_new", buildAfParams());
            AnalyticsEventUtils.logEventWithParams(AppContextHolder.getContext(), "active_new", buildEventParams());
        }
        Logger2.info(TAG, "onActivity end");
    }

    /**
     * 首页到达事件page_main_new
     */
    public void onHomeEvent() {
        // Unlike onActivity, the whole body sits in a try/catch, so a failure in the store or a
        // logger is printed instead of reaching the caller.
        try {
            Logger2.info(TAG, "onHomeEvent ");
            boolean onHomeEventSet = getPrefs().getBoolean("onHomeEventSet", false);
            if (onHomeEventSet) {
                Logger2.info(TAG, "onHomeEvent 已经设置过了");
                return;
            }
            getPrefs().putBoolean("onHomeEventSet", true);
            boolean newUser = isNewUser();
            if (newUser) {
                // new user do your stuff
                Logger2.info(TAG, "onHomeEvent page_main_new");
                AppsFlyerEventUtils.logEvent("page_main_new", buildAfParams());
                AnalyticsEventUtils.logEventWithParams(AppContextHolder.getContext(), "page_main_new", buildEventParams());
            }
            Logger2.info(TAG, "onHomeEvent end");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登陆成功事件login_new
     */
    public void onLoginSuccess() {
        Logger2.info(TAG, "onLoginSuccess");
        boolean onLoginSuccessSet = getPrefs().getBoolean("onLoginSuccessSet", false);
        if (onLoginSuccessSet) {
            Logger2.info(TAG, "onLoginSuccess 已经设置过了");
            return;
        }
        // Same order as onActivity: an early call made before the user is marked new suppresses
        // login_new permanently. There is no try/catch, so store exceptions reach the caller.
        getPrefs().putBoolean("onLoginSuccessSet", true);
        boolean newUser = isNewUser();
        if (newUser) {
            // new user do your stuff
            Logger2.info(TAG, "onLoginSuccess login_new");
            AppsFlyerEventUtils.logEvent("login_new", buildAfParams());
            AnalyticsEventUtils.logEventWithParams(AppContextHolder.getContext(), "login_new", buildEventParams());
        }
        Logger2.info(TAG, "onLoginSuccess end");
    }

    /**
     * 到达事件，事件名为 path
     *
     * @param path 事件名
     */
    public void onPeriodSettingClick(String path) {
        try {
            Logger2.info(TAG, "onPeriodSettingClick path:" + path);
            // Each distinct path has its own flag, so every path name is sent at most once. A null
            // path builds the key onPeriodSettingClickSet_null and passes null on as the event
            // name.
            boolean onPeriodSettingClickSet = getPrefs().getBoolean("onPeriodSettingClickSet_" + path, false);
            if (onPeriodSettingClickSet) {
                Logger2.info(TAG, "onPeriodSettingClick 已经设置过了");
                return;
            }
            getPrefs().putBoolean("onPeriodSettingClickSet_" + path, true);
            boolean newUser = isNewUser();
            if (newUser) {
                Logger2.info(TAG, "onPeriodSettingClick path:" + path);
                AppsFlyerEventUtils.logEvent(path, buildAfParams());
                AnalyticsEventUtils.logEventWithParams(AppContextHolder.getContext(), path, buildEventParams());
            }
            Logger2.info(TAG, "onPeriodSettingClick end");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册成功事件signup_new
     */
    public void onRegisterSuccess() {
        Logger2.info(TAG, "onRegisterSuccess");
        boolean onRegisterSuccessSet = getPrefs().getBoolean("onRegisterSuccessSet", false);
        if (onRegisterSuccessSet) {
            Logger2.info(TAG, "onRegisterSuccess 已经设置过了");
            return;
        }
        // Marked before the check, as with the other events, so signup_new is reported only if the
        // first call comes on the day setNewUser() first ran.
        getPrefs().putBoolean("onRegisterSuccessSet", true);
        boolean newUser = isNewUser();
        if (newUser) {
            // new user do your stuff
            Logger2.info(TAG, "onRegisterSuccess signup_new");
            AppsFlyerEventUtils.logEvent("signup_new", buildAfParams());
            AnalyticsEventUtils.logEventWithParams(AppContextHolder.getContext(), "signup_new", buildEventParams());
        }
        Logger2.info(TAG, "onRegisterSuccess end");

    }

    /**
     * 设置当前用户为新用户
     */
    public void setNewUser() {
        Logger2.info(TAG, "setNewUser ");
        // Only the first call records anything. Later calls neither refresh isNewUserTime nor
        // reset isNewUser, so the new-user window stays tied to the day of that first call.
        boolean isNewUserSet = getPrefs().getBoolean("isNewUserSet", false);
        if (isNewUserSet) {
            Logger2.info(TAG, "setNewUser 已经设置过了");
            return;
        }
        getPrefs().putBoolean("isNewUserSet", true);
        getPrefs().putBoolean("isNewUser", true);
        getPrefs().putLong("isNewUserTime", System.currentTimeMillis());
        Logger2.info(TAG, "setNewUser end");
    }

}
