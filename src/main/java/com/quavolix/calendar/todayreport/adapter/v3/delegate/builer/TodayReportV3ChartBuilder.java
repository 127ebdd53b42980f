/*
 * Turns a list of daily percentage points into a line chart on a TodayReportV3ChartView: one line
 * per run of points that share a section, plus one trend line over all points. The constructors
 * store the inputs and split the points into groups through groupSections. Render then builds the
 * x labels, assembles and binds LineChartData, turns zoom off and fixes the visible window with
 * adjustViewport. Groups share their boundary point, so the section lines join end to end on the
 * same x positions the trend line uses. When animated, points are built at zero with their real
 * value as target, and the chart view animates them after a short delay.
 */
package com.quavolix.calendar.todayreport.adapter.v3.delegate.builer;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import app.chart.tips.TodayTipsChartRes;
import com.quavolix.calendar.R;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.chartview.gesture.ZoomType;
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
import com.quavolix.intl.DateFormatUtil;
import points.PointCollection;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class TodayReportV3ChartBuilder {
    private TodayReportV3ChartView chartView;
    /**
     * The full ordered input; the trend line and the x labels index it directly, so x position i
     * always means points.get(i).
     */
    private List<PointModel> points;
    /**
     * Groups from groupSections, filled once in init; each normally begins with a copy of the
     * previous group's last point.
     */
    private LinkedList<PointCollection> sections = new LinkedList<>();
    /**
     * Set to the number of points in init; it is both the number of x labels built and the width
     * in x units that adjustViewport keeps visible.
     */
    public float visibleCount = 7;
    /**
     * Filled by buildXAxisValues and wrapped by buildXAxis, so it stays null until render has run
     * prepareChart.
     */
    private ArrayList<AxisValue> xAxisValues;
    private Context context;

    private Calendar date;
    /**
     * Prefix of the selected current-day point's label: a fixed plugin string when date is today,
     * otherwise the date in medium format.
     */
    private String dateLabel;
    private boolean animated = false;

    /**
     * Same as the other constructor with animated set to true.
     */
    public TodayReportV3ChartBuilder(Context context, TodayReportV3ChartView chartView, List<PointModel> points, Calendar date) {
        init(context, chartView, points,true, date);
    }

    public TodayReportV3ChartBuilder(Context context, TodayReportV3ChartView chartView,List<PointModel> points, boolean animated, Calendar date) {
       init(context, chartView, points, animated, date);
    }

    /**
     * The x labels must exist before applyChartData, because buildXAxis wraps the xAxisValues
     * built here.
     */
    private void prepareChart(){
        buildXAxisValues();
        applyChartData();
    }
    
    /**
     * Builds one line per group, then the trend line last. Within each group x starts at
     * baseIndex, which advances by the group size minus one because each group's first point
     * repeats the previous group's last. For groups [p0,p1,p2] and [p2,p3], x runs 0,1,2 and then
     * 2,3, so the shared p2 sits at x 2 in both lines, matching its index in the trend line.
     */
    private List<Line> buildLines(LinkedList<PointCollection> sections) {
        List<Line> lines = new ArrayList<>();

        int baseIndex = 0;
        for (PointCollection section : sections) {

            List<PointModel> sectionPoints = section.points;

            Integer position = section.position;

            ArrayList<PointValue> lineValues = new ArrayList<PointValue>();
            int numValues = sectionPoints.size();
            for (int i = 0; i < numValues; ++i) {

                PointModel point = sectionPoints.get(i);

                // Built at y 0; with animation setTarget keeps it there until the chart animates
                // it to the point's value, without animation set places it there at once.
                PointValue value = new PointValue(baseIndex + i, 0);
                value.setSection(point.getSection());

                if(animated){
                    value.setTarget(baseIndex + i,point.getValue());
                }
                else {
                    value.set(baseIndex + i,point.getValue());
                }
                // Ovulation points get type 2 and a label made of the date string and a fixed
                // plugin string.
                if (point.isOvulation()) {
                    value.setType(2);
                    value.setLabel(point.getDateStr() + "," + DynamicLangController.getPluginString(R.string.calendar_AnalysisController_string_7));
                }

                boolean isCurrentDay = CalendarHelper.isSameDay(point.getDate(), date);
                // Only a point on the same day as date gets the selection label, but for groups at
                // positions 4 and 2 the first point is skipped; that point is the copy carried
                // over from the previous group, so the label stays on the copy in the previous
                // line. An ovulation point that is also the current day has its type 2 changed to
                // 20.
                if (isCurrentDay && ((position != 4 && position != 2) || i != 0)) {
                    value.setLabel(dateLabel + "," + point.getValue() + "%");
                    if (value.getType() == 2) { //  排卵日
                        value.setType(20);
                    }
                } else {
                    // Any point failing the test above is made unselectable, so only current-day
                    // points can stay selectable.
                    value.setSelectable(false);
                }
                lineValues.add(value);
            }
            // Colors and both tip texts are looked up by the group's position, so groups at the
            // same position look alike.
            Line line = buildSectionLine(lineValues, TodayTipsChartRes.getTextColor(position), TodayTipsChartRes.getBackgroundColor(position), TodayTipsChartRes.getTipTexts(position), position);
            lines.add(line);

            baseIndex += numValues - 1;
        }

        ArrayList<PointValue> trendValues = new ArrayList<PointValue>();

        // The trend line places every point at x equal to its list index; it has no carried-over
        // copies, so no shift is needed.
        for (int i = 0, len = points.size(); i < len; ++i) {

            PointModel point = points.get(i);
            PointValue value = new PointValue(i, 0);

            if(animated){
                value.setTarget(i,point.getValue());
            }
            else {
                value.set(i,point.getValue());
            }
            value.setSection(point.getSection());
            // Trend points are never selectable, so a selection can only resolve to a section
            // line.
            value.setSelectable(false);
            trendValues.add(value);
        }

        Line trendLine = buildTrendLine(trendValues);
        lines.add(trendLine);
        return lines;
    }

    private List<Line> buildLinesFromSections() {
        return buildLines(sections);
    }

    private Line buildTrendLine(ArrayList<PointValue> trendValues) {
        Line trendLine = new Line(trendValues);

        trendLine.setStrokeWidth(1.5f);
        trendLine.setCubic(true);
        // Section id -1 sets the trend line apart from the section lines, which carry their group
        // position.
        trendLine.setSectionId(-1);
        trendLine.setPointsSolid(true);
        trendLine.setHasPoints(true);
        trendLine.setHasLabels(false);
        trendLine.setShape(ValueShape.CIRCLE);
        trendLine.setFilled(false);
        return trendLine;
    }

    /**
     * 根据传入的值，构造区间曲线
     *
     * @param pointValues         点
     * @param _textColor          文字颜色
     * @param _sectionLineColor   线颜色
     * @param _sectionLablePrefix 点的文案，[0]为未记录文案，[1]为选中时Label前缀
     * @param section             曲线section
     */
    private Line buildSectionLine(ArrayList<PointValue> pointValues,
                                  int _textColor,
                                  int _sectionLineColor,
                                  String[] _sectionLablePrefix,
                                  Integer section
    ) {
        Line line = new Line(pointValues);
        line.setLabelColor(_textColor);
        line.setSectionId(section);
        // The array needs at least two entries, since index 1 is read below.
        line.setTipText(_sectionLablePrefix[0]);
        line.setStrokeWidth(1.5f);
        line.setColor(_sectionLineColor);
        line.setSubTipText(_sectionLablePrefix[1]);
        // Alpha 00 makes the area color fully transparent.
        line.setAreaColor(Color.parseColor("#00ffffff"));
        line.setLabelColor(SkinManager2.getInstance().getColor(R.color.black_j));
        line.setCubic(true);
        line.setPointsSolid(true);
        line.setHasPoints(true);
        line.setHasLabels(false);
        line.setShape(ValueShape.CIRCLE);
        line.setFilled(false);
        return line;
    }

    /**
     * Runs from both constructors; groupSections runs here, before rendering, because it can hide
     * x labels on points that buildXAxisValues reads later.
     */
    private void init(Context context, TodayReportV3ChartView chartView,
                      List<PointModel> points, boolean animated, Calendar date) {
        this.animated = animated;
        this.context = context;
        this.chartView = chartView;
        this.chartView.setAxisMargin(0);
        this.chartView.setPadding(0, 0, 0, 0);
        visibleCount = points.size();
        this.points = points;
        this.sections.addAll(groupSections(points));
        this.date = date;
        // A null date falls back to now.
        if (this.date == null)
            this.date = Calendar.getInstance();
        // A zero day difference from now picks the fixed plugin text instead of a formatted date.
        if(CalendarHelper.daysBetween(Calendar.getInstance(), this.date) == 0){
            dateLabel = DynamicLangController.getPluginString(R.string.calendar_AnalysisRecordController_string_14);
        } else {
            dateLabel = DateFormatUtil.Helper.formatDateMedium(this.date);
        }
    }

    /**
     * 将传入的数据转换成LineChartData，并绑定至chartView
     */
    private void applyChartData() {
        List<Line> lines = buildLinesFromSections();
        AxisModel xAxisTemp = buildXAxis();
        AxisModel yAxisTemp = buildYAxis();

        LineChartData data = new LineChartData();
        data.unit = "%";
        data.setLines(lines);
        data.setBottomAxis(xAxisTemp);
        data.setLeftAxis(yAxisTemp);
        data.setValueLabelTextSize(10);
        data.setBaseValue(Float.NEGATIVE_INFINITY);
        chartView.setLineChartData(data);
        chartView.setVisibility(View.VISIBLE);
        // The animation starts 50 ms later through a Handler bound to the calling thread's looper,
        // so this must run on a thread that has one, normally the main thread.
        if (animated) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    chartView.startDataAnimation();
                }
            }, 50);
        }
    }

    /**
     * 构造X轴标签，给buildXAxis()使用
     */
    private void buildXAxisValues() {
        xAxisValues = new ArrayList<AxisValue>();
        // visibleCount equals points.size() here, so each point gets exactly one label; points
        // whose label was hidden in groupSections get an empty string instead of their date.
        for (int i = 0; i < visibleCount; i++) {

            PointModel point = points.get(i);
            AxisValue value = new AxisValue(i).setLabel(point.isShowXLabel() ? point.getDateStr() : "");

            xAxisValues.add(value);
        }

    }

    /**
     * Fixes y from -7 to 103 and x from 0 to half a unit past the point count, and uses that range
     * as both the maximum and the current viewport.
     */
    private void setViewport() {
        float numPoints = visibleCount;
        Viewport viewport = new Viewport(chartView.getMaximumViewport());
        viewport.bottom = -7;
        viewport.top = 103;
        viewport.left = 0;
        viewport.right = numPoints + 0.5f;

        chartView.setMaximumViewport(viewport);

        Viewport initialViewport = new Viewport(viewport);
        initialViewport.left = viewport.left;
        initialViewport.right = viewport.right;

        chartView.setCurrentViewport(initialViewport);
    }

    /**
     * 构造图表数据，配置图表并调整视口
     */
    public void render() {
        // Interaction is turned off before data is bound; the steps below depend on this order,
        // since the viewport is adjusted only after data and settings are in place.
        chartView.setInteractive(false);
        prepareChart();
        configureChart();
        // Page 0 shows the first window of the data.
        adjustViewport(chartView, 0);
    }

    /**
     * 构造X轴
     *
     * @return X轴
     */
    public AxisModel buildXAxis() {
        AxisModel axisXtemp = new AxisModel(xAxisValues);
        axisXtemp.setLabelTextSize(12);
        axisXtemp.setLabelColor(Color.parseColor("#999999"));
        axisXtemp.setAxisColor(Color.parseColor("#FEB2CB"));
        axisXtemp.setInside(false);
        axisXtemp.setShowLabels(true);
        return axisXtemp;
    }

    /**
     * 构造Y轴
     *
     * @return Y轴
     */
    public AxisModel buildYAxis() {

        List<AxisValue> axisYList = new ArrayList<>();

        // Gives ticks at -20, 0, 20, 40 and 60; only 20, 40 and 60 get text, so the two lowest
        // ticks show no number.
        for (int i = -1; i < 4; i++) {
            int value = i * 20;
            AxisValue axisY1 = new AxisValue(value);
            if (i > 0 && i < 4) {
                axisY1.setLabel(value + "");
            } else {
                axisY1.setLabel("");
            }
            axisYList.add(axisY1);
        }
        AxisModel axisYTemp = new AxisModel(axisYList);
        axisYTemp.setLabelColor(Color.parseColor("#666666"));
        axisYTemp.setAxisColor(Color.parseColor("#FEB2CB"));
        axisYTemp.setTitle(DynamicLangController.getPluginString(R.string.calendar_layout_analy_love_1_string_1) + "%");
        axisYTemp.setLabelTextSize(12);
        axisYTemp.setLabelSpacing(12);
        axisYTemp.setInside(false);
        axisYTemp.setShowLabels(true);
        return axisYTemp;
    }

    /**
     * Enables value selection while keeping zoom off; render calls this after data is bound and
     * before adjustViewport.
     */
    public void configureChart() {
        chartView.setViewportCalculationEnabled(false);
        chartView.setValueSelectionEnabled(true);
        chartView.setMaxZoom(99999);
        chartView.setZoomType(ZoomType.HORIZONTAL);
        chartView.setZoomEnabled(false);
    }

    /**
     * Starts from the chart's maximum viewport and fixes y to -7..105. If its right edge plus half
     * a unit falls short of visibleCount, x becomes 0..visibleCount. The current viewport moves
     * only when the right edge exceeds visibleCount: it then ends at page plus 3, never below
     * visibleCount, and spans exactly visibleCount units. With visibleCount 7 and right edge 10,
     * page 0 gives 3, raised to 7, so the window is 0..7; with right edge 6 the maximum becomes
     * 0..7 and the current viewport equals it.
     */
    public void adjustViewport(TodayReportV3ChartView chart, int page) {

        Viewport maxViewport = new Viewport(chart.getMaximumViewport());
        Viewport initialViewport = new Viewport(maxViewport);
        float right = initialViewport.right;
        initialViewport.top = 105;
        initialViewport.bottom = -7;
        float tabWidth = visibleCount;
        if (right + 0.5 < tabWidth) {
            // 数据点不足以铺满图表时，扩展最大视口
            initialViewport.left = 0;
            initialViewport.right = tabWidth;
            right = tabWidth;
        }
        chart.setMaximumViewport(initialViewport);
        Viewport currentViewport = new Viewport(initialViewport);
        if (right > visibleCount) {
            float pageRight = page + 3;
            if (!(pageRight > right)) {
                right = pageRight;
            }
            if (right < visibleCount) {
                right = visibleCount;
            }
            currentViewport.right = right;
            currentViewport.left = right - visibleCount;
        }
        chart.setCurrentViewport(currentViewport);
    }

    /**
     * Splits the ordered points into runs of equal section; the start value -100 forces a new
     * group at the first point. A new group normally begins with a copy of the previous group's
     * last point so lines join. When the new section is 3 and the previous group's position is 1
     * or 2, the point is appended to that group and the new group starts with the point alone; for
     * position 1 the previous point's x label is also hidden. This mutates points of the passed
     * list. For sections 1,1,3 with the first group at position 1, p2 joins [p0,p1], starts [p2],
     * and p1 loses its label.
     */
    public LinkedList<PointCollection> groupSections(List<PointModel> list) {

        LinkedList<PointCollection> items = new LinkedList<PointCollection>();
        PointCollection item = null;

        int section = -100;
        for (int i = 0, l = list.size(); i < l; ++i) {
            PointModel point = list.get(i);

            if (section != point.getSection()) {
                section = point.getSection();
                ArrayList<PointModel> temp = new ArrayList<PointModel>();
                if (i != 0) {
                    item = items.getLast();

                    if (section == 3) {
                        if (item.position == 1) { // 当前点所在区间与上一个区间重合
                            item.points.add(point); // 重合点并入上一个区间
                            if (i - 1 >= 0 && i - 1 < list.size() - 1) // 隐藏前一个点的X轴标签
                                list.get(i - 1).setShowXLabel(false);
                        } else if (item.position == 2) { // 当前点所在区间与上一个区间重合
                            item.points.add(point); // 重合点并入上一个区间
                        } else {
                            PointModel prev = item.getLastPoint();
                            if (prev != null)
                                temp.add(prev); // 新区间暂时存储上一个区间的最后一组数据
                        }
                    } else {
                        PointModel prev = item.getLastPoint();
                        if (prev != null)
                            temp.add(prev); // 新区间暂时存储上一个区间的最后一组数据
                    }
                }
                temp.add(point);
                item = new PointCollection(section, temp);

                items.add(item);

            } else {
                // Same section as the previous point: extend the latest group.
                item = items.getLast();
                item.points.add(point);
            }
        }
        return items;
    }
}
