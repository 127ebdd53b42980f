package com.oblatia.framework.ui.http;

import android.content.Context;
import android.content.SharedPreferences;

import app.AppContextHolder;

/**
 * The calendar home type the request interceptors send as the "hometype" header (only type 1 is
 * sent). Kept in the framework's preferences so it survives a restart; 0 when never set.
 */
public class CalendarDataManager {

    private static final String PREF_NAME = "framework_home_type";
    private static final String KEY_HOME_TYPE = "home_type";

    private static SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static int getHomeType() {
        return prefs().getInt(KEY_HOME_TYPE, 0);
    }

    public static void setHomeType(int homeType) {
        prefs().edit().putInt(KEY_HOME_TYPE, homeType).apply();
    }
}
