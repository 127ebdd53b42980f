package com.quavolix.chartview.meet;

import android.content.Context;

import com.quavolix.chartview.view.ChartView;

import provider.ColumnChartDataProvider;

/**
 * Column renderer of the summary multiple-columns chart: the record columns with the un-record
 * icon.
 */
public class MultipleColumnsRenderer extends HomeHeaderHelper {

    public MultipleColumnsRenderer(Context context, ChartView chart, ColumnChartDataProvider dataProvider) {
        super(context, chart, dataProvider);
    }
}
