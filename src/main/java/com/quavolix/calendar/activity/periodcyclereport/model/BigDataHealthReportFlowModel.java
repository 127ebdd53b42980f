package com.quavolix.calendar.activity.periodcyclereport.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A big-data distribution over the users of the same age: the bars and the number of users
 * sampled (sample_num), which the bars' user_num are shares of.
 */
public class BigDataHealthReportFlowModel implements Serializable {
    private List<BigDataHealthReportSublModel> data = new ArrayList<>();
    private int sample_num;

    public List<BigDataHealthReportSublModel> getData() {
        return data;
    }

    public void setData(List<BigDataHealthReportSublModel> data) {
        this.data = data;
    }

    public int getSample_num() {
        return sample_num;
    }

    public void setSample_num(int sample_num) {
        this.sample_num = sample_num;
    }
}
