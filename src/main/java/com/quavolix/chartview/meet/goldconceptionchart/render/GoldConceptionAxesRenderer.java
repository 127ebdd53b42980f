package com.quavolix.chartview.meet.goldconceptionchart.render;

import android.content.Context;

import com.quavolix.chartview.model.AxisModel;
import com.quavolix.chartview.model.ChartConfig;
import com.quavolix.chartview.renderer.AxesRenderer;
import com.quavolix.chartview.util.ChartUtils;
import com.quavolix.chartview.view.ChartView;

/**
 * Axes of the conception and temperature charts: the left axis keeps a fixed total width, and the
 * bottom axis (the dates) may take its own text size.
 */
public class GoldConceptionAxesRenderer extends AxesRenderer {

    /** Width of the left axis strip in dp; the chart views keep touches that start in it (value chosen). */
    public static final int LEFT_AXIS_WIDTH_DP = 40;

    /** Text size of the bottom axis labels in sp; 0 keeps the axis' own size. */
    private int secondTextSize;

    public GoldConceptionAxesRenderer(Context context, ChartView chart) {
        super(context, chart);
    }

    /**
     * The room of the left axis in pixels, whatever its labels measure.
     */
    public void setLeftAxisTotalMargin(int leftAxisTotalMargin) {
        this.fixedYLeftMargin = leftAxisTotalMargin;
    }

    public void setSecondTextSize(int secondTextSize) {
        this.secondTextSize = secondTextSize;
    }

    public int getSecondTextSize() {
        return secondTextSize;
    }

    @Override
    protected void setupLabelPaint(AxisModel axis) {
        super.setupLabelPaint(axis);
        ChartConfig data = chart.getChartData();
        if (secondTextSize > 0 && data != null && axis == data.getBottomAxis()) {
            labelPaint.setTextSize(ChartUtils.sp2px(scaledDensity, secondTextSize));
            labelPaint.getFontMetricsInt(fontMetrics);
        }
    }
}
