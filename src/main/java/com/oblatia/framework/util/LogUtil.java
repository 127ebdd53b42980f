package com.oblatia.framework.util;

import android.util.Log;

/**
 * Info lines of the framework's timing logs.
 */
public class LogUtil {
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
