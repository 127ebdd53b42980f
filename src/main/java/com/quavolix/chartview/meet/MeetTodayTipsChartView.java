/*
 * Draws a small line chart inside a path clipped with rounded corners, using a
 * TodayTipsAxesRenderer for axes and a ChartLineRenderer for the line. Until real data is given,
 * or when null is set, it shows placeholder data built by createWeekChartData: seven zero-valued
 * points over a span of days centred on the current day. Selection changes go to
 * valueTouchListener and to the axes renderer's selected index, as in the other line views.
 * startDataAnimation drives the data's progress from 0 to 1 and asks for a redraw each frame, so
 * the data must already hold its targets before it is called.
 */
package com.quavolix.chartview.meet;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.core.view.ViewCompat;

import callback.OnUnRecordListener;
import com.quavolix.chartview.gesture.ZoomType;
import com.quavolix.chartview.model.AxisModel;
import com.quavolix.chartview.model.AxisValue;
import com.quavolix.chartview.model.ChartConfig;
import com.quavolix.chartview.model.Line;
import com.quavolix.chartview.model.LineChartData;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.model.SelectedValue;
import com.quavolix.chartview.renderer.ChartLineRenderer;
import com.quavolix.chartview.renderer.TodayTipsAxesRenderer;
import com.quavolix.chartview.util.ChartUtils;
import com.quavolix.chartview.view.AbstractChartView;
import listener.DefaultValueTouchListener2;
import listener.OnValueTouchListener2;
import provider.LineChartDataProvider;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 今日页面的小提示表格
 */
public class MeetTodayTipsChartView extends AbstractChartView implements LineChartDataProvider {

    private static final String TAG = "MeetTodayTipsChartView";

    protected LineChartData lineChartData;

    /**
     * Replaced only by non-null listeners, so selection callbacks can call it directly.
     */
    protected OnValueTouchListener2 valueTouchListener = new DefaultValueTouchListener2();
    private ChartLineRenderer renderer;

    private OnUnRecordListener unRecordListener;

    /**
     * Radius in pixels for the clip path; it is set at the end of the constructor, before any draw
     * can happen.
     */
    private int cornerRadius;

    public MeetTodayTipsChartView(Context context) {
        this(context, null, 0);
    }

    public MeetTodayTipsChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeetTodayTipsChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Replaced before any other setup, so every later call on axesRenderer reaches the
        // TodayTips axes renderer.
        axesRenderer = new TodayTipsAxesRenderer(context, this);
        // 默认去除边距
        setChartMarginEnabled(false);
        
        setDrawMaxRect(true);

        // Installed after the axes renderer swap so the chart renderer is set up on the final
        // configuration.
        renderer = new ChartLineRenderer(context, this, this);// 初始化ChartLineRenderer
        setChartRenderer(renderer);
        // Uses the week placeholder instead of empty data, so a flat seven-point line and its grid
        // show before real data arrives.
        setLineChartData(createWeekChartData());// 初始化lineData;
        
        // Converted from 8 dp with the screen density so the corner looks the same size on every
        // display.
        cornerRadius = ChartUtils.dpToPx(context.getResources().getDisplayMetrics().density, 8);// 圆角半径，8dp
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clipping happens before super.onDraw, so everything the base view paints stays inside
        // the rounded path. The path is rebuilt from the current width and height on each draw, so
        // a resize needs no extra step.
        canvas.clipPath(ChartUtils.createRoundRectPath(getWidth(), getHeight(), cornerRadius, true, true, false, false));
        super.onDraw(canvas);
    }

    public void setCurrentSelectedColor(int selectedColor) {
        if (axesRenderer != null) {
            axesRenderer.setSelectedColor(selectedColor);
        }
    }

    public void setOnUnRecordListener(OnUnRecordListener listener) {
        unRecordListener = listener;
    }

    @Override
    public void onSelectionChanged() {
        SelectedValue selectedValue = chartRenderer.getSelectedValue();

        if (selectedValue.isSet()) {
            // The first index chooses the line and the second the point. An index beyond the
            // current lists makes List.get throw.
            PointValue value = lineChartData.getLines().get(selectedValue.getFirstIndex()).getValues().get(selectedValue.getSecondIndex());
            valueTouchListener.onValueSelected(selectedValue.getFirstIndex(), selectedValue.getSecondIndex(), value);
            // The point index is also the axis position that gets highlighted.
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

    /**
     * Returns LineChartData object owned by this chart view.
     *
     * @see LineChartData
     */
    @Override
    public LineChartData getLineChartData() {
        return lineChartData;
    }

    public OnValueTouchListener2 getOnValueTouchListener() {
        return valueTouchListener;
    }

    /**
     * Set new data for chart, the default week data will be created if null reference given.
     */
    @Override
    public void setLineChartData(LineChartData data) {
        // Unlike the other views here, null produces fresh week data dated from the moment of this
        // call, not an empty chart.
        if (null == data) {
            this.lineChartData = createWeekChartData();
        } else {
            this.lineChartData = data;
        }
        super.onChartDataChange();
    }

    /**
     * Set touch listener for chart, this listener will be called every time when value on chart was selected/deselected.
     *
     * @see OnValueTouchListener2
     */
    public void setOnValueTouchListener(OnValueTouchListener2 touchListener) {
        if (null != touchListener) {
            this.valueTouchListener = touchListener;
        }
    }

    /**
     * Builds seven axis values, indices 0 to 6, labelled with month and day as "M.d" without zero
     * padding, for the day three days back through three days ahead. Seven matching points share
     * those x positions with y 0, under a "%" unit.
     */
    public LineChartData createWeekChartData() {
        List<AxisValue> values = new ArrayList<AxisValue>();

        Calendar calendar = Calendar.getInstance();
        // Adding to DAY_OF_YEAR rolls into the month and year as needed, so a start near the turn
        // of a year still gives consecutive days.
        calendar.add(Calendar.DAY_OF_YEAR, -3);

        // SimpleDateFormat without a locale argument formats with the device's default locale.
        DateFormat dateFormat = new SimpleDateFormat("M.d");
        for (int i = 0; i < 7; i++) {
            // Each day is computed on a clone so the base three-days-back calendar stays fixed
            // across iterations; day i is base plus i.
            Calendar cal = (Calendar) calendar.clone();
            cal.add(Calendar.DAY_OF_YEAR, i);
            values.add(new AxisValue(i).setLabel(dateFormat.format(cal.getTime())));
        }

        // Labels are generated but hidden; the axis gives an inside grid without a border and is
        // used as the left axis.
        AxisModel axisModel = new AxisModel(values);
        axisModel.setShowLabels(false);
        axisModel.setLabelColor(Color.parseColor("#999999"));
        axisModel.setInside(true);
        axisModel.setValues(values);
        axisModel.setShowLabels(false);
        axisModel.setGridEnabled(true);
        axisModel.setShowAxisBorder(false);

        LineChartData data = new LineChartData();
        List<PointValue> dPoints1 = new ArrayList<PointValue>();
        // X values 0 to 6 line up with the AxisValue indices, one point per labelled day.
        dPoints1.add(new PointValue(0, 0));
        dPoints1.add(new PointValue(1, 0));
        dPoints1.add(new PointValue(2, 0));
        dPoints1.add(new PointValue(3, 0));
        dPoints1.add(new PointValue(4, 0));
        dPoints1.add(new PointValue(5, 0));
        dPoints1.add(new PointValue(6, 0));

        Line bLine = new Line(dPoints1);// 要显示的点数据，
        List<Line> bLines = new ArrayList<Line>(1);
        bLines.add(bLine);

        data.setLines(bLines);
        data.unit = "%";

        data.setLeftAxis(axisModel);
        data.setTextSize(10);
        data.setBaseValue(Float.NEGATIVE_INFINITY);
        return data;
    }

    /**
     * Defaults to horizontal; in this class it is only stored and returned by the getter and
     * setter.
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
        // Cancelling first keeps two animators from writing progress to the data at the same time.
        if (dataAnimator != null) {
            dataAnimator.cancel();
        }
        // The data object is captured when the animation starts, so if new data is set during the
        // half second, the running animation keeps updating the old object.
        final LineChartData data = lineChartData;
        if (data == null) {
            return;
        }
        // With ValueAnimator's default accelerate-decelerate interpolator, progress is 0.5 at 250
        // ms and reaches exactly 1 at 500 ms.
        dataAnimator = ValueAnimator.ofFloat(0f, 1f);
        dataAnimator.setDuration(500L);
        dataAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                data.setProgress((Float) animation.getAnimatedValue());
                // Asks for a redraw on the next display frame so each progress step shows up.
                ViewCompat.postInvalidateOnAnimation(MeetTodayTipsChartView.this);
            }
        });
        dataAnimator.start();
    }
}
