package com.quavolix.calendar.reduce.addfood.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The seven days of one week strip, in order. A week that crosses a month end is filled from two
 * months; once seven days are in, it is full and takes no more.
 */
public class ReduceWeekModel implements Serializable {
    public static final int WEEK_DAYS = 7;

    private final List<ReduceDay> days = new ArrayList<>();

    public boolean isFull() {
        return days.size() >= WEEK_DAYS;
    }

    /**
     * Ignored once the week is full.
     */
    public void addDay(ReduceDay day) {
        if (!isFull()) {
            days.add(day);
        }
    }

    /**
     * Copies the days of another week after the ones already held, up to seven.
     */
    public void addDays(ReduceWeekModel week) {
        if (week != null) {
            for (ReduceDay day : week.days) {
                addDay(day);
            }
        }
    }

    public void clearDays() {
        days.clear();
    }

    /**
     * The day in the given column, or null when the week has no day there.
     */
    public ReduceDay getDayAt(int index) {
        return index >= 0 && index < days.size() ? days.get(index) : null;
    }

    /**
     * Days of the week whose meals have been judged, either too much or fitting.
     */
    public int dayCount() {
        int count = 0;
        for (ReduceDay day : days) {
            if (day != null && (day.isFoodStatusChaozhong() || day.isFoodStatusHeshi())) {
                count++;
            }
        }
        return count;
    }
}
