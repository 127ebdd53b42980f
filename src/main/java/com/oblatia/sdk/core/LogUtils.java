/*
 * Writes messages to the Android log at debug, info, error and warning levels. Every short or
 * alternative name ends in one of these Log calls.
 */
package com.oblatia.sdk.core;

import android.util.Log;

/**
 * Log output through android.util.Log; calls without a tag use "LogUtils".
 */
public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void debug(String msg) {
        // String.valueOf turns a null message into the text "null", so the Log call always
        // receives a message.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String msg) {
        debug(msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        info(tag, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable throwable) {
        // Only warn passes a throwable, which makes Log append its stack trace to the message.
        Log.w(tag, String.valueOf(msg), throwable);
    }
}
