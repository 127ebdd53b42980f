package com.quavolix.calendar.model;

import java.io.Serializable;
import java.util.Calendar;

/**
 * One day of a period-cycle report chart: the day, the recorded value (pain level or flow) if
 * there is one, and the value drawn when there is none.
 */
public class PCRSubChartModel implements Serializable {
    private Calendar calendar;
    private boolean hasValue;
    private int value;
    private int defualValue;

    public Calendar getCalendar() {
        return calendar;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public boolean isHasValue() {
        return hasValue;
    }

    public void setHasValue(boolean hasValue) {
        this.hasValue = hasValue;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getDefualValue() {
        return defualValue;
    }

    public void setDefualValue(int defualValue) {
        this.defualValue = defualValue;
    }
}
