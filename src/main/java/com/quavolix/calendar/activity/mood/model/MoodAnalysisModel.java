/*
 * Serializable holder for mood analysis data: start and end calendars with a time text, a list of
 * integers, per-day mood entries, per-state process spans and a max-mood text. Its period mood and
 * process lists have the element types that MoodChartView.setData takes. The lists start empty and
 * maxMoodTxt starts as an empty string, while cycleTime, cycleStart and cycleEnd stay null until
 * set.
 */
package com.quavolix.calendar.activity.mood.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MoodAnalysisModel implements Serializable{
    private List<Integer> analysisItemModels = new ArrayList<>();
    private String cycleTime;
    private List<PeriodMoodModel> periodMoodModels = new ArrayList<>();
    private List<PeriodProcessModel> periodProcessModels = new ArrayList<>();
    private String maxMoodTxt = "";
    private Calendar cycleStart;
    private Calendar cycleEnd;

    public List<Integer> getAnalysisItemModels() {
        return analysisItemModels;
    }

    public Calendar getCycleEnd() {
        return cycleEnd;
    }

    public Calendar getCycleStart() {
        return cycleStart;
    }

    public String getCycle_time() {
        return cycleTime;
    }

    public String getMaxMoodTxt() {
        return maxMoodTxt;
    }

    public List<PeriodMoodModel> getPeriodMoodModels() {
        return periodMoodModels;
    }

    public List<PeriodProcessModel> getPeriodProcessModels() {
        return periodProcessModels;
    }

    /**
     * Setters store the given reference as is, so a caller can replace a default empty list with
     * null and later getters return that null.
     */
    public void setAnalysisItemModels(List<Integer> analysisItemModels) {
        this.analysisItemModels = analysisItemModels;
    }

    public void setCycleEnd(Calendar cycleEnd) {
        this.cycleEnd = cycleEnd;
    }

    public void setCycleStart(Calendar cycleStart) {
        this.cycleStart = cycleStart;
    }

    public void setCycle_time(String cycleTime) {
        this.cycleTime = cycleTime;
    }

    public void setMaxMoodTxt(String maxMoodTxt) {
        this.maxMoodTxt = maxMoodTxt;
    }

    public void setPeriodMoodModels(List<PeriodMoodModel> periodMoodModels) {
        this.periodMoodModels = periodMoodModels;
    }

    public void setPeriodProcessModels(List<PeriodProcessModel> periodProcessModels) {
        this.periodProcessModels = periodProcessModels;
    }
}
