package com.quavolix.chartview.model;

/**
 * Column data of the report column charts.
 */
public class ColumnChartData extends BarChartConfig {
    /** Width of one column in px; 0 leaves the width to the bar width ratio. */
    private int columnWidth;

    public ColumnChartData() {
        super();
    }

    public ColumnChartData(ColumnChartData source) {
        super(source);
    }

    /** Column data copied from plain bar chart data. */
    public ColumnChartData(BarChartConfig source) {
        super(source);
    }

    /**
     * Sample data of four single-value columns, valued 1 to 4, shown until real data is set.
     */
    public static ColumnChartData generateDummyData() {
        ColumnChartData data = new ColumnChartData();
        data.setSeries(createSample().getSeries());
        return data;
    }

    /**
     * Data without columns.
     */
    public static ColumnChartData empty() {
        return new ColumnChartData();
    }

    public int getColumnWidth() {
        return columnWidth;
    }

    public void setColumnWidth(int columnWidth) {
        this.columnWidth = columnWidth;
    }
}
