/*
 * Column chart view built the same way as the first period report view, but with a
 * PeriodColumnV2ChartRenderer for the axes and an extra setter for subcolumn spacing. Its private
 * axesRenderer and chartRenderer hide the base fields of the same names, so the constructor gives
 * the same instances to the base view through setAxesRenderer and setChartRenderer. The
 * ColumnChartRenderer reports un-record taps through a relay to the current OnUnRecordListener.
 * Selections are looked up in ColumnChartData and reported to OnValueTouchListener, and
 * deselection also clears the axes highlight.
 */
package com.quavolix.chartview.meet;

import android.content.Context;
import android.util.AttributeSet;

import callback.OnUnRecordListener;
import com.quavolix.chartview.model.ColumnChartData;
import com.quavolix.chartview.model.ColumnValue;
import com.quavolix.chartview.model.SelectedValue;
import com.quavolix.chartview.renderer.PeriodColumnV2ChartRenderer;
import com.quavolix.chartview.util.ChartUtils;
import com.quavolix.chartview.view.AbstractChartView;
import listener.DefaultValueTouchListener;
import listener.OnValueTouchListener;
import provider.ColumnChartDataHolder;

/**
 * 类似于PeriodReportColumnsChartView.java, 分别是V1版和V2版
 */
public class PeriodReportColumnsV2ChartView extends AbstractChartView implements ColumnChartDataHolder {

    private static final String TAG = "MeetMultipleColumnsChartView";

    private ColumnChartData columnChartData;

    private OnValueTouchListener valueTouchListener = new DefaultValueTouchListener();

    /**
     * This typed field hides the base axesRenderer; both refer to the same object once
     * setAxesRenderer runs.
     */
    private PeriodColumnV2ChartRenderer axesRenderer;

    /**
     * Hides the base chartRenderer; the base view receives this instance through setChartRenderer.
     */
    private ColumnChartRenderer chartRenderer;
    private OnUnRecordListener unRecordListener;

    public PeriodReportColumnsV2ChartView(Context context) {
        this(context, null, 0);
    }

    public PeriodReportColumnsV2ChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PeriodReportColumnsV2ChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Must exist before setAxesRenderer so both the base view and this class use one renderer.
        axesRenderer = new PeriodColumnV2ChartRenderer(context, this);
        setChartMarginEnabled(false);// 默认去除图的边距
        setAxesRenderer(axesRenderer);
        chartRenderer = new ColumnChartRenderer(context, this, this);
        setChartRenderer(chartRenderer);
        // Initial empty data keeps the field non-null for the getters and for selection lookups.
        setColumnChartData(ColumnChartData.empty());
        // 8 dp of top padding only; left, right and bottom stay zero.
        setPadding(0, ChartUtils.dpToPx(context.getResources().getDisplayMetrics().density, 8), 0, 0);
        // The relay looks up unRecordListener on each event, so a listener set or replaced later
        // is used, and null silently drops the event.
        chartRenderer.setOnUnRecordListener(new OnUnRecordListener() {
            @Override
            public void onUnRecord(int position) {
                if (unRecordListener != null) {
                    unRecordListener.onUnRecord(position);
                }
            }
        });
        setHideFirstAxisLabel(true);// 横轴的第一个点不绘制文字和刻度线
        setDashDrawAxisLines(true);// 横轴使用虚线绘制
    }

    public int getAxisXBottomMargin() {
        return axesRenderer.getXBottomMargin();
    }

    public int getAxisYLeftMargin() {
        return axesRenderer.getYLeftMargin();
    }

    public void setOnUnRecordListener(OnUnRecordListener listener) {
        unRecordListener = listener;
    }

    public void setCurrentSelectedColor(int selectedColor) {
        if (axesRenderer != null) {
            axesRenderer.setSelectedColor(selectedColor);
        }
    }

    @Override
    public void onSelectionChanged() {
        // Reads the selection from the column renderer held in this class's own field.
        SelectedValue selectedValue = chartRenderer.getSelectedValue();
        if (selectedValue.isSet()) {
            // Series is chosen by the first index and column value by the second; an index past
            // the current lists makes List.get throw.
            ColumnValue value = columnChartData.getSeries().get(selectedValue.getFirstIndex()).getPoints().get(selectedValue.getSecondIndex());
            valueTouchListener.onValueSelected(selectedValue.getFirstIndex(), selectedValue.getSecondIndex(), value);
        } else {
            valueTouchListener.onValueDeselected();
            // Only deselection touches the axes renderer, clearing its selected index.
            axesRenderer.clearSelectedIndex();
        }
    }

    @Override
    public ColumnChartData getChartData() {
        return columnChartData;
    }


    @Override
    public ColumnChartData getColumnChartData() {
        return columnChartData;
    }

    public OnValueTouchListener getOnValueTouchListener() {
        return valueTouchListener;
    }

    /**
     * Sets the bottom margin of the X axis.
     */
    public void setAxisXBottomMargin(int margin) {
        // Direct delegation; the value is stored by the V2 axes renderer.
        axesRenderer.setXBottomMargin(margin);
    }

    /**
     * Sets the left margin of the Y axis.
     */
    public void setAxisYLeftMargin(int margin) {
        axesRenderer.setYLeftMargin(margin);
    }

    public void setShowUnRecordIcon(boolean show) {
        if (chartRenderer != null) {
            chartRenderer.setUnRecordIconVisible(show);
        }
    }

    @Override
    public void setColumnChartData(ColumnChartData data) {
        // Null is replaced with empty data, so the chart always has a data object.
        if (null == data) {
            this.columnChartData = ColumnChartData.empty();
        } else {
            this.columnChartData = data;
        }
        // Notifies the base view once the new data is in place.
        super.onChartDataChange();
    }

    /**
     * Set touch listener for chart, this listener will be called every time when value on chart was selected/deselected.
     *
     * @see OnValueTouchListener
     */
    public void setOnValueTouchListener(OnValueTouchListener touchListener) {
        // A null listener is ignored and the old one is kept.
        if (null != touchListener) {
            this.valueTouchListener = touchListener;
        }
    }

    /**
     * Set the space size of the subcolumns
     */
    public void setSubcolumnSpacing(int spacing) {
        // Forwards the spacing to the column renderer; the guard cannot fail after construction,
        // since the constructor assigns it.
        if (chartRenderer != null) {
            chartRenderer.setSubcolumnSpacing(spacing);
        }
    }
}
