/*
 * Holds a chart's visible day span and display mode; MODE_DOUBLE_DAYS doubles the current days
 * value each time it is set.
 */
package com.quavolix.calendar.activity.chart;

public class ChartRange {
    public int days = 7;
    public static final int MODE_DOUBLE_DAYS = 0;
    public static final int MODE_DEFAULT = 1;
    public int mode = MODE_DEFAULT;

    public void setMode(int mode) {
        this.mode = mode;
        if (mode == MODE_DOUBLE_DAYS) {
            days = days * 2;
        }
    }
}
