/*
 * Serializable holder of a period state, a period day, a future flag and a calendar moment, read
 * and written through plain getters and setters.
 */
package com.quavolix.calendar.todayreport.model;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 备孕期的经期状态数据
 */
public class SyberoPeriodStateModel implements Serializable {

    private int periodState;
    private int periodDay;
    private boolean future;
    public Calendar ovDauCalendar; // 最受孕时刻

    /**
     * State and day both start at the none value from TodayReportItemType, future starts false,
     * and the calendar stays null until assigned.
     */
    public SyberoPeriodStateModel() {
        periodState = TodayReportItemType.Companion.getViewTypeNone();
        periodDay = TodayReportItemType.Companion.getViewTypeNone();
        future = false;
        ovDauCalendar = null;
    }

    public int getPeriodState() {
        return periodState;
    }

    public int getPeriod_day() {
        return periodDay;
    }

    public boolean isFuture() {
        return future;
    }

    public void setFuture(boolean future) {
        this.future = future;
    }

    public void setPeriodState(int periodState) {
        this.periodState = periodState;
    }

    public void setPeriod_day(int periodDay) {
        this.periodDay = periodDay;
    }
}
