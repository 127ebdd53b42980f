/*
 * Presents a named cache from CacheWrapper through the SharedPreferences and Editor interfaces, so
 * one object serves for both reading and writing. getInstance builds a single process-wide
 * instance and initializes CacheWrapper once. openCache or openSizedCache must then choose the
 * cache that every other method works on. Each such call replaces the cache for everyone holding
 * the singleton. put, remove and clear change that cache immediately, and apply and commit both
 * call its save.
 */
package com.oblatia.framework.share;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.quavolix.cache.AbstractQuavolixCache;
import com.oblatia.sdk.wrapper.cache.CacheWrapper;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Exposes an AbstractQuavolixCache as both SharedPreferences and its Editor. edit() hands back this
 * same object, and writes go straight into the open cache until apply() or commit() saves it.
 */
public class CacheSharedPreferences implements SharedPreferences, SharedPreferences.Editor {

    /**
     * Null until openCache or openSizedCache runs, so one of them must be called before any read,
     * write or save here.
     */
    private AbstractQuavolixCache cache;
    private static CacheSharedPreferences instance;

    /**
     * Passes on only the application context, so the singleton keeps no reference to a caller's
     * Activity through CacheWrapper.
     */
    private CacheSharedPreferences(Context context) {
        CacheWrapper.init(context.getApplicationContext());
    }

    /**
     * Double-checked creation: only the first caller's context reaches the constructor, and
     * contexts passed later are ignored.
     */
    public static CacheSharedPreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (CacheSharedPreferences.class) {
                if (instance == null) {
                    instance = new CacheSharedPreferences(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns this so a call such as openCache("a").getInt(...) can be chained; the choice lasts
     * until the next open call from any caller.
     */
    public CacheSharedPreferences openCache(String spName) {
        cache = CacheWrapper.getInstance().getCache(spName);
        return this;
    }

    @Override
    public void apply() {
        cache.save();
    }

    /**
     * Like openCache, this replaces the shared cache, but the size is passed to CacheWrapper's
     * sized variant.
     */
    public CacheSharedPreferences openSizedCache(String spName, int size) {
        cache = CacheWrapper.getInstance().getSizedCache(null, spName, false, size);
        return this;
    }

    @Override
    public Editor clear() {
        cache.clear();
        return this;
    }

    @Override
    public boolean commit() {
        // Unlike apply, this passes save's boolean result back to the caller.
        return cache.save();
    }

    @Override
    public boolean contains(String key) {
        return cache.containsKey(key);
    }

    @Override
    public Editor edit() {
        // There is no separate Editor buffer, so the Editor and the SharedPreferences view always
        // read and write the same open cache.
        return this;
    }

    @Override
    @Deprecated
    public Map<String, ?> getAll() {
        return null;
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return cache.getBoolean(key, defValue);
    }

    @Override
    public float getFloat(String key, float defValue) {
        return cache.getFloat(key, defValue);
    }

    @Override
    public int getInt(String key, int defValue) {
        return cache.getInt(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        return cache.getLong(key, defValue);
    }

    @Override
    @Nullable
    public String getString(String key, @Nullable String defValue) {
        return cache.getString(key, defValue);
    }

    @Override
    @Nullable
    public Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
        return cache.get(key, HashSet.class);
    }

    @Override
    public Editor putBoolean(String key, boolean value) {
        cache.put(key, value);
        return this;
    }

    @Override
    public Editor putFloat(String key, float value) {
        cache.put(key, value);
        return this;
    }

    @Override
    public Editor putInt(String key, int value) {
        cache.put(key, value);
        return this;
    }

    @Override
    public Editor putLong(String key, long value) {
        cache.put(key, value);
        return this;
    }

    @Override
    public Editor putString(String key, @Nullable String value) {
        cache.put(key, value);
        return this;
    }

    @Override
    public Editor putStringSet(String key, @Nullable Set<String> values) {
        cache.put(key, values);
        return this;
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {

    }

    @Override
    public Editor remove(String key) {
        cache.remove(key);
        return this;
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {

    }
}
