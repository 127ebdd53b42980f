/*
 * Draws a ring with one arc per model, each arc's angle being that model's share of the summed
 * non-negative data. setDatas copies the models into the view's own list and requests a redraw;
 * onDraw redoes the whole layout on each pass.
 */
package com.quavolix.chartview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.quavolix.chartview.model.PieChartModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Ring chart: one arc per model, sized by its data (a share) and drawn in its start colour, clockwise from
 * the top.
 */
public class PieChartView extends View {

    private final List<PieChartModel> datas = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChartView(Context context) {
        this(context, null);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setDatas(List<PieChartModel> models) {
        datas.clear();
        if (models != null) {
            datas.addAll(models);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float total = 0;
        for (PieChartModel model : datas) {
            total += Math.max(0, model.getData());
        }
        // Empty lists, and lists whose data are all zero or negative, draw nothing; this also
        // keeps the division below from dividing by zero.
        if (total <= 0) {
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height);
        float stroke = size / 6f;
        paint.setStrokeWidth(stroke);
        // The oval is inset by half the stroke so the thick stroke stays inside the centred
        // square; for example, a 300 by 200 content area gives size 200, a stroke of about 33.3,
        // and a left edge 50 plus about 16.7 past the padding.
        float left = getPaddingLeft() + (width - size) / 2f + stroke / 2f;
        float top = getPaddingTop() + (height - size) / 2f + stroke / 2f;
        oval.set(left, top, left + size - stroke, top + size - stroke);
        // Android measures angles clockwise from the three o'clock position, so -90 starts at the
        // top; data of 1 and 3 give sweeps of 90 and 270 degrees.
        float start = -90f;
        for (PieChartModel model : datas) {
            float sweep = Math.max(0, model.getData()) / total * 360f;
            paint.setColor(model.getStartColor());
            canvas.drawArc(oval, start, sweep, false, paint);
            start += sweep;
        }
    }
}
