/*
 * Holds a tip text and a number of days, through plain getters and setters with no checks on
 * either.
 */
package com.quavolix.chartview.model;

import java.io.Serializable;

public class SymptomBarChartModel implements Serializable {
    private String tipText;
    private int days;

    public int getDays() {
        return days;
    }

    public String getTipText() {
        return tipText;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }


}
