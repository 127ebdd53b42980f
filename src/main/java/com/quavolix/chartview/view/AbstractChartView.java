package com.quavolix.chartview.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.core.view.ViewCompat;

import com.quavolix.chartview.animation.ViewportAnimationListener;
import com.quavolix.chartview.computator.ChartComputator;
import com.quavolix.chartview.gesture.ChartTouchHandler;
import com.quavolix.chartview.gesture.ContainerScrollType;
import com.quavolix.chartview.model.SelectedValue;
import com.quavolix.chartview.model.Viewport;
import com.quavolix.chartview.renderer.AxesRenderer;
import com.quavolix.chartview.renderer.ChartRenderer;
import com.quavolix.chartview.util.ChartUtils;

import listener.ChartScrollListener;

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
    /** While true, the axes renderer draws its background part under the data and its foreground part over it. */
    protected boolean isDrawAxesInForegroundBackground = true;
    /** Passed on to each renderer that is set. */
    protected boolean isViewportCalculationEnabled = true;
    /** The direction a drag keeps for the chart while it sits in a scrolling container. */
    protected ContainerScrollType containerScrollType = ContainerScrollType.HORIZONTAL;
    /** Raw screen position of the last touch event, for subclasses that track the drag direction. */
    protected float lastTouchX;
    protected float lastTouchY;
    /** True until the first move of a gesture has decided its direction. */
    protected boolean isFirstMove = true;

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
        touchHandler.setChartComputator(chartComputator);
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
        if (axesRenderer != null && isDrawAxesInForegroundBackground) {
            axesRenderer.drawInBackground(canvas);
        }
        int save = canvas.save();
        canvas.clipRect(isDrawMaxRect ? chartComputator.getChartRect() : chartComputator.getContentRect());
        chartRenderer.draw(canvas);
        canvas.restoreToCount(save);
        chartRenderer.drawUnclipped(canvas);
        if (axesRenderer != null && isDrawAxesInForegroundBackground) {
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

    /** Whether the axes are drawn at all: their background part under the data, their foreground part over it. */
    public void setDrawAxesInForegroundBackgound(boolean draw) {
        this.isDrawAxesInForegroundBackground = draw;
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

    /** Told when the viewport starts and ends moving in setCurrentViewportWithAnimation. */
    protected ViewportAnimationListener viewportAnimationListener;
    private ValueAnimator viewportAnimator;

    public void setViewportAnimationListener(ViewportAnimationListener listener) {
        this.viewportAnimationListener = listener;
    }

    /**
     * Moves the current viewport to the target one over 300 ms.
     */
    public void setCurrentViewportWithAnimation(Viewport targetViewport) {
        if (targetViewport == null) {
            return;
        }
        if (viewportAnimator != null) {
            viewportAnimator.cancel();
        }
        final Viewport start = new Viewport(getCurrentViewport());
        final Viewport target = new Viewport(targetViewport);
        final Viewport step = new Viewport();
        viewportAnimator = ValueAnimator.ofFloat(0f, 1f);
        viewportAnimator.setDuration(300);
        viewportAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                step.set(start.left + (target.left - start.left) * f, start.top + (target.top - start.top) * f,
                        start.right + (target.right - start.right) * f, start.bottom + (target.bottom - start.bottom) * f);
                setCurrentViewport(step);
            }
        });
        viewportAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (viewportAnimationListener != null) {
                    viewportAnimationListener.onAnimationStarted();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (viewportAnimationListener != null) {
                    viewportAnimationListener.onAnimationFinished();
                }
            }
        });
        viewportAnimator.start();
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

    public boolean isScrollEnabled() {
        return isContainerScrollEnabled;
    }

    public void setContainerScrollEnabled(boolean isContainerScrollEnabled, ContainerScrollType containerScrollType) {
        this.isContainerScrollEnabled = isContainerScrollEnabled;
        this.containerScrollType = containerScrollType;
    }

    /**
     * Draws the chart again.
     */
    public void refreshChart() {
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Sets the current viewport back to the maximum one.
     */
    public void resetViewport() {
        setCurrentViewport(new Viewport(getMaximumViewport()));
    }

    public void resetChart() {
        resetViewport();
    }

    /**
     * Told each time a drag moves the current viewport.
     */
    public void setViewportChangeListener(ChartScrollListener listener) {
        touchHandler.setViewportChangeListener(listener);
    }

    /**
     * How many values past each edge of the viewport the chart's builders ask to be drawn. The
     * renderers here draw every value and clip to the content rect, so the setting is kept for
     * the builders that read it back.
     */
    protected int valueToDrawOffsetIndex;

    public int getValueToDrawOffsetIndex() {
        return valueToDrawOffsetIndex;
    }

    public void setValueToDrawOffsetIndex(int valueToDrawOffsetIndex) {
        this.valueToDrawOffsetIndex = valueToDrawOffsetIndex;
    }

    /** Whether the background grid lines sit in the middle between two values instead of on them. */
    protected boolean backGroundLineInMiddle;
    /** Whether a value stays selected, so a touch outside the values keeps the last selection. */
    protected boolean alwaysSelect;

    public boolean isBackGroundLineInMiddle() {
        return backGroundLineInMiddle;
    }

    public void setIsBackGroundLineInMiddle(boolean backGroundLineInMiddle) {
        this.backGroundLineInMiddle = backGroundLineInMiddle;
    }

    public boolean isAlwaysSelect() {
        return alwaysSelect;
    }

    public void setAlwaysSelect(boolean alwaysSelect) {
        this.alwaysSelect = alwaysSelect;
    }
}
