package com.velmefen.seeyou.util_seeyou;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The main screen's stored settings.
 */
public class SeeyouSettingsHelper {

    private static SeeyouSettingsHelper instance;
    private final SharedPreferences preferences;

    private SeeyouSettingsHelper(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("seeyou_settings", Context.MODE_PRIVATE);
    }

    public static synchronized SeeyouSettingsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SeeyouSettingsHelper(context);
        }
        return instance;
    }

    /**
     * Keeps the time (ms) of the last mode refresh that the calendar tab ran.
     */
    public void saveTime(long time) {
        preferences.edit().putLong("time", time).apply();
    }

    /**
     * Whether the guide pages still need to be shown; the guide clears it once its pages are built.
     */
    public void setShowGuide(boolean showGuide) {
        preferences.edit().putBoolean("show_guide", showGuide).apply();
    }
}
