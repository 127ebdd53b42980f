package com.quavolix.calendar.util;

import com.quavolix.calendar.model.SleepingRecordModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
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

    /** The given day (month 1-based) at hour:minute. */
    public static Calendar createCalendar(int year, int month, int day, int hour, int minute) {
        Calendar calendar = CalendarHelper.buildCalendar(year, month, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return calendar;
    }

    /** The 1-based month of a month-day label such as "3/15": its first number, 0 when it has none. */
    public static int parseMonth(String monthDay) {
        return labelNumber(monthDay, 0);
    }

    /** The day of a month-day label such as "3/15": its second number, 0 when it has none. */
    public static int parseDay(String monthDay) {
        return labelNumber(monthDay, 1);
    }

    /** The index-th run of digits in text, or 0. */
    private static int labelNumber(String text, int index) {
        if (text == null) {
            return 0;
        }
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("\\d+").matcher(text);
        for (int i = 0; matcher.find(); i++) {
            if (i == index) {
                return Integer.parseInt(matcher.group());
            }
        }
        return 0;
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

    /** The clock time of a moment in millis, e.g. "07:05". */
    public static String formatTime(long millis) {
        return formatDate("HH:mm", millis);
    }

    /** The day of a calendar as "yyyy-MM-dd". */
    public static String formatCalendar(Calendar calendar) {
        return formatDate("yyyy-MM-dd", calendar.getTimeInMillis());
    }

    /** The short name of the calendar's weekday in the device's locale, e.g. "Mon". */
    public static String getWeekName(Calendar calendar) {
        return formatDate("EEE", calendar.getTimeInMillis());
    }

    /** Drops the seconds and millis, so the calendar holds a whole minute. */
    public static void normalizeTime(Calendar calendar) {
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /** The minutes slept over all the spans of a day (start and end in millis); null counts 0. */
    public static int getSleepMinutes(List<SleepingRecordModel> records) {
        long total = 0;
        if (records != null) {
            for (SleepingRecordModel record : records) {
                if (record != null && record.end > record.start) {
                    total += record.end - record.start;
                }
            }
        }
        return (int) (total / 60000L);
    }

    /** A sleep time in minutes as hours and minutes, e.g. 450 gives "7h30m". */
    public static String formatSleepTime(int minutes) {
        return (minutes / 60) + "h" + (minutes % 60) + "m";
    }

    /**
     * The day's sleeps ordered by start, with spans that overlap merged into one; null entries
     * are dropped and a null list gives an empty one.
     */
    public static List<SleepingRecordModel> normalizeRecords(List<SleepingRecordModel> records) {
        List<SleepingRecordModel> sorted = new java.util.ArrayList<>();
        if (records == null) {
            return sorted;
        }
        for (SleepingRecordModel record : records) {
            if (record != null) {
                sorted.add(record);
            }
        }
        java.util.Collections.sort(sorted, (a, b) -> Long.compare(a.start, b.start));
        List<SleepingRecordModel> merged = new java.util.ArrayList<>();
        for (SleepingRecordModel record : sorted) {
            SleepingRecordModel last = merged.isEmpty() ? null : merged.get(merged.size() - 1);
            if (last != null && record.start <= last.end) {
                last.end = Math.max(last.end, record.end);
            } else {
                merged.add(record);
            }
        }
        return merged;
    }
}
