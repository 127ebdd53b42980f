/*
 * Reads and writes small app settings and per-user flags in the key-value store that IoHandleCache
 * returns for the name data_saver, through a lazily created shared instance. Many keys end with
 * the current user id from UserInfoHelper, today's date from getTodayDate or the app version name,
 * so one setter keeps a separate value per user, per day or per version. Getters fall back to a
 * fixed default when a key was never written. One method instead removes an entry through the
 * platform SharedPreferences API.
 */
package com.quavolix.calendar.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.quavolix.calendar.util.format.DateFormatUtil;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.app.common.util.IoHandleCache;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.util.PackageUtil;

import java.util.Calendar;

import app.AppContextHolder;

public class DataSaverHelper {

    /**
     * Created on the first getInstance call; the check and the assignment are not locked.
     */
    private static DataSaverHelper instance;

    private Context context = AppContextHolder.getContext();

    private static final String PREFS_NAME = "data_saver";

    /**
     * The store is looked up on every call rather than cached in a field.
     */
    private MmkvStore getPrefs() {
        return IoHandleCache.getInstance().getHandle(PREFS_NAME);
    }

    public static DataSaverHelper getInstance() {
        if (instance == null) {
            instance = new DataSaverHelper();
        }
        return instance;
    }

    /**
     * 设置用户是否是失效用户。
     */
    public void setUserDisuse(int disuse) {
        // The key is is_user_disuse followed by the user id, so each account keeps its own flag;
        // the getter's default of -1 marks a value that was never written.
        getPrefs().putInt("is_user_disuse" + UserInfoHelper.getUserId(context), disuse);
    }

    public int getUserDisuse() {
        return getPrefs().getInt("is_user_disuse" + UserInfoHelper.getUserId(context), -1);
    }

    public void setLastPeriodCircle(long userID, int circle) {
        // Ids of zero or below write nothing, while the getter still reads such keys and returns
        // 0. Example: userID 42 writes key 42_MateLastPeriodCircle.
        if (userID > 0) {
            String key = userID + "_" + "MateLastPeriodCircle";
            getPrefs().putInt(key, circle);
        }
    }

    public int getLastPeriodCircle(long userID) {
        String key = userID + "_" + "MateLastPeriodCircle";
        int circle = getPrefs().getInt(key, 0);
        return circle;
    }

    public void setLastPeriodDuration(long mateId, int duration) {
        // Uses the same guard and key scheme as setLastPeriodCircle, with the suffix
        // MateLastPeriodDuration.
        if (mateId > 0) {
            String key = mateId + "_" + "MateLastPeriodDuration";
            getPrefs().putInt(key, duration);
        }
    }

    public int getLastPeriodDuration(long mateId) {
        String key = mateId + "_" + "MateLastPeriodDuration";
        int duration = getPrefs().getInt(key, 0);
        return duration;
    }

    public void setTimestampValue(long timestamp, String value) {
        getPrefs().putString(buildTimestampKey(timestamp), value);
    }

    public String getTimestampValue(long timestamp) {
        return getPrefs().getString(buildTimestampKey(timestamp), "");
    }

    /**
     * Joins timestamp, the current user id and the given timestamp with underscores, so user 7 and
     * timestamp 100 give timestamp_7_100; a missing key reads back as an empty string.
     */
    private String buildTimestampKey(long timestamp) {
        return "timestamp" + "_" + UserInfoHelper.getUserId(AppContextHolder.getContext()) + "_" + timestamp;
    }

    /**
     * 经期记录重复使用极限天数, 传入值不大于0时使用15天
     */
    public void setRepeatLimit(int repeatLimit) {
        if (repeatLimit <= 0) {
            repeatLimit = 15;
        }
        getPrefs().putInt("repeat_limit", repeatLimit);
    }

    public void setIsSunday(boolean issunday) {
        getPrefs().putBoolean("issunday", issunday);
    }

    public boolean isSunday() {
        // Reads as true when never set.
        return getPrefs().getBoolean("issunday", true);
    }
    public void setExplainCount(int count) {
        // The key carries today's date, so each new day reads back 0 until it is written; keys
        // from earlier days stay in the store.
        getPrefs().putInt("explainCount" + getTodayDate(), count);
    }

    public int getExplainCount() {
        return getPrefs().getInt("explainCount" + getTodayDate(), 0);
    }

    public void setExplainVisible(boolean visible) {

        getPrefs().putBoolean("explainVisible" + getTodayDate(), visible);
    }

    /**
     * Formats the current local date with pattern yyyy-M-d, without zero padding; the result is
     * the per-day suffix for the explain count and visibility keys.
     */
    private String getTodayDate() {
        Calendar c = (Calendar) Calendar.getInstance().clone();
        String date = DateFormatUtil.getFormatter().format("yyyy-M-d", c);
        return date;
    }

    public boolean isExplainVisible() {

        return getPrefs().getBoolean("explainVisible" + getTodayDate(),false);
    }


    public void setIsFirstRecordTime(boolean is_first) {
        // Keyed by the user id from AnnaSupport rather than UserInfoHelper.getUserId, which the
        // other per-user keys use; reads default to true, so a user with no stored value reports
        // true.
        getPrefs().putBoolean("isFirstRecordTime" + AnnaSupport.getInstance().getUserId(context),
                is_first);
    }

    public boolean isFirstRecordTime() {
        return getPrefs().getBoolean("isFirstRecordTime" + AnnaSupport.getInstance().getUserId(context),
                true);
    }

    public void disableGuide(Context context) {
        // Because the key includes the version name, disabling the guide holds only for the
        // running version, and after a version change canShowGuide returns its default true again.
        String key = "canShowGuide" + PackageUtil.getVersionName(context);
        getPrefs().putBoolean(key, false);
    }

    public boolean canShowGuide(Context context) {
        String key = "canShowGuide" + PackageUtil.getVersionName(context);
        return IoHandleCache.getBoolean(getPrefs(), key, true);
    }

    public void setClickedBBJ(boolean clicked){
        String key = "hasClickedBBJ_"+ UserInfoHelper.getUserId(context);
        getPrefs().putBoolean(key,clicked);
    }

    public boolean hasClickedBBJ(){
        String key = "hasClickedBBJ_"+ UserInfoHelper.getUserId(context);
        return getPrefs().getBoolean(key,false);
    }

    public void setShowedModePromotion(Context context, boolean showedModePromotion) {
        getPrefs().putBoolean("showed_mode_promotion", showedModePromotion);
    }

    public boolean isShowedModePromotion(Context context) {
        return IoHandleCache.getBoolean(getPrefs(), "showed_mode_promotion", false);
    }

    public void setShowedModePromotionLifeTime(Context context, boolean showed) {
        getPrefs().putBoolean("showed_mode_promotion_life_time", showed);
    }

    public boolean isShowedModePromotionLifeTime(Context context) {
        return IoHandleCache.getBoolean(getPrefs(), "showed_mode_promotion_life_time", false);
    }

    public void removeShowedModePromotionLifeTime(Context context) {
        final String key = "showed_mode_promotion_life_time",
                seeyou_prefix = "seeyou_pref";
        // Works on the platform SharedPreferences file seeyou_pref instead of going through
        // getPrefs; commit writes synchronously.
        SharedPreferences sharePre = context.getSharedPreferences(seeyou_prefix,
                Context.MODE_PRIVATE);
        Editor edit = sharePre.edit();
        edit.remove(key);
        edit.commit();
    }

    public void setShowPailuanCount(Context context, int showPailuanCount) {
        getPrefs().putInt("show_pailuan_count", showPailuanCount);
    }

    public int getShowPailuanCount(Context context) {
        // This getter goes through IoHandleCache.getInt, and an unset count reads as 1, not 0.
        return IoHandleCache.getInt(getPrefs(), "show_pailuan_count", 1);
    }

    public void setShowTiwenCount(Context context, int showTiwenCount) {
        getPrefs().putInt("show_tiwen_count", showTiwenCount);
    }

    public int getShowTiwenCount(Context context) {
        return IoHandleCache.getInt(getPrefs(), "show_tiwen_count", 1);
    }

    public void setNewXinqing(boolean newXinqing) {
        getPrefs().putBoolean("new_xinqing", newXinqing);
    }

    public boolean isNewXinqing() {
        return getPrefs().getBoolean("new_xinqing", true);
    }

    /**
     * 获取启动APP次数
     */
    public int getLaunchedTimes() {
        return getPrefs().getInt("APP_V3.1_LAUNCHED_TIMES", 0);
    }

    /**
     * Reading and writing are two separate store calls, so the increment is not atomic; the first
     * call stores 1 because the getter defaults to 0.
     */
    public void incrementLaunchedTimes() {

        int launchedTimes = getLaunchedTimes();
        getPrefs().putInt("APP_V3.1_LAUNCHED_TIMES", launchedTimes + 1);
    }

    public void setDiaryFlowEndTimestamp(long diaryFlowEndTimestamp) {
        // Flow start and end timestamps are stored per user id and read back as 0 when never set.
        getPrefs().putLong("DiaryFlowEndTimestamp_" + UserInfoHelper.getUserId(AppContextHolder.getContext()), diaryFlowEndTimestamp);
    }

    public long getDiaryFlowEndTimestamp() {
        return getPrefs().getLong("DiaryFlowEndTimestamp_" + UserInfoHelper.getUserId(AppContextHolder.getContext()), 0);
    }

    public void setDiaryFlowStartTimestamp(long diaryFlowStartTimestamp) {
        getPrefs().putLong("DiaryFlowStartTimestamp_" + UserInfoHelper.getUserId(AppContextHolder.getContext()), diaryFlowStartTimestamp);
    }

    public long getDiaryFlowStartTimestamp() {
        return getPrefs().getLong("DiaryFlowStartTimestamp_" + UserInfoHelper.getUserId(AppContextHolder.getContext()), 0);
    }

}
