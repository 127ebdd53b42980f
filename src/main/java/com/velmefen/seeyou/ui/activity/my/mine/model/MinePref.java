/*
 * Reads and writes booleans and strings in the private "mine_pref" preferences file. With a null
 * context each getter returns the caller's default and each saver does nothing. Writes use apply,
 * so they reach disk in the background while reads in the same process see them at once.
 */
package com.velmefen.seeyou.ui.activity.my.mine.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags of the "me" page kept in their own preferences file.
 */
public class MinePref {

    private static final String PREF_NAME = "mine_pref";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        if (context == null) {
            return;
        }
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        if (context == null) {
            return defValue;
        }
        return prefs(context).getBoolean(key, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        // A null value removes the key, so SkinMemento.save with no memento clears the saved skin.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        if (context == null) {
            return defValue;
        }
        return prefs(context).getString(key, defValue);
    }
}
