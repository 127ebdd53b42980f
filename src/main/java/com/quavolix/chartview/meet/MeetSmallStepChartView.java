/*
 * Draws a compact step chart as columns with zoom turned off, using a MateLifecycleListener as the
 * renderer. The constructor loads sample BarChartConfig data and sets 8 dp of top padding. On a
 * selection change, the selected series and point are looked up as a ColumnValue and handed to the
 * touch listener, and the axes highlight is set to the series index. A deselection clears the
 * highlight instead. Unrecord taps from the renderer go on to the caller's listener, and
 * setValueSelectionEnabled and setShowUnRecordIcon are passed straight to the renderer.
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
 * 迷你步数柱图
 */
public class MeetSmallStepChartView extends AbstractChartView implements ColumnChartDataProvider {

    private static final String TAG = "MeetFlowChartView";
    /**
     * Defaults to DefaultValueTouchListener; the setter skips null, so callbacks always have a
     * receiver.
     */
    private OnValueTouchListener valueTouchListener = new DefaultValueTouchListener();
    private BarChartConfig columnChartData;
    private OnUnRecordListener unRecordListener;
    private MateLifecycleListener chartRenderer;

    public MeetSmallStepChartView(Context context) {
        this(context, null, 0);
    }

    public MeetSmallStepChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeetSmallStepChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setZoomEnabled(false);

        // Gets this view as host and as its ColumnChartDataProvider; the field lets later setters
        // reach this same renderer.
        chartRenderer = new MateLifecycleListener(context, this, this);
        setChartRenderer(chartRenderer);
        setColumnChartData(BarChartConfig.createSample());
        // 8 dp converted with the screen density, e.g. 8 × 2.625 + 0.5 = 21.5, giving 21 px if
        // ChartUtils rounds as shown in MeetSymptomView.dpToPx.
        int padding = ChartUtils.dpToPx(context.getResources().getDisplayMetrics().density, 8);
        setPadding(0, padding, 0, 0);

        // The wrapper looks up unRecordListener on each event, so it forwards to whatever listener
        // is current and drops the event while that is null.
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
            // getFirstIndex picks the series and getSecondIndex picks the point within that
            // series.
            ColumnValue columnValue = columnChartData.getSeries().get(selectedValue.getFirstIndex()).getPoints().get(selectedValue.getSecondIndex());
            valueTouchListener.onValueSelected(selectedValue.getFirstIndex(), selectedValue.getSecondIndex(), columnValue);
            // The axes highlight is keyed by series index, not by point index.
            axesRenderer.setSelectedIndex(selectedValue.getFirstIndex());
        } else {
            valueTouchListener.onValueDeselected();
            // Deselecting notifies the listener first and then removes the axes highlight.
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
        // Null is replaced with sample data, so both getters return a config after construction.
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
        // Icon visibility is kept by the renderer, not by this view.
        if (chartRenderer != null) {
            chartRenderer.setUnRecordIconVisible(showUnRecord);
        }
    }
    @Override
    public void setValueSelectionEnabled(boolean valueTouchEnabled) {
        // This only forwards to chartRenderer and does nothing while that is null.
        if (chartRenderer != null) {
            chartRenderer.setValueTouchEnabled(valueTouchEnabled);
        }
    }
}
