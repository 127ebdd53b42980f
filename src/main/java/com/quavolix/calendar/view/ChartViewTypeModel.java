package com.quavolix.calendar.view;

import android.content.Context;

import com.quavolix.calendar.model.ChartModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import home.statistics.StatisticsManager;

/**
 * Data of one analysis chart: its chart type, the period state of each day and the chart's day
 * models.
 */
public class ChartViewTypeModel implements Serializable {
    public int mChartType;
    public List<Integer> mPeriodStates;
    public List<ChartModel> mChartDatas;

    /** Chart type of the love chart: its values are pregnancy rates from 0 to 100. */
    public static final int CHART_TYPE_LOVE = 4;

    /**
     * The love chart: one point per day of the current cycle (built by StatisticsManager from
     * the love records), and each period state met in it once, in order, for the legend.
     */
    public static ChartViewTypeModel getLoveLoveDurationChartModels(Context context) {
        ChartViewTypeModel model = new ChartViewTypeModel();
        model.mChartType = CHART_TYPE_LOVE;
        model.mChartDatas = StatisticsManager.buildChartModels();
        model.mPeriodStates = new ArrayList<>();
        for (ChartModel chartModel : model.mChartDatas) {
            if (!model.mPeriodStates.contains(chartModel.period_type)) {
                model.mPeriodStates.add(chartModel.period_type);
            }
        }
        return model;
    }
}
