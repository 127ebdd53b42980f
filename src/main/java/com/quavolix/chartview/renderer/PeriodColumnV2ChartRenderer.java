package com.quavolix.chartview.renderer;

import android.content.Context;

import com.quavolix.chartview.view.ChartView;

/**
 * Axes of the period report columns chart (second version): the date labels with the selected one marked, and the value labels.
 */
public class PeriodColumnV2ChartRenderer extends AxesRenderer {

    public PeriodColumnV2ChartRenderer(Context context, ChartView chart) {
        super(context, chart);
    }
}
