package com.quavolix.chartview.meet;

import android.content.Context;

import com.quavolix.chartview.view.ChartView;

import provider.ColumnChartDataHolder;

/**
 * Column renderer of the flow report chart: the record columns with the un-record icon.
 */
public class Companion2 extends ColumnChartRenderer {

    public Companion2(Context context, ChartView chart, ColumnChartDataHolder dataHolder) {
        super(context, chart, dataHolder);
    }
}
