package com.quavolix.calendar.activity.chart;

import android.content.Context;

import com.quavolix.calendar.R;
import com.quavolix.calendar.util.ColorUtils2;
import com.quavolix.calendar.util.DateFormatUtil;
import com.quavolix.chartview.gesture.ZoomType;
import com.quavolix.chartview.model.AxisModel;
import com.quavolix.chartview.model.AxisValue;
import com.quavolix.chartview.model.BarChartConfig;
import com.quavolix.chartview.model.ChartSeries;
import com.quavolix.chartview.model.ColumnValue;
import com.quavolix.chartview.model.Viewport;
import com.quavolix.chartview.view.ColumnChartView;
import com.oblatia.framework.skin.SkinManager2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Builds a column chart with one single-value series per ColumnModel, labelled by date, then fits
 * the viewport. buildChart fills the series and the axis labels, passes them to the
 * ColumnChartView, enables horizontal zoom and selection, and calls adjustViewport. barWidth is
 * the number of x units shown at once. When the data is narrower than that, the columns are
 * centred and zoom is turned off. Otherwise the current view shows the last barWidth units.
 * Subclasses can step in through onViewportChanged and onAdjustViewport.
 */
public class ColumnChart extends ChartRange {
    public Context context;

    public ColumnChartView chartView;

    public ArrayList<ColumnModel> columns;

    public int columnCount;

    /**
     * Measured in chart x units, and used as the width of the visible window, not as the drawn bar
     * thickness.
     */
    public float barWidth = 8f;

    /** The screen orientation the chart was last told of. */
    public int orientation;

    /** Told when the screen turns; subclasses resize the chart for the new orientation. */
    public void onOrientationChanged(int orientation) {
        this.orientation = orientation;
    }

    public ColumnChart(Context context, ColumnChartView chartView,
                       ArrayList<ColumnModel> columns) {
        this.context = context;
        this.chartView = chartView;
        this.columns = columns;
    }

    public void buildChart() {
        List<ChartSeries> seriesList = new ArrayList<>();
        List<AxisValue> x_values = new ArrayList<>();

        // Each column becomes its own series holding one value, with the date label placed at x =
        // index.
        columnCount = columns.size();
        for (int index = 0; index < columnCount; index++) {
            ColumnModel column = columns.get(index);
            ChartSeries chartSeries = new ChartSeries();
            chartSeries.setFilled(true);
            chartSeries.setSelectable(true);

            List<ColumnValue> values = new ArrayList<>();
            values.add(createColumnValue(column));
            chartSeries.setPoints(values);

            seriesList.add(chartSeries);

            AxisValue axisValue = createColumnLabel(index, column.calendar);
            x_values.add(axisValue);
        }

        BarChartConfig config = new BarChartConfig(seriesList);
        config.setBarWidth(0.5f);
        config.setLabelsVisible(false);
        config.setColor(context.getResources().getColor(R.color.red_bt));
        config.setTextSize(0x00000018);

        AxisModel y_axis = new AxisModel();
        y_axis.setShowLabels(false);
        // The date labels are attached to the left axis with their labels hidden; the bottom axis
        // comes from createAxis and has no values set here.
        y_axis.setValues(x_values);
        y_axis.setLabelColor(SkinManager2.getInstance().getColor(R.color.black_b));


        AxisModel x_axis = createAxis();

        config.setLeftAxis(y_axis);
        config.setBottomAxis(x_axis);

        chartView.setColumnChartData(config);

        setupChartView();
        adjustViewport();
    }


    public AxisValue createColumnLabel(int index, Calendar calendar) {
        // The label is day-level only, for example "03/14".
        String month = DateFormatUtil.format(calendar, "MM/dd");
        AxisValue axisValue = new AxisValue(index);
        axisValue.setLabel(month);
        return axisValue;
    }


    public AxisModel createAxis() {
        AxisModel xAxis = new AxisModel();
        xAxis.setLabelColor(SkinManager2.getInstance().getColor(R.color.black_b));
        return xAxis;
    }

    public ColumnValue createColumnValue(ColumnModel column) {
        ColumnValue value = new ColumnValue(column.value);
        value.setTopColor(ColorUtils2.resolveColorHex(R.color.chartview_period_color_top));
        value.setBottomColor(ColorUtils2.resolveColorHex(R.color.chartview_period_color_down));

        value.setDarkenStartColor(ColorUtils2.resolveColorHex(R.color.chouchou_column_darken_start));
        value.setDarkenEndColor(ColorUtils2.resolveColorHex(R.color.chouchou_column_darken_end));

        value.setDarkenEnabled(true);
        return value;
    }

    public void setupChartView() {
        chartView.setHighLightAxisLabel(true);
        chartView.setZoomType(ZoomType.HORIZONTAL);
        chartView.setValueSelectionEnabled(true);
    }

    public void adjustViewport() {

        // Both copies are taken so the hooks and the adjustments below never change the viewport
        // object the view handed back.
        Viewport limitViewport = new Viewport(chartView.getMaximumViewport());
        Viewport viewport = new Viewport(limitViewport);
        // Called before the width check, so a subclass may change left or right and affect which
        // branch runs.
        onViewportChanged(viewport);

        float maxVisibleWidth = viewport.right;
        // Example: left 0 and right 3 give 3.5 < 8, so width = 3, delta = (3 - 8) / 2 = -2.5, and
        // the window becomes -2.5..5.5, centring the three units inside eight.
        if ((maxVisibleWidth + 0.5) < barWidth) {
            maxVisibleWidth = maxVisibleWidth - viewport.left;
            float delta = (maxVisibleWidth - barWidth) / 2f;
            viewport.left = delta;
            viewport.right = viewport.left + barWidth;
            chartView.setZoomEnabled(false);
            maxVisibleWidth = barWidth;
        } else {
            // maxVisibleWidth keeps the right edge read before this hook runs, so changes the hook
            // makes to right are not used below.
            onAdjustViewport(viewport);
        }

        chartView.setMaximumViewport(viewport);

        Viewport curViewport = new Viewport(viewport);

        // With right 20 and barWidth 8, the current window becomes 12..20, showing the last eight
        // units. It is not reached after centring, because maxVisibleWidth then equals barWidth.
        if (maxVisibleWidth > barWidth) {
            curViewport.right = maxVisibleWidth;
            curViewport.left = curViewport.right - barWidth;
        }

        chartView.setCurrentViewport(curViewport);
    }

    protected void onAdjustViewport(Viewport viewport) {

    }

    public void onViewportChanged(Viewport viewport) {
    }
}
