package com.quavolix.calendar.controller;

import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.summary.controller.SummaryPeriodDaysManager3;

import java.util.Calendar;

/**
 * Told when a period starting on a given day has been added, so the period summaries (cycle,
 * period start, period days) are rebuilt for it.
 */
public class PeriodStartController {
    static class Holder {
        static PeriodStartController instance = new PeriodStartController();
    }

    public static PeriodStartController getInstance() {
        return Holder.instance;
    }

    /**
     * @param startMillis start of the added period; 0 when unknown, which does nothing
     */
    public void notifyPeriodStart(long startMillis) {
        if (startMillis <= 0) {
            return;
        }
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(startMillis);
        PeriodModel period = CalendarController2.getInstance().getCurrentPeriodManager().findPeriodAt(start);
        if (period == null) {
            return;
        }
        // The summaries are rebuilt off the calling thread.
        SummaryPeriodDaysManager3.Companion.getInstance().addPeriod(period);
    }
}
