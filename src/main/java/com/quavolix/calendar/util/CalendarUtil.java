package com.quavolix.calendar.util;

import java.util.Calendar;

/**
 * Today's date fields and day counts for the calendar screens; months are 1-based.
 */
public class CalendarUtil {

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static Calendar createCalendar(int year, int month, int day) {
        return CalendarHelper.buildCalendar(year, month, day);
    }

    public static int daysBetween(Calendar c1, Calendar c2) {
        return CalendarHelper.daysBetween(c1, c2);
    }

    public static int getDaysBetween(Calendar c1, Calendar c2) {
        return CalendarHelper.daysBetween(c1, c2);
    }
}
