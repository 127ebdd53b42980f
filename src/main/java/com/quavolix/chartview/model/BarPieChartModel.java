/*
 * Pairs a column chart config and a pie chart config, so a single finish or setProgress call
 * reaches both, with the bar chart handled first. The setters replace a null part with a new empty
 * config, and every constructor fills both parts. As a result getBarChart and getPieChart do not
 * return null.
 */
package com.quavolix.chartview.model;

import java.util.List;

public class BarPieChartModel extends BaseChartConfig {
    private BarChartConfig barChart;
    private PieChartConfig pieChart;
    private List<PieSlice> slices ;

    public BarPieChartModel() {
        barChart = new BarChartConfig();
        pieChart = new PieChartConfig();
    }

    public static BarPieChartModel createSample() {
        BarPieChartModel compositeChartModel = new BarPieChartModel();
        compositeChartModel.setBarChart(BarChartConfig.createSample());
        compositeChartModel.setPieChart(PieChartConfig.createSample());
        return compositeChartModel;
    }

    public void setBarChart(BarChartConfig barChart) {
        // Null falls back to a new empty config, so finish and setProgress never dereference null.
        if (barChart == null) {
            this.barChart = new BarChartConfig();
        } else {
            this.barChart = barChart;
        }

    }

    public void setPieChart(PieChartConfig pieChart) {
        if (pieChart == null) {
            this.pieChart = new PieChartConfig();
        } else {
            this.pieChart = pieChart;
        }

    }

    @Override
    public void finish() {
        // Bar chart first, then pie chart; each forwards the call to its own data.
        this.barChart.finish();
        this.pieChart.finish();
    }

    @Override
    public void setProgress(float progress) {
        this.barChart.setProgress(progress);
        this.pieChart.setProgress(progress);
    }

    public BarChartConfig getBarChart() {
        return this.barChart;
    }

    public PieChartConfig getPieChart() {
        return this.pieChart;
    }

    public BarPieChartModel(BarChartConfig barChart, PieChartConfig pieChart) {
        this.setBarChart(barChart);
        this.setPieChart(pieChart);
    }

    public BarPieChartModel(BarPieChartModel source) {
        super(source);
        // Deep-copies both parts through their copy constructors, after super has copied the axes
        // and basic styling.
        this.setBarChart(new BarChartConfig(source.getBarChart()));
        this.setPieChart(new PieChartConfig(source.getPieChart()));
    }
}
