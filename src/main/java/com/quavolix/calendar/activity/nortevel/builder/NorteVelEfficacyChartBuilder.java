/*
 * Builds a line chart, optionally animated, on a NorteVelEfficayChartView from daily PointModel
 * values. The point dated on the selected day gets a subtitle. Both constructors go through
 * initFields, which groups the points into section runs and picks the subtitle from the day
 * distance to the selected date. setupChart then fills the x-axis values, builds one line per run
 * plus a full-length line, attaches the data and sets a fixed 0–100 viewport. When animate is on,
 * every point starts at y 0 with its value as the target, and the data animation starts 50 ms
 * after the data is set.
 */
package com.quavolix.calendar.activity.nortevel.builder;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarStatistics;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.format.DateFormatUtil;
import com.quavolix.chartview.gesture.ZoomType;
import com.quavolix.chartview.meet.NorteVelEfficayChartView;
import com.quavolix.chartview.model.AxisModel;
import com.quavolix.chartview.model.AxisValue;
import com.quavolix.chartview.model.Line;
import com.quavolix.chartview.model.LineChartData;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.model.ValueShape;
import com.quavolix.chartview.model.Viewport;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.home.tips.model.PointModel;
import app.chart.tips.TodayTipsChartRes;
import points.PointCollection;
import listener.ChartGestureListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 爱爱效力
 */
public class NorteVelEfficacyChartBuilder {

    /**
     * Must be non-null before setupChart, which uses it without a check.
     */
    private NorteVelEfficayChartView chartView;                       // UI组件
    private ArrayList<AxisValue> axisValues;

    // 段id的分组
    private LinkedList<PointCollection> sectionGroups = new LinkedList<>();
    /**
     * Set from points.size(). It is a float that is compared with loop indexes and used as the
     * viewport's right bound.
     */
    public float pointCount = 7;                   // 总共的点个数
    /**
     * Chosen once in initFields and shown only on points dated the selected day.
     */
    private String subtitle;                 // 副标题
    private List<PointModel> points;
    /**
     * Holds the selected day, or the current time when null is passed in.
     */
    private Calendar today;
    private Context context;
    /**
     * When true, points are built at y 0 with their real values as animation targets.
     */
    private boolean animate = true;

    /**
     * This constructor always turns animation on.
     */
    public NorteVelEfficacyChartBuilder(Context context, NorteVelEfficayChartView chartView, List<PointModel> points, Calendar dateToSelectedIn) {
        initFields(context, chartView, points, true, dateToSelectedIn);
    }

    public NorteVelEfficacyChartBuilder(Context context, NorteVelEfficayChartView chartView, List<PointModel> points, boolean animate, Calendar dateToSelectedIn) {
        initFields(context, chartView, points, animate, dateToSelectedIn);
    }

    /**
     * 初始化数据
     */
    private void initChart() {
        initAxisValues();
        applyChartData();
    }

    /**
     * 创建多个段的折线
     *
     * @param pointGroups 不同的line的集合
     */
    private List<Line> buildLineList(LinkedList<PointCollection> pointGroups) {
        List<Line> lines = new ArrayList<>();
        // This is the x offset of the run's first point. Runs share their junction point, so the
        // offset advances by len − 1. For example, sections [1,1,3,3] give runs (1: p0 p1 p2) and
        // (3: p2 p3) at x 0–2 and 2–3.
        int sectionLeftValue = 0;
        for (PointCollection group : pointGroups) {
            ArrayList<PointModel> points = group.points;
            Integer sectionId = group.position;
            ArrayList<PointValue> values = new ArrayList<>();

            // 构造PointValue
            int len = points.size();
            for (int i = 0; i < len; ++i) {
                PointModel point = points.get(i);
                PointValue pv = new PointValue(sectionLeftValue + i, 0);
                // With animation the point sits at y 0 and moves to its value once
                // startDataAnimation runs; otherwise the value is set at once.
                if (animate) {
                    pv.setTarget(sectionLeftValue + i, point.getValue());
                } else {
                    pv.set(sectionLeftValue + i, point.getValue());
                }

                // 是否显示副标题
                if ( CalendarHelper.isSameDay(point.getDate(), this.today) && !(sectionId == 4 && i == 0) && !(sectionId == 2 && i == 0)) {
                    pv.setSubtitle(this.subtitle);
                } else {
                    pv.setShowSubtitle(false);   // 不显示副标题
                }

                values.add(pv);
            }

            // The run's own id selects the colours and tips directly, and buildSectionLine reads
            // two tip strings from the array.
            Line line = buildSectionLine(values, TodayTipsChartRes.getTextColor(sectionId),TodayTipsChartRes.getBackgroundColor(sectionId), TodayTipsChartRes.getTipTexts(sectionId), sectionId);

            lines.add(line);


            // 设置下一个的起点
            sectionLeftValue = sectionLeftValue + len - 1;
        }

        // 添加加粗线
        ArrayList<PointValue> values = new ArrayList<>();
        // This line covers all points at their own indexes and is animated the same way. It is
        // added last with section id -1, and unlike the per-run lines it sets no colour or tip
        // text.
        int len = this.points.size();
        for ( int i = 0; i < len; ++i ) {
            PointModel point = this.points.get(i);
            PointValue pv = new PointValue(i, 0);
            if ( animate ) {
                pv.setTarget(i, point.getValue());
            } else {
                pv.set(i, point.getValue());
            }
            pv.setSection(point.getSection());
            pv.setShowSubtitle(false);
            values.add(pv);
        }
        lines.add( buildAverageLine(values) );
        return lines;
    }

    /**
     * 用分段数据生成折线
     */
    private List<Line> buildChartLines() {
        return buildLineList(sectionGroups);
    }

    /**
     * 趋势加粗线
     */
    private Line buildAverageLine(ArrayList<PointValue> values) {

        Line line = new Line(values);
        line.setStrokeWidth(1.5f);
        line.setHasLines(true);
        line.setSectionId(-1);

        line.setHasPoints(true);
        line.setFilled(true);      // 控制折点下方是否使用背景色填充的
        line.setCubic(false);
        line.setShape(ValueShape.CIRCLE);
        line.setHasLabels(false);  // 是否显示点名称

        return line;
    }

    /**
     * 构造高亮的折线
     */
    private Line buildSectionLine(ArrayList<PointValue> values, int color, int bgColor, String[] tipsArray, Integer sectionId) {
        Line line = new Line(values);

        line.setColor(color);
        line.setSectionId(sectionId);
        line.setTipText(tipsArray[0]);

        line.setStrokeWidth(1.5f);
        line.setContextColor(bgColor);
        line.setSubTipText(tipsArray[1]);
        // The alpha byte 00 makes the x-label background fully transparent.
        line.setXLabelBgColor(Color.parseColor("#00ffffff"));
        line.setXLabelTextColor(SkinManager2.getInstance().getColor(R.color.black_j));

        line.setHasLines(true);
        line.setHasPoints(true);
        line.setFilled(true);      // 控制折点下方是否使用背景色填充的
        line.setCubic(false);
        // 点
        line.setShape(ValueShape.CIRCLE);
        line.setHasLabels(false);


        return line;
    }

    private void initFields(Context context, NorteVelEfficayChartView chartView, List<PointModel> points, boolean animate, Calendar dateToSelectedIn) {
        // The points are grouped here, so the label hiding done by groupBySection is already
        // applied when initAxisValues later reads isShowXLabel.
        this.animate = animate;
        this.context = context;
        this.chartView = chartView;
        this.pointCount = points.size();
        this.points = points;
        this.sectionGroups.addAll(groupBySection(points));
        this.today = dateToSelectedIn;
        // A null selected date falls back to now for the same-day check in buildLineList.
        if (today == null) {
            today = Calendar.getInstance();
        }
        // The distance is computed from the dateToSelectedIn argument, not from the today field.
        // Distances 0, 1 and 2 pick localized strings; any other value shows the date as
        // month.day, e.g. 3.5 for the fifth of March.
        int dayDistance = CalendarHelper.daysBetween(Calendar.getInstance(), dateToSelectedIn);
        if (dayDistance == 0) {
            this.subtitle = DynamicLangController.getPluginString(R.string.calendar_NorteVelEfficacyChartBuilder_string_1);
        } else if (dayDistance == 1) {
            this.subtitle = DynamicLangController.getPluginString(R.string.calendar_NorteVelEfficacyChartBuilder_string_2);
        } else if (dayDistance == 2) {
            this.subtitle = DynamicLangController.getPluginString(R.string.calendar_NorteVelEfficacyChartBuilder_string_3);
        } else {
            this.subtitle = DateFormatUtil.getFormatter().format("M.d", dateToSelectedIn);
        }
    }

    private void applyChartData() {
        // The lines and both axes go into fresh chart data. The y axis stays the fixed 0–100 one,
        // since this builder never refits it.
        List<Line> lines = buildChartLines();
        //X轴
        AxisModel axisX = createXAxis();
        //Y轴
        AxisModel axisY = createYAxis();
        LineChartData data = new LineChartData();
        data.unit = "%";
        data.setLines(lines);
        data.setBottomAxis(axisX);
        data.setLeftAxis(axisY);
        data.setValueLabelTextSize(10);
        data.setBaseValue(Float.NEGATIVE_INFINITY);

        chartView.setLineChartData(data);
        // 数据和坐标轴都设置了才显示
        chartView.setVisibility(View.VISIBLE);
        // 动画让折线增长
        if (animate) {
            // new Handler() binds to the calling thread's Looper, so setupChart has to run on a
            // thread that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    chartView.startDataAnimation();
                }
            }, 50);
        }
    }

    private void initAxisValues() {
        // Each entry sits at x = index. Points flagged by groupBySection get an empty label.
        axisValues = new ArrayList<>();
        for (int i=0; i < pointCount; i++) {
            PointModel point = this.points.get(i);
            String xLabel = point.isShowXLabel() ? point.getDateStr() : "";

            AxisValue axisValue = new AxisValue(i).setLabel( xLabel );
            this.axisValues.add(axisValue);
        }
    }

    private void setupViewport() {
        // x runs from 0 to pointCount − 1 and y from 0 to 100, and the current viewport is set
        // equal to the maximum one.
        Viewport maxVp = new Viewport(chartView.getMaximumViewport());
        float maxHorizontalViewportValue = pointCount;

        maxVp.bottom = 0;
        maxVp.top = 100;

        maxVp.left = 0;
        maxVp.right = (maxHorizontalViewportValue - 1);
        chartView.setMaximumViewport(maxVp);

        Viewport newCurVp = new Viewport(maxVp);
        newCurVp.left = maxVp.left;
        newCurVp.right = maxVp.right;
        chartView.setCurrentViewport(newCurVp);
    }

    public void setupChart() {
        // Runs initChart, configureChart and setupViewport in that order; chartView must be
        // non-null here.
        chartView.setScrollEnabled(false);

        initChart();
        configureChart();
        setupViewport();

        //添加点击和滑动监听
        this.chartView.getTouchHandler().setGestureListener(new ChartGestureListener() {

            @Override
            public void onClick() {
                // Click and scroll send the same event name and differ only in the public_type
                // value.
                HashMap<String, Object> eventMap = new HashMap<>();
                eventMap.put("public_type", "dj");
                CalendarStatistics.getInstance().trackEventWithParams("jq_sy_hyjlxqy_qzq", eventMap);
            }

            @Override
            public void onScroll() {
                HashMap<String, Object> eventMap = new HashMap<>();
                eventMap.put("public_type", "hd");
                CalendarStatistics.getInstance().trackEventWithParams("jq_sy_hyjlxqy_qzq", eventMap);
            }
        });
    }

    /**
     * 生成x轴
     */
    public AxisModel createXAxis() {
        // Needs the axisValues list from initAxisValues, which setupChart runs first.
        AxisModel axisX = new AxisModel(axisValues);


        //X轴文字不显示
        axisX.setShowLabels(false);
        //文字大小
        axisX.setLabelTextSize(10);
        //文字颜色
        axisX.setLabelColor(Color.parseColor("#999999"));


        return axisX;
    }

    /**
     * 生成y轴
     */
    public AxisModel createYAxis() {
        // A fixed grid at 0, 25, 50, 75 and 100 matches the y range set by setupViewport.
        List<AxisValue> tmp = new ArrayList<>();
        for (int i = 0; i < 5; ++i) {
            tmp.add(new AxisValue(i * 25).setLabel(""));
        }

        AxisModel axisY = new AxisModel(tmp);

        //文字颜色
        axisY.setLabelColor(Color.parseColor("#999999"));

        //启用横向画线
        axisY.setGridEnabled(true);
        //刻度在内侧
        axisY.setInside(true);

        //精度
        axisY.setPrecision(0);
        //不显示文字
        axisY.setShowLabels(false);

        return axisY;
    }

    /**
     * 设置各种效果
     */
    public void configureChart() {
        // Viewport calculation is switched off, so the bounds come only from setupViewport.
        chartView.setViewportCalculationEnabled(false);
        //设置是否可以选点
        chartView.setValueSelectionEnabled(true);

        chartView.setMaxZoom(99999);
        chartView.setZoomType(ZoomType.HORIZONTAL);

        chartView.setZoomEnabled( false );
    }

    /**
     * 按照所在阶段分组
     *
     * @param list
     */
    public LinkedList<PointCollection> groupBySection(
            List<PointModel> list) {
        // Splits the list into runs of consecutive points with equal section ids. Normally a new
        // run starts with the previous run's last point, e.g. [1,2] gives (1: p0) and (2: p0 p1).
        // When the section changes from 1 or 2 to 3, the new point is appended to the previous run
        // as well, so [2,3,3] gives (2: p0 p1) and (3: p1 p2).
        LinkedList<PointCollection> pointGroups = new LinkedList<>();

        int len = list.size();
        int lastSectionId = -100;    // 上一个的段起始Id
        for (int i = 0; i < len; ++i) {
            PointModel point = list.get(i);
            int sectionId = point.getSection();

            // 找到段的起始位置
            if (lastSectionId != sectionId) {
                ArrayList<PointModel> points = new ArrayList<>();

                // 如果是不是第一段，添加上一段的最后一个点数据
                if (i != 0) {
                    PointCollection lastCollection = pointGroups.getLast();
                    // A change from section 1 to 3 also hides the x label of the point just before
                    // the switch, by setting that flag on the caller's PointModel.
                    if (lastSectionId == 1 && sectionId == 3) {
                        // 当前点也补到上一段，并隐藏上一个点的X轴文字
                        lastCollection.points.add(point);
                        if (i - 1 >= 0 && (i - 1) < len - 1) {
                            PointModel pointModel = list.get(i - 1);
                            pointModel.setShowXLabel(false);
                        }
                    } else if (lastSectionId == 2 && sectionId == 3) {
                        // 当前点也补到上一段
                        lastCollection.points.add(point);
                    } else {
                        // Any other change carries the previous run's last point over, as long as
                        // it is not null.
                        PointModel lastPoint = lastCollection.getLastPoint();
                        if (lastPoint != null) {
                            points.add(lastPoint);
                        }
                    }
                }
                points.add(point);
                pointGroups.add(new PointCollection(sectionId, points));
                lastSectionId = sectionId;
            }
            // 不是段的起始位置，添加当前位置的数据
            else {
                PointCollection lastSectionPoints = pointGroups.getLast();
                lastSectionPoints.points.add(point);
            }

        }

        return pointGroups;
    }

}
