package com.quavolix.calendar.util.format;

import androidx.annotation.NonNull;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * One shared entry to the cached date formatters of DateFormatUtil: each call goes to the
 * formatter of the calling thread (the main thread's own, or the synchronized one).
 */
public class DateFormatter {

    private static final DateFormatter INSTANCE = new DateFormatter();

    private DateFormatter() {
    }

    public static DateFormatter getInstance() {
        return INSTANCE;
    }

    public String format(@NonNull String pattern, @NonNull Calendar calendar) {
        return DateFormatUtil.getFormatter().format(pattern, calendar);
    }

    public String format(@NonNull String pattern, @NonNull Date date) {
        return DateFormatUtil.getFormatter().format(pattern, date);
    }

    public String format(@NonNull String pattern, long timestamp) {
        return DateFormatUtil.getFormatter().format(pattern, timestamp);
    }

    /** The calendar's time in the pattern. */
    public String formatDate(@NonNull String pattern, @NonNull Calendar calendar) {
        return DateFormatUtil.getFormatter().formatCalendar(pattern, calendar);
    }

    public Date parse(@NonNull String pattern, @NonNull String dateStr) throws ParseException {
        return DateFormatUtil.getFormatter().parse(pattern, dateStr);
    }
}
