package com.quavolix.calendar.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Today's date fields and day counts for the calendar screens; months are 1-based.
 */
public class CalendarUtil {

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static Calendar createCalendar(int year, int month, int day) {
        return CalendarHelper.buildCalendar(year, month, day);
    }

    public static int daysBetween(Calendar c1, Calendar c2) {
        return CalendarHelper.daysBetween(c1, c2);
    }

    public static int getDaysBetween(Calendar c1, Calendar c2) {
        return CalendarHelper.daysBetween(c1, c2);
    }

    /**
     * The moment in millis written with the pattern, in the device's locale and time zone.
     */
    public static String formatDate(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(millis);
    }

    /**
     * Clock times of a span, e.g. "23:10-07:05".
     */
    public static String formatTimeRange(long start, long end) {
        return formatDate("HH:mm", start) + "-" + formatDate("HH:mm", end);
    }
}
