/*
 * Keeps one process-wide registry of MmkvStore instances keyed by name, and offers typed getters
 * that migrate values from FileStorage on demand. getStore returns a cached store while its
 * SoftReference is still live, and otherwise builds and caches a new one. The static getters read
 * from the given store when it contains the key. Otherwise they read the value from FileStorage,
 * write it into the store and return it.
 */
package com.oblatia.framework.util;

import app.AppContextHolder;
import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.sdk.core.StringUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 缓存一个{@link MmkvStore}，供内部随时使用。
 */
public class SharedPrefsCache {


    /**
     * The instance is created the first time getInstance touches Holder, and JVM class
     * initialization ensures that happens once.
     */
    private static class Holder {
        static SharedPrefsCache instance = new SharedPrefsCache();
    }

    public static SharedPrefsCache getInstance() {
        return Holder.instance;
    }

    private SharedPrefsCache() {
    }

    /**
     * Values are soft references, so the garbage collector may clear a store under memory
     * pressure; getStore then drops the stale entry and builds a new store. The map is reached
     * only through synchronized getStore.
     */
    private HashMap<String, SoftReference<MmkvStore>> storeCache = new HashMap<String, SoftReference<MmkvStore>>();

    public static boolean getBoolean(final MmkvStore sharedPreferences, final String key, final boolean defValue) {
        // A null store returns defValue at once, without touching FileStorage.
        if (sharedPreferences == null) {
            return defValue;
        }

        // On a missing key, whatever FileStorage.getBoolean returns for the key and defValue is
        // stored and returned. Note that FileStorage.getBoolean takes the context first, while
        // getInt and getLong take the key first.
        if (hasKey(sharedPreferences, key)) {
            return sharedPreferences.getBoolean(key, defValue);
        } else {// not in the store yet: read from FileStorage and copy it over
            boolean value = FileStorage.getBoolean(AppContextHolder.getContext(), key, defValue);
            sharedPreferences.putBoolean(key, value);
            return value;
        }
    }

    public static int getInt(final MmkvStore sharedPreferences, final String key, final int defValue) {
        if (sharedPreferences == null) {
            return defValue;
        }

        if (hasKey(sharedPreferences, key)) {
            return sharedPreferences.getInt(key, defValue);
        } else {// not in the store yet: read from FileStorage and copy it over
            int value = FileStorage.getInt(key, AppContextHolder.getContext(), defValue);
            sharedPreferences.putInt(key, value);
            return value;
        }
    }

    public static long getLong(final MmkvStore sharedPreferences, final String key, final long defValue) {
        if (sharedPreferences == null) {
            return defValue;
        }

        if (hasKey(sharedPreferences, key)) {
            return sharedPreferences.getLong(key, defValue);
        } else {// not in the store yet: read from FileStorage and copy it over
            long value = FileStorage.getLong(key, AppContextHolder.getContext(), defValue);
            sharedPreferences.putLong(key, value);
            return value;
        }
    }

    public static String getString(final MmkvStore sharedPreferences, final String key) {
        // Keys missing from both stores default to the empty string.
        return getStringOrDefault(sharedPreferences, key, "");
    }

    public static String getStringOrDefault(final MmkvStore sharedPreferences, final String key, final String defaultValue) {
        if (sharedPreferences == null) {
            return defaultValue;
        }


        if (hasKey(sharedPreferences, key)) {
            return sharedPreferences.getString(key, defaultValue);
        } else {// not in the store yet: read from FileStorage and copy it over
            String value = FileStorage.getString(key, AppContextHolder.getContext());
            String valueT = defaultValue;
            // A FileStorage value flagged by StringUtils.isNull is replaced by defaultValue, and
            // that replacement is what gets stored. For example, with no value in FileStorage and
            // a default of "x", "x" is written into the store.
            if (!StringUtils.isNull(value)) {
                valueT = value;
            }
            sharedPreferences.putString(key, valueT);
            return valueT;
        }
    }

    private static boolean hasKey(MmkvStore store, String key) {
        // Every caller has already rejected a null store, so the null test here never decides the
        // result; contains is given the application context.
        return store != null && store.contains(AppContextHolder.getContext(),key);
    }

    private MmkvStore createStore(String sharedPreferencesName) {
        // Each call builds a fresh store and overwrites any cache entry with the same name.
        MmkvStore sharedPreferences = new MmkvStore(AppContextHolder.getContext(), sharedPreferencesName);
        cacheStore(sharedPreferencesName, sharedPreferences);
        return sharedPreferences;
    }

    private void cacheStore(String sharedPreferencesName, MmkvStore sharedPreferences) {
        if (sharedPreferences != null) {
            // The null guard keeps the map from ever being given a null store at insert time.
            SoftReference cacheStore = new SoftReference(sharedPreferences);
            storeCache.put(sharedPreferencesName, cacheStore);
        }
    }

    /**
     * Synchronized on the singleton, so concurrent calls for one name see each other's cached
     * store instead of each creating one.
     */
    public synchronized MmkvStore getStore(String sharedPreferencesName) {
        MmkvStore sharedPreferences = null;

        try {
            SoftReference<MmkvStore> softReference = storeCache.get(sharedPreferencesName);
            if (softReference != null) {
                // A cleared reference means the store was collected; its entry is removed and a
                // new store is created below.
                sharedPreferences = softReference.get();
                if (sharedPreferences == null) {
                    storeCache.remove(sharedPreferencesName);
                }
            }

            if (sharedPreferences == null) {
                sharedPreferences = createStore(sharedPreferencesName);
            }
        } catch (Exception e) {
            // If the lookup throws, a new store is built in the catch block; an exception from
            // that second createStore reaches the caller.
            e.printStackTrace();
            sharedPreferences = createStore(sharedPreferencesName);
        }

        return sharedPreferences;
    }
}
