/*
 * Builds the day-by-day ChartModel series for a chart. buildChartModels first picks a date window.
 * By default that is the 44 days before today through today; it becomes the current cycle's start
 * to end when a cycle exists and the latest pregnancy does not reach past the cycle's end. It then
 * makes one point per day through ChartDataBuilder, using a love record when that day has one.
 * When there is no cycle, or pregnancy covers the cycle, 15 forward points are appended. Errors
 * are printed, and whatever points exist so far are returned.
 */
package home.statistics;

import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.CalendarProviderController;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.model.ChartModel;
import com.quavolix.calendar.model.PeriodCycleModel;
import com.quavolix.calendar.model.PregnancyModel;
import com.quavolix.calendar.util.CalendarHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import app.calendar.analysis.ChartDataBuilder;

public class StatisticsManager {
    private final String TAG = "NewStatisticsManager";

    private List<ChartModel> chartModels = new ArrayList<>();

    /**
     * Every point comes from chartDataBuilder.buildChartModel, given either a record or a date,
     * plus the pregnancy list. The cycle checks below may reassign the window bounds m and
     * endCalendar before size is computed.
     */
    public static List<ChartModel> buildChartModels() {
        Calendar m;
        // 默认从44天前开始统计
        int day = -44;
        // Default window bounds: m is today minus 44 days and endCalendar is today. They are kept
        // only when there is no current cycle or the pregnancy check sets the flag.
        m = Calendar.getInstance();
        m.add(Calendar.DAY_OF_YEAR, day);
        Calendar endCalendar = Calendar.getInstance();
        // Snapshot of today, used as the anchor for the forward points appended at the end.
        Calendar todayCalendar = (Calendar) Calendar.getInstance().clone();
        List<ChartModel> children = new ArrayList<>();
        ChartDataBuilder chartDataBuilder = new ChartDataBuilder();

        try {
            // Only checked for emptiness. The per-day lookup below scans the full record list from
            // the record manager instead.
            List<CalendarRecordModel> recordModels = chartDataBuilder.getRecordsWithLove();
            List<PregnancyModel> pregnancyModels = CalendarController2.getInstance().getCurrentPregnancyManager().getPregnancyList();
            PregnancyModel pregnancyModel = null;
            if (pregnancyModels != null && !pregnancyModels.isEmpty()) {
                // Sorted in place by natural order. Every buildChartModel call therefore receives
                // the sorted list, and its last element is the one compared with the cycle end.
                Collections.sort(pregnancyModels);
                pregnancyModel = pregnancyModels.get(pregnancyModels.size() - 1);
            }
            PeriodCycleModel lastCycleModel = CalendarProviderController.getInstance().getCurrentCycle();
            boolean mHasPregnancyCycle = false;
            if (lastCycleModel != null) {
                // 周期结束时间
                Calendar cycleEndTime = lastCycleModel.getLastDayCalendar();

                // 最后一次怀孕结束时间
                Calendar lastPregancyEndCalendar = null;

                if (pregnancyModel != null) {
                    lastPregancyEndCalendar = pregnancyModel.getCalendarEnd();
                    // A non-negative day gap from the cycle end to the pregnancy end marks the
                    // cycle as taken over by pregnancy. Without a pregnancy, the flag stays false.
                    if (CalendarHelper.daysBetween(cycleEndTime, lastPregancyEndCalendar) >= 0) {
                        mHasPregnancyCycle = true;
                    } else {
                        mHasPregnancyCycle = false;
                    }
                }

                // 周期尚未结束时，只统计到今天
                if (CalendarHelper.daysBetween(Calendar.getInstance(), cycleEndTime) < 0
                        && mHasPregnancyCycle == false) {
                    cycleEndTime = Calendar.getInstance();
                }

                if (mHasPregnancyCycle == false) {
                    // 怀孕周期没有占用月经，加载月经
                    m = lastCycleModel.getStartCalendar();
                    endCalendar = cycleEndTime;
                }
            }
            // The +1 includes both ends of the window. With the default window this gives 44 + 1 =
            // 45 days, if daysBetween counts days from its first argument to its second.
            int size = CalendarHelper.daysBetween(m,
                    endCalendar) + 1;

            if (recordModels != null && recordModels.size() > 0) {
                // This list is scanned once for every day of the window, so the work grows with
                // window length times record count.
                List<CalendarRecordModel> records = CalendarController2.getInstance().getCurrentRecordManager().getRecords();
                for (int i = 0; i < size; i++) {
                    Calendar calendar = (Calendar) m.clone();
                    calendar.add(Calendar.DAY_OF_YEAR, i);
                    CalendarRecordModel recordModel = null;

                    // 找到calendar对应record
                    for (CalendarRecordModel tmp : records) {
                        // Only a record on the same day that also has a love record qualifies, and
                        // the first such record in the list wins.
                        if (CalendarHelper.isSameDay(tmp.getmCalendar(), calendar)) {
                            if (tmp.hasLoveRecord()) {
                                recordModel = tmp;
                                break;
                            }
                        }
                    }
                    if (recordModel != null) {
                        ChartModel chartModel = chartDataBuilder.buildChartModel(recordModel, null, pregnancyModels);
                        children.add(chartModel);

                        // 评价时长取自同一天的点
                        Calendar cycleStart = (Calendar) recordModel.getmCalendar().clone();
                        // A second point for the same date, built without the record, supplies the
                        // evaluation duration that is copied onto the record's point. The clone
                        // passes a separate Calendar rather than the record's own.
                        ChartModel evaluateChartModel = chartDataBuilder.buildChartModel(null, cycleStart, pregnancyModels);
                        chartModel.setmEvaluateDuration(evaluateChartModel.getDuration());
                    } else {
                        // 没有记录时，沿用上一个点的次日
                        int childrenSize = children.size();
                        // A day with no matching record continues from the previous point's
                        // mStartCalendar plus one day, not from the loop date, so consecutive gap
                        // days chain off the dates of earlier points. Only a gap before any point
                        // exists uses the loop date.
                        if (childrenSize > 0) {
                            ChartModel chartModel = children.get(childrenSize - 1);
                            Calendar endC = (Calendar) chartModel.mStartCalendar.clone();
                            endC.add(Calendar.DAY_OF_YEAR, 1);
                            children.add(chartDataBuilder.buildChartModel(null, endC, pregnancyModels));
                        } else {
                            children.add(chartDataBuilder.buildChartModel(null, calendar, pregnancyModels));
                        }
                    }
                }
            } else {
                // With no love records, a point is made for every day of the window, whether that
                // window is the cycle or the default used during pregnancy. With no cycle and no
                // pregnancy, nothing is added here.
                if (lastCycleModel != null && mHasPregnancyCycle == false) {
                    // 无记录时按周期逐日创建点
                    for (int i = 0; i < size; i++) {
                        Calendar calendar = (Calendar) m.clone();
                        calendar.add(Calendar.DAY_OF_YEAR, i);
                        children.add(chartDataBuilder.buildChartModel(null, calendar, pregnancyModels));
                    }
                } else if (mHasPregnancyCycle) {
                    // 创建孕期点
                    for (int i = 0; i < size; i++) {
                        Calendar calendar = (Calendar) m.clone();
                        calendar.add(Calendar.DAY_OF_YEAR, i);
                        ChartModel chartModel = chartDataBuilder.buildChartModel(null, calendar, pregnancyModels);
                        children.add(chartModel);
                    }
                }
            }

            // 无周期或处于孕期时，追加未来15天的点
            if (lastCycleModel == null || mHasPregnancyCycle) {
                // Example: during pregnancy with no love records, the 45 window points are
                // followed by 15 points starting tomorrow, 60 in all. If no points exist yet, the
                // run starts today instead, since no point covers today.
                Calendar startC = (Calendar) todayCalendar.clone();
                if (children.size() > 0) {
                    startC.add(Calendar.DAY_OF_YEAR, 1);
                }
                for (int i = 0; i < 15; i++) {
                    Calendar calendar = (Calendar) startC.clone();
                    calendar.add(Calendar.DAY_OF_YEAR, i);
                    children.add(chartDataBuilder.buildChartModel(null, calendar, pregnancyModels));
                }
            }
        } catch (Exception e) {
            // On any failure the build stops early, and the caller gets the points built up to
            // that moment instead of an exception.
            e.printStackTrace();
        }
        return children;
    }
}
