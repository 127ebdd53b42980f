package com.quavolix.chartview.gesture;

/**
 * The direction in which a chart inside a scrolling container keeps a drag for itself.
 */
public enum ContainerScrollType {
    HORIZONTAL, VERTICAL
}
