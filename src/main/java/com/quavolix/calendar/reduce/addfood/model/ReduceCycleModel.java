/*
 * Mutable holder for one cycle's data: start, end and last dates, a timestamp, cycle and period
 * lengths, the period and pregnancy lists, and loaded and ready flags. It does no calculation of
 * its own. Setters store the given references, so the Calendar objects and lists are shared with
 * whoever passed them in, and a change on either side is seen by both.
 */
package com.quavolix.calendar.reduce.addfood.model;

import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.model.PregnancyModel;

import java.util.Calendar;
import java.util.List;

public class ReduceCycleModel{
    private Calendar startDate;
    private Calendar endDate;

    private long timestamp;

    /**
     * Both counts are 0 until set.
     */
    private int cycleDays;
    private int periodDays;

    private List<PeriodModel> periods;
    private List<PregnancyModel> pregnancies;

    /**
     * Two independent flags, both false until set. The class links them neither to each other nor
     * to the other fields.
     */
    private boolean loaded;
    private boolean ready;

    private Calendar lastDate;


    public Calendar getEndDate() {
        return endDate;
    }

    public Calendar getStartDate() {
        return startDate;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getCycleDays() {
        return cycleDays;
    }

    public int getPeriodDays() {
        return periodDays;
    }

    public List<PeriodModel> getPeriods() {
        return periods;
    }

    public List<PregnancyModel> getPregnancies() {
        return pregnancies;
    }

    public Calendar getLastDate() {
        return lastDate;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setEndDate(Calendar endDate) {
        this.endDate = endDate;
    }

    public void setStartDate(Calendar startDate) {
        this.startDate = startDate;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setCycleDays(int cycleDays) {
        this.cycleDays = cycleDays;
    }

    public void setPeriodDays(int periodDays) {
        this.periodDays = periodDays;
    }

    public void setPeriods(List<PeriodModel> periods) {
        this.periods = periods;
    }

    public void setPregnancies(List<PregnancyModel> pregnancies) {
        this.pregnancies = pregnancies;
    }

    public void setLastDate(Calendar lastDate) {
        this.lastDate = lastDate;
    }

    public void setLoaded(boolean hasLoaded) {
        this.loaded = hasLoaded;
    }

}
