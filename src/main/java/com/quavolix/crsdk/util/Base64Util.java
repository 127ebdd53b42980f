package com.quavolix.crsdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 (no line wraps) of UTF-8 text and back. Null or empty text stays as it is; text that is
 * not Base64 decodes to null.
 */
public class Base64Util {

    public static String getBase64(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String getFromBase64(String base64) {
        if (base64 == null || base64.isEmpty()) {
            return base64;
        }
        try {
            return new String(Base64.decode(base64, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
