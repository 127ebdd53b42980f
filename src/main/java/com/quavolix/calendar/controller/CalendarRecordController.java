package com.quavolix.calendar.controller;

import com.quavolix.calendar.model.CalendarRecordModel;

/**
 * Tells the calendar that a day's record was changed outside the calendar page.
 */
public class CalendarRecordController {

    private static final CalendarRecordController INSTANCE = new CalendarRecordController();

    public static CalendarRecordController getInstance() {
        return INSTANCE;
    }

    /** The record is already saved; the calendar's listeners refresh so the day shows it. */
    public void onRecordUpdated(CalendarRecordModel record) {
        CalendarController2.getInstance().notifyRefresh();
    }
}
