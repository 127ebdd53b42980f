package home.today;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Pregnancy day to week, and the stage the pregnant home shows: early to week 12, late from week 28.
 */
public class WeekCalculatorTest {

    private final WeekCalculator calc = WeekCalculator.INSTANCE;

    @Test
    public void daysMapToWeeksAndStages() {
        assertEquals(0, calc.weekOfDate(5));
        assertEquals(1, calc.weekOfDate(6));
        assertTrue(calc.isWeekBoundary(0));
        assertTrue(calc.isWeekBoundary(13));
        assertFalse(calc.isWeekBoundary(7));
        assertTrue(calc.isSameWeek(12, 1));
        assertTrue(calc.isAfterWeek(13, 1));

        assertTrue(calc.isEarlyDate(89));
        assertTrue(calc.isMiddleDate(90));
        assertFalse(calc.isLateDate(194));
        assertTrue(calc.isLateDate(195));
    }
}
