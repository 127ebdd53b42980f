package com.velmefen.seeyou.util_seeyou;

/**
 * The "mine" settings of the user, in the "pref_mine" preference file: the baby chosen last (by
 * virtual id) and whether the report export was ever clicked. defaultEnabled stays true until a
 * virtual login has run.
 */
public class MineUserPrefs {

    private static final String KEY_LAST_VIRTUAL_BABY = "last_virtual_baby";
    private static final String KEY_FIRST_CLICK_REPORT_EXPORT = "first_click_report_export";

    public static boolean defaultEnabled = true;

    private static MineUserPrefs instance;

    public static synchronized MineUserPrefs getInstance() {
        if (instance == null) {
            instance = new MineUserPrefs();
        }
        return instance;
    }

    private SharedPreference preference() {
        return PreferenceHelper.getInstance().getPreference("pref_mine");
    }

    public long getLastVirtualBaby() {
        return preference().getLong(KEY_LAST_VIRTUAL_BABY);
    }

    public void setLastVirtualBaby(long virtualBabyId) {
        preference().putLong(KEY_LAST_VIRTUAL_BABY, virtualBabyId);
    }

    public void setFirstClickReportExport(boolean first) {
        preference().putBoolean(KEY_FIRST_CLICK_REPORT_EXPORT, first);
    }
}
