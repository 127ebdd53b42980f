/*
 * Caches SimpleDateFormat instances per pattern and locale and declares the formatting and parsing
 * operations that subclasses implement on top of that cache. getFormat resolves a missing locale,
 * builds a key, and either creates and stores a format or reuses the stored one. The public format
 * and parse overloads only forward to the abstract methods. Subclasses decide how access to the
 * shared cache and its mutable DateFormat objects is serialized.
 */
package com.quavolix.calendar.util.format;

import androidx.annotation.NonNull;

import com.oblatia.sdk.core.StringUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class BaseDateFormatter {

    /**
     * The six built-in patterns below are the only ones resolveLocale maps to a locale.
     */
    private String dashDatePattern = "yyyy-M-d";

    private String slashDatePattern = "yyyy/M/d";

    private String dateTimePattern = "yyyy-MM-dd HH:mm:ss";

    private String compactDatePattern = "yyyyMMdd";

    private String shortDatePattern = "M.d";

    private String isoDatePattern = "yyyy-MM-dd";

    /**
     * Entries stay until clearCache is called, so each distinct pattern and locale pair adds one
     * format.
     */
    private Map<String, DateFormat> formatCache = new HashMap<>();

    /**
     * Returns Locale.CHINA for the built-in patterns and null for every other pattern.
     */
    private Locale resolveLocale(String pattern) {
        try {
            if (pattern.equals(dashDatePattern) || pattern.equals(slashDatePattern) || pattern.equals(dateTimePattern)
                    || pattern.equals(compactDatePattern) || pattern.equals(shortDatePattern) || pattern.equals(isoDatePattern)) {
                return Locale.CHINA;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void clearCache() {
        try {
            if (formatCache != null) {
                formatCache.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected DateFormat getFormat(String pattern, Locale locale) {
        // An empty pattern gives null, and callers that use the result directly then fail with a
        // NullPointerException.
        if (StringUtils.isEmpty(pattern)) {
            return null;
        }
        if (locale == null) {
            locale = resolveLocale(pattern);
        }
        // cached formats are keyed by pattern plus locale country
        String key = pattern + (locale != null ? locale.getCountry() : "");
        DateFormat fmt = formatCache.get(key);
        if (fmt == null) {
            if (locale == null) {
                fmt = new SimpleDateFormat(pattern);
            } else {
                fmt = new SimpleDateFormat(pattern, locale);
            }
            formatCache.put(key, fmt);
        } else if (locale != null) {
            // On a cache hit with a locale, the format gets a fresh Calendar for that locale,
            // which also resets its time zone to the default.
            fmt.setCalendar(Calendar.getInstance(locale));
        }
        return fmt;
    }

    public abstract String formatMillis(@NonNull String pattern, long timestamp);

    public abstract String formatMillisWithLocale(@NonNull String pattern, long timestamp, Locale locale);

    public abstract String formatCalendar(@NonNull String pattern, @NonNull Calendar calendar);

    public abstract String formatCalendarWithLocale(@NonNull String pattern, @NonNull Calendar calendar, Locale locale);

    public abstract String formatDate(@NonNull String pattern, @NonNull Date date);

    public abstract String formatDateWithLocale(@NonNull String pattern, @NonNull Date date, Locale locale);

    public abstract Date parseDate(@NonNull String pattern, @NonNull String dateStr) throws ParseException;

    public String format(@NonNull String pattern, long timestamp) {
        return formatMillis(pattern, timestamp);
    }

    public String format(@NonNull String pattern, @NonNull Date date) {
        return formatDate(pattern, date);
    }

    public String format(@NonNull String pattern, @NonNull Calendar calendar) {
        return formatCalendar(pattern, calendar);
    }

    public String formatWithLocale(@NonNull String pattern, long timestamp, Locale locale) {
        return formatMillisWithLocale(pattern, timestamp, locale);
    }

    /**
     * Parses using no explicit locale, so only the built-in patterns get one through
     * resolveLocale.
     */
    public Date parse(@NonNull String pattern, @NonNull String dateStr) throws ParseException {
        return parseDate(pattern, dateStr);
    }
}
