/*
 * Builds a column chart: build() runs the base axis setup, puts the collected ChartSeries into the
 * BarChartConfig and hands that config to the ColumnChartView.
 */
package com.quavolix.calendar.activity.growth.builder;

import com.quavolix.chartview.model.BarChartConfig;
import com.quavolix.chartview.model.ChartSeries;
import com.quavolix.chartview.view.ColumnChartView;

/**
 * V为 ColumnChartView, D为BarChartConfig, E为ChartSeries
 */
public class ColumnChartBuilder extends ChartBuilder<ColumnChartView, BarChartConfig, ChartSeries> {

    /**
     * The config is supplied here because the base build() writes the axes into it.
     */
    public ColumnChartBuilder(ColumnChartView chartView, BarChartConfig data) {
        super(chartView);
        this.data = data;
    }

    @Override
    protected void clearData() {
        super.clearData();
    }

    @Override
    public ColumnChartView build() {
        super.build();
        data.setSeries(dataList);
        chartView.setColumnChartData(data);
        return chartView;
    }
}
