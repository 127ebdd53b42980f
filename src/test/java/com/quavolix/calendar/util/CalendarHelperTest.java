package com.quavolix.calendar.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quavolix.calendar.db.trace.DateKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CalendarHelperTest {

    private static Calendar daysFromNow(int days, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        return c;
    }

    /** The period day shown on the home card: day N of a period counts both ends, by date. */
    @Test
    public void periodDayCountsByDateNotByHours() {
        Calendar start = daysFromNow(-3, 23);
        Calendar end = daysFromNow(2, 1);
        Calendar today = Calendar.getInstance();
        assertEquals(4, CalendarHelper.daysBetween(start, today) + 1);
        assertEquals(-3, CalendarHelper.daysBetween(today, start));
        assertEquals(6, CalendarHelper.dayDiff(start, end) + 1);
        assertTrue(CalendarHelper.isInclusiveRange(start, end, end));
        assertFalse(CalendarHelper.isInclusiveRange(start, end, daysFromNow(3, 0)));
        assertTrue(CalendarHelper.isWithinDayRange(start, start, end));
    }

    /** A cycle over the spring clock change still counts whole days. */
    @Test
    public void cycleLengthAcrossDaylightSaving() {
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            assertEquals(28, CalendarHelper.daysBetween(
                    CalendarHelper.buildCalendar(2024, 3, 10), CalendarHelper.buildCalendar(2024, 4, 7)));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    /** Daily records are keyed by day: two times of one day give one key, the time is kept. */
    @Test
    public void dayKeyIgnoresTimeOfDay() {
        Calendar morning = daysFromNow(-2, 8);
        assertEquals(new DateKey(morning), new DateKey(daysFromNow(-2, 22)));
        assertFalse(new DateKey(morning).equals(new DateKey(daysFromNow(-1, 8))));
        assertEquals(8, morning.get(Calendar.HOUR_OF_DAY));
    }
}
