/*
 * Package-private singleton that passes each call on to the FileCacheSp singleton, adding only key
 * prefixing and default-value overloads; init hands the context to FileCacheSp.
 */
package com.oblatia.framework.io;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Text values by key in named stores of FileCacheSp; a null namespace is the default store.
 */
class CalendarDataProvider {
    /**
     * Created eagerly, when the class loads.
     */
    private static final CalendarDataProvider INSTANCE = new CalendarDataProvider();

    private final FileCacheSp sp = FileCacheSp.getInstance();

    static CalendarDataProvider getInstance() {
        return INSTANCE;
    }

    void init(Context context) {
        sp.init(context);
    }

    /**
     * Stores value under prefix + key.
     */
    void storeRaw(String key, String value, String namespace, String prefix) {
        // A null prefix stores under the bare key; for example, prefix "cal_" with key "42" stores
        // under "cal_42". Unlike putString, this discards the store's result.
        sp.putString(prefix == null ? key : prefix + key, value, namespace);
    }

    boolean putString(String key, String value, String namespace) {
        return sp.putString(key, value, namespace);
    }

    void putAll(Map<String, String> maps, String namespace) {
        sp.putAll(maps, namespace);
    }

    String getString(String key, String namespace) {
        return sp.getString(key, namespace);
    }

    String getStringWithDefault(String key, String defaultValue, String namespace) {
        return sp.getString(key, defaultValue, namespace);
    }

    String getString2(String key, String defaultValue, String namespace) {
        // Same as getStringWithDefault; both reach FileCacheSp's three-argument getString.
        return getStringWithDefault(key, defaultValue, namespace);
    }

    void remove(String key) {
        // Passes a null namespace, so it always targets the default store; removeKey takes the
        // namespace explicitly.
        sp.removeKey(key, null);
    }

    void removeKey(String key, String namespace) {
        sp.removeKey(key, namespace);
    }

    /**
     * Clears only the default store and leaves the named namespaces as they are.
     */
    void clearAll() {
        sp.clearDefault();
    }

    void clearNamespace(String namespace) {
        sp.clear3(namespace);
    }

    /**
     * Returns the underlying store for the namespace as given by sp.getMmkv, so writes made
     * through it bypass these wrappers.
     */
    SharedPreferences getPreferences(String namespace) {
        return sp.getMmkv(namespace);
    }
}
