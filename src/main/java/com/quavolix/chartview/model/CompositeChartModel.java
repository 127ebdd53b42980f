/*
 * Combines a column chart config with a line chart config, so a single finish or setProgress call
 * updates both, with the column chart handled first. The setters swap a null part for a new empty
 * config. The copy constructor deep-copies each part on top of the base axes and styling.
 */
package com.quavolix.chartview.model;

public class CompositeChartModel extends BaseChartConfig {
    private BarChartConfig barChart;
    private LineChartData lineChart;

    public CompositeChartModel() {
        this.barChart = new BarChartConfig();
        this.lineChart = new LineChartData();
    }

    public static CompositeChartModel createSample() {
        CompositeChartModel compositeChartModel = new CompositeChartModel();
        compositeChartModel.setBarChart(BarChartConfig.createSample());
        compositeChartModel.setLineChart(LineChartData.createSample());
        return compositeChartModel;
    }

    public void setBarChart(BarChartConfig barChart) {
        // Null falls back to a new empty config, so the forwarding calls below always have a
        // target.
        if (barChart == null) {
            this.barChart = new BarChartConfig();
        } else {
            this.barChart = barChart;
        }

    }

    public void setLineChart(LineChartData lineChart) {
        if (lineChart == null) {
            this.lineChart = new LineChartData();
        } else {
            this.lineChart = lineChart;
        }

    }

    @Override
    public void finish() {
        this.barChart.finish();
        this.lineChart.finish();
    }

    @Override
    public void setProgress(float progress) {
        this.barChart.setProgress(progress);
        this.lineChart.setProgress(progress);
    }

    public BarChartConfig getColumnChartData() {
        return this.barChart;
    }

    public LineChartData getLineChartData() {
        return this.lineChart;
    }

    /**
     * Either argument may be null and is then replaced by an empty config.
     */
    public CompositeChartModel(BarChartConfig barChart, LineChartData lineChart) {
        this.setBarChart(barChart);
        this.setLineChart(lineChart);
    }

    public CompositeChartModel(CompositeChartModel source) {
        super(source);
        this.setBarChart(new BarChartConfig(source.getColumnChartData()));
        this.setLineChart(new LineChartData(source.getLineChartData()));
    }
}
