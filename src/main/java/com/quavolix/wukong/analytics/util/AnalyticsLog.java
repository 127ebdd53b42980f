/*
 * Gates analytics logging behind one static switch: each log method hands its tag, message and
 * arguments to a Logger2 call only after setEnabled(true) and drops them otherwise.
 */
package com.quavolix.wukong.analytics.util;

import com.oblatia.sdk.core.Logger2;

public class AnalyticsLog {
    /**
     * Shared by all three log methods; it is false until setEnabled is called, so logging is off
     * by default.
     */
    private static boolean enabled;

    public AnalyticsLog() {
    }

    public static void logInfo(String tag, String msg, Object... args) {
        if (enabled) {
            Logger2.debug(tag, msg, args);
        }

    }

    public static void logWarn(String tag, String msg, Object... args) {
        if (enabled) {
            Logger2.error(tag, msg, args);
        }

    }

    public static void logDebug(String tag, String msg, Object... args) {
        if (enabled) {
            Logger2.info(tag, msg, args);
        }

    }

    public static void setEnabled(boolean enabled) {
        AnalyticsLog.enabled = enabled;
    }
}
