/*
 * Column chart whose clipping region reaches 30dp above the chart's content rectangle, so drawing
 * just above the top edge stays visible while the other three sides clip as usual.
 */
package com.quavolix.calendar.view.charview.chouchou;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.quavolix.chartview.view.ColumnChartView;

public class ChouchouColumnChartView extends ColumnChartView {
    private Rect clipBounds = new Rect();
    private float density;

    public ChouchouColumnChartView(Context context) {
        this(context, null);
    }

    public ChouchouColumnChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChouchouColumnChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Pixels per dp, used to turn the 30dp margin into pixels.
        density = context.getResources().getDisplayMetrics().density;
    }

    // 裁剪区域向上多留 30dp
    @Override
    protected void clipChartArea(Canvas canvas) {
        // Example: density 3.0 and content top 200 give a clip top of 200 - 90 = 110; the one Rect
        // is reused on every draw.
        clipBounds.set(chartCalculator.getContentRect().left, (int) (chartCalculator.getContentRect().top - density * 30), chartCalculator.getContentRect().right,
                chartCalculator.getContentRect().bottom);
        canvas.clipRect(clipBounds);
    }

}
