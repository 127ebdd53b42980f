/*
 * Draws the full-size step chart as columns using a MateLifecycleListener, with zoom turned off
 * and 8 dp of top padding. It starts with sample BarChartConfig data, and any later null data is
 * swapped for a sample. When the selection changes, the chosen ColumnValue is sent to the touch
 * listener and the axes highlight moves to the series index, or is cleared when nothing is
 * selected. The renderer's unrecord events pass through a fixed relay to the caller's listener, if
 * one is set.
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
 * 步数柱图
 */
public class MeetStepChartView extends AbstractChartView implements ColumnChartDataProvider {

    private static final String TAG = "MeetFlowChartView";
    /**
     * Defaults to DefaultValueTouchListener, and the setter refuses null, so there is always a
     * listener to notify.
     */
    private OnValueTouchListener valueTouchListener = new DefaultValueTouchListener();
    private BarChartConfig columnChartData;
    private OnUnRecordListener unRecordListener;
    private MateLifecycleListener chartRenderer;

    public MeetStepChartView(Context context) {
        this(context, null, 0);
    }

    public MeetStepChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeetStepChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setZoomEnabled(false);

        // The view is passed as host and as ColumnChartDataProvider, and the field lets the later
        // setters reach this renderer.
        chartRenderer = new MateLifecycleListener(context, this, this);
        setChartRenderer(chartRenderer);
        setColumnChartData(BarChartConfig.createSample());
        // 8 dp times the screen density, e.g. 12 px at density 1.5, used as top padding alone.
        int padding = ChartUtils.dpToPx(context.getResources().getDisplayMetrics().density, 8);
        setPadding(0, padding, 0, 0);

        // Registered once here; the relay reads unRecordListener when an event arrives, so
        // listeners can be swapped or removed later.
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
            // getFirstIndex chooses the series and getSecondIndex the point within it.
            ColumnValue columnValue = columnChartData.getSeries().get(selectedValue.getFirstIndex()).getPoints().get(selectedValue.getSecondIndex());
            valueTouchListener.onValueSelected(selectedValue.getFirstIndex(), selectedValue.getSecondIndex(), columnValue);
            // The highlight uses the series index taken from the selection.
            axesRenderer.setSelectedIndex(selectedValue.getFirstIndex());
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
        // Null becomes sample data, which keeps the stored config from ever being null.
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
