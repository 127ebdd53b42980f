/*
 * Draws the sleep chart as columns: zoom is off, a HomeHeaderHelper renders the chart, sample
 * BarChartConfig data is loaded first and there is 8 dp of top padding. onSelectionChanged takes
 * the renderer's SelectedValue and turns its two indices into a ColumnValue for the touch
 * listener. It also moves the axes highlight to the chosen series, and clears the highlight on
 * deselection. The renderer's unrecord callback is sent on to an optional caller listener with the
 * column index.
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
 * 睡眠图
 */
public class MeetSleepChartView extends AbstractChartView implements ColumnChartDataProvider {

    private static final String TAG = "MeetSleepChartView";
    /**
     * Defaults to DefaultValueTouchListener; null passed to the setter is ignored, so this field
     * never becomes null.
     */
    private OnValueTouchListener valueTouchListener = new DefaultValueTouchListener();
    private BarChartConfig columnChartData;
    private OnUnRecordListener unRecordListener;
    private HomeHeaderHelper chartRenderer;

    public MeetSleepChartView(Context context) {
        this(context, null, 0);
    }

    public MeetSleepChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeetSleepChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setZoomEnabled(false);

        // The renderer receives this view as both host and data provider and is kept in a field so
        // that selection and icon visibility can be reached later.
        chartRenderer = new HomeHeaderHelper(context, this, this);
        setChartRenderer(chartRenderer);
        setColumnChartData(BarChartConfig.createSample());
        // Density-scaled 8 dp, e.g. 16 px at density 2, added above the chart only.
        int padding = ChartUtils.dpToPx(context.getResources().getDisplayMetrics().density, 8);
        setPadding(0, padding, 0, 0);

        // A single relay reads unRecordListener when it is called, so replacing the outer listener
        // needs no new registration and null simply drops the event.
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
            // Series index first, point index second, e.g. (2, 0) is the first point of the third
            // series.
            ColumnValue columnValue = columnChartData.getSeries().get(selectedValue.getFirstIndex()).getPoints().get(selectedValue.getSecondIndex());
            valueTouchListener.onValueSelected(selectedValue.getFirstIndex(), selectedValue.getSecondIndex(), columnValue);
            // The axes highlight follows the series index, the same index that chose the series
            // above.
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
        // A null argument installs sample data instead, so the stored config stays non-null.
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
