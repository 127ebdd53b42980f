/*
 * Stores and reads APM settings in the private SharedPreferences file "apm_preference". The typed
 * getter or setter is picked by the runtime type of the default or of the value.
 */
package com.oblatia.common.apm.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key/value store on one SharedPreferences file. A value keeps the type of the default
 * (or of the value put): Boolean, Integer, Long, Float or String.
 */
public final class PreferenceUtils {

    private static final String FILE_NAME = "apm_preference";

    private PreferenceUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * If the stored value has a different type from the default, SharedPreferences throws
     * ClassCastException. Any other default type, such as a Double 1.5, reads the key as a String
     * with the default "1.5".
     */
    public static Object getValue(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        return sp.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }

    public static void putValue(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Other types are stored in their string form. A null value becomes a null string,
            // which SharedPreferences handles by removing the key.
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        // apply writes to disk in the background, but a getValue made right after it already sees
        // the new value.
        editor.apply();
    }
}
