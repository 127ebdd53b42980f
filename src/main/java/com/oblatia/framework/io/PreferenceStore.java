package com.oblatia.framework.io;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings in one named SharedPreferences file. With multiProcess the file is opened so that
 * other processes' writes are seen.
 */
public class PreferenceStore {
    private final Context context;
    private final String prefName;
    private final boolean multiProcess;

    public PreferenceStore(Context context, String prefName, boolean multiProcess) {
        this.context = context.getApplicationContext();
        this.prefName = prefName;
        this.multiProcess = multiProcess;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(prefName,
                multiProcess ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
