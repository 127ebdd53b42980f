/*
 * Holds one calendar cell's day number and its display flags. A real day comes from create, which
 * marks its status valid. createNone yields a blank cell with day -1 and status none, which
 * CYMonth uses as padding in its grid.
 */
package com.quavolix.calendar.year_date.model;

import java.io.Serializable;

public class CYDay implements Serializable {
    private static final int STATUS_NONE = 0;
    private static final int STATUS_VALID = 1;

    /**
     * Day of the month, or -1 for a blank cell.
     */
    int day;// "30"
    private boolean today;// 今天
    private boolean period;// 经期
    private boolean predictedPeriod;// 预测经期
    private boolean pregnancy;// 孕期
    private boolean future;
    private boolean recovery;
    /**
     * Only create or setStatusValid move this off STATUS_NONE; a cell built with the constructor
     * alone still counts as none.
     */
    private int status = STATUS_NONE;

    int cellIndex = 0;

    public CYDay(int day) {
        this.day = day;
    }

    static public CYDay create(int dayOfMonth) {
        CYDay day = new CYDay(dayOfMonth);
        day.setStatusValid();
        return day;
    }

    static public CYDay createNone() {
        return new CYDay(-1);
    }

    public int getDay() {
        return day;
    }

    public boolean isFuture() {
        return future;
    }

    /**
     * Reads the recovery flag.
     */
    public boolean isHuifu() {
        return recovery;
    }

    public boolean isPeriod() {
        return period;
    }

    public boolean isPredictedPeriod() {
        return predictedPeriod;
    }

    public boolean isPregnancy() {
        return pregnancy;
    }

    /**
     * True for blank cells and for cells built with the bare constructor.
     */
    public boolean isStatusNone() {
        return status == STATUS_NONE;
    }

    public boolean isToday() {
        return today;
    }

    public void setFuture(boolean future) {
        this.future = future;
    }

    public void setHuifu(boolean recovery) {
        this.recovery = recovery;
    }

    public void setPeriod(boolean period) {
        this.period = period;
    }

    public void setPredictedPeriod(boolean predictedPeriod) {
        this.predictedPeriod = predictedPeriod;
    }

    public void setPregnancy(boolean pregnancy) {
        this.pregnancy = pregnancy;
    }

    public void setStatusValid() {
        status = STATUS_VALID;
    }

    public void setToday(boolean today) {
        this.today = today;
    }
}
