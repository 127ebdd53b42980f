/*
 * Serializable pair of a message string and an int type code for one analysis entry; type is
 * stored as given, and no constants in this class define its values.
 */
package com.quavolix.calendar.activity.report.model;

import java.io.Serializable;

/**
 * 类: com.quavolix.calendar.activity.report.model.TemperatureAnalysisModel
 * 备注：基础体温智能分析
 */
public class TemperatureAnalysisModel implements Serializable {
    private String message;
    private int type;

    public String getMessage() {
        return message;
    }

    public int getType() {
        return type;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setType(int type) {
        this.type = type;
    }
}
