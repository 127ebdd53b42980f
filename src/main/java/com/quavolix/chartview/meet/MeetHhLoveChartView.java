/*
 * Line chart view that installs a BaseChartRenderer for the axes and a LoveChartRenderer for the
 * content, then loads a seven-day default data set with one zero-valued point per day. Both
 * renderers are given this view as their data provider, and every setLineChartData call replaces
 * the shared lineChartData before asking the base class to react through onChartDataChange. A
 * selection change reads the chosen point back out of lineChartData, passes it to the value touch
 * listener and mirrors the point's index onto the axes renderer.
 */
package com.quavolix.chartview.meet;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.quavolix.chartview.model.AxisModel;
import com.quavolix.chartview.model.AxisValue;
import com.quavolix.chartview.model.ChartConfig;
import com.quavolix.chartview.model.Line;
import com.quavolix.chartview.model.LineChartData;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.model.SelectedValue;
import com.quavolix.chartview.renderer.BaseChartRenderer;
import com.quavolix.chartview.renderer.AxesRenderer;
import com.quavolix.chartview.util.ChartUtils;
import com.quavolix.chartview.view.AbstractChartView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import callback.OnUnRecordListener;
import listener.DefaultValueTouchListener2;
import listener.OnValueTouchListener2;
import provider.LineChartDataProvider;

public class MeetHhLoveChartView extends AbstractChartView implements LineChartDataProvider {

    private static final String TAG = "MeetHhLoveChartView";

    private int padding;
    private LoveChartRenderer renderer;

    private OnUnRecordListener unRecordListener;

    protected LineChartData lineChartData;
    /**
     * Starts as a default listener, and setOnValueTouchListener skips null, so within this class
     * onSelectionChanged never calls through a null reference.
     */
    protected OnValueTouchListener2 valueTouchListener = new DefaultValueTouchListener2();

    public MeetHhLoveChartView(Context context) {
        this(context, null, 0);
    }

    public MeetHhLoveChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeetHhLoveChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // This is switched off before any data is assigned, so the first onChartDataChange already
        // runs with viewport calculation disabled.
        setViewportCalculationEnabled(false);
        axesRenderer = new BaseChartRenderer(context, this);
        this.setInteractive(false);
        this.setDrawMaxRect(true);
        renderer = new LoveChartRenderer(context, this, this);
        setChartRenderer(renderer);
        setLineChartData(this.createDefaultLineChartData());
        // Padding is 16 dp converted to pixels. It becomes the axes renderer's content margin and
        // the left and right view padding, while the bottom gets half: for 32 px the bottom is 16,
        // and integer division rounds down, so 33 also gives 16.
        padding = ChartUtils.dpToPx(context.getResources().getDisplayMetrics().density, 16);
        ((BaseChartRenderer) axesRenderer).setContentMargin(padding);
        this.setPadding(padding, 0, padding, padding / 2);
    }

    /**
     * Builds the fallback data used by the constructor and by setLineChartData(null). As a side
     * effect it also sets the axis margin and clip space on the view, so every call re-applies
     * them using the current padding value.
     */
    public LineChartData createDefaultLineChartData() {
        //设置X轴 Y轴与图表的边距
        this.setAxisMargin(8);
        //设置View的外边距
        this.setClipRectSpace(padding);
        // X轴数据
        List<AxisValue> values = new ArrayList<>();
        Calendar today = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        // Starting three days back means that, with i from 0 to 6, the labels cover today minus 3
        // through today plus 3. At i = 3 the offsets cancel, so cal holds today's date.
        calendar.add(Calendar.DAY_OF_YEAR, -3);
        // M/d prints month and day without leading zeros, for example 3/5 for the fifth of March.
        // The formatted text goes to ChartUtils.formatLabel together with today and cal.
        DateFormat dateFormat = new SimpleDateFormat("M/d");
        for (int i = 0; i < 7; i++) {
            // Each day clones the fixed start calendar, so the offset i is applied to a fresh copy
            // instead of piling up across iterations.
            Calendar cal = (Calendar) calendar.clone();
            cal.add(Calendar.DAY_OF_YEAR, i);
            AxisValue axisValue = new AxisValue(i);
            axisValue.setLabel(ChartUtils.formatLabel(getContext(), today, cal, dateFormat.format(cal.getTime())));
            axisValue.setTextSize(Color.parseColor("#BF80FF"));
            // Only an entry that isSameDay matches to today is bordered, which in this window is
            // index 3.
            if (ChartUtils.isSameDay(today, cal)) {
                axisValue.setBordered(true);
            }
            values.add(axisValue);
        }
        // The X axis model is built with labels, grid and border all switched off, then installed
        // as the data's left axis.
        AxisModel axisX = new AxisModel();
        axisX.setInside(true);
        axisX.setLabelRotation(Color.parseColor("#BF80FF"));
        axisX.setValues(values);
        axisX.setLabelColor(Color.parseColor("#666666"));
        axisX.setShowLabels(false);
        axisX.setGridEnabled(false);
        axisX.setShowAxisBorder(false);
        axisX.setLabelTextSize(10);

        LineChartData data = new LineChartData();

        // Seven points at x 0 to 6 line up one-to-one with the seven axis values, and every y
        // value starts at 0.
        List<PointValue> columnValues = new ArrayList<>(4);
        columnValues.add(new PointValue(0, 0));
        columnValues.add(new PointValue(1, 0));
        columnValues.add(new PointValue(2, 0));
        columnValues.add(new PointValue(3, 0));
        columnValues.add(new PointValue(4, 0));
        columnValues.add(new PointValue(5, 0));
        columnValues.add(new PointValue(6, 0));

        Line line1 = new Line(columnValues);
        List<Line> lines = new ArrayList<>(1);
        lines.add(line1);

        data.setLines(lines);
        data.unit = "%";
        data.setTextSize(12);
        data.setLeftAxis(axisX);
        return data;
    }

    @Override
    public void onSelectionChanged() {
        SelectedValue selectedValue = getSelectedValue();

        // The first index picks the line and the second picks the point within it. List.get throws
        // IndexOutOfBoundsException if the selection points past the current data, for example
        // after a shorter line is set.
        if (selectedValue.isSet()) {
            PointValue pointValue = lineChartData
                    .getLines()
                    .get(selectedValue.getFirstIndex())
                    .getValues()
                    .get(selectedValue.getSecondIndex());
            this.valueTouchListener.onValueSelected(selectedValue.getFirstIndex(), selectedValue.getSecondIndex(), pointValue);
            // Only the point index reaches the axes renderer, so with several lines the same
            // column is marked whichever line was picked.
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
     * Forwards the highlight color to the axes renderer, and skips a null axes renderer instead of
     * throwing.
     */
    public void setCurrentSelectedColor(int color) {
        AxesRenderer renderer = this.axesRenderer;
        if (renderer != null) {
            renderer.setSelectedColor(color);
        }
    }

    @Override
    public void setLineChartData(LineChartData data) {
        // A null argument is replaced with fresh default data, so lineChartData is non-null after
        // any call and the provider getters return a usable model.
        if (null == data) {
            this.lineChartData = createDefaultLineChartData();
        } else {
            lineChartData = data;
        }
        super.onChartDataChange();
    }

    public void setOnUnRecordListener(OnUnRecordListener unRecordListener) {
        this.unRecordListener = unRecordListener;
    }

    /**
     * A null listener is ignored, which leaves the current listener in place.
     */
    public void setOnValueTouchListener(OnValueTouchListener2 touchListener) {
        if (touchListener != null) {
            this.valueTouchListener = touchListener;
        }
    }


}
