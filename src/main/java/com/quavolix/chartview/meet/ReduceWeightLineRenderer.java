package com.quavolix.chartview.meet;

import android.content.Context;

import com.quavolix.chartview.renderer.LineChartRenderer3;
import com.quavolix.chartview.view.ChartView;

import provider.LineChartDataProvider;

/**
 * Line renderer of the weight-loss chart: the weight line with its points and labels.
 */
public class ReduceWeightLineRenderer extends LineChartRenderer3 {

    public ReduceWeightLineRenderer(Context context, ChartView chart, LineChartDataProvider dataProvider) {
        super(context, chart, dataProvider);
    }
}
