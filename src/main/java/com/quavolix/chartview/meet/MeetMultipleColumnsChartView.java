/*
 * Shows a bar chart of several columns, with zoom turned off and an 8 dp top padding. The
 * constructor installs a ClickAdviceClosure2 as the renderer and loads sample BarChartConfig data.
 * When the selection changes, onSelectionChanged reads it from that renderer, looks up the
 * ColumnValue and passes it to the value-touch listener. Unrecord taps reported by the renderer
 * are passed on by column index to the caller's OnUnRecordListener, if one is set.
 */
package com.quavolix.chartview.meet;

import android.content.Context;
import android.util.AttributeSet;

import com.quavolix.chartview.model.BarChartConfig;
import com.quavolix.chartview.model.ColumnValue;
import com.quavolix.chartview.model.SelectedValue;
import com.quavolix.chartview.util.ChartUtils;
import com.quavolix.chartview.view.AbstractChartView;

import callback.OnUnRecordListener;
import listener.DefaultValueTouchListener;
import listener.OnValueTouchListener;
import provider.ColumnChartDataProvider;

/**
 * 多柱图
 */
public class MeetMultipleColumnsChartView extends AbstractChartView implements ColumnChartDataProvider {

    private static final String TAG = "MeetMultipleColumnsChartView";
    /**
     * Starts as a DefaultValueTouchListener, so onSelectionChanged always has a target;
     * setOnValueTouchListener ignores null and keeps the current listener.
     */
    private OnValueTouchListener valueTouchListener = new DefaultValueTouchListener();
    private BarChartConfig columnChartData;
    private OnUnRecordListener unRecordListener;
    private ClickAdviceClosure2 chartRenderer;

    public MeetMultipleColumnsChartView(Context context) {
        this(context, null, 0);
    }

    public MeetMultipleColumnsChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeetMultipleColumnsChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setZoomEnabled(false);

        // The view is passed twice, as host and as ColumnChartDataProvider, so the renderer reads
        // its data through getColumnChartData.
        chartRenderer = new ClickAdviceClosure2(context, this, this);
        setChartRenderer(chartRenderer);
        setColumnChartData(BarChartConfig.createSample());
        // 8 dp is scaled by screen density, e.g. 24 px at density 3, and is applied as top padding
        // only.
        int padding = ChartUtils.dpToPx(context.getResources().getDisplayMetrics().density, 8);
        setPadding(0, padding, 0, 0);

        // Registered once; it reads unRecordListener on each call, so a listener set or cleared
        // later takes effect without registering again.
        chartRenderer.setOnUnRecordListener(new OnUnRecordListener() {
            @Override
            public void onUnRecord(int columnIndex) {
                if (unRecordListener != null)
                    unRecordListener.onUnRecord(columnIndex);
            }
        });
    }

    @Override
    public void onSelectionChanged() {
        SelectedValue selectedValue = chartRenderer.getSelectedValue();

        if (selectedValue.isSet()) {
            // The first index picks the series and the second picks the point within it. This
            // branch only notifies the listener and leaves the axes selection index as it was.
            ColumnValue columnValue = columnChartData.getSeries().get(selectedValue.getFirstIndex()).getPoints().get(selectedValue.getSecondIndex());
            valueTouchListener.onValueSelected(selectedValue.getFirstIndex(), selectedValue.getSecondIndex(), columnValue);
        } else {
            valueTouchListener.onValueDeselected();
            axesRenderer.clearSelectedIndex();
        }
    }

    @Override
    public BarChartConfig getColumnChartData() {
        return columnChartData;
    }

    @Override
    public BarChartConfig getChartData() {
        return columnChartData;
    }

    public OnValueTouchListener getOnValueTouchListener() {
        return valueTouchListener;
    }

    @Override
    public void setColumnChartData(BarChartConfig data) {
        // Null falls back to sample data, so getColumnChartData and getChartData never return null
        // after construction.
        if (data == null) {
            this.columnChartData = BarChartConfig.createSample();
        } else {
            this.columnChartData = data;
        }
        super.onChartDataChange();
    }

    /**
     * Sets new color for selected column.
     */
    public void setCurrentSelectedColor(int color) {
        if (axesRenderer != null) {
            axesRenderer.setSelectedColor(color);
        }
    }

    public void setOnUnRecordListener(OnUnRecordListener listener) {
        unRecordListener = listener;
    }

    public void setOnValueTouchListener(OnValueTouchListener touchListener) {
        if (touchListener != null) {
            this.valueTouchListener = touchListener;
        }
    }

    public void setShowUnRecordIcon(boolean showUnRecord) {
        if (chartRenderer != null) {
            chartRenderer.setUnRecordIconVisible(showUnRecord);
        }
    }

}
