package com.quavolix.calendar.activity.periodcyclereport.model;

import java.io.Serializable;

/**
 * The big-data health report of a period cycle.
 */
public class BigDataHealthReportModel implements Serializable {
}
