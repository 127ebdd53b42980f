package com.quavolix.calendar.todayreport.adapter.v3.delegate.builer;

import android.content.Context;

import com.quavolix.chartview.model.AxisModel;
import com.quavolix.chartview.renderer.AxesRenderer;
import com.quavolix.chartview.util.ChartUtils;
import com.quavolix.chartview.view.ChartView;

/**
 * Axes of the daily report V3 chart: the date labels with the selected day marked. The chart view
 * sets the room around the labels and one label text size for every axis.
 */
public class TodayReportAxesRenderer extends AxesRenderer {

    /** Label text size in sp for every axis; 0 keeps the size each axis carries. */
    private int labelTextSize;

    public TodayReportAxesRenderer(Context context, ChartView chart) {
        super(context, chart);
    }

    /**
     * Room between the labels and the chart content, in dp.
     */
    public void setLabelMargin(int marginDp) {
        setAxisMargin(ChartUtils.dp2px(density, marginDp));
    }

    /**
     * Label text size in sp, used in place of the axes' own size.
     */
    public void setLabelTextSize(int textSizeSp) {
        this.labelTextSize = textSizeSp;
    }

    @Override
    protected void setupLabelPaint(AxisModel axis) {
        super.setupLabelPaint(axis);
        if (labelTextSize > 0) {
            labelPaint.setTextSize(ChartUtils.sp2px(scaledDensity, labelTextSize));
            labelPaint.getFontMetricsInt(fontMetrics);
        }
    }
}
