/*
 * Serializable container for the results of one report: the queried range and last valid day,
 * several more dates, yes/no flags and counters, paper-test and calendar-record lists, a
 * temperature summary, chart data and analysis messages. Every field is a plain get/set pair with
 * no validation. Unset fields keep Java defaults (null, false, 0), so whoever fills the model
 * decides which parts are present. toString prints the six Calendar fields through formatCalendar
 * and then nowCycle, each behind a localized label.
 */
package com.quavolix.calendar.activity.report.model;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.report.chart.SyberoReportChartModel;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 类: com.quavolix.calendar.activity.report.model.ReportModel
 * 备注：报告model
 */
public class ReportModel implements Serializable {

    /**
     * These three dates are printed only to day precision by formatCalendar, so their time-of-day
     * parts never show in toString.
     */
    private Calendar startCalendar;//	查询的起始时间
    private Calendar endCalendar;//	查询的结束时间
    private Calendar lastCalendar;//	有效数据最后一天，是有效数据的最后一天

    /**
     * nowCycle is the only flag included in toString; the other booleans and counters are left out
     * of it.
     */
    private boolean nowCycle;//是否查询到的是本期数据
    private Calendar plStartCalendar;//	经期开始时间
    /**
     * plCalendar has no label of its own in the fields, but toString prints it between
     * plStartCalendar and plEndCalendar.
     */
    private Calendar plCalendar;
    private Calendar plEndCalendar;//	经期结束时间

    private Calendar leukorrheaCalendar;//白带记录日期

    /**
     * Like the other flags, this is stored as given, and nothing ties it to whether
     * reportTemperatureModel or temperatureAnalysis is filled.
     */
    private boolean haveTemperature;//是否都有基础

    private boolean haveLove;//是否爱爱了
    /**
     * The three counters and haveLove are set independently, and nothing here enforces that
     * periodLoveCount or safeLoveCount stays within loveCount, or that haveLove matches a non-zero
     * count.
     */
    private int loveCount;//性生活次数
    private int periodLoveCount;//经期性生活次数天数
    private int safeLoveCount;//安全性生活次数

    /**
     * paperResult is a String rather than a Calendar, so formatCalendar never formats it and
     * toString does not include it, unlike the date fields.
     */
    private String paperResult;//排卵试纸 排卵日期
    private int paperDegree;//排卵试纸 排卵精确度
    private boolean handOvulation;//手测排卵

    /**
     * haveLeukorrhea and leukorrheaCalendar have separate setters, so the flag can be true while
     * the date is still null, or the other way round.
     */
    private boolean haveLeukorrhea;//是否有白带

    /**
     * The lists are stored and returned by reference with no copy, so any list passed to a setter
     * stays shared with its caller.
     */
    private ArrayList<CalendarRecordModel> calendarRecordModels;
    private ArrayList<OvulatePagerModel> ovulatePagerModels;//排卵试纸/手测排卵报告
    /**
     * A single summary object built from ReportTemperatureModel in this package; it is null until
     * setReportTemperatureModel is called.
     */
    private ReportTemperatureModel reportTemperatureModel;//体温报告概要
    private SyberoReportChartModel chartModel;
    private ArrayList<TemperatureAnalysisModel> temperatureAnalysis;


    /**
     * 格式化日期
     */
    private String formatCalendar(Calendar calendar) {
        if (calendar != null) {
            // Same formatting as in OvulatePagerModel: MONTH is shifted by 1 and nothing is
            // zero-padded, so MONTH 11 with day 3 ends in "-12-3". A null date yields "" rather
            // than "null".
            return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            return "";
        }
    }

    public ArrayList<CalendarRecordModel> getCalendarRecordModels() {
        return calendarRecordModels;
    }

    public SyberoReportChartModel getChartModel() {
        return chartModel;
    }

    public Calendar getEndCalendar() {
        return endCalendar;
    }

    public Calendar getLastCalendar() {
        return lastCalendar;
    }

    public Calendar getLeukorrheaCalendar() {
        return leukorrheaCalendar;
    }

    public int getLoveCount() {
        return loveCount;
    }

    public ArrayList<OvulatePagerModel> getOvulatePagerModels() {
        return ovulatePagerModels;
    }

    public int getPaperDegree() {
        return paperDegree;
    }

    public String getPaperResult() {
        return paperResult;
    }

    public int getPeriodLoveCount() {
        return periodLoveCount;
    }

    public Calendar getPlCalendar() {
        return plCalendar;
    }

    public Calendar getPlEndCalendar() {
        return plEndCalendar;
    }

    public Calendar getPlStartCalendar() {
        return plStartCalendar;
    }

    public ReportTemperatureModel getReportTemperatureModel() {
        return reportTemperatureModel;
    }

    public int getSafeLoveCount() {
        return safeLoveCount;
    }

    public Calendar getStartCalendar() {
        return startCalendar;
    }

    public ArrayList<TemperatureAnalysisModel> getTemperatureAnalysis() {
        return temperatureAnalysis;
    }

    public boolean isHandOvulation() {
        return handOvulation;
    }

    public boolean isHaveLeukorrhea() {
        return haveLeukorrhea;
    }

    public boolean isHaveLove() {
        return haveLove;
    }

    public boolean isHaveTemperature() {
        return haveTemperature;
    }

    public boolean isNowCycle() {
        return nowCycle;
    }

    public void setCalendarRecordModels(ArrayList<CalendarRecordModel> calendarRecordModels) {
        this.calendarRecordModels = calendarRecordModels;
    }

    public void setChartModel(SyberoReportChartModel chartModel) {
        this.chartModel = chartModel;
    }

    public void setEndCalendar(Calendar endCalendar) {
        this.endCalendar = endCalendar;
    }

    public void setHandOvulation(boolean handOvulation) {
        this.handOvulation = handOvulation;
    }

    public void setHaveLeukorrhea(boolean haveLeukorrhea) {
        this.haveLeukorrhea = haveLeukorrhea;
    }

    public void setHaveLove(boolean haveLove) {
        this.haveLove = haveLove;
    }

    public void setHaveTemperature(boolean haveTemperature) {
        this.haveTemperature = haveTemperature;
    }

    public void setLastCalendar(Calendar lastCalendar) {
        this.lastCalendar = lastCalendar;
    }

    public void setLeukorrheaCalendar(Calendar leukorrheaCalendar) {
        this.leukorrheaCalendar = leukorrheaCalendar;
    }

    public void setLoveCount(int loveCount) {
        this.loveCount = loveCount;
    }

    public void setNowCycle(boolean nowCycle) {
        this.nowCycle = nowCycle;
    }

    public void setOvulatePagerModels(ArrayList<OvulatePagerModel> ovulatePagerModels) {
        this.ovulatePagerModels = ovulatePagerModels;
    }

    public void setPaperDegree(int paperDegree) {
        this.paperDegree = paperDegree;
    }

    public void setPaperResult(String paperResult) {
        this.paperResult = paperResult;
    }

    public void setPeriodLoveCount(int periodLoveCount) {
        this.periodLoveCount = periodLoveCount;
    }

    public void setPlCalendar(Calendar plCalendar) {
        this.plCalendar = plCalendar;
    }

    public void setPlEndCalendar(Calendar plEndCalendar) {
        this.plEndCalendar = plEndCalendar;
    }

    public void setPlStartCalendar(Calendar plStartCalendar) {
        this.plStartCalendar = plStartCalendar;
    }

    public void setReportTemperatureModel(ReportTemperatureModel reportTemperatureModel) {
        this.reportTemperatureModel = reportTemperatureModel;
    }

    public void setSafeLoveCount(int safeLoveCount) {
        this.safeLoveCount = safeLoveCount;
    }

    public void setStartCalendar(Calendar startCalendar) {
        this.startCalendar = startCalendar;
    }

    public void setTemperatureAnalysis(ArrayList<TemperatureAnalysisModel> temperatureAnalysis) {
        this.temperatureAnalysis = temperatureAnalysis;
    }

    @Override
    public String toString() {
        // Labels and values alternate in this order: start, end, last, plStart, pl, plEnd, then
        // nowCycle printed as true or false. Any date that is still null simply prints nothing
        // after its label.
        return DynamicLangController.getPluginString(R.string.calendar_ReportModel_string_1) + formatCalendar(startCalendar) + DynamicLangController.getPluginString(R.string.calendar_ReportModel_string_2) + formatCalendar(endCalendar) + DynamicLangController.getPluginString(R.string.calendar_ReportModel_string_3) + formatCalendar(lastCalendar) + DynamicLangController.getPluginString(R.string.calendar_ReportModel_string_4) + formatCalendar(plStartCalendar) + DynamicLangController.getPluginString(R.string.calendar_ReportModel_string_5) + formatCalendar(plCalendar) + DynamicLangController.getPluginString(R.string.calendar_ReportModel_string_6) + formatCalendar(plEndCalendar) + DynamicLangController.getPluginString(R.string.calendar_ReportModel_string_7) + nowCycle;
    }
}
