/*
 * Builds the pregnancy weight line chart on top of the shared weight chart builder, installing a
 * HomeScrollHelper renderer at construction. refreshChart fills sixty daily placeholder points
 * with date and pregnancy-week labels, while the overridden hooks (buildLines, emptyLines,
 * prepareLabels, configureZoom) shape the data-driven chart. emptyLines works out a lower and
 * upper recommended-gain band for each pregnancy day from the latest weight record. It stores
 * those band points in downPointValues and upPointValues and uses them to widen the y range. Both
 * refresh paths clear the two lists first, because emptyLines only appends to them.
 */
package com.oblatia.tools.dratevioWeight;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;

import com.quavolix.calendar.activity.chart.LineModel;
import com.quavolix.calendar.activity.chart.PointModel;
import com.quavolix.calendar.activity.chart.SectionGroup;
import com.quavolix.calendar.activity.weight.ChartResUtil;
import com.quavolix.calendar.activity.weight.WeightChartBuilder;
import com.quavolix.calendar.controller.CalendarController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.mananger.PregnancyManager;
import com.quavolix.calendar.activity.weight.pregnancyweight.PregnancyWeightController;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.util.format.DateFormatUtil;
import com.quavolix.chartview.model.AxisModel;
import com.quavolix.chartview.model.AxisValue;
import com.quavolix.chartview.model.Line;
import com.quavolix.chartview.model.LineChartData;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.model.SelectedValue;
import com.quavolix.chartview.view.LineChartView;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.quavolix.intl.UnitTextFormatter;

import listener.OnValueTouchListener2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class PregnancyWeightChartBuilder extends WeightChartBuilder {
    /**
     * Renderer installed on the chart view; emptyLines asks it to highlight the point for
     * pregnancy day zero and sets its scale limit.
     */
    HomeScrollHelper mISourceRenderer;
    /**
     * Band points added by emptyLines, kept aligned by index with downPointValues and cleared by
     * refresh and refreshChart before each rebuild.
     */
    public ArrayList<PointValue> upPointValues = new ArrayList<>();
    public ArrayList<PointValue> downPointValues = new ArrayList<>();

    public PregnancyWeightChartBuilder(Context context, LineChartView lineChartView, LineModel lineModel) {
        super(context, lineChartView, lineModel);
        // The chart view is passed for both view arguments of the helper, which then becomes the
        // chart's renderer.
        HomeScrollHelper homeScrollHelper = new HomeScrollHelper(context, this.chartView, this.chartView);
        this.mISourceRenderer = homeScrollHelper;
        this.chartView.setChartRenderer(homeScrollHelper);
    }

    public void refreshChart() {
        this.upPointValues.clear();
        this.downPointValues.clear();
        buildChartData();
        // The redraw is posted 50 ms later on a Handler bound to the calling thread's Looper, so
        // this must run on a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PregnancyWeightChartBuilder.this.chartView.invalidateChart();
            }
        }, 50L);
        configureZoom();
        adjustViewport();
    }

    public void buildChartData() {
        this.labels = new ArrayList<>();
        Calendar startCalendar = Calendar.getInstance();
        // Calendar field 6 is DAY_OF_YEAR, so the start is 60 days back; adding i in the loop
        // gives dates from 59 days ago (i = 1) to today (i = 60).
        startCalendar.add(6, -60);
        ArrayList lines = new ArrayList();
        Line line = new Line();
        ArrayList points = new ArrayList();
        // count covers x positions 0 through 60, while the loop fills positions 1 through 60.
        this.count = 61;
        for (int i = 1; i <= 60; i++) {
            AxisValue axisValue = new AxisValue(i);
            Calendar dayCalendar = (Calendar) startCalendar.clone();
            dayCalendar.add(6, i);
            // Position 60 is today and gets a fixed plugin string instead of an M/d date.
            String dateLabel = i == 60 ? DynamicLangController.getPluginString(R.string.calendar_PregnancyWeightChartBuilder_string_1) : DateFormatUtil.getFormatter().formatCalendar("M/d", dayCalendar);
            String pregnancyLabel = "";
            // A negative pregnancy-day count means the date falls before the pregnancy start, so
            // the second label line repeats the date; otherwise it shows weeks plus days, or a
            // fixed string for week 0, day 0.
            if (PregnancyManager.getInstance(this.context).getPregnancyDaysForDate(dayCalendar) >= 0) {
                int[] weekAndDay = PregnancyManager.getInstance(this.context).getWeekAndDayAt(dayCalendar);
                if (weekAndDay != null && weekAndDay.length == 2) {
                    if (weekAndDay[0] == 0 && weekAndDay[1] == 0) {
                        pregnancyLabel = DynamicLangController.getPluginString(R.string.calendar_PregnancyWeightChartBuilder_string_2);
                    } else {
                        pregnancyLabel = weekAndDay[0] + DynamicLangController.getPluginString(R.string.calendar_PregnancyWeightChartBuilder_string_3) + UnitTextFormatter.Companion.formatDays(weekAndDay[1]);
                    }
                }
            } else {
                pregnancyLabel = DateFormatUtil.getFormatter().formatDate("M/d", dayCalendar.getTime());
            }
            axisValue.setLabel(dateLabel + "\n" + pregnancyLabel);
            axisValue.setBordered(i == 60);
            if (i == 60) {
                axisValue.setTextSize(Color.parseColor("#6AECB3"));
            }
            this.labels.add(axisValue);
            // Placeholder points sit at y = 50, inside the 20..80 range set below, and are marked
            // non-empty.
            PointValue pointValue = new PointValue(i, 0.0f);
            pointValue.set(i, 50.0f);
            pointValue.empty = false;
            points.add(pointValue);
        }
        line.setValues(points);
        // -1 is the int value of opaque white (0xFFFFFFFF).
        line.setColor(-1);
        line.setHidden(false);
        lines.add(line);
        this.minRange = 20;
        this.maxRange = 80;
        LineChartData lineChartData = createLineChartData();
        lineChartData.setLines(lines);
        AxisModel pointAxis = createPointAxis();
        AxisModel yAxis = createYAxis();
        pointAxis.setLabelTextSize(10);
        lineChartData.setBottomAxis(pointAxis);
        lineChartData.setLeftAxis(yAxis);
        lineChartData.setBaseValue(Float.NEGATIVE_INFINITY);
        this.chartView.setLineChartData(lineChartData);
    }

    /**
     * True for a line with no values (isEmptyLine) or with exactly one value.
     */
    private boolean hasSinglePoint(Line line) {
        return line.isEmptyLine() || line.getValues().size() == 1;
    }

    public void selectLastPoint() {
        List<Line> lines;
        LineModel lineModel = this.lineModel;
        // Returns without selecting anything when the model has no points or the chart has no data
        // or no lines.
        if (lineModel == null || lineModel.pointList.size() <= 0 || this.chartView == null || this.chartView.getLineChartData() == null || (lines = this.chartView.getLineChartData().getLines()) == null || lines.size() <= 0) {
            return;
        }
        int lineCount = 0;
        int pointIndex = 0;
        // pointIndex ends as the last index of the last line that has at most one value; lineCount
        // ends equal to the number of lines.
        for (Line line : lines) {
            if (hasSinglePoint(line)) {
                int lastIndex = line.getValues().size() - 1;
                if (lastIndex >= 0) {
                    pointIndex = lastIndex;
                }
            }
            lineCount++;
        }
        this.chartView.selectValue(new SelectedValue(lineCount, pointIndex, SelectedValue.SelectedValueType.LINE));
    }

    @Override
    public void refresh() {
        // emptyLines only appends to these lists, so clearing them here keeps them from growing
        // across rebuilds.
        this.upPointValues.clear();
        this.downPointValues.clear();
        super.refresh();
    }

    @Override
    public AxisModel createPointAxis() {
        AxisModel pointAxis = super.createPointAxis();
        pointAxis.setLabelTextSize(10);
        return pointAxis;
    }

    @Override
    public List<Line> buildLines(LinkedList<SectionGroup> sectionGroups, int i) {
        ArrayList lines = new ArrayList();
        new ArrayList();
        Iterator<SectionGroup> it = sectionGroups.iterator();
        int offset = 0;
        while (it.hasNext()) {
            SectionGroup group = it.next();
            ArrayList<PointModel> points = group.points;
            Integer section = group.section;
            ArrayList values = new ArrayList();
            int size = points.size();
            int index = 0;
            while (index < size) {
                PointModel pointModel = points.get(index);
                // The point is created at y 0, then moved to the model value at x = offset +
                // index.
                PointValue pointValue = new PointValue(offset + index, 0.0f);
                pointValue.set(offset + index, pointModel.value);
                // Empty points keep their position but are flagged, and today's empty point gets a
                // label from the plugin strings.
                if (pointModel.isEmpty) {
                    pointValue.empty = true;
                    if (PregnancyWeightController.getInstance().isToday(pointModel.date)) {
                        pointValue.setLabel(DynamicLangController.getPluginString(R.string.calendar_PregnancyWeightChartBuilder_string_6));
                    }
                }
                values.add(pointValue);
                index++;
            }
            new Line();
            // Example: groups of 3 and 4 points get x 0..2 and 2..5, because offset advances by 3
            // - 1 = 2.
            lines.add(buildLine(values, ChartResUtil.getPrimaryColor(section.intValue())));
            // consecutive sections share their boundary point
            offset += size - 1;
        }
        return lines;
    }

    /**
     * Label taps, registered in configureZoom for mode 1, open the weight dialog for the tapped
     * point; the indexes are not used.
     */
    private void onLabelSelect(int lineIndex, int pointIndex, PointValue pointValue) {
        showWeightDialog(pointValue);
    }

    @Override
    public List<Line> emptyLines() {
        // Starts from the parent's model lines and appends two filled cubic band lines, lower then
        // upper, at the end of the list.
        List<Line> lines = super.buildLinesFromModel();
        Line lowerLine = new Line();
        int index = 0;
        lowerLine.setHidden(false);
        lowerLine.setFilled(true);
        lowerLine.setCubic(true);
        // The lower line uses the green at 0x4D alpha and the upper line uses it opaque; both fill
        // their area at 0x25 alpha.
        lowerLine.setColor(Color.parseColor("#4D4DD49F"));
        lowerLine.setAreaColor(Color.parseColor("#254DD49F"));
        ArrayList lowerPoints = new ArrayList();
        Line upperLine = new Line();
        upperLine.setHidden(false);
        upperLine.setFilled(true);
        upperLine.setCubic(true);
        upperLine.setColor(Color.parseColor("#4DD49F"));
        upperLine.setAreaColor(Color.parseColor("#254DD49F"));
        ArrayList upperPoints = new ArrayList();
        CalendarRecordModel todayRecord = CalendarController.getInstance().getWeightManager().getLatestWeightRecord();
        float userHeight = CalendarController2.getInstance().getConfigProvider().getUserHeight();
        // The band appears only when the latest record has a non-empty weight and the user height
        // is positive; the model lines are then hidden, otherwise they stay visible and the band
        // lines get no points.
        if (todayRecord != null && !TextUtils.isEmpty(todayRecord.getmWeight()) && userHeight > 0.0f) {
            for (int lineIndex = 0; lineIndex < lines.size(); lineIndex++) {
                lines.get(lineIndex).setVisible(false);
            }
            // A weight string that fails to parse lands in the catch and leaves the band empty; an
            // exception thrown later keeps the points added so far.
            try {
                float[] weightRange = CalendarController.getInstance().getWeightManager().getRecommendedGainRange(Float.parseFloat(todayRecord.getmWeight()));
                for (int pointIndex = 0; pointIndex < this.lineModel.pointList.size(); pointIndex++) {
                    PointModel pointModel = this.lineModel.pointList.get(pointIndex);
                    int dayOffset = PregnancyManager.getInstance(this.context).getPregnancyDaysForDate(pointModel.date);
                    // Only dates on or after the pregnancy start get band points, so band x values
                    // are model indexes and may skip earlier ones; day 0 is highlighted by the
                    // renderer.
                    if (dayOffset >= 0) {
                        float[] weightPoint = CalendarController.getInstance().getWeightManager().calculateWeightRange(dayOffset, Float.parseFloat(todayRecord.getmWeight()), weightRange);
                        if (dayOffset == 0) {
                            this.mISourceRenderer.highlightPoint(pointIndex);
                        }
                        // Each value goes both into its line and into the shared list, which keeps
                        // the lower and upper lists index-aligned.
                        PointValue lowerValue = new PointValue(pointIndex, weightPoint[0]);
                        lowerPoints.add(lowerValue);
                        this.downPointValues.add(lowerValue);
                        PointValue upperValue = new PointValue(pointIndex, weightPoint[1]);
                        upperPoints.add(upperValue);
                        this.upPointValues.add(upperValue);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            for (int lineIndex = 0; lineIndex < lines.size(); lineIndex++) {
                lines.get(lineIndex).setVisible(true);
            }
        }
        lowerLine.setValues(lowerPoints);
        upperLine.setValues(upperPoints);
        lines.add(lowerLine);
        lines.add(upperLine);
        ((HomeScrollHelper) this.chartView.getChartRenderer()).setScaleLimit(1100.0f);
        // The visible viewport is widened to whole indexes and clamped against the model list
        // before it is scanned for min and max.
        int start = (int) Math.floor(this.chartView.getCurrentViewport().left);
        int end = (int) Math.ceil(this.chartView.getCurrentViewport().right);
        int size = this.lineModel.pointList.size();
        if (start < 0) {
            start = 0;
        }
        if (end > size) {
            end = size - 1;
        }
        float maxValue;
        float minValue;
        // With no point at start, for example when the model is empty, the range falls back to
        // 24..76.
        if (start < this.lineModel.pointList.size()) {
            maxValue = this.lineModel.pointList.get(start).value;
            minValue = this.lineModel.pointList.get(start).value;
            for (; start <= end; start++) {
                if (start >= 0 && start < this.lineModel.pointList.size()) {
                    float value = this.lineModel.pointList.get(start).value;
                    if (value > maxValue) {
                        maxValue = value;
                    } else if (value < minValue) {
                        minValue = value;
                    }
                }
            }
        } else {
            maxValue = 76.0f;
            minValue = 24.0f;
        }
        // Band values then widen the range, reading upPointValues and downPointValues at the same
        // index.
        for (; index < this.upPointValues.size(); index++) {
            if (this.upPointValues.get(index).getY() > maxValue) {
                maxValue = this.upPointValues.get(index).getY();
            } else if (minValue > this.downPointValues.get(index).getY()) {
                minValue = this.downPointValues.get(index).getY();
            }
        }
        // Integer math pads about 10% on each side: a min of 60.7 and a max of 72.3 give
        // (60*90)/100 = 54 and (72*110)/100 = 79.
        this.minRange = (((int) minValue) * 90) / 100;
        this.maxRange = (((int) maxValue) * 110) / 100;
        return lines;
    }

    @Override
    public void prepareLabels() {
        // Before the parent builds the labels, the last point's calendar text is replaced with the
        // same fixed string that refreshChart uses for today.
        LineModel lineModel = this.lineModel;
        if (lineModel != null && lineModel.pointList.size() > 0) {
            ArrayList<PointModel> pointList = this.lineModel.pointList;
            pointList.get(pointList.size() - 1).calendarStr = DynamicLangController.getPluginString(R.string.calendar_PregnancyWeightChartBuilder_string_1);
        }
        super.prepareLabels();
        // With no labels, six placeholder labels are made, each a fixed string above a day count
        // from 1 through 6.
        if (this.labels.size() == 0) {
            for (int i = 0; i < 6; i++) {
                AxisValue axisValue = new AxisValue(i);
                axisValue.setLabel(DynamicLangController.getPluginString(R.string.calendar_PregnancyWeightChartBuilder_string_5) + "\n" + UnitTextFormatter.Companion.formatDays(i + 1));
                axisValue.setBordered(true);
                this.labels.add(axisValue);
            }
        } else {
            // Otherwise the last label is bordered and styled like today's label in
            // buildChartData.
            this.labels.get(this.labels.size() - 1).setBordered(true);
            this.labels.get(this.labels.size() - 1).setTextSize(Color.parseColor("#6AECB3"));
        }
    }

    @Override
    public void configureZoom() {
        super.configureZoom();
        // mode is inherited. In mode 1, label taps open the weight dialog, value selections go to
        // valueSelectListener when one is set, and deselection is ignored. Other modes clear the
        // label listener.
        if (mode == 1) {
            this.chartView.setOnLabelSelectListener((lineIndex, pointIndex, pointValue) -> onLabelSelect(lineIndex, pointIndex, pointValue));
            this.chartView.setOnValueSelectListener(new OnValueTouchListener2() {
                @Override
                public void onValueDeselected() {
                }

                @Override
                public void onValueSelected(int lineIndex, int pointIndex, PointValue pointValue) {
                    if (PregnancyWeightChartBuilder.this.valueSelectListener != null) {
                        PregnancyWeightChartBuilder.this.valueSelectListener.onValueSelected(lineIndex, pointIndex, pointValue);
                    }
                }
            });
        } else {
            this.chartView.setOnLabelSelectListener(null);
        }
        // Zoom is switched off after the parent's configuration, in every mode.
        this.chartView.setZoomEnabled(false);
    }
}
