package com.quavolix.calendar.util.date;

import com.quavolix.calendar.util.CalendarHelper;

import java.util.Calendar;

/**
 * Day arithmetic on millis and calendars, by calendar date.
 */
public class DateHelper {
    private static final DateHelper INSTANCE = new DateHelper();

    public static DateHelper getInstance() {
        return INSTANCE;
    }

    public int daysBetween(Calendar c1, Calendar c2) {
        return CalendarHelper.daysBetween(c1, c2);
    }

    /**
     * Millis of 0:00 of the day that millis falls on.
     */
    public long startOfDay(long millis) {
        return CalendarHelper.startOfDay(CalendarHelper.getCalendarAt(millis)).getTimeInMillis();
    }

    public boolean isSameDay(long millis1, long millis2) {
        return CalendarHelper.isSameDay(CalendarHelper.getCalendarAt(millis1), CalendarHelper.getCalendarAt(millis2));
    }

    public boolean isDateInRange(Calendar start, Calendar end, Calendar date) {
        return CalendarHelper.isInclusiveRange(start, end, date);
    }

    /**
     * The postpartum period runs from the day after the birth to the first birthday, included.
     */
    public boolean isInPostpartumPeriod(long birthdayMillis, long dayMillis) {
        Calendar birthday = CalendarHelper.getCalendarAt(birthdayMillis);
        Calendar firstYear = (Calendar) birthday.clone();
        firstYear.add(Calendar.YEAR, 1);
        Calendar day = CalendarHelper.getCalendarAt(dayMillis);
        return CalendarHelper.daysBetween(birthday, day) > 0 && CalendarHelper.daysBetween(day, firstYear) >= 0;
    }
}
