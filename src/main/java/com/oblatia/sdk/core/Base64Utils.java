package com.oblatia.sdk.core;

import android.util.Base64;

/**
 * Base64 编码
 */
public class Base64Utils {

    /** flags 同 android.util.Base64 */
    public static String encodeToString(byte[] input, int flags) {
        return Base64.encodeToString(input, flags);
    }
}
