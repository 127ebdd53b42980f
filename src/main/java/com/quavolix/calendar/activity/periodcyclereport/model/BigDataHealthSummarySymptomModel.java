package com.quavolix.calendar.activity.periodcyclereport.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * For one symptom type, how the users of the same age who record it spread over the stages of
 * the cycle, out of sample_num users.
 */
public class BigDataHealthSummarySymptomModel implements Serializable {
    private int symptom_type;
    private int sample_num;
    private List<BigDataHealthSummarySymptomSubModel> data = new ArrayList<>();

    public int getSymptom_type() {
        return symptom_type;
    }

    public void setSymptom_type(int symptom_type) {
        this.symptom_type = symptom_type;
    }

    public int getSample_num() {
        return sample_num;
    }

    public void setSample_num(int sample_num) {
        this.sample_num = sample_num;
    }

    public List<BigDataHealthSummarySymptomSubModel> getData() {
        return data;
    }

    public void setData(List<BigDataHealthSummarySymptomSubModel> data) {
        this.data = data;
    }
}
