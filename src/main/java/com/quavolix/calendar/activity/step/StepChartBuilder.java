/*
 * Builds a step-count bar chart on a MeetStepChartView. render turns each ColumnChartModel into a
 * one-column series with its value divided by 1000, sets fixed axis and chart styling, then calls
 * initViewport and adjustViewportToData. adjustViewportToData finds the highest and lowest visible
 * columns and hands them to applyViewport, which rebuilds the numeric axis with buildLeftAxis and
 * resets the vertical bounds. This repeats on every scroll and scroll end. buildLeftAxis writes
 * maxValue and applyViewport reads it, so that call order has to stay.
 */
package com.quavolix.calendar.activity.step;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import com.quavolix.calendar.model.ColumnChartModel;
import com.quavolix.calendar.util.ValueFormatUtil;
import com.quavolix.chartview.meet.MeetStepChartView;
import com.quavolix.chartview.meet.MateLifecycleListener;
import com.quavolix.chartview.model.AxisModel;
import com.quavolix.chartview.model.AxisValue;
import com.quavolix.chartview.model.ChartSeries;
import com.quavolix.chartview.model.BarChartConfig;
import com.quavolix.chartview.model.Viewport;
import com.quavolix.chartview.model.ColumnValue;
import com.quavolix.chartview.renderer.ChartRenderer;

import java.util.ArrayList;
import java.util.List;

import listener.ChartGestureListener;

public class StepChartBuilder {
    private Context context;
    private MeetStepChartView chartView;
    private List<ColumnChartModel> columnChartModels;

    /**
     * Fixed labels for the bottom axis at x positions 0 to 5; position 0 is deliberately blank.
     */
    private String[] labels = new String[]{ "", "1", "2", "3", "4", "5"};
    /**
     * Starts at 100 but is overwritten on every buildLeftAxis call; minValue is never changed in
     * this class, so the vertical bottom set by applyViewport is always 0.
     */
    private int maxValue = 100;
    private int minValue = 0;

    public StepChartBuilder(Context context, MeetStepChartView chartView, List<ColumnChartModel> columnChartModels) {
        this.context = context;
        this.chartView = chartView;
        this.columnChartModels = columnChartModels;
    }

    private AxisModel buildLeftAxis(float dateMax, float dateMin) {
        // Rounds the highest visible value up, adds 5 of headroom, then moves up to the next
        // multiple of 5. For example, 12.3 becomes 13, then 18, then 20, while 15.0 becomes 20 and
        // stays there.
        maxValue = (int)Math.ceil(dateMax) + 5;
        while (maxValue % 5 != 0) {
            maxValue += 1;
        }
        AxisModel temperatureAxis = new AxisModel();
        // maxValue is already a multiple of 5 at this point, so this loop does not run and the
        // tick step is maxValue / 5.
        int range = maxValue;
        while (range % 5 != 0) {
            range += 1;
        }
        ArrayList<AxisValue> temperatureAxisValueList = new ArrayList<AxisValue>();
        for (int i = 0; i < 6; i++) {
            // With maxValue 20 the step is 4, giving 20, 16, 12, 8, 4, 0. Inserting each at index
            // 0 leaves the list ascending from 0 to 20.
            int v = maxValue - range / 5 * i;
            String label = "";
            AxisValue axisValue = new AxisValue(v);
            // The zero tick gets an empty label; every other tick shows its plain number, in
            // thousands of steps because render divided the values by 1000.
            axisValue.setLabel(v == 0 ? label : v + label);
            temperatureAxisValueList.add(0, axisValue);
        }
        temperatureAxis.setValues(temperatureAxisValueList);
        temperatureAxis.setInside(true);
        temperatureAxis.setLabelRotation(Color.parseColor("#E9E9E9"));
        temperatureAxis.setPrecision(1);
        temperatureAxis.setAxisName("5");
        temperatureAxis.setShowLabels(false);
        temperatureAxis.setLabelColor(Color.parseColor("#999999"));
        temperatureAxis.setLabelTextSize(10);
        return temperatureAxis;

    }

    /** * 按当前可见范围内的数据重新调整纵轴 */
    private void adjustViewportToData(MeetStepChartView chartView) {
        Viewport view = chartView.getCurrentViewport();
        // Returns without change until the chart has a current viewport.
        if (view == null) {
            return;
        }
        // Converts the visible x range to column indices. For example, left -0.5 and right 6.0
        // give start -1 and end 6.
        int start = (int) Math.floor(view.left);
        int end = (int) Math.ceil(view.right);
        List series = chartView.getChartData().getSeries();
        if (series == null || series.size() == 0) {
            return;
        }
        // Skips the rescale whenever the rounded-up right edge is at or past the number of
        // columns. For example, 3 columns with right 6.0 give end 6 and return, so a short series
        // keeps the 0 to 5 range from initViewport.
        if (series.size() <= end) {
            return;
        }
        // A negative start, such as -1 from left -0.5, is clamped to the first column.
        start = Math.max(start, 0);
        end = Math.min(end, series.size() - 1);
        // render puts exactly one ColumnValue in each series, so point 0 is that column's value;
        // max and min both start from the first visible column.
        float max = ((ColumnValue) ((ChartSeries) series.get(start)).getPoints().get(0)).getValue();
        float min = max;
        for (int j = start; j <= end; j++) {
            float value = ((ColumnValue) ((ChartSeries) series.get(j)).getPoints().get(0)).getValue();
            // Because max and min start equal and only move outward, a value that raises max can
            // never also be below min, so the else-if misses no case.
            if (value >= max) {
                max = value;
            } else if (value <= min) {
                min = value;
            }
        }
        // Horizontal bounds pass through unchanged; only the vertical range follows the visible
        // max and min.
        applyViewport(view.left, max, view.right, min, chartView);
    }

    public void render() {
        List<AxisValue> temperatureAxisValueList = new ArrayList<AxisValue>();
        List<ChartSeries> columnSeriesList = new ArrayList<ChartSeries>();
        int chartModelCount = columnChartModels.size();
        for (int i = 0; i < chartModelCount; i++) {
            ColumnChartModel chartModel = columnChartModels.get(i);
            // Each date label sits at x position i, matching the index of the series built in this
            // loop; this list becomes the axis passed to setLeftAxis below.
            temperatureAxisValueList.add(new AxisValue(i).setLabel(chartModel.getDate()));
            ChartSeries columnSeries = new ChartSeries();
            List<ColumnValue> columnValues = new ArrayList<ColumnValue>();
            // Dividing by 1000.0f forces float division, so 8500 steps become 8.5; the chart's
            // scale is therefore in thousands of steps.
            float valueFloat = chartModel.getValue() / 1000.0f;
            ColumnValue columnValue = new ColumnValue(valueFloat, Color.parseColor("#FF4D88"));

            // The column's label uses the undivided count, so the text shows the full number while
            // the bar height uses the scaled value.
            columnValue.setLabel(ValueFormatUtil.formatStepCount(chartModel.getValue()));
            columnValues.add(columnValue);
            columnSeries.setStacked(true);
            columnSeries.setFilled(true);
            columnSeriesList.add(columnSeries.setPoints(columnValues));
        }

        List<AxisValue> bottomAxisValueList = new ArrayList<AxisValue>();
        // The bottom axis always gets these six fixed labels, whatever the number of data columns.
        for (int i = 0; i < labels.length; i++) {
            bottomAxisValueList.add(new AxisValue(i).setLabel(labels[i]));
        }
        ChartRenderer chartRenderer = chartView.getChartRenderer();
        // The selection colours apply only when the renderer implements MateLifecycleListener;
        // otherwise this step is skipped silently.
        if (chartRenderer instanceof MateLifecycleListener) {
            MateLifecycleListener meetStepRenderer = (MateLifecycleListener) chartRenderer;
            meetStepRenderer.setSelectionEnabled(true);
            meetStepRenderer.setSelectionColor(Color.parseColor("#FFFF4D88"));
            meetStepRenderer.setSelectionBackgroundColor(Color.parseColor("#FFFFEBF5"));
        }
        AxisModel xAxis = new AxisModel();
        xAxis.setValues(bottomAxisValueList);
        xAxis.setInside(true);
        xAxis.setLabelRotation(Color.parseColor("#E9E9E9"));
        xAxis.setPrecision(1);
        xAxis.setAxisName("5");
        xAxis.setShowLabels(false);
        xAxis.setLabelColor(Color.parseColor("#999999"));
        xAxis.setLabelTextSize(10);
        // 左轴
        AxisModel yAxis = new AxisModel();
        yAxis.setValues(temperatureAxisValueList);
        yAxis.setLabelColor(Color.parseColor("#999999"));
        yAxis.setShowLabels(false);
        yAxis.setLabelTextSize(10);

        BarChartConfig config = new BarChartConfig();
        config.setSeries(columnSeriesList);
        config.setBarWidth(0.458f);
        config.setLeftAxis(yAxis);
        config.setBottomAxis(xAxis);
        config.setColor(Color.parseColor("#FF4D88"));
        config.setTextSize(18);
        config.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        chartView.setAxisMargin(8);
        chartView.setAxisVerticalCenter(true);
        chartView.setValueToDrawOffsetIndex(1);
        chartView.setDashDrawAxisLines(true);
        chartView.setMaxZoom(360f);
        chartView.setZoomEnabled(false);
        chartView.setColumnChartData(config);
        chartView.setValueSelectionEnabled(true);
        chartView.setCurrentSelectedColor(Color.parseColor("#FF4D88"));
        // initViewport must run first, because adjustViewportToData reads the current viewport
        // that initViewport sets.
        initViewport(chartView);
        adjustViewportToData(chartView);

        // Rebuilds the axis both during and at the end of a scroll, so the vertical range keeps
        // following the columns in view.
        chartView.getTouchHandler().setGestureListener(
                new ChartGestureListener() {
                    @Override
                    public void onScroll() {
                        adjustViewportToData(chartView);
                    }
                    @Override
                    public void onScrollEnd() {
                        adjustViewportToData(chartView);
                    }
                }
        );
    }

    public void applyViewport(float left, float top, float right, float bottom, MeetStepChartView chartView) {
        // 根据数值计算Y轴位置
        AxisModel yAxis = buildLeftAxis(top, bottom);
        // The rebuilt numeric axis is stored with setBottomAxis, which replaces the axis that
        // render set with setBottomAxis.
        chartView.getColumnChartData().setBottomAxis(yAxis);

        Viewport maximumViewport = new Viewport(chartView.getMaximumViewport());
        // The vertical range becomes 0 to maxValue, for example 0 to 20. The horizontal extent
        // comes from the chart's maximum viewport, while the current viewport keeps the left and
        // right given by the caller.
        maximumViewport.bottom = minValue + 0;
        maximumViewport.top = maxValue + 0;
        chartView.setMaximumViewport(maximumViewport);
        Viewport currentViewport = new Viewport(maximumViewport);
        currentViewport.left = left;
        currentViewport.right = right;
        chartView.setCurrentViewport(currentViewport);
    }

    public void initViewport(MeetStepChartView chartView) {
        Viewport initViewport = new Viewport(chartView.getMaximumViewport());
        Viewport maximumViewport = new Viewport(initViewport);
        float maxViewRight = maximumViewport.right;
        // The initial vertical range is fixed at 0 to 5 until adjustViewportToData rescales it.
        maximumViewport.top = 5f;
        maximumViewport.bottom = 0f;
        // When the data spans less than 6.5 units, the range is widened to -0.5 to 6, and
        // maxViewRight is set to 6.5 so the shift below does not run. The current viewport then
        // shows the whole range.
        if (maxViewRight - maximumViewport.left<6.5f) {
            maximumViewport.left = -0.5f;
            maximumViewport.right = 6f;
            maxViewRight = 6.5f;
        }
        chartView.setMaximumViewport(maximumViewport);
        Viewport currentViewport = new Viewport(maximumViewport);
        // For wider data, the view scrolls to the end and shows the last 6.5 units. For example,
        // left -0.5 and right 29.5 give a current window from 23.0 to 29.5.
        if (maxViewRight>6.5f) {
            currentViewport.right = maxViewRight;
            currentViewport.left = maxViewRight - 6.5f;
        }
        chartView.setCurrentViewport(currentViewport);
    }
}
