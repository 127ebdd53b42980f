package com.oblatia.framework.util;

import android.util.Log;

/**
 * Info lines of the init steps' trace.
 */
public class TraceUtils {
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
