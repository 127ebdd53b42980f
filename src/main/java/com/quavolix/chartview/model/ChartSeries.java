/*
 * One series of column values with its renderer and its stacked, filled and selectable flags.
 * finishPoints and setPointsProgress walk each ColumnValue in list order; this is how chart-level
 * finish and setProgress reach the points. Stacked and filled exclude each other: switching one on
 * switches the other off.
 */
package com.quavolix.chartview.model;

import java.util.ArrayList;
import java.util.List;

import formatter.ChartRenderer;
import formatter.ColumnLabelFormatter;

public class ChartSeries extends ChartElement {
    private boolean stacked = false;
    private boolean filled = false;
    private boolean selectable = false;
    /**
     * Starts as a ColumnLabelFormatter, and setRenderer ignores null, so a renderer is always
     * present.
     */
    private ChartRenderer renderer = new ColumnLabelFormatter();
    private List<ColumnValue> points = new ArrayList();

    public ChartSeries() {
    }

    public void finishPoints() {
        for (ColumnValue point : this.points) {
            point.finish();
        }

    }

    public ChartRenderer getRenderer() {
        return this.renderer;
    }

    public List<ColumnValue> getPoints() {
        return this.points;
    }

    public boolean isStacked() {
        return this.stacked;
    }

    public boolean isFilled() {
        return this.filled;
    }

    public boolean isSelectable() {
        return this.selectable;
    }

    public ChartSeries setRenderer(ChartRenderer renderer) {
        if (renderer != null) {
            this.renderer = renderer;
        }

        return this;
    }

    public ChartSeries setStacked(boolean isStacked) {
        this.stacked = isStacked;
        // For example, setFilled(true) followed by setStacked(true) leaves stacked true and filled
        // false. Passing false leaves the other flag alone.
        if (isStacked) {
            this.filled = false;
        }

        return this;
    }

    public ChartSeries setFilled(boolean isFilled) {
        this.filled = isFilled;
        if (isFilled) {
            this.stacked = false;
        }

        return this;
    }

    public ChartSeries setSelectable(boolean isSelectable) {
        this.selectable = isSelectable;
        return this;
    }

    /** Whether each column's value label is drawn above it. */
    private boolean hasLabels;

    public ChartSeries setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
        return this;
    }

    public ChartSeries setPoints(List<ColumnValue> points) {
        // Null becomes an empty list; any other list is kept as is rather than copied.
        if (points == null) {
            this.points = new ArrayList();
        } else {
            this.points = points;
        }

        return this;
    }

    public void setPointsProgress(float progress) {
        for (ColumnValue point : this.points) {
            point.setProgress(progress);
        }

    }

    public ChartSeries(List<ColumnValue> points) {
        this.setPoints(points);
    }

    public ChartSeries(ChartSeries series) {
        // Copies both flags and deep-copies each point, but the renderer object is shared with the
        // source. selectable and hasLabels fall back to false in the copy.
        this.stacked = series.stacked;
        this.filled = series.filled;
        this.renderer = series.renderer;

        for (ColumnValue point : series.points) {
            this.points.add(new ColumnValue(point));
        }

    }
}
