package com.quavolix.chartview.renderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.quavolix.chartview.model.AxisModel;
import com.quavolix.chartview.model.ChartConfig;
import com.quavolix.chartview.util.ChartUtils;
import com.quavolix.chartview.view.ChartView;

/**
 * Axes of the line charts that mark the selected day: besides its marked label, a vertical line
 * in the selected color runs through the content rect at the selected value.
 */
public class LineSelectionRenderer extends AxesRenderer {

    private final Paint selectionLinePaint = new Paint();

    public LineSelectionRenderer(Context context, ChartView chart) {
        super(context, chart);
        selectionLinePaint.setAntiAlias(true);
        selectionLinePaint.setStyle(Paint.Style.STROKE);
        selectionLinePaint.setStrokeWidth(ChartUtils.dp2px(density, 1));
    }

    @Override
    public void drawInBackground(Canvas canvas) {
        super.drawInBackground(canvas);
        ChartConfig data = chart.getChartData();
        if (selectedIndex < 0 || data == null) {
            return;
        }
        AxisModel bottom = data.getBottomAxis();
        if (bottom == null || selectedIndex >= bottom.getValues().size()) {
            return;
        }
        Rect content = computator.getContentRect();
        float x = computator.computeRawX(bottom.getValues().get(selectedIndex).getValue());
        selectionLinePaint.setColor(selectedColor);
        canvas.drawLine(x, content.top, x, content.bottom, selectionLinePaint);
    }
}
