package com.quavolix.calendar.model;

/**
 * One column of a two-part stacked column chart: the day (calendar, in milliseconds), its index
 * on the x axis, and the values of the bottom and top parts.
 */
public class StackedColumnModel {

    private long calendar;
    private int index;
    private int bottomValue;
    private int topValue;

    public long getCalendar() {
        return calendar;
    }

    public void setCalendar(long calendar) {
        this.calendar = calendar;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getBottomValue() {
        return bottomValue;
    }

    public void setBottomValue(int bottomValue) {
        this.bottomValue = bottomValue;
    }

    public int getTopValue() {
        return topValue;
    }

    public void setTopValue(int topValue) {
        this.topValue = topValue;
    }
}
