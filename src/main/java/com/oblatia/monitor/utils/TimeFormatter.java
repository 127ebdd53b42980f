/*
 * Formats epoch millis in the default time zone and locale, with a fresh SimpleDateFormat on each
 * call.
 */
package com.oblatia.monitor.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {

    public static String formatTime(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(timeMillis));
    }
}
