package com.quavolix.calendar.todayreport.sybero_report.model;

import java.io.Serializable;

/**
 * The "efficacy" part of the report payload: the text describing the current phase's effect.
 */
public class IntlSyberoReportEfficacyModel implements Serializable {
    String efficacy_content;

    public String getEfficacy_content() {
        return efficacy_content;
    }

    public void setEfficacy_content(String efficacy_content) {
        this.efficacy_content = efficacy_content;
    }
}
