package com.quavolix.chartview.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The lines of a line chart, with the shared styling and axes of BaseChartConfig. baseValue is
 * the y the filled areas reach down to.
 */
public class LineChartData extends BaseChartConfig {
    public static final float DEFAULT_BASE_VALUE = 0.0F;
    private List<Line> lines = new ArrayList<>();
    private float baseValue = DEFAULT_BASE_VALUE;
    private int valueLabelTextSize = DEFAULT_TEXT_SIZE;
    /** Unit drawn after the values' labels, such as "℃"; null for none. */
    public String unit;
    /** The chart's title, shown by the views that have one. */
    public String title;
    private float progress = 1f;

    public LineChartData() {
    }

    public LineChartData(List<Line> lines) {
        setLines(lines);
    }

    /**
     * Lines are copied deeply, point by point.
     */
    public LineChartData(LineChartData source) {
        super(source);
        this.baseValue = source.baseValue;
        this.valueLabelTextSize = source.valueLabelTextSize;
        this.unit = source.unit;
        for (Line line : source.lines) {
            List<PointValue> values = new ArrayList<>();
            for (PointValue value : line.getValues()) {
                PointValue copy = new PointValue(value.getX(), value.getY());
                copy.setLabel(value.getLabelChars());
                values.add(copy);
            }
            Line copy = new Line(values);
            copy.setColor(line.getColor());
            copy.setPointColor(line.getPointColor());
            copy.setAreaColor(line.getAreaColor());
            copy.setPointRadius(line.getPointRadius());
            copy.setStrokeWidth(line.getStrokeWidth());
            copy.setHasPoints(line.hasPoints());
            copy.setHasLines(line.hasLines());
            copy.setHasLabels(line.hasLabels());
            copy.setFilled(line.isFilled());
            copy.setCubic(line.isCubic());
            copy.setShape(line.getShape());
            this.lines.add(copy);
        }
    }

    /** An empty data set that a chart shows before it gets its own. */
    public static LineChartData empty() {
        return new LineChartData();
    }

    /** One line of seven points at 0 for a chart's preview. */
    public static LineChartData createSample() {
        List<PointValue> values = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            values.add(new PointValue(i, 0));
        }
        List<Line> lines = new ArrayList<>();
        lines.add(new Line(values));
        return new LineChartData(lines);
    }

    public List<Line> getLines() {
        return lines;
    }

    /**
     * Null becomes an empty list; a non-null list is kept by reference.
     */
    public LineChartData setLines(List<Line> lines) {
        this.lines = lines == null ? new ArrayList<Line>() : lines;
        return this;
    }

    public float getBaseValue() {
        return baseValue;
    }

    public LineChartData setBaseValue(float baseValue) {
        this.baseValue = baseValue;
        return this;
    }

    public int getValueLabelTextSize() {
        return valueLabelTextSize;
    }

    public LineChartData setValueLabelTextSize(int valueLabelTextSize) {
        this.valueLabelTextSize = valueLabelTextSize;
        return this;
    }

    @Override
    public void finish() {
        for (Line line : lines) {
            line.finish();
        }
    }

    /** The animation progress last given to setProgress, 1 when none was given. */
    public float getProgress() {
        return progress;
    }

    /** The smallest y of all points of all lines; 0 when there are none. */
    public float getMinY() {
        boolean found = false;
        float min = 0f;
        for (Line line : lines) {
            for (PointValue value : line.getValues()) {
                if (!found || value.getY() < min) {
                    min = value.getY();
                    found = true;
                }
            }
        }
        return min;
    }

    /** The largest y of all points of all lines; 0 when there are none. */
    public float getMaxY() {
        boolean found = false;
        float max = 0f;
        for (Line line : lines) {
            for (PointValue value : line.getValues()) {
                if (!found || value.getY() > max) {
                    max = value.getY();
                    found = true;
                }
            }
        }
        return max;
    }

    @Override
    public void setProgress(float progress) {
        this.progress = progress;
        for (Line line : lines) {
            line.setProgress(progress);
        }
    }

    /** Distance in y between two neighbouring grid values. */
    public float valueInterval;

    /** Highest and lowest y the content of the chart spans. */
    private int contentMaxValue;
    private int contentMinValue;

    public int getContentMaxValue() {
        return contentMaxValue;
    }

    public LineChartData setContentMaxValue(int contentMaxValue) {
        this.contentMaxValue = contentMaxValue;
        return this;
    }

    public int getContentMinValue() {
        return contentMinValue;
    }

    public LineChartData setContentMinValue(int contentMinValue) {
        this.contentMinValue = contentMinValue;
        return this;
    }
}
