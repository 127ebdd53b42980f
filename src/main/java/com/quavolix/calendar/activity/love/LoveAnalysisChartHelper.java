/*
 * Builds and shows a line chart on a LineChartView from a ChartPointData, which the static
 * buildChartData can build from a ChartViewTypeModel. show runs its steps in a fixed order:
 * renderer setup, initPoints, setChartData, configChart, then fitViewport. The order matters
 * because initPoints fills the fields that the later steps read (pointCount, selectedX,
 * selectedIndex, pointValues, axisValues), and buildAllLines sets loveLineIndex for the delayed
 * selection. The chart has one filled curve per section group, a line of love-shaped evaluation
 * points, and a text line of section labels. Selecting or deselecting a love point posts a
 * LoveAnalysisEvent on the default EventBus.
 */
package com.quavolix.calendar.activity.love;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.chart.ChartRange;
import com.quavolix.calendar.activity.chart.LineChart;
import com.quavolix.calendar.activity.chart.PointModel;
import com.quavolix.calendar.activity.chart.SectionGroup;
import com.quavolix.calendar.activity.weight.ChartResUtil;
import com.quavolix.calendar.model.ChartModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.DateFormatUtil;
import com.quavolix.calendar.view.ChartViewTypeModel;
import com.quavolix.chartview.gesture.ZoomType;
import com.quavolix.chartview.model.AxisModel;
import com.quavolix.chartview.model.AxisValue;
import com.quavolix.chartview.model.Line;
import com.quavolix.chartview.model.LineChartData;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.model.SelectedValue;
import com.quavolix.chartview.model.ValueShape;
import com.quavolix.chartview.model.Viewport;
import com.quavolix.chartview.view.LineChartView;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.core.DeviceUtils2;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import listener.OnValueTouchListener2;

/**
 * 爱爱分析图表工具类
 */
public class LoveAnalysisChartHelper extends ChartRange {
    /**
     * Context used for dp-to-px conversion and by the custom renderer.
     */
    Context context;
    LineChartView chartView;
    /**
     * Source points; note that setChartData declares a local of the same name that hides this
     * field inside that method.
     */
    ChartPointData data;
    private ArrayList<AxisValue> axisValues;
    private ArrayList<PointValue> pointValues;
    /**
     * Section label points that buildLines adds: one per group with more than two points, each at
     * y -10.
     */
    private ArrayList<PointValue> textPoints = new ArrayList<>();
    /**
     * Number of day points; it sets the right edge of the x range (pointCount - 1) and the maximum
     * zoom.
     */
    private int pointCount;
    /**
     * X index of today's day point, used to centre the first view; it stays 0 when no day is
     * today.
     */
    private float selectedX;
    /**
     * 可视区域内最多显示的点
     */
    public float visibleWidth = 7.6f;
    /**
     * 爱爱曲线的下标
     */
    private int loveLineIndex = -1;
    /**
     * Index in evaluatePoints of the evaluation point dated today, or -1; if several match, the
     * last one wins.
     */
    private int selectedIndex = -1;

    /**
     * Only stores references; nothing is built until show is called.
     */
    public LoveAnalysisChartHelper(Context ctx, LineChartView chartView, ChartPointData data) {
        context = ctx;
        this.chartView = chartView;
        this.data = data;
    }

    private void prepareData() {
        initPoints();
        setChartData();
    }

    /**
     * 构建各周期曲线
     *
     * @param sectionGroups 按周期分组的点列表
     */
    private List<Line> buildLines(LinkedList<SectionGroup> sectionGroups) {
        // Start of tomorrow, so any point at or after it counts as a future day.
        long todayTs = CalendarHelper.getTomorrowStart().getTimeInMillis();
        ArrayList<Line> lines = new ArrayList<>();
        // X offset of the current group's first point; it advances by size - 1, so neighbouring
        // lines share their boundary x, e.g. groups of 5 and 4 points cover x 0..4 and 4..7.
        int delta = 0;
        for (SectionGroup group : sectionGroups) {
            ArrayList<PointModel> gPoints = group.points;
            Integer section = group.section;
            ArrayList<PointValue> pvs = new ArrayList<>();
            int size = gPoints.size();
            for (int i = 0; i < size; i++) {
                PointModel m = gPoints.get(i);
                int index = delta + i;
                PointValue pv = new PointValue(index, 0);
                // 今天：没有评价点时才显示
                if (CalendarUtil.isSameDay(m.date, Calendar.getInstance())) {
                    // The match is on the day index, which buildChartData gives to both a day
                    // point and its evaluation point.
                    boolean showLabel = !hasEvaluatePoint(m.index);
                    pv.setLabelVisible(showLabel);
                    pv.setDashed(true);
                    pv.setShowMarker(showLabel);
                } else if (m.date.getTimeInMillis() >= todayTs) {
                    // Future days are dashed with label and marker, while past days (else branch)
                    // are solid with neither.
                    pv.setLabelVisible(true);
                    pv.setDashed(true);
                    pv.setShowMarker(true);
                } else {
                    pv.setLabelVisible(false);
                    pv.setDashed(false);
                    pv.setShowMarker(false);
                }
                pv.set(index, m.value);
                pvs.add(pv);
            }
            Line line = createLine(pvs, ChartResUtil.getLineColor(section));
            lines.add(line);
            if (size > 2) {
                // The label sits just left of the group's middle, e.g. size 7 gives offset 2, so x
                // = delta + 2.
                int textIndex = size / 2 - 1;
                PointValue tv = new PointValue(delta + textIndex, -10);
                tv.setLabel(ChartResUtil.getLabelText(section));
                textPoints.add(tv);
            }
            delta += size - 1;
        }
        return lines;
    }

    private List<Line> buildAllLines() {
        List<Line> lines = buildLines(LineChart.groupBySection(data.points));
        lines.add(createLoveLine(pointValues));
        // The love line must be added directly after the section lines so that this index matches
        // it for selectValue in configChart; the text line goes last.
        loveLineIndex = lines.size() - 1;
        lines.add(createTextLine(textPoints));
        return lines;
    }

    /**
     * section为3时记入section_ex并改为1，否则将section_ex设为-2
     */
    private static void adjustSection(PointModel m) {
        // A null model is ignored.
        if (m == null) {
            return;
        }
        int section = m.section;
        if (section == 3) {
            m.section = 1;
            m.section_ex = section;
        } else {
            m.section_ex = -2;
        }
    }

    /**
     * Section curves are cubic, filled and not selectable, so touches can only pick points on the
     * love line.
     */
    private Line createLine(ArrayList<PointValue> pvs, int color) {
        Line line = new Line(pvs);
        line.setColor(color);
        line.setCubic(true);
        line.setFilled(true);
        line.setHasPoints(true);
        line.setHasLabels(false);
        line.setSelectable(false);
        return line;
    }

    /**
     * Evaluation points are drawn as LOVE shapes with no joining lines; this is the only
     * selectable line and it shows its selected label.
     */
    public static Line createLoveLine(ArrayList<PointValue> pvs) {
        Line line = new Line(pvs);
        line.setShape(ValueShape.LOVE);
        line.setColor(ChartResUtil.loveLineColor);
        line.setDrawIcons(true);
        line.setHasLines(false);
        line.setSelectable(true);
        line.setShowSelectedLabel(true);
        return line;
    }

    /**
     * Carries the section label points as TEXT shapes; no lines, labels or selection.
     */
    public static Line createTextLine(ArrayList<PointValue> pvs) {
        Line line = new Line(pvs);
        line.setShape(ValueShape.TEXT);
        line.setHasLines(false);
        line.setHasLabels(false);
        line.setSelectable(false);
        line.setShowSelectedLabel(false);
        return line;
    }

    /**
     * Linear scan over evaluatePoints, so buildLines costs points × evaluatePoints comparisons.
     */
    private boolean hasEvaluatePoint(int index) {
        for (PointModel m : data.evaluatePoints) {
            if (m.index == index) {
                return true;
            }
        }
        return false;
    }

    private void setChartData() {
        List<Line> lines = buildAllLines();
        AxisModel axisX = createXAxis();
        AxisModel axisY = createYAxis();

        // From here on, data refers to this local chart model, not the ChartPointData field.
        LineChartData data = new LineChartData();
        data.unit = "%";
        data.setLines(lines);
        data.setBottomAxis(axisX);
        data.setLeftAxis(axisY);
        data.setBaseValue(Float.NEGATIVE_INFINITY);
        chartView.setLineChartData(data);
        chartView.setVisibility(View.VISIBLE);
        // new Handler() binds to the calling thread's Looper, so this method must run on a looper
        // thread such as the main thread; the animation starts 50 ms after the data is set.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                chartView.startDataAnimation();
            }
        }, 50);
    }

    private void initPoints() {
        pointValues = new ArrayList<>();
        // x轴刻度
        axisValues = new ArrayList<>();
        pointCount = data.points.size();
        int pSize = data.evaluatePoints.size();
        // One x-axis value per day point, labelled with the "M/d" date and, on a second line, the
        // week text.
        for (int i = 0; i < pointCount; i++) {
            PointModel m = data.points.get(i);

            AxisValue axV = new AxisValue(i);
            Calendar ca = m.date;
            String label = DateFormatUtil.format(ca, "M/d");
            String year_calendar = m.week;
            // 标记当前日期（以区分今天）
            if (CalendarUtil.isSameDay(ca, Calendar.getInstance())) {
                selectedX = i;
                axV.setLabel(label + "\n" + year_calendar);
                axV.setTextSize(ChartResUtil.getLineColor(m.section));
                axV.setHighlighted(true);
                axV.setBordered(true);
            } else {
                axV.setLabel(label + "\n" + year_calendar);
                // Other days are bordered only when hasAxisBg is set, which buildChartData does
                // for section 3.
                axV.setBordered(m.hasAxisBg);
            }
            axisValues.add(axV);
        }
        for (int i = 0; i < pSize; i++) {
            PointModel m = data.evaluatePoints.get(i);
            if (CalendarUtil.isSameDay(m.date, Calendar.getInstance())) {
                selectedIndex = i;
            }
            // X is the day index, so each evaluation point lines up with its day on the axis and
            // with the curves.
            PointValue pv = new PointValue(m.index, m.value);
            // tag carries the section. onValueSelected reads it back as an Integer for the event.
            pv.tag = m.section;
            pv.setColor(ChartResUtil.getLineColor(m.section));
            pv.setFillColor(ChartResUtil.getFillColor(m.section));
            pointValues.add(pv);
        }
    }

    /**
     * Example with visibleWidth 7.6 and 30 points (rightX 29): selectedX 2 gives left 0; selectedX
     * 10 gives 6.2..13.8; selectedX 27 (above 25.2) gives 21.4..29. The y range is fixed at
     * -20..110.
     */
    private void fitViewport() {
        // x轴初始窗口范围
        float leftX, rightX;
        float w = visibleWidth;
        float w2 = w / 2.0f;
        float x = selectedX;
        // Starts from a copy of the current maximum viewport and overrides all four edges.
        Viewport v = new Viewport(chartView.getMaximumViewport());
        // x轴固定边界
        leftX = 0.0f;
        rightX = pointCount - 1;
        // y轴边界
        float bottom = -20;
        float top = 110;
        // y轴固定边界
        v.bottom = bottom;
        v.top = top;
        // 已超出左边界
        if (x < w2) {
            leftX = 0.0f;
            // 已超出右边界
        } else if (x > rightX - w2) {
            leftX = rightX - w;
            // 未超出左边界
        } else {
            leftX = x - w2;
        }
        // x轴固定边界
        v.left = 0.0f;
        v.right = rightX;

        // 设置最大显示范围
        chartView.setMaximumViewport(v);
        // 设置当前显示边界
        v = new Viewport(v);
        v.left = leftX;
        v.right = leftX + w;
        chartView.setCurrentViewport(v);
    }

    public static ChartPointData buildChartData(ChartViewTypeModel model) {
        ChartPointData data = new ChartPointData();
        List<ChartModel> models = model.mChartDatas;
        int size = models.size();
        for (int i = 0; i < size; i++) {
            ChartModel cm = models.get(i);
            float value = cm.getDuration();
            float evaluateValue = cm.getmEvaluateDuration();
            // 有评价值时与时长互换
            if (evaluateValue > -1) {
                float duration = value;
                value = evaluateValue;
                evaluateValue = duration;
            }
            PointModel pm = new PointModel(value, cm.mStartCalendar);
            int section = pm.section = cm.period_type;
            pm.week = cm.year_calendar;
            pm.index = i;
            // This must run before adjustSection, which turns section 3 into 1.
            if (section == 3) {
                pm.hasAxisBg = true;
            }
            adjustSection(pm);
            data.points.add(pm);
            // 有评价值时另建一个评价点
            if (evaluateValue > -1) {
                // The evaluation point reuses the day's date and index i, which links it to its
                // day point in hasEvaluatePoint and on the x axis.
                pm = new PointModel(evaluateValue, cm.mStartCalendar);
                pm.index = i;
                pm.section = cm.period_type;
                pm.week = cm.year_calendar;
                adjustSection(pm);
                data.evaluatePoints.add(pm);
            }
        }
        return data;
    }

    /**
     * Scrolling is disabled here, and configChart also disables zoom, so the view stays where
     * fitViewport puts it.
     */
    public void show() {
        // custom chart renderer
        LoveLineChartRenderer chartRenderer = new LoveLineChartRenderer(context, chartView, chartView);
        chartRenderer.setPathDrawer(new CurvePathDrawer());
        chartView.setChartRenderer(chartRenderer);

        chartView.setScrollEnabled(false);
        prepareData();
        configChart();
        fitViewport();
    }

    /**
     * Create x axis model.
     */
    public AxisModel createXAxis() {
        AxisModel axisX = new AxisModel(axisValues);
        axisX.setShowLabels(false);
        axisX.setLabelColor(SkinManager2.getInstance().getColor(R.color.black_b));
        return axisX;
    }

    /**
     * Create y axis model.
     */
    public AxisModel createYAxis() {
        // i = 0, 2, …, 12 gives seven ticks at y -20, 0, 20, …, 100; the -20 tick gets an empty
        // label.
        ArrayList<AxisValue> axisValues = new ArrayList<>();
        int bottom = -20;
        for (int i = 0; i <= 12; i += 2) {
            int y = i * 10 + bottom;
            AxisValue av = new AxisValue(y);
            if (i == 0) {
                av.setLabel("");
            } else {
                av.setLabel(y + "");
            }
            axisValues.add(av);
        }
        AxisModel axisY = new AxisModel(axisValues);
        axisY.setLabelColor(SkinManager2.getInstance().getColor(R.color.black_b));
        axisY.setLabelSpacing(45);
        axisY.setDecimalPlaces(DeviceUtils2.dpToPx(context, 5));
        return axisY;
    }

    public void configChart() {
        // Viewport calculation is off, so the chart keeps the viewports that fitViewport sets.
        chartView.setViewportCalculationEnabled(false);
        chartView.setValueSelectionEnabled(true);
        // 最大缩放比例
        float zoom = pointCount / visibleWidth;
        chartView.setMaxZoom(zoom);
        chartView.setZoomType(ZoomType.HORIZONTAL);
        chartView.setZoomEnabled(false);
        OnValueTouchListener2 listener = new OnValueTouchListener2() {

            @Override
            public void onValueSelected(int lineIndex, int pointValueIndex, PointValue point) {
                // pointValueIndex indexes evaluatePoints directly, because initPoints builds
                // pointValues in that same order; lineIndex is not checked because only the love
                // line is selectable.
                ArrayList<PointModel> points = data.evaluatePoints;
                if (points != null && points.size() > pointValueIndex) {
                    PointModel pointModel = data.evaluatePoints.get(pointValueIndex);
                    if (pointModel != null && pointModel.date != null && pointModel.date.getTimeInMillis() > 0 && point.tag instanceof Integer) {
                        // Event type 1 carries the point's date and the section stored in the tag.
                        EventBus.getDefault().post(new LoveAnalysisEvent(1, pointModel.date, (Integer) point.tag));
                    }
                }
            }

            @Override
            public void onValueDeselected() {
                // Event type 2 signals deselection, with no date and section -2.
                EventBus.getDefault().post(new LoveAnalysisEvent(2, null, -2));
            }
        };
        chartView.setOnValueSelectListener(listener);
        if (selectedIndex != -1) {
            chartView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    chartView.selectValue(new SelectedValue(loveLineIndex, selectedIndex, SelectedValue.SelectedValueType.LINE));
                }
            }, 600);
        }
    }

}
