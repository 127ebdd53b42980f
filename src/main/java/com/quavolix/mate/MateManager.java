package com.quavolix.mate;

import android.content.Context;
import android.content.SharedPreferences;

import app.AppContextHolder;

/**
 * Counters of the partner (mate) entry points, kept across runs: how often the clock-in banner
 * was shown, and whether the mate tab guide was shown (it shows once, then stays off).
 */
public class MateManager {
    private static final String PREFS_NAME = "mate_entry";
    private static final String KEY_SHOW_COUNT = "mate_banner_show_count";
    private static final String KEY_GUIDE_SHOWN = "mate_tab_guide_shown";

    private static final MateManager instance = new MateManager();

    public static MateManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public int getShowCount() {
        return prefs().getInt(KEY_SHOW_COUNT, 0);
    }

    public void setShowCount(int count) {
        prefs().edit().putInt(KEY_SHOW_COUNT, count).apply();
    }

    /** Records that the mate tab guide has just been shown. */
    public void onGuideShow() {
        prefs().edit().putBoolean(KEY_GUIDE_SHOWN, true).apply();
    }

    /** True once the mate tab guide has been shown. */
    public boolean isGuideDisabled() {
        return prefs().getBoolean(KEY_GUIDE_SHOWN, false);
    }
}
