/*
 * Reads and writes calendar feature settings in one MmkvStore named by PREF_NAME, fetched from
 * SharedPrefsCache on every call. One instance is created lazily through the holder class on the
 * first getInstance call. Each setting has a fixed key and a default that is returned when nothing
 * is stored. Only isCalendarViewFix keeps a value in memory.
 */
package com.quavolix.calendar.util;

import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.util.SharedPrefsCache;

import java.util.HashMap;

/** 日历壳子 配置文件 */
public class CalendarPrefs2 {

  private static final String PREF_NAME = "calendar_door_pref_name";
  private static final String AFTER_DAYS_KEY = "after_days_pregnancy_days"; // 配置生产后多少天
  /**
   * Used only by isCalendarViewFix, which keeps the first value it reads for the life of the
   * instance. setCalendarViewFix writes only the store, so that getter does not see the new value.
   */
  private HashMap<String, Object> valueCache = new HashMap<>();

  public static CalendarPrefs2 getInstance() {
    return Holder.instance;
  }

  private CalendarPrefs2() {}

  private static class Holder {
    static CalendarPrefs2 instance = new CalendarPrefs2();
  }

  private MmkvStore getPrefs() {
    return SharedPrefsCache.getInstance().getStore(PREF_NAME);
  }

  /** 获取生产后多少天 */
  public int getAfterDaysPregnancy() {
    // Defaults to 20 when the key has never been written.
    return SharedPrefsCache.getInt(getPrefs(), AFTER_DAYS_KEY, 20);
  }

  // 获取知晓球数据
  public String getChangeJqByFeedback() {
    return getPrefs().getString("change_jq_by_feedback", "");
  }

  /** 根据配置，记录是否在 新手引导里的打开新日历 */
  public boolean isOpenByGuide() {
    return SharedPrefsCache.getBoolean(getPrefs(), "is_open_by_guide", false);
  }

  public boolean isRecordModeOptHY() {
    return SharedPrefsCache.getBoolean(getPrefs(), "recordModeOptHY", false);
  }

  public boolean isCalendarViewFix() {
    if (!valueCache.containsKey("calendar_view_fix")) {
      boolean isFix = getPrefs().getBoolean("calendar_view_fix", false);
      valueCache.put("calendar_view_fix", isFix);
      return isFix;
    } else {
      return (boolean) valueCache.get("calendar_view_fix");
    }
  }

  public boolean isRecordModeOptBY() {
    return SharedPrefsCache.getBoolean(getPrefs(), "recordModeOptBY", false);
  }


  public boolean isUseNewCalendarJsDownload() {
    // This is the only flag here whose default is true.
    return getPrefs().getBoolean("use_new_calendarJsDownload", true);
  }

  /** 生产后多少天 */
  public void setAfterDaysPregnancy(int pregnancyDays) {
    getPrefs().putInt(AFTER_DAYS_KEY, pregnancyDays);
  }

  /**
   * 设置 Calendar View Fix
   *
   * <p>配置id: calendar_view_fix
   */
  public void setCalendarViewFix(boolean CalendarViewFix) {
    getPrefs().putBoolean("calendar_view_fix", CalendarViewFix);
  }

  // 设置 知晓球数据
  public void setChangeJqByFeedback(String data) {
    getPrefs().putString("change_jq_by_feedback", data);
  }
  /** 根据配置，记录是否在 新手引导里的打开新日历 */
  public void setOpenByGuide(boolean isOpen) {
    getPrefs().putBoolean("is_open_by_guide", isOpen);
  }


  public void setRecordModeOptBY(boolean isFix) {
    getPrefs().putBoolean("recordModeOptBY", isFix);
  }

  public void setRecordModeOptHY(boolean isFix) {
    getPrefs().putBoolean("recordModeOptHY", isFix);
  }
  public void setUseNewCalendarJsDownload(boolean isUse) {
    getPrefs().putBoolean("use_new_calendarJsDownload", isUse);
  }
}
