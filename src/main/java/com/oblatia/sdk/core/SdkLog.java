package com.oblatia.sdk.core;

/**
 * The SDKs' log names; each logs through {@link Logger2}.
 */
public class SdkLog {

    public static void info(String tag, String msg, Object... objects) {
        Logger2.info(tag, msg, objects);
    }

    public static void warn(String tag, String msg, Object... objects) {
        Logger2.warn(tag, msg, objects);
    }
}
