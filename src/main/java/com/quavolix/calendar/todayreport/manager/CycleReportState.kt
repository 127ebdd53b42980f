/*
 * Holds one calendar date's position in a cycle: a start and optional end date, a numeric phase,
 * and the danger and period records around it. dayIndex and the phase flags are recomputed from
 * these fields on every read. buildReportCode turns them into a "code,day" string.
 */
package com.quavolix.calendar.todayreport.manager

import com.oblatia.framework.util.DateUtils
import java.util.Calendar

open class CycleReportState(date: Calendar) {
    var start: Calendar = Calendar.getInstance()
        set(value) {
            field = cloneCalendar(value)!!
        }
    var end: Calendar? = null
        set(value) {
            field = cloneCalendar(value)
        }
    val date: Calendar = date
    var phase = 0
    /**
     * DateUtils.getDaysBetween gives this count, so reassigning start shifts it and every code
     * built from it.
     */
    val dayIndex: Int
        get() = DateUtils.getDaysBetween(start, date)
    val isInPeriodPhase: Boolean
        get() = CyclePhase.isOvulationWindow(phase)
    val isDelayedOrDayDown: Boolean
        get() = phase == 8 || phase == 7
    var currentDanger: DangerPhaseExtra? = null
    var currentPeriod: PeriodExtra? = null
    var nextPeriod: PeriodExtra? = null
    /**
     * This is true only in phase 8 once dayIndex passes the provider's cycleLength. For example,
     * cycleLength 28 and dayIndex 29 make it true.
     */
    val isDelayedBeyondThreshold: Boolean
        get() = phase == 8 && dayIndex > TodayReportDataProvider.cycleLength

    /**
     * The branches are tried in order, so a matching isInPeriodPhase wins over phases 6, 7 and 8.
     * Most codes carry a one-based day (dayIndex 3 gives "13,4"). Phase 8 carries the raw
     * dayIndex, and unmatched phases give "-1,0".
     */
    fun buildReportCode(): String {
        return when {
            phase == 1 -> "13,${dayIndex + 1}"
            phase == 2 -> "14,${dayIndex + 1}"
            // The day is counted from currentDanger's start, not from start.
            isInPeriodPhase -> "15,${daysBetween(currentDanger?.start, date) + 1}"
            phase == 6 -> {
                "16,${dayIndex + 1}"
            }
            phase == 7 -> {
                "18,1"
            }
            phase == 8 -> {
                val code = if (isDelayedBeyondThreshold) 19 else 17
                "$code,${dayIndex}"
            }
            else -> "-1,0"
        }
    }

    override fun toString(): String {
        return "date=${date.formatDate()}, " +
                "phase=$phase（${CyclePhase.getPhaseName(phase)}）, " +
                "day=${dayIndex}, " +
                "start=${start.formatDate()}, " +
                "end=${end.formatDate()}, " +
                "currentDanger=$currentDanger, " +
                "currentPeriod=$currentPeriod, " +
                "nextPeriod=$nextPeriod"
    }
}
