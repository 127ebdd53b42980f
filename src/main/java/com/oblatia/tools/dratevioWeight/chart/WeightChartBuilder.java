/*
 * Builds a weight line chart on a LineChartView from a LineModel's daily points, and lets the user
 * edit a day's weight by tapping it. buildDataAsync runs renderChart in a TaskManager task. That
 * step turns the points into X labels, Y bounds and lines: one cubic line in TYPE_ONE, otherwise
 * one line per run of equal section, plus lower and upper recommended-range lines derived from the
 * pregnancy day. configureChart and configureViewport are then posted to the main thread, after
 * which the BuildCallback fires. After each scroll or fling, refreshVisibleRange refits the Y
 * range to the visible points and the range lines, with bounds rounded to multiples of 4 so evenly
 * spaced labels fit. A confirmed edit is written to the day's record in a TaskGroupHelper task,
 * which also updates the model's points and min/max in place, then notifies listeners and keeps
 * the current selection for the next build.
 */
package com.oblatia.tools.dratevioWeight.chart;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.quavolix.calendar.activity.chart.LineModel;
import com.quavolix.calendar.activity.chart.PointModel;
import com.quavolix.calendar.activity.chart.SectionGroup;
import com.quavolix.calendar.activity.weight.WeightRecordDateGuard;
import com.quavolix.calendar.activity.weight.pregnancyweight.PregnancyWeightController;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.dialog.WeightNumKeyboardDialog;
import com.quavolix.calendar.mananger.PregnancyManager;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.model.RCVDataModel;
import com.quavolix.calendar.util.DateFormatUtil;
import com.quavolix.chartview.animation.ViewportAnimationListener;
import com.quavolix.chartview.gesture.ZoomType;
import com.quavolix.chartview.model.AxisModel;
import com.quavolix.chartview.model.AxisValue;
import com.quavolix.chartview.model.Line;
import com.quavolix.chartview.model.LineChartData;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.model.SelectedValue;
import com.quavolix.chartview.model.ValueShape;
import com.quavolix.chartview.model.Viewport;
import com.quavolix.chartview.renderer.AxesRenderer;
import com.quavolix.chartview.view.AbstractChartView;
import com.quavolix.chartview.view.LineChartView;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.common.utils.StringExtKt;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.tools.dratevioWeight.R;
import com.oblatia.tools.dratevioWeight.utils.WeightBitmapUtils;

import app.AppContextHolder;
import listener.ChartGestureListener;
import listener.OnValueTouchListener2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

/**
 * 体重图表构建器
 */
public class WeightChartBuilder {

    private static final String TAG = "WeightChartBuilder";
    /**
     * Number of Y-axis labels buildYAxis emits; with bounds that are multiples of 4 this gives
     * four equal steps, e.g. bounds 48 and 60 yield 48, 51, 54, 57, 60.
     */
    private static final int LABEL_COUNT = 5;
    private FragmentActivity activity;
    /**
     * Data source for every build; a point's index in pointList is its chart x coordinate, and the
     * save and clear tasks change its points and min/max in place.
     */
    public LineModel lineModel;
    public final LineChartView chartView;
    private ChartCallback chartCallback;
    // ── Zoom ──────────────────────────────────────────────────────────────────────
    float zoomFactor = 1.05f;
    // ── Handler ───────────────────────────────────────────────────────────────────
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // ── Data ──────────────────────────────────────────────────────────────────────
    public ArrayList<AxisValue> axisValues = new ArrayList<>();
    /**
     * Point count from the last updateAxisValues call; configureChart uses it for the maximum zoom
     * and configureViewport for the right edge of the maximum viewport.
     */
    public int pointCount;
    /**
     * Viewport right edge recorded before a save or clear; buildDataAsync resets it to -1 unless
     * onLineModelUpdated ran first.
     */
    private float savedViewportRight = -1f;
    /**
     * Index into lineModel.pointList of the selected point; -1 means none yet, in which case
     * updateAxisValues picks the last point. renderChart reports this index's date after a build.
     */
    private int selectedIndex = -1;
    /**
     * False until applyViewport has run once; the first call jumps straight to the target
     * viewport, later calls animate to it.
     */
    boolean viewportInitialized = false;
    /**
     * Width of the visible window in columns; the constructor replaces it in TYPE_THREE with a
     * value derived from the screen width.
     */
    public float visibleColumns = 6.5f;
    /**
     * Y bounds, kept at multiples of 4 by updateAxisValues and computeViewportBounds so buildYAxis
     * can split the span into four equal steps.
     */
    public int minViewport = 0;
    public int maxViewport = 100;
    private WeightPickListener weightPickListener;
    /**
     * Upper and lower edges of the recommended range, one PointValue for each point whose
     * pregnancy day is zero or more; refreshVisibleRange and computeViewportBounds widen the Y
     * bounds to include them.
     */
    public ArrayList<PointValue> upperPoints = new ArrayList<>();
    public ArrayList<PointValue> lowerPoints = new ArrayList<>();
    /**
     * One of TYPE_ONE, TYPE_TWO or TYPE_THREE. TYPE_ONE selects buildColumnLines and drops the
     * weekday from X labels; TYPE_THREE sizes visibleColumns from the screen and installs no
     * select listeners.
     */
    private int mode;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    protected ValueSaveListener valueSaveListener;
    LineChartRenderer renderer;
    /**
     * When true, the next buildDataAsync clears selectedIndex and savedViewportRight;
     * onLineModelUpdated sets it false for one build, so a rebuild after a save keeps the
     * selection.
     */
    private boolean resetSelectionOnBuild = true;
    protected OnValueTouchListener2 valueTouchListener;

    /**
     * Installs a LineChartRenderer built for the same mode as the chart's renderer; it must exist
     * before setChartCallback, which passes the callback on to it.
     */
    public WeightChartBuilder(FragmentActivity activity, LineChartView chartView, LineModel lineModel, int mode) {
        this.activity = activity;
        this.chartView = chartView;
        this.lineModel = lineModel;
        this.mode = mode;

        // In TYPE_THREE each column is about 64dp wide, so the window holds one column more than
        // fits across the screen; e.g. a 1080px screen at 3x density gives 1 + 1080/192 = 6.625
        // columns.
        visibleColumns = mode == TYPE_THREE ?
                1.0f + DeviceUtils2.getScreenWidth(activity) / (DeviceUtils2.dipToPx(activity, 64f) + 0.0f) :
                6.5f;
        chartView.setAxisMargin(8);
        renderer = new LineChartRenderer(activity, chartView, chartView, mode);
        renderer.setPaddingStart(DeviceUtils2.dipToPx(AppContextHolder.getContext(), mode == TYPE_ONE ? 0f : 4f));
        renderer.setPaddingEnd(DeviceUtils2.dipToPx(AppContextHolder.getContext(), 4f));
        chartView.setChartRenderer(renderer);

    }


    // ── 异步渲染 & 回调 ────────────────────────────────────────────────────────────

    private void finishBuild(com.oblatia.tools.dratevioWeight.chart.WeightChartBuilder.BuildCallback callback) {
        // Runs on the main thread after renderChart has set the chart data; configureViewport
        // relies on the pointCount and min/max viewport computed during rendering.
        configureChart();
        configureViewport();
        if (callback != null) {
            callback.onBuilt();
        }
    }

    /**
     * 后台线程执行 renderChart()，完成后自动切回主线程完成配置，再触发回调。
     */
    private void renderAndPost(com.oblatia.tools.dratevioWeight.chart.WeightChartBuilder.BuildCallback callback) {
        // Line data is built inside the submitted task, and the view configuration is posted to
        // the main looper, so the callback fires on the main thread only after it.
        renderChart();
        mainHandler.post(() -> finishBuild(callback));
    }

    // ── UI / 交互 ──────────────────────────────────────────────────────────────

    private void onLabelSelected(int lineIndex, int valueIndex, PointValue value) {
        // A label tap opens the weight editor for that point, then reports the point's date as the
        // scrolled date.
        showEditDialog(value, valueIndex);
        if (chartCallback!=null) {
            chartCallback.onDateScrolled(dateOfPoint(value));
        }
    }

    // ── 数据转换 ───────────────────────────────────────────────────────────────

    public static PointModel copyAsEmptyPreviousDay(PointModel src) {
        PointModel model = new PointModel(src);
        model.isEmpty = true;
        Calendar calendar = model.date;
        // Moves the copy's Calendar back one day, so March 1 becomes the last day of February.
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        model.date = calendar;
        model.calendarStr = DateFormatUtil.format(calendar, "MM/dd");
        model.week = CalendarUtil.getWeekDay(calendar);
        return model;
    }

    // ── 保存 / 清除（带回调）────────────────────────────────────────────────────

    private void saveWeightAsync(final String int_string, final String floa_string, Calendar date, int pointIndex, PointModel pointModel) {
        // Stores the entered weight in the day's record, creating the record if needed, then reads
        // the stored weight back as the value the chart uses.
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                CalendarRecordModel record = CalendarController2.getInstance().getCurrentRecordManager().getOrCreateRecord(date);
                record.setWeight(int_string, floa_string);
                CalendarController2.getInstance().getCurrentRecordManager().updateRecord(record);
                Float value = Float.valueOf(record.getmWeight());
                // The edited point becomes a real value, and the empty placeholders right after it
                // take the same value up to the next recorded point; e.g. saving index 5 with 6
                // and 7 empty and 8 recorded updates 5, 6 and 7 only.
                for (int i = pointIndex; i < lineModel.pointList.size(); i++) {
                    PointModel item = lineModel.pointList.get(i);
                    if (i == pointIndex) {
                        item.isEmpty = false;
                    } else if (item.isEmpty) {
                        item.isEmpty = true;
                    } else {
                        break;
                    }
                    item.value = value;
                }
                // Only the edited point is re-sectioned by BMI category; the filled placeholders
                // keep their section.
                pointModel.section = WeightChartController.getInstance().getManager().getBmiCategory(value);

                // Widens the model's range so the next updateAxisValues includes the new value in
                // the Y bounds.
                if (value > lineModel.maxValue) {
                    lineModel.maxValue = value;
                }
                if (value < lineModel.minValue) {
                    lineModel.minValue = value;
                }
                return value;
            }

            @Override
            public void onFinish(Object result) {
                // The result is the Float returned by onExcute, reported as a save rather than a
                // clear.
                notifyWeightChanged((Float) result, pointIndex, false);
            }
        });
    }

    /**
     * Reports the change to the save listener, makes the next build keep the current selection,
     * and asks the controller to reload weight data; any exception from these steps is printed and
     * swallowed.
     */
    private void notifyWeightChanged(Float value, int pointIndex, boolean isClear) {
        try {
            if (valueSaveListener != null) {
                valueSaveListener.onValueSaved(pointIndex, value, isClear);
            }
            onLineModelUpdated(lineModel);
            WeightChartController.getInstance().refreshWeightData(activity);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Records the viewport's right edge and the edited value's index before the asynchronous save
     * or clear starts.
     */
    private void saveViewportState(LineChartView chartView, int selectedIndex) {
        this.savedViewportRight = chartView.getCurrentViewport().right;
        this.selectedIndex = selectedIndex;
    }

    /**
     * Converts the parallel arrays of an RCVDataModel into a type-1 LineModel. values, lables,
     * booleansEmpty, week_day and timestamp are read at the same index, so each must be at least
     * as long as values.
     */
    public static LineModel fromRcvData(RCVDataModel model) {
        LineModel lineModel = new LineModel();
        lineModel.type = 1;
        lineModel.maxValue = model.maxValue;
        lineModel.minValue = model.minValue;
        if (model.values != null) {
            for (int i = 0; i < model.values.length; i++) {
                Float value = model.values[i];
                PointModel pointModel = new PointModel(value.floatValue(), model.lables[i]);
                pointModel.isEmpty = model.booleansEmpty[i];
                // Each point takes its section from the BMI category of its value, computed by a
                // new WeightChartManager for every point.
                pointModel.section = new WeightChartManager(AppContextHolder.getContext()).getBmiCategory(value);
                pointModel.week = model.week_day[i];
                Calendar date = Calendar.getInstance();
                long timestamp = model.timestamp[i];
                date.setTimeInMillis(timestamp);
                pointModel.date = date;
                lineModel.pointList.add(pointModel);
            }
        }
        // With one point groupBySection returns no groups, so a single point is padded with an
        // empty copy of the previous day placed in front.
        if (lineModel.pointList.size() == 1) {
            PointModel emptyPre = copyAsEmptyPreviousDay(lineModel.pointList.get(0));
            lineModel.pointList.add(0, emptyPre);
        }
        return lineModel;
    }

    /** 按 section 分组，相邻组共享边界点以保持线条连续 */
    public static LinkedList<SectionGroup> groupBySection(ArrayList<PointModel> allPoints) {
        // Splits points into runs of equal section, and also appends each new run's first point to
        // the previous run so the lines join. Example: sections 0,0,1,1,2 give groups [p0,p1,p2]
        // and [p2,p3,p4]; p4 changes section but is last, so it only closes the previous group.
        LinkedList<SectionGroup> groups = new LinkedList<>();
        // -100 is a start value unequal to the sections, so the first point always opens a group.
        int prevValue = -100;
        int n = allPoints.size();
        for (int i = 0; i < n; i++) {
            PointModel pm      = allPoints.get(i);
            int      section = pm.section;
            if (prevValue != section) {
                ArrayList<PointModel> list = new ArrayList<>();
                list.add(pm);
                if (i != 0) groups.getLast().points.add(pm);
                // A section change on the final point opens no group of its own; with a single
                // point overall the result is empty.
                if (i == n - 1) break;
                groups.add(new SectionGroup(section, list));
                prevValue = section;
            } else {
                groups.getLast().points.add(pm);
            }
        }
        return groups;
    }

    /**
     * Weight-series lines, one per section run, each coloured by its level.
     */
    private List<Line> buildSectionLines() {
        return buildLinesFromGroups(groupBySection(lineModel.pointList), lineModel.type);
    }

    /**
     * 计算 Y 轴可视范围，并对齐到 4 的倍数（便于 5 等分刻度）。
     */
    private void computeViewportBounds(float left, float max,  float right,float min) {
        // The range points widen the bounds only when either viewport edge lies within the x span
        // they cover.
        boolean inRange = false;
        if (upperPoints != null && upperPoints.size() > 0) {
            float minX = upperPoints.get(0).getX();
            float maxX = upperPoints.get(upperPoints.size() - 1).getX();
            if (right >= minX && right <= maxX) inRange = true;
            if (left <= maxX && left >= minX) inRange = true;
        }
        if (inRange) {
            for (int i = 0; i < upperPoints.size(); i++) {
                if (upperPoints.get(i).getY() > max) {
                    max = upperPoints.get(i).getY();
                } else if (lowerPoints.size() > i && min > lowerPoints.get(i).getY()) {
                    if (i < lowerPoints.size()) {
                        min = lowerPoints.get(i).getY();
                    } else if (lowerPoints.size() > 0) {
                        min = lowerPoints.get(lowerPoints.size() - 1).getY();
                    }
                }
            }
        }
        // Adds one unit of margin and rounds outward to a multiple of 4; e.g. max 57.3 gives 59
        // then 60, and min 50.2 gives 49 then 48. Java's remainder keeps negatives moving down, so
        // a min of -3 becomes -4.
        maxViewport = (int) Math.ceil(max) + 1;
        while (maxViewport % 4 != 0) maxViewport++;
        minViewport = (int) Math.floor(min) - 1;
        while (minViewport % 4 != 0) minViewport--;
    }

    /**
     * Removes the stored weight for the date; returns null when there is no record or no weight to
     * remove.
     */
    private void clearWeightAsync(Calendar date, int pointIndex) {
        TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                try {
                    CalendarRecordModel record = CalendarController2.getInstance().getCurrentRecordManager().getRecord(date);
                    if (record == null) {
                        return null;
                    }
                    if (TextUtils.isEmpty(record.getmWeight())) {
                        return null;
                    }
                    record.setmWeight(null);
                    CalendarController2.getInstance().getCurrentRecordManager().updateRecord(record);
                    // 50 is the fallback used when the cleared point has no previous point;
                    // otherwise the previous point's value replaces it.
                    float value = 50f;
                    for (int i = pointIndex; i < lineModel.pointList.size(); i++) {
                        PointModel item = lineModel.pointList.get(i);
                        try {
                            // At index 0 the lookup at -1 throws, and the catch leaves the
                            // fallback in place.
                            value = lineModel.pointList.get(pointIndex - 1).value;
                        } catch (Exception e) {

                        }

                        // The cleared point and the empty placeholders after it become empty and
                        // carry the previous point's value, stopping at the first recorded point;
                        // e.g. clearing index 5 after 55.0 at index 4 sets 5 and any empty 6 and 7
                        // to 55.0.
                        if (i == pointIndex) {
                            item.isEmpty = true;
                        } else if (item.isEmpty) {
                            item.isEmpty = true;
                        } else {
                            break;
                        }
                        item.value = value;
                    }
                    return value;
                }catch (Exception e){
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onFinish(Object result) {
                // Reported as a clear; the result is null when nothing was removed.
                notifyWeightChanged((Float) result, pointIndex, true);
            }
        });
    }

    /**
     * X coordinates equal indexes into lineModel.pointList, because buildLinesFromGroups and
     * buildColumnLines place each point at its list position, so the truncated x selects the
     * point's date.
     */
    private Calendar dateOfPoint(PointValue pointValue) {
        int valueIndex = (int) pointValue.getX();
        return lineModel.pointList.get(valueIndex).date;
    }

    private void refreshVisibleRange() {
        // Visible columns are rounded outward; e.g. left 2.3 and right 8.8 cover indexes 2 through
        // 9, clipped to the list.
        int from = (int) Math.floor(chartView.getCurrentViewport().left);
        int to = (int) Math.ceil(chartView.getCurrentViewport().right);
        int count = lineModel.pointList.size();
        float top, bottom;
        int xStart = Math.max(from, 0);
        int xEnd = to <= count ? to : count - 1;
        // Top and bottom start from the first visible weight and spread over the visible points;
        // when the viewport starts past the data, 0 to 100 is used.
        if (xStart < lineModel.pointList.size()) {
            final PointModel firstValue = lineModel.pointList.get(xStart);
            top = firstValue.value;
            bottom = firstValue.value;
            for (int x = xStart; x <= xEnd; x++) {
                if (x >= 0 && x < lineModel.pointList.size()) {
                    final PointModel value = lineModel.pointList.get(x);
                    if (value.value > top) {
                        top = value.value;
                    } else if (value.value < bottom) {
                        bottom = value.value;
                    }
                }
            }
        } else {
            top = 100;
            bottom = 0;
        }
        try {
            // Every range point, visible or not, can raise the top or lower the bottom.
            for (int i = 0; i < upperPoints.size(); i++) {
                if (upperPoints.get(i).getY() > top) {
                    top = upperPoints.get(i).getY();
                } else if (lowerPoints.size() > i && bottom > lowerPoints.get(i).getY()) {
                    bottom = lowerPoints.get(i).getY();
                }
            }
        } catch (Exception e) {
            Logger2.errorWithCause(TAG, "buildChartViewByScroll", e);
        }
        // applyViewport aligns these bounds to multiples of 4 and keeps the current x range.
        applyViewport(chartView.getCurrentViewport().left,top, chartView.getCurrentViewport().right,  bottom);
    }

    private void renderChart() {
        // updateAxisValues must run first, since it sets selectedIndex, pointCount, axisValues and
        // the Y bounds that the axes below read.
        updateAxisValues();
        AxisModel axisX = buildXAxis();
        AxisModel axisY = getYAxis();

        List<Line> lines;
        // 1 is TYPE_ONE.
        if (mode == 1) {
            lines = buildColumnLines();
        } else {
            lines = buildWeightLines();
        }
        LineChartData data = new LineChartData();
        data.title = "";
        data.setLines(lines);
        data.setBottomAxis(axisX);
        data.setLeftAxis(axisY);
        data.setBaseValue(Float.NEGATIVE_INFINITY);
        chartView.setLineChartData(data);

        // Finds the point marked selected while the lines were built; the inner break stops at the
        // first selected point in a line, but later lines still overwrite index and valueIndex.
        int index = -1;
        int valueIndex = -1;
        for (int i = 0; i < lines.size(); i++) {
            List<PointValue> vlist = lines.get(i).getValues();
            for (int j = 0; j < vlist.size(); j++) {
                PointValue pointValue = vlist.get(j);
                if (pointValue.isSelected()) {
                    index = i;
                    valueIndex = j;
                    break;
                }
            }
        }
        if (index != -1) {
            chartView.selectValue(new SelectedValue(index, valueIndex, SelectedValue.SelectedValueType.LINE));
            if (chartCallback != null) {
                // The reported date comes from selectedIndex, not from valueIndex.
                chartCallback.onDateSelected(lineModel.pointList.get(selectedIndex).date);
            }
        } else {
            // With no selected point the axis highlight is cleared.
            chartView.getAxesRenderer().clearSelectedIndex();
        }
    }

    /** 分段体重线加上孕期体重推荐范围的上下边界线 */
    private List<Line> buildWeightLines() {
        // Starts from the per-section weight lines; the lower and upper range lines are appended
        // after them.
        List<Line> lines = buildSectionLines();

        Line line_lower = new Line();
        line_lower.setHasPoints(false);
        line_lower.setFilled(true);
        line_lower.setStrokeRound(true);
        line_lower.setColor(SkinManager2.getInstance().getColor(R.color.card_weight_50p));
        int color = R.color.card_weight_10p;
        line_lower.setAreaColor(SkinManager2.getInstance().getColor(color));
        List<PointValue> line_lower_points = new ArrayList<>();

        Line line_upper = new Line();
        line_upper.setHasPoints(false);
        line_upper.setFilled(true);
        line_upper.setStrokeRound(true);
        line_upper.setColor(SkinManager2.getInstance().getColor(R.color.card_weight_50p));
        line_upper.setAreaColor(SkinManager2.getInstance().getColor(color));
        List<PointValue> line_upper_points = new ArrayList<>();
        // Range lines need a latest weight record with a weight and a positive user height;
        // otherwise none are drawn, and the renderer's selected x becomes negative infinity.
        CalendarRecordModel calendarRecordModel = CalendarController.getInstance().getWeightManager().getLatestWeightRecord();
        float userHeight = CalendarController2.getInstance().getConfigProvider().getUserHeight();
        if (calendarRecordModel != null && !TextUtils.isEmpty(calendarRecordModel.getmWeight()) && userHeight > 0) {
            try {
                // The ideal range comes from the latest recorded weight, and each point on or
                // after pregnancy day 0 gets lower and upper bounds from computeWeightRange for
                // its day.
                float[] range = WeightChartController.getInstance().getManager().getIdealRangeForBmi(
                        Float.parseFloat(calendarRecordModel.getmWeight()));
                for (int i = 0; i < lineModel.pointList.size(); i++) {
                    PointModel item = lineModel.pointList.get(i);
                    int day = PregnancyManager.getInstance(activity).getPregnancyDaysForDate(item.date);
                    if (day >= 0) {
                        float[] current = WeightChartController.getInstance().getManager()
                                .computeWeightRange(day, Float.parseFloat(calendarRecordModel.getmWeight()), range);
                        // Day 0 marks the column the renderer highlights.
                        if (day == 0) {
                            renderer.setSelectedX(i);
                        }
                        PointValue lowerPoint = new PointValue(i, current[0]);
                        line_lower_points.add(lowerPoint);
                        lowerPoints.add(lowerPoint);
                        PointValue upperPoint = new PointValue(i, current[1]);
                        line_upper_points.add(upperPoint);
                        upperPoints.add(upperPoint);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            renderer.setSelectedX(Float.NEGATIVE_INFINITY);
        }

        line_lower.setValues(line_lower_points);
        line_upper.setValues(line_upper_points);
        lines.add(line_lower);
        lines.add(line_upper);
        LineChartRenderer renderer2 = (LineChartRenderer) chartView.getChartRenderer();
        renderer2.setViewportMaxX(1100);
        return lines;
    }

    /**
     * Builds the TYPE_ONE chart: one cubic line through all points with the last point selected,
     * plus the recommended range lines.
     */
    public List<Line> buildColumnLines() {
        List<Line> lines = new ArrayList<>();

        int count = lineModel.pointList.size();
        // data
        ArrayList<PointValue> columnPoints = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            PointModel vector = lineModel.pointList.get(i);
            PointValue value = new PointValue(i, vector.value);
            value.setSection(0);
            // Only the last point is marked selected, and selectedIndex falls back to it if still
            // unset.
            if (i == count - 1) {
                if (selectedIndex == -1) {
                    selectedIndex = i;
                }

                value.setSelected(true);
            } else {
                value.setSelected(false);
            }
            // Empty placeholders stay on the line but are flagged empty.
            if (vector.isEmpty) {
                value.empty = true;
            }
            columnPoints.add(value);
        }
        Line line = new Line(columnPoints);
        line.setHasLines(true);
        line.setHasLabels(true);
        line.setStrokeWidth(1.5f);
        line.setHasPoints(true);
        line.setHasLabelsOnlyForSelected(true);
        line.setCubic(true);
        line.setPointRadius(4);
        line.setPointColor(SkinManager2.getInstance().getColor(R.color.card_weight));
        line.setSelectedPointColor(SkinManager2.getInstance().getColor(R.color.card_weight));
        line.setLabelColor(SkinManager2.getInstance().getColor(R.color.black_d));
        line.setLabelBackgroundColor(SkinManager2.getInstance().getColor(R.color.black_d));
        line.setColor(SkinManager2.getInstance().getColor(R.color.card_weight));
        line.setAreaColor(SkinManager2.getInstance().getColor(R.color.card_weight_10p));
        line.setShape(ValueShape.CIRCLE);
        line.setStrokeRound(true);
        line.setHasDashPath(false);
        line.setCubic(true);
        line.setSelectable(true);
        line.isWeightLine = true;
        lines.add(line);

        Line line_lower = new Line();
        line_lower.setHasPoints(false);
        line_lower.setFilled(true);
        line_lower.setStrokeRound(true);
        line_lower.setColor(SkinManager2.getInstance().getColor(R.color.card_weight_50p));
        int color = R.color.card_weight_10p;
        line_lower.setAreaColor(SkinManager2.getInstance().getColor(color));
        List<PointValue> line_lower_points = new ArrayList<>();

        Line line_upper = new Line();
        line_upper.setHasPoints(false);
        line_upper.setFilled(true);
        line_upper.setStrokeRound(true);
        line_upper.setColor(SkinManager2.getInstance().getColor(R.color.card_weight_50p));
        line_upper.setAreaColor(SkinManager2.getInstance().getColor(color));
        List<PointValue> line_upper_points = new ArrayList<>();
        //目标体重线
        CalendarRecordModel calendarRecordModel = WeightChartController.getInstance().getManager().getLatestWeightRecord();
        float userHeight = CalendarController2.getInstance().getConfigProvider().getUserHeight();
        // Range points are rebuilt from scratch on each build of this chart type.
        upperPoints.clear();
        lowerPoints.clear();
        if (calendarRecordModel != null && !TextUtils.isEmpty(calendarRecordModel.getmWeight()) && userHeight > 0) {
            for (int i = 0; i < lines.size(); i++) {
                lines.get(i).setColor(SkinManager2.getInstance().getColor(R.color.card_weight));
            }
            try {
                float[] range = WeightChartController.getInstance().getManager().getIdealRangeForBmi(
                        Float.parseFloat(calendarRecordModel.getmWeight()));
                for (int i = 0; i < lineModel.pointList.size(); i++) {
                    PointModel item = lineModel.pointList.get(i);
                    int day = PregnancyManager.getInstance(activity).getPregnancyDaysForDate(item.date);
                    if (day >= 0) {
                        float[] current = WeightChartController.getInstance().getManager().computeWeightRange(day, Float.parseFloat(calendarRecordModel.getmWeight()), range);

                        if (day == 0) {
                            renderer.setSelectedX(i);
                        }
                        PointValue lowerPoint = new PointValue(i, current[0]);
                        line_lower_points.add(lowerPoint);
                        lowerPoints.add(lowerPoint);
                        PointValue upperPoint = new PointValue(i, current[1]);
                        line_upper_points.add(upperPoint);
                        upperPoints.add(upperPoint);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            for (int i = 0; i < lines.size(); i++) {
                lines.get(i).setColor(SkinManager2.getInstance().getColor(R.color.card_weight));
                renderer.setSelectedX(Float.NEGATIVE_INFINITY);
            }
        }

        line_lower.setValues(line_lower_points);
        line_upper.setValues(line_upper_points);
        lines.add(line_lower);
        lines.add(line_upper);
        LineChartRenderer renderer2 = (LineChartRenderer) chartView.getChartRenderer();
        renderer2.setViewportMaxX(1100);
        return lines;
    }

    /**
     * Ignores its argument; it only makes the next buildDataAsync keep selectedIndex and
     * savedViewportRight.
     */
    public void onLineModelUpdated(LineModel newLineModel) {
        resetSelectionOnBuild = false;
    }

    public void setWeightPickListener(WeightPickListener listener) {
        weightPickListener = listener;
    }

    /**
     * Runs on the main thread after the chart data is set; from here on this class sets the
     * viewports instead of letting the chart compute them.
     */
    public void configureChart() {
        chartView.setViewportCalculationEnabled(false);
        chartView.setValueSelectionEnabled(true);
        // e.g. 30 points over 6.5 columns allow about 4.6x zoom, though zoom is disabled below and
        // only horizontal scrolling remains.
        float maxZoom = pointCount / visibleColumns;
        chartView.setMaxZoom(maxZoom);
        chartView.setZoomType(ZoomType.HORIZONTAL);
        chartView.setZoomEnabled(false);
        // TYPE_THREE charts install no label or value select listeners.
        if (mode != TYPE_THREE) {
            chartView.setOnLabelSelectListener((lineIndex, valueIndex, value) ->
                    onLabelSelected(lineIndex, valueIndex, value));
            chartView.setOnValueSelectListener(new OnValueTouchListener2() {
                @Override
                public void onValueDeselected() {
                    if (chartCallback != null) {
                        chartCallback.onReset();
                    }
                }

                @Override
                public void onValueSelected(int lineIndex, int v, PointValue selectedValue) {
                    if (valueTouchListener != null) {
                        valueTouchListener.onValueSelected(lineIndex,v,selectedValue);
                    }
                    if (chartCallback != null) {
                        chartCallback.onDateSelected(dateOfPoint(selectedValue));
                    }
                }
            });
        }
    }

    /**
     * The callback is also passed to the renderer as its label listener.
     */
    public void setChartCallback(ChartCallback chartCallback) {
        this.chartCallback = chartCallback;
        renderer.setLabelListener(chartCallback);
    }

    public void setValueTouchListener(OnValueTouchListener2 valueTouchListener) {
        this.valueTouchListener = valueTouchListener;
    }

    public void setValueSaveListener(ValueSaveListener valueSaveListener) {
        this.valueSaveListener = valueSaveListener;
    }

    /**
     * Aligns the bounds, rebuilds the Y-axis labels for them, and moves to the given x range with
     * the new Y range; returns early if the chart already shows that viewport.
     */
    public void applyViewport(float startX,float top, float endX, float bottom) {
        computeViewportBounds(startX,top,endX,bottom);
        AxisModel axisY = getYAxis();
        this.chartView.getLineChartData().setLeftAxis(axisY);
        Logger2.error(TAG, "min = " + minViewport + " - max =" + maxViewport);
        Logger2.error(TAG, "axisY = " + new Gson().toJson(axisY));

        // The new maximum viewport keeps the old x extent but takes the aligned Y bounds.
        Viewport viewport = new Viewport(chartView.getMaximumViewport());
        viewport.bottom = minViewport;
        viewport.top = maxViewport;

        Viewport targetViewport = new Viewport(viewport);
        targetViewport.left = startX;
        targetViewport.right = endX;

        if(chartView.getCurrentViewport().equals(targetViewport)){
            return;
        }
        Logger2.error(TAG, "v.bottom = " + viewport.bottom + " -- v.top=" + viewport.top);

        // If viewport is not initialized jump directly to target value, else make animation of viewport
        // change.
        if (viewportInitialized) {
            // On later calls the maximum viewport changes only when the animation ends, through
            // ViewportAnimationAdapter.
            chartView.setViewportAnimationListener(new ViewportAnimationAdapter(chartView, viewport));
            chartView.setCurrentViewportWithAnimation(targetViewport);
        } else {
            chartView.setMaximumViewport(viewport);
            chartView.setCurrentViewport(targetViewport);
        }
        viewportInitialized = true;
        Logger2.error(TAG, "Viewport = " + new Gson().toJson(targetViewport));
    }
    /**
     * Sets the maximum viewport to span all points with the current Y bounds, shows the last
     * visibleColumns columns, and refits the Y range after each scroll or fling.
     */
    public void configureViewport() {
        // axes and their margins
        AxesRenderer axisesRenderer =
                chartView.getAxesRenderer();
        axisesRenderer.setAxesVisible(true);

        axisesRenderer.setAxesMargins(4, 2);

        // Viewports
        Viewport viewport = new Viewport(chartView.getMaximumViewport());
        // Holds the previous maximum viewport's right edge, which decides whether the window is
        // narrowed to the last visibleColumns columns.
        float left = viewport.right;
        viewport.bottom = minViewport;
        viewport.top = maxViewport;
        viewport.left = 0;
        // Leaves 0.2 of extra room after the last point; e.g. 30 points give a right edge of 29.2
        // and, with 6.5 columns, a window starting at 22.7.
        viewport.right = pointCount -1 + 0.2f;
        chartView.setMaximumViewport(viewport);
        Viewport currentVp = new Viewport(viewport);
        if (left>visibleColumns) {
            currentVp.right = viewport.right;
            currentVp.left = currentVp.right - visibleColumns ;

        }
        // When there are fewer columns than visibleColumns, the window starts at 0.
        if (currentVp.left < 0) {
            currentVp.left = 0;
        }
        Logger2.error(TAG, "currentVp = " + new Gson().toJson(currentVp));
        chartView.setCurrentViewport(currentVp);
        // update y-axis
        chartView.getTouchHandler().setGestureListener(new ChartGestureListener() {
            @Override
            public void onScrollEnd() {
                refreshVisibleRange();
            }

            @Override
            public void onFlingEnd() {
                refreshVisibleRange();
            }
        });
        // Fits the Y range to the initial window.
        refreshVisibleRange();
    }

    /**
     * Opens the numeric weight dialog for the tapped point, prefilled with its integer and
     * fraction parts, and saves or clears the weight on confirm.
     */
    protected void showEditDialog(PointValue pointValue, int valueIndex) {
        try {
            float value = pointValue.getY();
            int x = (int) pointValue.getX();
            PointModel pointModel = lineModel.pointList.get(x);
            String[] values;
            // Empty or non-positive points open blank; a value of 52.5 prefills "52" and "5".
            if (value <= 0 || pointModel.isEmpty) {//如果无记录
                values = new String[]{"", ""};
            } else {
                values = String.valueOf(value).split("\\.");
            }

            Calendar date = pointModel.date;

            // Dates rejected by WeightRecordDateGuard open no dialog.
            if (!WeightRecordDateGuard.getInstance().checkDate(date, TAG)) {
                return;
            }

            WeightNumKeyboardDialog weightNumKeyboardDialog = new WeightNumKeyboardDialog(activity, values, 2);
            String title = PregnancyWeightController.getInstance().isToday(date) ? DynamicLangController.getString(R.string.bbj_today) : com.quavolix.intl.DateFormatUtil.Helper.formatDateMedium(date);
            weightNumKeyboardDialog.setDialogTitle(title);
            weightNumKeyboardDialog.setButtonTexts(StringExtKt.getString(R.string.txt_symptom_sure), StringExtKt.getString(R.string.UIKit_layout_login_dialog_string_1));
            weightNumKeyboardDialog.reset();
            weightNumKeyboardDialog.setKeyboardListener(new WeightNumKeyboardDialog.DefaultWeightKeyboardListener(){
                @Override
                public boolean isSubmitAllowed() {
                    return true;
                }
            });
            weightNumKeyboardDialog.setResultListener(new WeightNumKeyboardDialog.WeightResultListener() {
                @Override
                public void OnResult(String int_string, String floa_string) {
                    // Rejoins the two parts; an unparsable entry leaves value at 0 and is treated
                    // as a clear.
                    String formatted = int_string + "." + floa_string;
                    float value = 0f;
                    try {
                        value = Float.parseFloat(formatted);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Both paths record the viewport state before the background task starts.
                    if (value > 0) {
                        saveViewportState(chartView, valueIndex);
                        saveWeightAsync(int_string, floa_string, date, x, pointModel);
                    } else {
                        saveViewportState(chartView, valueIndex);
                        clearWeightAsync(date, x);
                    }
                    // The pick listener receives the joined string whether the entry was saved or
                    // cleared.
                    if (weightPickListener != null) {
                        weightPickListener.onWeightPicked(date, formatted);
                    }
                }

                @Override
                public void OnCancle() {

                }

                @Override
                public void OnClear() {

                }
            });
            weightNumKeyboardDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 外部入口：异步构建（含回调） */
    public void buildDataAsync(com.oblatia.tools.dratevioWeight.chart.WeightChartBuilder.BuildCallback callback) {
        // Selection is reset unless onLineModelUpdated ran since the last build; the flag is then
        // re-armed, so only the very next build keeps the selection.
        if (resetSelectionOnBuild) {
            selectedIndex  = -1;
            savedViewportRight = -1f;
        }
        resetSelectionOnBuild = true;
        // Runs renderAndPost as a TaskManager task named "buildDataAsync".
        TaskManager.getInstance().submit("buildDataAsync", () -> renderAndPost(callback));
    }

    public AxisModel buildXAxis() {
        // Reads axisValues, so updateAxisValues must have run first.
        AxisModel axis = new AxisModel(axisValues);
        axis.setGridEnabled(false);
        axis.setLabelColor(SkinManager2.getInstance().getColor(R.color.black_b));
        axis.setLabelTextSize(10);
        return axis;
    }

    public AxisModel getYAxis() {
        return buildYAxis();
    }
    /**
     * Turns each section group into a line coloured by WeightBitmapUtils.getLevelColor. x advances
     * by count - 1 per group, so the shared boundary point has the same x in both lines; e.g. two
     * groups of 3 points get x 0..2 and 2..4. The last point of the last line is marked selected.
     */
    public List<Line> buildLinesFromGroups(LinkedList<SectionGroup> sectionWeightedPoints, int typeLine) {
        List<Line> lines = new ArrayList<>();

        // data
        int xIndex = 0;
        for(com.quavolix.calendar.activity.chart.SectionGroup group : sectionWeightedPoints){
            ArrayList<PointModel> weighteds = group.points;
            Integer section = group.section;
            ArrayList<PointValue> columnPoints = new ArrayList<>();
            int count = weighteds.size();
            for(int i = 0;i < count;i++){
                PointModel vector = weighteds.get(i);
                PointValue value = new PointValue(xIndex + i,vector.value);
                if (vector.isEmpty) {
                    value.empty = true;
                }
                value.setSection(group.section);
                columnPoints.add(value);
            }
            Line line = createLine(columnPoints, WeightBitmapUtils.getLevelColor(section));
            lines.add(line);
            xIndex += (count -1);
        }
        Line lastLine = lines.get(lines.size() - 1);
        PointValue lastPointValue = lastLine.getValues().get(lastLine.getValues().size() - 1);
        lastPointValue.setSelected(true);
        return lines;
    }

    /**
     * Shared style for the section lines: cubic, round-stroked, selectable and flagged as a weight
     * line.
     */
    public Line createLine(ArrayList<PointValue> columnPoints,int color) {
        Line line = new Line(columnPoints);
        line.setHasLines(true);
        line.setColor(color);
        line.setShape(ValueShape.CIRCLE);
        line.setStrokeRound(true);
        line.setStrokeWidth(1.5f);
        line.setCubic(true);
        line.setSelectable(true);
        line.isWeightLine = true;
        return line;
    }

    /**
     * Emits LABEL_COUNT labels stepping down from maxViewport in quarters of the span, inserting
     * each at the front so the list ends up ascending; with bounds 48 and 60 the step is 3.
     */
    public AxisModel buildYAxis() {
        AxisModel axis = new AxisModel();
        axis.setGridEnabled(false);
        axis.setLabelColor(SkinManager2.getInstance().getColor(R.color.black_b));
        // Rounds the span up to a multiple of 4 so the quarter step is a whole number even if the
        // bounds were not aligned.
        int ySize = maxViewport - minViewport;
        while (ySize % 4 != 0)
            ySize++;
        ArrayList<AxisValue> axisYValues = new ArrayList<>();
        for (int i = 0; i < LABEL_COUNT; i++) {
            int value = maxViewport - ySize / 4 * i;
            AxisValue av1 = new AxisValue(value);
            av1.setLabel(value + "");
            axisYValues.add(0, av1);
        }
        axis.setMaxLabel("100");
        axis.setValues(axisYValues);
        axis.setLabelTextSize(10);
        axis.setShowAxisBorder(false);
        return axis;
    }
    public LineModel getLineModel() {
        return lineModel;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Rebuilds the X labels and Y bounds from lineModel; the last point's label becomes the
     * localized "today" string regardless of its date.
     */
    public void updateAxisValues() {
        if (lineModel != null && lineModel.pointList.size() > 0) {
            lineModel.pointList.get(lineModel.pointList.size() - 1).calendarStr = DynamicLangController.getString(R.string.bbj_today);
        }
        if (selectedIndex == -1) {
            selectedIndex = lineModel.pointList.size() - 1;
        }

        axisValues = new ArrayList<>();
        pointCount = lineModel.pointList.size();
        for (int i = 0; i < pointCount; i++) {
            PointModel priceMode = lineModel.pointList.get(i);
            AxisValue axisValue = new AxisValue(i);
            // Each label is the date text above the weekday; TYPE_ONE leaves the second line
            // blank.
            axisValue.setLabel(priceMode.calendarStr + "\n" +
                    (mode==TYPE_ONE?"":priceMode.week));
            axisValue.setHasBackground(priceMode.hasAxisBg);
            axisValues.add(axisValue);
        }
        // The last label never gets a background.
        axisValues.get(axisValues.size() - 1).setHasBackground(false);
        // Same rounding as computeViewportBounds, applied to the model's overall max and min.
        maxViewport = (int) Math.ceil(lineModel.maxValue) + 1;
        while (maxViewport % 4 != 0)
            maxViewport++;
        minViewport = (int) Math.floor(lineModel.minValue) -
                1;
        while (minViewport % 4 != 0)
            minViewport--;
    }

    /** 异步构建回调，在主线程触发 */
    public interface BuildCallback {
        /**
         * Called on the main thread after configureChart and configureViewport have run.
         */
        void onBuilt();
    }

    public interface ValueSaveListener {
        /**
         * isEmpty is true when the weight was cleared rather than saved.
         */
        void onValueSaved(int index, float value, boolean isEmpty);
    }

    /**
     * Holds the target viewport and applies it as the chart's maximum viewport when an animated
     * change ends.
     */
    private class ViewportAnimationAdapter implements ViewportAnimationListener {
        private Viewport viewport;
        private AbstractChartView chart;

        public ViewportAnimationAdapter(AbstractChartView chart, Viewport target) {
            this.viewport = target;
            this.chart = chart;
        }

        @Override
        public void onAnimationStarted() {

        }

        @Override
        public void onAnimationFinished() {
            // On animation finish set viewport as limit for scroll
            chart.setViewportAnimationListener(null);
            // The listener is removed first so this runs once; the new Y bounds then become the
            // scroll limit.
            chart.setMaximumViewport(viewport);
        }
    }
}
