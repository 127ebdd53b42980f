/*
 * Keeps app-start flags and strings in one key-value store, and moves each key over from
 * FileStorage the first time it is read. Every migrating getter works the same way. If the store
 * already holds the key, it answers from there. If not, it reads the old storage with its own
 * default, writes that value into the store and returns it, so later reads are answered by the
 * store. All setters write to the same store, so a key is shared by every method that names it.
 */
package com.velmefen.seeyou.ui.application.usopp;

import android.content.Context;

import app.AppContextHolder;

import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.util.PackageUtil;

/**
 * 应用启动相关的本地缓存，首次读取时从旧存储迁移
 */
public class AppStartPrefs {

    private String spName = "app_start_sp";
    private MmkvStore prefs;

    protected AppStartPrefs() {
        // Runs in the holder's initializer, so the store is opened on the first getInstance call.
        prefs = new MmkvStore(AppContextHolder.getContext(), spName, false);
    }

    public static AppStartPrefs getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The JVM initializes this nested class on first use, so the single instance is created lazily
     * and only once, even across threads.
     */
    private static class InstanceHolder {
        public final static AppStartPrefs instance = new AppStartPrefs();
    }

    public boolean getBoolean(Context context, String key) {
        if (prefs.contains(context, key)) {
            return prefs.getBoolean(key, true);
        } else {
            // The key is not in the store yet. The old value, or true if the old storage has none,
            // is copied in so the next call takes the branch above.
            boolean value = FileStorage.readBoolean(context, key, true);
            setBoolean(key, value);
            return value;
        }
    }

    public void setBoolean(String key, boolean value) {
        prefs.putBoolean(key, value);
    }

    public String getString(Context context, String key) {
        if (prefs.contains(context, key)) {
            return prefs.getString(key, "");
        } else {
            String value = FileStorage.readString(key, context);
            setString(key, value);
            return value;
        }
    }

    public void setString(String key, String val) {
        prefs.putString(key, val);
    }

    public boolean getBooleanFromAppContext(Context context, String key) {
        if (prefs.contains(context, key)) {
            return prefs.getBoolean(key, false);
        } else {
            // Unlike getBoolean, a key missing from both stores yields false, and the old storage
            // is read through the application context.
            boolean value = FileStorage.readBoolean(context.getApplicationContext(), key, false);
            setBooleanFromAppContext(key, value);
            return value;
        }
    }

    public void setBooleanFromAppContext(String key, boolean value) {
        prefs.putBoolean(key, value);
    }

    public boolean getBooleanLegacy(Context context, String key) {
        if (prefs.contains(context, key)) {
            return prefs.getBoolean(key, false);
        } else {
            // Same migration with default false, but the old storage is read with the given
            // context as is.
            boolean value = FileStorage.readBoolean(context, key, false);
            setBooleanLegacy(key, value);
            return value;
        }
    }

    public void setBooleanLegacy(String key, boolean val) {
        prefs.putBoolean(key, val);
    }

    /**
     * The key carries the version code, e.g. code 120 gives first_time_app120. Each new version
     * therefore reads true until setFirstTimeApp writes false, and this key is never migrated from
     * the old storage.
     */
    public boolean isFirstTimeApp(Context context) {
        // 第一次进入app
        String keyFirst = "first_time_app" + PackageUtil.getVersionCode(context.getApplicationContext());
        return prefs.getBoolean(keyFirst, true);
    }

    public void setFirstTimeApp(Context context, boolean val) {
        // 第一次进入app
        String keyFirst = "first_time_app" + PackageUtil.getVersionCode(context.getApplicationContext());
        // Must build the same versioned key as isFirstTimeApp for the flag to be seen there.
        prefs.putBoolean(keyFirst, val);
    }

    /**
     * Same steps and default true as getBoolean, as is getBooleanValueAlt, so all three read and
     * write the same entry for a key.
     */
    public boolean getBooleanValue(Context context, String key) {
        if (prefs.contains(context, key)) {
            return prefs.getBoolean(key, true);
        } else {
            boolean value = FileStorage.readBoolean(context, key, true);
            setBooleanValue(key, value);
            return value;
        }
    }

    public void setBooleanValue(String key, boolean value) {
        prefs.putBoolean(key, value);
    }

    public boolean getBooleanValueAlt(Context context, String key) {
        if (prefs.contains(context, key)) {
            return prefs.getBoolean(key, true);
        } else {
            boolean value = FileStorage.readBoolean(context, key, true);
            setBooleanValueAlt(key, value);
            return value;
        }
    }

    public void setBooleanValueAlt(String key, boolean value) {
        prefs.putBoolean(key, value);
    }
}
