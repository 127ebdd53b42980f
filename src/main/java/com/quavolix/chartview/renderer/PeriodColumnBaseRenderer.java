package com.quavolix.chartview.renderer;

import android.content.Context;

import com.quavolix.chartview.view.ChartView;

/**
 * Axes of the summary period cycle chart: the cycle date labels and the cycle length labels.
 */
public class PeriodColumnBaseRenderer extends AxesRenderer {

    public PeriodColumnBaseRenderer(Context context, ChartView chart) {
        super(context, chart);
    }
}
