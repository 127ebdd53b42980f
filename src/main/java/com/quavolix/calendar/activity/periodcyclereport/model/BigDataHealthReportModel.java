package com.quavolix.calendar.activity.periodcyclereport.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The big-data health report of a period cycle: how users of the same age spread over cycle
 * length (period), period days (mens_days), flow and pain (hurt, and per period day new_flow and
 * new_hurt), which symptoms they record most, and for each symptom type how it spreads over the
 * stages of the cycle (new_symptoms).
 */
public class BigDataHealthReportModel implements Serializable {
    private BigDataHealthReportFlowModel period;
    private BigDataHealthReportFlowModel mens_days;
    private BigDataHealthReportFlowModel flow;
    private BigDataHealthReportFlowModel hurt;
    private BigDataHealthReportFlowModel new_flow;
    private BigDataHealthReportFlowModel new_hurt;
    private BigDataHealthReportSymptomModel symptoms;
    private List<BigDataHealthSummarySymptomModel> new_symptoms = new ArrayList<>();
    private BigDataHealthReportFlowModel start_day;

    public BigDataHealthReportFlowModel getStart_day() {
        return start_day;
    }

    public void setStart_day(BigDataHealthReportFlowModel start_day) {
        this.start_day = start_day;
    }

    public BigDataHealthReportFlowModel getPeriod() {
        return period;
    }

    public void setPeriod(BigDataHealthReportFlowModel period) {
        this.period = period;
    }

    public BigDataHealthReportFlowModel getMens_days() {
        return mens_days;
    }

    public void setMens_days(BigDataHealthReportFlowModel mens_days) {
        this.mens_days = mens_days;
    }

    public BigDataHealthReportFlowModel getFlow() {
        return flow;
    }

    public void setFlow(BigDataHealthReportFlowModel flow) {
        this.flow = flow;
    }

    public BigDataHealthReportFlowModel getHurt() {
        return hurt;
    }

    public void setHurt(BigDataHealthReportFlowModel hurt) {
        this.hurt = hurt;
    }

    public BigDataHealthReportSymptomModel getSymptoms() {
        return symptoms;
    }

    public void setSymptoms(BigDataHealthReportSymptomModel symptoms) {
        this.symptoms = symptoms;
    }

    public List<BigDataHealthSummarySymptomModel> getNew_symptoms() {
        return new_symptoms;
    }

    public void setNew_symptoms(List<BigDataHealthSummarySymptomModel> new_symptoms) {
        this.new_symptoms = new_symptoms;
    }

    public BigDataHealthReportFlowModel getNew_flow() {
        return new_flow;
    }

    public void setNew_flow(BigDataHealthReportFlowModel new_flow) {
        this.new_flow = new_flow;
    }

    public BigDataHealthReportFlowModel getNew_hurt() {
        return new_hurt;
    }

    public void setNew_hurt(BigDataHealthReportFlowModel new_hurt) {
        this.new_hurt = new_hurt;
    }
}
