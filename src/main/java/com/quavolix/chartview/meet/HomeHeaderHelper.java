/*
 * Extends ColumnRenderer with two overrides. Empty columns get an outlined plus icon resting on
 * the base line. Touch checks call the un-record listener when the touched column's value equals
 * the base value. The unRecordIconVisible flag gates both the icon and the callback, while
 * valueTouchEnabled gates selection itself.
 */
package com.quavolix.chartview.meet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.quavolix.chartview.model.ChartSeries;
import com.quavolix.chartview.model.ColumnValue;
import com.quavolix.chartview.renderer.ColumnRenderer;
import com.quavolix.chartview.util.ChartUtils;
import com.quavolix.chartview.view.ChartView;

import java.util.List;

import callback.OnUnRecordListener;
import provider.ColumnChartDataProvider;

/**
 * Column renderer of the home record cards (sleep, steps and the like). A day without a record has
 * an empty column; while the un-record icon is on, such a column shows a small "+" circle on the
 * base line, and tapping the column tells the un-record listener its index.
 */
public class HomeHeaderHelper extends ColumnRenderer {

    private static final int ICON_RADIUS_DP = 6;

    private OnUnRecordListener onUnRecordListener;
    private boolean unRecordIconVisible = true;
    private boolean valueTouchEnabled = true;
    private final Paint iconPaint = new Paint();
    private final int iconRadius;

    public HomeHeaderHelper(Context context, ChartView chart, ColumnChartDataProvider dataProvider) {
        super(context, chart, dataProvider);
        // Six dp in pixels, worked out once with the inherited density.
        iconRadius = ChartUtils.dp2px(density, ICON_RADIUS_DP);
        iconPaint.setAntiAlias(true);
        iconPaint.setStyle(Paint.Style.STROKE);
        iconPaint.setStrokeWidth(ChartUtils.dp2px(density, 1));
    }

    @Override
    protected void drawEmptyColumn(Canvas canvas, ChartSeries series, ColumnValue columnValue, int index, boolean selected) {
        if (!unRecordIconVisible) {
            return;
        }
        float cx = columnRect.centerX();
        // Pixel Y grows downwards, so subtracting the radius lifts the centre above the base line.
        // A base line at 400 px, a 12 px radius and no gradient inset give a centre at 388 and a
        // circle from 376 to 400.
        float cy = computator.computeRawY(baseValue) - iconRadius - gradientInset;
        iconPaint.setColor(columnValue.getColor());
        canvas.drawCircle(cx, cy, iconRadius, iconPaint);
        // Each arm of the plus runs half a radius either way, so a 12 px radius gives strokes 12
        // px long.
        float arm = iconRadius / 2f;
        canvas.drawLine(cx - arm, cy, cx + arm, cy, iconPaint);
        canvas.drawLine(cx, cy - arm, cx, cy + arm, iconPaint);
    }

    @Override
    public boolean checkTouch(float touchX, float touchY) {
        if (!valueTouchEnabled) {
            // Clearing keeps no earlier selection while touch is off.
            selectedValue.clear();
            return false;
        }
        boolean touched = super.checkTouch(touchX, touchY);
        if (touched && unRecordIconVisible && onUnRecordListener != null) {
            List<ChartSeries> seriesList = dataProvider.getColumnChartData().getSeries();
            // The first index picks the series in the list and the second picks the point within
            // it. The first index is the one reported as the column index.
            int columnIndex = selectedValue.getFirstIndex();
            ColumnValue value = seriesList.get(columnIndex).getPoints().get(selectedValue.getSecondIndex());
            // Only a value exactly equal to the base value counts as unrecorded, and any other
            // value sends no callback.
            if (value.getValue() == baseValue) {
                onUnRecordListener.onUnRecord(columnIndex);
            }
        }
        return touched;
    }

    public void setOnUnRecordListener(OnUnRecordListener listener) {
        this.onUnRecordListener = listener;
    }

    public void setUnRecordIconVisible(boolean visible) {
        this.unRecordIconVisible = visible;
    }

    /**
     * While off, touches select nothing.
     */
    public void setValueTouchEnabled(boolean valueTouchEnabled) {
        this.valueTouchEnabled = valueTouchEnabled;
    }

    public boolean isUnRecordIconVisible() {
        return unRecordIconVisible;
    }
}
