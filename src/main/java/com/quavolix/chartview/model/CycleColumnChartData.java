package com.quavolix.chartview.model;

/**
 * Column data of the period cycle charts: one column per cycle, its length as the value.
 */
public class CycleColumnChartData extends BarChartConfig {

    public CycleColumnChartData() {
        super();
    }

    public CycleColumnChartData(CycleColumnChartData source) {
        super(source);
    }
}
