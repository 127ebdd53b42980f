/*
 * Holds one chart column as plain fields with getters and setters and no logic of its own; it is
 * Serializable, so every field added must be serializable too.
 */
package com.quavolix.calendar.model;

import java.io.Serializable;
import java.util.Calendar;

/**
 * One column of a column chart: its date label, value, title and the type of record it shows.
 */
public class ColumnChartModel implements Serializable {
    /**
     * The date label text and the yearDate Calendar are set on their own, and nothing here keeps
     * them in step.
     */
    private String date;
    private int value;
    private String title;
    private int recordedType;
    private Calendar yearDate;

    /**
     * Returns the stored Calendar itself, not a copy, so a caller's changes to it also change this
     * column.
     */
    public Calendar getYearDate() {
        return yearDate;
    }

    public void setYearDate(Calendar yearDate) {
        this.yearDate = yearDate;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getRecordedType() {
        return recordedType;
    }

    public void setRecordedType(int recordedType) {
        this.recordedType = recordedType;
    }
}
