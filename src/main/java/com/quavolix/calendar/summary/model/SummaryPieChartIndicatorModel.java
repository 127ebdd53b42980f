package com.quavolix.calendar.summary.model;

import java.io.Serializable;

/**
 * One legend row under a pie chart: its text and the drawable shown to the left of it.
 */
public class SummaryPieChartIndicatorModel implements Serializable {

    private String label;

    private int drawableLeftId;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getDrawableLeftId() {
        return drawableLeftId;
    }

    public void setDrawableLeftId(int drawableLeftId) {
        this.drawableLeftId = drawableLeftId;
    }
}
