package com.oblatia.sdk.core;

/**
 * Small shared helpers of the sdk core.
 */
public class CommonUtil {

    /**
     * Logs msg at info level under tag.
     */
    public static void printInfo(String tag, String msg) {
        Logger2.info(tag, msg);
    }
}
