package com.oblatia.home.sybero.model;

import java.io.Serializable;
import java.util.Calendar;

/**
 * The phase a day is in (see SyberoEfficacyPhase), which day of that phase it is, and the phase's
 * dates: first and last day, and their text for display.
 */
public class SyberoEfficacyPhaseData implements Serializable {

    private SyberoEfficacyPhase phase = SyberoEfficacyPhase.UNKNOWN;
    private int day;
    private String efficacyDate;
    private Calendar efficacyStartDate;
    private Calendar efficacyEndDate;

    public SyberoEfficacyPhase getPhase() {
        return phase;
    }

    public void setPhase(SyberoEfficacyPhase phase) {
        this.phase = phase;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getEfficacyDate() {
        return efficacyDate;
    }

    public void setEfficacyDate(String efficacyDate) {
        this.efficacyDate = efficacyDate;
    }

    public Calendar getEfficacyStartDate() {
        return efficacyStartDate;
    }

    public void setEfficacyStartDate(Calendar efficacyStartDate) {
        this.efficacyStartDate = efficacyStartDate;
    }

    public Calendar getEfficacyEndDate() {
        return efficacyEndDate;
    }

    public void setEfficacyEndDate(Calendar efficacyEndDate) {
        this.efficacyEndDate = efficacyEndDate;
    }
}
