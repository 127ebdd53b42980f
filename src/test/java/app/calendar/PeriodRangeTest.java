package app.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;

import org.junit.Test;

/**
 * A synced period covers whole days: its start is taken at 00:00:00.000 and its end at 23:59:59.999,
 * on copies, so the caller's calendars stay as they were.
 */
public class PeriodRangeTest {

    @Test
    public void startAndEndCoverWholeDaysOnCopies() {
        Calendar day = Calendar.getInstance();
        day.set(2026, Calendar.MARCH, 3, 14, 30, 10);
        PeriodRange range = new PeriodRange();
        range.setStartDay(day);
        range.setEndDay(day);

        assertEquals(0, range.getStartDay().get(Calendar.HOUR_OF_DAY));
        assertEquals(0, range.getStartDay().get(Calendar.MILLISECOND));
        assertEquals(23, range.getEndDay().get(Calendar.HOUR_OF_DAY));
        assertEquals(999, range.getEndDay().get(Calendar.MILLISECOND));
        assertEquals(3, range.getEndDay().get(Calendar.DAY_OF_MONTH));
        assertEquals(14, day.get(Calendar.HOUR_OF_DAY));

        range.setEndDay(null);
        assertNull(range.getEndDay());
        range.addDate(null);
        assertNull(range.getDates());
        range.addDate(day);
        assertEquals(1, range.getDates().size());
    }
}
