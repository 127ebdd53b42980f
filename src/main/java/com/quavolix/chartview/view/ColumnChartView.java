package com.quavolix.chartview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.core.view.ViewCompat;

import com.quavolix.chartview.computator.ChartComputator;
import com.quavolix.chartview.gesture.ZoomType;
import com.quavolix.chartview.meet.ColumnChartRenderer;
import com.quavolix.chartview.model.BarChartConfig;
import com.quavolix.chartview.model.ChartConfig;
import com.quavolix.chartview.model.ColumnChartData;
import com.quavolix.chartview.model.ColumnValue;
import com.quavolix.chartview.model.SelectedValue;
import com.quavolix.chartview.model.Viewport;
import com.quavolix.chartview.renderer.ColumnRenderer;
import com.quavolix.chartview.util.ChartUtils;

import listener.DefaultValueTouchListener;
import listener.OnValueTouchListener;
import provider.ColumnChartDataHolder;

/**
 * Column chart view: draws its ColumnChartData with a column renderer and reports the touched
 * column to its value listener. Subclasses may widen the area the columns are clipped to
 * (clipChartArea).
 */
public class ColumnChartView extends AbstractChartView implements ColumnChartDataHolder {

    protected ColumnChartData columnChartData;
    protected OnValueTouchListener valueTouchListener = new DefaultValueTouchListener();
    /** The computator, under the name subclasses use when they clip. */
    protected ChartComputator chartCalculator;
    protected ZoomType zoomType = ZoomType.HORIZONTAL;
    protected boolean isScrollEnabled = true;
    protected boolean isHighLightAxisLabel = false;

    public ColumnChartView(Context context) {
        this(context, null, 0);
    }

    public ColumnChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColumnChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        chartCalculator = chartComputator;
        setChartRenderer(new ColumnChartRenderer(context, this, this));
        setColumnChartData(ColumnChartData.empty());
    }

    @Override
    public ColumnChartData getColumnChartData() {
        return columnChartData;
    }

    /**
     * Sets the data to draw; null draws an empty chart.
     */
    @Override
    public void setColumnChartData(ColumnChartData data) {
        this.columnChartData = data == null ? ColumnChartData.empty() : data;
        super.onChartDataChange();
    }

    /** Sets plain bar chart data, taken over as column data; null draws an empty chart. */
    public void setColumnChartData(BarChartConfig data) {
        setColumnChartData(data == null || data instanceof ColumnChartData ? (ColumnChartData) data : new ColumnChartData(data));
    }

    @Override
    public ChartConfig getChartData() {
        return columnChartData;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (chartRenderer == null || getChartData() == null) {
            return;
        }
        if (axesRenderer != null) {
            axesRenderer.drawInBackground(canvas);
        }
        int save = canvas.save();
        clipChartArea(canvas);
        chartRenderer.draw(canvas);
        canvas.restoreToCount(save);
        chartRenderer.drawUnclipped(canvas);
        if (axesRenderer != null) {
            axesRenderer.drawInForeground(canvas);
        }
    }

    /** Clips the canvas to where the columns are drawn. */
    protected void clipChartArea(Canvas canvas) {
        canvas.clipRect(isDrawMaxRect ? chartComputator.getChartRect() : chartComputator.getContentRect());
    }

    @Override
    public void onSelectionChanged() {
        if (chartRenderer == null) {
            return;
        }
        SelectedValue selectedValue = chartRenderer.getSelectedValue();
        if (selectedValue.isSet()) {
            ColumnValue value = columnChartData.getSeries().get(selectedValue.getFirstIndex()).getPoints()
                    .get(selectedValue.getSecondIndex());
            valueTouchListener.onValueSelected(selectedValue.getFirstIndex(), selectedValue.getSecondIndex(), value);
            if (isHighLightAxisLabel && axesRenderer != null) {
                axesRenderer.setSelectedIndex(selectedValue.getFirstIndex());
            }
        } else {
            valueTouchListener.onValueDeselected();
            if (axesRenderer != null) {
                axesRenderer.clearSelectedIndex();
            }
        }
    }

    public OnValueTouchListener getOnValueTouchListener() {
        return valueTouchListener;
    }

    /**
     * Told of every selection and deselection of a column; null keeps the listener there is.
     */
    public void setOnValueTouchListener(OnValueTouchListener touchListener) {
        if (touchListener != null) {
            this.valueTouchListener = touchListener;
        }
    }

    public ZoomType getZoomType() {
        return zoomType;
    }

    public void setZoomType(ZoomType zoomType) {
        this.zoomType = zoomType;
    }

    public boolean isScrollEnabled() {
        return isScrollEnabled;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.isScrollEnabled = scrollEnabled;
    }

    /** While true, the axis label of the selected column is drawn in the selected colour. */
    public void setHighLightAxisLabel(boolean highLight) {
        this.isHighLightAxisLabel = highLight;
        if (axesRenderer != null) {
            axesRenderer.setSelectionEnabled(highLight);
        }
    }

    /** The room between the axis labels and the data, in dp. */
    public void setAxisDegreeMargin(int marginDp) {
        setAxisMargin(marginDp);
    }

    public void setCurrentSelectedColor(int selectedColor) {
        if (axesRenderer != null) {
            axesRenderer.setSelectedColor(selectedColor);
        }
    }

    /** While true, a touch anywhere in a column's slot selects it, not only on the bar itself. */
    protected boolean isFullColumnTouched = false;
    /** While true, the vertical range is worked out again when the viewport moves. */
    protected boolean isViewPortYCalcEnabled = false;

    public boolean isFullColumnTouched() {
        return isFullColumnTouched;
    }

    public void setFullColumnTouched(boolean fullColumnTouched) {
        this.isFullColumnTouched = fullColumnTouched;
    }

    public boolean isViewPortYCalcEnabled() {
        return isViewPortYCalcEnabled;
    }

    public void setViewPortYCalcEnabled(boolean enabled) {
        this.isViewPortYCalcEnabled = enabled;
    }

    /** Shows the given share (0..1] of the maximum viewport's width, from its left edge. */
    public void setScale(float scale) {
        applyScaleAndOffset(scale, 0f);
    }

    /**
     * Shows the given share (0..1] of the maximum viewport's width, starting offset chart units
     * right of its left edge; the visible part is kept inside the maximum viewport.
     */
    public void applyScaleAndOffset(float scale, float offset) {
        Viewport max = getMaximumViewport();
        if (max == null || scale <= 0f) {
            return;
        }
        float width = max.width() * Math.min(scale, 1f);
        float left = max.left + offset;
        if (left + width > max.right) {
            left = max.right - width;
        }
        if (left < max.left) {
            left = max.left;
        }
        setCurrentViewport(new Viewport(left, max.top, left + width, max.bottom));
    }

    /** Moves the right edge of the maximum viewport, in chart units. */
    public void setViewPortRight(float right) {
        Viewport max = new Viewport(getMaximumViewport());
        max.right = right;
        setMaximumViewport(max);
    }

    /** Fixed room for the vertical axis' labels at the left, in dp. */
    public void setAxisHorizontalLeftMargin(float marginDp) {
        if (axesRenderer != null) {
            axesRenderer.setYLeftMargin(ChartUtils.dp2px(density, marginDp));
        }
    }

    /** Room between the axis labels and the chart, in dp; the larger of the two is used. */
    public void setAxisLabelMargins(int horizontalDp, int verticalDp) {
        setAxisMargin(Math.max(horizontalDp, verticalDp));
    }

    public void refreshChart() {
        onChartDataChange();
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /** While enabled, the column at index is drawn in color; needs a column renderer. */
    public void setHighlightColumn(boolean enabled, int index, int color) {
        if (chartRenderer instanceof ColumnRenderer) {
            ((ColumnRenderer) chartRenderer).setHighlightColumn(enabled, index, color);
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * How the selected column's axis label is marked: whether at all, the corner radius of its
     * background in dp, and the background colour.
     */
    public void setSelectionStyle(boolean enabled, float radiusDp, int color) {
        setHighLightAxisLabel(enabled);
        setCurrentSelectedColor(color);
        if (axesRenderer != null) {
            axesRenderer.setSelectedRadius(ChartUtils.dp2px(density, radiusDp));
        }
    }
}
