package com.quavolix.chartview.meet;

import android.content.Context;

import com.quavolix.chartview.view.ChartView;

import provider.ColumnChartDataProvider;

/**
 * Column renderer of the flow card: the home record columns with the un-record icon.
 */
public class AspectClosure extends HomeHeaderHelper {

    public AspectClosure(Context context, ChartView chart, ColumnChartDataProvider dataProvider) {
        super(context, chart, dataProvider);
    }
}
