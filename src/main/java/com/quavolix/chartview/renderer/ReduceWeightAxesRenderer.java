package com.quavolix.chartview.renderer;

import android.content.Context;

import com.quavolix.chartview.view.ChartView;

/**
 * Axes of the weight-loss chart: the date labels and the weight labels.
 */
public class ReduceWeightAxesRenderer extends AxesRenderer {

    public ReduceWeightAxesRenderer(Context context, ChartView chart) {
        super(context, chart);
    }
}
