package com.oblatia.framework.io;

import android.content.Context;

/**
 * Small key-value settings kept in the default store of FileCacheSp, each value as text. A getter
 * gives its default when the key is absent or its text is not of the asked type. The callers'
 * argument orders differ by method and are kept.
 */
public class FileStorage {

    public static void init(Context context) {
        FileCacheSp.getInstance().init(context.getApplicationContext());
    }

    private static FileCacheSp store(Context context) {
        FileCacheSp sp = FileCacheSp.getInstance();
        sp.init(context.getApplicationContext());
        return sp;
    }

    private static String get(Context context, String key) {
        return store(context).getString(key, null);
    }

    private static void set(Context context, String key, String value) {
        store(context).putString(key, value, null);
    }

    // ---- text

    public static String getString(String key, Context context) {
        return get(context, key);
    }

    public static String readString(String key, Context context) {
        return get(context, key);
    }

    public static String read(String key, Context context) {
        return get(context, key);
    }

    public static String readCache(String key, Context context) {
        return get(context, key);
    }

    public static void saveString(String key, String value, Context context) {
        set(context, key, value);
    }

    public static void putString(String key, String value, Context context) {
        set(context, key, value);
    }

    public static void writeString(String key, String value, Context context) {
        set(context, key, value);
    }

    public static void write(String key, String value, Context context) {
        set(context, key, value);
    }

    public static void save(String key, String value, Context context) {
        set(context, key, value);
    }

    public static void saveConfig(String key, String value, Context context) {
        set(context, key, value);
    }

    public static void remove(Context context, String key) {
        store(context).removeKey(key, null);
    }

    // ---- boolean

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        String value = get(context, key);
        if ("true".equals(value)) {
            return true;
        } else if ("false".equals(value)) {
            return false;
        }
        return defValue;
    }

    public static boolean readBoolean(Context context, String key, boolean defValue) {
        return getBoolean(context, key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        set(context, key, String.valueOf(value));
    }

    public static void putBoolean(Context context, String key, boolean value) {
        set(context, key, String.valueOf(value));
    }

    // ---- numbers

    public static int getInt(String key, Context context, int defValue) {
        return (int) getLong(key, context, defValue);
    }

    public static int getValue(String key, Context context, int defValue) {
        return getInt(key, context, defValue);
    }

    public static long getLong(String key, Context context, long defValue) {
        String value = get(context, key);
        if (value == null) {
            return defValue;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static void saveInt(String key, int value, Context context) {
        set(context, key, String.valueOf(value));
    }

    public static void putInt(String key, int value, Context context) {
        set(context, key, String.valueOf(value));
    }

    public static void putValue(String key, long value, Context context) {
        set(context, key, String.valueOf(value));
    }

    public static void saveLong(String key, Context context, long value) {
        set(context, key, String.valueOf(value));
    }

    public static void putLong(String key, Context context, long value) {
        set(context, key, String.valueOf(value));
    }
}
