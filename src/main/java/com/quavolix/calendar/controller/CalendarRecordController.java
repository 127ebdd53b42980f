package com.quavolix.calendar.controller;

import com.quavolix.calendar.model.CalendarRecordModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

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
        if (record != null && record.getmCalendar() != null) {
            lastRecordDay = (Calendar) record.getmCalendar().clone();
        }
        CalendarController2.getInstance().notifyRefresh();
    }

    /** Day of the record updated last, null until one is. */
    private Calendar lastRecordDay;

    /**
     * The day of the record updated last as "yyyy-MM-dd", or today's when none was; for example
     * "2019-03-05".
     */
    public String getTimeText() {
        Calendar day = lastRecordDay != null ? lastRecordDay : Calendar.getInstance();
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(day.getTime());
    }
}
