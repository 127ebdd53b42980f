package com.oblatia.app.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and parsing. Dates travel as "yyyy-M-d HH:mm:ss" text; a text that does not
 * parse gives 0 millis or a null date.
 */
public class CalendarUtil {
    public static final String DATE_TIME_PATTERN = "yyyy-M-d HH:mm:ss";
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("M.d", Locale.getDefault());

    public static String formatDate(long millis) {
        return new SimpleDateFormat(DATE_TIME_PATTERN, Locale.getDefault()).format(new Date(millis));
    }

    /** The calendar's day as "yyyy-M-d" (no time), the date form that toMillis also reads. */
    public static String formatDate(Calendar calendar) {
        return new SimpleDateFormat("yyyy-M-d", Locale.getDefault()).format(calendar.getTime());
    }

    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    public static String formatTime(String date) {
        return formatTime(toMillis(date));
    }

    public static boolean isSameDay(Calendar a, Calendar b) {
        return a != null && b != null && a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public static long toDateValue(Calendar calendar) {
        return calendar.getTimeInMillis();
    }

    public static Date parseDate(String date, String pattern) {
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date parseDate(String date) {
        return parseDate(date, DATE_TIME_PATTERN);
    }

    public static long toMillis(Date date) {
        return date == null ? 0L : date.getTime();
    }

    /** Accepts "yyyy-M-d HH:mm:ss" or "yyyy-M-d". */
    public static long toMillis(String date) {
        Date parsed = parseDate(date);
        if (parsed == null) {
            parsed = parseDate(date, "yyyy-M-d");
        }
        return toMillis(parsed);
    }

    /** The date of a "yyyy-M-d HH:mm:ss" or "yyyy-M-d" text; null when it does not parse. */
    public static Calendar parseCalendar(String date) {
        long millis = toMillis(date);
        if (millis == 0L) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    public static long toTimeMillis(String date) {
        return toMillis(date);
    }

    /**
     * Whole years, months and days from start to end, end not before start: {years, months,
     * days}. A start day missing from the end month counts from that month's last day.
     */
    public static int[] getAgeDifference(Calendar start, Calendar end) {
        int months = (end.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12
                + end.get(Calendar.MONTH) - start.get(Calendar.MONTH);
        Calendar probe = (Calendar) start.clone();
        probe.add(Calendar.MONTH, months);
        if (probe.after(end)) {
            months--;
            probe = (Calendar) start.clone();
            probe.add(Calendar.MONTH, months);
        }
        // One hour of slack keeps a daylight-saving day from counting as one day less.
        int days = (int) ((end.getTimeInMillis() - probe.getTimeInMillis() + 3600000L) / 86400000L);
        return new int[]{months / 12, months % 12, days};
    }

    /** The age of a baby born on birthday ("yyyy-M-d"), as "1岁2个月3天" without the zero parts. */
    public static String getBabyAge(String birthday) {
        Calendar born = Calendar.getInstance();
        born.setTimeInMillis(toMillis(birthday));
        int[] age = getAgeDifference(born, Calendar.getInstance());
        StringBuilder text = new StringBuilder();
        if (age[0] > 0) {
            text.append(age[0]).append("岁");
        }
        if (age[1] > 0) {
            text.append(age[1]).append("个月");
        }
        if (age[2] > 0 || text.length() == 0) {
            text.append(age[2]).append("天");
        }
        return text.toString();
    }
}
