/*
 * Caches string and int values in an MMKV-backed store named calendar_start_sp, reached through
 * one lazily created instance. The fixed-key getters and getLocalValue check the store first. When
 * a key is missing they read the same key from FileStorage and write that value into the store, so
 * later reads are answered from the store. The save methods write straight to the store, and
 * getValue reads it without the file fallback.
 */
package com.quavolix.calendar.mananger;

import app.AppContextHolder;

import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.io.MmkvStore;

public class CalendarStartCache {

    private String spFileName = "calendar_start_sp";

    private MmkvStore spStore;

    //优先读取sp，sp中没有时读取文件缓存并写回sp
    private static final String KEY_AVERAGE_LOCAL = "KEY_AVERAGE_LOCAL";
    private static final String KEY_TEMP_PERIOD = "KEY_TEMP_PERIOD";

    private static final String KEY_PREGNANCY_ODDS_LOCAL = "KEY_PREGNANCY_ODDS_LOCAL";

    private static final String KEY_REPORT_TMEP_JS_LOCAL_USED = "KEY_REPORT_TMEP_JS_LOCAL_USED";

    private static final String KEY_TEMP_JS_LOCAL_USED = "KEY_TEMP_JS_LOCAL_USED";


    protected CalendarStartCache() {
        // The store is opened with the context from AppContextHolder when the single instance is
        // first built.
        spStore = new MmkvStore(AppContextHolder.getContext(), spFileName, false);
    }

    /**
     * INSTANCE is created when the JVM initializes this holder on the first getInstance call,
     * which the JVM does only once even with concurrent callers.
     */
    private static class InstanceHolder {
        public static final CalendarStartCache INSTANCE = new CalendarStartCache();
    }

    public static CalendarStartCache getInstance() {
        return CalendarStartCache.InstanceHolder.INSTANCE;
    }

    public String getAverage() {

        String averageData;
        if (spStore.contains(AppContextHolder.getContext(), KEY_AVERAGE_LOCAL)) {
            averageData = spStore.getString(KEY_AVERAGE_LOCAL, "");
        } else {
            averageData = FileStorage.getString(KEY_AVERAGE_LOCAL, AppContextHolder.getContext());
            // The file value is written back even when empty, so that later calls find the key in
            // the store.
            saveLocal(KEY_AVERAGE_LOCAL, averageData);
        }

        return averageData;
    }

    public int getTempPeriod() {

        int temp;
        if (spStore.contains(AppContextHolder.getContext(), KEY_TEMP_PERIOD)) {
            temp = spStore.getInt(KEY_TEMP_PERIOD, 0);
        } else {
            // A missing key falls back to the file value with default 0, and that number is copied
            // into the store.
            temp = FileStorage.getInt(KEY_TEMP_PERIOD, AppContextHolder.getContext(), 0);
            saveTempPeriod(temp);
        }

        return temp;
    }

    public void saveLocal(String key, String value) {

        spStore.putString(key, value);
    }

    public void saveTempPeriod(int value) {
        spStore.putInt(KEY_TEMP_PERIOD, value);
    }


    /**
     * 保存缓存
     */
    public void saveCachedValue(String key, String value) {
        // Same effect as saveLocal and saveKeyValue: a plain string put into the store.
        spStore.putString(key, value);
    }

    /**
     * 保存缓存
     */
    public void saveKeyValue(String key, String value) {
        spStore.putString(key, value);
    }

    /**
     * 获取缓存
     */
    public String getValue(String key) {
        // Reads only the store, with "" for a missing key, unlike getLocalValue, which falls back
        // to FileStorage.
        return spStore.getString(key, "");
    }


    //=================================================  怀孕几率  ==============================================

    public String getPregnancyOdds() {

        String pregnancyOddsData;
        if (spStore.contains(AppContextHolder.getContext(), KEY_PREGNANCY_ODDS_LOCAL)) {
            pregnancyOddsData = spStore.getString(KEY_PREGNANCY_ODDS_LOCAL, "");
        } else {
            pregnancyOddsData = FileStorage.getString(KEY_PREGNANCY_ODDS_LOCAL, AppContextHolder.getContext());
            saveLocal(KEY_PREGNANCY_ODDS_LOCAL, pregnancyOddsData);
        }

        return pregnancyOddsData;
    }

    public String getReportTempUsed() {

        String cacheData;
        if (spStore.contains(AppContextHolder.getContext(), KEY_REPORT_TMEP_JS_LOCAL_USED)) {
            cacheData = spStore.getString(KEY_REPORT_TMEP_JS_LOCAL_USED, "");
        } else {
            cacheData = FileStorage.getString(KEY_REPORT_TMEP_JS_LOCAL_USED, AppContextHolder.getContext());
            saveLocal(KEY_REPORT_TMEP_JS_LOCAL_USED, cacheData);
        }

        return cacheData;
    }

    /**
     * Generic form of the read-through used by the fixed-key getters, usable with any key.
     */
    public String getLocalValue(String key) {

        String cacheData;
        if (spStore.contains(AppContextHolder.getContext(), key)) {
            cacheData = spStore.getString(key, "");
        } else {
            cacheData = FileStorage.getString(key, AppContextHolder.getContext());
            saveCachedValue(key, cacheData);
        }

        return cacheData;
    }

    public String getTempJsUsed() {

        String cacheData;
        if (spStore.contains(AppContextHolder.getContext(), KEY_TEMP_JS_LOCAL_USED)) {
            cacheData = spStore.getString(KEY_TEMP_JS_LOCAL_USED, "");
        } else {
            cacheData = FileStorage.getString(KEY_TEMP_JS_LOCAL_USED, AppContextHolder.getContext());
            saveLocal(KEY_TEMP_JS_LOCAL_USED, cacheData);
        }

        return cacheData;
    }

}
