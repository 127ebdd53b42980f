package com.velmefen.seeyou.util_seeyou;

/**
 * Flags of the identify flow, in the "pref_identify" preference file: whether the identify info
 * was synced (a failed sync asks for a retry), the invite activity's easter egg and last invite
 * count, and whether the widget guide was shown.
 */
public class IdentifyPrefs {

    private static final String KEY_SYNCED = "identify_synced";
    private static final String KEY_RETRY = "identify_retry";
    private static final String KEY_EASTER_EGG = "invite_easter_egg_shown";
    private static final String KEY_INVITE_NUM = "invite_num";
    private static final String KEY_WIDGET_GUIDE = "widget_guide_shown";

    private static IdentifyPrefs instance;

    public static synchronized IdentifyPrefs getInstance() {
        if (instance == null) {
            instance = new IdentifyPrefs();
        }
        return instance;
    }

    public static IdentifyPrefs get() {
        return getInstance();
    }

    private SharedPreference preference() {
        return PreferenceHelper.getInstance().getPreference("pref_identify");
    }

    public boolean isSynced() {
        return preference().getBoolean(KEY_SYNCED);
    }

    public boolean isRetryNeeded() {
        return preference().getBoolean(KEY_RETRY);
    }

    public void markSynced() {
        preference().putBoolean(KEY_SYNCED, true);
        preference().putBoolean(KEY_RETRY, false);
    }

    public void markFailed() {
        preference().putBoolean(KEY_RETRY, true);
    }

    public boolean hasShownEasterEgg() {
        return preference().getBoolean(KEY_EASTER_EGG);
    }

    public void markEasterEggShown() {
        preference().putBoolean(KEY_EASTER_EGG, true);
    }

    public int storedInviteNum() {
        return preference().getInt(KEY_INVITE_NUM);
    }

    public void saveInviteNum(int inviteNum) {
        preference().putInt(KEY_INVITE_NUM, inviteNum);
    }

    public boolean isWidgetGuideShown() {
        return preference().getBoolean(KEY_WIDGET_GUIDE);
    }

    public void setWidgetGuideShown() {
        preference().putBoolean(KEY_WIDGET_GUIDE, true);
    }
}
