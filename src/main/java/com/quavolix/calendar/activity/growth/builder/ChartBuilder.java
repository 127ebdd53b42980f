/*
 * Generic fluent builder that collects axis models, axis values and a list of chart elements for a
 * chart view, with setters that store a value and return the builder. build() copies any stored
 * axis values into the axis models and attaches those models to the chart config D; subclasses
 * extend build() to feed their elements and the config into the view. The data field is never set
 * here, so each subclass assigns it in its constructor, and build() needs it non-null. refresh()
 * empties the element list and both axis value lists, then rebuilds.
 */
package com.quavolix.calendar.activity.growth.builder;

import com.quavolix.chartview.model.AxisModel;
import com.quavolix.chartview.model.AxisValue;
import com.quavolix.chartview.model.BaseChartConfig;
import com.quavolix.chartview.model.ChartElement;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.model.Viewport;
import com.quavolix.chartview.view.AbstractChartView;

import java.util.ArrayList;
import java.util.List;

/**
 * @param <V> the chart view
 * @param <D> the chart data
 * @param <E> the data element type
 */
public class ChartBuilder<V extends AbstractChartView, D extends BaseChartConfig, E extends ChartElement> {
    /**
     * View the builder configures; its viewports are changed directly by the viewport setters.
     */
    protected V chartView;
    protected D data;
    protected AxisModel yAxis;
    protected AxisModel xAxis;
    /**
     * Starts as an empty list; setDataList replaces it with the caller's list rather than copying
     * into it.
     */
    protected List<E> dataList;
    protected E auxData;
    /**
     * Null until setXValues is called; build() then leaves the axis model's values as they are.
     */
    protected List<AxisValue> xAxisValues;
    protected List<AxisValue> yAxisValues;
    protected List<String> xLabels;
    protected List<String> yLabels;

    protected List<PointValue> seriesList;

    protected List<Float> floatValues;

    private int pendingCount;

    public ChartBuilder(V chartView) {
        this.chartView = chartView;
        this.dataList = new ArrayList<>();
        this.xAxis = new AxisModel();
        this.yAxis = new AxisModel();
    }

    public V build() {
        if (xAxisValues != null)
            xAxis.setValues(xAxisValues);
        if (yAxisValues != null)
            yAxis.setValues(yAxisValues);
        // The builder's xAxis is placed in the left slot and yAxis in the bottom slot.
        data.setLeftAxis(xAxis);
        data.setBottomAxis(yAxis);
        return chartView;
    }

    public void refresh() {
        clearData();
    }

    protected void clearData() {
        dataList.clear();
        // Both value lists are cleared in place, so setXValues and setYValues must have been given
        // non-null lists first, and the caller's own lists are emptied too because the setters
        // keep the references.
        xAxisValues.clear();
        yAxisValues.clear();
        build();
    }

    /**
     * The maximum viewport spans indices 0 to dataLength - 1 while the visible window is
     * left..right; e.g. dataLength 30, left 23, right 29 shows the last seven points and leaves
     * room to scroll back to 0.
     */
    public ChartBuilder setRangeViewport(float left, float top, float right, float bottom, int dataLength) {
        // Copying the existing maximum viewport keeps whatever fields are not overwritten below.
        Viewport maxViewport = new Viewport(chartView.getMaximumViewport());
        maxViewport.bottom = bottom;
        maxViewport.top = top;
        maxViewport.left = 0;
        maxViewport.right = dataLength - 1;
        chartView.setMaximumViewport(maxViewport);

        Viewport curViewport = new Viewport(maxViewport);
        curViewport.left = left;
        curViewport.right = right;
        chartView.setCurrentViewport(curViewport);
        return this;
    }

    public ChartBuilder setXAxis(AxisModel xAxis) {
        this.xAxis = xAxis;
        return this;
    }

    public ChartBuilder setXValues(List<AxisValue> xAxisValues) {
        this.xAxisValues = xAxisValues;
        return this;
    }

    public ChartBuilder setYAxis(AxisModel yAxis) {
        this.yAxis = yAxis;
        return this;
    }

    public ChartBuilder setYValues(List<AxisValue> yAxisValues) {
        this.yAxisValues = yAxisValues;
        return this;
    }

    public ChartBuilder addData(E e) {
        dataList.add(e);
        return this;
    }

    public ChartBuilder setDataList(List<E> list) {
        dataList = list;
        return this;
    }

    public ChartBuilder setSeries(List<PointValue> list) {
        seriesList = list;
        return this;
    }

    /**
     * Unlike setRangeViewport, the visible window equals the maximum viewport, so there is nothing
     * to scroll to.
     */
    public ChartBuilder setViewport(float left, float top, float right, float bottom) {
        Viewport maxViewport = new Viewport(chartView.getMaximumViewport());
        maxViewport.bottom = bottom;
        maxViewport.top = top;
        maxViewport.left = left;
        maxViewport.right = right;
        chartView.setMaximumViewport(maxViewport);

        chartView.setCurrentViewport(maxViewport);
        return this;
    }

    public ChartBuilder setXLabels(List<String> labels) {
        xLabels = labels;
        return this;
    }

    public ChartBuilder setYLabels(List<String> labels) {
        yLabels = labels;
        return this;
    }
}
