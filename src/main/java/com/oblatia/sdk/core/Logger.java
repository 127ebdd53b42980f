/*
 * Forwards each call's tag, message and extra objects unchanged to Logger2. d and debug reach the
 * same method, as do i and info.
 */
package com.oblatia.sdk.core;

/**
 * The short logging names that callers use; each logs through {@link Logger2}.
 */
public class Logger {

    public static void d(String tag, String msg, Object... objects) {
        Logger2.debug(tag, msg, objects);
    }

    public static void debug(String tag, String msg, Object... objects) {
        Logger2.debug(tag, msg, objects);
    }

    public static void i(String tag, String msg, Object... objects) {
        Logger2.info(tag, msg, objects);
    }

    public static void info(String tag, String msg, Object... objects) {
        Logger2.info(tag, msg, objects);
    }

    public static void error(String tag, String msg, Object... objects) {
        Logger2.error(tag, msg, objects);
    }
}
