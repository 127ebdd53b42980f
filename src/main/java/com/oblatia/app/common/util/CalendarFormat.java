package com.oblatia.app.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A day as the server's date text, "yyyy-MM-dd"; "" for no day.
 */
public class CalendarFormat {

    public static String toDateString(Calendar calendar) {
        if (calendar == null) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }
}
