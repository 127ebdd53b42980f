/*
 * Builds a line chart from a LineModel. It turns the model's points into x-axis labels and a y
 * range of 90% to 110% of the model's values, then sets the chart data and a viewport showing the
 * last days points. refresh does this on the calling thread. loadDataAsync runs prepareChart
 * through TaskManager and then returns to the main looper for zoom, viewport and the listener.
 * renderChart sets an empty line list, and buildLinesFromModel and buildLines are the helpers that
 * turn points into section-coloured lines. groupBySection splits points by section, and
 * neighbouring groups share their boundary point so the curves join.
 */
package com.quavolix.calendar.activity.chart;

import android.content.Context;
import android.graphics.DashPathEffect;
import android.os.Handler;
import android.os.Looper;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.love.LoveAnalysisChartHelper;
import com.quavolix.calendar.activity.weight.ChartResUtil;
import com.quavolix.calendar.app.CalendarApp;
import com.quavolix.calendar.util.DateFormatUtil;
import com.quavolix.chartview.gesture.ZoomType;
import com.quavolix.chartview.model.AxisModel;
import com.quavolix.chartview.model.AxisValue;
import com.quavolix.chartview.model.Line;
import com.quavolix.chartview.model.LineChartData;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.model.ValueShape;
import com.quavolix.chartview.model.Viewport;
import com.quavolix.chartview.view.LineChartView;
import com.quavolix.calendar.util.CalendarUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.common.task.TaskManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class LineChart extends ChartRange {
    /**
     * Tied to the main looper, so chart refreshes and listener callbacks posted here run on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    public final Context context;
    public final LineChartView chartView;
    public LineModel lineModel;

    public ArrayList<AxisValue> labels = new ArrayList<>();
    /**
     * Set by prepareLabels to the number of points; configureZoom and adjustViewport read it, so
     * prepareLabels must run first.
     */
    public int count;//x轴横坐标个数;
    public int minRange = 0;
    public int maxRange = 100;

    public LineChart(Context context, LineChartView chartView, LineModel lineModel) {
        this.context = context;
        this.chartView = chartView;
        this.lineModel = lineModel;
    }

    private void prepareChart() {
        prepareLabels();
        renderChart();
    }

    private void renderChart() {
        List<Line> lineList = emptyLines();//重新渲染之前清掉原来的Line
        AxisModel point_axis = createPointAxis();
        AxisModel y_axis = createYAxis();
        LineChartData lineChartData = createLineChartData();
        lineChartData.setLines(lineList);
        lineChartData.setLeftAxis(point_axis);
        lineChartData.setBottomAxis(y_axis);
        lineChartData.setBaseValue(Float.NEGATIVE_INFINITY);

        chartView.setLineChartData(lineChartData);
        //延迟50ms后刷新图表
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                chartView.refreshChart();
            }
        }, 50);
    }

    public static PointModel createPreviousDayPoint(PointModel p) {
        // The result is marked empty and its label and week are recomputed from the shifted date,
        // so it reads as the day before p.
        p = new PointModel(p);
        p.isEmpty = true;
        Calendar c = p.date;
        c.add(Calendar.DAY_OF_YEAR, -1);//x轴提前1天

        p.date = c;
        p.calendarStr = DateFormatUtil.format(c, "MM/dd");
        p.week = CalendarUtil.getWeekName(c);
        return p;
    }

    public static LinkedList<SectionGroup> groupBySection(ArrayList<PointModel> list) {
        LinkedList<SectionGroup> sectionGroups = new LinkedList<>();
        int section = 0;
        int size = list.size();
        // -100 serves as the "no previous section" marker, so the first point always opens a
        // group.
        int lastSection = -100;
        for (int i = 0; i < size; i++) {
            PointModel p = list.get(i);
            section = p.section;
            if (lastSection != section) {
                ArrayList<PointModel> tmp = new ArrayList<>();
                tmp.add(p);
                if (i != 0) {//同时加入前一组(用于分组对接)
                    // Sections 1,1,2,2,2,3 give groups [p0,p1,p2] and [p2,p3,p4,p5]. p2 closes
                    // group 1 and opens group 2, and the last point p5 only closes group 2. An
                    // empty list gives no groups.
                    sectionGroups.getLast().points.add(p);
                }
                if (i == size - 1) {//最后一个点不单独成组
                    return sectionGroups;
                }
                sectionGroups.add(new SectionGroup(section, tmp));
                lastSection = section;
            } else {
                sectionGroups.getLast().points.add(p);
            }
        }
        return sectionGroups;
    }


    public void refresh() {
        prepareChart();
        configureZoom();
        adjustViewport();
    }

    public static interface OnDataReadyListener {
        void onDataReady();
    }

    /**
     * listener must be non-null; it is called on the main thread after configureZoom and
     * adjustViewport.
     */
    public void loadDataAsync(final OnDataReadyListener listener) {
        //执行耗时操作投递到子线程
        TaskManager.getInstance().submitRunnable("buildDataAsync", new Runnable() {
            @Override
            public void run() {
                prepareChart();
                //转回主线程
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        configureZoom();
                        adjustViewport();
                        listener.onDataReady();
                    }
                });
            }
        });
    }

    /**
     * 点x轴
     */
    public AxisModel createPointAxis() {
        AxisModel axis = new AxisModel(labels);
        axis.setShowLabels(false);
        axis.setLabelColor(SkinManager2.getInstance().getColor(R.color.black_b));
        return axis;
    }

    /**
     * y点轴
     */
    public AxisModel createYAxis() {
        AxisModel yAxis = new AxisModel();
        yAxis.setLabelColor(SkinManager2.getInstance().getColor(R.color.black_b));
        // The labels are the whole numbers from minRange to maxRange: min 32 and max 40 give nine
        // labels, 32 to 40.
        int range = maxRange - minRange;
        int length = range + 1;

        ArrayList<AxisValue> yAxisValues = new ArrayList<>();
        // Only the exact pair 36..37 gets half-step labels at 36, 36.5 and 37. Any other range
        // uses whole-number steps.
        if (maxRange == 37 && minRange == 36) {
            //定制y轴范围来生产标注点(36~37)
            AxisValue axisValue1 = new AxisValue(36f);
            axisValue1.setLabel(String.valueOf(36));
            yAxisValues.add(axisValue1);

            AxisValue axisValue2 = new AxisValue(36.5f);
            axisValue2.setLabel(String.valueOf(36.5));
            yAxisValues.add(axisValue2);

            AxisValue axisValue3 = new AxisValue(37f);
            axisValue3.setLabel(String.valueOf(37));
            yAxisValues.add(axisValue3);
        } else {
            for (int index = 0; index < length; index++) {
                int axisValue_index = minRange + index;
                AxisValue axisValue = new AxisValue(axisValue_index);
                axisValue.setLabel("" + axisValue_index);
                yAxisValues.add(axisValue);
            }
        }

        yAxis.setValues(yAxisValues);
        return yAxis;
    }

    public LineChartData createLineChartData() {
        LineChartData lineChartData = new LineChartData();
        return lineChartData;
    }

    /**
     * 根据指定SectionGroup创建Lines
     * lineType为0时为每组添加组名标注,为1时使用深色
     */
    public List<Line> buildLines(
            LinkedList<SectionGroup> groups, int lineType) {
        ArrayList<Line> lines = new ArrayList<Line>();//最终的目标集合
        //save label_values for later LoveAnalysisChartHelper.createTextLine()
        ArrayList<PointValue> label_values = new ArrayList<>();

        int index = 0;

        for (SectionGroup group : groups) {
            ArrayList<PointModel> pointList = group.points;
            Integer section = group.section;
            //当前Line集合
            ArrayList<PointValue> values = new ArrayList<>();
            int size = pointList.size();
            for (int i = 0; i < size; i++) {
                PointModel p = pointList.get(i);
                // x carries on across groups, so a shared boundary point keeps the same x in both
                // groups.
                float x = index + i;
                PointValue pointValue = new PointValue(x, 0.0F);
                pointValue.set(x, p.value);

                if (p.isEmpty) {
                    pointValue.empty = true;
                }
                values.add(pointValue);
            }
            new Line();
            int nextColor = ChartResUtil.getLineColor(section);
            if (lineType == 0) {
                nextColor = ChartResUtil.getLineColor(section);
                // Groups of three or more points get a section label at y = minRange. For a
                // four-point group starting at x 2, labelPos = 4 / 2 - 1 = 1, so the label sits at
                // x 3.
                if (size > 2) {
                    int labelPos = size / 2 - 1;//-1对齐label位置
                    PointValue label_value = new PointValue(labelPos + index, minRange);
                    label_value.setLabel(ChartResUtil.getLabelText(section));
                    label_values.add(label_value);
                }
            } else if (lineType == 1) {
                nextColor = ChartResUtil.getPrimaryColor(section);
            }
            lines.add(buildLine(values, nextColor));
            // Adds size - 1, not size, because the next group starts on this group's last point. A
            // three-point group at x 0..2 leaves index at 2.
            index += size - 1;
        }


        if (lineType == 0) {
            //组名标注线
            lines.add(LoveAnalysisChartHelper.createTextLine(label_values));
        }

        return lines;
    }

    /**
     * 返回空的Line集合,用来清除原来的线
     */
    public List<Line> emptyLines() {
        ArrayList<Line> lines = new ArrayList<Line>();//最终的目标集合
        return lines;
    }

    public Line buildLine(ArrayList<PointValue> values, int color) {
        Line line = new Line(values);
        line.setHasLines(true);
        line.setColor(color);
        line.setShape(ValueShape.CIRCLE);
        line.setCubic(true);

        line.setHasPoints(true);
        line.setHasLabels(true);

        line.setFilled(true);
        // In MODE_DOUBLE_DAYS, labels are left to the line's default display rules.
        if (mode == MODE_DEFAULT) {
            line.showAllLabels = true;//一直显示点标注
        }
        return line;
    }


    /**
     * 根据Model创建Lines
     */
    public List<Line> buildLinesFromModel() {
        // Groups are built from the model's points in list order, so points must already be sorted
        // and tagged with their section.
        return buildLines(groupBySection(lineModel.pointList), lineModel.type);
    }

    public Line buildDashedLine(ArrayList<PointValue> values) {
        Line line = new Line(values);
        line.setColor(CalendarApp.getContext().getResources().getColor(R.color.black_b));
        line.setHasPoints(false);//无点
        DashPathEffect mEffects = new DashPathEffect(new float[]{15, 15}, 0);
        line.setPathEffect(mEffects);
        return line;
    }

    public void prepareLabels() {
        labels = new ArrayList<AxisValue>();
        count = lineModel.pointList.size();
        PointModel p = null;
        AxisValue axis = null;
        for (int i = 0; i < count; i++) {
            p = lineModel.pointList.get(i);

            axis = new AxisValue(i);
            // Each x label has two lines, the date text above the week name; hasAxisBg decides
            // whether it is drawn bordered.
            axis.setLabel(p.calendarStr + "\n" + p.week);
            axis.setBordered(p.hasAxisBg);
            labels.add(axis);
        }

        // The int cast applies before the multiplication, so fractions are cut first. A minValue
        // of 36.6 gives 36 * 90 / 100 = 32, and a maxValue of 37.4 gives 37 * 110 / 100 = 40.
        minRange = (int) lineModel.minValue * 90 / 100;
        maxRange = (int) lineModel.maxValue * 110 / 100;

    }

    /**
     * 设置必要参数
     */
    public void setLineModel(LineModel model) {
        this.lineModel = model;
        refresh();
    }

    public void configureZoom() {
        chartView.setViewportCalculationEnabled(false);
        chartView.setValueSelectionEnabled(true);
        // Integer division: 30 points and 7 days give 4; fewer points than days give 0.
        int maxZoom = (int) (count / days);
        chartView.setMaxZoom(maxZoom);//设置最大缩放值
        chartView.setZoomType(ZoomType.HORIZONTAL);
        // Zoom is left off after the limit is set, so only the viewport set in adjustViewport
        // decides what is shown.
        chartView.setZoomEnabled(false);
    }

    public void adjustViewport() {
        Viewport maxViewport = new Viewport(chartView.getMaximumViewport());
        maxViewport.bottom = minRange;
        maxViewport.top = maxRange;
        maxViewport.left = 0;
        // The x range spans the first to the last point index. The y range comes from
        // prepareLabels, so it must run first.
        maxViewport.right = count - 1;

        chartView.setMaximumViewport(maxViewport);

        int right = count - 1;
        //当前视口只显示最后days天
        Viewport curViewport = new Viewport(maxViewport);
        float value = right - days;
        // With 30 points and days 7, the window is 22..29, which shows eight points. With fewer
        // points than days, it starts at 0 and shows everything.
        curViewport.left = value < 0 ? 0 : value;
        chartView.setCurrentViewport(curViewport);
    }

}
