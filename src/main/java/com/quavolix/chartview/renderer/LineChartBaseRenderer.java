package com.quavolix.chartview.renderer;

import android.content.Context;

import com.quavolix.chartview.view.ChartView;

/**
 * Axes of the period report cycle chart: the cycle date labels and the cycle length labels.
 */
public class LineChartBaseRenderer extends AxesRenderer {

    public LineChartBaseRenderer(Context context, ChartView chart) {
        super(context, chart);
    }
}
