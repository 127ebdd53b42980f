/*
 * Serializable bean that carries one item of a cycle report. It holds the report window, the
 * score, period length and cycle length with their change from the last cycle, and recommended
 * against user-set lengths. It also holds suggestion texts, chart and symptom lists and the
 * big-data models. getItemType returns type so a multi-type list adapter can pick a layout for
 * each item. The symptom health-test type maps to a banner drawable and a localized title through
 * three constants.
 */
package com.quavolix.calendar.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.periodcyclereport.model.BigDataHealthReportFlowModel;
import com.quavolix.calendar.activity.periodcyclereport.model.BigDataHealthReportSymptomSublModel;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

public class PeriodCycleReportModel implements Serializable, MultiItemEntity {

    // 经期类型
    private int type;
    // 体验报告开始时间
    private Calendar reportStart;
    // 体验报告结束时间
    private Calendar reportEnd;
    // 是否是与上个周期相比，即对比朔源比较
    private boolean hasUpLastCycle;
    // 经期评分
    private int periodScore;
    // 与上次经期评分比较,增长了还是降低了n分,正增负减
    private int periodScoreChange;
    // 经期天数
    private int periodDays;
    // 与上次比较，增长了还是降低了n天
    private int periodDaysChange;
    // 经期周期天数
    private int periodCycleDays;
    // 与上次比较，增长了还是降低了n天
    private int periodCycleDaysChange;

    /**
     * 经期不规律
     */
    private boolean isPeriodNoStable;
    /**
     * 智能推荐经期长度
     */
    private int recommendPeriodLength;

    /**
     * 智能推荐周期长度
     */
    private int recommendCycleLength;
    /**
     * 用户设置的经期长度
     */
    private int settingPeriodLength;

    /**
     * 用户设置的周期长度
     */
    private int settingCycleLength;

    /**
     * A free suggestion text, kept separate from periodSuggestContent; each has its own getter and
     * setter.
     */
    private String suggestStr;

    public Calendar getReportEnd() {
        return reportEnd;
    }

    public void setReportEnd(Calendar reportEnd) {
        this.reportEnd = reportEnd;
    }

    public String getPeriodSuggestContent() {
        return periodSuggestContent;
    }

    public void setPeriodSuggestContent(String periodSuggestContent) {
        this.periodSuggestContent = periodSuggestContent;
    }

    // 经期提示
    private String periodSuggestContent;
    // 图表数据集合
    private List<List<PCRSubChartModel>> chartModelList;
    // 体验报告
    private List<SymptomReportModel> symptomReportList;

    // 症状视图：经期健康检测类型
    private int symptomHealthTestType;
    /**
     * Set on its own through its setter; nothing here derives it from symptomHealthTestType.
     */
    private boolean isShowMenalgiaHealthyTest;
    // 症状视图：经期健康检测提示
    private String symptomSuggest;

    //大数据提示
    private List<BigDataHealthReportSymptomSublModel> bigSymptomDataList;//大数据症状
    private BigDataHealthReportFlowModel bigDataHealthReportFlowModel;//大数据经量


    /**
     * Values that symptomHealthTestType is compared against in getSymptomHealthTestIconId and
     * getSymptomHealthTestStr.
     */
    public static final int HEALTH_TEST_MENALGIA_TYPE = 57;
    public static final int HEALTH_TEST_WOMEN_ABDOMEN_TYPE = 58;
    public static final int HEALTH_TEST_BREAST_TYPE = 59;

    public BigDataHealthReportFlowModel getBigDataHealthReportFlowModel() {
        return bigDataHealthReportFlowModel;
    }

    public void setBigDataHealthReportFlowModel(BigDataHealthReportFlowModel bigDataHealthReportFlowModel) {
        this.bigDataHealthReportFlowModel = bigDataHealthReportFlowModel;
    }

    public List<BigDataHealthReportSymptomSublModel> getBigSymptomDataList() {
        return bigSymptomDataList;
    }

    public void setBigSymptomDataList(List<BigDataHealthReportSymptomSublModel> bigSymptomDataList) {
        this.bigSymptomDataList = bigSymptomDataList;
    }

    public List<SymptomReportModel> getSymptomReportList() {
        return symptomReportList;
    }

    public void setSymptomReportList(
            List<SymptomReportModel> symptomReportList) {
        this.symptomReportList = symptomReportList;
    }

    public int getPeriodCycleDays() {
        return periodCycleDays;
    }

    public void setPeriodCycleDays(int periodCycleDays) {
        this.periodCycleDays = periodCycleDays;
    }

    public int getPeriodCycleDaysChange() {
        return periodCycleDaysChange;
    }

    public void setPeriodCycleDaysChange(int periodCycleDaysChange) {
        this.periodCycleDaysChange = periodCycleDaysChange;
    }

    public int getPeriodDays() {
        return periodDays;
    }

    public void setPeriodDays(int periodDays) {
        this.periodDays = periodDays;
    }

    public int getPeriodDaysChange() {
        return periodDaysChange;
    }

    public void setPeriodDaysChange(int periodDaysChange) {
        this.periodDaysChange = periodDaysChange;
    }

    public int getPeriodScore() {
        return periodScore;
    }

    public void setPeriodScore(int periodScore) {
        this.periodScore = periodScore;
    }

    public int getPeriodScoreChange() {
        return periodScoreChange;
    }

    public void setPeriodScoreChange(int periodScoreChange) {
        this.periodScoreChange = periodScoreChange;
    }

    public Calendar getReportStart() {
        return reportStart;
    }

    public void setReportStart(Calendar reportStart) {
        this.reportStart = reportStart;
    }

    public int getType() {
        return type;
    }

    /**
     * Sets both this field and what getItemType reports, so it also decides the item's layout in
     * the adapter.
     */
    public void setType(int type) {
        this.type = type;
    }

    public boolean isHasUpLastCycle() {
        return hasUpLastCycle;
    }

    public void setHasUpLastCycle(boolean hasUpLastCycle) {
        this.hasUpLastCycle = hasUpLastCycle;
    }

    /**
     * An outer list of inner lists of chart points; this class does not check their sizes or
     * shape.
     */
    public List<List<PCRSubChartModel>> getChartModelList() {
        return chartModelList;
    }

    public void setChartModelList(List<List<PCRSubChartModel>> chartModelList) {
        this.chartModelList = chartModelList;
    }

    public int getRecommendCycleLength() {
        return recommendCycleLength;
    }

    public void setRecommendCycleLength(int recommendCycleLength) {
        this.recommendCycleLength = recommendCycleLength;
    }

    public int getRecommendPeriodLength() {
        return recommendPeriodLength;
    }

    public void setRecommendPeriodLength(int recommendPeriodLength) {
        this.recommendPeriodLength = recommendPeriodLength;
    }

    public int getSettingCycleLength() {
        return settingCycleLength;
    }

    public void setSettingCycleLength(int settingCycleLength) {
        this.settingCycleLength = settingCycleLength;
    }

    public int getSettingPeriodLength() {
        return settingPeriodLength;
    }

    public void setSettingPeriodLength(int settingPeriodLength) {
        this.settingPeriodLength = settingPeriodLength;
    }

    public boolean isPeriodNoStable() {
        return isPeriodNoStable;
    }

    public void setPeriodNoStable(boolean isPeriodNoStable) {
        this.isPeriodNoStable = isPeriodNoStable;
    }

    /**
     * Recommended minus user-set, so a positive result means the recommendation is longer: 30
     * recommended and 28 set gives 2.
     */
    public int getSettingRecommendDiffCycleLength() {
        return recommendCycleLength - settingCycleLength;
    }

    /**
     * Same subtraction for period length: 5 recommended and 7 set gives -2.
     */
    public int getSettingRecommendDiffPeriodLength() {
        return recommendPeriodLength - settingPeriodLength;
    }

    public String getSuggestStr() {
        return suggestStr;
    }

    public void setSuggestStr(String suggestStr) {
        this.suggestStr = suggestStr;
    }

    /**
     * Maps 57 to banner_1, 59 to banner_2 and 58 to banner_3, in that order and not by number. Any
     * other value, including the default 0, returns 0, which callers can treat as no icon.
     */
    public int getSymptomHealthTestIconId () {
        if (symptomHealthTestType == HEALTH_TEST_MENALGIA_TYPE) {
            return R.drawable.banner_1;
        } else if (symptomHealthTestType == HEALTH_TEST_BREAST_TYPE) {
            return R.drawable.banner_2;
        } else if (symptomHealthTestType == HEALTH_TEST_WOMEN_ABDOMEN_TYPE) {
            return R.drawable.banner_3;
        }
        return 0;
    }

    /**
     * Uses the same three-way mapping as the icon, so an icon and a title always come as a pair.
     * An unknown type gives an empty string.
     */
    public String getSymptomHealthTestStr() {
        if (symptomHealthTestType == HEALTH_TEST_MENALGIA_TYPE) {
            return DynamicLangController
                    .getPluginString(R.string.calendar_PeriodCycleReportModel_string_1);
        } else if (symptomHealthTestType == HEALTH_TEST_BREAST_TYPE) {
            return DynamicLangController
                    .getPluginString(R.string.calendar_PeriodCycleReportModel_string_2);
        } else if (symptomHealthTestType == HEALTH_TEST_WOMEN_ABDOMEN_TYPE) {
            return DynamicLangController
                    .getPluginString(R.string.calendar_PeriodCycleReportModel_string_3);
        }
        return "";
    }

    public int getSymptomHealthTestType() {
        return symptomHealthTestType;
    }

    public void setSymptomHealthTestType(int symptomHealthTestType) {
        this.symptomHealthTestType = symptomHealthTestType;
    }

    public String getSymptomSuggest() {
        return symptomSuggest;
    }

    public void setSymptomSuggest(String symptomSuggest) {
        this.symptomSuggest = symptomSuggest;
    }

    public boolean isShowMenalgiaHealthyTest() {
        return isShowMenalgiaHealthyTest;
    }

    public void setShowMenalgiaHealthyTest(boolean showMenalgiaHealthyTest) {
        isShowMenalgiaHealthyTest = showMenalgiaHealthyTest;
    }

    /**
     * Returns the same type field that getType returns; the adapter uses it as the view type.
     */
    @Override
    public int getItemType() {
        return type;
    }
}
