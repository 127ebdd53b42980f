/*
 * Builds a filled line chart of weekly pregnancy rates on a MeetHhLoveChartView and rescales its y
 * axis to the visible points. renderChart builds points and bottom-axis labels, sets the data and
 * places the first window around a selected index with setInitialViewport. It then calls
 * adjustYRangeToVisible, which finds the y range of the visible points and passes it to
 * applyViewport. applyViewport rebuilds the left axis through buildAxisData, whose side effect on
 * chartTop and chartBottom it reads straight after. viewportInitialized makes the first range
 * change after each render instant and later ones animated, and ViewportRestoreListener applies
 * the new maximum viewport once an animation ends.
 */
package com.velmefen.seeyou.ui.activity.new_home.builder;

import android.content.Context;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.new_home.controller.HomeHeadChartController;
import com.velmefen.seeyou.ui.activity.new_home.model.HhPregnancyRateModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.chartview.animation.ViewportAnimationListener;
import com.quavolix.chartview.meet.MeetHhLoveChartView;
import com.quavolix.chartview.model.AxisModel;
import com.quavolix.chartview.model.AxisValue;
import com.quavolix.chartview.model.Line;
import com.quavolix.chartview.model.LineChartData;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.model.Viewport;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.AppContextHolder;
import listener.ChartGestureListener;
import listener.ChartScrollListener;

// 怀孕率图表建造者
public class PregnancyRateChartBuilder {
    // 图表视图显示区域的百分比范围
    private float chartTop= 100;
    /**
     * chartTop and chartBottom are written by buildAxisData and read by applyViewport as the new
     * vertical bounds.
     */
    private float chartBottom = 0;
    /**
     * Reset by renderChart and set true by applyViewport, so only the first viewport change after
     * a render skips the animation.
     */
    boolean viewportInitialized = false;
    /**
     * Set true by the viewport change listener and cleared at each scroll start and end, so
     * onScrollEnd sees whether the viewport moved.
     */
    private boolean userScrolling;

    // 根据可见数据的最大最小值生成Y轴刻度
    private AxisModel buildAxisData(float top, float bottom) {
        // The bounds are float values: the top becomes (top + 4) * 1.1 and the bottom becomes
        // bottom - 4, floored at 0. For top 50 and bottom 20 this gives 59.4 and 16, with grid
        // values 16, 26.85, 37.7, 48.55 and 59.4.
        AxisModel axis = new AxisModel();

        // 顶部多留出10%的空间
        float newTop = (top /4 +1)*4*1.1f;
        this.chartTop = newTop;

        float newBottom = (bottom /4 -1)*4;

        if (newBottom <0){
            newBottom = 0;
        }
        this.chartBottom = newBottom;

        float range= newTop - newBottom;

        List<AxisValue> axisYValues = new ArrayList<AxisValue>();
        // 只显示5格间隔
        for (int i = 0; i < 5; ++i) {
            float yCoordinate = (newTop - (i * (range / 4f)));
            AxisValue format = new AxisValue(yCoordinate);
            format.setLabel("");// 不显示y坐标的值
            // Inserting at index 0 reverses the loop order, so the list runs from the bottom value
            // up to the top value.
            axisYValues.add(0,format);
        }
        axis.setValues(axisYValues);
        axis.setGridEnabled(true);
        axis.setInside(true);
        axis.setLabelRotation(getColor2(R.color.black_e));
        axis.setPrecision(0);
        axis.setShowLabels(false);// 是否显示刻度数值
        axis.setLabelColor(getColor2(R.color.black_b));
        axis.setLabelTextSize(10);
        return axis;
    }

    private int getColor2(int colorId) {
        return SkinManager2.getInstance().getColor(colorId);
    }

    // 在用户滑动视口后，确保y轴范围根据当前可见数据重新计算
    private void adjustYRangeToVisible(MeetHhLoveChartView view){

        Viewport curr = view.getCurrentViewport();
        if (curr ==null){
            return;
        }
        // The edges are floored to point indices; for example, a viewport of 2.5..8.5 scans points
        // 2 through 8.
        int start = (int) Math.floor(curr.left);
        int end = (int) Math.floor(curr.right);

        LineChartData chartData = (LineChartData) view.getChartData();
        List<Line> lines = chartData.getLines();
        if (lines == null || lines.size() == 0) return;

        List<PointValue> values = lines.get(0).getValues();

        // Leaves the axis unchanged when there are no points or when the floored right edge is
        // past the last index.
        if (values == null || values.size() == 0 || values.size() <= end)
            return;
        start = Math.max(start, 0);
        end = Math.min(end, values.size() - 1);
        float max = values.get(start).getY();
        float min = max;
        // Scans the visible points for the y extremes, which become the top and bottom handed to
        // applyViewport.
        for (int i = start ; i <= end ; i++) {
            float v = values.get(i).getY();
            if (v >= max) {
                max = v;
            } else if (v <= min) {
                min = v;
            }
        }
        applyViewport(curr.left, max, curr.right, min, view);
    }

    /**
     * A null list returns with nothing changed. viewportInitialized is reset here, so the rescale
     * at the end of this method is applied without animation.
     */
    public void renderChart(List<HhPregnancyRateModel> rateModels, MeetHhLoveChartView chartView){
        if (rateModels == null){
            return;
        }
        viewportInitialized = false;
        Context mContext = AppContextHolder.getContext();
        // Ends as the last position whose calendar passes CalendarHelper.isCurrentYear. If no
        // position passes, it becomes the last point, or -1 for an empty list. It sets the
        // selected point and the first window.
        int index = -1; // 整张图表的x坐标原点，初始化的时候显示该位置

        chartView.setAxisMargin(8);//dp
        chartView.setClipRectSpace(DeviceUtils2.dpToPx(mContext, 16));

        chartView.setAxisVerticalCenter(true);
        chartView.setValueToDrawOffsetIndex(0);
        chartView.setDashDrawAxisLines(true);

        List<PointValue> points = new ArrayList<>();
        List<AxisValue> axisValues = new ArrayList<>();


        for (int i = 0; i < rateModels.size(); i++) {

            HhPregnancyRateModel rateModel = rateModels.get(i);
            // X is the list position and y is the model's pregnancy rate, so x spacing is one unit
            // per model.
            PointValue p = new PointValue(i, rateModel.getPregnancy_rate());
            AxisValue axisValue = new AxisValue(i).setLabel(rateModel.getWeek()).setTextSize(getColor2(R.color.hh_love_chart));

            boolean isCurDate = CalendarHelper.isCurrentYear(rateModel.getCalendar());
            if (isCurDate) {
                index = i; // 记录今天的p
                axisValue.setBordered(true);
                axisValue.setHighlighted(true);
                p.setToday(isCurDate);
            } else {
                axisValue.setHighlighted(false);
            }

            p.setUnit("%"); // 数据提示框：数值单位
            // Display type is 0 when daysBetween(now, the model's calendar) is positive, and 1
            // otherwise.
            p.setDisplayType(CalendarHelper.daysBetween(Calendar.getInstance(),rateModel.getCalendar())>0?0:1);// 过期显示浅色，反之正常
            points.add(p);
            axisValues.add(axisValue);
        }

        if (index == -1){// 取最后一个点作为本周所在位置
            index = rateModels.size()-1;
        }

        AxisModel axis = new AxisModel();
        axis.setInside(false);
        axis.setLabelRotation(getColor2(R.color.hh_love_chart));
        axis.setValues(axisValues);
        axis.setLabelColor(getColor2(R.color.black_b));
        axis.setShowLabels(false);
        axis.setGridEnabled(false);
        axis.setShowAxisBorder(false);
        axis.setLabelTextSize(11);

        AxisModel yAxis = new AxisModel();
        List<AxisValue> axisYValues = new ArrayList<AxisValue>();
        //只显示5格间隔
        for (int i = 0; i < 5 ; ++i) {
            // Initial grid at 0, 25, 50, 75 and 100; adjustYRangeToVisible replaces it at the end
            // of this method when its checks pass.
            AxisValue format = new AxisValue(i*25);
            format.setLabel("");
            axisYValues.add(format);
        }
        yAxis.setValues(axisYValues);
        yAxis.setGridEnabled(true);
        yAxis.setInside(true);
        yAxis.setLabelRotation(getColor2(R.color.black_e));
        yAxis.setPrecision(0);
        yAxis.setShowLabels(false);// 是否显示刻度数值
        yAxis.setLabelColor(getColor2(R.color.black_b));
        yAxis.setLabelTextSize(10);


        Line line = new Line(points);
        line.setHasLines(true);
        line.setHasPoints(true);
        line.setStrokeWidth(1.5f);
        line.setFilled(true);
        line.setSelectedIndex(index);
        line.setColor(getColor2(R.color.hh_love_chart));
        line.setTipBackgroundColor(getColor2(R.color.black_b));// 数值提示信息背景颜色
        line.setShaderStartColor(getColor2(R.color.hh_love_shader_start));// 渐变起始颜色
        line.setShaderEndColor(mContext.getResources().getColor(R.color.white_a_alpha_100));
        line.setLabelColor(getColor2(R.color.hh_love_chart)).setHasLabels(true);


        List<Line> lines = new ArrayList<Line>();
        lines.add(line);

        LineChartData data = new LineChartData(lines);
        data.setValueLabelTextSize(12);
        data.setBottomAxis(axis);
        data.setLeftAxis(yAxis);

        chartView.setMaxZoom(9999);
        chartView.setZoomEnabled(false);
        chartView.setLineChartData(data);
        chartView.setValueSelectionEnabled(true);
        chartView.setCurrentSelectedColor(getColor2(R.color.hh_love_chart));

        // Must follow setLineChartData, because it reads the maximum viewport computed from the
        // new data.
        setInitialViewport(chartView,index);

        // Rescales the y axis to the points inside the window just set, before any touch happens.
        adjustYRangeToVisible(chartView);
        chartView.getTouchHandler().setGestureListener(new ChartGestureListener(){
            @Override
            public void onScrollEnd() {
                // 滑动停止,Y轴根据可见x坐标范围重新调整
                if (userScrolling){// 只有在用户滑动图表后才进行结案打点
                    HomeHeadChartController.getInstance().trackChartClick(5);
                }
                userScrolling = false;
                // Rescales to the points visible after the scroll; tracking event 5 is sent only
                // if the viewport moved.
                adjustYRangeToVisible(chartView);
            }

            @Override
            public void onScrollStart() {
                userScrolling = false;
                // Every scroll start sends tracking event 5, whether or not the chart then moves.
                HomeHeadChartController.getInstance().trackChartClick(5);
                adjustYRangeToVisible(chartView);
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
     * 设置初始点X号坐标位置，没有动画
     */
    public void setInitialViewport(MeetHhLoveChartView mChartView, int index) {

        Viewport tempMaximumViewport = new Viewport(mChartView.getMaximumViewport());

        Viewport maxViewport = new Viewport(tempMaximumViewport); // 复制一份，防止显示原始数据
        float yMax = maxViewport.right;

        maxViewport.top = 105.0f;
        maxViewport.bottom = -7.0f; ; // 下边界下移一点，不紧贴刻度

        // 补足数据
        if (yMax+0.5 < 6.0f ){
            maxViewport.left = 0;
            maxViewport.right = 6.0f;
            yMax = maxViewport.right;
        }
        mChartView.setMaximumViewport(maxViewport);

        maxViewport = new Viewport(maxViewport);


        // 滚动初始位置
        if (yMax >6){
            float indexRight = index+3;
            yMax = indexRight>yMax?yMax:indexRight;
            yMax = yMax<6?6:yMax;
            maxViewport.right = yMax;
            maxViewport.left = yMax - 6.0f;//maxViewport.left不能直接赋值，必须先赋值maxViewport.right之后使用减法
        }

        mChartView.setCurrentViewport(maxViewport);
    }

    /**
     * Registered only for animated changes. When the animation ends, it unregisters itself and
     * only then sets the saved maximum viewport, so the new vertical bounds take effect after the
     * motion.
     */
    private class ViewportRestoreListener implements ViewportAnimationListener {

        private Viewport savedViewport;
        private MeetHhLoveChartView chartView;

        public ViewportRestoreListener(MeetHhLoveChartView mChartView, Viewport maxViewport) {

            this.savedViewport = maxViewport;
            this.chartView = mChartView;
        }

        @Override
        public void onAnimationStarted() {
            // no-op
        }

        @Override
        public void onAnimationFinished() {
            this.chartView.setViewportAnimationListener(null);
            this.chartView.setMaximumViewport(this.savedViewport);
        }
    }

    /**
     * 但轴方向移动数据时(x\y都变化)如果y出现了跳变，增加动画去告诉用户发生了什么
     * @param left
     * @param top
     * @param right
     * @param bottom
     * @param mChartView
     */
    public void applyViewport(float left, float top, float right, float bottom, MeetHhLoveChartView mChartView) {
        // Must run first: buildAxisData stores chartTop and chartBottom, which the next lines read
        // as the new vertical bounds.
        AxisModel axis = buildAxisData(top,bottom);
        mChartView.getLineChartData().setLeftAxis(axis);

        Viewport maxViewport = new Viewport(mChartView.getMaximumViewport()); // 复制一份，防止显示原始数据
        maxViewport.bottom = chartBottom -0 ;
        maxViewport.top = chartTop+0;

        Viewport currentViewport = new Viewport(maxViewport);
        currentViewport.left = left;
        currentViewport.right = right;
        // If the view already shows this viewport, it returns here; the left axis has still been
        // replaced and viewportInitialized keeps its value.
        if (mChartView.getCurrentViewport().equals(currentViewport)){
            return;
        }
        if (viewportInitialized){// 第一次不使用动画，第二次开始使用动画
            // 透视口动画监听
            mChartView.setViewportAnimationListener(new ViewportRestoreListener(mChartView, maxViewport));
            mChartView.setCurrentViewportWithAnimation(currentViewport);
        } else {
            mChartView.setMaximumViewport(maxViewport);
            mChartView.setCurrentViewport(currentViewport);
        }

        // From now on, every call that passes the equality check animates until renderChart resets
        // the flag.
        viewportInitialized = true;
    }
}
