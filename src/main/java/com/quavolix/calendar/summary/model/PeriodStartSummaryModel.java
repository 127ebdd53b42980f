/*
 * Holds two millisecond timestamps and also offers each one as a Calendar. The Calendar getters
 * are left out of JSON, so only the two long fields are written.
 */
package com.quavolix.calendar.summary.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Calendar;

/**
 * JSON model of the period-start summary (type 1): the start predicted from the previous period
 * and the start the user actually recorded, both in milliseconds.
 */
public class PeriodStartSummaryModel implements Serializable {
    private long calculatePeriodStart;
    private long realPeriodStart;

    public long getCalculatePeriodStart() {
        return calculatePeriodStart;
    }

    public void setCalculatePeriodStart(long calculatePeriodStart) {
        this.calculatePeriodStart = calculatePeriodStart;
    }

    public long getRealPeriodStart() {
        return realPeriodStart;
    }

    public void setRealPeriodStart(long realPeriodStart) {
        this.realPeriodStart = realPeriodStart;
    }

    /**
     * Builds a new Calendar on each call, in the device's default time zone and locale, so
     * changing the result leaves the stored value unchanged.
     */
    @JSONField(serialize = false)
    public Calendar getCalculatePeriodStartCalendar() {
        return toCalendar(calculatePeriodStart);
    }

    @JSONField(serialize = false)
    public Calendar getRealPeriodStartCalendar() {
        return toCalendar(realPeriodStart);
    }

    /**
     * A value of 0 gives the epoch instant rather than an empty date.
     */
    private static Calendar toCalendar(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }
}
