/*
 * Holds a period's start, an optional end that defaults to null, and whether the period is
 * virtual.
 */
package com.quavolix.calendar.todayreport.manager

import java.util.Calendar

class PeriodExtra(val start: Calendar, val end: Calendar? = null, val isVirtualPeriod:Boolean = false) {

    override fun toString(): String {
        return "{PeriodExtra: start=${start.formatDate()}, end=${end.formatDate()}}, isVirtualPeriod=${isVirtualPeriod}}"
    }
}
