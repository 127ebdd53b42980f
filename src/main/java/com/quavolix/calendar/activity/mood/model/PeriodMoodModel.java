/*
 * One day's entry for the mood chart: a date, a day label, a period state, and whether a mood was
 * recorded and which one. moodType starts at -1, which MoodChartView treats as no mood even when
 * hasMood is set. The chart matches entries to days by date and colours them by periodState.
 */
package com.quavolix.calendar.activity.mood.model;

import java.io.Serializable;
import java.util.Calendar;

public class PeriodMoodModel implements Serializable{
    private String day;
    private Calendar date;  //当前日期
    private boolean hasMood;
    private int moodType = -1;
    private int periodState;

    public Calendar getDate() {
        return date;
    }

    public String getDay() {
        return day;
    }

    public int getMoodType() {
        return moodType;
    }

    public int getPeriodState() {
        return periodState;
    }

    public boolean ismHasMood() {
        return hasMood;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setMoodType(int moodType) {
        this.moodType = moodType;
    }

    public void setPeriodState(int periodState) {
        this.periodState = periodState;
    }

    public void setmHasMood(boolean hasMood) {
        this.hasMood = hasMood;
    }
}
