/*
 * A line chart view that calls initChart from every constructor. initChart installs a
 * TiwenChartRenderer and an AxesRenderer and turns on the draw-max-rect and
 * draw-axes-in-foreground-background flags, the same setup as LoveAndPaiLuanChart apart from the
 * renderer class.
 */
package com.quavolix.calendar.activity.report.chart;

import android.content.Context;
import android.util.AttributeSet;

import com.quavolix.chartview.renderer.AxesRenderer;
import com.quavolix.chartview.view.LineChartView;

/**
 * 体温报告图
 *
 */
public class TiwenChartView extends LineChartView {
    private TiwenChartRenderer renderer;
    private AxesRenderer axesRenderer;

    public TiwenChartView(Context context) {
        super(context);
        initChart(context);

    }

    /**
     * Runs after the super constructor, so the base view exists when the renderers are created.
     * The renderer receives this view in both of its view arguments.
     */
    private void initChart(Context context) {
        renderer = new TiwenChartRenderer(context, this, this);
        axesRenderer = new AxesRenderer(context, this);
        setChartRenderer(renderer);
        setAxesRenderer(axesRenderer);
        setDrawMaxRect(true);
        setDrawAxesInForegroundBackgound(true);
    }

    public TiwenChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChart(context);
    }

    public TiwenChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initChart(context);
    }
}
