package com.quavolix.calendar.activity.report.chart;

import android.content.Context;

import com.quavolix.chartview.renderer.LineChartRenderer3;
import com.quavolix.chartview.view.ChartView;

import provider.LineChartDataProvider;

/**
 * Line renderer of the temperature report chart: the temperature line with its points and labels.
 */
public class TiwenChartRenderer extends LineChartRenderer3 {

    public TiwenChartRenderer(Context context, ChartView chart, LineChartDataProvider dataProvider) {
        super(context, chart, dataProvider);
    }
}
