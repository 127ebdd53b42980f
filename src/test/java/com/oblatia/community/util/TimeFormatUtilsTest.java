/*
 * Checks how stored "yyyy-MM-dd HH:mm:ss" text is shortened for display. The current year is
 * dropped and other years are kept. Empty or null input gives empty text, and unparsable input
 * gives a dash.
 */
package com.oblatia.community.util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeFormatUtilsTest {

    @Test
    public void sameYearDropsTheYearOtherYearsKeepIt() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Month, day and hour lose their leading zeros, while minutes keep two digits and seconds
        // are dropped.
        assertEquals("3-5 7:08", TimeFormatUtils.formatRelativeTime(year + "-03-05 07:08:09"));
        assertEquals("2019-12-31 23:59", TimeFormatUtils.formatRelativeTime("2019-12-31 23:59:00"));
    }

    @Test
    public void emptyGivesEmptyAndUnparsableGivesDash() {
        assertEquals("", TimeFormatUtils.formatRelativeTime(""));
        assertEquals("", TimeFormatUtils.formatRelativeTime(null));
        assertEquals("-", TimeFormatUtils.formatRelativeTime("yesterday"));
    }
}
