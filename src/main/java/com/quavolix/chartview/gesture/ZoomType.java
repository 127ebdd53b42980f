package com.quavolix.chartview.gesture;

/**
 * The directions a chart may be zoomed and scrolled in.
 */
public enum ZoomType {
    HORIZONTAL, VERTICAL, HORIZONTAL_AND_VERTICAL
}
