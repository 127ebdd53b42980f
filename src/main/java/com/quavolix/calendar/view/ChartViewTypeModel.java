package com.quavolix.calendar.view;

import java.io.Serializable;
import java.util.List;

/**
 * Data of one analysis chart: its chart type and the period state of each day.
 */
public class ChartViewTypeModel implements Serializable {
    public int mChartType;
    public List<Integer> mPeriodStates;
}
