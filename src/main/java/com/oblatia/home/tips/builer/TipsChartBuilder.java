/*
 * Builds a non-interactive line chart of daily percentage points for MeetTodayTipsChartView. init
 * groups the points into runs of equal section and works out the label for the given day; build
 * then makes the x-axis values, one colored line per run plus one plain line across all points,
 * the axes and the viewport, in that order. Consecutive runs share their joining point, so each
 * run's x positions continue where the previous one ended. With animation on, points start at y 0
 * and the chart animates to their values shortly after the data is set.
 */
package com.oblatia.home.tips.builer;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.format.DateFormatUtil;
import com.quavolix.chartview.gesture.ZoomType;
import com.quavolix.chartview.meet.MeetTodayTipsChartView;
import com.quavolix.chartview.model.AxisModel;
import com.quavolix.chartview.model.AxisValue;
import com.quavolix.chartview.model.Line;
import com.quavolix.chartview.model.LineChartData;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.model.ValueShape;
import com.quavolix.chartview.model.Viewport;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.home.R;
import com.oblatia.home.tips.model.PointModel;

import points.PointCollection;
import app.chart.tips.TodayTipsChartRes;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class TipsChartBuilder {
    private LinkedList<PointCollection> sections = new LinkedList<>();
    /**
     * Set by init to the number of points; drives the x-axis loop and the viewport width.
     */
    public float pointCount = 7.0F;
    private Context context;
    private MeetTodayTipsChartView chartView;
    private ArrayList<AxisValue> axisValues;
    private String dayLabel;
    private Calendar calendar;
    private List<PointModel> points;
    /**
     * When true, values are set as targets from y 0 and the chart animates to them after build.
     */
    private boolean animate = true;

    public TipsChartBuilder(Context context, MeetTodayTipsChartView chartView, List<PointModel> points, Calendar calendar) {
        this.init(context, chartView, points, true, calendar);
    }

    public TipsChartBuilder(Context context, MeetTodayTipsChartView chartView, List<PointModel> points, boolean anim, Calendar calendar) {
        this.init(context, chartView, points, anim, calendar);
    }

    private void buildChart() {
        this.buildAxisValues();
        this.applyChartData();
    }

    private List<Line> buildLineSeries(LinkedList<PointCollection> sections) {
        ArrayList<Line> lines = new ArrayList<>();
        int index = 0;

        // Runs overlap by one point, so index advances by len - 1: runs of 3 and 4 points get x
        // 0,1,2 and then 2,3,4,5, and the shared point lands on the same x.
        for (Iterator<PointCollection> iterator = sections.iterator(); iterator.hasNext(); ) {
            PointCollection collection = iterator.next();
            ArrayList<PointModel> line = collection.points;
            Integer section = collection.position;
            ArrayList<PointValue> values = new ArrayList<>();
            int len = line.size();

            for (int i = 0; i < len; ++i) {
                PointModel point1 = line.get(i);
                PointValue pv = new PointValue((float) (index + i), 0.0F);
                if (this.animate) {
                    pv.setTarget((float) (index + i), point1.getValue());
                } else {
                    pv.set((float) (index + i), point1.getValue());
                }

                // A point on the chosen day gets dayLabel, except when it is the first point of a
                // section 4 or section 2 run.
                if (CalendarHelper.isSameDay(point1.getDate(), this.calendar) && (section.intValue() != 4 && section.intValue() != 2 || i != 0)) {
                    pv.setLabel(this.dayLabel);
                } else {
                    pv.setLabelVisible(false);
                }

                values.add(pv);
            }

            // Colors and tip texts come from TodayTipsChartRes for the run's section.
            lines.add(this.createSectionLine(values, TodayTipsChartRes.getTextColor(section.intValue()), TodayTipsChartRes.getBackgroundColor(section.intValue()), TodayTipsChartRes.getTipTexts(section.intValue()), section));
            index += len - 1;
        }

        // The last line covers every point at x = i with labels hidden and each point's own
        // section attached.
        ArrayList<PointValue> values = new ArrayList<>();
        int len1 = this.points.size();

        for (int i = 0; i < len1; ++i) {
            PointModel point2 = this.points.get(i);
            PointValue pv = new PointValue((float) i, 0.0F);
            if (this.animate) {
                pv.setTarget((float) i, point2.getValue());
            } else {
                pv.set((float) i, point2.getValue());
            }

            pv.setSection(point2.getSection());
            pv.setLabelVisible(false);
            values.add(pv);
        }

        lines.add(this.createPlainLine(values));
        return lines;
    }

    private List<Line> buildSectionSeries() {
        return this.buildLineSeries(this.sections);
    }

    private Line createPlainLine(ArrayList<PointValue> values) {
        Line line = new Line(values);
        line.setStrokeWidth(1.5F);
        line.setHasLines(true);
        // Section id -1 marks this line as the plain line, separate from the per-section lines.
        line.setSectionId(-1);
        line.setPointsSolid(true);
        line.setFillPoints(true);
        line.setCubic(false);
        line.setShape(ValueShape.CIRCLE);
        line.setFlatten(false);
        return line;
    }

    private Line createSectionLine(ArrayList<PointValue> values, int textColor, int backgroundColor, String[] textStrs, Integer section) {
        Line line = new Line(values);
        line.setColor(textColor);
        line.setSectionId(section);
        // The tip text array must hold at least two entries, the tip and the sub tip.
        line.setTipText(textStrs[0]);
        line.setStrokeWidth(1.5F);
        line.setPointColor(backgroundColor);
        line.setSubTipText(textStrs[1]);
        // Alpha 00 makes the area color fully transparent, so no area fill shows under the line.
        line.setAreaColor(Color.parseColor("#00ffffff"));
        line.setLabelColor(SkinManager2.getInstance().getColor(R.color.black_j));
        line.setHasLines(true);
        line.setPointsSolid(true);
        line.setFillPoints(true);
        line.setCubic(false);
        line.setShape(ValueShape.CIRCLE);
        line.setFlatten(false);
        return line;
    }

    private void init(Context context, MeetTodayTipsChartView chartView, List<PointModel> points, boolean anim, Calendar calendar) {
        this.animate = anim;
        this.context = context;
        this.chartView = chartView;
        this.pointCount = (float) points.size();
        this.points = points;
        // groupBySection runs here, before buildAxisValues, because it clears showXLabel on some
        // points that the x axis later reads.
        this.sections.addAll(this.groupBySection(points));
        this.calendar = calendar;
        if (calendar == null) {
            this.calendar = Calendar.getInstance();
        }

        // The offset is measured against the calendar argument; 0, 1 and 2 days give the labels
        // for today, tomorrow and the day after, any other offset a month.day string such as 3.8.
        int dayCount = CalendarHelper.daysBetween(Calendar.getInstance(), calendar);
        if (dayCount == 0) {
            this.dayLabel = "今天";
        } else if (dayCount == 1) {
            this.dayLabel = "明天";
        } else if (dayCount == 2) {
            this.dayLabel = "后天";
        } else {
            this.dayLabel = DateFormatUtil.getFormatter().format("M.d", calendar);
        }

    }

    private void applyChartData() {
        List<Line> lines = this.buildSectionSeries();
        AxisModel axisX = this.createAxisX();
        AxisModel axisY = this.createAxisY();
        LineChartData data = new LineChartData();
        data.unit = "%";
        data.setLines(lines);
        data.setBottomAxis(axisX);
        data.setLeftAxis(axisY);
        data.setTextSize(10);
        // The line list holds one line per run plus the plain line, in that order.
        data.setBaseValue(Float.NEGATIVE_INFINITY);
        this.chartView.setLineChartData(data);
        this.chartView.setVisibility(View.VISIBLE);
        if (this.animate) {
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    TipsChartBuilder.this.chartView.startDataAnimation();
                }
            }, 50L);
        }

    }

    private void buildAxisValues() {
        this.axisValues = new ArrayList<>();
        int len = 0;

        // Creates one x value per point at x = 0, 1, 2 ...; points with showXLabel off get an
        // empty label.
        while ((float) len < this.pointCount) {
            PointModel point = this.points.get(len);
            AxisValue value = new AxisValue((float) len).setLabel(point.isShowXLabel() ? point.getDateStr() : "");
            this.axisValues.add(value);
            ++len;
        }

    }

    /**
     * Fixes y to 0 through 100 and x to 0 through pointCount - 1, so 7 points span x 0 to 6; the
     * current viewport copies the maximum one, so the whole chart is visible.
     */
    private void setupViewport() {
        Viewport v = new Viewport(this.chartView.getMaximumViewport());
        float xSpacing = this.pointCount;
        v.bottom = 0.0F;
        v.top = 100.0F;
        v.left = 0.0F;
        v.right = xSpacing - 1.0F;
        this.chartView.setMaximumViewport(v);
        Viewport pv = new Viewport(v);
        pv.left = v.left;
        pv.right = v.right;
        this.chartView.setCurrentViewport(pv);
    }

    /**
     * buildChart must run before configureChart and setupViewport, and within it the axis values
     * must exist before createAxisX reads them.
     */
    public void build() {
        this.chartView.setInteractive(false);
        this.buildChart();
        this.configureChart();
        this.setupViewport();
    }

    public AxisModel createAxisX() {
        AxisModel axisX = new AxisModel(this.axisValues);
        axisX.setShowLabels(false);
        axisX.setLabelTextSize(10);
        axisX.setLabelColor(Color.parseColor("#999999"));
        return axisX;
    }

    public AxisModel createAxisY() {
        List<AxisValue> axisValue = new ArrayList<>();

        // Five grid lines at 0, 25, 50, 75 and 100 match the fixed 0 to 100 y range of the
        // viewport.
        for (int axisY = 0; axisY < 5; ++axisY) {
            axisValue.add(new AxisValue(axisY * 25).setLabel(""));
        }

        AxisModel axisY1 = new AxisModel(axisValue);
        axisY1.setLabelColor(Color.parseColor("#999999"));
        axisY1.setGridEnabled(true);
        axisY1.setInside(true);
        axisY1.setPrecision(0);
        axisY1.setShowLabels(false);
        return axisY1;
    }

    public void configureChart() {
        // Automatic viewport calculation is turned off because setupViewport sets the viewport
        // explicitly.
        this.chartView.setViewportCalculationEnabled(false);
        this.chartView.setValueSelectionEnabled(true);
        this.chartView.setMaxZoom(99999.0F);
        this.chartView.setZoomType(ZoomType.HORIZONTAL);
        this.chartView.setZoomEnabled(false);
    }

    // Splits the points into runs of equal section; each run starts with the previous run's last point
    // so the lines join, except after sections 1 or 2 into 3, where the point is appended to the previous run.
    public LinkedList<PointCollection> groupBySection(List<PointModel> points) {
        LinkedList<PointCollection> sections = new LinkedList<>();
        int len = points.size();
        // -100 is a start value that any first point's section differs from, so the first point
        // always opens a run unless its section is -100.
        int currentSection = -100;

        for (int i = 0; i < len; ++i) {
            PointModel point = points.get(i);
            int section = point.getSection();
            if (currentSection != section) {
                ArrayList<PointModel> collection = new ArrayList<>();
                if (i != 0) {
                    PointCollection lastCollection = sections.getLast();
                    // Example, sections 1,1,3,3,2: run A gets p0, p1 and p2, and p1 loses its x
                    // label; run B starts at p2 and takes p3; the change to 2 starts run C with p3
                    // and then p4.
                    if (currentSection == 1 && section == 3) {
                        lastCollection.points.add(point);
                        if (i - 1 >= 0 && i - 1 < len - 1) {
                            points.get(i - 1).setShowXLabel(false);
                        }
                    } else if (currentSection == 2 && section == 3) {
                        lastCollection.points.add(point);
                    } else {
                        PointModel lastPoint = lastCollection.getLastPoint();
                        if (lastPoint != null) {
                            collection.add(lastPoint);
                        }
                    }
                }

                collection.add(point);
                PointCollection pointCollection = new PointCollection(section, collection);
                sections.add(pointCollection);
                currentSection = section;
            } else {
                sections.getLast().points.add(point);
            }
        }

        return sections;
    }
}
