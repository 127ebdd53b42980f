package com.oblatia.app.common.util;

import android.content.SharedPreferences;

import com.oblatia.framework.io.FileStoreProxy;

/**
 * Cached text values kept per cache file: the first argument names the file, the second the key.
 */
public final class CacheUtil {

    private static final CacheUtil INSTANCE = new CacheUtil();

    private CacheUtil() {
    }

    public static CacheUtil getInstance() {
        return INSTANCE;
    }

    public void save(String name, String key, String value) {
        FileStoreProxy.getPreferences(name).edit().putString(key, value).apply();
    }

    public boolean contains(String name, String key) {
        return FileStoreProxy.getPreferences(name).contains(key);
    }

    /**
     * Returns null when the key is missing.
     */
    public String read(String name, String key) {
        SharedPreferences preferences = FileStoreProxy.getPreferences(name);
        return preferences.getString(key, null);
    }
}
