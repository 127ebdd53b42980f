/*
 * Thin wrapper over one private SharedPreferences file: getters read straight through, and each
 * put opens its own editor and applies it, so the value is visible at once and reaches disk in the
 * background.
 */
package com.velmefen.seeyou.util_seeyou;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preference file of PreferenceHelper. The getters without a default give 0, false or null.
 */
public class SharedPreference {

    private final SharedPreferences preferences;

    public SharedPreference(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    /**
     * An absent key gives 0L; long and String have no overload that takes a caller default.
     */
    public long getLong(String key) {
        return preferences.getLong(key, 0L);
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    /**
     * Each put is a separate edit, so two puts in a row are applied one after another rather than
     * as one atomic change.
     */
    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
