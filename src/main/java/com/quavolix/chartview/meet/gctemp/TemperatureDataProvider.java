/*
 * Holds the LineChartData that the temperature chart and its renderer read, starting with
 * placeholder data built at construction. The default data has a hidden bottom axis of seven days
 * around today and one line of seven zero-valued points, one per day. This gives the chart
 * something to lay out before real data arrives through setLineChartData.
 */
package com.quavolix.chartview.meet.gctemp;

import android.graphics.Color;

import com.quavolix.chartview.model.AxisModel;
import com.quavolix.chartview.model.AxisValue;
import com.quavolix.chartview.model.Line;
import com.quavolix.chartview.model.LineChartData;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.util.ChartUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import provider.LineChartDataProvider;

/**
 * 温度图表数据提供器
 */

public class TemperatureDataProvider implements LineChartDataProvider {
    /**
     * Replaced as a whole by setLineChartData; it is non-null after construction unless null is
     * passed in.
     */
    private LineChartData lineChartData;

    public TemperatureDataProvider() {
        this.lineChartData = createDefaultChartData();
    }

    /**
     * Day index i maps to today minus 3 plus i, so the axis spans three days before and after
     * today, and i = 3 is today, the only value given a border.
     */
    public LineChartData createDefaultChartData() {
        List<AxisValue> axisValuesX = new ArrayList<>();
        Calendar today = Calendar.getInstance();
        Calendar beforeThreeDaysDate = Calendar.getInstance();
        beforeThreeDaysDate.add(Calendar.DAY_OF_YEAR, -3);
        DateFormat sdf = new SimpleDateFormat("M/d");
        for (int i = 0; i < 7; i++) {
            Calendar cal = (Calendar) beforeThreeDaysDate.clone();
            cal.add(Calendar.DAY_OF_YEAR, i);
            String date = sdf.format(cal.getTime());
            // getDateLabel receives today, the day and that day's M/d text (for example "3/5" with
            // no leading zeros), and its result becomes the label.
            String showDate = ChartUtils.getDateLabel(today, cal, date);
            AxisValue value = new AxisValue(i).setLabel(showDate).setTextSize(Color.parseColor("#BF80FF"));
            if (ChartUtils.isSameDay(today, cal)) {
                //设置高亮背景
                value.setBordered(true);
            }
            axisValuesX.add(value);
        }
        AxisModel bottomAxis = new AxisModel();
        bottomAxis.setInside(true);
        bottomAxis.setLabelRotation(Color.parseColor("#00CD9A"));
        bottomAxis.setValues(axisValuesX);
        bottomAxis.setLabelColor(Color.parseColor("#666666"));
        // The axis is configured but hidden: labels, grid and border are all off.
        bottomAxis.setShowLabels(false);
        bottomAxis.setGridEnabled(false);
        bottomAxis.setShowAxisBorder(false);
        bottomAxis.setLabelTextSize(11);
        LineChartData mdLineChartData = new LineChartData();
        List<PointValue> mdPointValues = new ArrayList<>(4);
        // Point x values 0 to 6 match the axis value indices, and every y is 0.
        mdPointValues.add(new PointValue(0, 0));
        mdPointValues.add(new PointValue(1, 0));
        mdPointValues.add(new PointValue(2, 0));
        mdPointValues.add(new PointValue(3, 0));
        mdPointValues.add(new PointValue(4, 0));
        mdPointValues.add(new PointValue(5, 0));
        mdPointValues.add(new PointValue(6, 0));
        // 初始化占位数据
        Line mdLine = new Line(mdPointValues);
        List<Line> lines = new ArrayList<>(1);
        lines.add(mdLine);
        mdLineChartData.setLines(lines);
        mdLineChartData.unit = "℃";
        mdLineChartData.setValueLabelTextSize(10);
        mdLineChartData.setBottomAxis(bottomAxis);
        return mdLineChartData;
    }

    @Override
    public LineChartData getLineChartData() {
        return lineChartData;
    }

    @Override
    public void setLineChartData(LineChartData data) {
        lineChartData = data;
    }
}
