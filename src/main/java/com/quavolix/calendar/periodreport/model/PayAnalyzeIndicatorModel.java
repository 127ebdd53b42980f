/*
 * Serializable bundle for the paid indicator view. It holds mensDay and periodDay counts, a
 * cycle_time label, three PeriodCycleOutsidePregnancyModel references named pre, curr and ppre,
 * and three flags. It does not extend PeriodAnalyzeModel, so its demoData flag is separate from
 * the one that list items carry.
 */
package com.quavolix.calendar.periodreport.model;

import com.quavolix.calendar.model.PeriodCycleOutsidePregnancyModel;

import java.io.Serializable;

public class PayAnalyzeIndicatorModel implements Serializable {
    private int mensDay;
    private int periodDay;
    private String cycle_time;
    private PeriodCycleOutsidePregnancyModel prePeriodModel;
    private PeriodCycleOutsidePregnancyModel currPeriodModel;
    private PeriodCycleOutsidePregnancyModel pprePeriodModel;

    /**
     * hasRight and demoData start false and showCycleTimeTab starts true, so a new instance shows
     * the cycle time tab until told otherwise.
     */
    private boolean hasRight = false;
    private boolean showCycleTimeTab = true;
    private boolean demoData = false;

    /**
     * The period model getters return whatever was set, possibly null; only getCycle_time
     * substitutes an empty string.
     */
    public PeriodCycleOutsidePregnancyModel getCurrPeriodModel() {
        return currPeriodModel;
    }

    public String getCycle_time() {
        return cycle_time == null ? "" : cycle_time;
    }

    /**
     * mensDay and periodDay read 0 until set.
     */
    public int getMensDay() {
        return mensDay;
    }

    public int getPeriodDay() {
        return periodDay;
    }

    public PeriodCycleOutsidePregnancyModel getPprePeriodModel() {
        return pprePeriodModel;
    }

    public PeriodCycleOutsidePregnancyModel getPrePeriodModel() {
        return prePeriodModel;
    }

    public boolean isDemoData() {
        return demoData;
    }

    public boolean isHasRight() {
        return hasRight;
    }

    public boolean isShowCycleTimeTab() {
        return showCycleTimeTab;
    }

    public void setCurrPeriodModel(PeriodCycleOutsidePregnancyModel currPeriodModel) {
        this.currPeriodModel = currPeriodModel;
    }

    public void setCycle_time(String cycle_time) {
        this.cycle_time = cycle_time;
    }

    public void setDemoData(boolean demoData) {
        this.demoData = demoData;
    }

    public void setHasRight(boolean hasRight) {
        this.hasRight = hasRight;
    }

    public void setMensDay(int mensDay) {
        this.mensDay = mensDay;
    }

    public void setPeriodDay(int periodDay) {
        this.periodDay = periodDay;
    }

    public void setPprePeriodModel(PeriodCycleOutsidePregnancyModel pprePeriodModel) {
        this.pprePeriodModel = pprePeriodModel;
    }

    public void setPrePeriodModel(PeriodCycleOutsidePregnancyModel prePeriodModel) {
        this.prePeriodModel = prePeriodModel;
    }

    public void setShowCycleTimeTab(boolean showCycleTimeTab) {
        this.showCycleTimeTab = showCycleTimeTab;
    }
}
