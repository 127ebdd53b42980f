package com.quavolix.calendar.activity.periodcyclereport.model;

import java.io.Serializable;

/**
 * One bar of a big-data distribution: the value it stands for (for example a cycle length in days
 * or a flow level), the day of the period it belongs to, and how many users reported it.
 */
public class BigDataHealthReportSublModel implements Serializable {
    private float value;
    private int day;
    private int user_num;

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getUser_num() {
        return user_num;
    }

    public void setUser_num(int user_num) {
        this.user_num = user_num;
    }
}
