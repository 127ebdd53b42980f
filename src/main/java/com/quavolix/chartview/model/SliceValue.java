package com.quavolix.chartview.model;

/**
 * One mark of a multi-shape column: a point drawn in a shape.
 */
public class SliceValue {
    private final PointValue point;
    private ValueShape shape;

    public SliceValue(PointValue point, ValueShape shape) {
        this.point = point;
        this.shape = shape;
    }

    public PointValue getPoint() {
        return point;
    }

    public ValueShape getShape() {
        return shape;
    }
}
