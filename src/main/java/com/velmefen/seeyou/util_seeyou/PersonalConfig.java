package com.velmefen.seeyou.util_seeyou;

import android.content.Context;

/**
 * Settings of the user's personal page kept on the device, such as the url of its cover picture.
 */
public class PersonalConfig {

    private static final String KEY_COVER_URL = "personal_cover_url";

    private static PersonalConfig instance;

    private final SharedPreference preference;

    private PersonalConfig(Context context) {
        preference = new SharedPreference(context.getApplicationContext(), "pref_personal");
    }

    public static synchronized PersonalConfig getInstance(Context context) {
        if (instance == null) {
            instance = new PersonalConfig(context);
        }
        return instance;
    }

    public void setCoverUrl(String coverUrl) {
        preference.putString(KEY_COVER_URL, coverUrl);
    }
}
