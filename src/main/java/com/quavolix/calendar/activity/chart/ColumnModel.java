package com.quavolix.calendar.activity.chart;

import java.io.Serializable;
import java.util.Calendar;

/**
 * One column of a column chart: its value, the day it stands for and the label shown on it.
 */
public class ColumnModel implements Serializable {
    public float value;
    public Calendar calendar;
    public String label;

    public ColumnModel(float value, Calendar calendar) {
        this.value = value;
        this.calendar = calendar;
    }
}
