/*
 * Sends error logs to Logger2 under the fixed tag Volley, passing the format and arguments
 * straight through.
 */
package com.oblatia.sdk.common.http.volley;

import com.oblatia.sdk.core.Logger2;

/**
 * 网络库日志
 */
public class VolleyLog {
    private static final String TAG = "Volley";

    public static void error(String format, Object... args) {
        Logger2.error(TAG, format, args);
    }
}
