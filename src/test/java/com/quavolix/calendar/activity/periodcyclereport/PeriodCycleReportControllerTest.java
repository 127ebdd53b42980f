/*
 * Adds two periods through the current period manager, one from 40 to 35 days ago and one from 12
 * to 7 days ago. It then builds the report list directly from PeriodCycleReportController, without
 * opening a screen. The first card must be of type 1 and start on the first period's start day,
 * the cycle that ends where the second period begins. The second card must be of type 2.
 */
package com.quavolix.calendar.activity.periodcyclereport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import app.AppRun;
import com.oblatia.framework.util.DateUtils;
import com.quavolix.calendar.model.PeriodCycleReportModel;
import com.quavolix.calendar.controller.CalendarController2;
import com.velmefen.seeyou.ui.application.SeeyouApplication;

/** The monthly cycle report: after two recorded periods, the report opens with the card of the last finished cycle, from its period start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class PeriodCycleReportControllerTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @Test
    public void reportStartsWithLastFinishedCycle() throws Exception {
        ShadowChoreographer.setPaused(true);
        // first and last are kept as variables because the assertions compare report start days
        // against them.
        Calendar first = day(-40);
        Calendar last = day(-12);
        CalendarController2.getInstance().getCurrentPeriodManager().addPeriod(first, day(-35));
        CalendarController2.getInstance().getCurrentPeriodManager().addPeriod(last, day(-7));

        List<PeriodCycleReportModel> cards = PeriodCycleReportController.getInstance().buildReportList();

        // At least two cards are required, so other cards may follow the two checked here.
        assertTrue(cards.size() >= 2);
        assertEquals(1, cards.get(0).getType());
        // The finished cycle runs from day -40 to the next period start at day -12, so its report
        // starts on first.
        assertTrue(DateUtils.isSameDay(first, cards.get(0).getReportStart()));
        assertEquals(2, cards.get(1).getType());
    }

    /**
     * Today moved by offset days, keeping the current time of day. The assertions use isSameDay,
     * so the time of day does not matter.
     */
    private static Calendar day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, offset);
        return c;
    }
}
