package com.quavolix.calendar.model;

import java.io.Serializable;

/**
 * One column of an analysis record chart: the chart type (the record's type value), the period
 * day it stands for (from 1), the averaged value, a placeholder height for a column without data
 * (defaultValue), and recordedType 1 when the day has data, 0 when not.
 */
public class AnalysisChartModel implements Serializable {

    private String chartType;
    private int day;
    private float value;
    private float defaultValue;
    private int recordedType;

    public String getChartType() {
        return chartType;
    }

    public void setChartType(String chartType) {
        this.chartType = chartType;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public float getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(float defaultValue) {
        this.defaultValue = defaultValue;
    }

    public int getRecordedType() {
        return recordedType;
    }

    public void setRecordedType(int recordedType) {
        this.recordedType = recordedType;
    }
}
