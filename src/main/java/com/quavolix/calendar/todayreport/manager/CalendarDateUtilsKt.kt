/*
 * Calendar helpers: the truncation functions zero time fields in place, plusDays shifts a clone,
 * and range checks build on DateUtils day counts.
 */
package com.quavolix.calendar.todayreport.manager

import com.oblatia.framework.util.DateUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** 今日报告工具扩展 **/

fun Calendar.truncateToDay() {
    set(Calendar.HOUR_OF_DAY, 0)
    // Clears the hour, then hands minutes, seconds and milliseconds down the chain.
    truncateToHour()
}

fun Calendar.truncateToHour() {
    set(Calendar.MINUTE, 0)
    truncateToMinute()
}

fun Calendar.truncateToMinute() {
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}

fun plusDays(c: Calendar, day: Int) = cloneCalendar(c)!!.apply {
    add(Calendar.DAY_OF_YEAR, day)
}

/**
 * When the times are equal, earliestOf returns c2 and latestOf returns c1.
 */
fun earliestOf(c1: Calendar, c2: Calendar) = if (c2.timeInMillis > c1.timeInMillis) c1 else c2

fun latestOf(c1: Calendar, c2: Calendar) = if (c2.timeInMillis > c1.timeInMillis) c2 else c1

fun isInRange(
    target: Calendar,
    start: Calendar?,
    end: Calendar?,
    includeStart: Boolean = true,
    includeEnd: Boolean = true
): Boolean {
    // A null bound is open, and excluding a bound requires a day count of at least 1.
    return (start == null || daysBetween(start, target) >= if (includeStart) 0 else 1)
            && (end == null || daysBetween(target, end) >= if (includeEnd) 0 else 1)
}

fun formatDate(date: Calendar?): String? {
    if (date == null) return null
    return SimpleDateFormat("yyyy-MM-dd", Locale.UK).format(date.time)
}

/**
 * Renamed on the JVM so it doesn't clash with the static formatDate(Calendar) above.
 */
@JvmName("formatDateOf")
fun Calendar?.formatDate(): String? = formatDate(this)

fun cloneCalendar(calendar: Calendar?) = calendar?.let { it.clone() as Calendar }

fun daysBetween(start: Calendar?, end: Calendar?): Int {
    // A missing side copies the other side, and if both are missing both fall back to now.
    val realStart = start ?: (end ?: Calendar.getInstance())
    val realEnd = end ?: (start ?: Calendar.getInstance())
    return DateUtils.daysBetween(realStart, realEnd)
}
