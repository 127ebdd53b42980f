package com.oblatia.framework.io;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed values in one SharedPreferences file: the app's default file until setPrefName names
 * another.
 */
public class PreferenceEditor {
    protected final Context context;
    private String prefName;

    public PreferenceEditor(Context context) {
        this.context = context.getApplicationContext();
        this.prefName = this.context.getPackageName() + "_preferences";
    }

    public void setPrefName(String prefName) {
        this.prefName = prefName;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public String getStr(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putStr(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public float getFloat(String key, float defValue) {
        return prefs().getFloat(key, defValue);
    }

    public void putFloat(String key, float value) {
        prefs().edit().putFloat(key, value).apply();
    }

    public void removeKey(String key) {
        prefs().edit().remove(key).apply();
    }

    public void clear() {
        prefs().edit().clear().apply();
    }
}
