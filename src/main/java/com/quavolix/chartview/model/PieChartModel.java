/*
 * Data for one pie slice: start and end colours, a value plus a separate data figure, a label with
 * an optional bitmap, and selected and small flags. Every field is plain state behind getters and
 * setters, with no checks and no derived values.
 */
package com.quavolix.chartview.model;

import android.graphics.Bitmap;

import java.io.Serializable;

public class PieChartModel implements Serializable {

    private int startColor;
    private int endColor;
    private float value;
    private float data;
    private String label;
    private boolean select;//是否选中
    private boolean small;
    private Bitmap labelBitmap;

    public float getData() {
        return data;
    }

    public int getEndColor() {
        return endColor;
    }

    public String getLabel() {
        return label;
    }

    public char[] getLabelAsChars() {
        // Builds a new array on each call and throws NullPointerException while no label has been
        // set, since label starts as null.
        return label.toCharArray();
    }

    public Bitmap getLabelBitmap() {
        return labelBitmap;
    }

    public int getStartColor() {
        return startColor;
    }

    public float getValue() {
        return value;
    }

    public boolean isSelect() {
        return select;
    }

    public boolean isSmall() {
        return small;
    }

    public void setData(float data) {
        this.data = data;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLabelBitmap(Bitmap labelBitmap) {
        this.labelBitmap = labelBitmap;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setSmall(boolean small) {
        this.small = small;
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
