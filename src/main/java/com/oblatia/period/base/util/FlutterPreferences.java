/*
 * Lazily created singleton over the "FlutterSharedPreferences" file that prefixes every key with
 * "flutter.". Reads and writes therefore use the same stored names, and each write commits
 * synchronously.
 */
package com.oblatia.period.base.util;

import android.content.SharedPreferences;

import app.AppContextHolder;

public class FlutterPreferences {

    private static final String PREFS_NAME = "FlutterSharedPreferences";

    private static final String KEY_PREFIX = "flutter.";

    private SharedPreferences prefs;

    private SharedPreferences.Editor editor() {
        return prefs.edit();
    }

    /**
     * INSTANCE is created when InstanceHolder is first loaded on the first call, and
     * AppContextHolder must already hold a context by then.
     */
    public static FlutterPreferences getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Example: "theme" becomes "flutter.theme", both when stored and when read.
     */
    private String prefixedKey(String key) {
        return KEY_PREFIX + key;
    }

    private FlutterPreferences() {
        prefs = AppContextHolder.getContext().getSharedPreferences(PREFS_NAME, 0);
    }

    public boolean getBoolean(String key, boolean defVal) {
        return prefs.getBoolean(prefixedKey(key), defVal);
    }

    /**
     * Alias of getLong with the same prefixed key.
     */
    public long getLongValue(String key, long defVal) {
        return getLong(key, defVal);
    }

    public long getLong(String key, long defVal) {
        return prefs.getLong(prefixedKey(key), defVal);
    }

    public float getFloat(String key, float defVal) {
        return prefs.getFloat(prefixedKey(key), defVal);
    }

    public String getString(String key, String defVal) {
        return prefs.getString(prefixedKey(key), defVal);
    }

    public void putBoolean(String key, boolean val) {
        // Each put opens a fresh editor and uses commit, which writes to disk on the calling
        // thread before returning.
        editor().putBoolean(prefixedKey(key), val).commit();
    }

    public void putFloat(String key, float val) {
        editor().putFloat(prefixedKey(key), val).commit();
    }

    /**
     * Alias of putLong.
     */
    public void putLongValue(String key, long val) {
        putLong(key, val);
    }

    public void putLong(String key, long val) {
        editor().putLong(prefixedKey(key), val).commit();
    }

    public void putString(String key, String val) {
        editor().putString(prefixedKey(key), val).commit();
    }


    static class InstanceHolder {
        static FlutterPreferences INSTANCE = new FlutterPreferences();
    }

}
