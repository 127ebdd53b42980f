/*
 * Provides helpers over java.util.Calendar and epoch millis. Formatting and parsing go to
 * DateFormatUtil's formatter, and day arithmetic goes to DateUtil. The parse and format helpers
 * catch every Exception and return an empty string or null instead of throwing. The JvmName gives
 * Java callers the class name DateExtKt.
 */
@file:JvmName("DateExtKt")

package com.quavolix.calendar.util.kotlinext

import com.quavolix.calendar.util.date.DateUtil
import com.quavolix.calendar.util.format.DateFormatUtil
import java.util.Calendar
import kotlin.ranges.ClosedRange

/**
 * 将时间戳格式化为字符串，失败时返回空字符串
 */
public fun formatMillis(millis: Long, formatString: String): String {
    return try {
        DateFormatUtil.getFormatter().formatMillis(formatString, millis)
    } catch (e: Exception) {
        e.toString()
        ""
    }
}

/**
 * 判断时间戳是否是今天
 */
public fun isTodayMillis(millis: Long): Boolean {
    return DateUtil.getInstance().isSameDay(millis, Calendar.getInstance().timeInMillis)
}

/**
 * 判断 Calendar 是否是今天
 */
public fun Calendar.isToday(): Boolean {
    return DateUtil.getInstance().daysBetween(this, Calendar.getInstance()) == 0
}

/**
 * 获取日期范围的迭代器（按天递增）
 */
public fun ClosedRange<Calendar>.dateRangeIterator(): Iterator<Calendar> {
    return object : Iterator<Calendar> {
        /**
         * The start is cloned, so advancing the iterator never changes the range's own start
         * Calendar.
         */
        var current = this@dateRangeIterator.start.clone() as Calendar

        /**
         * daysBetween measures from current to the end, so a range from the 1st to the 3rd of a
         * month yields three Calendars, and a start later than the end yields none.
         */
        override fun hasNext() =
            DateUtil.getInstance().daysBetween(current, this@dateRangeIterator.endInclusive) >= 0

        override fun next(): Calendar {
            val result = current
            // Each call hands back the current object and moves on to a new clone, so Calendars
            // returned earlier are not changed by later calls. On a lenient Calendar, day 365 plus
            // one rolls over into the next year.
            current = (current.clone() as Calendar).apply {
                set(Calendar.DAY_OF_YEAR, get(Calendar.DAY_OF_YEAR) + 1)
            }
            return result
        }
    }
}

/**
 * 将日期字符串解析为 Calendar 对象（安全调用）
 * @param formatString 输入字符串的日期格式
 * @return Calendar 对象或 null（解析失败时）
 */
public fun String.parseCalendar(formatString: String): Calendar? {
    return try {
        DateFormatUtil.getFormatter().parseDate(formatString, this).let {
            // The parsed instant is placed in a new Calendar built with the default time zone and
            // locale.
            Calendar.getInstance().apply { timeInMillis = it.time }
        }
    } catch (e: Exception) {
        e.toString()
        null
    }
}

/**
 * 按 yyyy-M-d 解析日期字符串，并转换为目标格式
 *
 * @param formatString 目标日期格式（如 "yyyy年M月" 或 "M/d"）
 * @return 格式转换后的日期字符串，失败返回 null
 */
fun String.reformatShortDate(
    formatString: String,
): String? {
    return try {
        DateFormatUtil.getFormatter().parseDate("yyyy-M-d", this)
            .let {
                DateFormatUtil.getFormatter().formatDate(formatString, it)
            }
    } catch (e: Exception) {
        e.toString()
        null
    }
}

/**
 * 按 yyyy-MM-dd 解析日期字符串，并转换为目标格式
 *
 * @param formatString 目标日期格式（如 "yyyy年MM月" 或 "M/d"）
 * @return 格式转换后的日期字符串，失败返回 null
 */
fun String.reformatIsoDate(
    formatString: String,
): String? {
    return try {
        DateFormatUtil.getFormatter().parseDate("yyyy-MM-dd", this)
            .let {
                DateFormatUtil.getFormatter().formatDate(formatString, it)
            }
    } catch (e: Exception) {
        e.toString()
        null
    }
}

/**
 * 获取当天起始时间戳（00:00:00）
 */
public fun startOfDayMillis(calendar: Calendar): Long {
    // Only the millis are passed on, so the calendar's own time zone has no effect and DateUtil
    // alone decides where midnight falls.
    return DateUtil.getInstance().startOfDay(calendar.timeInMillis)
}

/**
 * 获取当天起始时间（00:00:00）的 Calendar
 */
public fun Calendar.toStartOfDay(): Calendar {
    val startOfDay = DateUtil.getInstance().startOfDay(timeInMillis)
    // Returns a new Calendar in the default zone and leaves the receiver unchanged.
    return Calendar.getInstance().apply { timeInMillis = startOfDay }
}

/**
 * 在时间戳的基础上比较两个时间相差多少天
 */
public fun compareMillisDays(millis: Long, other: Long): Int {
    val cal1 = Calendar.getInstance()
    val cal2 = Calendar.getInstance()
    cal1.timeInMillis = millis
    cal2.timeInMillis = other
    // millis is passed second, the same order as compareDays, so both measure from other to
    // millis.
    return DateUtil.getInstance().daysBetween(cal2, cal1)
}

/**
 * 比较两个日期相差几天
 */
public fun Calendar.compareDays(other: Calendar): Int {
    return DateUtil.getInstance().daysBetween(other, this)
}
