package com.quavolix.calendar.model;

/**
 * One column of the poop chart: the day (epoch seconds of its first record) and how many
 * records fall on it.
 */
public class ChouchouColumnModel {

    private long calendar;
    private int count;

    public long getCalendar() {
        return calendar;
    }

    public void setCalendar(long calendar) {
        this.calendar = calendar;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
