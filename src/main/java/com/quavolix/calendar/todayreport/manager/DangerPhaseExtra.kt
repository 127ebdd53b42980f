/*
 * Holds a fertile window's start and end plus its ovulation day.
 */
package com.quavolix.calendar.todayreport.manager

import java.util.Calendar

// 危险期的起止日与排卵日
class DangerPhaseExtra(val start: Calendar, val end: Calendar, val ovulation: Calendar) {
    /**
     * Computed once at construction, so later changes to the Calendar objects won't update it.
     */
    val isDanger = isInRange(ovulation, start, end)

    override fun toString(): String {
        return "{DangerPhaseExtra: start=${start.formatDate()}, end=${end.formatDate()}," +
                " ovu=${ovulation.formatDate()}}"
    }
}
