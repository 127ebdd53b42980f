/*
 * Shows a multi-column bar chart that starts with sample data and reports touches on its columns.
 * The constructor assigns an axes renderer and a MultipleColumnsRenderer, sets sample data, and
 * forwards the renderer's un-record callbacks to whatever listener the view holds when they fire.
 * When the selection changes, onSelectionChanged reads the renderer's selected value. It resolves
 * that value to a ColumnValue in the stored BarChartConfig and calls the touch listener, or on
 * deselection tells the listener and clears the axes renderer's selected index.
 */
package com.quavolix.chartview.meet;

import android.content.Context;
import android.util.AttributeSet;

import com.quavolix.chartview.model.BarChartConfig;
import com.quavolix.chartview.model.ChartSeries;
import com.quavolix.chartview.model.ColumnValue;
import com.quavolix.chartview.model.SelectedValue;
import com.quavolix.chartview.renderer.MultipleColumnsBaseRenderer;
import com.quavolix.chartview.util.ChartUtils;
import com.quavolix.chartview.view.AbstractChartView;

import callback.OnUnRecordListener;
import listener.DefaultValueTouchListener;
import listener.OnValueTouchListener;
import provider.ColumnChartDataProvider;

public class SummaryMultipleColumnsChartView extends AbstractChartView implements ColumnChartDataProvider {

    private static final String TAG = "MeetMultipleColumnsChartView";

    private BarChartConfig columnChartData;
    /**
     * Starts as a default listener and the setter ignores null, so onSelectionChanged can call it
     * without a null check.
     */
    private OnValueTouchListener onValueTouchListener = new DefaultValueTouchListener();
    /**
     * May stay null; the forwarding callback checks it each time it fires.
     */
    private OnUnRecordListener onUnRecordListener;
    /**
     * Kept as a field so the un-record icon setting can reach the renderer after construction.
     */
    private MultipleColumnsRenderer columnsRenderer;

    public SummaryMultipleColumnsChartView(Context context) {
        this(context, null, 0);
    }

    public SummaryMultipleColumnsChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SummaryMultipleColumnsChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        axesRenderer = new MultipleColumnsBaseRenderer(context, this);
        setInteractive(false);
        columnsRenderer = new MultipleColumnsRenderer(context, this, this);
        setChartRenderer(columnsRenderer);
        setColumnChartData(BarChartConfig.createSample());
        setPadding(0, ChartUtils.dpToPx(context.getResources().getDisplayMetrics().density, 8), 0, 0);
        // The wrapper reads the field when invoked, so a listener set later through
        // setOnUnRecordListener still receives callbacks.
        columnsRenderer.setOnUnRecordListener(new OnUnRecordListener() {
            @Override
            public void onUnRecord(int columnIndex) {
                if (SummaryMultipleColumnsChartView.this.onUnRecordListener != null) {
                    SummaryMultipleColumnsChartView.this.onUnRecordListener.onUnRecord(columnIndex);
                }
            }
        });
    }

    @Override
    public void onSelectionChanged() {
        // Selection indices come from the renderer: the first index picks the series, the second
        // the point within it.
        SelectedValue touchedValue = chartRenderer.getSelectedValue();
        if (touchedValue.isSet()) {
            // Both lookups expect the indices to fit the current data; a list get past its size
            // throws IndexOutOfBoundsException.
            final ChartSeries series = (ChartSeries) columnChartData.getSeries().get(touchedValue.getFirstIndex());
            final ColumnValue value = (ColumnValue) series.getPoints().get(touchedValue.getSecondIndex());
            onValueTouchListener.onValueSelected(touchedValue.getFirstIndex(), touchedValue.getSecondIndex(), value);
        } else {
            onValueTouchListener.onValueDeselected();
            // Clears selection value
            axesRenderer.clearSelectedIndex();
        }
    }

    @Override
    public BarChartConfig getChartData() {
        return columnChartData;
    }

    @Override
    public BarChartConfig getColumnChartData() {
        return columnChartData;
    }

    @Override
    public void setColumnChartData(BarChartConfig columnChartData) {
        // Null restores the sample config; either way onChartDataChange then notifies the base
        // view.
        if (columnChartData == null) {
            this.columnChartData = BarChartConfig.createSample();
        } else {
            this.columnChartData = columnChartData;
        }
        super.onChartDataChange();
    }

    public OnValueTouchListener getOnValueTouchListener() {
        return onValueTouchListener;
    }

    /**
     * Sets a touch listener that will be called for each touched point on ColumnChart.
     *
     * @param touchListener
     */
    public void setOnValueTouchListener(OnValueTouchListener touchListener) {
        // A null argument leaves the current listener in place.
        if (null != touchListener) {
            this.onValueTouchListener = touchListener;
        }
    }

    /**
     * 是否展示无记录
     *
     * @param isShow
     */
    public void setShowUnRecordIcon(boolean isShow) {
        if (columnsRenderer != null) {
            columnsRenderer.setUnRecordIconVisible(isShow);
        }
    }

    public void setCurrentSelectedColor(int color) {
        if (axesRenderer != null) {
            axesRenderer.setSelectedColor(color);
        }
    }

    public void setOnUnRecordListener(OnUnRecordListener onUnRecordListener) {
        this.onUnRecordListener = onUnRecordListener;
    }
}
