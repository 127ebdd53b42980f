package com.oblatia.framework.util;

import android.util.Log;

/**
 * Debug lines of the framework's timing logs.
 */
public class LogUtils {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
