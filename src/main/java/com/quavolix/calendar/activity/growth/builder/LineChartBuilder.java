/*
 * Line chart builder that keeps up to four lines keyed by series id, installs a custom
 * LineChartRenderer plus the larger-text axes renderer, and recomputes the vertical range and y
 * labels as the user scrolls. addSeries records each line both in the id map and in the element
 * list; build() sets the lines on the view and registers a gesture listener that calls
 * updateViewport(true) when a scroll or fling ends. updateViewport derives a top and bottom from
 * series 0 within the visible window and from series 2 maxima and series 3 minima over all points;
 * applyViewport then rounds them to multiples of 6, rebuilds seven y labels and sets both
 * viewports.
 */
package com.quavolix.calendar.activity.growth.builder;

import com.quavolix.calendar.app.CalendarApp;
import com.quavolix.chartview.model.AxisModel;
import com.quavolix.chartview.model.AxisValue;
import com.quavolix.chartview.model.Line;
import com.quavolix.chartview.model.LineChartData;
import com.quavolix.chartview.model.Viewport;
import com.quavolix.chartview.view.LineChartView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listener.ChartGestureListener;

/**
 * V为 LineChartView, D为LineChartData, E为Line
 */
public class LineChartBuilder extends ChartBuilder<LineChartView, LineChartData, Line> {

    /**
     * Series ids used by updateViewport: 0 is scanned only inside the visible window, 2 raises the
     * top and 3 lowers the bottom across all points, and 1 sets the number of points scanned.
     */
    public final static int SERIES_0 = 0;
    public final static int SERIES_1 = 1;
    public final static int SERIES_2 = 2;
    public final static int SERIES_3 = 3;
    /**
     * Rounded bounds last computed by buildAxisLabels; applyViewport reads them for the maximum
     * viewport.
     */
    private int topValue = 100;
    private int bottomValue = 0;
    /**
     * Unrounded bounds from the previous updateViewport call, used to skip work when nothing
     * changed.
     */
    private float lastTop;
    private float lastBottom;
    private Map<Integer, Line> seriesMap = new HashMap<>();

    public LineChartBuilder(LineChartView chartView, LineChartData data) {
        super(chartView);
        LineChartRenderer chartRenderer = new LineChartRenderer(CalendarApp.getContext(), chartView, data);
        chartView.setChartRenderer(chartRenderer);
        AxesTextSizeRenderer axesRenderer = new AxesTextSizeRenderer(CalendarApp.getContext(), chartView);
        chartView.setAxesRenderer(axesRenderer);
        // Color 0x00 has zero alpha, so axis lines are drawn transparent.
        chartView.getAxesRenderer().setAxisLineColor(0x00);
        chartView.getAxesRenderer().setDrawYAxisValues(true);
        chartView.setAxisDegreeMargin(0);
        chartView.setZoomEnabled(false);
        this.data = data;
        ((LineChartData) this.data).setTopAxis(null);
    }

    @Override
    protected void clearData() {
        super.clearData();
    }

    @Override
    public LineChartView build() {
        super.build();
        ((LineChartData) data).setLines(dataList);
        chartView.setLineChartData(((LineChartData) data));
        // Each call to build installs a new listener, so snapping after a scroll or fling always
        // goes through updateViewport(true).
        chartView.getTouchHandler().setGestureListener(new ChartGestureListener(){
            @Override
            public void onScrollEnd() {
                updateViewport(true);
            }

            @Override
            public void onFlingEnd() {
                updateViewport(true);
            }
        });
        return chartView;
    }

    public void updateViewport( boolean calculateViewPort) {
        Line series1 = seriesMap.get(SERIES_1);
        Line series0 = seriesMap.get(SERIES_0);
        Line series2 = seriesMap.get(SERIES_2);
        Line series3 = seriesMap.get(SERIES_3);
        // Series 1, 2 and 3 must all exist and hold points; series 0 is optional.
        if (series1 == null || series3 == null || series2 == null) {
            return;
        }
        if ( series1.getValues() == null
                || series3.getValues() == null
                || series2.getValues() == null ) {
            return;
        }
        if (series1.getValues().size() == 0
                || series3.getValues().size() == 0
                || series2.getValues().size() == 0) {
            return;
        }
        // Flooring left and ceiling right include partly visible points, e.g. left 2.4 and right
        // 8.6 scan indices 2 to 9.
        int fromX = (int) Math.floor(chartView.getCurrentViewport().left);
        int toX = (int) Math.ceil(chartView.getCurrentViewport().right);
        int lineLength = series1.getValues().size();
        fromX = (fromX < 0 ? 0 : fromX);
        toX = (toX > lineLength ? lineLength - 1 : toX);
        float top, bottom;
        // Without series 0 the range starts at 100 and 0 before series 2 and 3 widen it.
        if (series0 == null || series0.getValues() == null || series0.getValues().size() <= 0) {
            top = 100;
            bottom = 0;
        } else {
            top = series0.getValues().get(fromX).getY();
            bottom = series0.getValues().get(fromX).getY();
            for (; fromX <= toX; fromX++) {
                float value = series0.getValues().get(fromX).getY();
                if (value > top) {
                    top = value;
                }
                if (value < bottom) {
                    bottom = value;
                }
            }
        }
        // The loop runs over series 1's length, so series 2 and 3 need at least as many points as
        // series 1.
        for (int i = 0; i < series1.getValues().size(); i++) {
            if (series2.getValues().get(i).getY() > top) {
                top = series2.getValues().get(i).getY();
            }
            if (bottom > series3.getValues().get(i).getY()) {
                bottom = series3.getValues().get(i).getY();
            }
        }

        // When the bounds are unchanged and no recalculation is forced, nothing is reapplied.
        if( top == lastTop && bottom == lastBottom && !calculateViewPort){
            return;
        }

        lastTop = top;
        lastBottom = bottom;
        // The left edge is snapped to the nearest integer and the right edge shifted by the same
        // amount, e.g. left 3.4, right 9.4 gives 3 and 9.0; left 3.6, right 9.6 gives 4 and 10.0.
        // A window already on an integer returns without applying anything.
        if( calculateViewPort) {
            float leftV = Math.round(chartView.getCurrentViewport().left);
            float rightV = chartView.getCurrentViewport().right;
            float left = leftV - chartView.getCurrentViewport().left;
            if (left == 0) {
                return;
            }
            if( left < 0){
                 rightV = rightV - Math.abs(left);
            }else if( left > 0){
                rightV = rightV + left;
            }
            applyViewport(leftV, top, rightV, bottom);
        }else{
            // Otherwise a seven-point window is centred on the renderer's touched x, e.g. touch 10
            // gives 7 to 13, clipped to 11 when series 0 has 12 points; a touch at 3 or less, or
            // seven or fewer points, shows 0 to 6.
            if (series0 != null && series0.getValues() != null && series0.getValues().size() > 7) {
                int touchIndex = (int) ((LineChartRenderer) this.chartView.getChartRenderer()).getTouchX();
                float startValue;
                float endValue;
                if (touchIndex > 3) {
                    startValue = touchIndex - 3;
                    endValue = touchIndex + 3;
                    // keep the window inside the last point
                    if (endValue >= series0.getValues().size()) {
                        endValue = series0.getValues().size() - 1;
                    }
                    applyViewport(startValue, top, endValue, bottom);
                }else{
                    applyViewport(0, top, 6, bottom);
                }
            } else {
                applyViewport(0, top, 6, bottom);
            }
        }
    }

    /**
     * Rounds top up and bottom down to multiples of 6 with at least one unit of margin, e.g. top
     * 57.3 becomes 59 then 60 and bottom 12.8 becomes 11 then 6; the 54 span gives a step of 9 and
     * labels 6, 15, …, 60.
     */
    public AxisModel buildAxisLabels(float top, float bottom){
        //modify top value
        topValue = (int) Math.ceil( top ) + 1;
        for( ;; ){
            if(topValue % 6 != 0 ){
                topValue++;
            }else{
                break;
            }
        }
        //modify bottom value
        bottomValue = (int) Math.floor(bottom) - 1;
        for( ;; ){
            if(bottomValue % 6 != 0 ){
                bottomValue--;
            }else{
                break;
            }
        }

        // The builder's own yAxis is modified in place, so later builds carry these labels.
        AxisModel axis = yAxis;
        List<AxisValue> axisValues = new ArrayList<>();
        //set label length
        int labelLength = (topValue - bottomValue );
        for( ;; ){
            if( labelLength % 6 != 0){
                labelLength++;
            }else{
                break;
            }
        }
        int unitValue = labelLength / 6;
        for (int i = 0; i < 7; i++) {
            int value = topValue - unitValue * i;
            AxisValue axisValue = new AxisValue(value);
            axisValue.setLabel("" + value);
            // Inserting at index 0 leaves the labels in ascending order, bottom to top.
            axisValues.add(0, axisValue);
        }
        axis.setValues(axisValues);
        return axis;
    }

    public void applyViewport(float startX, float top, float endX, float bottom) {
        // Labels are built first because that call sets topValue and bottomValue used for the
        // maximum viewport below.
        AxisModel axisModel = buildAxisLabels(top, bottom);
        // The label axis goes in the bottom slot, the same slot build() gives yAxis.
        chartView.getLineChartData().setBottomAxis(axisModel);
        chartView.setLineChartData(( chartView).getLineChartData());
        Viewport maxViewport = new Viewport(chartView.getMaximumViewport());
        // The rounded bounds, not the raw top and bottom, are used, so the plot edges line up with
        // the first and last labels.
        maxViewport.bottom = bottomValue;
        maxViewport.top = topValue;
        chartView.setMaximumViewport(maxViewport);

        Viewport curViewport = new Viewport(maxViewport);
        curViewport.left = startX;
        curViewport.right = endX;
        chartView.setCurrentViewport(curViewport);
    }

    /**
     * A repeated id replaces the map entry, but the element list keeps both lines.
     */
    public LineChartBuilder addSeries(Line series, int seriesID) {
        seriesMap.put(seriesID, series);
        addData(series);
        return this;
    }
}
