/*
 * Builds a stacked bar chart of period cycles on a MeetHhPeriodCycleChartView, with one series per
 * model and one TextChartPoint in each. renderChart turns the model list into series and
 * bottom-axis values and hands them to the view in a BarChartConfig. It then calls
 * setInitialViewport, which reads the view's maximum viewport, so the chart data must already be
 * set. The userScrolling field is shared by the gesture listener and the viewport listener, so a
 * scroll end is reported only when the viewport really moved.
 */
package com.velmefen.seeyou.ui.activity.new_home.builder;

import android.content.Context;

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

import java.util.ArrayList;
import java.util.List;

import app.AppContextHolder;
import formatter.ColumnLabelFormatter;
import listener.ChartGestureListener;
import listener.ChartScrollListener;

public class PeriodCycleChartBuilder{

    /**
     * Set true by the viewport change listener and cleared at every scroll start and end, so
     * onScrollEnd sees true only if the viewport changed during that gesture.
     */
    private boolean userScrolling = false;

    private int getColor(int colorId){
        return SkinManager2.getInstance().getColor(colorId);
    }

    /**
     * A null list returns before the view is touched. An empty list still configures the view,
     * with no series and no axis values. textSize becomes the value text size of the chart config.
     */
    public void renderChart(final List<HhPeriodCycleModel> periodModels, final MeetHhPeriodCycleChartView chartView, int textSize){
        if (periodModels == null){
            return;
        }
        Context mContext = AppContextHolder.getContext();

        chartView.setAxisMargin(8);//dp
        chartView.setClipRectSpace(DeviceUtils2.dpToPx(mContext,16));

        chartView.setAxisVerticalCenter(true);
        chartView.setValueToDrawOffsetIndex(0);
        chartView.setDashDrawAxisLines(true);

        List<AxisValue> axisValues = new ArrayList<>();

        List<ChartSeries> series = new ArrayList<>();

        // Counts the series added, so it equals periodModels.size() after the loop; the scroll
        // listeners use it to decide whether to track.
        int pointSize = 0;

        for (int i = 0; i < periodModels.size(); i++) {
            HhPeriodCycleModel periodModel = periodModels.get(i);

            ChartSeries serie = new ChartSeries();

            List<ColumnValue> values = new ArrayList<>();
            int avCycle = periodModel.getCycle();
            if (avCycle > 35){
                avCycle = 35;
            }

            TextChartPoint subcolumnValue = new TextChartPoint(avCycle,periodModel.isCurrenCycle()?getColor(R.color.red_b):getColor(R.color.black_b));
            subcolumnValue.setHighlighted(periodModel.isCurrenCycle());
            subcolumnValue.setRecordedType(periodModel.getRecordedType());
            subcolumnValue.setLabel(""+periodModel.getCycle());
            subcolumnValue.setSecondaryLabel("");
            subcolumnValue.setStartColor(getColor(R.color.hh_period_shader_start));
            subcolumnValue.setEndColor(getColor(R.color.hh_period_shader_end));
            subcolumnValue.setLabelTextColor(getColor(R.color.red_b));
            subcolumnValue.setStrokeColor(getColor(R.color.red_b));

            // 超过35天的部分从第二段中扣除
            int offset = periodModel.getCycle()>35 ? periodModel.getCycle() - 35:0 ;
            // The days above 35 are taken from the second segment, which is then clamped to 3..35.
            // For example, cycle 40 with second cycle 28 gives offset 5 and a value of 23, while
            // cycle 40 with second cycle 6 gives 1, which is raised to 3.
            float preCycle = periodModel.getSecondCycle() - offset;

            if (preCycle>35){
                preCycle = 35;
            }
            if (preCycle<3){
                preCycle = 3;
            }

            subcolumnValue.setSecondValue(preCycle);
            subcolumnValue.setSecondColor(getColor(R.color.red_b));
            subcolumnValue.setSecondShaderEndColor(getColor(R.color.hh_period_un_shader_end));

            values.add(subcolumnValue);


            serie.setStacked(true);
            String str = "";
            // The current cycle gets a localized label and a bordered axis value; every other
            // cycle shows its date.
            if (periodModel.isCurrenCycle()){
                str = DynamicLangController.getPluginString(R.string.app_HhPeriodCycleChartBuilder_string_2);
            }else{
                str = periodModel.getDate();
            }

            // X positions are the list indices 0..n-1, so setInitialViewport measures its window
            // in bars.
            AxisValue axisValue = new AxisValue(i).setLabel(str);

            axisValue.setBordered(periodModel.isCurrenCycle());
            axisValues.add(axisValue);

            // 设置柱子顶端显示文字
            serie.setRenderer(new ColumnLabelFormatter(2));
            // Each model becomes its own stacked series holding a single point, with its top label
            // drawn by ColumnLabelFormatter(2).
            series.add(serie.setPoints(values));

            pointSize++;
        }

        AxisModel axis = new AxisModel();
        axis.setInside(false);
        axis.setValues(axisValues);
        axis.setLabelRotation(getColor(R.color.red_b));
        axis.setLabelColor(SkinManager2.getInstance().getColor(R.color.black_b));
        axis.setShowLabels(false);
        axis.setGridEnabled(false);
        axis.setShowAxisBorder(false);
        axis.setLabelTextSize(11);

        AxisModel yAxis = new AxisModel();
        List<AxisValue> axisYValues = new ArrayList<AxisValue>();
        //只显示5格间隔
        for (int i = 0; i < 5 ; ++i) {
            // Five unlabeled grid lines at 0, 10, 20, 30 and 40, which all sit below the fixed top
            // of 41.5 set in setInitialViewport.
            AxisValue format = new AxisValue(i*10);
            format.setLabel("");
            axisYValues.add(format);
        }
        yAxis.setValues(axisYValues);
        yAxis.setGridEnabled(true);
        yAxis.setInside(true);
        yAxis.setLabelRotation(getColor(R.color.black_e));
        yAxis.setPrecision(0);
        yAxis.setShowLabels(false);// 是否显示刻度数值
        yAxis.setLabelColor(getColor(R.color.black_b));
        yAxis.setLabelTextSize(10);



        BarChartConfig columnChartData = new BarChartConfig();
        columnChartData.setSeries(series);
        columnChartData.setValueTextSize(textSize);

        columnChartData.setBarWidth(0.2f);

        columnChartData.setValueLabelTextSize(12);

        columnChartData.setBottomAxis(axis);
        columnChartData.setLeftAxis(yAxis);

        // A final copy of the count, so the anonymous gesture listener can read it.
        final int size = pointSize;

        chartView.setZoomEnabled(false);
        chartView.setColumnChartData(columnChartData);
        chartView.setValueSelectionEnabled(true);
        // Must come after setColumnChartData, because it reads the maximum viewport that the view
        // derives from that data.
        setInitialViewport(chartView);

        chartView.getTouchHandler().setGestureListener(new ChartGestureListener(){
            @Override
            public void onScrollEnd() {
                // 滑动停止
                if (size >7 && userScrolling){// 只有当数据超过7周期，并且用户滑动图表后才进行结案打点
                    HomeHeadChartController.getInstance().trackChartClick(4);
                }
                userScrolling = false;
            }

            @Override
            public void onScrollStart() {
                // 滑动开始
                userScrolling = false;
                // A scroll start is tracked whenever there are more than 7 cycles, moved or not;
                // onScrollEnd also requires that the viewport changed.
                if (size > 7){
                    HomeHeadChartController.getInstance().trackChartClick(4);
                }
            }
        });
        chartView.getTouchHandler().setViewportChangeListener(new ChartScrollListener() {
            @Override
            public void onViewportChanged(Viewport viewport) {
                userScrolling = true;
            }
        });
    }

    /**
     * Fixes the y range at 0..41.5 and widens short data to -0.5..6.5. When the data is wider, it
     * shows the last 6.5-unit window: if the right edge is 9.5, the current viewport becomes
     * 3.0..9.5.
     */
    public void setInitialViewport(MeetHhPeriodCycleChartView mChartView) {

        Viewport tempMaximumViewport = new Viewport(mChartView.getMaximumViewport());

        Viewport maxViewport = new Viewport(tempMaximumViewport); // 复制一份，防止显示原始数据

        float yMax = maxViewport.right;
        maxViewport.top = 41.5f;
        maxViewport.bottom = 0.0f;
        // 补足数据
        if (yMax - maxViewport.left < 6.5f ){
            maxViewport.left = -0.5f;
            maxViewport.right = 6.5f;
            yMax = maxViewport.right;
        }
        mChartView.setMaximumViewport(maxViewport);

        // A fresh copy, so the current viewport can be changed without altering the Viewport just
        // passed as the maximum.
        maxViewport = new Viewport(maxViewport);


        // 滚动初始位置
        if (yMax >6.5f){
            maxViewport.right = yMax;
            maxViewport.left = yMax - 6.5f;//maxViewport.left不能直接赋值，必须先赋值maxViewport.right之后使用减法
        }
        mChartView.setCurrentViewport(maxViewport);
    }

}
