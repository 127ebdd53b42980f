package com.oblatia.app.common.util;

import android.content.SharedPreferences;

import com.oblatia.framework.io.FileStoreProxy;

/**
 * String values kept per preference file: the first argument names the file, the second the key.
 */
public final class PreferenceUtils {

    private static final PreferenceUtils INSTANCE = new PreferenceUtils();

    private PreferenceUtils() {
    }

    public static PreferenceUtils getInstance() {
        return INSTANCE;
    }

    public void putString(String name, String key, String value) {
        FileStoreProxy.getPreferences(name).edit().putString(key, value).apply();
    }

    public boolean contains(String name, String key) {
        return FileStoreProxy.getPreferences(name).contains(key);
    }

    /**
     * Returns null when the key is missing.
     */
    public String getString(String name, String key) {
        SharedPreferences preferences = FileStoreProxy.getPreferences(name);
        return preferences.getString(key, null);
    }
}
