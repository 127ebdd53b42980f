/*
 * A line chart view that calls initChart from every constructor. initChart installs a
 * LoveChartRenderer and an AxesRenderer and turns on the draw-max-rect and
 * draw-axes-in-foreground-background flags.
 */
package com.quavolix.calendar.activity.report.chart;

import android.content.Context;
import android.util.AttributeSet;

import com.quavolix.chartview.meet.LoveChartRenderer;
import com.quavolix.chartview.renderer.AxesRenderer;
import com.quavolix.chartview.view.LineChartView;

/**
 * 爱爱 排卵图
 *
 */
public class LoveAndPaiLuanChart extends LineChartView {
  private LoveChartRenderer renderer;
  private AxesRenderer axesRenderer;

  public LoveAndPaiLuanChart(Context context) {
    super(context);
    initChart(context);

  }

  /**
   * Runs after the super constructor, so the base view exists when the renderers are created. The
   * renderer receives this view in both of its view arguments.
   */
  private void initChart(Context context) {
    renderer = new LoveChartRenderer(context, this, this);
    axesRenderer = new AxesRenderer(context, this);
    setChartRenderer(renderer);
    setAxesRenderer(axesRenderer);
    setDrawMaxRect(true);
    setDrawAxesInForegroundBackgound(true);
  }

  public LoveAndPaiLuanChart(Context context, AttributeSet attrs) {
    super(context, attrs);
    initChart(context);
  }

  public LoveAndPaiLuanChart(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initChart(context);
  }
}
