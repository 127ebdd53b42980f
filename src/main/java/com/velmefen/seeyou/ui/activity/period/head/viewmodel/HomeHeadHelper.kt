/*
 * Builds the text and state codes for the period home header from the current period manager of
 * CalendarController2. calcCycleDayOffset turns today's position into one signed offset plus the
 * number parsed from UiDateHelper.getYearText, and getHomeDayText decodes that pair into a phrase
 * and a STATE_ONE/STATE_TWO flag. getPeriodDayHint, getHint, getPeriodState and shouldRemindRecord
 * each read the manager on their own and share no fields, so they can be called in any order. Each
 * public method catches exceptions and falls back to empty text, a default string, STATE_NONE or
 * false.
 */
package com.velmefen.seeyou.ui.activity.period.head.viewmodel

import com.velmefen.seeyou.R
import com.quavolix.calendar.controller.ManualOvulationController
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.util.date.DateUtil
import com.quavolix.calendar.util.CalendarHelper
import com.quavolix.calendar.util.CalendarUtil
import com.oblatia.app.common.util.UiDateHelper
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.util.DateUtils
import com.quavolix.intl.DateFormatUtil
import com.quavolix.intl.UnitTextFormatter
import java.util.Calendar

class HomeHeadHelper {

    /**
     * Two separate code sets: getPeriodState returns the first three, and STATE_ONE and STATE_TWO
     * are the second element of getHomeDayText, so equal numbers across the two sets mean
     * different things.
     */
    companion object {
        const val STATE_NONE = 0
        const val STATE_IN_PERIOD = 1
        const val STATE_PRE_PERIOD = 2

        const val STATE_ONE = 1
        const val STATE_TWO = 2
    }

    /**
     * Returns (offset, n), where n is the integer parsed from UiDateHelper.getYearText. A positive
     * offset counts days to the next start, -periodDays marks an ongoing period, and an offset
     * below -n encodes an overdue cycle so that getHomeDayText can subtract n back out. No data,
     * no next date or an exception gives offset 0.
     */
    private fun calcCycleDayOffset(): Pair<Int, Int> {
        var num = 0
        val calendar = Calendar.getInstance().clone() as Calendar
        val yearDay = UiDateHelper.getYearText(calendar).toInt()
        try {
            val manager = CalendarController2.getInstance().getCurrentPeriodManager()
            val today = Calendar.getInstance()
            if (CalendarController2.getInstance().getCurrentPeriodManager().hasData()) {
                if (CalendarHelper.isInRange(manager.firstStart, manager.firstEnd, today)) {
                    val cycleDays = manager.getPeriodDays()
                    calendar.add(Calendar.DAY_OF_YEAR, cycleDays)
                    return Pair(-cycleDays, yearDay)
                } else {
                    val daysToDelay: Int
                    val nextCycleDate = manager.getNextDateForPregnancy() ?: return Pair(0, yearDay)
                    val cycleLength = manager.getCycleLength()
                    // Example: with getDaysBetween(nextCycleDate, today) = 30 and cycle length 28
                    // this is 2, giving -n - 2, which getHomeDayText decodes as 2 days late.
                    val daysToNextCycle = CalendarUtil.getDaysBetween(nextCycleDate, today) - cycleLength
                    if (daysToNextCycle >= 0) {
                        daysToDelay = -yearDay - daysToNextCycle
                    } else {
                        // When today is not yet a full cycle length past nextCycleDate, the offset
                        // is the day count from today to nextCycleDate plus one cycle length.
                        val deliveryDate = CalendarHelper.addDays(nextCycleDate, cycleLength)
                        daysToDelay = CalendarUtil.getDaysBetween(today, deliveryDate)
                        deliveryDate.clone() as Calendar
                    }
                    return Pair(daysToDelay, yearDay)
                }
            } else {
                return Pair(0, yearDay)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return Pair(num, yearDay)
    }

    private fun formatDate(calendar: Calendar): String {
        return DateFormatUtil.formatDateMedium(calendar)
    }

    private fun formatDateOrToday(calendarStart: Calendar?): String {
        val start = calendarStart ?: Calendar.getInstance()
        return DateFormatUtil.formatDateMedium(start)
    }

    /**
     * Reports the end of the latest period only on the day its end timestamp was saved, and only
     * if that save came 0 to 5 days after the recorded end. While no end is set, it stores a new
     * timestamp via saveYimaGoTimestamp and returns empty text. A filled result is (length text,
     * end status); every other return is two empty strings, so the pair order only matters there.
     */
    fun getPeriodDayHint(): Pair<String, String> {
        var end = ""
        var status = ""
        try {
            val manager = CalendarController2.getInstance().getCurrentPeriodManager()
            if (!manager.isEndSet) {
                manager.saveYimaGoTimestamp()
                return Pair(status, end)
            }
            val yimaGoTimestamp = manager.getYimaGoTimestamp()
            if (yimaGoTimestamp.isNullOrEmpty()) {
                return Pair(status, end)
            } else {
                val today = Calendar.getInstance()
                val out = Calendar.getInstance()
                // A non-numeric stored value becomes 0 millis, which will not match today and so
                // yields empty text.
                out.timeInMillis = yimaGoTimestamp.toLongOrNull() ?: 0L
                val first = manager.firstModel ?: return Pair(status, end)
                val diff = DateUtils.daysBetween(first.endCalendar, out)
                if (DateUtils.isSameDate(today, out) && diff in 0..5) {
                    // diff 0 reads as today, 1 as yesterday, and 2 to 5 show the formatted end
                    // date.
                    status = when (diff) {
                        0 -> DynamicLangController.getPluginString(R.string.period_end_today)
                        1 -> DynamicLangController.getPluginString(R.string.period_end_yesterday)
                        else -> {
                            DynamicLangController.getPluginFormattedString(R.string.period_end_day, formatDate(first.endCalendar))
                        }
                    }
                    try {
                        // The length is inclusive: a start-to-end difference of 4 days is shown as
                        // 5 days.
                        val totalDays = DateUtils.daysBetween(first.startCalendar, first.endCalendar)
                        val number = UnitTextFormatter.getCountryUnitDay(totalDays + 1)
                        end = DynamicLangController.getPluginFormattedString(R.string.period_day_times, number)
                        return Pair(end, status)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        return Pair(end, status)
                    }
                } else {
                    return Pair(status, end)
                }
            }
        } catch (e: Exception) {
            status = ""
            e.printStackTrace()
            end = status
            return Pair(status, end)
        }
    }

    /**
     * Picks the header hint. It is string_9 when periods are disabled or on an exception. While a
     * period is open (no end set), it is string_10 with the recorded or estimated end date.
     * Otherwise it is a countdown to the next period or a date.
     */
    fun getHint(): String {
        val manager = CalendarController2.getInstance().getCurrentPeriodManager()
        var status = DynamicLangController.getPluginString(R.string.app_HomeHeadV2Helper_string_9)
        try {
            val today = Calendar.getInstance()
            if (manager.isPeriodEnabled()) {
                val start = manager.firstStart
                if (!manager.isEndSet && start != null) {
                    status = DynamicLangController.getPluginString(R.string.app_HomeHeadV2Helper_string_10)
                    val end = manager.firstEnd
                    if (end != null) {
                        status += " " + formatDate(end)
                    } else {
                        // The estimated end is start + periodLength - 1 days, but never earlier
                        // than today. With periodLength 5 and a start on the 10th the estimate is
                        // the 14th; on the 16th, today's date is shown instead.
                        val offsetDays = manager.periodLength
                        start.add(Calendar.DAY_OF_YEAR, offsetDays - 1)
                        status += " " + formatDate(if (!start.before(today)) start else today)
                    }
                } else {
                    val result = manager.nextPeriodDate
                    // A null next period date falls back to now, so days is 0 and string_12 is
                    // chosen.
                    val days = DateUtils.daysBetween(today, result ?: Calendar.getInstance())
                    // days < 0 means the predicted date has passed, and string_11 is then paired
                    // with today's date; days above 2 pair it with the default ovulation date or
                    // today.
                    if (days < 0) {
                        status = DynamicLangController.getPluginString(R.string.app_HomeHeadV2Helper_string_11)
                        status += " " + formatDate(Calendar.getInstance())
                    } else if (days <= 2) {
                        if (days == 0) {
                            status = DynamicLangController.getPluginString(R.string.app_HomeHeadV2Helper_string_12)
                        } else if (days == 1) {
                            status = DynamicLangController.getPluginString(R.string.app_HomeHeadV2Helper_string_13)
                        } else if (days == 2) {
                            status = DynamicLangController.getPluginString(R.string.app_HomeHeadV2Helper_string_14)
                        }
                    } else {
                        val calendar = ManualOvulationController.getInstance().getDefaultOvulationCalendar()
                                ?: Calendar.getInstance()
                        status = DynamicLangController.getPluginString(R.string.app_HomeHeadV2Helper_string_11)
                        status += " " + formatDate(calendar)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return status
    }

    /**
     * Returns STATE_PRE_PERIOD when today's status code is 4, or when 1 to 5 days have passed
     * since the latest period's set end. Returns STATE_IN_PERIOD only on the first day of the
     * period found at today, or on its last day once an end is set. Returns STATE_NONE otherwise,
     * including on the middle days of a period.
     */
    fun getPeriodState(): Int {
        val state = STATE_NONE
        try {
            val today = Calendar.getInstance()
            val skipPeriod = CalendarController2.getInstance().getStatusCode(today) == 4
            val inPeriod: Boolean
            if (!skipPeriod) {
                val period = CalendarController2.getInstance().getCurrentPeriodManager().findPeriodAt(today)
                if (period != null) {
                    // && binds tighter than ||, so the isEndSet check applies only to the end-day
                    // comparison, not to the start day.
                    inPeriod = CalendarHelper.isSameDay(period.startCalendar, today) || CalendarHelper.isSameDay(period.endCalendar, today) && CalendarController2.getInstance().getCurrentPeriodManager().isEndSet
                    return if (inPeriod) STATE_IN_PERIOD else state
                } else {
                    val manager = CalendarController2.getInstance().getCurrentPeriodManager()
                    if (manager.isEndSet) {
                        val model = manager.firstModel
                        // A missing model yields -6, which lies outside 1..5.
                        val days = model?.let { DateUtils.daysBetween(it.endCalendar, today) } ?: -6
                        if (days in 1..5) return STATE_PRE_PERIOD
                    }
                }
            } else {
                return STATE_PRE_PERIOD
            }
            return state
        } catch (e: Exception) {
            e.printStackTrace()
            return STATE_NONE
        }
    }

    /**
     * Turns calcCycleDayOffset into (phrase, state), with n as the second value. An offset below
     * -n means overdue by -offset - n days; exactly -n picks string_6; from -n+1 through 0 it
     * shows the period day counted from firstStart; a positive offset is the countdown. No manager
     * data gives string_8 with STATE_ONE.
     */
    fun getHomeDayText(): Pair<String, Int> {
        var phase = ""
        var state = STATE_ONE
        try {
            val offset = calcCycleDayOffset()
            val cycleDayNumber = offset.first
            val dayTextNumber = offset.second
            if (!CalendarController2.getInstance().getCurrentPeriodManager().hasData()) {
                phase = DynamicLangController.getPluginString(R.string.app_HomeHeadV2Helper_string_8)
                return Pair(phase, state)
            }
            if (cycleDayNumber <= 0) {
                if (cycleDayNumber < -dayTextNumber) {
                    val remainDays = -cycleDayNumber - dayTextNumber
                    // Past a full cycle length, the count is shown with one added and the no-input
                    // wording; otherwise the late wording uses the plain count.
                    if (remainDays > CalendarController2.getInstance().getCurrentPeriodManager().cycleLength) {
                        phase = DynamicLangController.getPluginFormattedString(
                                R.string.app_HomeHeadV2Helper_string_n_day_no_input,
                                UnitTextFormatter.getCountryUnitDay(remainDays + 1)
                        )
                    } else {
                        phase = DynamicLangController.getPluginFormattedString(
                                R.string.app_HomeHeadV2Helper_string_yima_later,
                                UnitTextFormatter.getCountryUnitDay(remainDays)
                        )
                    }
                } else if (cycleDayNumber == -dayTextNumber) {
                    phase = DynamicLangController.getPluginString(R.string.app_HomeHeadV2Helper_string_6)
                } else {
                    val firstStart = CalendarController2.getInstance().getCurrentPeriodManager().firstStart
                    if (firstStart != null) {
                        val inPeriodDayNum = CalendarHelper.dayDiff(firstStart, Calendar.getInstance())
                        phase = DynamicLangController.getPluginFormattedString(
                                R.string.home_period_day,
                                inPeriodDayNum + 1
                        )
                        // Day 1 keeps STATE_ONE; any later period day switches to STATE_TWO.
                        if (inPeriodDayNum + 1 != 1) {
                            state = STATE_TWO
                        }
                    }
                }
                return Pair(phase, state)
            }
            phase = DynamicLangController.getPluginFormattedString(
                    R.string.app_HomeHeadV2Helper_string_yima_come,
                    UnitTextFormatter.getCountryUnitDay(cycleDayNumber)
            )
        } catch (e: Exception) {
            phase = ""
            e.printStackTrace()
            return Pair(phase, state)
        }
        // A countdown gets STATE_TWO only if the latest end exists and is at most 5 days before
        // today by DateUtil; otherwise, or on an exception, it stays STATE_ONE.
        try {
            val endCal = CalendarController2.getInstance().getCurrentPeriodManager().firstEnd ?: return Pair(phase, state)
            val today = Calendar.getInstance()
            if (DateUtil.getInstance().daysBetween(endCal, today) > 5) {
                return Pair(phase, state)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return Pair(phase, state)
        }
        state = STATE_TWO
        return Pair(phase, state)
    }

    /**
     * True when no end is set, today falls between the latest start and start + periodLength - 2
     * days, and today's record is missing or has getmPeriod() below 0. Example: periodLength 5 and
     * a start on the 10th give a window ending on the 13th.
     */
    fun shouldRemindRecord(): Boolean {
        try {
            val periodManager = CalendarController2.getInstance().getCurrentPeriodManager()
            val recordManager = CalendarController2.getInstance().getCurrentRecordManager()
            val firstModel = periodManager.firstModel
            if (firstModel != null) {
                val now = Calendar.getInstance()
                val endDate = Calendar.getInstance()
                endDate.timeInMillis = firstModel.startCalendar.timeInMillis
                // Setting DAY_OF_YEAR past the year's last day relies on the default lenient
                // Calendar rolling into the next year.
                endDate.set(Calendar.DAY_OF_YEAR, endDate.get(Calendar.DAY_OF_YEAR) + (periodManager.periodLength - 2))
                val isEndGreaterRange = !periodManager.isEndSet && DateUtil.getInstance().isDateInRange(firstModel.startCalendar, endDate, now)
                val calendar = now.clone() as Calendar
                val record = recordManager.getOrCreateRecord(calendar)
                val isRecord = record != null && record.getmPeriod() >= 0
                if (isEndGreaterRange && !isRecord) {
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
}
