/*
 * Formats a calendar with a pattern in the default locale, and passes day counts on to
 * CalendarHelper.
 */
package com.quavolix.calendar.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CalendarDateUtil {

    public static String format(Calendar calendar, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
    }

    public static int daysBetween(Calendar c1, Calendar c2) {
        return CalendarHelper.daysBetween(c1, c2);
    }
}
