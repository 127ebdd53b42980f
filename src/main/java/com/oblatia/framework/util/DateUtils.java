package com.oblatia.framework.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Day arithmetic on calendars and millis, and the app's date formats.
 */
public class DateUtils {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * Whole days from start to end, by calendar date (time of day ignored); negative when end is
     * before start. A null gives 0.
     */
    public static int daysBetween(Calendar start, Calendar end) {
        if (start == null || end == null) {
            return 0;
        }
        Calendar a = truncateToDay((Calendar) start.clone());
        Calendar b = truncateToDay((Calendar) end.clone());
        // the zone offsets keep a daylight-saving day from counting short
        long ma = a.getTimeInMillis() + a.get(Calendar.ZONE_OFFSET) + a.get(Calendar.DST_OFFSET);
        long mb = b.getTimeInMillis() + b.get(Calendar.ZONE_OFFSET) + b.get(Calendar.DST_OFFSET);
        return (int) Math.round((mb - ma) / (double) DAY_MILLIS);
    }

    public static int getDaysBetween(Calendar start, Calendar end) {
        return daysBetween(start, end);
    }

    public static int daysBetweenMillis(long start, long end) {
        return daysBetween(getCalendar(start), getCalendar(end));
    }

    public static long minutesBetween(long start, long end) {
        return (end - start) / (60 * 1000);
    }

    public static boolean isSameDay(Calendar a, Calendar b) {
        return a != null && b != null && a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameDate(Calendar a, Calendar b) {
        return isSameDay(a, b);
    }

    public static boolean isSameDayByMillis(long a, long b) {
        return isSameDay(getCalendar(a), getCalendar(b));
    }

    public static boolean isToday(long millis) {
        return isSameDay(getCalendar(millis), Calendar.getInstance());
    }

    public static Calendar getCalendar(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    /**
     * Sets the calendar to the start of its day and returns it.
     */
    public static Calendar truncateToDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * @return a new calendar days after calendar
     */
    public static Calendar nextDateAfter(Calendar calendar, int days) {
        Calendar next = (Calendar) calendar.clone();
        next.add(Calendar.DATE, days);
        return next;
    }

    /**
     * @param flag 0 "yyyy-MM-dd HH:mm:ss", 1 "yyyy-MM-dd", 2 "yyyy-MM-dd HH:mm", 3 "yyyy:MM:dd HH:mm:ss"
     */
    public static String format(Calendar calendar, int flag) {
        String pattern;
        switch (flag) {
            case 1:
                pattern = "yyyy-MM-dd";
                break;
            case 2:
                pattern = "yyyy-MM-dd HH:mm";
                break;
            case 3:
                pattern = "yyyy:MM:dd HH:mm:ss";
                break;
            default:
                pattern = "yyyy-MM-dd HH:mm:ss";
                break;
        }
        return new SimpleDateFormat(pattern, Locale.US).format(calendar.getTime());
    }

    public static String formatYmd(Calendar calendar) {
        return format(calendar, 1);
    }

    public static String formatYmdFromMillis(long millis) {
        return formatYmd(getCalendar(millis));
    }

    /**
     * @return the "yyyy-MM-dd" date, or null when text is not one
     */
    public static Calendar parseDate(String text) {
        return parseWithFormat(text, new SimpleDateFormat("yyyy-MM-dd", Locale.US));
    }

    public static Calendar parseWithFormat(String text, SimpleDateFormat format) {
        if (text == null || format == null) {
            return null;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(text));
            return calendar;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @return the "yyyy-MM-dd" date, or now when text is not one
     */
    public static Calendar toCalendar(String text) {
        Calendar calendar = parseDate(text);
        return calendar == null ? Calendar.getInstance() : calendar;
    }

    public static String getTimeZoneName() {
        return TimeZone.getDefault().getID();
    }

    /**
     * A week mask of the reminders ("1:0:1:0:0:0:0", Monday first) turned Sunday first, so index i
     * is Calendar.DAY_OF_WEEK i + 1: the last field moves to the front ("0:1:0:1:0:0:0"). A mask
     * without fields is returned as it is.
     */
    public static String rotateWeekMask(String mask) {
        if (mask == null || !mask.contains(":")) {
            return mask;
        }
        int last = mask.lastIndexOf(':');
        return mask.substring(last + 1) + ":" + mask.substring(0, last);
    }

    /**
     * The days of the current week (as the locale counts weeks) set to 1 in a Sunday-first week
     * mask, as millis at the current time of day. A field other than "1" counts as 0.
     */
    public static List<Long> getSelectedDates(String sundayFirstMask) {
        List<Long> dates = new ArrayList<>();
        if (sundayFirstMask == null) {
            return dates;
        }
        String[] days = sundayFirstMask.split(":");
        for (int i = 0; i < days.length && i < 7; i++) {
            if ("1".equals(days[i].trim())) {
                Calendar day = Calendar.getInstance();
                day.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY + i);
                dates.add(day.getTimeInMillis());
            }
        }
        return dates;
    }
}
