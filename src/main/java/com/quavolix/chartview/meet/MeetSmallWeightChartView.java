/*
 * Draws a small weight trend as a line chart with zoom turned off and a HomeTitleBarHelper as the
 * renderer. The constructor loads sample LineChartData and enables axes selection. Unlike the
 * column views, it finds unrecord taps itself through a touch-handler listener: a press must both
 * start and end inside the renderer's unrecord area. Such a press reports the selected point
 * index. onSelectionChanged finds the selected PointValue by line and point index, passes it to
 * the touch listener, and highlights the axes at the point index.
 */
package com.quavolix.chartview.meet;

import android.content.Context;
import android.util.AttributeSet;

import com.quavolix.chartview.model.ChartConfig;
import com.quavolix.chartview.model.LineChartData;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.model.SelectedValue;
import com.quavolix.chartview.view.AbstractChartView;

import callback.OnUnRecordListener;
import listener.DefaultValueTouchListener2;
import listener.OnValueTouchListener2;
import listener.TouchHandlerListener;
import provider.LineChartDataProvider;

/**
 * 趋势图-迷你体重变化图
 */
public class MeetSmallWeightChartView extends AbstractChartView implements LineChartDataProvider {

    private static final String TAG = "MeetSmallWeightChartView";
    /**
     * Starts as DefaultValueTouchListener2; setOnValueTouchListener ignores null, so this field is
     * always set.
     */
    protected OnValueTouchListener2 valueTouchListener = new DefaultValueTouchListener2();
    protected LineChartData lineChartData;
    private OnUnRecordListener unRecordListener;
    private HomeTitleBarHelper chartRenderer;
    /**
     * Set on touch down and reset on every touch up, so it only describes the press that is in
     * progress.
     */
    private boolean pressedInside = false;

    public MeetSmallWeightChartView(Context context) {
        this(context, null, 0);
    }

    public MeetSmallWeightChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeetSmallWeightChartView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setZoomEnabled(false);

        chartRenderer = new HomeTitleBarHelper(context, this, this);
        setChartRenderer(chartRenderer);

        setLineChartData(LineChartData.createSample());
        // Axes selection is enabled only after the renderer and data are in place, so there is a
        // data set to select in.
        axesRenderer.setSelectionEnabled(true);

        this.getTouchHandler().setTouchHandlerListener(new TouchHandlerListener() {
            @Override
            public void onTouchUp(float x, float y) {
                // A tap counts only if the press started inside the area and is released inside
                // it; a press that slides in or out of the area is ignored.
                if (pressedInside && chartRenderer.getUnRecordArea().contains(x, y)) {
                    if (unRecordListener != null)
                        unRecordListener.onUnRecord(chartRenderer.getSelectedValue().getSecondIndex());
                }
                pressedInside = false;
            }

            @Override
            public void onTouchDown(float x, float y) {
                // Records whether this press began inside the unrecord area; onTouchUp checks it
                // before firing.
                pressedInside = chartRenderer.getUnRecordArea().contains(x, y);
            }
        });
    }

    @Override
    public void onSelectionChanged() {
        SelectedValue selectedValue = chartRenderer.getSelectedValue();

        if (selectedValue.isSet()) {
            // The first index picks the line and the second picks the point on that line.
            PointValue pointValue = lineChartData.getLines().get(selectedValue.getFirstIndex()).getValues().get(selectedValue.getSecondIndex());
            valueTouchListener.onValueSelected(selectedValue.getFirstIndex(), selectedValue.getSecondIndex(), pointValue);

            // The axes are highlighted by point index, because the x positions of a line chart are
            // its points.
            axesRenderer.setSelectedIndex(selectedValue.getSecondIndex());
        } else {
            valueTouchListener.onValueDeselected();
            axesRenderer.clearSelectedIndex();
        }
    }

    @Override
    public ChartConfig getChartData() {
        return lineChartData;
    }

    @Override
    public LineChartData getLineChartData() {
        return lineChartData;
    }

    public OnValueTouchListener2 getOnValueTouchListener() {
        return valueTouchListener;
    }

    /**
     * Sets new color for selected column.
     */
    public void setCurrentSelectedColor(int color) {
        if (axesRenderer != null) {
            axesRenderer.setSelectedColor(color);
        }
    }

    @Override
    public void setLineChartData(LineChartData data) {
        // Null falls back to sample line data, so getChartData and getLineChartData stay non-null
        // after construction.
        if (data == null) {
            this.lineChartData = LineChartData.createSample();
        } else {
            this.lineChartData = data;
        }
        super.onChartDataChange();
    }

    public void setOnUnRecordListener(OnUnRecordListener listener) {
        unRecordListener = listener;
    }

    public void setOnValueTouchListener(OnValueTouchListener2 touchListener) {
        if (touchListener != null) {
            this.valueTouchListener = touchListener;
        }
    }
    @Override
    public void setValueSelectionEnabled(boolean valueTouchEnabled) {
        // This forwards only to chartRenderer and does nothing while it is null.
        if (chartRenderer != null) {
            chartRenderer.setValueTouchEnabled(valueTouchEnabled);
        }
    }
}
