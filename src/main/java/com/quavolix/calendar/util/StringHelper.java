package com.quavolix.calendar.util;

/**
 * Joins text pieces of the calendar's labels, such as a value and its unit.
 */
public class StringHelper {

    private static final StringHelper INSTANCE = new StringHelper();

    public static StringHelper getInstance() {
        return INSTANCE;
    }

    /** The pieces one after another with no separator; a null piece is skipped. */
    public String join(String... parts) {
        StringBuilder builder = new StringBuilder();
        if (parts != null) {
            for (String part : parts) {
                if (part != null) {
                    builder.append(part);
                }
            }
        }
        return builder.toString();
    }
}
