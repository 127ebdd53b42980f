/*
 * A line chart view for the daily report. On construction it installs its own axes and line
 * renderers, turns off interaction and shows a flat seven-point placeholder until real data
 * arrives. Data given to setLineChartData is kept in chartData and announced to the base view.
 * Selection changes are read back from the line renderer, passed to the value-touch listener and
 * mirrored as a highlighted index on the axes renderer. Drawing is clipped to a rounded rectangle,
 * and startDataAnimation drives the data's progress from 0 to 1 with a redraw on each frame.
 */
package com.quavolix.calendar.todayreport.sybero_report.builer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.util.AttributeSet;

import com.quavolix.chartview.model.AxisModel;
import com.quavolix.chartview.model.AxisValue;
import com.quavolix.chartview.model.ChartConfig;
import com.quavolix.chartview.model.Line;
import com.quavolix.chartview.model.LineChartData;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.model.SelectedValue;
import com.quavolix.chartview.renderer.TodayTipsAxesRenderer;
import com.quavolix.chartview.util.ChartUtils;
import com.quavolix.chartview.view.AbstractChartView;
import com.oblatia.sdk.core.Logger2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import androidx.core.view.ViewCompat;

import callback.OnUnRecordListener;
import com.quavolix.chartview.gesture.ZoomType;
import listener.DefaultValueTouchListener2;
import listener.OnValueTouchListener2;
import provider.LineChartDataProvider;

public class DailyReportChartView extends AbstractChartView implements LineChartDataProvider {
    private static final String TAG = "DailyReportChartView";
    /**
     * Kept as a field because onSelectionChanged reads the current selection from this renderer.
     */
    private SyberoLineChartRenderer chartRenderer;

    private int measuredWidth;
    /**
     * Set in onMeasure: it holds the measured width when the layout is right-to-left and 0
     * otherwise.
     */
    private int rtlOffset;
    /**
     * Pixel radius for the clip in onDraw, computed once in the constructor from 4 dp and the
     * display density.
     */
    private int cornerRadius;
    protected LineChartData chartData;

    private OnUnRecordListener onUnRecordListener;
    /**
     * Starts as a default listener, and the setter ignores null, so onSelectionChanged always has
     * a listener to call.
     */
    protected OnValueTouchListener2 onValueTouchListener = new DefaultValueTouchListener2();

    private boolean isRtl() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    public DailyReportChartView(Context context) {
        this(context, null, 0);
    }

    public DailyReportChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DailyReportChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Both renderers are installed before setLineChartData, which is the first call that hands
        // data to the base view.
        axesRenderer = new TodayTipsAxesRenderer(context, this);
        setInteractive(false);
        setDrawMaxRect(true);
        // This view is passed twice, once as the hosting view and once as the line-data provider
        // the renderer reads from.
        chartRenderer = new SyberoLineChartRenderer(context, this, this);
        setChartRenderer(chartRenderer);
        setLineChartData(createDefaultChartData());
        cornerRadius = ChartUtils.dpToPx(context.getResources().getDisplayMetrics().density, 4);
    }


    /**
     * Builds seven axis values labelled with "M.d" dates running from three days ago to three days
     * ahead, plus one line of seven points all at y 0. The labels are hidden, so the axis only
     * contributes its grid.
     */
    public LineChartData createDefaultChartData() {
        List<AxisValue> list = new ArrayList<AxisValue>();
        Calendar today = Calendar.getInstance();
        // Stepping back three days centres the window: indices 0..6 map to day offsets -3..+3, so
        // index 3 is today.
        today.add(Calendar.DAY_OF_YEAR, -3);
        DateFormat sdf = new SimpleDateFormat("M.d");
        for (int i = 0; i < 7; i++) {
            // A fresh clone is taken on each pass so the base stays on the first day. Adding to
            // the base directly would pile up the offsets as 0, 1, 3, 6 and so on.
            Calendar calendar = (Calendar) today.clone();
            calendar.add(Calendar.DAY_OF_YEAR, i);
            String date = sdf.format(calendar.getTime());
            AxisValue value = new AxisValue(i).setLabel(date);
            list.add(value);
        }
        AxisModel axis = new AxisModel(list);
        axis.setShowLabels(false);
        axis.setLabelColor(Color.parseColor("#999999"));
        axis.setInside(true);
        axis.setValues(list);
        axis.setShowLabels(false);
        axis.setGridEnabled(true);
        axis.setShowAxisBorder(false);

        LineChartData stepData = new LineChartData();

        // Each x position from 0 to 6 matches the index of an axis value, so every point sits on a
        // grid column.
        List<PointValue> ponintValueList = new ArrayList<PointValue>();
        ponintValueList.add(new PointValue(0f, 0f));
        ponintValueList.add(new PointValue(1f, 0f));
        ponintValueList.add(new PointValue(2f, 0f));
        ponintValueList.add(new PointValue(3f, 0f));
        ponintValueList.add(new PointValue(4f, 0f));
        ponintValueList.add(new PointValue(5f, 0f));
        ponintValueList.add(new PointValue(6f, 0f));
        Line line = new Line(ponintValueList);

        List<Line> lines = new ArrayList<Line>(1);
        lines.add(line);
        stepData.setLines(lines);
        stepData.unit = "%";
        stepData.setLeftAxis(axis);
        stepData.setTextSize(10);
        stepData.setBaseValue(Float.NEGATIVE_INFINITY);
        return stepData;
    }

    private void logError(String msg) {
        Logger2.error(TAG, msg);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getDefaultSize(getMinimumWidth(), widthMeasureSpec);

        // In right-to-left layout the offset is the full measured width, for example 360 for a
        // 360-pixel-wide view; in left-to-right layout it is 0.
        if (isRtl()) {
            rtlOffset = measuredWidth;
        } else {
            rtlOffset = 0;
        }
    }

    @Override
    public LineChartData getLineChartData() {
        return chartData;
    }

    @Override
    public void setLineChartData(LineChartData data) {
        // Null is swapped for the placeholder data, so after any call to this setter chartData is
        // never null.
        if (data == null) {
            chartData = createDefaultChartData();
        } else {
            chartData = data;
        }
        super.onChartDataChange();
    }

    @Override
    public ChartConfig getChartData() {
        return chartData;
    }

    public void setOnUnRecordListener(OnUnRecordListener onUnRecordListener) {
        this.onUnRecordListener = onUnRecordListener;
    }

    @Override
    public void onSelectionChanged() {
        // The first selected index picks the line and the second picks the point within that line.
        // The second index is also what the axes renderer highlights.
        SelectedValue selectedValue = chartRenderer.getSelectedValue();

        if (selectedValue.isSet()) {
            PointValue pointValue = (PointValue) ((Line) chartData.getLines().get(selectedValue.getFirstIndex())).getValues().get(selectedValue.getSecondIndex());
            onValueTouchListener.onValueSelected(selectedValue.getFirstIndex(), selectedValue.getSecondIndex(), pointValue);
            axesRenderer.setSelectedIndex(selectedValue.getSecondIndex());
        } else {
            onValueTouchListener.onValueDeselected();
            axesRenderer.clearSelectedIndex();
        }
    }

    /**
     * Sets the on value touch listener.
     *
     * @param onValueTouchListener the new on value touch listener
     */
    public void setOnValueTouchListener(OnValueTouchListener2 onValueTouchListener) {
        // A null argument leaves the current listener in place instead of clearing it.
        if (null != onValueTouchListener) {
            this.onValueTouchListener = onValueTouchListener;
        }
    }

    /**
     * Gets the on value touch listener.
     *
     * @return the on value touch listener
     */
    public OnValueTouchListener2 getOnValueTouchListener() {
        return onValueTouchListener;
    }

    public void setCurrentSelectedColor(int color) {
        if (axesRenderer != null) {
            axesRenderer.setSelectedColor(color);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip is rebuilt from the current width and height on every draw, so it follows size
        // changes without any extra bookkeeping.
        Path path = ChartUtils.createRoundRectPath(getWidth(), getHeight(), cornerRadius, true, true, false, false);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    /**
     * Only stored and returned by the accessors below.
     */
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
        // Any running animation is cancelled first, so two animators never write progress into
        // chart data at the same time.
        if (dataAnimator != null) {
            dataAnimator.cancel();
        }
        // The data object is captured here; if setLineChartData later replaces it, this animation
        // keeps advancing the old object.
        final LineChartData data = getLineChartData();
        if (data == null) {
            return;
        }
        dataAnimator = ValueAnimator.ofFloat(0f, 1f);
        dataAnimator.setDuration(500L);
        dataAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Progress follows the animator's value from 0 to 1 over 500 ms. Points built with
                // setTarget move toward their targets as it rises.
                data.setProgress((Float) animation.getAnimatedValue());
                // Asks for a redraw on the next animation frame, so each progress step becomes
                // visible.
                ViewCompat.postInvalidateOnAnimation(DailyReportChartView.this);
            }
        });
        dataAnimator.start();
    }
}
