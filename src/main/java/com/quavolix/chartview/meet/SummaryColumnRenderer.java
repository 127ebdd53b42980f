/*
 * Draws every column of the summary chart as a rounded rectangle, with a 3 dp corner radius
 * converted to pixels once when the renderer is built.
 */
package com.quavolix.chartview.meet;

import android.content.Context;
import android.graphics.Canvas;

import com.quavolix.chartview.model.ChartSeries;
import com.quavolix.chartview.model.ColumnValue;
import com.quavolix.chartview.renderer.ColumnRenderer;
import com.quavolix.chartview.util.ChartUtils;
import com.quavolix.chartview.view.ChartView;

import provider.ColumnChartDataProvider;

/**
 * Column renderer of the summary period cycle chart: each cycle's length as a column with rounded
 * top corners.
 */
public class SummaryColumnRenderer extends ColumnRenderer {

    private static final int CORNER_RADIUS_DP = 3;

    private final float cornerRadius;

    public SummaryColumnRenderer(Context context, ChartView chart, ColumnChartDataProvider dataProvider) {
        super(context, chart, dataProvider);
        // The radius is converted once here, so every column drawn by this renderer shares the
        // same pixel radius.
        cornerRadius = ChartUtils.dp2pxFloat(density, CORNER_RADIUS_DP);
    }

    @Override
    protected void drawColumnBackground(Canvas canvas, ChartSeries series, ColumnValue columnValue, boolean selected) {
        // The same radius is used on both axes of all four corners. The selected flag is not read,
        // so selected and plain columns have the same shape.
        canvas.drawRoundRect(columnRect, cornerRadius, cornerRadius, columnPaint);
    }
}
