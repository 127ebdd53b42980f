/*
 * A mutable bar-chart config that adds per-point values: x and y positions, a label, a min and max
 * bound, a count, a fill colour and label padding. Each value has a plain getter and setter with
 * no checks. Until set, every int reads as 0 and the label as null.
 */
package chartdata;

import com.quavolix.chartview.model.BarChartConfig;

public class ChartPoint extends BarChartConfig {

    private int yValue;
    private int xValue;
    private String label;
    private int minValue;
    private int maxValue;
    private int count;

    public int getYValue() {
        return yValue;
    }

    public int getXValue() {
        return xValue;
    }

    public String getLabel() {
        return label;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getCount() {
        return count;
    }

    public void setYValue(int yValue) {
        this.yValue = yValue;
    }

    public void setXValue(int xValue) {
        this.xValue = xValue;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Nothing ties minValue to maxValue, so a min above the max is stored as given.
     */
    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /** Colour filling the marked range behind the columns. */
    private int fillColor;
    /** Space in pixels around the column labels. */
    private int padding;

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public int getPadding() {
        return padding;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }
}
