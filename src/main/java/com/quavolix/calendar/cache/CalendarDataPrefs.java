/*
 * Stores period statistics in MMKV for each user. Each key joins the store name, a field name and
 * the real user id, so values for different users do not collide. Getters fall back to 0, except
 * last duration, which falls back to the router's hand-entered period duration.
 * initLastTimeDurationAndAi fills in the last-duration fields once for each user.
 */
package com.quavolix.calendar.cache;

import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.UserInfoHelper;
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.summer.ProtocolInterpreter;

import app.AppContextHolder;

class CalendarDataPrefs {
    private static final String KEY_LAST_TIME_DURATION = "last_time_duration_key";
    private static final String KEY_LAST_TIME_IS_DURATION_AI = "LAST_TIME_IS_DURATION_AI_KEY";
    private static final String KEY_INIT_LAST_TIME_AND_AI = "init_last_time_duration_and_ai";
    private static final String KEY_NEW_AVG_PERIOD = "new_avg_period_key";
    private static final String KEY_NEW_AVG_DUR = "new_avg_dur_key";
    private MmkvStore prefs;
    private String prefsName;

    CalendarDataPrefs() {
        // The store name also serves as the prefix of every key.
        prefsName = "calendar_data_leve_2_ui_cache";
        prefs = new MmkvStore(AppContextHolder.getContext(), prefsName, false);
    }

    private String buildKey(String keyTemp) {
        // Example: for user 7 the last-duration key is
        // "calendar_data_leve_2_ui_cache_last_time_duration_key_7".
        return prefsName + "_" + keyTemp + "_" + UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext());
    }

    int getAvgPeriod() {
        // The average period uses its own "_getAvgPeriod_" pattern rather than buildKey; changing
        // it would stop values saved under the old key from being read.
        return prefs.getInt(prefsName + "_getAvgPeriod_" + UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext()), 0);
    }

    void setAvgPeriod(int avgPeriod) {
        prefs.putInt(prefsName + "_getAvgPeriod_" + UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext()), avgPeriod);
    }

    /**
     * 获取上次经期天数
     */
    int getLastTimeDuration() {
        // The fallback comes from the router stub and is computed on every call, even when a
        // stored value exists.
        int result = prefs.getInt(buildKey(KEY_LAST_TIME_DURATION), ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).getHandPeriodDuration());
        return result;
    }

    /**
     * 设置上次经期天数
     */
    void setLastTimeDuration(int value) {
        prefs.putInt(buildKey(KEY_LAST_TIME_DURATION), value);
    }

    /**
     * 上次是否智能经期
     */
    boolean isLastTimeDurationAi() {
        boolean result = prefs.getBoolean(buildKey(KEY_LAST_TIME_IS_DURATION_AI), false);
        return result;
    }

    /**
     * 设置上次是否智能经期
     */
    void setLastTimeIsDurationAi(boolean value) {
        prefs.putBoolean(buildKey(KEY_LAST_TIME_IS_DURATION_AI), value);
    }

    /**
     * 新平均经期天数
     */
    int getNewAvgDuration() {
        // This inline key has the same form buildKey would produce for KEY_NEW_AVG_DUR.
        int result = prefs.getInt(prefsName + "_" + KEY_NEW_AVG_DUR
                        + "_" + UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext())
                , 0);
        return result;
    }

    /**
     * 设置平均经期天数
     */
    void setNewAvgDuration(int value) {
        prefs.putInt(prefsName + "_" + KEY_NEW_AVG_DUR
                + "_" + UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext()), value);
    }

    /**
     * 获取新周期平均天数
     */
    int getNewAvgPeriod() {
        int result = 0;
        result = prefs.getInt(prefsName + "_"
                + KEY_NEW_AVG_PERIOD + "_" + UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext()), 0);
        return result;
    }

    /**
     * 保存新周期平均天数
     */
    void setNewAvgPeriod(int value) {
        prefs.putInt(prefsName + "_"
                + KEY_NEW_AVG_PERIOD + "_" + UserInfoHelper.getInstance().getRealUserId2(AppContextHolder.getContext()), value);
    }

    /**
     * 是否初始化上次经期天数和是否智能
     */
    void initLastTimeDurationAndAi() {
        // The done flag is written before the seeding steps, so if those steps throw, the seeding
        // is not tried again for that user.
        boolean result = prefs.getBoolean(buildKey(KEY_INIT_LAST_TIME_AND_AI), false);
        if (!result) {
            prefs.putBoolean(buildKey(KEY_INIT_LAST_TIME_AND_AI), true);
            // Copies the current period duration and the calendar-ready state at the moment of the
            // first call.
            setLastTimeDuration(CalendarController2.getInstance().getPeriodDuration());
            setLastTimeIsDurationAi(CalendarController2.isCalendarReady());
        }
    }
}
