/*
 * Holds one column's value and colour, a long set of per-column display options, and a linear
 * animation of the value. setValue fixes a value with no pending change. setTarget makes the
 * current value the origin and records the distance to the target. setProgress places the value at
 * origin plus that distance times progress, and finish lands on the target and clears the
 * distance. The display options are stored as given, mostly through chained setters, and the
 * animation never touches them.
 */
package com.quavolix.chartview.model;

import com.quavolix.chartview.util.ChartUtils;

/**
 * One column value. setTarget starts an animation from the current value; setProgress(0..1)
 * moves along it and finish jumps to its end.
 */
public class ColumnValue {
    /**
     * value is what readers see. originValue and diff describe the running animation, and diff is
     * 0 when none is running.
     */
    private float value;
    private float originValue;
    private float diff;
    private int color = ChartUtils.DEFAULT_COLOR;

    public ColumnValue() {
        setValue(0);
    }

    public ColumnValue(float value) {
        setValue(value);
    }

    public ColumnValue(float value, int color) {
        setValue(value);
        setColor(color);
    }

    /**
     * Copies only the value and colour. The copy starts settled at source's current value, with no
     * animation, and every display option keeps its default.
     */
    public ColumnValue(ColumnValue source) {
        setValue(source.value);
        setColor(source.color);
    }

    public void setProgress(float progress) {
        // Progress is not clamped: from origin 2 with diff 8, progress 1.5 gives 14, past the
        // target of 10, and progress 0 returns to 2.
        value = originValue + diff * progress;
    }

    public void finish() {
        // Going through setValue makes the target the new origin and sets diff to 0, so a later
        // setProgress leaves the value at the target.
        setValue(originValue + diff);
    }

    public float getValue() {
        return value;
    }

    /**
     * During an animation this is the start value; once settled it equals getValue.
     */
    public float getOriginValue() {
        return originValue;
    }

    public ColumnValue setValue(float value) {
        // Assigning all three cancels any animation in progress and keeps the given value.
        this.value = value;
        this.originValue = value;
        this.diff = 0;
        return this;
    }

    public ColumnValue setTarget(float target) {
        // Re-bases on the current value first, so a new target starts from where the column is
        // now. With origin 2, target 10 and progress 0.5 the value is 6; setTarget(4) then gives
        // origin 6 and diff -2.
        setValue(value);
        this.diff = target - originValue;
        return this;
    }

    public int getColor() {
        return color;
    }

    /**
     * Changes only the colour; the value and any running animation are left as they are.
     */
    public ColumnValue setColor(int color) {
        this.color = color;
        return this;
    }

    // Whether the column is filled with a gradient (colours from GradientColumnValue).
    private boolean gradient;

    public boolean isGradient() {
        return gradient;
    }

    public ColumnValue setGradient(boolean gradient) {
        this.gradient = gradient;
        return this;
    }

    // Label and colour options a builder sets per column.
    private int textColor = ChartUtils.DEFAULT_COLOR;
    /**
     * Colour fields without an initializer start at 0, while selectedColor and darkenColor start
     * at the darker default colour. None of these fields affect the value or its animation.
     */
    private String label;
    private int valueFlag;
    private int backgroundColor;
    private int state;
    private int selectedColor = ChartUtils.DEFAULT_DARKEN_COLOR;
    private int labelTextColor;
    private int labelBackgroundColor;
    private int darkenColor = ChartUtils.DEFAULT_DARKEN_COLOR;
    private int topColor;
    private int bottomColor;
    private int darkenStartColor;
    private int darkenEndColor;
    private boolean darkenEnabled;
    private String secondaryLabel;
    private int selectedTextColor;

    public int getTextColor() {
        return textColor;
    }

    public ColumnValue setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Unlike the other setters it returns nothing, so it cannot be chained.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    public int getValueFlag() {
        return valueFlag;
    }

    public ColumnValue setValueFlag(int valueFlag) {
        this.valueFlag = valueFlag;
        return this;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public ColumnValue setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public int getState() {
        return state;
    }

    /**
     * Stored as given with no range check, like valueFlag and recordedType.
     */
    public ColumnValue setState(int state) {
        this.state = state;
        return this;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public ColumnValue setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        return this;
    }

    public int getLabelTextColor() {
        return labelTextColor;
    }

    public ColumnValue setLabelTextColor(int labelTextColor) {
        this.labelTextColor = labelTextColor;
        return this;
    }

    public int getLabelBackgroundColor() {
        return labelBackgroundColor;
    }

    public ColumnValue setLabelBackgroundColor(int labelBackgroundColor) {
        this.labelBackgroundColor = labelBackgroundColor;
        return this;
    }

    public int getDarkenColor() {
        return darkenColor;
    }

    public ColumnValue setDarkenColor(int darkenColor) {
        this.darkenColor = darkenColor;
        return this;
    }

    public int getTopColor() {
        return topColor;
    }

    public ColumnValue setTopColor(int topColor) {
        this.topColor = topColor;
        return this;
    }

    public int getBottomColor() {
        return bottomColor;
    }

    public ColumnValue setBottomColor(int bottomColor) {
        this.bottomColor = bottomColor;
        return this;
    }

    public int getDarkenStartColor() {
        return darkenStartColor;
    }

    public ColumnValue setDarkenStartColor(int darkenStartColor) {
        this.darkenStartColor = darkenStartColor;
        return this;
    }

    public int getDarkenEndColor() {
        return darkenEndColor;
    }

    public ColumnValue setDarkenEndColor(int darkenEndColor) {
        this.darkenEndColor = darkenEndColor;
        return this;
    }

    public boolean isDarkenEnabled() {
        return darkenEnabled;
    }

    public ColumnValue setDarkenEnabled(boolean darkenEnabled) {
        this.darkenEnabled = darkenEnabled;
        return this;
    }

    public String getSecondaryLabel() {
        return secondaryLabel;
    }

    public ColumnValue setSecondaryLabel(String secondaryLabel) {
        this.secondaryLabel = secondaryLabel;
        return this;
    }

    public int getSelectedTextColor() {
        return selectedTextColor;
    }

    public ColumnValue setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        return this;
    }

    // How the day was recorded, and the outline/fill colours of the column, normal and selected.
    private int recordedType;
    private int strokeColor;
    private int fillColor;
    private int selectedStrokeColor;
    private int selectedFillColor;

    public int getRecordedType() {
        return recordedType;
    }

    public ColumnValue setRecordedType(int recordedType) {
        this.recordedType = recordedType;
        return this;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public ColumnValue setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public int getFillColor() {
        return fillColor;
    }

    public ColumnValue setFillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public int getSelectedStrokeColor() {
        return selectedStrokeColor;
    }

    public ColumnValue setSelectedStrokeColor(int selectedStrokeColor) {
        this.selectedStrokeColor = selectedStrokeColor;
        return this;
    }

    public int getSelectedFillColor() {
        return selectedFillColor;
    }

    public ColumnValue setSelectedFillColor(int selectedFillColor) {
        this.selectedFillColor = selectedFillColor;
        return this;
    }
}
