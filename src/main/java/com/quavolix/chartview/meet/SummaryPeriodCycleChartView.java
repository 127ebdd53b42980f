/*
 * Draws a non-interactive column chart of seven columns with a date axis and a 0–40 value axis.
 * The constructor assigns a PeriodColumnBaseRenderer for the axes and a SummaryColumnRenderer for
 * the columns. It then sets default data built by createColumnChartData. setColumnChartData stores
 * the config, substituting that default for null, and tells the base view the data changed; both
 * getters return the same stored object.
 */
package com.quavolix.chartview.meet;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.quavolix.chartview.model.AxisModel;
import com.quavolix.chartview.model.AxisValue;
import com.quavolix.chartview.model.BarChartConfig;
import com.quavolix.chartview.model.ChartSeries;
import com.quavolix.chartview.model.ColumnValue;
import com.quavolix.chartview.model.CycleColumnChartData;
import com.quavolix.chartview.renderer.PeriodColumnBaseRenderer;
import com.quavolix.chartview.view.AbstractChartView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import provider.ColumnChartDataProvider;

public class SummaryPeriodCycleChartView extends AbstractChartView implements ColumnChartDataProvider {

    private static final String TAG = "SummaryPeriodCycleChartView";

    /**
     * Non-null after construction, because the setter replaces null with a default.
     */
    private BarChartConfig columnChartData;

    public SummaryPeriodCycleChartView(Context context) {
        this(context, null, 0);
    }

    public SummaryPeriodCycleChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SummaryPeriodCycleChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        axesRenderer = new PeriodColumnBaseRenderer(context, this);
        setInteractive(false);
        setDrawMaxRect(false);
        // Renderers are assigned before the first data set, so the change notification runs with
        // them in place.
        setChartRenderer(new SummaryColumnRenderer(context, this, this));
        setColumnChartData(createColumnChartData());
    }

    @Override
    public void onSelectionChanged() {
    }

    @Override
    public BarChartConfig getColumnChartData() {
        return columnChartData;
    }

    @Override
    public void setColumnChartData(BarChartConfig columnChartData) {
        if (columnChartData == null) {
            this.columnChartData = createColumnChartData();
        } else {
            this.columnChartData = columnChartData;
        }
        super.onChartDataChange();
    }

    @Override
    public BarChartConfig getChartData() {
        return columnChartData;
    }

    public BarChartConfig createColumnChartData() {
        String[] rows = {"", "10   ", "20   ", "30   ", "40+ "};
        CycleColumnChartData columnChart = new CycleColumnChartData();
        List<ChartSeries> columns = new ArrayList<ChartSeries>(7);
        // Each of the seven series holds one ColumnValue built from i, so the defaults run 1
        // through 7 from left to right.
        for (int i = 1; i <= 7; i++) {
            List<ColumnValue> values = new ArrayList<ColumnValue>(7);
            values.add(new ColumnValue(i));
            columns.add(new ChartSeries(values));
        }
        columnChart.setSeries(columns);
        DateFormat format = new SimpleDateFormat("M/d");
        List<AxisValue> xAxisValues = new ArrayList<>();
        Calendar start = Calendar.getInstance();
        // The start is three days back; with the loop below, entries 0 to 5 label today minus 3
        // through today plus 2.
        start.add(Calendar.DAY_OF_YEAR, -3);
        for (int i = 0; i < 7; ++i) {
            Calendar date0 = (Calendar) start.clone();
            date0.add(Calendar.DAY_OF_YEAR, i);
            // The last entry, index 6, gets a fixed text label instead of a date, so the day that
            // would be today plus 3 is never printed.
            xAxisValues.add(new AxisValue(i).setLabel(i == 6 ? "本次" : format.format(date0.getTime())));
        }
        AxisModel topAxis = new AxisModel();
        topAxis.setValues(xAxisValues);
        topAxis.setLabelColor(Color.parseColor("#999999"));
        topAxis.setLabelRotation(Color.parseColor("#80FEB2CB"));
        topAxis.setShowLabels(true);
        topAxis.setGridEnabled(false);
        topAxis.setLabelTextSize(10);

        AxisModel rightAxis = new AxisModel();
        List<AxisValue> yAxisValues = new ArrayList<>();

        // Five ticks at 0, 10, 20, 30 and 40 take labels from rows in order; the 0 tick takes the
        // empty first entry.
        for (int i = 0; i < 5; ++i) {
            AxisValue value = new AxisValue(i * 10).setLabel(rows[i]);
            yAxisValues.add(value);
        }

        rightAxis.setValues(yAxisValues);
        rightAxis.setGridEnabled(false);
        rightAxis.setInside(true);
        rightAxis.setLabelRotation(Color.parseColor("#80FFB3CC"));
        rightAxis.setAxisName("40+ ");
        rightAxis.setPrecision(4);
        rightAxis.setShowLabels(true);
        rightAxis.setLabelColor(Color.parseColor("#999999"));
        rightAxis.setLabelTextSize(10);
        columnChart.setBarWidth(0.2f);
        columnChart.setTextSize(12);
        // The date axis is put in the left slot and the 0–40 axis in the bottom slot, the same
        // arrangement as the line chart views here.
        columnChart.setLeftAxis(topAxis);
        columnChart.setBottomAxis(rightAxis);
        return columnChart;
    }

}
