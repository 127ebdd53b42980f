/*
 * Stores values in three private SharedPreferences files (app-wide, per-user and small), each
 * opened by name through a context; the calls without a context use the app context holder. Each
 * read picks its typed getter by the runtime type of the default, and each write its typed putter
 * by the runtime type of the value, so a key must be read with a default of the type it was
 * written in.
 */
package com.quavolix.crsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.AppContextHolder;

/**
 * Key-value store of the ad layer: app-wide, per-user and small (short-lived) params.
 * A value is read back in the type of its default.
 */
public class SPUtil {
    private static final String APP = "cr_app_param";
    private static final String USER = "cr_user_param";
    private static final String SMALL = "cr_small_param";
    private static final String AD_NEW_USER_ID = "ad_new_user_id";

    /**
     * Only opens the app file; nothing is read or written.
     */
    public static void initialize() {
        prefs(AppContextHolder.getContext(), APP);
    }

    public static Object getAppParam(Context context, String key, Object def) {
        return get(prefs(context, APP), key, def);
    }

    public static void setAppParam(String key, Object value) {
        set(prefs(AppContextHolder.getContext(), APP), key, value);
    }

    public static void setAppParam(Context context, String key, Object value) {
        set(prefs(context, APP), key, value);
    }

    public static Object getUserParam(String key, Object def) {
        return get(prefs(AppContextHolder.getContext(), USER), key, def);
    }

    public static void setUserParam(String key, Object value) {
        set(prefs(AppContextHolder.getContext(), USER), key, value);
    }

    public static Object getUserParam(Context context, String key, Object def) {
        return get(prefs(context, USER), key, def);
    }

    public static void setUserParam(Context context, String key, Object value) {
        set(prefs(context, USER), key, value);
    }

    public static Object getSmallParam(String key, Object def) {
        return get(prefs(AppContextHolder.getContext(), SMALL), key, def);
    }

    public static void setSmallParam(String key, Object value) {
        set(prefs(AppContextHolder.getContext(), SMALL), key, value);
    }

    /**
     * The default 0 makes get return an Integer, so the cast holds as long as the key was saved by
     * saveAdNewUserId.
     */
    public static int getAdNewUserId() {
        return (int) getAppParam(AppContextHolder.getContext(), AD_NEW_USER_ID, 0);
    }

    public static void saveAdNewUserId(int userId) {
        setAppParam(AD_NEW_USER_ID, userId);
    }

    private static SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static Object get(SharedPreferences sp, String key, Object def) {
        if (def instanceof Integer) return sp.getInt(key, (Integer) def);
        if (def instanceof Long) return sp.getLong(key, (Long) def);
        if (def instanceof Boolean) return sp.getBoolean(key, (Boolean) def);
        if (def instanceof Float) return sp.getFloat(key, (Float) def);
        // Any other default, including null or a String, reads a string, and a non-String default
        // becomes its text, e.g. 1.5 gives "1.5" when the key is absent; a key stored as another
        // type makes the typed read throw ClassCastException.
        return sp.getString(key, def == null ? null : String.valueOf(def));
    }

    private static void set(SharedPreferences sp, String key, Object value) {
        SharedPreferences.Editor e = sp.edit();
        if (value instanceof Integer) e.putInt(key, (Integer) value);
        else if (value instanceof Long) e.putLong(key, (Long) value);
        else if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
        else if (value instanceof Float) e.putFloat(key, (Float) value);
        else e.putString(key, value == null ? null : String.valueOf(value));
        // apply commits to memory at once and writes to disk in the background, so a read right
        // after set already sees the value.
        e.apply();
    }
}
