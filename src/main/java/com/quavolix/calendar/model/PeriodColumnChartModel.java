package com.quavolix.calendar.model;

import java.io.Serializable;

/**
 * One column of the period statistics chart, held in NewAnalysisStatisticsChartModel's period
 * column list. Nothing reads its fields yet, so it has none.
 */
public class PeriodColumnChartModel implements Serializable {
}
