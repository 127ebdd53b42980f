package com.quavolix.calendar.util;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Numbers as the calendar's charts label them.
 */
public class ValueFormatUtil {

    /**
     * A step count with grouping separators in the device's locale, e.g. 8500 gives "8,500".
     */
    public static String formatStepCount(int steps) {
        return NumberFormat.getIntegerInstance(Locale.getDefault()).format(steps);
    }
}
