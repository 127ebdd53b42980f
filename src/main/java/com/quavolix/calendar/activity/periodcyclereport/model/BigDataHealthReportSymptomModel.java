package com.quavolix.calendar.activity.periodcyclereport.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The symptoms users of the same age record most, with the share of users for each.
 */
public class BigDataHealthReportSymptomModel implements Serializable {
    private List<BigDataHealthReportSymptomSublModel> data = new ArrayList<>();

    public List<BigDataHealthReportSymptomSublModel> getData() {
        return data;
    }

    public void setData(List<BigDataHealthReportSymptomSublModel> data) {
        this.data = data;
    }
}
