package com.quavolix.chartview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.core.view.ViewCompat;

import com.quavolix.chartview.computator.ChartComputator;
import com.quavolix.chartview.gesture.ChartTouchHandler;
import com.quavolix.chartview.model.SelectedValue;
import com.quavolix.chartview.model.Viewport;
import com.quavolix.chartview.renderer.AxesRenderer;
import com.quavolix.chartview.renderer.ChartRenderer;
import com.quavolix.chartview.util.ChartUtils;

/**
 * Base of the chart views. It owns the computator, the axes renderer and the data renderer that a
 * subclass installs, lays them out when the size or the data change, draws the axes under and over
 * the data (the data clipped to the content rect), and turns taps into value selection: a touch
 * asks the renderer for the value under it, and a change of the selection calls
 * onSelectionChanged.
 */
public abstract class AbstractChartView extends View implements ChartView {

    protected ChartComputator chartComputator = new ChartComputator();
    protected AxesRenderer axesRenderer;
    protected ChartRenderer chartRenderer;
    protected ChartTouchHandler touchHandler = new ChartTouchHandler();
    protected float density;

    protected boolean isInteractive = true;
    protected boolean isValueSelectionEnabled = true;
    protected boolean isZoomEnabled = true;
    /** While true, a touch keeps the parent from taking the gesture over. */
    protected boolean isContainerScrollEnabled = false;
    /** While true, the data is clipped to the whole view instead of the content rect. */
    protected boolean isDrawMaxRect = false;
    /** Passed on to each renderer that is set. */
    protected boolean isViewportCalculationEnabled = true;

    public AbstractChartView(Context context) {
        this(context, null, 0);
    }

    public AbstractChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = context.getResources().getDisplayMetrics().density;
        axesRenderer = new AxesRenderer(context, this);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        layoutChart();
        if (chartRenderer != null) {
            chartRenderer.onChartSizeChanged();
        }
    }

    /**
     * The content rect becomes the view minus its padding, then the axes take their room.
     */
    private void layoutChart() {
        chartComputator.setContentRect(getWidth(), getHeight(), getPaddingLeft(), getPaddingTop(),
                getPaddingRight(), getPaddingBottom());
        if (axesRenderer != null) {
            axesRenderer.onChartSizeChanged();
        }
    }

    /**
     * Called by subclasses after new data is set: lays the chart out again, lets the renderer
     * work out the viewport, and redraws.
     */
    protected void onChartDataChange() {
        layoutChart();
        if (chartRenderer != null) {
            chartRenderer.onChartDataChanged();
        }
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (chartRenderer == null || getChartData() == null) {
            return;
        }
        if (axesRenderer != null) {
            axesRenderer.drawInBackground(canvas);
        }
        int save = canvas.save();
        canvas.clipRect(isDrawMaxRect ? chartComputator.getChartRect() : chartComputator.getContentRect());
        chartRenderer.draw(canvas);
        canvas.restoreToCount(save);
        chartRenderer.drawUnclipped(canvas);
        if (axesRenderer != null) {
            axesRenderer.drawInForeground(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isInteractive || chartRenderer == null) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                disallowParentInterceptTouchEvent(isContainerScrollEnabled);
                onTouchDown(x, y);
                touchHandler.onTouchDown(x, y);
                if (isValueSelectionEnabled) {
                    boolean wasSelected = chartRenderer.hasSelection();
                    SelectedValue before = new SelectedValue();
                    before.set(chartRenderer.getSelectedValue());
                    boolean selected = chartRenderer.checkTouch(x, y);
                    if (selected != wasSelected || !before.equals(chartRenderer.getSelectedValue())) {
                        onSelectionChanged();
                        ViewCompat.postInvalidateOnAnimation(this);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                disallowParentInterceptTouchEvent(false);
                onTouchUp(x, y);
                touchHandler.onTouchUp(x, y);
                return true;
            default:
                return true;
        }
    }

    private void disallowParentInterceptTouchEvent(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    /**
     * Told of a touch going down, before the selection is checked.
     */
    public void onTouchDown(float x, float y) {
    }

    /**
     * Told of a touch going up or being cancelled.
     */
    public void onTouchUp(float x, float y) {
    }

    /**
     * Keeps the parent from scrolling while the chart is touched.
     */
    public void enableScroll() {
        isContainerScrollEnabled = true;
    }

    public void disableScroll() {
        isContainerScrollEnabled = false;
    }

    /**
     * While true, a swipe on the chart stays with the chart instead of scrolling its parent.
     */
    public void setNoSwipeRange(boolean noSwipeRange) {
        isContainerScrollEnabled = noSwipeRange;
    }

    public ChartTouchHandler getTouchHandler() {
        return touchHandler;
    }

    @Override
    public ChartRenderer getChartRenderer() {
        return chartRenderer;
    }

    @Override
    public void setChartRenderer(ChartRenderer renderer) {
        this.chartRenderer = renderer;
        if (renderer != null) {
            renderer.setViewportCalculationEnabled(isViewportCalculationEnabled);
        }
        if (renderer != null && getWidth() > 0) {
            layoutChart();
            renderer.onChartSizeChanged();
        }
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public AxesRenderer getAxesRenderer() {
        return axesRenderer;
    }

    public void setAxesRenderer(AxesRenderer renderer) {
        this.axesRenderer = renderer;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public ChartComputator getChartComputator() {
        return chartComputator;
    }

    /**
     * The axes' margin, in dp.
     */
    public void setAxisMargin(int marginDp) {
        if (axesRenderer != null) {
            axesRenderer.setAxisMargin(ChartUtils.dp2px(density, marginDp));
        }
    }

    /**
     * With the chart margin off, the axes keep no margin between the labels and the data.
     */
    public void setChartMarginEnabled(boolean enabled) {
        if (axesRenderer != null) {
            axesRenderer.setAxisMargin(enabled ? ChartUtils.dp2px(density, AxesRenderer.DEFAULT_AXIS_MARGIN_DP) : 0);
        }
    }

    public void setAxisVerticalCenter(boolean axisVerticalCenter) {
        if (axesRenderer != null) {
            axesRenderer.setAxisVerticalCenter(axisVerticalCenter);
        }
    }

    public void setHideFirstAxisLabel(boolean hideFirstAxisLabel) {
        if (axesRenderer != null) {
            axesRenderer.setHideFirstAxisLabel(hideFirstAxisLabel);
        }
    }

    public void setDashDrawAxisLines(boolean dashDrawAxisLines) {
        if (axesRenderer != null) {
            axesRenderer.setDashDrawAxisLines(dashDrawAxisLines);
        }
    }

    public void setClipRectSpace(int clipRectSpace) {
        if (axesRenderer != null) {
            axesRenderer.setClipRectSpace(clipRectSpace);
        }
    }

    /**
     * Whether the data may be drawn over the whole view, so points and columns at the edges of
     * the content rect are not cut off.
     */
    public void setDrawMaxRect(boolean drawMaxRect) {
        this.isDrawMaxRect = drawMaxRect;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public boolean isInteractive() {
        return isInteractive;
    }

    public void setInteractive(boolean isInteractive) {
        this.isInteractive = isInteractive;
    }

    public boolean isZoomEnabled() {
        return isZoomEnabled;
    }

    public void setZoomEnabled(boolean isZoomEnabled) {
        this.isZoomEnabled = isZoomEnabled;
    }

    public void setMaxZoom(float maxZoom) {
        chartComputator.setMaxZoom(maxZoom);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public boolean isValueSelectionEnabled() {
        return isValueSelectionEnabled;
    }

    @Override
    public void setValueSelectionEnabled(boolean isValueSelectionEnabled) {
        this.isValueSelectionEnabled = isValueSelectionEnabled;
    }

    @Override
    public void selectValue(SelectedValue selectedValue) {
        if (chartRenderer != null) {
            chartRenderer.selectValue(selectedValue);
            onSelectionChanged();
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public SelectedValue getSelectedValue() {
        return chartRenderer == null ? new SelectedValue() : chartRenderer.getSelectedValue();
    }

    @Override
    public Viewport getMaximumViewport() {
        return chartComputator.getMaximumViewport();
    }

    @Override
    public void setMaximumViewport(Viewport maxViewport) {
        if (maxViewport != null) {
            chartComputator.setMaxViewport(maxViewport);
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public Viewport getCurrentViewport() {
        return chartComputator.getCurrentViewport();
    }

    @Override
    public void setCurrentViewport(Viewport targetViewport) {
        if (targetViewport != null) {
            chartComputator.setCurrentViewport(targetViewport);
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean isViewportCalculationEnabled() {
        return isViewportCalculationEnabled;
    }

    @Override
    public void setViewportCalculationEnabled(boolean isEnabled) {
        this.isViewportCalculationEnabled = isEnabled;
        if (chartRenderer != null) {
            chartRenderer.setViewportCalculationEnabled(isEnabled);
        }
    }
}
