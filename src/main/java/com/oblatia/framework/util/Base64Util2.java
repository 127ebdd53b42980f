/*
 * Wraps android.util.Base64. Encoding emits one line with no breaks, while every decode variant
 * passes through the two DEFAULT decoders, which also accept wrapped input.
 */
package com.oblatia.framework.util;

import android.util.Base64;

/**
 * Base64 of request and message payloads, in one line (no wrapping).
 */
public class Base64Util2 {

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static byte[] decode(byte[] data) {
        // Malformed input makes android.util.Base64.decode throw IllegalArgumentException rather
        // than return null.
        return Base64.decode(data, Base64.DEFAULT);
    }

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }

    public static byte[] decodeString(String data) {
        return decode(data);
    }

    public static byte[] decodeBytes(byte[] data) {
        return decode(data);
    }

    public static byte[] decodeBase64(String data) {
        return decode(data);
    }

    public static byte[] decodeBase64Data(byte[] data) {
        return decode(data);
    }

    public static byte[] decodeBase64Bytes(byte[] data) {
        return decode(data);
    }
}
