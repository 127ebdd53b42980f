package com.quavolix.chartview.renderer;

import android.content.Context;

import com.quavolix.chartview.view.ChartView;

/**
 * Axes of the period report columns chart: the date labels with the selected one marked, and the value labels.
 */
public class PeriodColumnChartRenderer extends AxesRenderer {

    public PeriodColumnChartRenderer(Context context, ChartView chart) {
        super(context, chart);
    }
}
