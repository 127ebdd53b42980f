package com.oblatia.app.common.skin;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Which skin is in use: its package name and id, by day or as the night look. The skin market
 * records a skin here when the user turns it on.
 */
public class SkinStateManager {

    private static final String PREFS = "skin_state";
    private static final String KEY_PACKAGE = "skin_package_name";
    private static final String KEY_NIGHT = "night_mode";
    private static final String KEY_DAY_ID = "day_skin_id";
    private static final String KEY_NIGHT_ID = "night_skin_id";

    private static SkinStateManager instance;

    private final SharedPreferences prefs;

    private SkinStateManager(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized SkinStateManager getInstance(Context context) {
        if (instance == null) {
            instance = new SkinStateManager(context);
        }
        return instance;
    }

    /** True while the night look is in use. */
    public boolean isNightMode() {
        return prefs.getBoolean(KEY_NIGHT, false);
    }

    /** The package name of the skin in use; "" for the default look. */
    public String getSkinPackageName() {
        return prefs.getString(KEY_PACKAGE, "");
    }

    /** The id of the day skin in use; 0 for the default look. */
    public int getDaySkinId() {
        return prefs.getInt(KEY_DAY_ID, 0);
    }

    /** The id of the night skin last used. */
    public int getNightSkinId() {
        return prefs.getInt(KEY_NIGHT_ID, 0);
    }

    /** Records the skin now in use; night when it is the night look. */
    public void setCurrentSkin(int skinId, String packageName, boolean night) {
        prefs.edit()
                .putString(KEY_PACKAGE, packageName == null ? "" : packageName)
                .putBoolean(KEY_NIGHT, night)
                .putInt(night ? KEY_NIGHT_ID : KEY_DAY_ID, skinId)
                .apply();
    }
}
