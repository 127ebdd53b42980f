/*
 * Serializable holder of the same-age card, so it can travel inside a serialized summary model. It
 * only stores what it is given: nothing is computed or checked, and no field has a default, so
 * every field starts as null.
 */
package com.quavolix.calendar.summary.model;

import com.quavolix.chartview.model.PieChartModel;

import java.io.Serializable;
import java.util.List;

/**
 * The "same age" big-data card of a summary: its heading, the sentence under the chart, the pie
 * slices and the legend rows of the slices.
 */
public class BigDataSummaryModel implements Serializable {

    private String bigDataMainTxt;

    private String bigDataContent;

    /**
     * Slices handed to the pie chart view. The legend rows in percentageLabels are a separate
     * list, and nothing here ties their order or length to the slices.
     */
    private List<PieChartModel> sameAgeChartModels;

    private List<SummaryPieChartIndicatorModel> percentageLabels;

    public String getBigDataMainTxt() {
        return bigDataMainTxt;
    }

    public void setBigDataMainTxt(String bigDataMainTxt) {
        this.bigDataMainTxt = bigDataMainTxt;
    }

    public String getBigDataContent() {
        return bigDataContent;
    }

    public void setBigDataContent(String bigDataContent) {
        this.bigDataContent = bigDataContent;
    }

    public List<PieChartModel> getSameAgeChartModels() {
        return sameAgeChartModels;
    }

    public void setSameAgeChartModels(List<PieChartModel> sameAgeChartModels) {
        this.sameAgeChartModels = sameAgeChartModels;
    }

    /**
     * May be null when never set; readers must handle a missing list as well as an empty one.
     */
    public List<SummaryPieChartIndicatorModel> getPercentageLabels() {
        return percentageLabels;
    }

    public void setPercentageLabels(List<SummaryPieChartIndicatorModel> percentageLabels) {
        this.percentageLabels = percentageLabels;
    }
}
