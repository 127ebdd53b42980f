/*
 * Prepares a combined column and pie chart model for a ComboMultiShapeColumnChartView. build()
 * runs the base axis setup, wraps the collected PieSlice elements in a fresh PieChartConfig,
 * attaches it to the BarPieChartModel and passes the model to the view. buildColumnData fills the
 * model's bar part with one single-value column per x axis value.
 */
package com.quavolix.calendar.activity.growth.builder;

import com.quavolix.chartview.model.BarChartConfig;
import com.quavolix.chartview.model.BarPieChartModel;
import com.quavolix.chartview.model.ChartSeries;
import com.quavolix.chartview.model.ColumnValue;
import com.quavolix.chartview.model.PieChartConfig;
import com.quavolix.chartview.model.PieSlice;
import com.quavolix.chartview.util.ChartUtils;
import com.quavolix.chartview.view.ComboMultiShapeColumnChartView;

import java.util.ArrayList;
import java.util.List;

public class ComboMultiShapeColumnChartBuilder extends ChartBuilder<ComboMultiShapeColumnChartView, BarPieChartModel, PieSlice> {

    public ComboMultiShapeColumnChartBuilder(ComboMultiShapeColumnChartView chartView, BarPieChartModel data) {
        super(chartView);
        this.data = data;
    }

    private void buildColumnData() {
        BarChartConfig barChartConfig = new BarChartConfig();
        barChartConfig.setBarWidth(1);
        List<ChartSeries> series = new ArrayList<>();

        // Needs xAxisValues set; e.g. 12 x values produce 12 series of one column each.
        for(int i = 0; i < xAxisValues.size(); ++i) {
            List<ColumnValue> column = new ArrayList<>();
            ColumnValue col = null;
            // Each column is as tall as the current viewport's top, so it reaches the top edge of
            // the visible plot.
            col = new ColumnValue(chartView.getCurrentViewport().top);
            col.setColor(ChartUtils.DEFAULT_COLOR);
            col.setDarkenColor(ChartUtils.DEFAULT_DARKEN_COLOR);
            column.add(col);
            ChartSeries serie = new ChartSeries(column);
            series.add(serie);
        }

        barChartConfig.setSeries(series);
        data.setBarChart(barChartConfig);
    }

    @Override
    protected void clearData() {
        super.clearData();
    }

    @Override
    public ComboMultiShapeColumnChartView build() {
        super.build();
        // A new pie config is made on each build, so the slices are replaced, not added to earlier
        // ones.
        PieChartConfig pieChartConfig = new PieChartConfig();
        pieChartConfig.setSlices(dataList);
        data.setPieChart(pieChartConfig);
        chartView.setComboMultiShapeColumnChartData(data);
        return chartView;
    }
}
