package com.quavolix.calendar.view;

import com.quavolix.calendar.model.ChartModel;

import java.io.Serializable;
import java.util.List;

/**
 * Data of one analysis chart: its chart type, the chart items and the period state of each day.
 */
public class ChartViewTypeModel implements Serializable {
    public int mChartType;
    public List<ChartModel> mChartDatas;
    public List<Integer> mPeriodStates;
}
