/*
 * A column point with text, a bold flag, a scale and gradient start and end colours, plus the
 * highlight and second-part fields below. Those fields have setters but no getters here. The value
 * and colour go straight to the ColumnValue constructor.
 */
package com.quavolix.chartview.model;

import com.quavolix.chartview.util.ChartUtils;

public class TextChartPoint extends ColumnValue {
    private int startColor;
    private int endColor;
    private float scale;
    public String text;
    private boolean bold;

    public TextChartPoint(int value,int color) {
        super(value, color);
        // Text starts as an empty string, but the field is public and setText accepts null, so
        // readers cannot rely on it being non-null.
        text = "";
        // Both gradient ends start at ChartUtils.DEFAULT_COLOR until their setters are called.
        startColor = endColor = ChartUtils.DEFAULT_COLOR;
    }

    public int getStartColor() {
        return startColor;
    }

    public int getEndColor() {
        return endColor;
    }

    public float getScale() {
        return scale;
    }

    public String getText() {
        return text;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean isBold) {
        bold = isBold;
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setText(String text) {
        this.text = text;
    }

    // The home period-cycle bars: whether the bar is the current cycle, and the second, stacked
    // part of the bar with its own value and colours.
    private boolean highlighted;
    private float secondValue;
    private int secondColor;
    private int secondShaderEndColor;

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setSecondValue(float secondValue) {
        this.secondValue = secondValue;
    }

    public void setSecondColor(int secondColor) {
        this.secondColor = secondColor;
    }

    /** The end colour of the second part's gradient. */
    public void setSecondShaderEndColor(int secondShaderEndColor) {
        this.secondShaderEndColor = secondShaderEndColor;
    }

}
