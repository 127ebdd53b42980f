/*
 * Formats a Calendar's instant as text with SimpleDateFormat; formatDate only fixes the pattern to
 * yyyy-MM-dd.
 */
package com.oblatia.dratevio.base.utils

import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Each call builds a new formatter with the default locale and time zone.
 */
object CalendarFormatter {

    /**
     * 把日期转换成格式化字符串（例如：2019-01-29）
     */
    @JvmStatic
    fun formatDate(calendar: Calendar): String = formatDateWithPattern(calendar, "yyyy-MM-dd")

    /**
     * 把日期转换成指定格式的字符串（例如：2019/1/29）
     */
    @JvmStatic
    fun formatDateWithPattern(calendar: Calendar, format: String): String =
        SimpleDateFormat(format).format(calendar.time)
}
