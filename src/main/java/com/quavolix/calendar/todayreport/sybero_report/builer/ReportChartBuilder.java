/*
 * Builds the chart data for a DailyReportChartView from a list of daily point models. Construction
 * stores the points, splits them into runs of equal section and picks the label for the reference
 * day. show() then builds x labels, lines and axes, hands the data to the view, optionally starts
 * the animation after 50 ms, configures the view and fixes its viewport. Each run becomes its own
 * coloured line, and a final line with section id -1 passes through every point. Runs share their
 * boundary point, so each point keeps its list index as its x position on every line.
 */
package com.quavolix.calendar.todayreport.sybero_report.builer;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import com.quavolix.calendar.R;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.format.DateFormatUtil;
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

import app.chart.tips.TodayTipsChartRes;
import points.PointCollection;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class ReportChartBuilder {


    /**
     * Overwritten in init with the number of points. It serves as the loop bound in buildXLabels
     * and the right edge of the viewport.
     */
    public float pointCount = 7;

    private Context context;
    private List<PointModel> points; // 打点数据集

    /**
     * Filled once in init; each call to show rebuilds the lines from these same runs.
     */
    private LinkedList<PointCollection> pointGroups = new LinkedList<>();

    /**
     * Stays null until show calls buildXLabels; createDateAxis depends on it.
     */
    private ArrayList<AxisValue> xLabels;
    private DailyReportChartView chartView;
    private boolean animate = true;
    private Calendar referenceDate;
    private String todayLabel;

    /**
     * 创建ChartBuilder
     *
     * @param context
     * @param chartView
     * @param points        一组在表中进行打点的数据
     * @param referenceDate 需要标记的日期，为空时取当天
     */
    public ReportChartBuilder(Context context, DailyReportChartView chartView,
                              List<PointModel> points, Calendar referenceDate) {
        init(context, chartView, points, true, referenceDate);
    }

    public ReportChartBuilder(Context context, DailyReportChartView chartView,
                              List<PointModel> points, boolean animate, Calendar referenceDate) {
        init(context, chartView, points, animate, referenceDate);
    }

    private void init(Context context, DailyReportChartView chartView, List<PointModel> points,
                      boolean animate, Calendar referenceDate) {
        this.animate = animate;
        this.context = context;
        this.chartView = chartView;
        chartView.setAxisMargin(0);
        chartView.setPadding(0, 0, 0, 0);
        // The points list must not be null. An empty list gives no runs and no x labels, and only
        // a tail line with no points.
        pointCount = points.size();

        this.points = points;
        // splitSections may switch off showXLabel on some points, and buildXLabels reads those
        // flags later during show.
        pointGroups.addAll(splitSections(points));

        this.referenceDate = referenceDate;
        if (referenceDate == null) {
            this.referenceDate = Calendar.getInstance();
        }
        // A reference day that falls on today gets the localized "today" string; any other day
        // gets its date in "M/d" form.
        if (CalendarHelper.daysBetween(Calendar.getInstance(), this.referenceDate) == 0) {
            this.todayLabel = DynamicLangController.getPluginString(R.string.today);
        } else {
            this.todayLabel = DateFormatUtil.getFormatter().format("M/d", this.referenceDate);
        }
    }

    /**
     * The x labels must exist before renderChart, because the date axis is built from them.
     */
    private void prepare() {
        buildXLabels();

        renderChart();
    }

    private void renderChart() {

        List<Line> lines = buildLines();
        AxisModel dateAxis = createDateAxis();
        AxisModel valueAxis = createValueAxis();
        LineChartData chartData = new LineChartData();
        chartData.unit = "%";
        chartData.setLines(lines);
        chartData.setLeftAxis(dateAxis);
        chartData.setBottomAxis(valueAxis);
        chartData.setTextSize(10);
        chartData.setBaseValue(Float.NEGATIVE_INFINITY);
        chartView.setLineChartData(chartData);
        chartView.setVisibility(View.VISIBLE);
        if (animate) {
            // The no-argument Handler binds to the calling thread's Looper, so show must run on a
            // thread that has one. The 50 ms delay starts the animation after the data has been
            // handed to the view.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    chartView.startDataAnimation();
                }
            }, 50);
        }
    }

    private void buildXLabels() {
        xLabels = new ArrayList<>();
        // A point whose showXLabel is false still gets an axis value, with an empty label, so the
        // index keeps its position.
        for (int i = 0; i < pointCount; i++) {
            PointModel model = points.get(i);
            AxisValue value = new AxisValue(i).setLabel(model.isShowXLabel() ? model.getDateStr() : "");
            xLabels.add(value);
        }

    }

    /**
     * Fixes the visible range to y from -25 to 100 and x from -2 to pointCount + 2. For example, 7
     * points (x 0..6) give a right edge of 9, which leaves two units of margin on each side. show
     * calls this after configureChart has called setViewportCalculationEnabled(false).
     */
    private void setViewport() {
        final Viewport v = new Viewport(chartView.getMaximumViewport());

        v.bottom = -25;
        v.top = 100;
        v.left = -2;
        v.right = pointCount + 2;
        // this must be emphasized
        chartView.setMaximumViewport(v);
        // The current viewport is a copy of the maximum one, so the whole range is shown at once.
        Viewport viewport = new Viewport(v);
        viewport.left = v.left;
        viewport.right = v.right;
        // this must be emphasized
        chartView.setCurrentViewport(viewport);
    }

    private List<Line> buildLines() {
        return createLines(pointGroups);
    }


    /**
     * startIndex grows by length - 1 because each run after the first begins with the previous
     * run's last point. For sections [1,1,2,2,2], the first run p0,p1 sits at x 0,1, then
     * startIndex becomes 1 and the second run p1..p4 sits at x 1..4, so the shared p1 lines up.
     */
    private List<Line> createLines(LinkedList<PointCollection> aGroup) {
        List<Line> lines = new ArrayList<Line>();
        int startIndex = 0;
        for (PointCollection pointCollection : aGroup) {
            ArrayList<PointModel> dataPoints = pointCollection.points;
            Integer section = ((PointCollection) pointCollection).position;
            ArrayList<PointValue> sectionValues = new ArrayList<>();
            int length = dataPoints.size();
            for (int i = 0; i < length; i++) { // 循环打点数据
                PointModel pointModel = dataPoints.get(i);
                // Points start at y 0. With animation, setTarget leaves the value to be reached
                // through the data's progress; without it, set places the point at once.
                PointValue sectionValue = new PointValue(startIndex + i, 0f);
                sectionValue.setSection(pointModel.getSection());
                if (animate) {
                    sectionValue.setTarget(startIndex + i, pointModel.getValue());
                } else {
                    sectionValue.set(startIndex + i, pointModel.getValue());
                }
                // An ovulation point gets type 2 and a label made of its date and the localized
                // ovulation text.
                if (pointModel.isOvulation()) {
                    sectionValue.setType(2);
                    sectionValue.setLabel(pointModel.getDateStr() + "," + DynamicLangController.getPluginString(R.string.calendar_module_sybero_ovulation));
                }

                // section 4 和 2 的第一个点不显示当天标签
                if (CalendarHelper.isSameDay(pointModel.getDate(), referenceDate) && (section != 4 && section != 2 || i != 0)) {
                    sectionValue.setLabel(todayLabel);
                    if (sectionValue.getType() == 2) {
                        // Type 20 marks a point that is both the ovulation day and the reference
                        // day.
                        sectionValue.setType(20);
                    }
                } else {
                    sectionValue.setLabelVisible(false);
                }
                sectionValues.add(sectionValue);
            }
            // The tips array from TodayTipsChartRes must hold at least two entries, because
            // createSectionLine reads indices 0 and 1.
            Line line = createSectionLine(sectionValues, TodayTipsChartRes.getLineColor(section), TodayTipsChartRes.getPointColor(section), TodayTipsChartRes.getTips(section), section);
            lines.add(line);
            startIndex += length - 1;
        }

        // The tail line uses each point's list index as its x position. That matches the x
        // positions the section lines reach through startIndex, so this line lies exactly over
        // them.
        ArrayList<PointValue> allSectionValues = new ArrayList<>();
        int length = points.size();
        for (int i = 0; i < length; i++) { // 循环打点数据
            PointModel pointModel = points.get(i);
            PointValue sectionValue = new PointValue(i, 0);
            if (animate) {
                sectionValue.setTarget(i, pointModel.getValue());
            } else {
                sectionValue.set(i, pointModel.getValue());
            }
            sectionValue.setSection(pointModel.getSection());
            sectionValue.setLabelVisible(false);
            allSectionValues.add(sectionValue);
        }
        Line line = createTailLine(allSectionValues);
        lines.add(line);
        return lines;
    }

    private Line createTailLine(ArrayList<PointValue> sectionValues) {
        Line line = new Line(sectionValues);
        line.setStrokeWidth(1.5f);
        line.setHasLines(true);
        // A section id of -1 sets this line apart from the section lines, which carry their
        // section number.
        line.setSectionId(-1);
        line.setPointsSolid(true);
        line.setFillPoints(true);
        line.setCubic(false);
        line.setShape(ValueShape.CIRCLE);
        line.setFlatten(false);
        return line;
    }

    private Line createSectionLine(ArrayList<PointValue> sectionValues, int lineColor,
                                   int pointColor, String[] tip, Integer section) {
        Line line = new Line(sectionValues);
        line.setColor(lineColor);
        line.setSectionId(section);
        line.setTipText(tip[0]);
        line.setStrokeWidth(1.5f);
        line.setPointColor(pointColor);
        line.setSubTipText(tip[1]);
        // The alpha byte is 00, so the area under the line is fully transparent.
        line.setAreaColor(Color.parseColor("#00ffffff"));
        line.setLabelColor(SkinManager2.getInstance().getColor(R.color.black_j));
        line.setHasLines(true); // 点之间是否连线
        line.setPointsSolid(true); // 点是实心圆点
        line.setFillPoints(true);//是否需要填充点
        line.setCubic(false); // 折线是否使用贝塞尔曲线，可以让折线效果圆滑。
        line.setShape(ValueShape.CIRCLE); // 打点样式
        line.setFlatten(false); // 是否flatten
        return line;
    }

    public AxisModel createDateAxis() {
        AxisModel axis = new AxisModel(xLabels);
        axis.setLabelTextSize(12);
        axis.setLabelColor(Color.parseColor("#999999"));
        axis.setLabelRotation(Color.parseColor("#99FEB2CB"));
        axis.setTitle(DynamicLangController.getPluginString(R.string.date));
        axis.setInside(false);
        axis.setShowLabels(false);
        return axis;
    }

    public AxisModel createValueAxis() {
        List<AxisValue> bradValues = new ArrayList<>();
        // The loop yields values -20, 0, 20, 40 and 60. Only 20, 40 and 60 get text, each followed
        // by two spaces, and -20 and 0 get empty labels.
        for (int i = -1; i < 4; i += 1) {
            AxisValue item = new AxisValue(i * 20);
            if (i <= 0 || i >= 4) {
                item.setLabel("");
            } else {
                item.setLabel((i * 20) + "  ");
            }
            bradValues.add(item);
        }

        AxisModel axis = new AxisModel(bradValues);
        axis.setLabelColor(Color.parseColor("#999999"));
        axis.setLabelRotation(Color.parseColor("#99FEB2CB"));
        axis.setTitle("");
        axis.setLabelTextSize(12);
        axis.setInside(false);
        axis.setShowLabels(false);
        return axis;
    }

    /**
     * The order matters: prepare builds and sets the data, configureChart sets the view's options,
     * and setViewport runs last so the fixed range is applied after the new data.
     */
    public void show() {
        this.chartView.setInteractive(false);
        prepare();
        configureChart();
        setViewport();
    }

    public void configureChart() {
        chartView.setViewportCalculationEnabled(false);
        chartView.setValueSelectionEnabled(true);
        chartView.setMaxZoom(99999f);
        chartView.setZoomType(ZoomType.HORIZONTAL);
        chartView.setZoomEnabled(false);
    }


    /**
     * 对点数据集，根据section划分，并对每个section中的数据进行封装
     *
     * @return 分段后的点集
     */
    public LinkedList<PointCollection> splitSections(List<PointModel> pointModelList) {
        // Consecutive points with the same section share one run. A point that changes section
        // always starts a new run seeded as described below.
        LinkedList<PointCollection> mGroupList = new LinkedList<>();
        // The sentinel makes the first point open a new run, as long as no point has section -100.
        int lastState = -100;

        PointModel pointModel;
        int pointCount = pointModelList.size();

        for (int i = 0; i < pointCount; i++) {
            pointModel = pointModelList.get(i);
            int state = pointModel.getSection();

            if (lastState != state) {
                ArrayList<PointModel> models = new ArrayList<PointModel>();
                // The first point has no earlier run, and this check keeps getLast off an empty
                // list.
                if (i != 0) {

                    PointCollection lastCollection = mGroupList.getLast(); // 上一组区间

                    // section 与上一个点不同时的处理
                    if (lastState == 1 && state == 3) {
                        // 1 -> 3：并入上一组，并隐藏前一个点的X轴标签
                        lastCollection.points.add(pointModel);
                        // This changes the caller's list: the point before the 1-to-3 switch loses
                        // its x label, which buildXLabels later reads.
                        if (i - 1 >= 0 && i - 1 < pointCount - 1) {
                            pointModelList.get(i - 1).setShowXLabel(false);
                        }
                    } else if (lastState == 2 && state == 3) {
                        // 2 -> 3：并入上一组
                        lastCollection.points.add(pointModel);
                    } else {
                        // For any other change of section, the new run begins with a copy of the
                        // previous run's last point so the two lines join. This only happens when
                        // getLastPoint returns a point.
                        PointModel lastModel = lastCollection.getLastPoint();
                        if (lastModel != null) {
                            models.add(lastModel);
                        }
                    }
                }
                // The current point always opens the new run, so after a 1-to-3 or 2-to-3 switch
                // it sits in both runs. For sections [1,1,3,3], the runs are p0,p1,p2 and p2,p3.
                models.add(pointModel);
                PointCollection pointCollection = new PointCollection(state, models);
                mGroupList.add(pointCollection);
                lastState = state;
            } else {
                // The section is unchanged, so the point extends the newest run.
                PointCollection lastCollection = mGroupList.getLast();
                lastCollection.points.add(pointModel);
            }
        }

        return mGroupList;
    }
}
