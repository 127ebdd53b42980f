/*
 * Checks DateUtils date arithmetic and formatting under a fixed default time zone. setUp installs
 * the zone and tearDown restores the saved one, so other tests keep the zone they started with.
 */
package com.oblatia.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Calendar;
import java.util.TimeZone;

public class DateUtilsTest {
    private TimeZone saved;

    @Before
    public void setUp() {
        saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(saved);
    }

    /**
     * Builds a calendar in the default zone at the given hour, where month is the zero-based
     * Calendar constant. clear() first zeroes the seconds and milliseconds that getInstance would
     * carry over from now.
     */
    private static Calendar at(int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day, hour, 0);
        return c;
    }

    @Test
    public void daysBetweenCountsDatesAcrossDaylightSavingAndSigns() {
        // 2026-03-08 has 23 hours in New York; 23:00 to 00:30 next day is still one day
        assertEquals(1, DateUtils.daysBetween(at(2026, Calendar.MARCH, 8, 23), at(2026, Calendar.MARCH, 9, 0)));
        // March 1 12:00 to March 31 01:00 spans only 29 days and 13 hours, yet counts as 30, so
        // dates rather than elapsed time are compared. Swapping the order gives -30.
        assertEquals(30, DateUtils.daysBetween(at(2026, Calendar.MARCH, 1, 12), at(2026, Calendar.MARCH, 31, 1)));
        assertEquals(-30, DateUtils.daysBetween(at(2026, Calendar.MARCH, 31, 1), at(2026, Calendar.MARCH, 1, 12)));
        assertEquals(0, DateUtils.daysBetween(null, at(2026, Calendar.MARCH, 1, 12)));
    }

    @Test
    public void parseAndFormatFollowTheFlagTable() {
        assertEquals("2026-03-08 23:00", DateUtils.format(at(2026, Calendar.MARCH, 8, 23), 2));
        assertEquals("2026:03:08 23:00:00", DateUtils.format(at(2026, Calendar.MARCH, 8, 23), 3));
        assertEquals("2026-03-08", DateUtils.formatYmd(DateUtils.parseDate("2026-03-08")));
        assertNull(DateUtils.parseDate("3"));
    }
}
