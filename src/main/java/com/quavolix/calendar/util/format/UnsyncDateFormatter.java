/*
 * Formatter with no locking, given out by DateFormatUtil only to calls made on the main thread.
 * Every format variant converts its input to a Date and ends in formatDateWithLocale, which gets a
 * cached or new DateFormat from getFormat. Parsing uses the same cache with no explicit locale.
 */
package com.quavolix.calendar.util.format;

import androidx.annotation.NonNull;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 主线程格式化时间
 */

/* package */class UnsyncDateFormatter extends BaseDateFormatter {

    @Override
    public String formatMillis(@NonNull String pattern, long timestamp) {
        Date date = new Date(timestamp);
        return formatDate(pattern, date);
    }

    @Override
    public String formatMillisWithLocale(@NonNull String pattern, long timestamp, Locale locale) {
        Date date = new Date(timestamp);
        return formatDateWithLocale(pattern, date, locale);
    }

    @Override
    public String formatCalendar(@NonNull String pattern, @NonNull Calendar calendar) {
        return formatCalendarWithLocale(pattern, calendar, null);
    }

    @Override
    public String formatCalendarWithLocale(@NonNull String pattern, @NonNull Calendar calendar, Locale locale) {
        // calendar.getTime() gives only the instant, so the Calendar's own time zone does not
        // affect the output.
        return formatDateWithLocale(pattern, calendar.getTime(), locale);
    }

    @Override
    public String formatDate(@NonNull String pattern, @NonNull Date date) {
        return formatDateWithLocale(pattern, date, null);
    }

    @Override
    public String formatDateWithLocale(@NonNull String pattern, @NonNull Date date, Locale locale) {
        // An empty pattern makes getFormat return null, and format then throws a
        // NullPointerException.
        DateFormat fmt = getFormat(pattern, locale);
        return fmt.format(date);
    }

    @Override
    public Date parseDate(@NonNull String pattern, @NonNull String dateStr) throws ParseException {
        DateFormat fmt = getFormat(pattern, null);
        // A string that does not match the pattern raises ParseException to the caller.
        return fmt.parse(dateStr);
    }

}
