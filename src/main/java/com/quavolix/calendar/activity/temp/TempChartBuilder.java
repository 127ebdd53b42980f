/*
 * Specializes the shared LineChart for body temperature. Axis and data carry a ℃ unit, and the y
 * range always spans at least 36 to 37. In mode 1, tapping a point opens a keypad dialog that
 * edits that day's reading. The edit is saved through a TaskGroupHelper task via the record
 * manager, and the point and lineModel's min/max are updated in place. On completion the code
 * notifies CalendarController2 and EventBus, and it forwards the value when the cycle manager is
 * in mode zero and the day is today. convertToLineModel builds the LineModel from RCVDataModel
 * arrays, and updateViewport rebuilds the left axis and the viewports from a new value range.
 */
package com.quavolix.calendar.activity.temp;

import android.content.Context;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.chart.LineChart;
import com.quavolix.calendar.activity.chart.LineModel;
import com.quavolix.calendar.activity.chart.PointModel;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.dialog.TempNumKeyBoardDialog;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.model.RCVDataModel;
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.chartview.model.AxisModel;
import com.quavolix.chartview.model.AxisValue;
import com.quavolix.chartview.model.Line;
import com.quavolix.chartview.model.LineChartData;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.model.SelectedValue;
import com.quavolix.chartview.model.Viewport;
import com.quavolix.chartview.view.LineChartView;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.AppContextHolder;
import app.event2.ObjectHolder;
import app.event2.ObjectWrapper;
import listener.OnLabelSelectListener;

/**
 * 体温折线图绘制
 */
public class TempChartBuilder extends LineChart {


    public TempChartBuilder(Context activity, LineChartView chartView, LineModel lineModel) {
        super(activity, chartView, lineModel);
    }

    @Override
    public AxisModel createYAxis() {
        // Reuses the base axis and only adds the ℃ title.
        AxisModel axisY = super.createYAxis();
        axisY.setTitle("℃");
        return axisY;
    }

    @Override
    public LineChartData createLineChartData() {
        LineChartData mData = super.createLineChartData();
        mData.unit = "℃";
        return mData;
    }

    @Override
    public List<Line> emptyLines() {
        // The empty state shows the same lines the base class builds from the model.
        return super.buildLinesFromModel();
    }

    @Override
    public void prepareLabels() {
        // Bounds are rounded outward, then minRange is capped at 36 and maxRange raised to at
        // least 37. For example, 36.4–36.8 gives 36–37, and 37.2–38.1 gives 36–39.
        super.prepareLabels();
        minRange = (int) Math.floor(lineModel.minValue);
        int tempMax = (int) Math.ceil(lineModel.maxValue);
        maxRange = tempMax;

        if (minRange > 36) {
            minRange = 36;
        }

        if (tempMax < 37) {
            tempMax = 37;
        }
        maxRange = tempMax;
    }

    @Override
    public void configureZoom() {
        // Base zoom setup runs first, and zoom is then turned off in every mode.
        super.configureZoom();
        // Only in mode 1 do taps open the edit dialog and the last point get preselected; other
        // modes unbind the listener, so taps do nothing.
        if (mode == 1) {
            //初始化点击事件
            chartView.setOnLabelSelectListener(new OnLabelSelectListener() {
                @Override
                public void onLabelSelected(int labelType, int item, PointValue value) {
                    showTemperatureEditDialog(value);
                }
            });
            selectLastPoint();
        } else {
            //解绑点击事件
            chartView.setOnLabelSelectListener(null);
        }
        chartView.setZoomEnabled(false);
    }

    /**
     * Selects the last point of the second-to-last line, posted to the view with a 50 ms delay,
     * and only if that point is selectable. Any exception, such as from fewer than two lines or an
     * empty point list, is caught and printed.
     */
    private void selectLastPoint() {
        try {
            List<Line> lines = chartView.getLineChartData().getLines();
            // The target is the line at index size - 2; with three lines that is index 1.
            final int lastLineIndex = lines.size() - 2;
            List<PointValue> pointValueList = lines.get(lastLineIndex).getValues();
            int lastPointIndex = pointValueList.size() - 1;
            if (pointValueList.size() < 0) {
                lastPointIndex = 0;
            }
            if (pointValueList.get(lastPointIndex).selectable) {
                final int pointIndex = lastPointIndex;
                chartView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        chartView.selectValue(new SelectedValue(lastLineIndex, pointIndex, SelectedValue.SelectedValueType.LINE));
                    }
                }, 50);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * @param rcvData
     * @return
     * @desc 将RCVDataModel转换为折线图的数据结构
     */
    public static LineModel convertToLineModel(RCVDataModel rcvData) {
        // Points are built only when both values and lables are non-null. booleansEmpty,
        // peroid_types, week_day, special_day and timestamp must be at least as long as values, or
        // indexing throws.
        LineModel lineModel = new LineModel();
        lineModel.type = 0;
        lineModel.maxValue = rcvData.maxValue;
        lineModel.minValue = rcvData.minValue;

        if (rcvData.values != null && rcvData.lables != null) {
            for (int i = 0; i < rcvData.values.length; i++) {

                PointModel point = new PointModel(rcvData.values[i], rcvData.lables[i]);
                point.isEmpty = rcvData.booleansEmpty[i];
                point.section = rcvData.peroid_types[i];
                point.week = rcvData.week_day[i];
                // A special_day value of 3 is the only one that sets hasAxisBg.
                if (rcvData.special_day[i] == 3) {
                    point.hasAxisBg = true;
                }

                // Each point gets its own Calendar instance set from its timestamp.
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(rcvData.timestamp[i]);
                point.date = c;

                lineModel.pointList.add(point);
            }
        }

        // 只有一个点时，再生成一个占位点
        if (lineModel.pointList.size() == 1) {
            PointModel copy = createPreviousDayPoint(lineModel.pointList.get(0));
            lineModel.pointList.add(0, copy);
        }

        return lineModel;
    }

    /**
     * @param v
     * @desc 显示体温编辑窗口
     */
    private void showTemperatureEditDialog(PointValue v) {
        try {
            float temperatureValue = v.getY();
            // The point's x value is used as its index into lineModel.pointList, so x must match
            // list positions; x 4.0 picks pointList.get(4).
            int pointIndex = (int) v.getX();
            PointModel point = lineModel.pointList.get(pointIndex);
            final Calendar date = point.date;

            String[] tems = null;
            // A stored reading is split on the dot to prefill the keypad, so 36.5f becomes "36.5"
            // and then ["36","5"]. An empty point, or a value of zero or below, passes a two-slot
            // array of nulls instead.
            if (temperatureValue > 0 && !point.isEmpty) {
                String[] split = String.valueOf(temperatureValue).split("\\.");
                tems = split;
            } else {
                tems = new String[2];
            }
            TempNumKeyBoardDialog dialog = new TempNumKeyBoardDialog(context, tems);
            dialog.setButtonTexts(DynamicLangController.getPluginString(R.string.calendar_TempChartBuilder_string_1), DynamicLangController.getPluginString(R.string.calendar_TempChartBuilder_string_2));
            dialog.legacyHook();

            dialog.setListener(new TempNumKeyBoardDialog.KeyboardResultListener() {
                @Override
                public void OnResult(final String intTem, final String shortTem) {

                    // onExcute's return value reaches onFinish: the record's Calendar on success,
                    // or null when no record could be had, in which case nothing is notified.
                    TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {

                        @Override
                        public Object onExcute() {
                            // 查询数据库
                            CalendarRecordModel model = CalendarController2.getInstance().getCurrentRecordManager().getOrCreateRecord(date);
                            if (model == null) {
                                return null;
                            }

                            // The two keypad parts are joined with a dot and parsed back, so "36"
                            // and "7" give 36.7f, which becomes the point's value.
                            model.setmTemperature(intTem + "." + shortTem);
                            point.isEmpty = false;
                            final float temValue = Float.valueOf(model.getmTemperature());
                            point.value = temValue;

                            // 这里数据不用重新取，用更新接口
                            CalendarController2.getInstance().getCurrentRecordManager().updateRecord(model);

                            // The bounds only widen here, never shrink: a max of 36.8 and a new
                            // value of 37.3 gives a max of 37.3.
                            if (temValue > lineModel.maxValue) {
                                lineModel.maxValue = temValue;
                            }

                            if (temValue < lineModel.minValue) {
                                lineModel.minValue = temValue;
                            }

                            return model.getCalendar();
                        }

                        @Override
                        public void onFinish(Object returnObj) {
                            if (returnObj != null) {
                                try {

                                    // Listeners are notified first (controller, then an EventBus
                                    // ObjectWrapper), and only then is the value forwarded; any
                                    // exception in this block is caught and printed.
                                    CalendarController2.getInstance().notifyEnabledChanged(false);
                                    EventBus.getDefault().post(new ObjectWrapper(new ObjectHolder(null)));

                                    // 是当天时发送体温数据
                                    if(CalendarController2.getInstance().getCycleManager().isModeZero()) {

                                        if (CalendarHelper.isSameDay((Calendar)returnObj, Calendar.getInstance())) {
                                            ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).handleSendTempData(intTem + "." + shortTem);
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }

                @Override
                public void OnCancle() {
                }

                @Override
                public void OnClear() {

                }
            });

            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes one axis label per whole degree from floor(min) to ceil(max) inclusive, and stores
     * those bounds in minRange and maxRange. For example, 35.8 and 37.2 give 35–38 with step 3, so
     * four labels. Unlike prepareLabels, it applies no 36/37 clamping.
     */
    public AxisModel createChartData(float maxValue, float minValue) {
        AxisModel y = new AxisModel();
        y.setLabelColor(SkinManager2.getInstance().getColor(R.color.black_b));
        minRange = (int) Math.floor(minValue);
        maxRange = (int) Math.ceil(maxValue);

        int step = maxRange - minRange;

        List<AxisValue> values = new ArrayList<AxisValue>();
        for (int i = 0; i < step + 1; ++i) {
            AxisValue value = new AxisValue(minRange + i);
            value.setLabel(minRange + i + "");
            values.add(value);
        }
        y.setValues(values);
        y.setTitle("℃");
        return y;
    }

    public LineModel getLineModel() {
        return lineModel;
    }

    public void updateViewport(float left, float maxValue, float right, float minValue) {
        // createChartData must run before the viewport is built, because it sets the minRange and
        // maxRange used for bottom and top below.
        AxisModel model = createChartData(maxValue, minValue);
        chartView.getLineChartData().setLeftAxis(model);
        chartView.getLineChartData().unit = "℃";
        chartView.setLineChartData(chartView.getLineChartData());

        // The maximum viewport keeps its horizontal extent and takes the rounded vertical bounds.
        // The current viewport copies it and then takes left and right from the arguments.
        Viewport v = new Viewport(chartView.getMaximumViewport());
        v.bottom = minRange;
        v.top = maxRange;

        chartView.setMaximumViewport(v);
        Viewport sv = new Viewport(v);
        sv.left = left;
        sv.right = right;

        chartView.setCurrentViewport(sv);
    }

}
