package com.velmefen.seeyou.util_seeyou;

/**
 * The door (remote switch) "is_close_mode_setting_change_optimize", kept in "pref_mine": while it
 * is off, a mode change in the settings runs optimized (the pages on top stay open).
 */
public class MineDoorHelper {

    private static final String KEY_CLOSE_MODE_SETTING_CHANGE_OPTIMIZE = "close_mode_setting_change_optimize";

    private static MineDoorHelper instance;

    public static synchronized MineDoorHelper getInstance() {
        if (instance == null) {
            instance = new MineDoorHelper();
        }
        return instance;
    }

    public void setCloseModeSettingChangeOptimize(boolean close) {
        PreferenceHelper.getInstance().getPreference("pref_mine").putBoolean(KEY_CLOSE_MODE_SETTING_CHANGE_OPTIMIZE, close);
    }

    public boolean isOptimizeEnabled() {
        return !PreferenceHelper.getInstance().getPreference("pref_mine").getBoolean(KEY_CLOSE_MODE_SETTING_CHANGE_OPTIMIZE);
    }
}
