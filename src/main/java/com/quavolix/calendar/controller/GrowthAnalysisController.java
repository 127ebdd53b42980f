/*
 * Builds the data for a baby growth chart of height, weight or head size and turns it into
 * chart-library series, axes and labels, and maps measurement statuses to localized texts. A call
 * to loadChart or setGrowthTypeAndInterval runs setUpChart, which calls configure, which calls
 * setupXAxisLabel. That chain rebuilds the styled series, the per-position high, medium and low
 * standard values, and the list of measured points. The view then pulls the Line objects and axis
 * models through the getters, which only read state left in the shared instance fields by the last
 * setup. In history mode, month boundaries counted forward from today's midnight place each stored
 * record at a fractional x position.
 */
package com.quavolix.calendar.controller;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import androidx.annotation.WorkerThread;

import com.quavolix.calendar.R;
import com.quavolix.calendar.mananger.GrowthManager;
import com.quavolix.calendar.model.GrowthModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.DateUtil;
import com.quavolix.chartview.model.AxisModel;
import com.quavolix.chartview.model.AxisValue;
import com.quavolix.chartview.model.Line;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.model.ValueShape;
import com.quavolix.intl.UnitTextFormatter;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.sdk.core.Logger2;

import app.AppContextHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.Period;
import org.joda.time.PeriodType;

/**
 * Each instance keeps the state of one chart in its fields; every load replaces the series and
 * lists through configure, so a view must fetch them again after each load.
 */
public class GrowthAnalysisController extends SeeyouController {
    /**
     * Growth type codes, read by the measurement switch in setupXAxisLabel and by the y-axis unit
     * choice in setUpChart.
     */
    public static final int TYPE_HEIGHT = 0;
    public static final int TYPE_WEIGHT = 1;
    public static final int TYPE_HEAD = 2;
    public static final int MIN_X_COUNT = 7; // x轴最小数目
    public static final int DEFAULT_X_COUNT = 7; // 默认显示的历史
    public static final String TAG = "q";
    /**
     * Source of standard curves, stored records, latest values and statuses; built in the
     * constructor.
     */
    GrowthManager growthManager;
    protected int growthType; // 生长的类型：身高、体重、头围
    /**
     * Months per x-axis step: position i stands for an age of i * monthInterval months, e.g.
     * interval 2 and position 3 give 6 months.
     */
    private int monthInterval = 1; // 图表上x轴每隔一段月份显示一个点
    private List<PointValue> linePoints; // 数据点坐标的集合
    private List<AxisValue> axisXValues; // x轴坐标对应的V值
    private List<AxisValue> axisYValues; // y轴坐标对应的V值
    private AxisModel axisX; // x轴坐标
    private AxisModel axisY; // y轴坐标
    private Line valueSeries;
    private Line highSeries;
    private Line mediumSeries;
    private Line lowSeries;
    private List<PointValue> valuePoints; // 真实数据点集合
    /**
     * Records whose values are plotted: past records in history mode, otherwise a copy of
     * growthModels filled in setupXAxisLabel.
     */
    private List<GrowthModel> historyModels = new ArrayList<GrowthModel>(); // 历史记录
    private List<String> xLabels; // x轴坐标
    /**
     * Holds only the records whose selected measurement is above zero, in historyModels order.
     */
    private List<ChartPoint> chartPoints; // 图表上的真实数据点
    /**
     * One standard value per x-axis position, indexed like axisXValues and read by the series
     * getters and by the range test in getChartSeries.
     */
    private List<Float> highValues; // 聊表上下限数据
    private List<Float> mediumValues;
    private List<Float> lowValues;
    private List<GrowthModel> growthModels; // 生长数据集合
    private float minValue; // 想表的最小值
    private float maxValue; // 图表的最大值
    private boolean showHistory;// 显示历史数据
    private int selectedIndex = -1; // 选中的点的下标
    /**
     * Interval ends for history mode: today's midnight plus monthInterval * i months, for i from 1
     * upward.
     */
    private ArrayList<Calendar> monthBoundaries = new ArrayList<Calendar>(); // 历史记录月份的边界值
    /**
     * Keyed by the boundary Calendar objects; countHistoryPerBoundary only stores boundaries whose
     * interval holds at least one record.
     */
    private HashMap<Calendar, Integer> boundaryCounts = new HashMap<Calendar, Integer>(); // 历史记录月份的记录数量
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public GrowthAnalysisController() {
        // Uses the application context from AppContextHolder, so the chart fields stay null until
        // a load call runs setUpChart.
        growthManager = new GrowthManager(AppContextHolder.getContext());
    }

    /**
     * Creates new Line objects, axis models and point lists on every call, then fills them through
     * setupXAxisLabel. Views therefore need to re-read them after each load.
     */
    private void configure() {
        valueSeries = new Line();
        // Measured curve: solid line with circle points, filled area and value labels on each
        // point.
        valueSeries.setColor(Color.parseColor("#4DD49F")); // 设置值的颜色
        valueSeries.setShape(ValueShape.CIRCLE); // 设置值的形状
        valueSeries.setStrokeWidth(1); // 设置值的线的大小
        valueSeries.setHasLines(true); // 显示直线
        valueSeries.setHasPoints(true); // 显示点
        valueSeries.setHasPointColors(true); // 显示点的颜色
        valueSeries.setFilled(true); // 显示阴影
        valueSeries.setAreaColor(Color.parseColor("#4DD49F")); // 设置阴影颜色
        valueSeries.setHasLabels(true); // 是否显示是数据点上显示值

        // Upper standard curve: same green with a smaller alpha byte and a translucent fill; the
        // last setFilled call is the one that stays in effect.
        highSeries = new Line();
        highSeries.setFilled(false);
        highSeries.setFilled(true);
        highSeries.setColor(Color.parseColor("#4D4DD49F"));
        highSeries.setAreaColor(Color.parseColor("#254DD49F")); // 设置区域颜色

        mediumSeries = new Line();
        mediumSeries.setColor(Color.parseColor("#4DD49F"));
        mediumSeries.setFilled(false);
        mediumSeries.setFilled(false);
        // Middle standard curve is dashed, with 15-pixel dashes and 15-pixel gaps.
        mediumSeries.setPathEffect(new DashPathEffect(new float[]{15, 15}, 0));

        // Lower standard curve shares the upper curve's translucent fill colour.
        lowSeries = new Line();
        lowSeries.setColor(Color.parseColor("#254DD49F"));
        lowSeries.setFilled(false);
        lowSeries.setFilled(true);
        lowSeries.setAreaColor(Color.parseColor("#254DD49F")); // 设置区域颜色


        axisXValues = new ArrayList<>();
        axisYValues = new ArrayList<>();
        linePoints = new ArrayList<>();
        valuePoints = new ArrayList<>();

        axisX = new AxisModel();
        axisY = new AxisModel();

        // Has to come after the lists above exist, because setupXAxisLabel clears and appends to
        // axisXValues.
        setupXAxisLabel();
    }

    /**
     * For each boundary it counts the history records whose day lies in the half-open range from
     * the previous boundary (today's midnight for the first) to this one. Counts above zero go
     * into boundaryCounts. Example: with boundaries at +2 and +4 months, a record at +3 months is
     * counted under the +4 boundary. The cost is boundaries times records.
     */
    private void countHistoryPerBoundary() {
        final Calendar today = Calendar.getInstance();
        final Calendar midnight = getTodayMidnight();
        int size = historyModels.size();
        for (int i = 0, len = monthBoundaries.size(); i < len; i++) {
            Calendar boundaryStart = i == 0 ? midnight : monthBoundaries.get(i - 1);
            Calendar boundaryEnd = monthBoundaries.get(i);
            int count = 0;
            for (int j = 0; j < size; j++) {
                // Record times are stored in seconds, hence the * 1000L; cloning today only
                // supplies a Calendar to overwrite.
                Calendar calendar = (Calendar) today.clone();
                calendar.setTimeInMillis(historyModels.get(j).getCalendar() * 1000L);
                if (isBetween(calendar, boundaryStart, boundaryEnd)) {
                    count++;
                }
            }
            if (count > 0) {
                boundaryCounts.put(boundaryEnd, count); // 只记录有数据的边界
            }
        }
    }

    /**
     * Adds one boundary per x position after the first, so 7 axis values with interval 2 give
     * boundaries at +2, +4, ... +12 months.
     */
    private void buildBoundaries() {
        final Calendar midnight = getTodayMidnight();
        int len = axisXValues.size();
        for (int i = 1; i < len; i++) {
            // Cloning keeps each stored boundary a separate object and leaves midnight untouched
            // for the next iteration.
            Calendar calendar = (Calendar) midnight.clone();
            calendar.add(Calendar.MONTH, monthInterval * i);
            monthBoundaries.add(calendar);
        }
    }

    /**
     * Position 0 gives string_5. Positions 1 to size-1 give position * monthInterval plus the
     * string_6 unit. Position size gives string_7. Positions past size subtract one first, so the
     * inserted string_7 slot does not skip a step. Example: interval 2 and size 4 give 3 → 6, 4 →
     * string_7, 5 → 8.
     */
    private String getAxisLabel(int position, int size) {
        if (position == 0) {
            return DynamicLangController.getString(R.string.calendar_GrowthAnalysisController_string_5);
        } else if (position < size) { // 从1到size-1是每隔monthInterval个月显示一个标签
            return position * monthInterval + DynamicLangController.getString(R.string.calendar_GrowthAnalysisController_string_6);
        } else if (position == size) {
            return DynamicLangController.getString(R.string.calendar_GrowthAnalysisController_string_7);
        } else {
            return (position - 1) * monthInterval + DynamicLangController.getString(R.string.calendar_GrowthAnalysisController_string_6);
        }
    }

    /**
     * Same result as the first two branches of getAxisLabel; the isToday argument does not change
     * the label.
     */
    private String getMonthLabel(int position, boolean isToday) {
        if (position == 0) {
            return DynamicLangController.getString(R.string.calendar_GrowthAnalysisController_string_5);
        } else { // 每隔monthInterval个月显示一个标签
            return position * monthInterval + DynamicLangController.getString(R.string.calendar_GrowthAnalysisController_string_6);
        }
    }

    /*
     * 初始化图表
     */
    private void setUpChart() {
        // 数据序列
        configure();
        // Styling has to follow configure, which replaces axisX and axisY with new models.
        axisX.setShowAxisLine(true);
        axisX.setShowAxisBorder(true);
        axisX.setAxisColor(SkinManager2.getInstance().getColor(R.color.black_e));
        axisX.setAxisColor(SkinManager2.getInstance().getColor(R.color.black_e));
        axisX.setLabelColor(SkinManager2.getInstance().getColor(R.color.black_b));
        axisX.setInside(false);
        // Only weight is labelled KG; height and head type both use CM.
        if (growthType != TYPE_WEIGHT) {
            axisY.setAxisName("CM");
        } else {
            axisY.setAxisName("KG");
        }
        axisY.setShowAxisLine(true);
        axisY.setShowAxisBorder(true);
        axisY.setAxisColor(SkinManager2.getInstance().getColor(R.color.black_e));
        axisY.setAxisColor(SkinManager2.getInstance().getColor(R.color.black_e));
        axisY.setLabelColor(SkinManager2.getInstance().getColor(R.color.black_b));
        // The y axis is generated by the chart library, so this class leaves axisYValues empty.
        axisY.setAutoGenerated(true);
    }

    /**
     * 设置与 x 轴标签相关默认的东西
     */
    private void setupXAxisLabel() {
        // Start time for the duration written to the debug log at the end.
        long beginTime = System.currentTimeMillis();
        // Gives the curve models whose indexes are used as x positions in the label and
        // standard-value loops below.
        growthModels = growthManager.buildGrowthCurve(growthType, monthInterval); // 获取生长数据集合
        if (showHistory) {
            historyModels.addAll(growthManager.getPastRecords()); // 取所有历史
            // 去除今天以后的记录
            Iterator<GrowthModel> iterator = historyModels.iterator();
            // tmp is created once and reused for every record, so the filter does not clone a
            // Calendar per element.
            Calendar today2 = getTodayMidnight();
            Calendar tmp = null;
            while (iterator.hasNext()) {
                GrowthModel next = iterator.next();
                if (next != null) {
                    if (tmp == null) {
                        tmp = (Calendar) (Calendar.getInstance().clone());
                    }
                    tmp.setTimeInMillis(next.getCalendar() * 1000L);
                    int distance = CalendarHelper.daysBetween(tmp, today2);
                    if (distance > 0) {
                        iterator.remove();
                    }
                }
            }
        }
        xLabels = new ArrayList<String>();
        chartPoints = new ArrayList<ChartPoint>();
        highValues = new ArrayList<Float>();
        mediumValues = new ArrayList<Float>();
        lowValues = new ArrayList<Float>();
        xLabels.clear();
        chartPoints.clear();
        highValues.clear();
        mediumValues.clear();
        lowValues.clear();
        // 这里只是设置坐标名称，没设置具体上面的坐标点显示在哪里
        for (int i = 0; i < growthModels.size(); i++) {
            xLabels.add(getMonthLabel(i, growthModels.get(i).isToday()));
        }

        // For a 2-month step with fewer than 7 models, the loop continues up to index 6.
        if (monthInterval == 2 && growthModels.size() < 7) {
            for (int i = growthModels.size(); i < 7; i++) {
                xLabels.add(getMonthLabel(i, growthModels.get(i).isToday()));
            }
        }


        axisXValues.clear();
        // 设置值的位置。表示在多少的位置显示文本（xLabels.get(i)）
        for (int i = 0; i < xLabels.size(); i++) {
            axisXValues.add(new AxisValue(i).setLabel(xLabels.get(i)));
            highValues.add(growthManager.getStandardValue(growthType, getDaysAtMonth(i * monthInterval, growthModels.get(i)), "high"));
            mediumValues.add(growthManager.getStandardValue(growthType, getDaysAtMonth(i * monthInterval, growthModels.get(i)), "medium"));
            lowValues.add(growthManager.getStandardValue(growthType, getDaysAtMonth(i * monthInterval, growthModels.get(i)), "low"));
        }
        // Outside history mode the plotted records are the curve models themselves, so point i
        // lines up with x position i.
        if (!showHistory) {
            historyModels.clear();
            historyModels.addAll(growthModels);
        }
        int size = historyModels.size();
        for (int i = 0; i < size; i++) {
            // The switch picks the measurement for growthType; any other type leaves 0, which the
            // test below drops.
            double flag = 0;
            GrowthModel tmp = historyModels.get(i);

            switch (growthType) {
                case TYPE_HEIGHT:
                    flag = tmp.getHeight();
                    break;
                case TYPE_WEIGHT:
                    flag = tmp.getWeight();
                    break;
                case TYPE_HEAD:
                    flag = tmp.getHead();
                    break;
            }
            if (flag > 0) { // 大于0才是有效的值
                chartPoints.add(new ChartPoint((float) flag, tmp.isToday(), tmp)); // 真实值，真实数据
            }
        }
        // Boundaries are only read by getChartSeries in history mode.
        if (showHistory) {
            buildBoundaries();
        }
        long endTime = System.currentTimeMillis();
        Logger2.debug(TAG, "setupXAxisLabel() use " + (endTime - beginTime) + " milliseconds!");
    }

    public Line getValueSeries() {
        return valueSeries;
    }

    public List<PointValue> getValuePoints() {
        return valuePoints;
    }

    public List<PointValue> getLinePoints() {
        return linePoints;
    }

    /**
     * Rebuilds the points from highValues on every call, with x equal to the list index, so it
     * reflects the last setup.
     */
    public Line getHighSeries() {
        List<PointValue> pointValues = new ArrayList<>();
        for (int i = 0; i < highValues.size(); i++) {
            pointValues.add(new PointValue(i, highValues.get(i)));
        }
        highSeries.setValues(pointValues);
        return highSeries;
    }

    /**
     * Same construction as getHighSeries, from lowValues.
     */
    public Line getLowSeries() {
        List<PointValue> pointValues = new ArrayList<>();
        for (int i = 0; i < lowValues.size(); i++) {
            pointValues.add(new PointValue(i, lowValues.get(i)));
        }
        lowSeries.setValues(pointValues);
        return lowSeries;
    }

    /**
     * Same construction as getHighSeries, from mediumValues; the dashed style comes from
     * configure.
     */
    public Line getMediumSeries() {
        List<PointValue> pointValues = new ArrayList<>();
        for (int i = 0; i < mediumValues.size(); i++) {
            pointValues.add(new PointValue(i, mediumValues.get(i)));
        }
        mediumSeries.setValues(pointValues);
        return mediumSeries;
    }

    public String getStatusSummary() {
        if (hasNoData()) {
            return DynamicLangController.getString(R.string.calendar_GrowthAnalysisController_string_8);
        } else {
            GrowthModel latestGrowthModel = getLatestGrowthModel();
            GrowthModel.Status heightStatus = growthManager.getHeightStatus(latestGrowthModel.getHeight()); // 获取height状态
            GrowthModel.Status weightStatus = growthManager.getWeightStatus(latestGrowthModel.getWeight());
            GrowthModel.Status headStatus = growthManager.getHeadStatus(latestGrowthModel.getHead());

            // && binds tighter than ||, so each line tests one measurement, and any single HIGH or
            // LOW-type status selects string_10.
            if (!heightStatus.equals(GrowthModel.Status.NORMAL) && !heightStatus.equals(GrowthModel.Status.NOT_RECORDED) ||
                    !weightStatus.equals(GrowthModel.Status.NORMAL) && !weightStatus.equals(GrowthModel.Status.NOT_RECORDED) ||
                    !headStatus.equals(GrowthModel.Status.NORMAL) && !headStatus.equals(GrowthModel.Status.NOT_RECORDED)) {
                return DynamicLangController.getString(R.string.calendar_GrowthAnalysisController_string_10);
            } else {
                return DynamicLangController.getString(R.string.calendar_GrowthAnalysisController_string_9);
            }
        }
    }

    /**
     * Calendar months are 0-based, hence + 1 for LocalDate, and the time of day is dropped. The
     * result is years * 12 + months + days / 30, e.g. 1 year, 2 months, 15 days gives 14.5.
     */
    public float getAgeInMonths() {
        Calendar calendar = CalendarController2.getInstance().getConfigProvider().getBabyBirthDay(); // 生日
        LocalDate birthday = new LocalDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(Calendar.getInstance().getTimeInMillis());
        LocalDate todayTime = new LocalDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        Period between = new Period(birthday, todayTime, PeriodType.yearMonthDay());
        return between.getYears() * 12 + between.getMonths() + between.getDays() / 30F;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public float getMinValue() {
        return minValue;
    }

    public GrowthModel.Status getWeightStatus(double weight) {
        return growthManager.getWeightStatus(weight);
    }

    /**
     * 根据具体日期判断体重数值状态
     */
    public GrowthModel.Status getWeightStatusAt(double weight, long birthday) {
        // Uses the two-argument GrowthManager overload, which also receives the given date instead
        // of relying on the current one.
        return growthManager.getWeightStatus(weight, birthday);
    }

    public String getWeightValueMessage(double weight) {
        return getWeightStatusMessage(growthManager.getWeightStatus(weight));
    }

    /**
     * NORMAL shares string_13 with the height and head messages; NOT_RECORDED and any other status
     * give an empty string.
     */
    public String getWeightStatusMessage(GrowthModel.Status status) {
        String message = "";
        switch (status) {
            case HIGH:
                message = DynamicLangController.getString(R.string.calendar_GrowthAnalysisController_string_15);
                break;
            case LOW:
                message = DynamicLangController.getString(R.string.calendar_GrowthAnalysisController_string_14);
                break;
            case NORMAL:
                message = DynamicLangController.getString(R.string.calendar_GrowthAnalysisController_string_13);
                break;
            default:
                break;
        }
        return message;
    }

    /**
     * x轴坐标点上的文本
     */
    public List<String> getXLabels() {
        return xLabels;
    }

    /**
     * Refills valuePoints and assigns them to valueSeries. Each point carries x, value, an age
     * label, the value as text, the -1 calendar flag, and whether the value is above high or below
     * low. x is the list index outside history mode and a fractional position in history mode.
     */
    public Line getChartSeries() {
        valuePoints.clear();
        Calendar today = getTodayMidnight();
        for (int i = 0; i < chartPoints.size(); i++) {
            float scale = i;
            if (showHistory) {
                boolean isDefault = historyModels.get(i).getCalendar() == -1L;
                // 计算真实的x轴位置
                Calendar end = getBoundary(chartPoints.get(i).getModel());
                int diff = DateUtil.periodBetween(today, end, PeriodType.months()).getMonths();
                int index = diff / 2;
                Calendar start = (Calendar) today.clone();
                start.add(Calendar.MONTH, (index - 1) * 2);
                Calendar current = (Calendar) start.clone();
                current.setTimeInMillis(chartPoints.get(i).getModel().getCalendar() * 1000L);
                int distance = DateUtil.periodBetween(start, end, PeriodType.days()).getDays();
                int diffDay = DateUtil.periodBetween(start, current, PeriodType.days()).getDays();
                // 最后一个参数表示是否超出上下限
                scale = (float) diffDay / (float) distance + (index - 1);
                // The range test reads the standard values at position index - 1, the step the
                // fractional x starts from.
                valuePoints.add(new PointValue(scale, chartPoints.get(i).getValue(), getAgeLabel(chartPoints.get(i).getModel().getCalendar() * 1000L), "" + chartPoints.get(i).getValue(), isDefault, chartPoints.get(i).getValue() > highValues.get(index - 1) || chartPoints.get(i).getValue() < lowValues.get(index - 1)));
            } else {
                // 最后一个参数表示是否超出上下限
                boolean isDefault = (chartPoints.get(i) != null && chartPoints.get(i).getModel() != null && chartPoints.get(i).getModel().getCalendar() == -1L);
                PointValue pointValue = new PointValue(scale, chartPoints.get(i).getValue(), getAgeLabel(chartPoints.get(i).getModel().getCalendar() * 1000L), chartPoints.get(i).getValue() + "", isDefault, chartPoints.get(i).getValue() > highValues.get(i) || chartPoints.get(i).getValue() < lowValues.get(i));
                valuePoints.add(pointValue);
            }
        }
        valueSeries.setValues(valuePoints);
        return valueSeries;
    }

    /**
     * Compares whole days in a half-open range: a day equal to start is inside, a day equal to end
     * is outside, and any null argument returns false. Example: start Mar 1, end May 1 means Apr
     * 30 is inside and May 1 is outside.
     */
    public boolean isBetween(Calendar calendar, Calendar start, Calendar end) {
        if (calendar == null || start == null
                || end == null) {
            return false;
        }
        Calendar currentArg = CalendarHelper.startOfDay(calendar);
        Calendar startArg = CalendarHelper.startOfDay(start);
        Calendar endArg = CalendarHelper.startOfDay(end);
        final long currentTimes = currentArg.getTimeInMillis();
        if (startArg.getTimeInMillis() <= currentTimes
                && endArg.getTimeInMillis() > currentTimes) {
            return true;
        }
        return false;
    }

    /**
     * 返回宝宝生长数据里是否有头围数据
     */
    public boolean hasHeadData() {
        // Scans every stored record and stops at the first positive head value.
        List<GrowthModel> growthModels = growthManager.getPastRecords();
        for (GrowthModel growth : growthModels) {
            if (growth.getHead() > 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * 返回宝宝生长数据里是否有身高数据
     */
    public boolean hasHeightData() {
        // Scans every stored record and stops at the first positive height.
        List<GrowthModel> growthModels = growthManager.getPastRecords();
        for (GrowthModel growth : growthModels) {
            if (growth.getHeight() > 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Uses the latest values from GrowthManager and returns true only when all three are exactly
     * 0; one missing measurement is not enough.
     */
    public boolean hasNoData() {
        if (getLatestHeightValue() == 0 && getLatestWeightValue() == 0 && getLatestHeadValue() == 0) {
            return true;
        }
        return false;
    }

    /**
     * 返回宝宝生长数据里是否有体重数据
     */
    public boolean hasWeightData() {
        // Scans every stored record and stops at the first positive weight.
        List<GrowthModel> growthModels = growthManager.getPastRecords();
        for (GrowthModel growth : growthModels) {
            if (growth.getWeight() > 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same rule as getStatusSummary: NORMAL and NOT_RECORDED are not abnormal, every other status
     * is.
     */
    public boolean isAbnormal(GrowthModel.Status status) {
        if (status != GrowthModel.Status.NORMAL && status != GrowthModel.Status.NOT_RECORDED) {
            return true;
        }
        return false;
    }

    /**
     * Returns the stored past records from GrowthManager, not the chart's growthModels field.
     */
    public List<GrowthModel> getGrowthModels() {
        return growthManager.getPastRecords();
    }

    /**
     * Has to follow a load, because xLabels, chartPoints and the standard lists are only created
     * in setupXAxisLabel. setUpChart then rebuilds with the current type, interval and
     * showHistory.
     */
    public void reset() {
        axisXValues.clear();
        axisYValues.clear();
        linePoints.clear();
        valuePoints.clear();
        xLabels.clear();
        chartPoints.clear();
        highValues.clear();
        mediumValues.clear();
        lowValues.clear();

        setUpChart();
    }

    /**
     * 设置图表数据
     */
    public void setGrowthTypeAndInterval(int type, int month) {
        growthType = type;
        monthInterval = month;
        setUpChart();
    }

    public AxisModel getAxisX() {
        return axisX;
    }

    public List<AxisValue> getAxisXValues() {
        return axisXValues;
    }

    public AxisModel getAxisY() {
        return axisY;
    }

    public List<AxisValue> getAxisYValues() {
        return axisYValues;
    }

    public List<Float> getValues() {
        List<Float> scaleList = new ArrayList<Float>();
        for (Float item : scaleList) {
            scaleList.add(item);
        }
        return scaleList;
    }

    /**
     * showHistory is set first because setupXAxisLabel reads it while setGrowthTypeAndInterval
     * runs setUpChart.
     */
    public void loadChart(int type, int month, boolean showHistory) {
        this.showHistory = showHistory;
        setGrowthTypeAndInterval(type, month);
    }

    /**
     * Measures from the calendar manager's today to the given millisecond time. The same day gives
     * string_1. When DateUtil.isAfterAddingMonths holds for one month, it shows the total day
     * count. Otherwise it joins years, months and days, leaving out each zero part.
     */
    public String getAgeLabel(long date) { // 获取每个点的标签
        Calendar today = CalendarController2.getInstance().getCalendarDataManager().getToday();
        final LocalDate nowDate = new LocalDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        Calendar compare = Calendar.getInstance();
        compare.setTimeInMillis(date);
        final LocalDate endDate = new LocalDate(compare.get(Calendar.YEAR), compare.get(Calendar.MONTH) + 1, compare.get(Calendar.DAY_OF_MONTH));
        Period between = new Period(nowDate, endDate, PeriodType.yearMonthDay());
        int days = DateUtil.daysBetween(today, compare); // 两个时间点相差多少天

        if (CalendarUtil.isSameDay(today, compare)) {
            return DynamicLangController.getString(R.string.calendar_GrowthAnalysisController_string_1);
        } else {
            if (DateUtil.isAfterAddingMonths(today, compare, 1)) {
                return UnitTextFormatter.Companion.formatDays(days);
            } else {
                return (between.getYears() == 0 ? "" : between.getYears() + DynamicLangController.getString(R.string.calendar_GrowthAnalysisController_string_3))
                        + (between.getMonths() == 0 ? "" : (between.getMonths() + DynamicLangController.getString(R.string.calendar_GrowthAnalysisController_string_4)))
                        + (between.getDays() == 0 ? "" : UnitTextFormatter.Companion.formatDays(between.getDays()));
            }
        }
    }

    /**
     * Sets hour, minute and second of the Calendar from the calendar manager to zero; isBetween
     * compares by start of day in any case.
     */
    private Calendar getTodayMidnight() {
        // 取今天的凌晨
        final Calendar midnight = CalendarController2.getInstance().getCalendarDataManager().getToday();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        return midnight;
    }

    /**
     * Walks monthBoundaries in order and returns the first boundary whose daysBetween from the
     * record's day is positive, or the record's own Calendar if none matches. A matching boundary
     * is the list's own object, so callers must not modify it.
     */
    private Calendar getBoundary(GrowthModel model) {
        Calendar today = Calendar.getInstance();
        Calendar calendar = (Calendar) today.clone();
        calendar.setTimeInMillis(model.getCalendar() * 1000L);
        for (Calendar boundary : monthBoundaries) {
            if (CalendarHelper.daysBetween(calendar, boundary) > 0) {
                calendar = boundary;
                break;
            }
        }
        return calendar;
    }

    /**
     * Same boundary lookup as getBoundary, then reads the stored count for that boundary from
     * boundaryCounts.
     */
    private int getBoundaryCount(GrowthModel model) {
        Calendar today = Calendar.getInstance();
        Calendar calendar = (Calendar) today.clone();
        calendar.setTimeInMillis(model.getCalendar() * 1000L);
        for (Calendar boundary : monthBoundaries) {
            if (CalendarHelper.daysBetween(calendar, boundary) > 0) {
                calendar = boundary;
                break;
            }
        }
        return boundaryCounts.get(calendar); // 返回该边界内的记录数量
    }

    /**
     * 传入一个值，返回该值的状态
     */
    public GrowthModel.Status getHeightStatus(double height) {
        return growthManager.getHeightStatus(height);
    }

    /**
     * 根据具体日期判断身高数值状态
     */
    public GrowthModel.Status getHeightStatusAt(double height, long birthDay) {
        // Uses the two-argument GrowthManager overload, which also receives the given date.
        return growthManager.getHeightStatus(height, birthDay);
    }

    public String getHeightValueMessage(double height) {
        // 确定显示的内容
        return getHeightStatusMessage(growthManager.getHeightStatus(height));
    }

    /**
     * NORMAL shares string_13 with weight and head; NOT_RECORDED and other statuses give an empty
     * string.
     */
    public String getHeightStatusMessage(GrowthModel.Status status) {
        String message = "";
        switch (status) {
            case HIGH:
                message = DynamicLangController.getString(R.string.calendar_GrowthAnalysisController_string_12);
                break;
            case LOW:
                message = DynamicLangController.getString(R.string.calendar_GrowthAnalysisController_string_11);
                break;
            case NORMAL:
                message = DynamicLangController.getString(R.string.calendar_GrowthAnalysisController_string_13);
                break;
            default:
                break;
        }
        return message;
    }

    public GrowthModel.Status getHeadStatus(double height) {
        return growthManager.getHeadStatus(height);
    }

    /**
     * 根据具体日期判断头围数值状态
     */
    public GrowthModel.Status getHeadStatusAt(double head, long birthDay) {
        // Uses the two-argument GrowthManager overload with the given date.
        return growthManager.getHeadStatus(head, birthDay);
    }

    public String getHeadValueMessage(double head) {
        return getHeadStatusMessage(growthManager.getHeadStatus(head));
    }

    /**
     * NORMAL shares string_13 with height and weight; other non-matching statuses give an empty
     * string.
     */
    public String getHeadStatusMessage(GrowthModel.Status status) {
        String message = "";
        switch (status) {
            case HIGH:
                message = DynamicLangController.getString(R.string.calendar_GrowthAnalysisController_string_17);
                break;
            case LOW:
                message = DynamicLangController.getString(R.string.calendar_GrowthAnalysisController_string_16);
                break;
            case NORMAL:
                message = DynamicLangController.getString(R.string.calendar_GrowthAnalysisController_string_13);
                break;
            default:
                break;
        }
        return message;
    }

    /**
     * 返回身高(cm)
     */
    public double getLatestHeightValue() {
        // hasNoData compares this value with 0 to decide that nothing is recorded.
        return growthManager.getHeight();
    }

    /**
     * 返回头围(cm)
     */
    public double getLatestHeadValue() {
        return growthManager.getHeadSize();
    }

    /**
     * 返回体重(kg)
     */
    public double getLatestWeightValue() {
        return growthManager.getWeight();
    }

    @WorkerThread
    public GrowthModel getLatestGrowthModel() {
        // The @WorkerThread annotation above means callers, including getStatusSummary, are
        // expected to run off the main thread.
        return growthManager.getLatestRecord();
    }

    /**
     * 根据月份得到相差的实际天数
     *
     * @param months 月数
     */
    private int getDaysAtMonth(int months, GrowthModel model) {
        // Counts the real days from the birthday to the birthday plus months, so month lengths
        // vary. Calendar.add clamps the day, so Jan 31 plus one month ends in late February and
        // gives 28 or 29 days. The model argument does not affect the result.
        Calendar base = CalendarController2.getInstance().getConfigProvider().getBabyBirthDay();
        Calendar copy = (Calendar) base.clone();
        copy.add(Calendar.MONTH, months);
        return DateUtil.periodBetween(base, copy, PeriodType.days()).getDays();
    }


    /**
     * Pairs a plotted value with its source record, so getChartSeries can read the record's time
     * for x placement and the age label.
     */
    private class ChartPoint { // 图表上显示的每个数据点
        private float value; // 当天的值
        private boolean today; // 是否是今天
        private GrowthModel model;

        ChartPoint(float value, boolean today) {
            this.value = value;
            this.today = today;
        }

        ChartPoint(float value, boolean today, GrowthModel model) {
            this(value, today);
            this.model = model;
        }

        public GrowthModel getModel() {
            return model;
        }

        public float getValue() {
            return value;
        }

        public boolean isToday2() {
            return today;
        }
    }
}
