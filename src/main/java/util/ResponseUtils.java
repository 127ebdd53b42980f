package util;

import android.text.TextUtils;

/**
 * Checks on raw response text.
 */
public final class ResponseUtils {

    private ResponseUtils() {
    }

    /**
     * True when the text holds a value: not null, not empty and not the literal "null" that JSON
     * readers give for a missing field.
     */
    public static boolean hasContent(String text) {
        return !TextUtils.isEmpty(text) && !"null".equals(text);
    }
}
