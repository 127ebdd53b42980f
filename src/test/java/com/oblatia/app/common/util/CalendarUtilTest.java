/*
 * Checks the calendar helper two ways: the age difference as years, months and days, and the
 * conversion between epoch millis and stored date text. Dates come from the local day builder, so
 * the expected millis and texts follow the default time zone.
 */
package com.oblatia.app.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;

/**
 * Dates as the app stores them ("yyyy-M-d HH:mm:ss") and the age arithmetic of baby profiles.
 */
public class CalendarUtilTest {

    /**
     * Builds local midnight of a day. clear() drops the current time first, and the month is given
     * 1-based, so day(2024, 2, 9) sets Calendar month 1, which is February.
     */
    private static Calendar day(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar;
    }

    @Test
    public void ageCountsWholeMonthsThenDays() {
        assertArrayEquals(new int[]{1, 1, 1}, CalendarUtil.getAgeDifference(day(2023, 1, 31), day(2024, 3, 1)));
        assertArrayEquals(new int[]{0, 11, 0}, CalendarUtil.getAgeDifference(day(2023, 4, 15), day(2024, 3, 15)));
    }

    @Test
    public void storedDatesRoundTripAndBadTextGivesZero() {
        long millis = day(2024, 2, 9).getTimeInMillis();
        assertEquals("2024-2-9 00:00:00", CalendarUtil.formatDate(millis));
        assertEquals(millis, CalendarUtil.toMillis("2024-2-9 00:00:00"));
        assertEquals(millis, CalendarUtil.toMillis("2024-02-09"));
        assertEquals(0L, CalendarUtil.toMillis("soon"));
    }
}
