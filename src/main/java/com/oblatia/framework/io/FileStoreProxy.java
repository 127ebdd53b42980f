/*
 * A static facade that turns typed values into strings and forwards every read, write, removal and
 * clear to one shared store instance. Writers convert int, long and boolean with string
 * concatenation. Typed readers fetch the string and parse it back, falling back to the caller's
 * default. Methods ending in 2 fix the namespace to G_FileStoreProxy; the others pass the caller's
 * namespace or null through unchanged, so the store decides which space null selects.
 */
package com.oblatia.framework.io;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblatia.sdk.core.StringUtils;

import java.util.Map;

/**
 * 本地存储代理类
 * 功能：
 * 实现一个默认的公用存储方式。默认存储文件名为：G_FileStoreProxy
 */
@Deprecated
public class FileStoreProxy {
    private FileStoreProxy() {
    }

    // 默认存储文件名暂定为：G_FileStoreProxy
    private static final String defaultNamespace = "G_FileStoreProxy";
    /**
     * It is created once when the class is initialized, and every method here routes through it.
     */
    static final CalendarDataProvider store = CalendarDataProvider.getInstance();

    public static void storeRaw(String key, String value, String namespace, String prefix) {
        store.storeRaw(key, value, namespace, prefix);
    }

    public static boolean putString(String key, String value) {
        return store.putString(key, value, null);
    }

    public static boolean putString(String key, String value, String namespace) {
        return store.putString(key, value, namespace);
    }

    /**
     * 保存到默认存储空间 G_FileStoreProxy 中
     */
    public static boolean putString2(String key, String value) {
        return store.putString(key, value + "", defaultNamespace);
    }

    public static boolean putInt(String key, int value) {
        // Concatenation gives the decimal text, so putInt("n", 42) stores "42", which getInt
        // parses back to 42.
        return store.putString(key, value + "", null);
    }

    public static boolean putInt(String key, int value, String namespace) {
        return store.putString(key, value + "", namespace);
    }

    /**
     * 保存到默认存储空间 G_FileStoreProxy 中
     */
    public static boolean putInt2(String key, int value) {
        return store.putString(key, value + "", defaultNamespace);
    }

    public static boolean putLong(String key, long value) {
        return store.putString(key, value + "", null);
    }

    public static boolean putLong(String key, long value, String namespace) {
        return store.putString(key, value + "", namespace);
    }

    /**
     * 保存到默认存储空间 G_FileStoreProxy 中
     */
    public static boolean putLong2(String key, long value) {
        return store.putString(key, value + "", defaultNamespace);
    }

    public static boolean putBoolean(String key, boolean value) {
        // true and false are stored as the text "true" and "false", the forms getBoolean parses
        // back.
        return store.putString(key, value + "", null);
    }

    public static boolean putBoolean(String key, boolean value, String namespace) {
        return store.putString(key, value + "", namespace);
    }

    /**
     * 保存到默认存储空间 G_FileStoreProxy 中
     */
    public static boolean putBoolean2(String key, boolean value) {
        return store.putString(key, value + "", defaultNamespace);
    }

    public static void putAll(Map<String, String> maps, String namespace) {
        // Unlike the single-value writers, this returns no success flag to the caller.
        store.putAll(maps, namespace);
    }

    public static void init(Context context) {
        store.init(context);
    }

    public static void remove(String key) {
        // Only the key is passed here, while remove(key, namespace), remove2 and remove3 go
        // through removeKey with an explicit namespace or null.
        store.remove(key);
    }

    public static void remove(String key, String namespace) {
        store.removeKey(key, namespace);
    }

    /**
     * 从默认存储空间 G_FileStoreProxy 中删除
     */
    public static void remove2(String key) {
        store.removeKey(key, defaultNamespace);
    }

    public static void remove3(String key) {
        store.removeKey(key, null);
    }

    public static void clearAll() {
        store.clearAll();
    }

    public static void clearNamespace(String namespace) {
        store.clearNamespace(namespace);
    }

    public static SharedPreferences getPreferences(String namespace) {
        return store.getPreferences(namespace);
    }

    public static String getString(String key) {
        return store.getString(key, null);
    }

    public static String getString(String key, String namespace) {
        return store.getString(key, namespace);
    }

    public static String getString(String key, String defaultValue, String namespace) {
        // Routes to getStringWithDefault, a different store method from the one that getString2
        // with the same parameters calls.
        return store.getStringWithDefault(key, defaultValue, namespace);
    }

    /**
     * 从默认存储空间 G_FileStoreProxy 中获取
     */
    public static String getString2(String key) {
        return store.getString(key, defaultNamespace);
    }

    public static String getString2(String key, String defaultValue, String namespace) {
        return store.getString2(key, defaultValue, namespace);
    }

    public static int getInt(String key, int defaultValue) {
        // A null namespace is passed, so getInt(key, 7) reads the same entry as getInt(key, null,
        // 7).
        return getInt(key, null, defaultValue);
    }

    public static int getInt(String key, String namespace, int defaultValue) {
        try {
            // The try also covers this store call, so any exception it throws yields the default
            // as well.
            String value = store.getString(key, namespace);
            if (StringUtils.isNull(value)) {
                return defaultValue;
            }
            // "42" parses to 42, but "4.2" or "3000000000", which exceeds int range, throws
            // NumberFormatException; the catch below then returns defaultValue.
            return Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * 从默认存储空间 G_FileStoreProxy 中获取
     */
    public static int getInt2(String key, int defaultValue) {
        return getInt(key, defaultNamespace, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return getLong(key, null, defaultValue);
    }

    public static long getLong(String key, String namespace, long defaultValue) {
        try {
            String value = store.getString(key, namespace);
            if (StringUtils.isNull(value)) {
                return defaultValue;
            }
            // parseLong accepts values such as "9000000000" that parseInt rejects; non-numeric
            // text still falls back to defaultValue.
            return Long.parseLong(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * 从默认存储空间 G_FileStoreProxy 中获取
     */
    public static long getLong2(String key, long defaultValue) {
        return getLong(key, defaultNamespace, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getBoolean(key, null, defaultValue);
    }

    public static boolean getBoolean(String key, String namespace, boolean defaultValue) {
        try {
            String value = store.getString(key, namespace);
            if (StringUtils.isNull(value)) {
                return defaultValue;
            }
            // parseBoolean never throws: only "true" in any letter case gives true, so a stored
            // "1" or "yes" reads as false rather than as the default.
            return Boolean.parseBoolean(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * 从默认存储空间 G_FileStoreProxy 中获取
     */
    public static boolean getBoolean2(String key, boolean defaultValue) {
        return getBoolean(key, defaultNamespace, defaultValue);
    }
}
