package com.quavolix.chartview.model;

/**
 * How a point is drawn.
 */
public enum ValueShape {
    CIRCLE, SQUARE, DIAMOND, TEXT, LOVE, PINGWEI, QINWEI, MIX
}
