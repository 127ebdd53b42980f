/*
 * Configuration for a column chart: a list of ChartSeries plus column width, spacing, stacking,
 * value text sizes and a corner radius. Axes and shared styling are inherited from
 * BaseChartConfig. finish and setProgress pass straight through to each series, which passes them
 * on to each of its ColumnValue points. The series list is never left null by setSeries or the
 * list constructor.
 */
package com.quavolix.chartview.model;

import java.util.ArrayList;
import java.util.List;

public class BarChartConfig extends BaseChartConfig {
    public static final float DEFAULT_BAR_WIDTH = 0.75F;
    public static final float DEFAULT_SPACING = 0.0F;
    /**
     * Same as DEFAULT_BAR_WIDTH; setBarWidth keeps this within 0 to 1.
     */
    private float barWidth = 0.75F;
    private float spacing = 0.0F;
    private int valueTextSize = 12;
    private List<ChartSeries> series = new ArrayList();
    private boolean stacked = false;

    public BarChartConfig() {
    }

    public static BarChartConfig createSample() {
        // Builds four series, each holding a single ColumnValue made from the series number 1 to
        // 4. The capacity of 4 given to each inner list is only a size hint.
        BarChartConfig barChartData = new BarChartConfig();
        int numberOfSeries = 4;
        List<ChartSeries> series = new ArrayList(numberOfSeries);

        for (int i = 1; i <= numberOfSeries; ++i) {
            List<ColumnValue> values = new ArrayList(4);
            ColumnValue value = new ColumnValue(i);
            values.add(value);
            ChartSeries singleSeries = new ChartSeries(values);
            series.add(singleSeries);
        }

        barChartData.setSeries(series);
        return barChartData;
    }

    public List<ChartSeries> getSeries() {
        return this.series;
    }

    public float getBarWidth() {
        return this.barWidth;
    }

    public boolean isStacked() {
        return this.stacked;
    }

    public BarChartConfig setSpacing(float spacing) {
        this.spacing = spacing;
        return this;
    }

    public BarChartConfig setValueTextSize(int valueTextSize) {
        this.valueTextSize = valueTextSize;
        return this;
    }

    /** Text size in sp of the labels drawn above the columns. */
    private int valueLabelTextSize;

    public BarChartConfig setValueLabelTextSize(int valueLabelTextSize) {
        this.valueLabelTextSize = valueLabelTextSize;
        return this;
    }

    public BarChartConfig setSeries(List<ChartSeries> series) {
        if (series == null) {
            // A null argument is replaced by an empty list, so finish and setProgress can loop
            // without checking for null.
            this.series = new ArrayList();
        } else {
            // Keeps the caller's list rather than copying it, so later edits to that list change
            // this chart.
            this.series = series;
        }

        return this;
    }

    public BarChartConfig setBarWidth(float barWidth) {
        // Clamps into 0 to 1. For example, -0.2 becomes 0, 1.5 becomes 1 and 0.6 is kept as it is.
        if (barWidth < 0.0F) {
            barWidth = 0.0F;
        }

        if (barWidth > 1.0F) {
            barWidth = 1.0F;
        }

        this.barWidth = barWidth;
        return this;
    }

    public BarChartConfig setStacked(boolean isStacked) {
        this.stacked = isStacked;
        return this;
    }


    @Override
    public void finish() {
        // Lets each series finish all of its points, in list order.
        for (ChartSeries chartSeries : this.series) {
            chartSeries.finishPoints();
        }

    }

    @Override
    public void setProgress(float progress) {
        for (ChartSeries chartSeries : this.series) {
            chartSeries.setPointsProgress(progress);
        }

    }

    public float getSpacing() {
        return this.spacing;
    }

    public int getValueTextSize() {
        return this.valueTextSize;
    }

    public BarChartConfig(List<ChartSeries> series) {
        this.setSeries(series);
    }

    public BarChartConfig(BarChartConfig source) {
        // Copies the base axes and styling, then stacking, width and corner radius. Spacing and
        // both value text sizes keep their field defaults in the copy.
        super(source);
        this.stacked = source.stacked;
        this.barWidth = source.barWidth;
        this.columnRadius = source.columnRadius;

        // Appends deep copies to the empty list made by the field initialiser, so the copy shares
        // no series with the source.
        for (ChartSeries series : source.series) {
            this.series.add(new ChartSeries(series));
        }

    }

    /** Corner radius of the columns in pixels; 0 draws square corners. */
    private int columnRadius;

    public int getColumnRadius() {
        return columnRadius;
    }

    public BarChartConfig setColumnRadius(int columnRadius) {
        this.columnRadius = columnRadius;
        return this;
    }
}
