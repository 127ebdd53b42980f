/*
 * Serializable data holder for one cycle's leukorrhea analysis. It carries the cycle's start and
 * end calendars, a cycle time text, a max text, a list of integers, and per-day leukorrhea and
 * period process models. The setters replace the stored references and getters return them
 * directly, so a caller that changes a returned list changes this model.
 */
package com.quavolix.calendar.activity.leukorrhea.model;

import com.quavolix.calendar.activity.mood.model.PeriodProcessModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LeukorrheaAnalysisModel implements Serializable {
    /**
     * The three lists start empty, so their getters return non-null until a setter is given null.
     */
    private List<Integer> analysisItemModels = new ArrayList<Integer>();
    private List<PeriodLeukorrheaModel> periodLeukorrheaModels = new ArrayList<>();
    private List<PeriodProcessModel> periodProcessModels = new ArrayList<>();
    /**
     * cycleStart, cycleEnd and cycleTime stay null until their setters are called.
     */
    private Calendar cycleStart;
    private Calendar cycleEnd;
    private String cycleTime;
    /**
     * Starts as an empty string rather than null.
     */
    private String maxLeuTxt = "";

    public List<Integer> getAnalysisItemModels() {
        return analysisItemModels;
    }

    public Calendar getCycleEnd() {
        return cycleEnd;
    }

    public Calendar getCycleStart() {
        return cycleStart;
    }

    /**
     * Returns the cycleTime field despite the underscore name, and setCycle_time writes that same
     * field.
     */
    public String getCycle_time() {
        return cycleTime;
    }

    public String getMaxLeuTxt() {
        return maxLeuTxt;
    }

    public List<PeriodLeukorrheaModel> getPeriodLeukorrheaModels() {
        return periodLeukorrheaModels;
    }

    public List<PeriodProcessModel> getPeriodProcessModels() {
        return periodProcessModels;
    }


    public void setAnalysisItemModels(List<Integer> analysisItemModels) {
        this.analysisItemModels = analysisItemModels;
    }

    public void setCycleEnd(Calendar cycle_end) {
        this.cycleEnd = cycle_end;
    }

    public void setCycleStart(Calendar cycle_start) {
        this.cycleStart = cycle_start;
    }

    public void setCycle_time(String cycle_time) {
        this.cycleTime = cycle_time;
    }

    public void setMaxLeuTxt(String maxLeuTxt) {
        this.maxLeuTxt = maxLeuTxt;
    }

    public void setPeriodLeukorrheaModels(List<PeriodLeukorrheaModel> periodLeukorrheaModels) {
        this.periodLeukorrheaModels = periodLeukorrheaModels;
    }

    public void setPeriodProcessModels(List<PeriodProcessModel> periodProcessModels) {
        this.periodProcessModels = periodProcessModels;
    }

}
