/*
 * Adapts a ColumnChartDataHolder into the ColumnChartDataProvider that the HomeHeaderHelper base
 * expects, so the renderer reads and writes its column data straight through the holder.
 */
package com.quavolix.chartview.meet;

import android.content.Context;

import com.quavolix.chartview.model.BarChartConfig;
import com.quavolix.chartview.model.ColumnChartData;
import com.quavolix.chartview.view.ChartView;

import provider.ColumnChartDataHolder;
import provider.ColumnChartDataProvider;

/**
 * Column renderer of the period report charts: the record columns with the un-record icon, read
 * from a ColumnChartDataHolder.
 */
public class ColumnChartRenderer extends HomeHeaderHelper {

    public ColumnChartRenderer(Context context, ChartView chart, final ColumnChartDataHolder dataHolder) {
        super(context, chart, new ColumnChartDataProvider() {
            @Override
            public BarChartConfig getColumnChartData() {
                return dataHolder.getColumnChartData();
            }

            @Override
            public void setColumnChartData(BarChartConfig data) {
                // The cast needs a ColumnChartData, so passing any other BarChartConfig throws
                // ClassCastException before the holder is touched.
                dataHolder.setColumnChartData((ColumnChartData) data);
            }
        });
    }
}
