/*
 * Thin settings layer over the key-value store named calendar_pre_utils. The identity description
 * and the birthday tip flag are global, while the luteal phase length and the health score keys
 * include the current user id from CalendarController2, so each user sees their own values.
 */
package com.quavolix.calendar.db;

import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.util.CalendarHelper;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.util.SharedPrefsCache;

import java.util.Calendar;

import org.json.JSONObject;

public class CalendarPreferences {

    // 本人身份描述
    private static final String IDENTITY_DESC_KEY = "identity_desc_key";
    // 黄体期长度
    private static final String LUTEAL_PHASE_KEY = "luteal_phase_key";

    public static CalendarPreferences getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        static CalendarPreferences instance = new CalendarPreferences();
    }

    private CalendarPreferences() {
    }

    private MmkvStore prefs() {
        // The store is fetched from the cache on every access rather than held in a field.
        return SharedPrefsCache.getInstance().getStore("calendar_pre_utils");
    }

    /**
     * 获取本人身份描述
     */
    public String getIdentityDesc() {
        return prefs().getString(IDENTITY_DESC_KEY, "");
    }

    /***
     * 获取黄体期长度
     */
    public int getLutealPhase() {
        // For user 42 the key is luteal_phase_key_42; an unset value reads as 0.
        return prefs().getInt(LUTEAL_PHASE_KEY + "_" + CalendarController2.getInstance().getCurrentUid(), 0);
    }

    public boolean isBirthdayAddTipShown() {
        return prefs().getBoolean("birthdayAddTip", false);
    }

    /**
     * 设置本人身份描述
     */
    public void setIdentityDesc(String IDENTITY_DESC) {
        prefs().putString(IDENTITY_DESC_KEY, IDENTITY_DESC);
    }

    /***
     * 存储评分
     */
    public void saveHealthScore(Calendar calendar, int score) {
        long uid = CalendarController2.getInstance().getCurrentUid();
        // A null calendar stores an empty dateTime rather than failing.
        String dateTime = "";
        if (calendar != null) {
            dateTime = CalendarHelper.formatDateIso(calendar);
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("score", score);
            obj.put("dateTime", dateTime);
            // One JSON record per user under uid_HealthScore, so each save replaces the previous
            // score and date.
            prefs().putString(uid + "_HealthScore", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void markBirthdayAddTip() {
        prefs().putBoolean("birthdayAddTip", true);
    }

}
