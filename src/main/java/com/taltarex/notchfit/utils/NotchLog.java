/*
 * Writes messages to the Android log under one fixed tag, at debug, info or error level.
 */
package com.taltarex.notchfit.utils;

import android.util.Log;

public class NotchLog {
    private static final String TAG = "NotchFit";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
