package com.oblatia.pregnancy.plugin.utils;

/**
 * String helpers of the pregnancy tools.
 */
public class StringToolUtils {

    /**
     * Joins the parts' string forms with nothing between them; a null part gives "null".
     */
    public static String join(Object... parts) {
        StringBuilder builder = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                builder.append(part);
            }
        }
        return builder.toString();
    }

    /**
     * True when both are null or both are equal.
     */
    public static boolean equalsSafe(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
