package com.quavolix.calendar.view.charview.chouchou;

import android.content.Context;

import com.quavolix.chartview.meet.ColumnChartRenderer;
import com.quavolix.chartview.view.ChartView;

import provider.ColumnChartDataHolder;

/**
 * Column renderer of the chouchou analysis chart: the daily count columns, read from the chart
 * view's column data.
 */
public class ChouchouColumnChartRenderer extends ColumnChartRenderer {

    public ChouchouColumnChartRenderer(Context context, ChartView chart, ColumnChartDataHolder dataHolder) {
        super(context, chart, dataHolder);
    }
}
