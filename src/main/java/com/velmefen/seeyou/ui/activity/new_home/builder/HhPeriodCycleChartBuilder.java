/*
 * Turns a list of cycle models into a column chart config for the period-cycle view and wires its
 * touch callbacks. bindCycleChart builds one series per model, each holding a single
 * TextChartPoint. The point's main value is the cycle length capped at 35, and its second value is
 * a clamped remainder. It then adds hidden bottom and left axes, hands the config to the view, and
 * calls initViewport to fix the visible window. The userScrolled field links two listeners: the
 * viewport-change listener sets it, and the gesture listener reads and resets it so a drag is
 * reported once per gesture.
 */
package com.velmefen.seeyou.ui.activity.new_home.builder;

import android.content.Context;

import app.AppContextHolder;
import formatter.ColumnLabelFormatter;
import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.new_home.controller.HomeHeadChartController;
import com.velmefen.seeyou.ui.activity.new_home.model.HhPeriodCycleModel;
import com.quavolix.chartview.meet.MeetHhPeriodCycleChartView;
import com.quavolix.chartview.model.AxisModel;
import com.quavolix.chartview.model.AxisValue;
import com.quavolix.chartview.model.BarChartConfig;
import com.quavolix.chartview.model.ChartSeries;
import com.quavolix.chartview.model.ColumnValue;
import com.quavolix.chartview.model.TextChartPoint;
import com.quavolix.chartview.model.Viewport;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.DeviceUtils2;
import listener.ChartGestureListener;
import listener.ChartScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页经期周期柱状图 builder
 */
public class HhPeriodCycleChartBuilder {

    /**
     * Set by any viewport change and cleared at scroll end or on click, so onScrollEnd can tell a
     * real drag from a gesture that never moved the viewport. There is one field per builder, so
     * every chart bound by the same instance shares it.
     */
    private boolean userScrolled=false;

    private int getColor(int id) {
        return SkinManager2.getInstance().getColor(id);
    }

    /**
     * A null list returns without touching the view. An empty list still configures the view, with
     * no series. cycleZeroPointSize is passed through only as the config's value text size.
     */
    public void bindCycleChart(List<HhPeriodCycleModel> hhCycleList, final MeetHhPeriodCycleChartView periodCycleChartView, int cycleZeroPointSize) {
        if (hhCycleList == null) {
            return;
        }

        // 坐标轴
        AxisModel leftAxis;
        AxisModel bottomAxis;
        final Context context = AppContextHolder.getContext();

        periodCycleChartView.setAxisMargin(8);
        periodCycleChartView.setClipRectSpace(DeviceUtils2.dpToPx(context, 16));
        periodCycleChartView.setAxisVerticalCenter(true);
        periodCycleChartView.setValueToDrawOffsetIndex(0);
        periodCycleChartView.setDashDrawAxisLines(true);


        final List<AxisValue> xAxisValues = new ArrayList<AxisValue>();
        final List<ChartSeries> seriesList = new ArrayList<ChartSeries>();
        // Index i is both the position of series i and the x value of axis value i, so each column
        // lines up with its own axis entry.
        final int size = hhCycleList.size();
        for (int i = 0; i < size; i++) {
            HhPeriodCycleModel hhPeriodCycleModel = hhCycleList.get(i);

            ChartSeries chartSeries = new ChartSeries();
            List<ColumnValue> columnValues = new ArrayList<ColumnValue>();



            // Bars are capped at 35 so a long cycle stays within the fixed top of 41.5 set in
            // initViewport, while the label keeps the real length. Example: a cycle of 42 draws at
            // 35 but is labelled 42.
            int cycle = hhPeriodCycleModel.getCycle() > 35 ? 35 : hhPeriodCycleModel.getCycle();
            // The current cycle gets the red colour and is highlighted; every other cycle uses the
            // default black.
            TextChartPoint columnValue = new TextChartPoint(cycle,  hhPeriodCycleModel.isCurrenCycle() ? getColor(R.color.red_b) : getColor(R.color.black_b));
            columnValue.setHighlighted(hhPeriodCycleModel.isCurrenCycle());
            columnValue.setRecordedType(hhPeriodCycleModel.getRecordedType());

            columnValue.setLabel("" +hhPeriodCycleModel.getCycle());
            columnValue.setSecondaryLabel("");

            //经期其他: 红色渐变
            columnValue.setStartColor(getColor(R.color.hh_period_shader_start));
            columnValue.setEndColor(getColor(R.color.hh_period_shader_end));
            //经期:

            columnValue.setStrokeColor(getColor(R.color.red_b));
            columnValue.setFillColor(getColor(R.color.red_b));

            //经期其他
            int otherCycle = hhPeriodCycleModel.getCycle() > 35 ? hhPeriodCycleModel.getCycle() - 35 : 0;
            float reportCcle = (hhPeriodCycleModel.getSecondCycle() - otherCycle);
            if (reportCcle > 35) {
                reportCcle = 35;
            }
            // Together with the cap above, this keeps the second value in 3..35. A second cycle of
            // 0, or a negative result, still draws a segment of height 3.
            if (reportCcle < 3) {
                reportCcle = 3;
            }
            columnValue.setSecondValue(reportCcle);
            columnValue.setSecondColor(getColor(R.color.red_b));

            columnValue.setSecondShaderEndColor(getColor(R.color.hh_period_un_shader_end));

            columnValues.add(columnValue);

            chartSeries.setHasLabels(true);
            // For the current cycle, the axis value carries a localized string instead of the
            // date, and it is bordered.
            AxisValue xAxisValue = new AxisValue(i).setLabel(hhPeriodCycleModel.isCurrenCycle() ?  DynamicLangController.getPluginString(R.string.app_HhPeriodCycleChartBuilder_string_2) : hhPeriodCycleModel.getDate());
            xAxisValue.setBordered(hhPeriodCycleModel.isCurrenCycle());
            xAxisValues.add(xAxisValue);

            chartSeries.setRenderer(new ColumnLabelFormatter(2));
            chartSeries.setPoints(columnValues);
            seriesList.add(chartSeries);

        }
        bottomAxis = new AxisModel();
        bottomAxis.setInside(false);
        bottomAxis.setValues(xAxisValues);
        bottomAxis.setLabelRotation(getColor(R.color.red_b));
        bottomAxis.setLabelColor(SkinManager2.getInstance().getColor(R.color.black_b));
        bottomAxis.setShowLabels(false);//下面文字不显示
        bottomAxis.setGridEnabled(false);
        bottomAxis.setShowAxisBorder(false);
        bottomAxis.setLabelTextSize(11);


        // 左侧Y轴
        leftAxis = new AxisModel();
        List<AxisValue> axisValues2 = new ArrayList<AxisValue>();
        // Five y values 0, 10, 20, 30 and 40 with empty labels give the horizontal grid lines;
        // they sit under the 41.5 top that initViewport sets.
        for (int i = 0; i < 5; i++) {
            AxisValue axisValue = new AxisValue(i * 10);
            axisValue.setLabel("");//空
            axisValues2.add(axisValue);
        }
        leftAxis.setValues(axisValues2);
        leftAxis.setGridEnabled(true);
        leftAxis.setInside(true);
        leftAxis.setLabelRotation(getColor(R.color.black_e));
        leftAxis.setPrecision(0);
        leftAxis.setShowLabels(false);
        leftAxis.setLabelColor(getColor(R.color.black_b));
        leftAxis.setLabelTextSize(10);

        BarChartConfig dateColumnData = new BarChartConfig();
        dateColumnData.setSeries(seriesList);
        dateColumnData.setValueTextSize(cycleZeroPointSize);
        dateColumnData.setBarWidth(0.35f);//柱宽度比例
        dateColumnData.setTextSize(12);//文本默认大小
        dateColumnData.setBottomAxis(bottomAxis);
        dateColumnData.setLeftAxis(leftAxis);

        // 是否支持缩放
         periodCycleChartView.setZoomEnabled(false);
         periodCycleChartView.setColumnChartData(dateColumnData);
         periodCycleChartView.setValueSelectionEnabled(true);

        // Must come after setColumnChartData, because it reads the maximum viewport the view
        // computed from that data.
        initViewport(periodCycleChartView);

        /**
         * 点事件
         */
        final int finalDateVlaueSize = size;
        // Scrolls and clicks are tracked only when there are more than seven cycles, the case
        // where the data can extend past the default window.
        periodCycleChartView.getTouchHandler().setGestureListener(new ChartGestureListener() {
            @Override
            public void onScrollEnd() {
                if(finalDateVlaueSize >7) {
                    if (userScrolled) {
                        HomeHeadChartController.getInstance().trackChartClick(4);
                    }
                }
                // Reset at the end of every gesture so the next one starts as unscrolled.
                userScrolled=false;
            }

            @Override
            public void onClick() {
                userScrolled=false;
                if(finalDateVlaueSize>7) {
                    HomeHeadChartController.getInstance().trackChartClick(4);
                }
            }
        });
        periodCycleChartView.getTouchHandler().setViewportChangeListener(new ChartScrollListener() {
            @Override
            public void onViewportChanged(Viewport viewport) {
                userScrolled=true;
            }
        });

    }

    /**
     * The vertical range is fixed to 0..41.5. When the data is narrower than 6.5 units, the range
     * widens to -0.5..6.5 and the whole range is shown. When the right edge passes 6.5, the
     * visible window is the last 6.5 units. Example: data right 11.5 gives a window of 5 to 11.5.
     */
    public void initViewport(MeetHhPeriodCycleChartView periodCycleChartView) {
        Viewport current = new Viewport(periodCycleChartView.getMaximumViewport());
        //x轴坐标偏移 0.5 数据
        Viewport maximum = new Viewport(current);
        float right = maximum.right;
        maximum.top = 41.5f;// 40+1.5，顶部留出空间给点
        maximum.bottom = 0f;
        float margin = maximum.right-maximum.left;
        if (margin < 6.5) {
            maximum.left = -0.5f;
            maximum.right = 6.5f;
            right = 6.5f;
        }
        periodCycleChartView.setMaximumViewport(maximum);
        Viewport copy = new Viewport(maximum);
        // When the data is narrower than 6.5, right was set to 6.5 above, so this branch is
        // skipped and the whole maximum viewport is shown.
        if (right > 6.5) {
            copy.right = right;
            copy.left = right - 6.5f;
        }
        periodCycleChartView.setCurrentViewport(copy);

    }
}
