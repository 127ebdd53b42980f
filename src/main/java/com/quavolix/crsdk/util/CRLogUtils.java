/*
 * Forwards log calls to Logger2 only while ConfigManager reports test mode, and reads that flag
 * again on every call. Overloads without a tag log under "ad_log".
 */
package com.quavolix.crsdk.util;

import com.oblatia.framework.config.ConfigManager;
import com.oblatia.sdk.core.Logger2;

import app.AppContextHolder;

public class CRLogUtils {
    private static final boolean mDebug = true;
    private static final String ADTAG = "ad_log";

    public static void i(String tag, String msg) {
        if (isTest()) {
            Logger2.info(tag, msg);
        }
    }

    /**
     * Reads the flag from the application context each time, so a config change takes effect on
     * the next log call.
     */
    public static boolean isTest() {
        return ConfigManager.getInstance(AppContextHolder.getContext()).isTest();
    }

    /**
     * The name and varargs are passed to Logger2.warn unchanged, under the fixed "ad_log" tag.
     */
    public static void w(String name, Object... values) {
        if (isTest()) {
            Logger2.warn(ADTAG, name, values);
        }
    }

    public static void w(String tag, String name, Object... values) {
        if (isTest()) {
            Logger2.warn(tag, name, values);
        }
    }

    public static void d(String name, Object... values) {
        if (isTest()) {
            Logger2.debug(ADTAG, name, values);
        }
    }

    /**
     * Java prefers this fixed-arity overload over the varargs one, so d("a", "b") logs with tag
     * "a" instead of under "ad_log". The same holds for e and w with two strings.
     */
    public static void d(String tag, String format) {
        if (isTest()) {
            Logger2.debug(tag, format);
        }
    }

    public static void e(String name, Object... values) {
        if (isTest()) {
            Logger2.error(ADTAG, name, values);
        }
    }

    public static void e(String tag, String format) {
        if (isTest()) {
            Logger2.error(tag, format);
        }
    }

    public static void i(String format) {
        if (isTest()) {
            Logger2.info(ADTAG, format);
        }
    }

    public static void w(String tag, String format) {
        if (isTest()) {
            Logger2.warn(tag, format);
        }
    }

}
