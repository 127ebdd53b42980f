/*
 * Serializable holder for a health radar with six dimensions, each a HealthRadarDataBean of a key
 * name, a score and a change. Getters return the stored bean as it is, so any dimension left unset
 * comes back null and callers must check.
 */
package com.quavolix.calendar.periodreport.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class HealthRadarDataModel implements Serializable {
    private HealthRadarDataBean duration_days;
    private HealthRadarDataBean flow;
    private HealthRadarDataBean hurt;
    private HealthRadarDataBean mens_days;
    private HealthRadarDataBean regular;
    private HealthRadarDataBean symptoms;

    public HealthRadarDataBean getDuration_days() {
        return duration_days;
    }

    public HealthRadarDataBean getFlow() {
        return flow;
    }

    public HealthRadarDataBean getHurt() {
        return hurt;
    }

    public HealthRadarDataBean getMens_days() {
        return mens_days;
    }

    public HealthRadarDataBean getRegular() {
        return regular;
    }

    public HealthRadarDataBean getSymptoms() {
        return symptoms;
    }

    public void setDuration_days(HealthRadarDataBean duration_days) {
        this.duration_days = duration_days;
    }

    public void setFlow(HealthRadarDataBean flow) {
        this.flow = flow;
    }

    public void setHurt(HealthRadarDataBean hurt) {
        this.hurt = hurt;
    }

    public void setMens_days(HealthRadarDataBean mens_days) {
        this.mens_days = mens_days;
    }

    public void setRegular(HealthRadarDataBean regular) {
        this.regular = regular;
    }

    public void setSymptoms(HealthRadarDataBean symptoms) {
        this.symptoms = symptoms;
    }

    /**
     * Each dimension carries its own key name. Score and change are plain ints that read 0 when
     * never set, so a missing value and a real zero look the same.
     */
    @Keep
    public static class HealthRadarDataBean implements Serializable{
        private String key_name;
        private int score;
        private int change;

        public int getChange() {
            return change;
        }

        public String getKey_name() {
            return key_name;
        }

        public int getScore() {
            return score;
        }

        public void setChange(int change) {
            this.change = change;
        }

        public void setKey_name(String key_name) {
            this.key_name = key_name;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }
}
