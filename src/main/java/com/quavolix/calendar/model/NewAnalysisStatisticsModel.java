/*
 * Describes one period for the analysis screen: callers set the start, end and last-day calendars
 * and the chart rows, and the getters derive inclusive day counts and date-range labels from them.
 * Each derived getter checks the calendars it needs. When one is null it falls back to 0, an empty
 * string or a localized resource string, so the calendars must be set before reading.
 * getPeriodCycleDay also reads the configured cycle length from CalendarController2 on each call,
 * and localized text comes from DynamicLangController plugin strings.
 */
package com.quavolix.calendar.model;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.format.DateFormatUtil;
import com.quavolix.intl.UnitTextFormatter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

public class NewAnalysisStatisticsModel implements Serializable {

    private Calendar periodStartCalendar,periodEndCalendar;
    private Calendar periodLastCalendar;
    private List<NewAnalysisStatisticsChartModel> chartModels;
    private boolean isShowPeriodCycleReport;
    /**
     * Configured cycle length, read fresh from the controller's config provider each time rather
     * than cached in this object.
     */
    private int getPeriodCircle(){
        return CalendarController2.getInstance().getConfigProvider().getPeriodCircle();
    }

    /**
     * Inclusive day count: both ends are moved to the start of their day, the millisecond
     * difference is divided by 86,400,000, and 1 is added. So the 1st to the 5th gives 4 + 1 = 5,
     * the same day gives 1, and an end one day before the start gives -1 + 1 = 0.
     */
    private int getDay(Calendar dateStart, Calendar dateEnd) {
        if (dateStart == null || dateEnd == null) {
            return 0;
        } else {
            dateStart = CalendarHelper.toDayStart(dateStart);
            dateEnd = CalendarHelper.toDayStart(dateEnd);
            long dateStartMills = dateStart.getTimeInMillis();
            long dateEndMills = dateEnd.getTimeInMillis();
            int day = (int) ((dateEndMills - dateStartMills) / (24 * 3600 * 1000) + 1);
            return day;
        }
    }

    private String getMonthAndDay(Calendar calendar) {
        // Calendar.MONTH is zero-based, hence the +1. Neither part is zero-padded, so March 5
        // becomes "3.5", the same output as getMonthAndDayWithoutZero.
        return (calendar.get(Calendar.MONTH) + 1)
                + "." +
                (calendar.get(Calendar.DAY_OF_MONTH));
    }

    private String getMonthAndDayWithoutZero(Calendar calendar) {
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return month + "." + day;
    }

    public void setPeriodStartCalendar(Calendar periodStartCalendar) {
        this.periodStartCalendar = periodStartCalendar;
    }

    public void setPeriodEndCalendar(Calendar periodEndCalendar) {
        this.periodEndCalendar = periodEndCalendar;
    }

    public void setPeriodLastCalendar(Calendar periodLastCalendar) {
        this.periodLastCalendar = periodLastCalendar;
    }

    public Calendar getPeriodStartCalendar() {
        return periodStartCalendar;
    }

    public Calendar getPeriodEndCalendar() {
        return periodEndCalendar;
    }

    public Calendar getPeriodLastCalendar() {
        return periodLastCalendar;
    }

    public int getPeriodDuration() {
        if (periodStartCalendar != null && periodEndCalendar != null) {
            return getDay(periodStartCalendar, periodEndCalendar);
        } else {
            return 0;
        }
    }

    /**
     * Only the null-ness of lastPeriodModel is checked. The day count runs from start to last day
     * inclusive and is formatted by UnitTextFormatter.formatDays, with the string_3 resource as
     * the fallback.
     */
    public String getPeriodCycleDayStr(PeriodModel lastPeriodModel){
        if(lastPeriodModel != null && periodStartCalendar != null && periodLastCalendar != null) {
            return UnitTextFormatter.Companion.formatDays(getDay(periodStartCalendar, periodLastCalendar));
        }else{
            return DynamicLangController.getPluginString(R.string.calendar_NewAnalysisStatisticsModel_string_3);
        }
    }

    public int getPeriodCycleDay(){
        // 周期未结束时，以配置的周期长度为准，实际天数更长时取实际天数减一
        if(periodStartCalendar != null && periodLastCalendar != null) {
            // Example: a start on the 1st and a last day of today on the 30th gives 30. With a
            // configured length of 28 the result is 29; with 32 it is 32; if the last day is not
            // today, 30 is returned unchanged.
            int cycleDays =getDay(periodStartCalendar,periodLastCalendar);
            if(CalendarHelper.isToday(periodLastCalendar)){
                int configPeriodCircle=getPeriodCircle();
                if(cycleDays>configPeriodCircle){
                    return cycleDays-1;
                }
                return configPeriodCircle;
            }
            return cycleDays;
        }else{
            return 0;
        }
    }

    public String getPeriodCycleStr() {
        if (periodStartCalendar != null && periodLastCalendar != null) {
            // A start of today yields only the string_1 resource. Otherwise the label is the start
            // as "M.d", a dash, then either that same resource when the last day is today or the
            // last day's "M.d", e.g. "3.1-3.28".
            if(CalendarHelper.isToday(periodStartCalendar)){
                return DynamicLangController.getPluginString(R.string.calendar_NewAnalysisStatisticsModel_string_1);
            }else {
                return getMonthAndDayWithoutZero(periodStartCalendar)
                        + "-" +
                        (CalendarHelper.isToday(periodLastCalendar)? DynamicLangController.getPluginString(R.string.calendar_NewAnalysisStatisticsModel_string_1) : getMonthAndDayWithoutZero(periodLastCalendar));
            }
        } else {
            return "";
        }
    }

    public String getDate(){
        if(periodStartCalendar != null){
            // Formats the start as month/day without padding, e.g. "3/1", through the app's
            // DateFormatUtil formatter.
            return DateFormatUtil.getFormatter().format("M/d",periodStartCalendar);
        }else{
            return "";
        }
    }

    public List<NewAnalysisStatisticsChartModel> getChartModels() {
        return chartModels;
    }

    public void setChartModels(List<NewAnalysisStatisticsChartModel> chartModels) {
        this.chartModels = chartModels;
    }

    public boolean isShowPeriodCycleReport() {
        return isShowPeriodCycleReport;
    }

    public void setShowPeriodCycleReport(boolean showPeriodCycleReport) {
        isShowPeriodCycleReport = showPeriodCycleReport;
    }
}
