package com.quavolix.chartview.model;

import com.quavolix.chartview.util.ChartUtils;

/**
 * One column value. setTarget starts an animation from the current value; setProgress(0..1)
 * moves along it and finish jumps to its end.
 */
public class ColumnValue {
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

    public ColumnValue(ColumnValue source) {
        setValue(source.value);
        setColor(source.color);
    }

    public void setProgress(float progress) {
        value = originValue + diff * progress;
    }

    public void finish() {
        setValue(originValue + diff);
    }

    public float getValue() {
        return value;
    }

    public float getOriginValue() {
        return originValue;
    }

    public ColumnValue setValue(float value) {
        this.value = value;
        this.originValue = value;
        this.diff = 0;
        return this;
    }

    public ColumnValue setTarget(float target) {
        setValue(value);
        this.diff = target - originValue;
        return this;
    }

    public int getColor() {
        return color;
    }

    public ColumnValue setColor(int color) {
        this.color = color;
        return this;
    }
}
