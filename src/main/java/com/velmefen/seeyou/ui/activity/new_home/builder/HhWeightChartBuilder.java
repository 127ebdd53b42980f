/*
 * Builds and keeps up a scrollable weight line chart, and handles editing a day's weight from it.
 * bindWeightChart turns the models into one cubic line, marks the last point selected and sets the
 * data on the view. initViewport then picks a 6-unit horizontal window, and refreshViewport scans
 * the visible points to rescale the y range through updateViewport and buildWeightLine. The
 * gesture callbacks rerun refreshViewport after a scroll or click, so the vertical range follows
 * what is on screen, with animation after the first fit. The view's un-record callback opens a
 * keyboard dialog through WeightInputTask, whose result calls saveWeight or clearWeight.
 * selectedIndex and lastViewportRight persist across binds, so a rebind returns to the same place.
 */
package com.velmefen.seeyou.ui.activity.new_home.builder;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import app.AppContextHolder;
import app.event2.FlagPair;
import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.new_home.controller.HomeHeadChartController;
import com.velmefen.seeyou.ui.activity.new_home.model.HhWeightModel;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.chartview.animation.ViewportAnimationListener;
import com.quavolix.chartview.meet.MeetHhWeightChartView;
import com.quavolix.chartview.model.AxisModel;
import com.quavolix.chartview.model.AxisValue;
import com.quavolix.chartview.model.Line;
import com.quavolix.chartview.model.LineChartData;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.model.SelectedValue;
import com.quavolix.chartview.model.Viewport;
import com.quavolix.chartview.util.ChartUtils2;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DeviceUtils2;
import callback.OnUnRecordListener;
import listener.ChartGestureListener;
import listener.ChartScrollListener;
import listener.OnValueTouchListener2;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 首页体重折线图 builder
 * <p>
 * 滑动到新的位置时，计算当前viewport区间内的最大最小值，
 * 再按一定比例扩展得到新的垂直方向viewport
 */
public class HhWeightChartBuilder {

    /**
     * Y range computed by buildWeightLine from the visible min and max; updateViewport copies it
     * into the maximum viewport.
     */
    private float viewportTop = 100;
    private float viewportBottom = 0;

    /**
     * Right edge of the viewport last applied or selected, with -1 meaning none yet; initViewport
     * then falls back to selectedIndex. It is not reset by bindWeightChart, so a rebuilt chart
     * reopens at the same scroll position.
     */
    private float lastViewportRight = -1;
    /**
     * Index of the selected point. It survives rebinds and is set to the last point only while it
     * is still -1.
     */
    private int selectedIndex = -1;
    /**
     * Debounce flag: showWeightDialog clears it and a Handler sets it back after 500 ms, so taps
     * inside that window open no second dialog.
     */
    private boolean canShowDialog = true;
    /**
     * Set by viewport changes, read and reset in onScrollEnd so each scroll is tracked once.
     */
    private boolean userScrolling;//用户是否发生过滚动

    /**
     * False until the first updateViewport after a bind. That first call applies the viewport
     * directly; later calls animate.
     */
    private boolean viewportInitialized=false;

    /**
     * 清除某日的体重
     */
    final void clearWeight(final Calendar calendar) {
        // The work runs as a TaskGroupHelper task. A record is changed only if it exists and holds
        // a non-empty weight: the weight is nulled, the record saved, a FlagPair event posted and
        // the calendar refreshed. Otherwise the task returns null, and exceptions are printed and
        // swallowed.
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                try {
                    CalendarRecordModel calendarRecordModel = CalendarController2.getInstance().getCurrentRecordManager().getOrCreateRecord(calendar);
                    if(calendarRecordModel != null && !TextUtils.isEmpty(calendarRecordModel.getmWeight())){
                        calendarRecordModel.setmWeight(null);

                        CalendarController2.getInstance().getCurrentRecordManager().updateRecord(calendarRecordModel);
                        EventBus.getDefault().post(new FlagPair(null));

                        CalendarController.getInstance().refreshLoveOnRecord(calendarRecordModel);

                        return calendarRecordModel;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onFinish(Object result) {
                // onFinish runs whether or not a weight was actually cleared.
                CalendarController2.getInstance().notifyEnabledChanged(false);
            }
        });
    }


    /**
     * 体重画线
     *
     * @param maxWeight 最大值
     * @param minWeight 最小值
     */
    private AxisModel buildWeightLine(float maxWeight, float minWeight) {

        // 上方留出差值一半的1.3倍，下方留出差值一半的0.7倍
        AxisModel axisModel = new AxisModel();
        // Above the max, the range is padded by 1.3 times half the spread. Below the min, it is
        // padded by 0.7 times half the distance from the new top down to the min. Example: max 60
        // and min 50 give top 60+5*1.3=66.5 and bottom 50-(16.5/2)*0.7=44.225.
        viewportTop = (maxWeight + ((maxWeight - minWeight) / 2) * 1.3f);
        viewportBottom = minWeight - ((viewportTop - minWeight) / 2) * 0.7f;
        // The two are equal only when max equals min, as with a single visible point. The range is
        // then widened by 2 each way, e.g. 55 becomes 53..57.
        if (viewportTop == viewportBottom) {
            viewportTop = viewportTop+2; // 最高点加2,防止只有一个数据时 在最顶部的一条横线上
            viewportBottom = viewportBottom-2; // 最低点减2,防止只有一个数据时 在最底部的一条横线上
        }
        // The bottom is clamped so the axis never drops below zero.
        if (viewportBottom < 0) {
            viewportBottom = 0;
        }
        // left is the total span. The five values step down from the top by a quarter of it, and
        // each is inserted at index 0 so the list ends up ascending. Example: 66.5..44.225 gives
        // steps of 5.56875.
        float left = viewportTop - viewportBottom;
        List<AxisValue> topAxisValues = new ArrayList<AxisValue>();

        for (int i = 0; i < 5; i++) {
            float value = (viewportTop - i * (left / 4));
            AxisValue axisValue = new AxisValue(value);
            axisValue.setLabel("");
            topAxisValues.add(0, axisValue);
        }

        axisModel.setValues(topAxisValues);
        axisModel.setGridEnabled(true);
        axisModel.setInside(true);
        axisModel.setLabelRotation(getColor3(R.color.black_e));
        axisModel.setPrecision(0);
        axisModel.setShowLabels(false);
        axisModel.setLabelColor(getColor3(R.color.black_b));
        axisModel.setLabelTextSize(10);

        return axisModel;
    }

    private int getColor3(int id) {
        return SkinManager2.getInstance().getColor(id);
    }


    /**
     * Index of the last point whose state is 1, or -1 when there is none; reset on every bind.
     */
    private int recordedIndex = -1;   //有体重数据的最后一条
    /**
     * Set true when the dialog result clears a weight and false when it saves one; refreshViewport
     * resets it to false.
     */
    boolean weightCleared;
    /**
     * Weight at recordedIndex, shown in the label text; stays 0 when no point is recorded.
     */
    private float currentWeight; //最新体重

    /**
     * 更新体重标签
     *
     * @param weightChartView
     * @param recordedIndex
     * @param size
     * @param min             当前 最左边的点位
     * @param max             当前 最右边的点位
     */
    private void updateWeightLabel(MeetHhWeightChartView weightChartView, int recordedIndex, int size, int min, int max) {
        // The label stays empty when nothing is recorded or the recorded point is among the last
        // seven indices. It also stays empty while the point just before recordedIndex is inside
        // min..max or to its right. It shows the localized prefix plus currentWeight only once the
        // window has scrolled past that point. Example: size 30, recordedIndex 10 and window
        // 20..26 show the label, because 9 is below 20.
        if (recordedIndex == -1 || size - recordedIndex<=7) {
            weightChartView.setWeightLabelTxt("");
        } else if (((min <= recordedIndex - 1) && (max >= recordedIndex - 1)) || (recordedIndex - 1 > max)) {
            //最右边标签 未靠右
            weightChartView.setWeightLabelTxt("");
        } else {
            //最右靠右了 显示标签
            weightChartView.setWeightLabelTxt(DynamicLangController.getPluginString(R.string.app_HhWeightChartBuilder_string_1) + ChartUtils2.formatValue(currentWeight));
        }
    }



    /**
     * 更新viewport
     * @param weightChartView
     * @param recordedIndex
     * @param size
     */
    private void refreshViewport(MeetHhWeightChartView weightChartView, int recordedIndex, int size) {
        // Every refresh resets weightCleared.
        weightCleared=false;
        Viewport viewport = weightChartView.getCurrentViewport();
        if (null == viewport) {
            return;
        }

        // Both viewport edges are floored to get the visible point indices. Example: left 3.4 and
        // right 9.4 give points 3 through 9.
        int j = (int) Math.floor(viewport.left); //左
        int l = (int) Math.floor(viewport.right); //右

        LineChartData lineChartData = (LineChartData) weightChartView.getChartData();
        List<Line> lines = lineChartData.getLines();
        if (lines == null) {
            return;
        }

        if (lines.size() == 0) {
            return;
        }
        //单条线
        List<PointValue> linePoints = lines.get(0).getValues();
        if (linePoints == null) {
            return;
        }
        if (linePoints.size() == 0) {
            return;
        }

        // Returns without rescaling when the window's right index lies beyond the last point.
        if (linePoints.size() <= l) {
            return;
        }


        /**设置最大值最小值**/
        j = j >= 0 ? j : 0;
        l = l < linePoints.size() ? l : linePoints.size() - 1;

        // Scans points j..l inclusive for the highest and lowest y. Both extremes start at the
        // first visible point, so a value that sets a new max can never also be below the min.
        int m = j;
        float max1 = linePoints.get(m).getY();
        float min1 = max1;
        for (int k = j; k <= l; k++) {
            float point = linePoints.get(k).getY();
            if (point >= max1) {
                max1 = point;
            } else if (point <= min1) {
                min1 = point;
            }
        }

        // 更新 最大值 最小值 等渲染
        this.updateViewport(viewport.left, max1, viewport.right, min1, weightChartView);
        this.updateWeightLabel(weightChartView, recordedIndex, size, j, l);

    }


    /**
     * 保存选中的 是谁 selectedIndex
     *
     * @param weightChartView
     * @param selectedIndex
     */
    final void saveSelection(MeetHhWeightChartView weightChartView, int selectedIndex) {
        // Records the current right edge together with the index, so the next bind's initViewport
        // can restore both.
        lastViewportRight = weightChartView.getCurrentViewport().right;
        this.selectedIndex = selectedIndex;
    }

    /**
     * Same edge bookkeeping as saveSelection, without touching the selection. It runs when a
     * viewport is applied directly or an animation finishes.
     */
    private void recordRightEdge(MeetHhWeightChartView weightChartView) {
        lastViewportRight = weightChartView.getCurrentViewport().right;
    }

    /**
     * Binds with a point spacing of 8 and a 16 dp clip inset.
     */
    public void bindWeights(Activity activity, List<HhWeightModel> weightModels, MeetHhWeightChartView view){
        bindWeightChart(activity, weightModels, view, 8, 16);
    }


    /**
     * 绘制表格
     *
     * @param weightModels        模型数据
     * @param weightChartView
     * @param axisMargin          点位左右间距
     * @param cilpReduceWidthValue 图表clip 左右 收窄的值 设定显示点位数量时 需要设置
     */
    public void bindWeightChart(final Activity activity, List<HhWeightModel> weightModels, final MeetHhWeightChartView weightChartView, int axisMargin, int cilpReduceWidthValue) {
        // Null or empty data, or a null view, leaves the chart with whatever it showed before.
        if (weightModels == null || weightModels.size() == 0) {
            return;
        }
        if (null == weightChartView) {
            return;
        }

        // Per-bind state is reset here. selectedIndex and lastViewportRight are left alone, so a
        // selection and scroll position carry over.
        recordedIndex = -1;
        currentWeight = 0;
        viewportInitialized=false;
        final Context context = AppContextHolder.getContext();

        // 坐标轴
        AxisModel bottomAxis;


        // 数据
        final List<AxisValue> xAxisValues = new ArrayList<AxisValue>();
        final int sumPoint = weightModels.size();

        /**
         * 1、设置折线图数据
         */
        final List<PointValue> values = new ArrayList<PointValue>();

        for (int i = 0; i < sumPoint; ++i) {
            HhWeightModel hhWeightModel = weightModels.get(i);
            AxisValue axisValueX = new AxisValue(i).setLabel(hhWeightModel.getDate());
            PointValue pointValue = new PointValue(i, hhWeightModel.getWeight()).setLabel("" + hhWeightModel.getWeight());
            pointValue.setState(hhWeightModel.getRecordedType());
            //取有体重的最后一条 的点位
            if (pointValue.getState() == 1) {
                recordedIndex = i;
            }



            // The last point is always drawn selected and its axis value bordered. selectedIndex
            // falls back to it only when no earlier selection exists.
            if (i == sumPoint - 1) { //最后一个点
                if (selectedIndex == -1) {
                    selectedIndex = i;
                }
                pointValue.setSelected(true);
                axisValueX.setBordered(true);
                //最后一个点不显示label
                pointValue.setTipLabel("");
            } else {
                pointValue.setTipLabel("");
            }
            values.add(pointValue);
            xAxisValues.add(axisValueX);
        }
        // currentWeight stays 0 when no point has state 1.
        if(recordedIndex!=-1&&recordedIndex<sumPoint)
        currentWeight = weightModels.get(recordedIndex).getWeight();  // 获取最新体重

        bottomAxis = new AxisModel();
        bottomAxis.setValues(xAxisValues);
        bottomAxis.setLabelColor(getColor3(R.color.black_b));
        bottomAxis.setLabelRotation(getColor3(R.color.hh_weight));
        bottomAxis.setShowLabels(false);
        bottomAxis.setGridEnabled(false);
        bottomAxis.setLabelTextSize(11);


        /**
         * 2、设置左边的值 横轴
         */
        AxisModel leftAxis = new AxisModel();

        List<AxisValue> axisValues2 = new ArrayList<AxisValue>();

        // Placeholder y values 0..100 in steps of 25. refreshViewport soon replaces this axis with
        // one built from the visible range.
        for (int i = 0; i < 5; i++) {
            AxisValue axisValue = new AxisValue(i * 25);
            axisValue.setLabel("");
            axisValues2.add(axisValue);
        }
        leftAxis.setValues(axisValues2);
        leftAxis.setGridEnabled(true);
        leftAxis.setInside(true);
        leftAxis.setLabelRotation(getColor3(R.color.black_e));
        leftAxis.setPrecision(0);
        leftAxis.setShowLabels(false);//静态值 不显示
        leftAxis.setLabelColor(getColor3(R.color.black_b));
        leftAxis.setLabelTextSize(10);

        /*
         * 3、设置线条
         */
        Line line = new Line(values);
        line.setCubic(true);
        line.setHasPoints(true);
        line.setStrokeWidth(1.5f);
        line.setHasLines(true);
        line.setFilled(true);
        line.setPointRadius(4);
        line.setPointColor(getColor3(R.color.hh_weight));
        line.setColor(getColor3(R.color.hh_weight));
        line.setUnrecordedPointColor(getColor3(R.color.black_d));
        line.setHighlightColor(getColor3(R.color.hh_weight));
        line.setShaderStartColor(getColor3(R.color.hh_weight_shader_start));
        line.setPointInnerColor(context.getResources().getColor(R.color.white_a_alpha_100));

        line.setLabelBackgroundColor(getColor3(R.color.hh_weight)).setHasLabelBackground(true);
        List<Line> multipleLines = new ArrayList<Line>();
        multipleLines.add(line);

        LineChartData data = new LineChartData(multipleLines);
        data.setBottomAxis(bottomAxis);
        data.setLeftAxis(leftAxis);
        data.setTextSize(10);
        data.setAxisVisible(false);
        data.setColor(getColor3(R.color.black_d));

        weightChartView.setAxisMargin(axisMargin);
        weightChartView.setClipRectSpace(DeviceUtils2.dpToPx(context, cilpReduceWidthValue));
        weightChartView.setAxisVerticalCenter(true);
        weightChartView.setValueToDrawOffsetIndex(0);
        weightChartView.setDashDrawAxisLines(true);

        weightChartView.setMaxZoom(99999);
        weightChartView.setZoomEnabled(false);
        weightChartView.setLineChartData(data);
        weightChartView.setValueSelectionEnabled(true);
        weightChartView.setCurrentSelectedColor(getColor3(R.color.hh_weight));


        //viewport 处理
        initViewport(weightChartView);

        if (selectedIndex >= 0) {
            weightChartView.selectValue(new SelectedValue(0, selectedIndex, SelectedValue.SelectedValueType.LINE));
        } else {
            weightChartView.getAxesRenderer().clearSelectedIndex();
        }

        // First refresh after the bind. viewportInitialized is false here, so updateViewport
        // applies the rescaled range without animation.
        refreshViewport(weightChartView, recordedIndex, sumPoint);

        /**
         * 设置点击事件
         */
        weightChartView.setOnUnRecordListener(new OnUnRecordListener() {
            @Override
            public void onUnRecord(int position) {

                try {
                    if(position >= 0) {
                        HhWeightModel hhWeightModel = weightModels.get(position);
                        showWeightDialog(activity, weightChartView, hhWeightModel.getCalendar(), hhWeightModel, position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        weightChartView.setOnValueTouchListener(new OnValueTouchListener2() {
            @Override
            public void onValueSelected(int lineIndex, int pointIndex, PointValue pointValue) {
                // Only selections are remembered; deselection changes nothing.
                saveSelection(weightChartView, pointIndex);
            }

            @Override
            public void onValueDeselected() {

            }
        });
        weightChartView.getTouchHandler().setGestureListener(new ChartGestureListener() {
            @Override
            public void onScrollEnd() {
                // A finished scroll is tracked only if the viewport actually moved, then the y
                // range is recomputed for the new window.
                if(userScrolling){
                    HomeHeadChartController.getInstance().trackChartClick(6);
                }
                userScrolling=false;
               //滚动停止时 再次调用更新最大与最小值
                refreshViewport(weightChartView, recordedIndex, sumPoint);
            }

            @Override
            public void onClick() {
                // Clicks are always tracked and also refresh the range.
                userScrolling=false;
                //正常点击事件
                HomeHeadChartController.getInstance().trackChartClick(6);
                refreshViewport(weightChartView, recordedIndex, sumPoint);
            }
        });
        weightChartView.getTouchHandler().setViewportChangeListener(new ChartScrollListener() {
            @Override
            public void onViewportChanged(Viewport viewport) {
                userScrolling=true;
            }
        });


    }

    /**
     * 保存体重
     *  @param integer
     * @param decimal
     * @param calendar
     */
    public void saveWeight(final String integer, final String decimal, final Calendar calendar) {
        // The write is skipped when the stored weight string already equals integer + "." +
        // decimal; for example, 52 and 5 compare as "52.5". Otherwise the parts are stored, the
        // record saved, FlagPair posted and the calendar refreshed, all inside the task.
        TaskGroupHelper.addTaskWithIoMsg(AppContextHolder.getContext(), true, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {

                try {
                    CalendarRecordModel calendarRecordModel = CalendarController2.getInstance().getCurrentRecordManager().getOrCreateRecord(calendar);
                    if (calendarRecordModel != null) {
                        String weight = integer + "." + decimal;
                        if (!TextUtils.isEmpty(calendarRecordModel.getmWeight())
                                && !TextUtils.isEmpty(weight)
                                && calendarRecordModel.getmWeight().equals(weight)) {
                            return null;
                        }

                        calendarRecordModel.setWeight(integer, decimal);
                        CalendarController2.getInstance().getCurrentRecordManager().updateRecord(calendarRecordModel);
                        EventBus.getDefault().post(new FlagPair(null));
                        CalendarController.getInstance().refreshLoveOnRecord(calendarRecordModel);
                        return calendarRecordModel;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onFinish(Object result) {
                CalendarController2.getInstance().notifyEnabledChanged(false);
            }
        });
    }



    /**
     * 更新 x 和 y轴两个轴的 坐标
     *
     * @param left
     * @param max
     * @param right
     * @param min
     * @param weightChartView
     */
    public void updateViewport(float left, float max, float right, float min, MeetHhWeightChartView weightChartView) {
        /**
         * 1、Y轴
         */
        AxisModel topAxis = buildWeightLine(max, min);
        // Building the axis also sets viewportTop and viewportBottom, which the next lines read.
        weightChartView.getLineChartData().setLeftAxis(topAxis);


        /**
         * 2、处理viewport
         */
        Viewport maximum = new Viewport(weightChartView.getMaximumViewport());
        maximum.bottom = viewportBottom - 0f;
        maximum.top = viewportTop + 0f;


        Viewport viewport = new Viewport(maximum);
        viewport.left = left;
        viewport.right = right;

        // Nothing is applied when the view already shows exactly this viewport.
        if (weightChartView.getCurrentViewport().equals(viewport)) {
            return;
        }

        // After the first fit, the current viewport animates to the target and
        // ViewportRestoreListener applies the new maximum once the animation ends. The first call
        // sets both at once and records the right edge.
        if(viewportInitialized) {
            //挤压动画
            ViewportAnimationListener viewportListener = new ViewportRestoreListener(weightChartView, maximum);
            weightChartView.setViewportAnimationListener(viewportListener);
            weightChartView.setCurrentViewportWithAnimation(viewport);
        }else {
            weightChartView.setMaximumViewport(maximum);
            weightChartView.setCurrentViewport(viewport);
            recordRightEdge(weightChartView);
        }
        viewportInitialized=true;
    }

    ///////////////////////////////////////////////////////////////////////////
    // viewport 动画监听
    ///////////////////////////////////////////////////////////////////////////

    private class ViewportRestoreListener implements ViewportAnimationListener {
        private MeetHhWeightChartView view;
        /**
         * Maximum viewport to apply when the animation finishes.
         */
        private Viewport viewport;

        public ViewportRestoreListener(MeetHhWeightChartView view, Viewport viewport) {
            this.viewport = viewport;
            this.view = view;
        }

        @Override
        public void onAnimationStarted() {

        }

        @Override
        public void onAnimationFinished() {
            // The listener detaches itself first so a later animation does not reapply this
            // maximum. It then records the final right edge.
            view.setViewportAnimationListener(null);
            view.setMaximumViewport(viewport);
            recordRightEdge(view);
        }
    }

    public void initViewport(MeetHhWeightChartView weightChartView) {
        // Fixes the starting vertical range to -7..105 and shows a 6-unit horizontal window. The
        // window ends at the remembered right edge, or at selectedIndex on first use, but never
        // beyond the data's end or before 6. Example: data right 20, lastViewportRight -1 and
        // selectedIndex 19 give a window of 13..19.
        Viewport current = new Viewport(weightChartView.getMaximumViewport());
        //x轴坐标偏移 0.5 数据
        Viewport maximum = new Viewport(current);
        float right = maximum.right;

        maximum.top = 105f;
        maximum.bottom = -7f;
        // A data right edge below 5.5 widens the range to 0..6, and that whole range is shown.
        if (right + 0.5 < 6) {
            maximum.left = 0;
            maximum.right = 6;
            right = 6; //滑动后初始位置
        }
        weightChartView.setMaximumViewport(maximum);
        Viewport copy = new Viewport(maximum);
        if (right > 6) {
            //第六个点位 往右移动
            if (lastViewportRight == -1) {
                lastViewportRight = selectedIndex;
            }

            //无值or不符合条件
            if (lastViewportRight > right) {

            } else {
                right = lastViewportRight;
            }
            if (right < 6) {
                right = 6;
            }
            copy.right = right;
            copy.left = right - 6;
        }
        weightChartView.setCurrentViewport(copy);

    }

    /**
     * 显示键盘
     * @param activity
     * @param weightChartView
     * @param calendar
     * @param weightModel
     * @param position
     */
    private void showWeightDialog(Activity activity, MeetHhWeightChartView weightChartView, Calendar calendar, HhWeightModel weightModel, int position) {
        // A null calendar or activity opens nothing, and so does a request within 500 ms of the
        // previous one.
        if (calendar == null || activity == null) {
            return;
        }
        if(!canShowDialog){
            return;
        }
        canShowDialog = false;
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                canShowDialog = true;
            }
        }, 500);
        // WeightInputTask reads the existing weight in onExcute and shows the keyboard dialog in
        // onFinish.
        WeightInputTask task = new WeightInputTask(this,weightModel,activity,calendar,weightChartView,position);
        TaskGroupHelper.addTask(AppContextHolder.getContext(), task);
    }
}
