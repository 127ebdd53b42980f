/*
 * Turns a list of daily pregnancy-rate models into a single cubic, filled line on a
 * SyberoLoveChartView, and keeps its vertical range fitted to the points in view. bindData builds
 * the data, places a window of minWidth x units around today, fits the Y range once, and installs
 * listeners that refit after each touch-up or fling. Fitting goes through applyViewport, which
 * gets its padded range from createYAxisData through the maxY and minY fields. viewportInitialized
 * makes the first fit after bindData jump directly and later fits animate. userScrolled, set by
 * viewport changes, decides whether a touch-up is tracked.
 */
package com.velmefen.seeyou.ui.activity.sybero.card.module.lovechart.builder;

import android.content.Context;

import app.AppContextHolder;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.sybero.card.module.lovechart.SyberoLoveChartView;
import com.velmefen.seeyou.ui.activity.new_home.controller.HomeHeadChartController;
import com.velmefen.seeyou.ui.activity.new_home.model.HhPregnancyRateModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.chartview.animation.ViewportAnimationListener;
import com.quavolix.chartview.model.AxisModel;
import com.quavolix.chartview.model.AxisValue;
import com.quavolix.chartview.model.Line;
import com.quavolix.chartview.model.LineChartData;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.model.Viewport;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.core.DisplayUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import listener.ChartGestureListener;
import listener.ChartScrollListener;

public class LoveChartBuilder {

    /**
     * Last padded Y range produced by createYAxisData and read back by applyViewport; the defaults
     * hold only until the first fit.
     */
    private float maxY = 100;
    private float minY = 0;
    boolean viewportInitialized = false;
    private boolean userScrolled;
    /**
     * Width in x units of the initial window, and the smallest width a short maximum viewport is
     * widened to.
     */
    private float minWidth = 5;

    private int getColor(int res) {
        return SkinManager2.getInstance().getColor(res);
    }

    private AxisModel createYAxisData(float maxValue, float minValue) {
        AxisModel axisModel = new AxisModel();
        // Division is in float, so this equals (maxValue + 4) * 1.1: a maximum of 20 gives 26.4.
        float maxY = (maxValue / 4 + 1) * 4 * 1.1f;
        this.maxY = maxY;
        // Likewise this is minValue - 4, so a minimum of 10 gives 6 and a minimum of 3 gives -1,
        // which is clamped to 0 below.
        float minY = (minValue / 4 - 1) * 4;
        this.minY = minY;
        if (minY < 0) {
            this.minY = 0;
            minY = 0;
        }
        float totalValue = this.maxY - minY;
        List<AxisValue> values = new ArrayList<>();
        int count = 5;
        for (int i = 0; i < count; i++) {
            // Five evenly spaced values from the top down; with 26.4 and 6 the step is 5.1, giving
            // 26.4, 21.3, 16.2, 11.1 and 6, and inserting at index 0 leaves them in ascending
            // order.
            float value = this.maxY - i * (totalValue / (count - 1));
            AxisValue axisValue = new AxisValue(value);
            axisValue.setLabel("");
            values.add(0, axisValue);
        }
        // Y轴
        axisModel.setValues(values);
        axisModel.setGridEnabled(true);
        axisModel.setInside(true);
        axisModel.setLabelRotation(getColor(R.color.black_e));
        axisModel.setPrecision(0);
        axisModel.setShowLabels(false);
        axisModel.setLabelColor(getColor(R.color.black_b));
        axisModel.setLabelTextSize(10);
        return axisModel;
    }

    private void fitYRangeToVisible(SyberoLoveChartView chartView) {
        Viewport currentViewport = chartView.getCurrentViewport();
        if (currentViewport == null) return;

        // Flooring maps the window to point indexes, since point i sits at x = i; a window from
        // 2.3 to 7.0 covers points 2 through 7.
        int leftIndex = (int) Math.floor(currentViewport.left);
        int rightIndex = (int) Math.floor(currentViewport.right);

        LineChartData lineChartData = (LineChartData) chartView.getChartData();
        List<Line> allLines = lineChartData.getLines();
        if (allLines == null || allLines.size() == 0) return;
        List<PointValue> pointValues = allLines.get(0).getValues();
        if (pointValues == null || pointValues.size() == 0) return;
        // When floor(right) is not a valid index, such as right = 10.0 with ten points, the fit is
        // skipped and the Y range stays as it was.
        if (pointValues.size() <= rightIndex) return;
        int safeLeft = Math.max(leftIndex, 0);
        int safeRight = Math.min(rightIndex, pointValues.size() - 1);

        float minY = pointValues.get(safeLeft).getY();
        float maxY = minY;

        // Both bounds start at the left point's y, so a point can move at most one bound, which is
        // enough because minY never exceeds maxY.
        for (int i = safeLeft; i <= safeRight; i++) {
            float y = pointValues.get(i).getY();
            if (y >= maxY) {
                maxY = y;
            } else if (y <= minY) {
                minY = y;
            }
        }
        // The x range is kept; only the Y range changes.
        applyViewport(currentViewport.left, maxY, currentViewport.right, minY, chartView);
    }

    public void bindData(List<HhPregnancyRateModel> data, SyberoLoveChartView view) {
        // Null data leaves the view untouched, while an empty list still builds an empty line with
        // a split index of -1.
        if (data == null) {
            return;
        }
        // Cleared so the first applyViewport for this data sets the viewport directly instead of
        // animating.
        viewportInitialized = false;
        Context context = AppContextHolder.getContext();
        view.setAxisMargin(8);
        // 16 dp matches the horizontal padding set by the view's constructor.
        view.setClipRectSpace(DisplayUtils.dpToPx(context, 16));
        view.setAxisVerticalCenter(true);
        view.setValueToDrawOffsetIndex(0);
        view.setDashDrawAxisLines(false);
        int nowPos = -1;
        List<PointValue> pointValues = new ArrayList<>();
        List<AxisValue> xValues = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            HhPregnancyRateModel model = data.get(i);
            // Point x equals the list index, the mapping fitYRangeToVisible relies on when it
            // turns x into indexes.
            PointValue pointValue = new PointValue((float) i, model.getPregnancy_rate());
            AxisValue xValue = new AxisValue((float) i).setLabel(model.getWeek()).setTextSize(getColor(R.color.hh_love_chart));
            if (CalendarHelper.isToday(model.getCalendar())) {
                pointValue.setToday(true);
                // If several days count as today, the last one wins.
                nowPos = i;
                xValue.setBordered(true);
            }
            pointValue.setUnit("%");
            // Type 0 when compareDay of now against the day is positive, otherwise 1; ovulatory
            // days are then set to 2 instead.
            pointValue.setType(CalendarHelper.compareDay(Calendar.getInstance(), model.getCalendar()) > 0 ? 0 : 1);
            if (model.isOvulatory()) {
                pointValue.setType(2);
            }
            pointValues.add(pointValue);
            xValues.add(xValue);
        }
        if (nowPos == -1) {
            // 没有找到今天
            nowPos = data.size() - 1;
        }

        // X轴
        AxisModel xAxis = new AxisModel();
        xAxis.setInside(false);
        xAxis.setLabelRotation(getColor(R.color.hh_love_chart));
        xAxis.setValues(xValues);
        xAxis.setLabelColor(getColor(R.color.black_b));
        xAxis.setShowLabels(false);
        xAxis.setGridEnabled(false);
        xAxis.setShowAxisBorder(false);
        xAxis.setLabelTextSize(11);

        AxisModel axisModel = new AxisModel();
        List<AxisValue> values = new ArrayList<>();
        // Fixed grid at 0, 25, 50, 75 and 100, replaced by the fitted axis once fitYRangeToVisible
        // below reaches applyViewport.
        for (int count = 0; count < 5; count++) {
            AxisValue axisValue = new AxisValue(count * 25);
            axisValue.setLabel("");
            values.add(axisValue);
        }
        axisModel.setValues(values);
        axisModel.setGridEnabled(true);
        axisModel.setInside(true);
        axisModel.setLabelRotation(getColor(R.color.black_e));
        axisModel.setPrecision(0);
        axisModel.setShowLabels(false);
        axisModel.setLabelColor(getColor(R.color.black_b));
        axisModel.setLabelTextSize(10);
        Line line = new Line(pointValues);
        line.setCubic(true);
        line.setFilled(true);
        line.setStrokeWidth(1.5f);
        line.setHasPoints(true);
        // The line is split at today's index, or at the last point if today is absent.
        line.setSplitIndex(nowPos);
        line.setColor(getColor(R.color.hh_love_chart));
        line.setLabelColor(getColor(R.color.black_b));
        line.setAreaColor(getColor(R.color.hh_love_shader_start));
        line.setPointColor(SkinManager2.getInstance().getColor(R.color.white_an));
        line.setHighlightColor(getColor(R.color.hh_love_chart)).setSelectable(true);
        List<Line> allLevelLines = new ArrayList<>();
        allLevelLines.add(line);
        LineChartData lineChartData = new LineChartData(allLevelLines);
        lineChartData.setValueLabelTextSize(12);
        lineChartData.setBottomAxis(xAxis);
        lineChartData.setLeftAxis(axisModel);
        view.setMaxZoom(9999f);
        view.setZoomEnabled(false);
        view.setLineChartData(lineChartData);
        view.setValueSelectionEnabled(true);
        view.setCurrentSelectedColor(getColor(R.color.hh_love_chart));
        // The initial viewport is set first because fitYRangeToVisible reads the current viewport;
        // with viewportInitialized false, that fit is applied without animation.
        setInitialViewport(view, nowPos);
        fitYRangeToVisible(view);
        view.getTouchHandler().setGestureListener(new ChartGestureListener() {
            @Override
            public void onTouchUp() {
                // A tracking event is sent only if the viewport moved since the flag was last
                // cleared; the Y range is then refitted to the new window.
                if (userScrolled) {
                    HomeHeadChartController.getInstance().trackChartClick(5);
                }
                userScrolled = false;
                fitYRangeToVisible(view);
            }

            @Override
            public void onFlingEnd() {
                userScrolled = false;
                // The end of a fling is always tracked.
                HomeHeadChartController.getInstance().trackChartClick(5);
                fitYRangeToVisible(view);
            }
        });
        view.getTouchHandler().setViewportChangeListener(new ChartScrollListener() {

            @Override
            public void onViewportChanged(Viewport newViewport) {
                // Any viewport change reported here marks the next touch-up as a scroll.
                userScrolled = true;
            }

        });
    }

    public void applyViewport(float left, float maxY, float right, float minY, SyberoLoveChartView chartView) {
        // 修改Y轴参数
        AxisModel yAxisModel = createYAxisData(maxY, minY);
        // The new axis goes straight onto the current data, even when the viewport turns out
        // unchanged and the method returns early below.
        chartView.getLineChartData().setLeftAxis(yAxisModel);

        Viewport maxViewport = new Viewport(chartView.getMaximumViewport());
        // Reads the fields just set by createYAxisData, so the bounds are the padded and clamped
        // values, not the raw ones.
        maxViewport.bottom = this.minY - 0;
        maxViewport.top = this.maxY + 0;

        // 修改viewpoint
        Viewport viewport = new Viewport(maxViewport);
        // X最大.最小值
        viewport.left = left;
        viewport.right = right;
        Viewport curViewport = chartView.getCurrentViewport();
        // An unchanged viewport returns before viewportInitialized is set, so the next fit still
        // jumps without animation.
        if (curViewport.equals(viewport)) {
            return;
        }
        if (viewportInitialized) {
            // The new maximum viewport is applied by RestoreViewportListener only once the
            // animation finishes.
            chartView.setViewportAnimationListener(new RestoreViewportListener(chartView, maxViewport));
            chartView.setCurrentViewportWithAnimation(viewport);
        } else {
            // On the first fit both viewports are set at once, the maximum before the current one.
            chartView.setMaximumViewport(maxViewport);
            chartView.setCurrentViewport(viewport);
        }
        viewportInitialized = true;
    }

    public void setInitialViewport(SyberoLoveChartView view, int nowPos) {
        Viewport maxViewport = new Viewport(view.getMaximumViewport());
        Viewport newViewport = new Viewport(maxViewport);
        float oldRight = newViewport.right;
        // Fixed from -7 to 105, leaving a margin around the 0 to 100 range.
        newViewport.top = 105;
        newViewport.bottom = -7;
        // Widen to at least minWidth points
        if (oldRight + 0.5 < minWidth) {
            newViewport.left = 0;
            newViewport.right = minWidth;
            oldRight = minWidth;
        }
        view.setMaximumViewport(newViewport);
        Viewport targetViewport = new Viewport(newViewport);
        if (oldRight > minWidth) {
            // Puts today three units left of the right edge, clamped to minWidth and oldRight:
            // with right edge 29 and nowPos 20 the window is 18 to 23, and with nowPos 1 it is 0
            // to 5.
            float right = 3 + nowPos;
            if (right > oldRight) {
                right = oldRight;
            }
            if (right < minWidth) {
                right = minWidth;
            }
            targetViewport.right = right;
            targetViewport.left = targetViewport.right - minWidth;
        }
        view.setCurrentViewport(targetViewport);
    }

    /**
     * One-shot listener: it removes itself from the view, then installs the maximum viewport
     * computed before the animation started.
     */
    private class RestoreViewportListener implements ViewportAnimationListener {
        private SyberoLoveChartView chartView;
        private Viewport finalViewport;

        public RestoreViewportListener(SyberoLoveChartView chartView, Viewport finalViewport) {
            this.finalViewport = finalViewport;
            this.chartView = chartView;
        }

        @Override
        public void onAnimationStarted() {
        }

        @Override
        public void onAnimationFinished() {
            chartView.setViewportAnimationListener(null);
            chartView.setMaximumViewport(finalViewport);
        }
    }

}
