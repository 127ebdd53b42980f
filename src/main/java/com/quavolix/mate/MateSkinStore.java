package com.quavolix.mate;

import android.content.Context;
import android.content.SharedPreferences;

import app.AppContextHolder;

/**
 * Keeps the skin theme code the user chose for the partner (mate) pages, across runs.
 */
public class MateSkinStore {
    private static final String PREFS_NAME = "mate_skin";
    private static final String KEY_THEME = "user_mate_skin_theme";

    private static final MateSkinStore instance = new MateSkinStore();

    public static MateSkinStore getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The stored theme code, or "" when none was set. */
    public String getUserMateSkinTheme() {
        return prefs().getString(KEY_THEME, "");
    }

    public void setUserMateSkinTheme(String code) {
        prefs().edit().putString(KEY_THEME, code).apply();
    }
}
