package com.quavolix.calendar.ovulatepaper.utils;

/**
 * Texts of the hour and minute wheels of the shoot-time picker.
 */
public class TimeFormatUtils {

    /**
     * The number as it is, e.g. 7 gives "7" and 12 gives "12".
     */
    public static String format(int value) {
        return String.valueOf(value);
    }

    /**
     * The number after the given prefix, e.g. ("0", 7) gives "07".
     */
    public static String pad(String prefix, int value) {
        return prefix + value;
    }
}
