/*
 * Configures a column chart of period values: it widens bars in orientation 0, labels each column
 * with its MM/dd date plus the year where the year changes, draws a fixed y axis from 0 to 40 and
 * pins the vertical viewport at 0 to 48. Column heights are clamped to 5 through 40, while their
 * labels keep the raw integer value. After setup it selects the last column once a 200 ms delay
 * passes. Because lastYear carries over between createColumnLabel calls, labels must be created in
 * column order for the year to appear only where it changes.
 */
package com.quavolix.calendar.activity.period;

import android.content.Context;
import android.util.DisplayMetrics;

import listener.OnValueTouchListener;

import com.oblatia.framework.statistics.StatisticsManager;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.chart.ColumnChart;
import com.quavolix.calendar.activity.chart.ColumnModel;
import com.quavolix.calendar.util.CalendarDateUtil;
import com.quavolix.chartview.model.AxisModel;
import com.quavolix.chartview.model.AxisValue;
import com.quavolix.chartview.model.ColumnValue;
import com.quavolix.chartview.model.SelectedValue;
import com.quavolix.chartview.model.Viewport;
import com.quavolix.chartview.view.ColumnChartView;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.util.ArrayList;
import java.util.Calendar;

public class PeriodAnalysisColumnChart extends ColumnChart {
    private static final int MAX_VALUE = 40;
    /**
     * Year of the most recently labelled column. Starting at 0 makes the first label built carry
     * its year. It is never reset, so a rebuild on the same instance adds a year only where it
     * differs from the last one seen.
     */
    private int lastYear = 0;

    public PeriodAnalysisColumnChart(Context context, ColumnChartView columnChartView, ArrayList columns) {
        super(context, columnChartView, columns);
    }

    /**
     * In orientation 0, multiplies barWidth by the long screen side over the short one, and falls
     * back to 16:9 when the metrics cannot be read. On a 2400x1080 display a bar width of 10
     * becomes about 22.2. Each call with orientation 0 multiplies again, and other orientations
     * only record the value.
     */
    @Override
    public void onOrientationChanged(int orientation) {
        this.orientation = orientation;
        if (orientation == 0) {
            float ratio = 1.7777778f;
            // Scale the bar width by the screen's aspect ratio
            try {
                DisplayMetrics displayMetrics = this.chartView.getContext().getResources().getDisplayMetrics();
                ratio = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels) * 1.0f
                        / Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
            } catch (Exception ignored) {
            }
            this.barWidth *= ratio;
        }
    }

    @Override
    public void buildChart() {
        super.buildChart();
        // Applied after the base build: the first axis label is hidden and the chart data's column
        // width is set to 20.
        this.chartView.setHideFirstAxisLabel(true);
        this.chartView.getColumnChartData().setColumnWidth(20);
    }

    @Override
    public AxisValue createColumnLabel(int index, Calendar calendar) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        // Field 1 is Calendar.YEAR, and a null calendar falls back to the current time. For
        // columns on 2023-12-30, 2024-01-05 and 2024-01-12 built in that order, the labels are
        // 12/30 with 2023 on a second line, 01/05 with 2024 on a second line, and plain 01/12.
        int year = calendar.get(1);
        String yearSuffix = "";
        if (year != this.lastYear) {
            StringBuilder sb = new StringBuilder();
            sb.append("\n");
            sb.append(year);
            yearSuffix = sb.toString();
            this.lastYear = year;
        }
        StringBuilder labelBuilder = new StringBuilder();
        labelBuilder.append(CalendarDateUtil.format(calendar, "MM/dd"));
        labelBuilder.append(yearSuffix);
        String label = labelBuilder.toString();
        AxisValue axisValue = new AxisValue(index);
        axisValue.setLabel(label);
        return axisValue;
    }

    @Override
    public AxisModel createAxis() {
        AxisModel axisModel = new AxisModel();
        axisModel.setLabelColor(SkinManager2.getInstance().getColor(R.color.black_b));
        ArrayList<AxisValue> values = new ArrayList<>();
        int value = 0;
        // Builds five fixed ticks at 0, 10, 20, 30 and 40, each labelled with its number, which
        // matches the upper clamp of 40 on column heights.
        for (int index = 0; index < 5; index++) {
            AxisValue axisValue = new AxisValue(value);
            axisValue.setLabel("" + value);
            values.add(axisValue);
            value += 10;
        }
        axisModel.setTitle(DynamicLangController.getPluginString(R.string.calendar_ChartViewY_string_1));
        axisModel.setValues(values);
        axisModel.setLabelSpacing(0);
        return axisModel;
    }

    @Override
    public ColumnValue createColumnValue(ColumnModel columnModel) {
        ColumnValue columnValue = super.createColumnValue(columnModel);
        // The drawn height is clamped into 5..40, while both labels use the unclamped value cut to
        // an int. A value of 3.6 draws at 5 labelled 3, and 52 draws at 40 labelled 52.
        float value = columnModel.value;
        if (value > 40.0f) {
            value = 40.0f;
        } else if (value < 5.0f) {
            value = 5.0f;
        }
        columnValue.setValue(value);
        String str = "";
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        sb.append((int) columnModel.value);
        columnValue.setLabel(sb.toString());
        StringBuilder sb2 = new StringBuilder();
        sb2.append(str);
        sb2.append((int) columnModel.value);
        columnValue.setSecondaryLabel(sb2.toString());
        return columnValue;
    }

    @Override
    public void setupChartView() {
        super.setupChartView();
        this.chartView.setSelectionStyle(true, 28.0f, SkinManager2.getInstance().getColor(R.color.red_bt));
        this.chartView.setZoomEnabled(false);
        // After 200 ms, selects the last column (index columns.size() - 1, sub-column 0). Any
        // exception from that is printed and does not stop the listener setup below.
        this.chartView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    float left = PeriodAnalysisColumnChart.this.chartView.getCurrentViewport().left;
                    PeriodAnalysisColumnChart.this.chartView.selectValue(new SelectedValue(PeriodAnalysisColumnChart.this.columns.size() - 1, 0, SelectedValue.SelectedValueType.COLUMN));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // orientation is read when the delayed task runs, not when setupChartView was
                // called. In orientation 0, selecting a column sends a statistics event.
                if (PeriodAnalysisColumnChart.this.orientation == 0) {
                    PeriodAnalysisColumnChart.this.chartView.setOnValueTouchListener(new OnValueTouchListener() {
                        @Override
                        public void onValueSelected(int columnIndex, int subColumnIndex, ColumnValue columnValue) {
                            StatisticsManager.onEvent(PeriodAnalysisColumnChart.this.context, "yjfx-jqtb");
                        }

                        @Override
                        public void onValueDeselected() {
                        }
                    });
                }
            }
        }, 200L);
    }

    @Override
    protected void onAdjustViewport(Viewport viewport) {
        // Extends the viewport 0.1 units further to the left.
        viewport.left -= 0.1f;
    }

    @Override
    public void onViewportChanged(Viewport viewport) {
        // Pins the vertical range to 0..48 whatever the data, 8 units above the tallest clamped
        // column of 40.
        viewport.bottom = 0.0f;
        viewport.top = 48.0f;
    }
}
