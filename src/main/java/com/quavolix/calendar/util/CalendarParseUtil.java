package com.quavolix.calendar.util;

import java.util.Calendar;

public class CalendarParseUtil {

    /**
     * A "yyyy-MM-dd" date; null when date is null or malformed.
     */
    public static Calendar parseCalendar(String date) {
        return date == null ? null : CalendarHelper.parseCalendar(date, "yyyy-MM-dd");
    }
}
