/*
 * Keeps launch times in a private preference file whose keys are package-visible, so
 * ABTestOpenTimes reads the same values. init must run once per launch: it moves the previous
 * launch's time into LAST_OPEN and, if that fell before today's midnight, into YESTERDAY_OPEN,
 * then stores now as the current launch.
 */
package com.oblatia.app.common.abtest;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

import app.AppContextHolder;

/**
 * Keeps the times the A/B tests are split by (ABTestOpenTimes reads them): each launch moves the
 * stored open times along; record stores any other moment by key.
 */
public class AbTestManager {
    static final String PREFS = "ab_test_times";
    static final String FIRST_OPEN = "ABFirstOpenTime";
    static final String LAST_OPEN = "ABLastOpenTime";
    static final String CURRENT_OPEN = "ABCurrentOpenTime";
    static final String YESTERDAY_OPEN = "ABYesterdayOpenTime";
    static final String SWITCH_MODE = "ABSwitchModeTime";

    static SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Called once per launch. */
    public static void init() {
        SharedPreferences prefs = prefs();
        long now = System.currentTimeMillis();
        long previous = prefs.getLong(CURRENT_OPEN, -1);
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains(FIRST_OPEN)) {
            editor.putLong(FIRST_OPEN, now);
        }
        // The first launch has no previous time. Example: launches at 23:00 and then 08:00 the
        // next day set both LAST_OPEN and YESTERDAY_OPEN to 23:00; a 09:00 launch moves only
        // LAST_OPEN, to 08:00.
        if (previous != -1) {
            editor.putLong(LAST_OPEN, previous);
            if (previous < startOfToday()) {
                editor.putLong(YESTERDAY_OPEN, previous);
            }
        }
        editor.putLong(CURRENT_OPEN, now).apply();
    }

    public static void record(String key, long time) {
        prefs().edit().putLong(key, time).apply();
    }

    /**
     * Local midnight today in the default time zone, in epoch milliseconds.
     */
    private static long startOfToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
