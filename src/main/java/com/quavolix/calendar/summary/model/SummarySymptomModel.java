package com.quavolix.calendar.summary.model;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * JSON model of a symptom summary: the summary type of the symptom, the day of its last record
 * and the start of the half year in milliseconds, the counts of the current cycle and the counts of
 * every cycle of the half year that has at least one record.
 */
public class SummarySymptomModel implements Serializable {
    private int summaryType;
    private long lastSymptomTime;
    private long halfYearStartTime;
    private SymptomCycleTimesModel nowSymptomCycleTimesModel;
    private List<SymptomCycleTimesModel> symptomCycleTimesModels = new ArrayList<>();

    public int getSummaryType() {
        return summaryType;
    }

    public void setSummaryType(int summaryType) {
        this.summaryType = summaryType;
    }

    public long getLastSymptomTime() {
        return lastSymptomTime;
    }

    public void setLastSymptomTime(long lastSymptomTime) {
        this.lastSymptomTime = lastSymptomTime;
    }

    public long getHalfYearStartTime() {
        return halfYearStartTime;
    }

    public void setHalfYearStartTime(long halfYearStartTime) {
        this.halfYearStartTime = halfYearStartTime;
    }

    public SymptomCycleTimesModel getNowSymptomCycleTimesModel() {
        return nowSymptomCycleTimesModel;
    }

    public void setNowSymptomCycleTimesModel(SymptomCycleTimesModel nowSymptomCycleTimesModel) {
        this.nowSymptomCycleTimesModel = nowSymptomCycleTimesModel;
    }

    public List<SymptomCycleTimesModel> getSymptomCycleTimesModels() {
        return symptomCycleTimesModels;
    }

    public void setSymptomCycleTimesModels(List<SymptomCycleTimesModel> symptomCycleTimesModels) {
        this.symptomCycleTimesModels = symptomCycleTimesModels;
    }

    @JSONField(serialize = false)
    public Calendar getLastSymptomCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(lastSymptomTime);
        return calendar;
    }
}
