/*
 * Draws a line chart from LineChartData with a ReduceWeightAxesRenderer replacing the base axes
 * renderer and a ReduceWeightLineRenderer drawing the line. The constructor replaces the axes
 * renderer, turns off margins, installs the line renderer, sets empty data, applies padding and
 * turns on y-axis values. onSelectionChanged is empty, so renderer selections trigger no callbacks
 * here.
 */
package com.quavolix.chartview.meet;

import android.content.Context;
import android.util.AttributeSet;

import callback.OnUnRecordListener;
import com.quavolix.chartview.model.ChartConfig;
import com.quavolix.chartview.model.LineChartData;
import com.quavolix.chartview.renderer.ReduceWeightAxesRenderer;
import com.quavolix.chartview.util.ChartUtils;
import com.quavolix.chartview.view.AbstractChartView;
import listener.DefaultValueTouchListener2;
import listener.OnValueTouchListener2;
import provider.LineChartDataProvider;

/**
 * 减肥计划的折线图
 */
public class QuavolixReduceWeightView extends AbstractChartView implements LineChartDataProvider {

    private static final String TAG = "QuavolixReduceWeightView";

    protected LineChartData lineChartData;

    protected OnValueTouchListener2 valueTouchListener = new DefaultValueTouchListener2();
    private boolean touchInside = false;
    private ReduceWeightLineRenderer renderer;

    private OnUnRecordListener unRecordListener;

    public QuavolixReduceWeightView(Context context) {
        this(context, null, 0);
    }

    public QuavolixReduceWeightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuavolixReduceWeightView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Assigned before any other setup, so the later setDrawYAxisValues and
        // setCurrentSelectedColor calls reach this renderer rather than the base default.
        axesRenderer = new ReduceWeightAxesRenderer(context, this);
        // 默认去除边距
        setChartMarginEnabled(false);

        renderer = new ReduceWeightLineRenderer(context, this, this);// 初始化图表渲染器
        setChartRenderer(renderer);
        setLineChartData(LineChartData.empty());// 初始化lineData;
        // 8 dp of padding on the left and 3 dp on the right, none on top or bottom.
        setPadding(ChartUtils.dpToPx(context.getResources().getDisplayMetrics().density, 8), 0, ChartUtils.dpToPx(context.getResources().getDisplayMetrics().density, 3), 0);
        axesRenderer.setDrawYAxisValues(true);// 绘制y轴数据信息
    }

    /**
     * The null guard cannot fail after construction, since the constructor assigns axesRenderer.
     */
    public void setCurrentSelectedColor(int selectedColor) {
        if (axesRenderer != null) {
            axesRenderer.setSelectedColor(selectedColor);
        }
    }

    @Override
    public void onSelectionChanged() {
    }

    @Override
    public ChartConfig getChartData() {
        return lineChartData;
    }

    /**
     * Returns LineChartData object owned by this chart view.
     *
     * @see LineChartData
     */
    @Override
    public LineChartData getLineChartData() {
        return lineChartData;
    }

    /**
     * Set new data for chart, empty LineChartData will be used if null reference given.
     */
    @Override
    public void setLineChartData(LineChartData data) {
        // Null becomes empty data, so both getters return a non-null object.
        if (null == data) {
            this.lineChartData = LineChartData.empty();
        } else {
            this.lineChartData = data;
        }
        // Lets the base view respond to the replaced data.
        super.onChartDataChange();
    }
}
