/*
 * Writes APM messages to the Android log under one tag: log and debug at debug level, info and
 * error at their own levels. String.valueOf makes a null message print as "null".
 */
package com.oblatia.common.apm.util;

import android.util.Log;

/**
 * Log output of the APM module, all under one tag.
 */
public class ApmLogger {

    private static final String TAG = "Apm";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
