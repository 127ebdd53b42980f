package com.quavolix.crsdk.model;

/**
 * The visible range of a staggered grid: the smallest first and the largest last visible position.
 */
public class StaggeredGridLayoutPosition {
    public final int mMin;
    public final int mMax;

    public StaggeredGridLayoutPosition(int min, int max) {
        this.mMin = min;
        this.mMax = max;
    }
}
