/*
 * Report list entry for the symptom card, reporting SYMPTOM_TYPE; it holds two symptom lists, one
 * general and one for period symptoms, each with a flag for whether it has content.
 */
package com.quavolix.calendar.periodreport.model;

import java.util.ArrayList;
import java.util.List;

public class PeriodReportSymptomModel extends PeriodReportModel {
    private List<ReportSymptomModel> symptomModelList;
    private List<ReportSymptomModel> periodSymptomList;
    /**
     * Both flags start true, so the card counts as having symptoms until a builder clears them.
     */
    private boolean hasReportSymptom = true;
    private boolean hasPeriodSymptom = true;

    @Override
    public int getItemType() {
        return SYMPTOM_TYPE;
    }

    /**
     * Both list getters create an empty list on first access, so they never return null, even
     * after a setter passed null; items added to the returned list are kept.
     */
    public List<ReportSymptomModel> getPeriodSymptomList() {
        if (periodSymptomList == null) {
            periodSymptomList = new ArrayList<>();
        }
        return periodSymptomList;
    }

    public List<ReportSymptomModel> getSymptomModelList() {
        if (symptomModelList == null) {
            symptomModelList = new ArrayList<>();
        }
        return symptomModelList;
    }

    public boolean isHasPeriodSymptom() {
        return hasPeriodSymptom;
    }

    public boolean isHasReportSymptom() {
        return hasReportSymptom;
    }


    public void setHasPeriodSymptom(boolean hasPeriodSymptom) {
        this.hasPeriodSymptom = hasPeriodSymptom;
    }

    public void setHasReportSymptom(boolean hasReportSymptom) {
        this.hasReportSymptom = hasReportSymptom;
    }

    public void setPeriodSymptomList(List<ReportSymptomModel> periodSymptomList) {
        this.periodSymptomList = periodSymptomList;
    }

    public void setSymptomModelList(List<ReportSymptomModel> symptomModelList) {
        this.symptomModelList = symptomModelList;
    }
}
