/*
 * Bundles the results of a period analysis in public fields that callers assign directly: four
 * PeriodAnalysisModel entries, the period's start, end and last-day calendars, a presence flag and
 * an integer score. The methods derive day counts and "M.dd" range labels from the calendars. They
 * return 0, "-" or an empty string when a needed calendar is null. getPeriodCycleDay also consults
 * the configured cycle length from CalendarController2.
 */
package com.quavolix.calendar.model;

import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.util.CalendarHelper;

import java.io.Serializable;
import java.util.Calendar;

public class PeriodAnalysisCalculateModel implements Serializable{
    public PeriodAnalysisModel periodFlow,periodTongjing,periodDays,periodStart;
    public Calendar periodStartCalendar,periodEndCalendar;
    /**
     * Starts as true, so an instance reports a period unless a caller clears it.
     */
    public boolean isHavePeriod=true;
    public Calendar periodLastCalendar;
    public int resultScore;

    /**
     * Same inclusive count as in NewAnalysisStatisticsModel: the day-start difference divided by
     * 86,400,000, plus 1.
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

    public int getCurrentPeriodDay(){
        if(periodStartCalendar != null && periodEndCalendar != null){
            // While the end lies after today, the count stops at now, giving the days elapsed so
            // far including today. A start on the 1st, an end on the 7th and today the 3rd gives
            // 3.
            if(CalendarHelper.isAfterToday(periodEndCalendar)){
                return getDay(periodStartCalendar,Calendar.getInstance());
            }
            return getDay(periodStartCalendar,periodEndCalendar);
        }else{
            return 0;
        }
    }
    private int getPeriodCircle(){
        return CalendarController2.getInstance().getConfigProvider().getPeriodCircle();
    }

    public String getPeriodDay() {
        String defaultStr = "-";
        if (periodStartCalendar != null && periodEndCalendar != null) {
            int day = getDay(periodStartCalendar, periodEndCalendar);
            // "-" replaces a zero count, which getDay yields when the end is the day before the
            // start.
            defaultStr = day != 0 ? day + "" : defaultStr;
        }
        return defaultStr;
    }

    public String getPeriodCycle() {
        return getPeriodCycle(true);
    }

    public String getPeriodCycleWithoutZeroFill() {
        return getPeriodCycle(false);
    }

    private String getPeriodCycle(boolean fillZeroBeforeDay) {
        String defaultStr = "";
        if (periodStartCalendar != null && periodLastCalendar != null) {
            // When the period starts today, only the start date is shown, without a dash or end
            // date.
            if(CalendarHelper.isToday(periodStartCalendar)){
                return fillZeroBeforeDay?getMonthAndDay(periodStartCalendar):getMonthAndDayWithoutZero(periodStartCalendar);
            }
            return fillZeroBeforeDay?getMonthAndDay(periodStartCalendar)+"-"+getMonthAndDay(periodLastCalendar):getMonthAndDayWithoutZero(periodStartCalendar)+"-"
                    +getMonthAndDayWithoutZero(periodLastCalendar);
        }
        return defaultStr;
    }

    /**
     * Same rule as NewAnalysisStatisticsModel.getPeriodCycleDay: a last day of today switches to
     * the configured length, or to the actual count minus one when that is longer.
     */
    public int getPeriodCycleDay(){
        // 周期未结束时，以配置的周期长度为准，实际天数更长时取实际天数减一
        if(periodStartCalendar != null && periodLastCalendar != null) {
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

    private String getMonthAndDay(Calendar calendar) {
        return getMonthAndDay(calendar, true);
    }

    private String getMonthAndDay(Calendar calendar, boolean fillZeroBeforeDay) {
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Only the day is padded, and only when fillZeroBeforeDay is true: March 5 gives "3.05" or
        // "3.5". The month is never padded.
        return month + "." + (day < 10 ? ((fillZeroBeforeDay ? "0" : "") + day) : day);
    }

    private String getMonthAndDayWithoutZero(Calendar calendar) {
        return getMonthAndDay(calendar, false);
    }

    private String formatToYMD(Calendar calendar){
        if(calendar == null){
            return "";
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) +1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The month is unpadded and the day padded, so March 5 of a year Y gives "Y-3-05".
        return year + "-" + month + "-" + (day<10?("0"+day):day);
    }
}
