package com.quavolix.calendar.model;

/**
 * One day of a period-cycle report chart compared between the cycle before (up) and the last
 * cycle.
 */
public class PeriodCycleReportChartModel {
    private int upValue;
    private int lastValue;

    public int getUpValue() {
        return upValue;
    }

    public void setUpValue(int upValue) {
        this.upValue = upValue;
    }

    public int getLastValue() {
        return lastValue;
    }

    public void setLastValue(int lastValue) {
        this.lastValue = lastValue;
    }
}
