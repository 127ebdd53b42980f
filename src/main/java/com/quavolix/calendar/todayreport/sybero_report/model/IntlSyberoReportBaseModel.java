/*
 * Serializable base record of a report item: a day count, id, sort order, stage text, and demo and
 * lock flags. The fields are public, so they can be read and written directly as well as through
 * the accessors. setDays and setStage call their parameters type and phaseTip but simply store
 * them.
 */
package com.quavolix.calendar.todayreport.sybero_report.model;

import java.io.Serializable;

public class IntlSyberoReportBaseModel implements Serializable {
    public int days;
    public int id;
    public boolean isDemoData;
    public boolean isLock;
    public int sort;
    public String stage;

    public int getDays() {
        return days;
    }

    public int getId() {
        return id;
    }

    public int getSort() {
        return sort;
    }

    public String getStage() {
        return stage;
    }

    public boolean isDemoData() {
        return isDemoData;
    }

    public boolean isLock() {
        return isLock;
    }

    public void setDays(int type) {
        this.days = type;
    }

    public void setDemoData(boolean isDemoData) {
        this.isDemoData = isDemoData;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLock(boolean isLock) {
        this.isLock = isLock;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStage(String phaseTip) {
        this.stage = phaseTip;
    }
}
