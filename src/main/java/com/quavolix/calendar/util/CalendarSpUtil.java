package com.quavolix.calendar.util;

import android.content.Context;

/**
 * The calendar's per-user preferences, read by key; the values live in CalendarPrefs3.
 */
public class CalendarSpUtil {

    public static int getInt(String key, Context context) {
        return CalendarPrefs3.getIntPref(key, context);
    }
}
