/*
 * Formatter for threads other than main, created by DateFormatUtil and shared among all of them.
 * Most methods are synchronized on the instance, so the shared cache and its DateFormat objects
 * are used by one thread at a time. Calls from one method to another re-enter the same lock, and
 * formatting ends in formatDateWithLocale.
 */
package com.quavolix.calendar.util.format;

import androidx.annotation.NonNull;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 分线程格式化时间
 */

/* package */class SyncDateFormatter extends BaseDateFormatter {

    @Override
    public synchronized String formatMillis(@NonNull String pattern, long timestamp) {
        Date date = new Date(timestamp);
        return formatDate(pattern, date);
    }

    @Override
    public String formatMillisWithLocale(@NonNull String pattern, long timestamp, Locale locale) {
        Date date = new Date(timestamp);
        return formatDateWithLocale(pattern, date, locale);
    }

    @Override
    public synchronized String formatCalendar(@NonNull String pattern, @NonNull Calendar calendar) {
        return formatCalendarWithLocale(pattern, calendar, null);
    }

    @Override
    public synchronized String formatCalendarWithLocale(@NonNull String pattern, @NonNull Calendar calendar, Locale locale) {
        return formatDateWithLocale(pattern, calendar.getTime(), locale);
    }

    @Override
    public synchronized String formatDate(@NonNull String pattern, @NonNull Date date) {
        return formatDateWithLocale(pattern, date, null);
    }

    @Override
    public synchronized String formatDateWithLocale(@NonNull String pattern, @NonNull Date date, Locale locale) {
        // An empty pattern makes getFormat return null, and format then throws a
        // NullPointerException.
        DateFormat fmt = getFormat(pattern, locale);
        return fmt.format(date);
    }

    @Override
    public synchronized Date parseDate(@NonNull String pattern, @NonNull String dateStr) throws ParseException {
        // A string that does not match the pattern raises ParseException from fmt.parse to the
        // caller.
        DateFormat fmt = getFormat(pattern, null);
        return fmt.parse(dateStr);
    }

}
