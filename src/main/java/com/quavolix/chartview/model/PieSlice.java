/*
 * Keeps the list of shaped marks of one group and hands each animation call to the PointValue
 * inside every SliceValue, so all marks of the group move in step.
 */
package com.quavolix.chartview.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of shaped marks; finish and setProgress pass on to their points.
 */
public class PieSlice extends ChartElement {
    private List<SliceValue> values = new ArrayList<>();

    public List<SliceValue> getValues() {
        return values;
    }

    /**
     * Null becomes an empty list, so the loops below never meet null; a non-null list is kept by
     * reference.
     */
    public PieSlice setValues(List<SliceValue> values) {
        this.values = values == null ? new ArrayList<SliceValue>() : values;
        return this;
    }

    public void finish() {
        for (SliceValue value : values) {
            value.getPoint().finish();
        }
    }

    public void setProgress(float progress) {
        for (SliceValue value : values) {
            value.getPoint().setProgress(progress);
        }
    }
}
