/*
 * Result of buildReportDates: the period flags and the dates covered.
 */
package com.quavolix.calendar.todayreport.manager

import java.util.Calendar

class TodayReportDates(
    val hasPeriod: Boolean,
    val isPeriodDelay: Boolean,
    val dates: List<Calendar>
)
