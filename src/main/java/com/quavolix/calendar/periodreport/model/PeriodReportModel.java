/*
 * Abstract base for every entry of the period report list. It implements MultiItemEntity, whose
 * getItemType value the list adapter uses to pick a layout, and Serializable. It holds the fields
 * all cards share: the report range calendars, the period end, a rewarded-video state, a demo-data
 * flag and whether period data exists.
 */
package com.quavolix.calendar.periodreport.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.Calendar;

public abstract class PeriodReportModel implements MultiItemEntity, Serializable {
    /**
     * Item type codes returned by getItemType; each must stay distinct, since an equal code would
     * map two card kinds to one layout.
     */
    public static final int PERIOD_CYCLE_TYPE = 1;
    public static final int FLOW_MENALGIA_TYPE = 2;
    public static final int SYMPTOM_TYPE = 3;
    public static final int SUMMARY_TYPE = 4;
    public static final int PERIOD_HEALTH_TYPE = 5;
    private Calendar startCalendar;
    private Calendar endCalendar;
    private Calendar periodEndCalendar;
    private int reWardedVideoState;
    private boolean demoData;
    private boolean hasPeriodData;

    public Calendar getEndCalendar() {
        return endCalendar;
    }

    public Calendar getPeriodEndCalendar() {
        return periodEndCalendar;
    }

    public int getReWardedVideoState() {
        return reWardedVideoState;
    }

    public Calendar getStartCalendar() {
        return startCalendar;
    }

    public boolean isDemoData() {
        return demoData;
    }

    public boolean isHasPeriodData() {
        return hasPeriodData;
    }

    public void setDemoData(boolean demoData) {
        this.demoData = demoData;
    }

    public void setEndCalendar(Calendar endCalendar) {
        this.endCalendar = endCalendar;
    }

    public void setHasPeriodData(boolean hasPeriodData) {
        this.hasPeriodData = hasPeriodData;
    }

    public void setPeriodEndCalendar(Calendar periodEndCalendar) {
        this.periodEndCalendar = periodEndCalendar;
    }

    public void setReWardedVideoState(int reWardedVideoState) {
        this.reWardedVideoState = reWardedVideoState;
    }

    public void setStartCalendar(Calendar startCalendar) {
        this.startCalendar = startCalendar;
    }

    /**
     * Each subclass returns one of the constants above, fixed per class rather than per instance.
     */
    @Override
    public abstract int getItemType();

}
