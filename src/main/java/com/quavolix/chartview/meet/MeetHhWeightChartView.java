/*
 * Line chart view for a seven-day series that draws through a WeightLineChartRenderer and reports
 * taps in the renderer's content area to an OnUnRecordListener. A touch handler listener records
 * on touch down whether the press started inside the content rectangle. On touch up, it calls
 * onUnRecord with the renderer's selected point index when both ends fall inside. A selection
 * change reads the point out of lineChartData, informs the value touch listener and hands the
 * selection to chartRenderer. The touch code, setWeightLabelTxt and the setChartRenderer overload
 * all share weightRenderer.
 */
package com.quavolix.chartview.meet;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.quavolix.chartview.R;
import com.quavolix.chartview.model.AxisModel;
import com.quavolix.chartview.model.AxisValue;
import com.quavolix.chartview.model.ChartConfig;
import com.quavolix.chartview.model.Line;
import com.quavolix.chartview.model.LineChartData;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.model.SelectedValue;
import com.quavolix.chartview.renderer.AxesRenderer;
import com.quavolix.chartview.util.ChartUtils;
import com.quavolix.chartview.util.ResourceHelper;
import com.quavolix.chartview.view.AbstractChartView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import callback.OnUnRecordListener;
import listener.DefaultValueTouchListener2;
import listener.TouchHandlerListener;
import listener.OnValueTouchListener2;
import provider.LineChartDataProvider;

public class MeetHhWeightChartView extends AbstractChartView implements LineChartDataProvider {

    private static final String TAG = "MeetLoveLoveChartView";

    protected LineChartData lineChartData;

    private OnUnRecordListener unRecordListener;

    protected OnValueTouchListener2 valueTouchListener = new DefaultValueTouchListener2();

    /**
     * Set on every touch down and cleared on every touch up, so it only links a press to the next
     * release.
     */
    private boolean touchInside = false;

    private final int padding;

    /**
     * The anonymous touch listener reads this field at event time rather than capturing it once,
     * so a renderer installed later through setChartRenderer is the one that gets hit-tested.
     */
    private WeightLineChartRenderer weightRenderer;

    public MeetHhWeightChartView(Context context) throws Throwable {
        this(context, null, 0);
    }

    public MeetHhWeightChartView(Context context, AttributeSet attrs) throws Throwable {
        this(context, attrs, 0);
    }

    public MeetHhWeightChartView(Context context, AttributeSet attrs, int defStyle) throws Throwable {
        super(context, attrs, defStyle);
        setViewportCalculationEnabled(false);
        // chartRenderer gets its own WeightLineChartRenderer here, and a separate second instance
        // becomes weightRenderer below.
        chartRenderer = new WeightLineChartRenderer(context, this, this);
        this.setInteractive(false);
        this.setDrawMaxRect(true);
        weightRenderer = new WeightLineChartRenderer(context, this, this);
        // Because weightRenderer is statically a WeightLineChartRenderer, this call resolves to
        // the overload in this class, which also stores the argument back into weightRenderer.
        setChartRenderer(weightRenderer);
        setLineChartData(this.createDefaultLineChartData());
        // Padding is 16 dp in pixels. It is given to chartRenderer as content padding and used for
        // the left and right view padding, with half of it, rounded down, at the bottom.
        this.padding = ChartUtils.dpToPx(context.getResources().getDisplayMetrics().density, 16);
        chartRenderer.setContentPadding(this.padding);
        this.setPadding(this.padding, 0, this.padding, this.padding / 2);


        // A press and its release are paired here. For example, a press inside followed by a
        // release inside calls onUnRecord, while a press inside followed by a release outside does
        // not.
        this.getTouchHandler().setTouchHandlerListener(new TouchHandlerListener() {
            @Override
            public void onTouchUp(float x, float y) {
                if (touchInside && weightRenderer.getContentRect().contains(x, y)) {
                    if (unRecordListener != null) {
                        // getSecondIndex is the point's position within its line; the line index
                        // is not passed on.
                        unRecordListener.onUnRecord(weightRenderer.getSelectedValue().getSecondIndex());
                    }
                } else {
                    // Any other release calls setEmpty on the rectangle returned by
                    // getContentRect. The other views in this package leave that rectangle
                    // untouched.
                    weightRenderer.getContentRect().setEmpty();
                }

                // Reset after every release, so an up event without a fresh down inside the area
                // cannot fire the callback.
                touchInside = false;
            }

            @Override
            public void onTouchDown(float x, float y) {
                touchInside = weightRenderer.getContentRect().contains(x, y);
            }
        });
    }

    /**
     * Builds the fallback data for the constructor and for setLineChartData(null), and reapplies
     * the axis margin and clip space on each call.
     */
    public LineChartData createDefaultLineChartData() {
        //设置X轴 Y轴与图表的边距
        this.setAxisMargin(8);
        //设置View的外边距
        this.setClipRectSpace(this.padding);
        // X轴数据
        List<AxisValue> columnAxisXValues = new ArrayList<>();
        Calendar today = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        // Days run from three days back to three days ahead, and at i = 3 cal holds today's date,
        // which is the entry the isSameDay check borders.
        calendar.add(Calendar.DAY_OF_YEAR, -3);
        DateFormat dateFormat = new SimpleDateFormat("M/d");
        for (int i = 0; i < 7; ++i) {
            Calendar cal = (Calendar) calendar.clone();
            cal.add(Calendar.DAY_OF_YEAR, i);
            AxisValue axisValue = new AxisValue(i);
            // Labels come from ChartUtils.getDateLabel, which takes no Context, unlike the
            // formatLabel call in MeetHhLoveChartView.
            axisValue.setLabel(ChartUtils.getDateLabel(today, cal, dateFormat.format(cal.getTime())));
            axisValue.setTextSize(Color.parseColor("#BF80FF"));
            if (ChartUtils.isSameDay(today, cal)) {
                axisValue.setBordered(true);
            }
            columnAxisXValues.add(axisValue);
        }
        AxisModel axisX = new AxisModel();
        axisX.setInside(true);
        axisX.setLabelRotation(Color.parseColor("#00CD9A"));
        axisX.setValues(columnAxisXValues);
        axisX.setLabelColor(Color.parseColor("#666666"));
        axisX.setShowLabels(false);
        axisX.setGridEnabled(false);
        axisX.setShowAxisBorder(false);
        axisX.setLabelTextSize(10);

        LineChartData data = new LineChartData();

        // Seven zero-valued points at x 0 to 6, one for each axis value.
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
        // The unit is a localized resource string rather than a literal, and value text size is 10
        // here against 12 in MeetHhLoveChartView.
        data.unit = ResourceHelper.getInstance().getString(getContext(), R.string.chartview_MeetHhWeightChartView_string_1);
        data.setTextSize(10);
        data.setLeftAxis(axisX);
        return data;
    }

    @Override
    public void onSelectionChanged() {
        SelectedValue selectedValue = getSelectedValue();

        // The first index picks the line and the second picks the point. List.get throws if either
        // one exceeds the current data.
        if (selectedValue.isSet()) {
            PointValue pointValue = lineChartData
                    .getLines()
                    .get(selectedValue.getFirstIndex())
                    .getValues()
                    .get(selectedValue.getSecondIndex());
            valueTouchListener.onValueSelected(selectedValue.getFirstIndex(), selectedValue.getSecondIndex(), pointValue);
            // Unlike the other line views in this package, the selection goes to chartRenderer
            // instead of setting an index on axesRenderer.
            chartRenderer.selectValue(selectedValue);
        } else {
            this.valueTouchListener.onValueDeselected();
            chartRenderer.clearSelection();
        }
    }

    @Override
    public ChartConfig getChartData() {
        return this.lineChartData;
    }

    @Override
    public LineChartData getLineChartData() {
        return this.lineChartData;
    }

    public OnValueTouchListener2 getOnValueTouchListener() {
        return this.valueTouchListener;
    }

    /**
     * This overloads the base setter rather than overriding it. It applies only when the argument
     * is statically a WeightLineChartRenderer, and it keeps weightRenderer in step with the
     * installed renderer.
     */
    public void setChartRenderer(WeightLineChartRenderer renderer) {
        super.setChartRenderer(renderer);
        weightRenderer = renderer;
    }

    /**
     * Goes through weightRenderer, so it targets whichever renderer this overload last installed.
     */
    public void setWeightLabelTxt(String txt) {
        weightRenderer.setLabel(txt);
    }

    public void setCurrentSelectedColor(int selectedColor) {
        AxesRenderer renderer = this.axesRenderer;
        if (renderer != null)
            renderer.setSelectedColor(selectedColor);
    }

    @Override
    public void setLineChartData(LineChartData lineChartData) {
        // A null argument becomes new default data, so lineChartData is never null after the call.
        if (null == lineChartData) {
            this.lineChartData = createDefaultLineChartData();
        } else {
            this.lineChartData = lineChartData;
        }
        onChartDataChange();
    }

    public void setOnUnRecordListener(OnUnRecordListener unRecordListener) {
        this.unRecordListener = unRecordListener;
    }

    /**
     * A null listener is ignored, so the listener stays non-null for onSelectionChanged.
     */
    public void setOnValueTouchListener(OnValueTouchListener2 touchListener) {
        if (touchListener != null)
            this.valueTouchListener = touchListener;
    }
}
