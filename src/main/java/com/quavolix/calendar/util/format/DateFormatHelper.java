/*
 * Formats a millisecond time or a Calendar with a pattern in a locale the caller picks, handing
 * each call to the formatter that DateFormatUtil.getFormatter() returns.
 */
package com.quavolix.calendar.util.format;

import androidx.annotation.NonNull;

import java.util.Calendar;
import java.util.Locale;

/**
 * 按语言格式化时间，交给当前线程的 formatter
 */
public class DateFormatHelper {

    private static final DateFormatHelper instance = new DateFormatHelper();

    public static DateFormatHelper getInstance() {
        return instance;
    }

    /**
     * Pattern is marked non-null but locale is not, and it is passed on unchanged.
     */
    public String formatMillis(@NonNull String pattern, long timestamp, Locale locale) {
        return DateFormatUtil.getFormatter().formatMillisWithLocale(pattern, timestamp, locale);
    }

    public String format(@NonNull String pattern, @NonNull Calendar calendar, Locale locale) {
        return DateFormatUtil.getFormatter().formatCalendarWithLocale(pattern, calendar, locale);
    }
}
