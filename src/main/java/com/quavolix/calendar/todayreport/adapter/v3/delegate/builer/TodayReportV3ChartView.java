/*
 * Shows a line chart for the daily report that ignores touch input, drawing through its own axes
 * and line renderers and serving its bound LineChartData to them as data provider. Until real data
 * is set, or whenever null is set, it shows a placeholder of seven flat points over days around
 * today. Selection changes reported by the renderer go to a touch listener and are highlighted on
 * the x axis. Drawing is clipped to a rounded path, and startDataAnimation drives the data's
 * progress from 0 to 1 so points given targets move to them.
 */
package com.quavolix.calendar.todayreport.adapter.v3.delegate.builer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.quavolix.chartview.model.AxisModel;
import com.quavolix.chartview.model.AxisValue;
import com.quavolix.chartview.model.ChartConfig;
import com.quavolix.chartview.model.Line;
import com.quavolix.chartview.model.LineChartData;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.model.SelectedValue;
import com.quavolix.chartview.view.AbstractChartView;

import com.quavolix.chartview.util.ChartUtils;
import com.quavolix.chartview.gesture.ZoomType;

import androidx.core.view.ViewCompat;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import callback.OnUnRecordListener;
import listener.DefaultValueTouchListener2;
import listener.OnValueTouchListener2;

import provider.LineChartDataProvider;

public class TodayReportV3ChartView extends AbstractChartView implements LineChartDataProvider {

    private static final String TAG = "DailyReportChartView";

    private TodayReportAxesRenderer axesRenderer;
    private TodayReportLineChartRenderer chartRenderer;

    /**
     * Never null after construction, because setLineChartData replaces null with the placeholder
     * data.
     */
    protected LineChartData lineChartData;

    /**
     * Starts with a default listener, so onSelectionChanged never calls a null listener.
     */
    protected OnValueTouchListener2 valueTouchListener = new DefaultValueTouchListener2();
    /**
     * Corner radius in pixels for the clip path: 4 dp converted with the screen density.
     */
    private int cornerRadius;

    public TodayReportV3ChartView(Context context) {
        this(context, null, 0);
    }

    public TodayReportV3ChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TodayReportV3ChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Kept in a field so a selection change can mark or clear an x index on it.
        axesRenderer = new TodayReportAxesRenderer(context, this);
        axesRenderer.setLabelMargin(8);
        axesRenderer.setLabelTextSize(12);
        setAxesRenderer(axesRenderer);

        setInteractive(false);
        setDrawMaxRect(true);

        // The view is passed twice: once as the chart and once as the LineChartDataProvider the
        // renderer reads data from.
        chartRenderer = new TodayReportLineChartRenderer(context, this, this);

        setChartRenderer(chartRenderer);
        // Placeholder data is bound at once, so the renderers have data before any real data
        // arrives.
        setLineChartData(buildDefaultChartData());

        float density = context.getResources().getDisplayMetrics().density;
        cornerRadius = ChartUtils.dp2px(density, 4);
    }

    /**
     * Returning false without calling super means this view handles no touch and its own touch
     * handling never runs; the event is left to the parent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }


    /**
     * The first selected index picks the line and the second the point within that line; the
     * listener gets both indices and the point, and the axes highlight that second index.
     */
    @Override
    public void onSelectionChanged() {
        SelectedValue selectedValue = chartRenderer.getSelectedValue();

        if (selectedValue.isSet()) {
            PointValue value = (PointValue) lineChartData.getLines()
                    .get(selectedValue.getFirstIndex()).getValues().get(selectedValue.getSecondIndex());
            valueTouchListener.onValueSelected(selectedValue.getFirstIndex(), selectedValue.getSecondIndex(),
                    value);

            axesRenderer.setSelectedIndex(selectedValue.getSecondIndex());
        } else {
            valueTouchListener.onValueDeselected();

            axesRenderer.clearSelectedIndex();
        }
    }

    /**
     * The clip path is built from the current width and height on every draw, so it follows size
     * changes.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // 按圆角路径裁剪画布
        canvas.clipPath(ChartUtils.createRoundRectPath(getWidth(), getHeight(), cornerRadius, true, true, false, false));
        super.onDraw(canvas);
    }

    public void setCurrentSelectedColor(int color) {
        if (axesRenderer != null) {
            axesRenderer.setSelectedColor(color);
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

    /**
     * Sets new data for the line chart. The given data is not copied. If it is null,
     * the default data is shown instead.
     *
     * @param data chart data, may be null
     */
    @Override
    public void setLineChartData(LineChartData data) {
        if (data == null) {
            this.lineChartData = buildDefaultChartData();
        } else {
            this.lineChartData = data;
        }
        super.onChartDataChange();
    }

    private OnUnRecordListener unRecordListener;

    public void setOnUnRecordListener(OnUnRecordListener listener) {
        this.unRecordListener = listener;
    }

    public OnValueTouchListener2 getOnValueTouchListener() {
        return valueTouchListener;
    }

    public void setOnValueTouchListener(OnValueTouchListener2 touchListener) {
        // A null listener is ignored and the previous one kept, so valueTouchListener is never
        // null.
        if (touchListener != null) {
            this.valueTouchListener = touchListener;
        }
    }

    /**
     * Builds seven x axis values labelled in M.d form for offsets of -3 to +3 days from today,
     * with labels hidden and grid lines shown, plus one line of seven points at y 0 on x 0 to 6.
     */
    public LineChartData buildDefaultChartData() {
        List<AxisValue> axisValues = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, -3);
        DateFormat df = new SimpleDateFormat("M.d");
        for (int i = 0; i < 7; i++) {
            AxisValue axisValue;
            // Each label works on a clone, so adding i days leaves the shared start calendar at
            // three days ago.
            Calendar c = (Calendar) cal.clone();
            c.add(Calendar.DAY_OF_YEAR, i);
            String label = df.format(c.getTime());
            axisValue = new AxisValue(i).setLabel(label);
            axisValues.add(axisValue);
        }
        AxisModel axisXTemp = new AxisModel(axisValues);
        axisXTemp.setShowLabels(false);
        axisXTemp.setLabelColor(Color.parseColor("#999999"));
        axisXTemp.setInside(true);
        axisXTemp.setValues(axisValues);
        axisXTemp.setShowLabels(false);
        axisXTemp.setGridEnabled(true);
        axisXTemp.setShowAxisBorder(false);

        LineChartData data = new LineChartData();

        List<PointValue> values0 = new ArrayList<>();
        values0.add(new PointValue(0.0f, 0.0f));
        values0.add(new PointValue(1.0f, 0.0f));
        values0.add(new PointValue(2.0f, 0.0f));
        values0.add(new PointValue(3.0f, 0.0f));
        values0.add(new PointValue(4.0f, 0.0f));
        values0.add(new PointValue(5.0f, 0.0f));
        values0.add(new PointValue(6.0f, 0.0f));
        Line line0 = new Line(values0);
        List<Line> lines = new ArrayList<>(1);
        lines.add(line0);
        data.setLines(lines);
        data.unit = "%";
        data.setBottomAxis(axisXTemp);
        data.setValueLabelTextSize(10);
        data.setBaseValue(Float.NEGATIVE_INFINITY);
        return data;
    }
    private ZoomType zoomType = ZoomType.HORIZONTAL;
    private ValueAnimator dataAnimator;

    public ZoomType getZoomType() {
        return zoomType;
    }

    public void setZoomType(ZoomType zoomType) {
        this.zoomType = zoomType;
    }

    /**
     * Moves every point from where it was built to the target given with PointValue.setTarget,
     * over half a second, redrawing each frame.
     */
    public void startDataAnimation() {
        // Cancelling a running animation first stops two animators from writing progress to the
        // data at once.
        if (dataAnimator != null) {
            dataAnimator.cancel();
        }
        // The data fetched here is the one animated, even if other data is set while the animation
        // runs.
        final LineChartData data = getLineChartData();
        if (data == null) {
            return;
        }
        dataAnimator = ValueAnimator.ofFloat(0f, 1f);
        dataAnimator.setDuration(500L);
        dataAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame sets the data's progress, between 0 and 1, and schedules a redraw on
                // the next animation frame.
                data.setProgress((Float) animation.getAnimatedValue());
                ViewCompat.postInvalidateOnAnimation(TodayReportV3ChartView.this);
            }
        });
        dataAnimator.start();
    }
}
