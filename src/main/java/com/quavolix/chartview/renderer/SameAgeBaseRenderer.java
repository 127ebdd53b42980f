package com.quavolix.chartview.renderer;

import android.content.Context;

import com.quavolix.chartview.view.ChartView;

/**
 * Axes of the summary same-age chart. The horizontal space is the room the line renderer keeps
 * free on both sides of the data; the left axis labels are drawn inside it.
 */
public class SameAgeBaseRenderer extends AxesRenderer {

    private int horizontalSpace;

    public SameAgeBaseRenderer(Context context, ChartView chart) {
        super(context, chart);
    }

    public int getHorizontalSpace() {
        return horizontalSpace;
    }

    public void setHorizontalSpace(int horizontalSpace) {
        this.horizontalSpace = horizontalSpace;
    }
}
