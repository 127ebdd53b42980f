/*
 * Serializable per-day record holding a day text, its Calendar date, a period state, whether
 * leukorrhea was recorded and a leukorrhea type. Plain getters and setters read and write these
 * fields with no checks.
 */
package com.quavolix.calendar.activity.leukorrhea.model;

import java.io.Serializable;
import java.util.Calendar;

public class PeriodLeukorrheaModel implements Serializable {
    private boolean mHasLeukorrhea;
    private String day;
    private Calendar date;
    private int periodState;
    /**
     * Stays -1 until setLeukorrheaType is called, while periodState defaults to 0 and
     * mHasLeukorrhea to false.
     */
    private int leukorrheaType = -1;


    public Calendar getDate() {
        return date;
    }

    public String getDay() {
        return day;
    }

    public int getLeukorrheaType() {
        return leukorrheaType;
    }

    public int getPeriodState() {
        return periodState;
    }

    public boolean ismHasLeukorrhea() {
        return mHasLeukorrhea;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setLeukorrheaType(int leukorrheaType) {
        this.leukorrheaType = leukorrheaType;
    }

    public void setPeriodState(int periodState) {
        this.periodState = periodState;
    }

    public void setmHasLeukorrhea(boolean mHasLeukorrhea) {
        this.mHasLeukorrhea = mHasLeukorrhea;
    }
}
