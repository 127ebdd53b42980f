/*
 * Converts between epoch milliseconds, pattern-formatted text and ISO 8601 strings. Parsing goes
 * through Joda-Time, and formatting goes through SimpleDateFormat with the Chinese locale.
 */
package com.oblatia.community.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;

/**
 * 日期时间转换工具类
 */
public class DateUtils {

    public static final String ISO_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";

    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 格式化时间戳
     * 参数：格式化 {@link #DEFAULT_FORMAT} {@link #ISO_FORMAT}
     */
    public static String formatTimestamp(long timestamp, String format) {
        // Makes a new formatter on each call, in the default time zone.
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(timestamp));
    }

    public static Date parseDate(String dateTime) {
        // 解析 ISO 8601 格式的日期字符串
        DateTime dateTime1 = new DateTime(dateTime);
        return dateTime1.toCalendar(Locale.getDefault()).getTime();
    }

    public static long parseToMillis(String dateTime) {
        Date date = parseDate(dateTime);
        return date != null ? date.getTime() : 0;
    }

    public static String formatDateString(String dateTime, String format) {
        Date date = parseDate(dateTime);
        return date != null ? formatTimestamp(date.getTime(), format) : "";
    }
}
