package com.velmefen.seeyou.ui.application;

import android.content.Context;
import android.content.SharedPreferences;

import app.AppContextHolder;

/**
 * App-wide switches kept in the app's preferences. Quiet mode stops receivers from reporting
 * events; it is off until set.
 */
public class AppSettings {

    private static final String PREFS = "seeyou_app_settings";
    private static final String KEY_QUIET_MODE = "quiet_mode";

    private static final AppSettings INSTANCE = new AppSettings();

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    private AppSettings() {
    }

    private SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isQuietMode() {
        return prefs().getBoolean(KEY_QUIET_MODE, false);
    }

    public void setQuietMode(boolean quietMode) {
        prefs().edit().putBoolean(KEY_QUIET_MODE, quietMode).apply();
    }
}
