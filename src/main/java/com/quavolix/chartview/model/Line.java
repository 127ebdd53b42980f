package com.quavolix.chartview.model;

import android.graphics.PathEffect;

import com.quavolix.chartview.util.ChartUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of a line chart: its points and how the line, its points and its area are drawn.
 * Radius and stroke width are in dp.
 */
public class Line {
    private List<PointValue> values = new ArrayList<>();
    private int color = ChartUtils.DEFAULT_COLOR;
    private int pointColor = ChartUtils.DEFAULT_COLOR;
    private int areaColor = ChartUtils.DEFAULT_COLOR;
    private int labelColor = ChartUtils.DEFAULT_COLOR;
    private int selectedLabelColor = ChartUtils.DEFAULT_DARKEN_COLOR;
    private int gradientStartColor;
    private int gradientEndColor;
    private int pointRadius = 6;
    private int strokeWidth = 3;
    private int splitIndex = -1;
    private boolean hasPoints = true;
    private boolean hasLines = true;
    private boolean hasLabels;
    private boolean filled;
    private boolean cubic;
    private boolean strokeRound;
    private ValueShape shape = ValueShape.CIRCLE;
    private PathEffect pathEffect;

    public Line() {
    }

    public Line(List<PointValue> values) {
        setValues(values);
    }

    public void setProgress(float progress) {
        for (PointValue value : values) {
            value.setProgress(progress);
        }
    }

    public void finish() {
        for (PointValue value : values) {
            value.finish();
        }
    }

    public List<PointValue> getValues() {
        return values;
    }

    public List<PointValue> getPoints() {
        return values;
    }

    public Line setValues(List<PointValue> values) {
        this.values = values == null ? new ArrayList<PointValue>() : values;
        return this;
    }

    public int getColor() {
        return color;
    }

    /** Also sets the point colour, as points take the line's colour unless told otherwise. */
    public Line setColor(int color) {
        this.color = color;
        this.pointColor = color;
        return this;
    }

    public int getPointColor() {
        return pointColor;
    }

    public Line setPointColor(int pointColor) {
        this.pointColor = pointColor;
        return this;
    }

    public int getAreaColor() {
        return areaColor;
    }

    public Line setAreaColor(int areaColor) {
        this.areaColor = areaColor;
        return this;
    }

    public int getLabelColor() {
        return labelColor;
    }

    public Line setLabelColor(int labelColor) {
        this.labelColor = labelColor;
        return this;
    }

    /**
     * Color of the label of a selected point.
     */
    public int getSelectedLabelColor() {
        return selectedLabelColor;
    }

    public Line setSelectedLabelColor(int selectedLabelColor) {
        this.selectedLabelColor = selectedLabelColor;
        return this;
    }

    public int getGradientStartColor() {
        return gradientStartColor;
    }

    public int getGradientEndColor() {
        return gradientEndColor;
    }

    public Line setGradientColors(int startColor, int endColor) {
        this.gradientStartColor = startColor;
        this.gradientEndColor = endColor;
        return this;
    }

    public int getPointRadius() {
        return pointRadius;
    }

    public Line setPointRadius(int pointRadius) {
        this.pointRadius = pointRadius;
        return this;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public Line setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    /** Index of the last point of the first part of a line drawn in two parts; -1 for none. */
    public int getSplitIndex() {
        return splitIndex;
    }

    public Line setSplitIndex(int splitIndex) {
        this.splitIndex = splitIndex;
        return this;
    }

    public boolean hasPoints() {
        return hasPoints;
    }

    public Line setHasPoints(boolean hasPoints) {
        this.hasPoints = hasPoints;
        return this;
    }

    public boolean hasLines() {
        return hasLines;
    }

    public Line setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
        return this;
    }

    public boolean hasLabels() {
        return hasLabels;
    }

    public Line setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
        return this;
    }

    public boolean isFilled() {
        return filled;
    }

    public Line setFilled(boolean filled) {
        this.filled = filled;
        return this;
    }

    public boolean isCubic() {
        return cubic;
    }

    public Line setCubic(boolean cubic) {
        this.cubic = cubic;
        return this;
    }

    public boolean isStrokeRound() {
        return strokeRound;
    }

    public Line setStrokeRound(boolean strokeRound) {
        this.strokeRound = strokeRound;
        return this;
    }

    public ValueShape getShape() {
        return shape;
    }

    public Line setShape(ValueShape shape) {
        this.shape = shape;
        return this;
    }

    public PathEffect getPathEffect() {
        return pathEffect;
    }

    public Line setPathEffect(PathEffect pathEffect) {
        this.pathEffect = pathEffect;
        return this;
    }

    /** Text drawn at the top and the bottom of the line's area; empty by default. */
    private String topLabel = "";
    private String bottomLabel = "";
    private int dashColor = ChartUtils.DEFAULT_COLOR;
    private boolean gradientFill;

    public String getTopLabel() {
        return topLabel;
    }

    public Line setTopLabel(String topLabel) {
        this.topLabel = topLabel;
        return this;
    }

    public String getBottomLabel() {
        return bottomLabel;
    }

    public Line setBottomLabel(String bottomLabel) {
        this.bottomLabel = bottomLabel;
        return this;
    }

    public int getDashColor() {
        return dashColor;
    }

    public Line setDashColor(int dashColor) {
        this.dashColor = dashColor;
        return this;
    }

    /**
     * Whether the filled area is drawn with the gradient colors rather than the area color.
     */
    public boolean isGradientFill() {
        return gradientFill;
    }

    public Line setGradientFill(boolean gradientFill) {
        this.gradientFill = gradientFill;
        return this;
    }

    /** Color of a selected point. */
    private int highlightColor = ChartUtils.DEFAULT_DARKEN_COLOR;
    /** Whether the points' own labels are drawn even when the line has no labels. */
    private boolean hasPointLabels;

    public int getHighlightColor() {
        return highlightColor;
    }

    public Line setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
        return this;
    }

    public boolean hasPointLabels() {
        return hasPointLabels;
    }

    public Line setHasPointLabels(boolean hasPointLabels) {
        this.hasPointLabels = hasPointLabels;
        return this;
    }
}
