package com.oblatia.common.apm.util;

import java.util.Locale;

/**
 * Normalizes an HTTP method name for the APM records.
 */
public class HttpMethodUtil {

    /**
     * The method in upper case ("get" gives "GET"); null gives "".
     */
    public static String getMethod(String method) {
        if (method == null) {
            return "";
        }
        return method.trim().toUpperCase(Locale.US);
    }
}
