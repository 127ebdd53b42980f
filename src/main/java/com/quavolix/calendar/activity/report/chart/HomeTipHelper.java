package com.quavolix.calendar.activity.report.chart;

import com.quavolix.chartview.model.PointValue;

import java.util.ArrayList;
import java.util.List;

/**
 * A run of temperature points drawn in one colour, split into segments that are drawn solid
 * (days in a row) or dashed (a gap between days).
 */
public class HomeTipHelper {
    private final List<PointValue> points = new ArrayList<>();
    private final List<HomeTipHelper> segments = new ArrayList<>();
    private int color;
    private int boundaryType;
    private boolean continuous;

    public List<PointValue> getPoints() {
        return points;
    }

    public List<HomeTipHelper> getSegments() {
        return segments;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getBoundaryType() {
        return boundaryType;
    }

    public void setBoundaryType(int boundaryType) {
        this.boundaryType = boundaryType;
    }

    public boolean isContinuous() {
        return continuous;
    }

    public void setContinuous(boolean continuous) {
        this.continuous = continuous;
    }
}
