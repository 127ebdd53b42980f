/*
 * Stores a rectangle of chart values in four public fields. Width and height are worked out on
 * each call rather than stored, so they follow direct field writes. equals and hashCode both use
 * all four edges.
 */
package com.quavolix.chartview.model;

/**
 * A chart's visible area in chart values. Y grows upwards, so top is above bottom.
 */
public class Viewport {
    public float left;
    public float top;
    public float right;
    public float bottom;

    public Viewport() {
    }

    public Viewport(float left, float top, float right, float bottom) {
        set(left, top, right, bottom);
    }

    /**
     * A null source leaves all four edges at 0.
     */
    public Viewport(Viewport v) {
        if (v != null) {
            set(v);
        }
    }

    public void set(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public void set(Viewport v) {
        set(v.left, v.top, v.right, v.bottom);
    }

    public float width() {
        return right - left;
    }

    /**
     * Top lies above bottom, so this is positive for a normal viewport; for example, top 10 and
     * bottom 2 give 8.
     */
    public float height() {
        return top - bottom;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Viewport)) {
            return false;
        }
        Viewport v = (Viewport) o;
        return left == v.left && top == v.top && right == v.right && bottom == v.bottom;
    }

    @Override
    public int hashCode() {
        int result = Float.floatToIntBits(left);
        result = 31 * result + Float.floatToIntBits(top);
        result = 31 * result + Float.floatToIntBits(right);
        return 31 * result + Float.floatToIntBits(bottom);
    }
}
