package com.quavolix.calendar.activity.periodcyclereport.model;

import java.io.Serializable;

/**
 * One symptom of the big-data comparison: its name, the share of users who record it (rate, in
 * percent) and the icon the report shows for it.
 */
public class BigDataHealthReportSymptomSublModel implements Serializable {
    private String name;
    private int rate;
    private int drawableId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }
}
