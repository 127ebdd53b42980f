package com.oblatia.framework.util;

import android.util.Log;

/**
 * Lines of the app's start-up trace (each step and its time).
 */
public class TraceLog {
    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
