/*
 * Draws a line chart whose default data is seven zero-valued points, labelled with dates from
 * three days before today to three days after, with today's label bordered. The view supplies its
 * own data to LineChartRenderer as the LineChartDataProvider. It turns the renderer's selected
 * point into calls on the touch listener and on the axes renderer. The constructor installs both
 * renderers, sets the default data, and only then computes the padding, which the axes renderer
 * also receives as its side padding.
 */
package com.velmefen.seeyou.ui.activity.sybero.card.module.lovechart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.quavolix.chartview.model.AxisModel;
import com.quavolix.chartview.model.AxisValue;
import com.quavolix.chartview.model.ChartConfig;
import com.quavolix.chartview.model.Line;
import com.quavolix.chartview.model.LineChartData;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.util.ChartUtils;
import com.quavolix.chartview.view.AbstractChartView;

import callback.OnUnRecordListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import listener.DefaultValueTouchListener2;
import listener.OnValueTouchListener2;

import provider.LineChartDataProvider;

import app.chart.renderer.LineChartRenderer;
import chartrenderer.LoveChartAxesRenderer;

public class SyberoLoveChartView extends AbstractChartView implements LineChartDataProvider {
    private static final String TAG = "SyberoLoveChartView";
    private LineChartRenderer chartRenderer;
    protected LineChartData lineChartData;
    /**
     * Starts as a dummy, and setOnValueTouchListener ignores null, so onSelectionChanged calls it
     * without a null check.
     */
    protected OnValueTouchListener2 onValueTouchListener = new DefaultValueTouchListener2();
    private int horizontalPadding;
    private OnUnRecordListener unRecordListener;

    public SyberoLoveChartView(Context context) {
        this(context, null, 0);
    }

    public SyberoLoveChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SyberoLoveChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        chartComputator.setLimitViewport(false);
        // Replaces the base view's axes renderer; this same instance later receives the side
        // padding, the selection index and the selected color.
        axesRenderer = new LoveChartAxesRenderer(context, this);
        setInteractive(false);
        setDrawMaxRect(true);
        chartRenderer = new LineChartRenderer(context, this, this);
        setChartRenderer(chartRenderer);
        // Built before the padding is known, so the clip space is still 0 here
        setLineChartData(createDefaultLineChartData());
        // 16 dp is used as the left padding, the right padding and the axes side padding; at
        // density 2.0 that is about 32 px.
        int leftPdDp = ChartUtils.dpToPx(context.getResources().getDisplayMetrics().density, 16);
        horizontalPadding = leftPdDp;
        int topPdDp = ChartUtils.dpToPx(context.getResources().getDisplayMetrics().density, 13);
        // The 8 dp value is used only for the bottom; the right side reuses the 16 dp left value.
        int rightPdDp = ChartUtils.dpToPx(context.getResources().getDisplayMetrics().density, 8);
        int bottomPdDp = rightPdDp;
        axesRenderer.setSidePadding(horizontalPadding);
        setPadding(leftPdDp, topPdDp, leftPdDp, bottomPdDp);
    }

    /**
     * Besides returning new data, this sets the view's axis margin and clip space, so each call,
     * including the null fallback in setLineChartData, also changes view state.
     */
    public  LineChartData createDefaultLineChartData(){
        List<AxisValue> axisValues;
        int axisTextSize = Color.parseColor("#BF80FF");
            setAxisMargin(8);
        // After construction this is the 16 dp horizontal padding.
        setClipRectSpace(horizontalPadding);
            axisValues = new ArrayList<AxisValue>();

            Calendar nowCalendar = Calendar.getInstance();
            Calendar today = Calendar.getInstance();
            // Starting three days back makes the seven-day loop run from today minus 3 to today
            // plus 3, so today lands at index 3; if today is the 10th, the labels cover the 7th
            // through the 13th.
            today.add(Calendar.DAY_OF_YEAR, -3);
            // Month and day without zero padding, so March 5 formats as 3/5; formatLabel receives
            // this text along with both calendars.
            DateFormat formatter = new SimpleDateFormat("M/d");
            for (int i = 0; i < 7; i++) {
                Calendar nextDay = (Calendar) today.clone();
                nextDay.add(Calendar.DAY_OF_YEAR, i);
                AxisValue value = new AxisValue(i).setLabel(ChartUtils.formatLabel(getContext(), nowCalendar, nextDay, formatter.format(nextDay.getTime()))).setTextSize(axisTextSize);
                // Only the entry matching today's date gets a border, which with the start offset
                // above is index 3.
                if (ChartUtils.isSameDay(nowCalendar, nextDay)) {
                    value.setBordered(true);
                }
                axisValues.add(value);
            }
        AxisModel axisModel = new AxisModel();

        axisModel.setInside(true);
        axisModel.setLabelRotation(Color.parseColor("#BF80FF"));
        axisModel.setValues(axisValues);
        axisModel.setLabelColor(Color.parseColor("#666666"));
        axisModel.setShowLabels(false);
        axisModel.setGridEnabled(false);
        axisModel.setShowAxisBorder(false); // 隐藏x轴
        axisModel.setLabelTextSize(10);
        LineChartData lineChartData = new LineChartData();
        Line allLine = null;
        List<PointValue> allValues =  new ArrayList<PointValue>(4);
        // One y=0 point for each x axis value from 0 to 6, so each date label has a point above
        // it.
        allValues.add(new PointValue(0, 0));
        allValues.add(new PointValue(1, 0));
        allValues.add(new PointValue(2, 0));
        allValues.add(new PointValue(3, 0));
        allValues.add(new PointValue(4, 0));
        allValues.add(new PointValue(5, 0));
        allValues.add(new PointValue(6, 0));
        allLine = new Line(allValues);
        List<Line> list = new ArrayList<Line>(1);
        list.add(allLine);
        lineChartData.setLines(list);
        lineChartData.unit = "%";
        lineChartData.setValueLabelTextSize(12);
        lineChartData.setBottomAxis(axisModel);
        return lineChartData;
    }

    @Override
    public void onSelectionChanged() {
        // The selection's first index picks the line and the second picks the point within it, so
        // the listener gets the same indexes the renderer holds.
        if (chartRenderer.getSelectedValue().isSet()){
            int lineIndex = chartRenderer.getSelectedValue().getFirstIndex();
            Line line = lineChartData.getLines().get(lineIndex);
            PointValue point = ((List<PointValue>) line.getValues()).get(chartRenderer.getSelectedValue().getSecondIndex());
            onValueTouchListener.onValueSelected(lineIndex, chartRenderer.getSelectedValue().getSecondIndex(), point);
            // The point index is reused as the x axis label index, matching the data built here
            // and in LoveChartBuilder, where point i sits at x = i.
            axesRenderer.setSelectedIndex(chartRenderer.getSelectedValue().getSecondIndex());
        }else {
            // With nothing selected, the listener hears a deselection and the axis highlight is
            // cleared.
            onValueTouchListener.onValueDeselected();
            axesRenderer.clearSelectedIndex();
        }
    }

    @Override
    public ChartConfig getChartData() {
        // Both getters return the same object: the data last passed to setLineChartData, or the
        // default built for null.
        return lineChartData;
    }

    @Override
    public LineChartData getLineChartData() {
        return lineChartData;
    }

    public OnValueTouchListener2 getOnValueTouchListener() {
        return onValueTouchListener;
    }

    public void setCurrentSelectedColor(int color) {
        if (axesRenderer != null) {
            axesRenderer.setSelectedColor(color);
        }
    }

    /**
     * Sets new data for chart. This will substitute any existing data; null falls back to the default data.
     */
    @Override
    public void setLineChartData(LineChartData data) {
        if (data == null) {
            lineChartData = createDefaultLineChartData();
        } else {
            this.lineChartData = data;
        }
        // The base view is notified only after the field is replaced, so anything it reads through
        // getChartData sees the new data.
        super.onChartDataChange();
    }

    public void setOnUnRecordListener(OnUnRecordListener listener) {
        this.unRecordListener = listener;
    }

    public void setOnValueTouchListener(OnValueTouchListener2 touchListener) {
        if (touchListener != null) {
            this.onValueTouchListener = touchListener;
        }
    }
}
