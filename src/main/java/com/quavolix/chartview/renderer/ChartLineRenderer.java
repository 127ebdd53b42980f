package com.quavolix.chartview.renderer;

import android.content.Context;

import com.quavolix.chartview.view.ChartView;

import provider.LineChartDataProvider;

/**
 * Line renderer of the today tips chart: the line with its points and labels.
 */
public class ChartLineRenderer extends LineChartRenderer3 {

    public ChartLineRenderer(Context context, ChartView chart, LineChartDataProvider dataProvider) {
        super(context, chart, dataProvider);
    }
}
