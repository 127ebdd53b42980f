package com.quavolix.calendar.util;

import java.util.Calendar;
import java.util.Date;

import org.joda.time.Period;
import org.joda.time.PeriodType;

/**
 * Day-level date helpers of the calendar module. The arithmetic and formatting of {@link DateUtil}
 * (addDays, addMonths, toCalendar(long), parseToMillis, formatTime ...) is reachable under this
 * name as well; the methods below compare and truncate calendars by day.
 */
public class DateUtils extends DateUtil {

    /** A copy of the given calendar at 0:00 of its day; today when null. */
    public static Calendar toCalendar(Calendar calendar) {
        return startOfDay(calendar == null ? Calendar.getInstance() : calendar);
    }

    /** The given date at 0:00 of its day; today when null. */
    public static Calendar toCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        return startOfDay(calendar);
    }

    /** Negative, zero or positive as the day of c1 is before, the same as or after the day of c2. */
    public static int compareDays(Calendar c1, Calendar c2) {
        return Long.compare(startOfDay(c1).getTimeInMillis(), startOfDay(c2).getTimeInMillis());
    }

    public static boolean isSameDay(Calendar c1, Calendar c2) {
        if (c1 == null || c2 == null) {
            return false;
        }
        return compareDays(c1, c2) == 0;
    }

    public static boolean isSameYear(Calendar c1, Calendar c2) {
        if (c1 == null || c2 == null) {
            return false;
        }
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR);
    }

    /** True when the day of c1 is the day of c2 or before it. */
    public static boolean isNotAfter(Calendar c1, Calendar c2) {
        return compareDays(c1, c2) <= 0;
    }

    /** True when the day of calendar lies in [min, max], both days included. */
    public static boolean isBetween(Calendar calendar, Calendar min, Calendar max) {
        return compareDays(calendar, min) >= 0 && compareDays(calendar, max) <= 0;
    }

    public static String format(long timeInMs, String pattern) {
        return formatTime(timeInMs, pattern);
    }

    public static String formatDate(long timeInMs, String pattern) {
        return formatTime(timeInMs, pattern);
    }

    /** Years, months and days from start to end, counted by day. */
    public static Period getPeriod(Calendar start, Calendar end) {
        return periodBetween(start, end, PeriodType.yearMonthDay());
    }

    /** Age in years, months and days from the given birthday to today. */
    public static Period calculateAge(Calendar birthday) {
        return periodBetween(birthday, null, PeriodType.yearMonthDay());
    }
}
