package com.quavolix.calendar.util;

import org.aspectj.lang.JoinPoint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date text of the calendar module. Record dates travel as "yyyy-MM-dd"; patterns are applied
 * with English digits so the text stays readable by the server and by parseCalendar whatever the
 * device language is.
 */
public class DateFormatUtil {

    public static final String DATE_PATTERN = "yyyy-MM-dd";

    /** The calendar's time in the given pattern; "" for a null calendar. */
    public static String format(Calendar calendar, String pattern) {
        if (calendar == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(calendar.getTime());
    }

    /**
     * Plain body of the advised SimpleDateFormat creation that FormatAroundClosure runs. The join
     * point is not read.
     */
    static Object format(String pattern, JoinPoint joinPoint) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH);
    }

    /** "yyyy-MM-dd" of the calendar's day; "" for a null calendar. */
    public static String formatDate(Calendar calendar) {
        return format(calendar, DATE_PATTERN);
    }

    /** "yyyy-MM-dd" of the day holding the given milliseconds. */
    public static String formatDate(long timeMillis) {
        return formatTime(timeMillis, DATE_PATTERN);
    }

    /** The given milliseconds in the given pattern. */
    public static String formatTime(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(timeMillis));
    }

    /** A "yyyy-MM-dd" text as a calendar at that day's midnight; null when null or malformed. */
    public static Calendar parseCalendar(String date) {
        if (date == null) {
            return null;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.ENGLISH);
            format.setLenient(false);
            Date parsed = format.parse(date.trim());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parsed);
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    /** Same as parseCalendar: the record date of a "yyyy-MM-dd" text, or null. */
    public static Calendar parseDate(String date) {
        return parseCalendar(date);
    }
}
