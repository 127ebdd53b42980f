package com.oblatia.framework.util;

import android.util.Log;

/**
 * Logs page timing figures under the caller's tag.
 */
public class TimingLogger {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
