/*
 * Turns a list of daily PointModel values into a line chart on a NorteVelChartView with one
 * coloured line per section, then fits the y range to the visible points. The constructor splits
 * the points into runs of consecutive equal sections and keeps them in sectionGroups. setupChart
 * must run next: initAxisValues fills axisValues, and applyChartData builds one line per run plus
 * one full-length trend line and attaches them with both axes. setupViewport then shows the whole
 * x range, and syncViewport reads the trend line's visible minimum and maximum. It passes them to
 * updateViewport, which swaps in a padded y axis and viewport. The gesture callbacks only send a
 * statistics event.
 */
package com.quavolix.calendar.activity.nortevel.builder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarStatistics;
import com.quavolix.chartview.gesture.ZoomType;
import com.quavolix.chartview.meet.NorteVelChartView;
import com.quavolix.chartview.model.AxisModel;
import com.quavolix.chartview.model.AxisValue;
import com.quavolix.chartview.model.Line;
import com.quavolix.chartview.model.LineChartData;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.model.ValueShape;
import com.quavolix.chartview.model.Viewport;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.home.tips.model.PointModel;
import com.oblatia.sdk.core.DisplayUtils;
import app.chart.tips.TodayTipsChartRes;
import points.PointCollection;
import listener.ChartGestureListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class NorteVelChartBuilder {

    /**
     * May be null; the constructor then stops after storing the data, and setupChart returns
     * without doing anything.
     */
    private NorteVelChartView chartView;                        // UI组件
    /**
     * Holds one entry per point; it stays null until initAxisValues runs from setupChart.
     */
    private ArrayList<AxisValue> axisValues;

    /**
     * These are the y-axis bounds last computed by createYAxisRange; updateViewport reads them
     * right after that call to set the viewport's top and bottom.
     */
    private float maxAxis = 100;
    private float minAxis = 0;

    // 段Id的分组
    private LinkedList<PointCollection> sectionGroups = new LinkedList<>();
    /**
     * Set from points.size() in the constructor. It is a float so it can be compared with loop
     * indexes and used directly as the viewport's right bound.
     */
    public float pointCount = 7;                   // X轴总个数
    private List<PointModel> points;
    private Context context;

    /**
     * Any exception, for example from a null points list, is caught and printed, which leaves the
     * builder partly filled. The points are grouped before the null check on chartView, so
     * sectionGroups is ready even when there is no view.
     */
    public NorteVelChartBuilder(Context context, NorteVelChartView chartView, List<PointModel> points) {
        try {
            this.context = context;
            this.chartView = chartView;
            this.pointCount = points.size();
            this.points = points;
            this.sectionGroups.addAll(groupBySection(points));
            if ( this.chartView == null ) {
                return;
            }
            this.chartView.setAxisMargin( 8 );
            this.chartView.setClipRectSpace( DisplayUtils.dpToPx(context,16));
            this.chartView.setAxisVerticalCenter(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The axis values must exist before applyChartData, because createXAxis wraps the
        // axisValues list.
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

        // This is the x offset of the current run's first point. Each run after the first starts
        // with the previous run's last point, so the offset advances by len - 1. For example,
        // sections [1,1,2,2,2,3] give runs of 2, 4 and 2 points at x 0–1, 1–4 and 4–5, which
        // matches each point's index in points.
        int sectionLeftValue = 0;
        for (PointCollection group : pointGroups) {
            ArrayList<PointModel> points = group.points;
            Integer sectionId = group.position;
            ArrayList<PointValue> values = new ArrayList<>();

            // 构造PointValue
            int len = points.size();
            for (int i = 0; i < len; ++i) {
                PointModel point = points.get(i);
                values.add(new PointValue(sectionLeftValue + i, point.getValue()));
            }

            // -100 is the value groupBySection uses for "no previous section". A run marked with
            // it borrows the section of its first point; for a run after the first, that point is
            // the one carried over from the previous run. For example, sections [1,-100,-100]
            // colour the second run with section 1.
            int realSection = sectionId;
            if ( sectionId == -100 ) {
                // 无效section的话，就采用该段第一个点的section
                realSection = points.get(0).getSection();
            }

            // Colours and tip texts are looked up by realSection, but the line keeps the raw
            // sectionId, so a run marked -100 still reports -100.
            Line line = buildSectionLine(values, TodayTipsChartRes.getTextColor(realSection), TodayTipsChartRes.getBackgroundColor(realSection), TodayTipsChartRes.getTipTexts(realSection), sectionId);

            lines.add(line);

            // 设置下一个的起点
            sectionLeftValue = sectionLeftValue + len - 1;
        }

        // 添加加粗线
        ArrayList<PointValue> values = new ArrayList<>();
        // The trend line spans all points at their own indexes and carries the per-point flags
        // (today, bold, after today, section) that the section lines leave out. It is added last,
        // and syncViewport relies on that position to read the full series.
        int len = this.points.size();
        for ( int i = 0; i < len; ++i ) {
            PointModel point = this.points.get(i);
            PointValue pv = new PointValue(i, point.getValue());
            pv.setToday(point.isToday());
            pv.setBoldText(point.isBoldText());
            pv.setTodayAfter(point.isTodayAfter());
            pv.setSection(point.getSection());
            pv.setShowSubtitle(false);
            pv.setUnit("%");
            values.add(pv);
        }
        lines.add( buildTrendLine(values) );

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
    private Line buildTrendLine(ArrayList<PointValue> values) {
        Line line = new Line(values);
        line.setStrokeWidth(1.5f);
        // Section id -1, with no setColor call, sets this line apart from the per-run lines.
        line.setSectionId(-1);

        line.setHasLines(true);
        line.setHasPoints(true);
        line.setFilled(true);      // 控制折点下方是否使用背景色填充的

        line.setShape(ValueShape.CIRCLE);
        line.setHasLabels(false);

        line.setLabelColor(getSkinColor(R.color.black_b));

        line.setPointRadius(4);   // 点的半径

        return line;
    }

    /**
     * 构造高亮的折线
     */
    private Line buildSectionLine(ArrayList<PointValue> values, int color, int bgColor, String[] tipsArray, Integer sectionId) {
        Line line = new Line(values);

        line.setColor(color);
        line.setSectionId(sectionId);
        // tipsArray must hold at least two strings: index 0 is the tip text and index 1 the
        // sub-tip text.
        line.setTipText(tipsArray[0]);

        line.setStrokeWidth(1.5f);
        line.setContextColor(bgColor);
        line.setSubTipText(tipsArray[1]);
        // The alpha byte 00 makes the x-label background fully transparent.
        line.setXLabelBgColor(Color.parseColor("#00ffffff"));
        line.setXLabelTextColor(getSkinColor(R.color.black_j));

        line.setLabelColor(getSkinColor(R.color.black_b));

        line.setHasLines(true);
        line.setHasPoints(true);
        line.setFilled(true);      // 控制折点下方是否使用背景色填充的

        line.setCubic(false);

        // 点
        line.setPointRadius(4);   // 点的半径
        line.setShape(ValueShape.CIRCLE);
        line.setHasLabels(false);


        return line;
    }

    /**
     * 创建Y轴
     */
    private AxisModel createYAxisRange(float max, float min) {
        AxisModel axisY = new AxisModel();

        // The division is done in floating point, so the top becomes (max + 4) × 1.1 and the
        // bottom becomes min − 4, raised to 0 if it goes negative. For max 60 and min 20, the axis
        // runs from 16 to 70.4.
        maxAxis = ((max / 4) + 1) * 4 * 1.1f;
        minAxis = ((min / 4) - 1) * 4;
        // 最低升到0
        if (minAxis < 0) {
            minAxis = 0;
        }

        float yRange = maxAxis - minAxis;
        // Five grid values split the range into four equal steps. Inserting each at index 0 while
        // counting down from the top leaves them in ascending order, e.g. 16, 29.6, 43.2, 56.8,
        // 70.4 for the range above.
        float step = yRange / 4;
        ArrayList<AxisValue> axisValues = new ArrayList<AxisValue>();
        for (int i = 0; i < 5; i++) {
            float val = maxAxis - i * step;
            AxisValue axisValue = new AxisValue(val);
            axisValue.setLabel("");
            axisValues.add(0, axisValue);
        }

        axisY.setValues(axisValues);

        //启用横向画线
        axisY.setGridEnabled(true);
        //刻度在内侧
        axisY.setInside(true);

        //线颜色
        axisY.setLabelRotation( getSkinColor(R.color.black_e));

        //精度
        axisY.setPrecision(0);
        //不显示文字
        axisY.setShowLabels(false);
        //文字颜色
        axisY.setLabelColor( getSkinColor(R.color.black_b));
        //文字大小
        axisY.setLabelTextSize(10);
        return axisY;
    }


    /**
     * Looks the colour up through the SkinManager2 singleton rather than through the Context.
     */
    private int getSkinColor(int colorId){
        return SkinManager2.getInstance().getColor(colorId);
    }

    /**
     * 根据当前的chart视图重置viewport
     */
    private void syncViewport() {
        // Fits the y range to the points that are currently visible. If an exception occurs, it is
        // printed and the chart keeps its current viewport.
        try {
            Viewport port = chartView.getCurrentViewport();
            if (port == null) {
                return;
            }
            // Viewport bounds are x values, which here equal point indexes, so flooring them gives
            // the first and last visible index.
            int left = (int) Math.floor(port.left);
            int right = (int) Math.floor(port.right);
            List<Line> allLine = ((LineChartData) chartView.getChartData()).getLines();
            if (allLine == null || allLine.size() == 0) {
                return;
            }
            // The last line is the trend line added by buildLineList, the only line that holds
            // every point.
            Line line = allLine.get(allLine.size() - 1);
            List<PointValue> allPoint = line.getValues();
            if (allPoint == null || allPoint.size() == 0) {
                return;
            }
            // If the floored right edge reaches past the last point, nothing is changed. After
            // setupViewport, right is pointCount − 1, so a 7-point chart (right 6, 7 values)
            // passes this check.
            if (allPoint.size() <= right) {
                return;
            }
            right = Math.min(right, allPoint.size() - 1);
            left = Math.max(left, 0);
            float curMax = allPoint.get(left).getY();
            float curMin = curMax;
            // Both bounds start at the first visible y. That keeps the else-if correct, because a
            // value cannot be above the max and below the min at the same time.
            for (int i = left; i <= right; i++) {
                float newMax = allPoint.get(i).getY();
                if (newMax >= curMax) {
                    curMax = newMax;
                } else if (newMax <= curMin) {
                    curMin = newMax;
                }
            }
            // Only the y bounds change; the x bounds are passed through unrounded.
            updateViewport(port.left, curMax, port.right, curMin);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyChartData() {
        // The lines and both axes go into fresh chart data. The left axis is the fixed 0–100 one
        // from createYAxis until syncViewport replaces it through updateViewport.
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
    }

    private void initAxisValues() {
        // Each entry sits at x = index, the same positions the lines use. today maps to
        // highlighted, ovulation to active and after-today to hidden, and the label puts the date
        // and the week string on two lines.
        axisValues = new ArrayList<>();
        for (int i=0; i < pointCount; i++) {
            PointModel point = this.points.get(i);
            String xLabel = point.getDateStr();
            String week = point.getWeek();

            AxisValue axisValue = new AxisValue(i);
            axisValue.setHighlighted(point.isToday());
            axisValue.setActive(point.isOvulation());
            axisValue.setHidden(point.isTodayAfter());
            axisValue.setLabel(xLabel + "\n" + week);
            axisValue.setBoldText( point.isBoldText() );

            axisValue.setBordered( point.isHasAxisBg() );
            if ( point.isHasAxisBg() ) {
                axisValue.setTextSize( point.getAxisBgColor() );
            }

            this.axisValues.add(axisValue);
        }
    }

    private void setupViewport() {
        // The maximum viewport covers x from 0 to pointCount − 1 (0 to 6 for seven points) and y
        // from 0 to 100. The current viewport starts equal to it.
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
        try {
            // The order matters: the chart data must exist before syncViewport, which reads the
            // trend line from it. Without a view this call does nothing, and any exception is
            // printed.
            if ( chartView == null ) return;

            chartView.setScrollEnabled(false);

            initData();
            configureChart();
            setupViewport();

            syncViewport();
            //添加点击和滑动监听
            this.chartView.getTouchHandler().setGestureListener(new ChartGestureListener() {

                @Override
                public void onClick() {
                    // Click and scroll send the same event name and differ only in the public_type
                    // value.
                    HashMap<String, Object> eventMap = new HashMap<>();
                    eventMap.put("public_type", "dj");
                    CalendarStatistics.getInstance().trackEventWithParams("jq_sy_hyjlxqy_7rbh", eventMap);
                }

                @Override
                public void onScroll() {
                    HashMap<String, Object> eventMap = new HashMap<>();
                    eventMap.put("public_type", "hd");
                    CalendarStatistics.getInstance().trackEventWithParams("jq_sy_hyjlxqy_7rbh", eventMap);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AxisModel createXAxis() {
        // Wraps the list filled by initAxisValues, so this must run after that method.
        AxisModel axisX = new AxisModel(axisValues);
        //X轴文字不显示
        axisX.setShowLabels(false);
        //文字颜色
        axisX.setLabelColor( getSkinColor(R.color.black_b));

        axisX.setLabelTextSize(10);

        return axisX;
    }

    /**
     * 生成y轴
     */
    public AxisModel createYAxis() {
        // A fixed grid at 0, 25, 50, 75 and 100 matches the initial 0–100 viewport.
        List<AxisValue> tmp = new ArrayList<>();
        for (int i = 0; i < 5; ++i) {
            tmp.add(new AxisValue(i * 25).setLabel(""));
        }

        AxisModel axisY = new AxisModel(tmp);

        //文字颜色
        axisY.setLabelColor( getSkinColor(R.color.black_b));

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
        // Viewport calculation is switched off here; the bounds come from setupViewport and
        // updateViewport instead.
        chartView.setViewportCalculationEnabled(false);
        //设置是否可以选点
        chartView.setValueSelectionEnabled(true);

        chartView.setMaxZoom(99999);
        chartView.setZoomType(ZoomType.HORIZONTAL);

        chartView.setZoomEnabled( false );
    }

    /***
     *  更新Viewport，体验优化
     */
    public void updateViewport(float viewPoint_left, float viewPoint_max,float viewPoint_right, float viewPoint_min ) {
        //修改Y轴
        AxisModel axisY = createYAxisRange(viewPoint_max,viewPoint_min);

        // createYAxisRange has just updated maxAxis and minAxis, which the viewport below uses.
        // The new left axis is set on the current data even when the viewport turns out to be
        // unchanged.
        LineChartData data = chartView.getLineChartData();
        data.setLeftAxis(axisY);

        //更新Viewport
        Viewport maxVp = new Viewport(chartView.getMaximumViewport());
        float max = maxAxis +  0;
        float min = minAxis - 0;
        maxVp.bottom = min;
        maxVp.top = max;
        Viewport v = new Viewport(maxVp);
        v.left = viewPoint_left;
        v.right = viewPoint_right;
        //如果相等，代表已经没变化了，就不要再重设了
        if (chartView.getCurrentViewport().equals(v)) {
            return;
        }

        // This is reached only when the target differs from the current viewport. The maximum
        // viewport is set before the current one, and both carry the padded y bounds.
        chartView.setMaximumViewport(maxVp);
        chartView.setCurrentViewport(v);


    }

    /**
     * 按照所在阶段分组
     *
     * @param list
     */
    public LinkedList<PointCollection> groupBySection(
            List<PointModel> list) {
        // Splits the list into runs of consecutive points with the same section, in order. Each
        // run after the first begins with the previous run's last point so that the section lines
        // join up. For example, sections [1,1,2,2,2,3] give (1: p0 p1), (2: p1 p2 p3 p4) and (3:
        // p4 p5). A section that reappears later starts a new run.
        LinkedList<PointCollection> pointGroups = new LinkedList<>();

        int len = list.size();
        // -100 means no run exists yet, so a change of section opens the first run.
        int lastSectionId = -100;    // 上一个的段起始Id
        for (int i = 0; i < len; ++i) {
            PointModel point = list.get(i);
            int sectionId = point.getSection();

            // 找到段的起始位置
            if (lastSectionId != sectionId) {
                ArrayList<PointModel> points = new ArrayList<>();

                // 如果是不是第一段，添加上一段的最后一个点数据
                if (i != 0) {
                    // The carried-over point is null-checked; when it is null, the new run starts
                    // with the current point alone.
                    PointModel lastPoint = pointGroups.getLast().getLastPoint();
                    if (lastPoint != null) {
                        points.add(lastPoint);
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
