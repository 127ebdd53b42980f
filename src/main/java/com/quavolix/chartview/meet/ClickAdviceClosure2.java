package com.quavolix.chartview.meet;

import android.content.Context;

import com.quavolix.chartview.view.ChartView;

import provider.ColumnChartDataProvider;

/**
 * Column renderer of the multiple-columns card: the home record columns with the un-record icon.
 */
public class ClickAdviceClosure2 extends HomeHeaderHelper {

    public ClickAdviceClosure2(Context context, ChartView chart, ColumnChartDataProvider dataProvider) {
        super(context, chart, dataProvider);
    }
}
