package com.quavolix.chartview.meet;

import android.content.Context;

import com.quavolix.chartview.view.ChartView;

import provider.ColumnChartDataProvider;

/**
 * Column renderer of the home period cycle chart: each cycle's length as a column with rounded
 * top corners.
 */
public class PeriodCycleChartRenderer extends SummaryColumnRenderer {

    public PeriodCycleChartRenderer(Context context, ChartView chart, ColumnChartDataProvider dataProvider) {
        super(context, chart, dataProvider);
    }
}
