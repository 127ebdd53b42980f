package com.quavolix.calendar.model;

/**
 * The summary of the weight analysis card: the ideal weight, the BMI, the weight change against
 * the previous record (subWeight), the change since before pregnancy, and the pre-pregnancy
 * record day (beforeCalendar). The has flags tell whether a pregnancy weight and a pre-pregnancy
 * weight are recorded.
 */
public class AnalysisWeightModel {

    private String idealWeight;
    private String bmi;
    private String subWeight;
    private String pregnancyWeightChange;
    private String beforeCalendar;
    private boolean hasPregnancyWeight;
    private boolean hasBeforPregnancyWeight;

    public String getIdealWeight() {
        return idealWeight;
    }

    public void setIdealWeight(String idealWeight) {
        this.idealWeight = idealWeight;
    }

    public String getBmi() {
        return bmi;
    }

    public void setBmi(String bmi) {
        this.bmi = bmi;
    }

    public String getSubWeight() {
        return subWeight;
    }

    public void setSubWeight(String subWeight) {
        this.subWeight = subWeight;
    }

    public String getPregnancyWeightChange() {
        return pregnancyWeightChange;
    }

    public void setPregnancyWeightChange(String pregnancyWeightChange) {
        this.pregnancyWeightChange = pregnancyWeightChange;
    }

    public String getBeforeCalendar() {
        return beforeCalendar;
    }

    public void setBeforeCalendar(String beforeCalendar) {
        this.beforeCalendar = beforeCalendar;
    }

    public boolean isHasPregnancyWeight() {
        return hasPregnancyWeight;
    }

    public void setHasPregnancyWeight(boolean hasPregnancyWeight) {
        this.hasPregnancyWeight = hasPregnancyWeight;
    }

    public boolean isHasBeforPregnancyWeight() {
        return hasBeforPregnancyWeight;
    }

    public void setHasBeforPregnancyWeight(boolean hasBeforPregnancyWeight) {
        this.hasBeforPregnancyWeight = hasBeforPregnancyWeight;
    }
}
