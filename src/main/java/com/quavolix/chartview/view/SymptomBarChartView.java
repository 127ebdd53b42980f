/*
 * Draws one horizontal rounded bar per model, with its day count and optional tip text written to
 * the bar's right. setData copies the models and the minimum scale and requests a redraw, and
 * setChartData does the same. onDraw sizes every row from the view's size on each pass.
 */
package com.quavolix.chartview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.quavolix.chartview.model.SymptomBarChartModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal bars, one row per model: the bar length is the model's days against the larger of
 * the given minimum scale and the longest model; the day count and tip text are written after it.
 */
public class SymptomBarChartView extends View {

    private final List<SymptomBarChartModel> items = new ArrayList<>();
    /**
     * Lower bound of the scale the bar lengths are measured against; zero or a negative value
     * falls back to one day.
     */
    private int scaleDays;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();

    public SymptomBarChartView(Context context) {
        this(context, null);
    }

    public SymptomBarChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SymptomBarChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        barPaint.setColor(Color.parseColor("#FF7A9A"));
        textPaint.setColor(Color.parseColor("#666666"));
        // Twelve scaled pixels, so the text follows the user's font size setting.
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(List<SymptomBarChartModel> models, int minScaleDays) {
        items.clear();
        if (models != null) {
            items.addAll(models);
        }
        scaleDays = minScaleDays;
        invalidate();
    }

    public void setChartData(List<SymptomBarChartModel> models, int minScaleDays) {
        setData(models, minScaleDays);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.isEmpty()) {
            return;
        }
        // At least one, so the division below never divides by zero; since max covers every
        // model's days, no bar runs past the scale.
        int max = Math.max(1, scaleDays);
        for (SymptomBarChartModel item : items) {
            max = Math.max(max, item.getDays());
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float rowHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) items.size();
        // Each row is split in thirds, and the bar takes the middle third.
        float barHeight = rowHeight / 3f;
        for (int i = 0; i < items.size(); i++) {
            SymptomBarChartModel item = items.get(i);
            float top = getPaddingTop() + i * rowHeight;
            // Bars take at most 60% of the width, leaving room for the label; for example, width
            // 500, max 10 and 4 days give a length of 120. Negative days give a bar of zero
            // length.
            float length = width * 0.6f * Math.max(0, item.getDays()) / max;
            bar.set(getPaddingLeft(), top + barHeight, getPaddingLeft() + length, top + 2 * barHeight);
            canvas.drawRoundRect(bar, barHeight / 2f, barHeight / 2f, barPaint);
            String label = item.getDays() + (item.getTipText() == null ? "" : "  " + item.getTipText());
            // The text baseline sits on the bar's bottom edge, one bar height past the bar's right
            // end.
            canvas.drawText(label, bar.right + barHeight, bar.bottom, textPaint);
        }
    }
}
