/*
 * Holds one row of the analysis statistics list: text summaries, chart data lists, period
 * calendars and counts, a score and two display flags. Each field is stored by a setter and
 * returned unchanged by its getter, with no computation in between. getItemType returns the same
 * int that setType stores, so whatever builds the list chooses each row's view kind by calling
 * setType before an adapter reads it. Unset fields stay null, 0 or false, so readers must handle
 * null lists and strings. Serializing an instance succeeds only if every stored list and its
 * elements are serializable too.
 */
package com.quavolix.calendar.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quavolix.calendar.activity.abtestanalysisrecord.model.GraphData;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

/**
 * MultiItemEntity lets a multi-item adapter from the BaseRecyclerViewAdapterHelper library ask
 * each entry for its item type. Serializable lets the object be written with Java serialization,
 * for example into a Bundle.
 */
public class NewAnalysisStatisticsChartModel implements Serializable,MultiItemEntity {

    /**
     * Item type code returned by both getType and getItemType; a row whose setType is never called
     * reports type 0.
     */
    private int type;
    private String duration;
    private String flow;
    private String menalgia;
    private String cycle;
    private List<ChartModel> loveChartModels;
    private List<ColumnChartModel> columnChartModels;
    private List<HabitChartModel> habitChartModels;
    private List<GraphData> sleepAndStepNumber;
    private String symptom;
    private String resultScore;
    /**
     * The setters keep the caller's Calendar references rather than copies, so changing a passed
     * Calendar afterwards also changes what these getters return.
     */
    private Calendar periodStartCalendar,periodEndCalendar,periodLastCalendar;
    /**
     * Plain stored numbers. Nothing here derives them from the calendars above, so they can
     * disagree with those calendars if callers set them separately.
     */
    private int periodDuration,periodCycle;
    private int periodCycleReportScore;

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }

    public String getSymptom() {
        return symptom;
    }

    public List<GraphData> getSleepAndStepNumber() {
        return sleepAndStepNumber;
    }

    public void setSleepAndStepNumber(List<GraphData> sleepAndStepNumber) {
        this.sleepAndStepNumber = sleepAndStepNumber;
    }

    private List<PeriodColumnChartModel> periodColumnChartModels;

    public List<HabitChartModel> getHabitChartModels() {
        return habitChartModels;
    }

    public void setHabitChartModels(List<HabitChartModel> habitChartModels) {
        this.habitChartModels = habitChartModels;
    }

    /**
     * Numeric companion of the flow string, stored independently of it; nothing here keeps the two
     * consistent, and the same holds for menalgiaType and menalgia.
     */
    private int flowType;

    private List<SymptomAnalysisModel> symptomAnalysisModels;

    public int getFlowType() {
        return flowType;
    }

    public void setFlowType(int flowType) {
        this.flowType = flowType;
    }

    private int menalgiaType;

    /**
     * Read through isShowChartUI and written through setShowChartUI; it stays false until set.
     */
    private boolean isShowChartUI;

    public boolean isShowChartUI() {
        return isShowChartUI;
    }

    public void setShowChartUI(boolean showChartUI) {
        isShowChartUI = showChartUI;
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
        return periodDuration;
    }

    public void setPeriodDuration(int periodDuration) {
        this.periodDuration = periodDuration;
    }

    public int getPeriodCycle() {
        return periodCycle;
    }

    public void setPeriodCycle(int periodCycle) {
        this.periodCycle = periodCycle;
    }

    public String getResultScore() {
        return resultScore;
    }

    public void setResultScore(String resultScore) {
        this.resultScore = resultScore;
    }

    public List<PeriodColumnChartModel> getPeriodColumnChartModels() {
        return periodColumnChartModels;
    }

    public void setPeriodColumnChartModels(List<PeriodColumnChartModel> periodColumnChartModels) {
        this.periodColumnChartModels = periodColumnChartModels;
    }

    public void setColumnChartModels(List<ColumnChartModel> columnChartModels) {
        this.columnChartModels = columnChartModels;
    }

    public void setSymptomAnalysisModels(List<SymptomAnalysisModel> symptomAnalysisModels) {
        this.symptomAnalysisModels = symptomAnalysisModels;
    }

    public List<ColumnChartModel> getColumnChartModels() {
        return columnChartModels;
    }

    public List<SymptomAnalysisModel> getSymptomAnalysisModels() {
        return symptomAnalysisModels;
    }

    public int getMenalgiaType() {
        return menalgiaType;
    }

    public void setMenalgiaType(int menalgiaType) {
        this.menalgiaType = menalgiaType;
    }

    public List<ChartModel> getLoveChartModels() {
        return loveChartModels;
    }

    public void setLoveChartModels(List<ChartModel> loveChartModels) {
        this.loveChartModels = loveChartModels;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getMenalgia() {
        return menalgia;
    }

    public void setMenalgia(String menalgia) {
        this.menalgia = menalgia;
    }

    public String getFlow() {
        return flow;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public int getPeriodCycleReportScore() {
        return periodCycleReportScore;
    }

    public void setPeriodCycleReportScore(int periodCycleReportScore) {
        this.periodCycleReportScore = periodCycleReportScore;
    }

    /**
     * A separate flag from isShowChartUI. It defaults to false and only changes through its own
     * setter.
     */
    private boolean isShowPeriodCycleReport;

    public boolean isShowPeriodCycleReport() {
        return isShowPeriodCycleReport;
    }

    public void setShowPeriodCycleReport(boolean showPeriodCycleReport) {
        isShowPeriodCycleReport = showPeriodCycleReport;
    }
}
