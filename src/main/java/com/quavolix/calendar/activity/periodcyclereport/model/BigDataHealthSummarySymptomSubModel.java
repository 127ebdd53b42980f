package com.quavolix.calendar.activity.periodcyclereport.model;

import java.io.Serializable;

/**
 * How many users (user_num) record a symptom in one stage of the cycle (stage, a PeriodStatus
 * value).
 */
public class BigDataHealthSummarySymptomSubModel implements Serializable {
    private int stage;
    private int user_num;

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public int getUser_num() {
        return user_num;
    }

    public void setUser_num(int user_num) {
        this.user_num = user_num;
    }
}
