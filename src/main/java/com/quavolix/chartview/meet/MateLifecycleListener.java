/*
 * Keeps the HomeHeaderHelper behaviour and changes only how a column's background is drawn. The
 * setters store state that is read on each draw. Nothing changes until selectionEnabled is set.
 * Both colours start at 0, which is fully transparent, so a selected column paints nothing visible
 * until both colours are given.
 */
package com.quavolix.chartview.meet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.quavolix.chartview.model.ChartSeries;
import com.quavolix.chartview.model.ColumnValue;
import com.quavolix.chartview.view.ChartView;

import provider.ColumnChartDataProvider;

/**
 * Column renderer of the step cards: the home record columns with the un-record icon. While
 * selection is enabled, the selected column is drawn in the selection colour over a full-height
 * band in the selection background colour.
 */
public class MateLifecycleListener extends HomeHeaderHelper {

    /**
     * Off by default, so every column falls through to the inherited drawing.
     */
    private boolean selectionEnabled;
    private int selectionColor;
    private int selectionBackgroundColor;
    private final Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MateLifecycleListener(Context context, ChartView chart, ColumnChartDataProvider dataProvider) {
        super(context, chart, dataProvider);
        selectionPaint.setStyle(Paint.Style.FILL);
    }

    public void setSelectionEnabled(boolean selectionEnabled) {
        this.selectionEnabled = selectionEnabled;
    }

    public void setSelectionColor(int selectionColor) {
        this.selectionColor = selectionColor;
    }

    public void setSelectionBackgroundColor(int selectionBackgroundColor) {
        this.selectionBackgroundColor = selectionBackgroundColor;
    }

    @Override
    protected void drawColumnBackground(Canvas canvas, ChartSeries series, ColumnValue columnValue, boolean selected) {
        if (selectionEnabled && selected) {
            Rect content = computator.getContentRect();
            selectionPaint.setColor(selectionBackgroundColor);
            // The band takes the column's horizontal extent and the content rect's full height,
            // top to bottom.
            canvas.drawRect(columnRect.left, content.top, columnRect.right, content.bottom, selectionPaint);
            selectionPaint.setColor(selectionColor);
            // Drawn second, so the column covers the band where they overlap.
            canvas.drawRect(columnRect, selectionPaint);
            // Returning here skips the inherited background drawing for the selected column.
            return;
        }
        super.drawColumnBackground(canvas, series, columnValue, selected);
    }
}
