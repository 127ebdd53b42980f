package com.quavolix.calendar.controller;

/**
 * The calendar's data entry point under the name its callers use; the data and its managers
 * live in CalendarController2.
 */
public class CalendarDataProvider {

    public static CalendarController2 getInstance() {
        return CalendarController2.getInstance();
    }
}
