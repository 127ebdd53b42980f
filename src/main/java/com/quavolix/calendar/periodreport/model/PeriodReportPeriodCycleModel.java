/*
 * Report list entry for the cycle card, reporting PERIOD_CYCLE_TYPE. It bundles the per-cycle
 * chart points, main and sub texts for period length and for cycle length, a list of big-data
 * summary entries, and two flags that choose between the history chart and the old big-data chart.
 * Every member is a plain field access, so nothing here computes or checks values; whoever builds
 * the entry decides which texts and lists are filled.
 */
package com.quavolix.calendar.periodreport.model;

import com.quavolix.calendar.summary.model.BigDataSummaryModel;

import java.util.List;

public class PeriodReportPeriodCycleModel extends PeriodReportModel {
    /**
     * One PeriodCycleChartModel per cycle shown; it stays null until set, since no default list is
     * created here, unlike the symptom entry.
     */
    private List<PeriodCycleChartModel> cycleChartModels;
    private String periodMainTxt;
    private String periodSubTxt;
    private String periodCycleMainTxt;
    private String periodCycleSubTxt;
    private List<BigDataSummaryModel> bigDataList;

    /**
     * Both UI flags default to false and are independent, so both can be true at once.
     */
    private boolean showHistoryChartUI;//是否显示历史图表UI
    private boolean showBigDataOldChartUI;

    public List<BigDataSummaryModel> getBigDataList() {
        return bigDataList;
    }

    public List<PeriodCycleChartModel> getCycleChartModels() {
        return cycleChartModels;
    }

    @Override
    public int getItemType() {
        return PERIOD_CYCLE_TYPE;
    }

    public String getPeriodCycleMainTxt() {
        return periodCycleMainTxt;
    }

    public String getPeriodCycleSubTxt() {
        return periodCycleSubTxt;
    }

    public String getPeriodMainTxt() {
        return periodMainTxt;
    }

    public String getPeriodSubTxt() {
        return periodSubTxt;
    }


    public boolean isShowBigDataOldChartUI() {
        return showBigDataOldChartUI;
    }

    public boolean isShowHistoryChartUI() {
        return showHistoryChartUI;
    }

    public void setBigDataList(List<BigDataSummaryModel> bigDataList) {
        this.bigDataList = bigDataList;
    }

    public void setCycleChartModels(List<PeriodCycleChartModel> cycleChartModels) {
        this.cycleChartModels = cycleChartModels;
    }

    public void setPeriodCycleMainTxt(String periodCycleMainTxt) {
        this.periodCycleMainTxt = periodCycleMainTxt;
    }

    public void setPeriodCycleSubTxt(String periodCycleSubTxt) {
        this.periodCycleSubTxt = periodCycleSubTxt;
    }

    public void setPeriodMainTxt(String periodMainTxt) {
        this.periodMainTxt = periodMainTxt;
    }

    public void setPeriodSubTxt(String periodSubTxt) {
        this.periodSubTxt = periodSubTxt;
    }

    public void setShowBigDataOldChartUI(boolean showBigDataOldChartUI) {
        this.showBigDataOldChartUI = showBigDataOldChartUI;
    }

    public void setShowHistoryChartUI(boolean showHistoryChartUI) {
        this.showHistoryChartUI = showHistoryChartUI;
    }
}
