/*
 * Combines child renderers held in the renderers list, which subclasses fill. Drawing,
 * chart-change callbacks, selection and the viewport-calculation setting are passed to every child
 * in list order, after the renderer's own handling wherever a super call comes first. A touch is
 * offered to the children from the last to the first, and the first child that reports a hit
 * supplies the shared selection. Every other child whose selection differs then has it cleared, so
 * at most one child keeps a matching selection.
 */
package com.quavolix.chartview.renderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.quavolix.chartview.model.SelectedValue;
import com.quavolix.chartview.view.ChartView;

import java.util.ArrayList;
import java.util.List;

/**
 * A renderer made of other renderers that a subclass adds to renderers: each of them draws in
 * turn, and a touch selects the value of the first of them that has one under it.
 */
public class ComboChartRenderer extends ChartRenderer {

    protected List<ChartRenderer> renderers = new ArrayList<>();

    public ComboChartRenderer(Context context, ChartView chart) {
        super(context, chart);
    }

    @Override
    public void draw(Canvas canvas) {
        for (ChartRenderer renderer : renderers) {
            renderer.draw(canvas);
        }
    }

    @Override
    public void drawUnclipped(Canvas canvas) {
        for (ChartRenderer renderer : renderers) {
            renderer.drawUnclipped(canvas);
        }
    }

    @Override
    public boolean checkTouch(float touchX, float touchY) {
        selectedValue.clear();
        // Walking backwards asks the renderer added last, and so drawn last, first. With columns
        // added before shapes, a touch hitting both selects the shape renderer's value.
        for (int i = renderers.size() - 1; i >= 0; i--) {
            ChartRenderer renderer = renderers.get(i);
            if (renderer.checkTouch(touchX, touchY)) {
                selectedValue.set(renderer.getSelectedValue());
                break;
            }
        }
        // Only the renderer that was hit keeps a selection.
        for (ChartRenderer renderer : renderers) {
            // When no child was hit, selectedValue is clear at this point, so any child still
            // holding a selection loses it as well.
            if (!renderer.getSelectedValue().equals(selectedValue)) {
                renderer.clearSelection();
            }
        }
        return selectedValue.isSet();
    }

    @Override
    public void onChartSizeChanged() {
        for (ChartRenderer renderer : renderers) {
            renderer.onChartSizeChanged();
        }
    }

    @Override
    public void onChartViewportChanged() {
        for (ChartRenderer renderer : renderers) {
            renderer.onChartViewportChanged();
        }
    }

    @Override
    public void onChartDataChanged() {
        super.onChartDataChanged();
        for (ChartRenderer renderer : renderers) {
            renderer.onChartDataChanged();
        }
    }

    @Override
    public void clearSelection() {
        super.clearSelection();
        for (ChartRenderer renderer : renderers) {
            renderer.clearSelection();
        }
    }

    @Override
    public void selectValue(SelectedValue value) {
        super.selectValue(value);
        for (ChartRenderer renderer : renderers) {
            renderer.selectValue(value);
        }
    }

    @Override
    public void setViewportCalculationEnabled(boolean isEnabled) {
        super.setViewportCalculationEnabled(isEnabled);
        for (ChartRenderer renderer : renderers) {
            renderer.setViewportCalculationEnabled(isEnabled);
        }
    }

    /**
     * The un-record area of the first renderer that draws one.
     */
    @Override
    public RectF getUnRecordArea() {
        // Children are checked in add order, and null or empty areas are skipped. If none is
        // found, the base class's area is returned.
        for (ChartRenderer renderer : renderers) {
            RectF area = renderer.getUnRecordArea();
            if (area != null && !area.isEmpty()) {
                return area;
            }
        }
        return super.getUnRecordArea();
    }
}
