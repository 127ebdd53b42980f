package com.quavolix.calendar.view;

import com.quavolix.calendar.model.ChartModel;

import java.io.Serializable;
import java.util.List;

/**
 * Data of one analysis chart: its chart type, the period state of each day and the chart's day
 * models.
 */
public class ChartViewTypeModel implements Serializable {
    public int mChartType;
    public List<Integer> mPeriodStates;
    public List<ChartModel> mChartDatas;
}
