/*
 * Bar chart view that installs a BaseChartRenderer for the axes and a PeriodCycleChartRenderer for
 * the bars, then loads seven default bars under a seven-day axis. The bar renderer receives this
 * view as its provider and reads the model through getColumnChartData and getChartData, which both
 * return the object that setColumnChartData stores. Selection is not handled here, because
 * onSelectionChanged is empty.
 */
package com.quavolix.chartview.meet;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.quavolix.chartview.R;
import com.quavolix.chartview.model.AxisModel;
import com.quavolix.chartview.model.AxisValue;
import com.quavolix.chartview.model.BarChartConfig;
import com.quavolix.chartview.model.ChartSeries;
import com.quavolix.chartview.model.ColumnValue;
import com.quavolix.chartview.renderer.BaseChartRenderer;
import com.quavolix.chartview.util.ChartUtils;
import com.quavolix.chartview.util.ResourceHelper;
import com.quavolix.chartview.view.AbstractChartView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import provider.ColumnChartDataProvider;

public class MeetHhPeriodCycleChartView extends AbstractChartView implements ColumnChartDataProvider {
    private static final String TAG = "MeetHhPeriodCycleChartView";

    private BarChartConfig columnChartData;
    private final int padding;

    public MeetHhPeriodCycleChartView(Context context) {
        this(context, null, 0);
    }

    public MeetHhPeriodCycleChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeetHhPeriodCycleChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        axesRenderer = new BaseChartRenderer(context, this);
        this.setInteractive(false);
        this.setDrawMaxRect(true);
        setChartRenderer(new PeriodCycleChartRenderer(context, this, this));
        setColumnChartData(this.createDefaultColumnChartData());
        // Padding is 16 dp in pixels. It is used as the axes content margin and as the left and
        // right view padding, with half of it, rounded down, at the bottom.
        this.padding = ChartUtils.dpToPx(context.getResources().getDisplayMetrics().density, 16);
        ((BaseChartRenderer) axesRenderer).setContentMargin(this.padding);
        this.setPadding(this.padding, 0, this.padding, this.padding / 2);
    }

    /**
     * Builds the fallback model for the constructor and for setColumnChartData(null). Each call
     * also reapplies the axis margin and clip space on the view.
     */
    public BarChartConfig createDefaultColumnChartData() {
        //设置X轴 Y轴与图表的边距
        this.setAxisMargin(8);
        //设置View的外边距
        this.setClipRectSpace(this.padding);

        BarChartConfig data = new BarChartConfig();

        List<ChartSeries> values = new ArrayList<>(7);
        // There is one series per day, each holding a single ColumnValue. Because i runs from 1 to
        // 7, the bar values are 1 through 7 rather than the 0 to 6 indices used on the axis.
        for (int i = 1; i <= 7; ++i) {
            List<ColumnValue> columnValues = new ArrayList<>(7);
            columnValues.add(new ColumnValue(i));
            values.add(new ChartSeries(columnValues));
        }
        data.setSeries(values);

        DateFormat dateFormat = new SimpleDateFormat("M/d");
        List<AxisValue> axisValues = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // Dates start three days back, so i = 0 labels today minus 3 and i = 5 labels today plus
        // 2.
        calendar.add(Calendar.DAY_OF_YEAR, -3);
        for (int i = 0; i < 7; ++i) {
            Calendar cal = (Calendar) calendar.clone();
            cal.add(Calendar.DAY_OF_YEAR, i);
            AxisValue axisValue = new AxisValue(i);
            String strLabel;
            // The last slot, i = 6, shows a localized resource string instead of a date, so only
            // six entries carry M/d labels.
            if (i == 6) {
                strLabel = ResourceHelper.getInstance().getString(getContext(), R.string.chartview_MeetHhPeriodCycleChartView_string_1);
            } else {
                strLabel = dateFormat.format(cal.getTime());
            }
            axisValue.setLabel(strLabel);
            axisValues.add(axisValue);
        }

        // The axis is configured with labels, grid and border off, then set as the model's left
        // axis.
        AxisModel axisX = new AxisModel();
        axisX.setInside(true);
        axisX.setLabelRotation(Color.parseColor("#dddddd"));
        axisX.setValues(axisValues);
        axisX.setLabelColor(Color.parseColor("#999999"));
        axisX.setShowLabels(false);
        axisX.setGridEnabled(false);
        axisX.setShowAxisBorder(false);
        axisX.setLabelTextSize(10);

        data.setBarWidth(0.2f);
        data.setTextSize(12);
        data.setLeftAxis(axisX);

        return data;
    }

    /**
     * Left empty, so selecting a bar triggers no callback and no axis highlight in this view.
     */
    @Override
    public void onSelectionChanged() {
    }

    @Override
    public BarChartConfig getColumnChartData() {
        return columnChartData;
    }

    @Override
    public void setColumnChartData(BarChartConfig data) {
        // A null argument is swapped for new default data, so columnChartData is non-null
        // afterwards. onChartDataChange then lets the base class react to the new model.
        if (null == data) {
            this.columnChartData = createDefaultColumnChartData();
        } else {
            columnChartData = data;
        }
        super.onChartDataChange();
    }

    /**
     * Returns the same object as getColumnChartData, narrowed to BarChartConfig.
     */
    @Override
    public BarChartConfig getChartData() {
        return columnChartData;
    }
}
