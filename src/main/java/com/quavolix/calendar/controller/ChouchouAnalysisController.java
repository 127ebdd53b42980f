package com.quavolix.calendar.controller;

import com.quavolix.calendar.R;
import com.quavolix.calendar.model.ChouchouModel;
import com.quavolix.chartview.model.AxisValue;
import com.quavolix.chartview.model.ChartSeries;
import com.quavolix.chartview.model.ColumnValue;
import com.quavolix.chartview.model.PointValue;
import com.oblatia.framework.ui.dynamiclang.DynamicLangUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Figures of the stool (chouchou) analysis screens, worked out from the baby's records that
 * ChouchouController holds: today's, yesterday's and the average daily count, whether the
 * frequency is normal, and the column chart of the daily counts over the last CHART_DAYS days.
 */
public class ChouchouAnalysisController {

    /** Days the average is taken over, today included. */
    static final int AVERAGE_DAYS = 7;
    /** Days the chart shows, today the last one. */
    static final int CHART_DAYS = 30;
    /** Columns visible on one screen of the chart. */
    static final int COLUMNS_PER_SCREEN = 6;
    /** A daily count above this is counted as too frequent. */
    static final int MAX_NORMAL_PER_DAY = 6;

    @Inject
    ChouchouController chouchouController;

    private final List<ChartSeries> columnValues = new ArrayList<>();
    private final List<AxisValue> axisXValues = new ArrayList<>();
    private final List<AxisValue> axisYValues = new ArrayList<>();
    private final List<PointValue> lineValues = new ArrayList<>();
    private final List<String> columnLabels = new ArrayList<>();

    @Inject
    public ChouchouAnalysisController() {
    }

    public int getRecordCount() {
        List<ChouchouModel> records = chouchouController.getAllRecords();
        return records == null ? 0 : records.size();
    }

    public int getTodayCount() {
        return countOnDay(0);
    }

    public int getYesterdayCount() {
        return countOnDay(-1);
    }

    /** Records a day over the last AVERAGE_DAYS days, with one decimal. */
    public String getAverageCount() {
        return String.format(Locale.US, "%.1f", averagePerDay());
    }

    /** Normal while the average daily count stays within 1..MAX_NORMAL_PER_DAY. */
    public boolean isFrequencyNormal() {
        float average = averagePerDay();
        return average >= 1f && average <= MAX_NORMAL_PER_DAY;
    }

    /** Normal while today's count is at most MAX_NORMAL_PER_DAY. */
    public boolean isCountNormal() {
        return getTodayCount() <= MAX_NORMAL_PER_DAY;
    }

    /** The analysis sentence for the average frequency; null while there is no record. */
    public String getHealthAnalysis() {
        if (getRecordCount() == 0) {
            return null;
        }
        return DynamicLangUtil.getString(isFrequencyNormal() ? R.string.healthy_analysis_chouchou_normal
                : R.string.healthy_analysis_chouchou_abnormal);
    }

    /**
     * Builds the chart of the last CHART_DAYS days: one column per day with its count, the days'
     * labels on the x axis, 0 up to the highest count on the y axis and the average as a line.
     */
    public void prepareChartData() {
        columnValues.clear();
        axisXValues.clear();
        axisYValues.clear();
        lineValues.clear();
        columnLabels.clear();
        int max = 0;
        for (int i = 0; i < CHART_DAYS; i++) {
            Calendar day = dayFromToday(i - (CHART_DAYS - 1));
            int count = chouchouController.countRecordsByDate(day);
            max = Math.max(max, count);
            List<ColumnValue> points = new ArrayList<>();
            points.add(new ColumnValue(count));
            columnValues.add(new ChartSeries(points));
            String label = (day.get(Calendar.MONTH) + 1) + "/" + day.get(Calendar.DAY_OF_MONTH);
            columnLabels.add(label);
            axisXValues.add(new AxisValue(i).setLabel(label));
        }
        for (int value = 0; value <= Math.max(max, 1); value++) {
            axisYValues.add(new AxisValue(value).setLabel(String.valueOf(value)));
        }
        float average = averagePerDay();
        lineValues.add(new PointValue(0, average));
        lineValues.add(new PointValue(CHART_DAYS - 1, average));
    }

    public List<ChartSeries> getColumnValues() {
        return columnValues;
    }

    public List<AxisValue> getAxisXValues() {
        return axisXValues;
    }

    public List<AxisValue> getAxisYValues() {
        return axisYValues;
    }

    public List<PointValue> getLineValues() {
        return lineValues;
    }

    public List<String> getColumnLabels() {
        return columnLabels;
    }

    /** Scrolling is needed once there are more columns than one screen shows. */
    public boolean isChartScrollEnabled() {
        return axisXValues.size() > COLUMNS_PER_SCREEN;
    }

    /** Offset, in columns, that shows the last screen of columns (today at the right). */
    public float getScrollPosition() {
        return Math.max(0, axisXValues.size() - COLUMNS_PER_SCREEN);
    }

    private float averagePerDay() {
        int total = 0;
        for (int i = 0; i < AVERAGE_DAYS; i++) {
            total += countOnDay(-i);
        }
        return total / (float) AVERAGE_DAYS;
    }

    private int countOnDay(int offset) {
        return chouchouController.countRecordsByDate(dayFromToday(offset));
    }

    private static Calendar dayFromToday(int offset) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, offset);
        return day;
    }
}
