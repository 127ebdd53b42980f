/*
 * Draws one stacked column per cycle model, scaled so the largest cycle total fills the content
 * height. setData copies the models and requests a redraw, and onDraw lays out the columns from
 * the view's size on each pass. phaseTimes fixes the stacking order from the bottom: menses,
 * save-up, ovulation, then save-down.
 */
package com.quavolix.chartview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.quavolix.chartview.model.SymptomCycleChartModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Half-year symptom chart: one column per cycle, stacked from the symptom times of the menses,
 * before-ovulation, ovulation and after-ovulation phases.
 */
public class SymptomHalfYearChartView extends View {

    /**
     * Indexed in step with phaseTimes, so each phase and its colour must stay at the same
     * position.
     */
    private static final int[] PHASE_COLORS = {
            Color.parseColor("#FF7A9A"), Color.parseColor("#8FD3A9"),
            Color.parseColor("#B38CF0"), Color.parseColor("#FFC36B")
    };

    private final List<SymptomCycleChartModel> cycles = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SymptomHalfYearChartView(Context context) {
        this(context, null);
    }

    public SymptomHalfYearChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SymptomHalfYearChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(List<? extends SymptomCycleChartModel> models) {
        cycles.clear();
        if (models != null) {
            cycles.addAll(models);
        }
        invalidate();
    }

    private static int[] phaseTimes(SymptomCycleChartModel model) {
        return new int[]{model.getMensesSymptomTimes(), model.getSaveUpSymptomTimes(),
                model.getOvulationSymptomTimes(), model.getSaveDownSymptomTimes()};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cycles.isEmpty()) {
            return;
        }
        // Starts at one so that all-zero cycles do not cause a division by zero; negative times
        // count as zero.
        int max = 1;
        for (SymptomCycleChartModel model : cycles) {
            int sum = 0;
            for (int t : phaseTimes(model)) {
                sum += Math.max(0, t);
            }
            max = Math.max(max, sum);
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Each cycle gets an equal slot, and its column takes the middle half of that slot.
        float slot = width / cycles.size();
        float columnWidth = slot / 2f;
        for (int i = 0; i < cycles.size(); i++) {
            float left = getPaddingLeft() + i * slot + (slot - columnWidth) / 2f;
            float bottom = getPaddingTop() + height;
            int[] times = phaseTimes(cycles.get(i));
            for (int p = 0; p < times.length; p++) {
                // For example, height 200, max 10 and times 2, 3, 0 and 5 give segments of 40, 60,
                // 0 and 100 pixels, each drawn above the last.
                float h = height * Math.max(0, times[p]) / max;
                paint.setColor(PHASE_COLORS[p]);
                canvas.drawRect(left, bottom - h, left + columnWidth, bottom, paint);
                bottom -= h;
            }
        }
    }
}
