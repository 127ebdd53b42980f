/*
 * Hands out preference files by name through the application context; getPreference builds a new
 * wrapper on each call and keeps no state of its own.
 */
package com.velmefen.seeyou.util_seeyou;

import app.AppContextHolder;

/**
 * The app's named preference files ("pref_mine", "pref_tips", ...), one SharedPreference each.
 */
public class PreferenceHelper {

    private static PreferenceHelper instance;

    public static synchronized PreferenceHelper getInstance() {
        if (instance == null) {
            instance = new PreferenceHelper();
        }
        return instance;
    }

    public SharedPreference getPreference(String name) {
        return new SharedPreference(AppContextHolder.getContext(), name);
    }
}
