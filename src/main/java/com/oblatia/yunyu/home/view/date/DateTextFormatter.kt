package com.oblatia.yunyu.home.view.date

import com.oblatia.yunyu.home.utils.AgeSpan
import com.quavolix.intl.UnitTextFormatter
import java.text.DateFormat
import java.util.Calendar

/**
 * Texts of the baby home's date tabs: a baby's age on a day (years, months and days, leaving out
 * leading zero parts) or a calendar date. Callers reach it as DateTextFormatter or
 * DateTextFormatter.instance.
 */
object DateTextFormatter {
    @JvmField
    val instance = this

    /**
     * The age the span reaches, e.g. "1 year 2 months 3 days"; a span of whole years or months
     * leaves out the zero parts after it, and the birthday itself gives "0 days".
     */
    @JvmStatic
    fun formatDateWithBirthday(span: AgeSpan): String {
        val parts = mutableListOf<String>()
        if (span.years > 0) parts.add(UnitTextFormatter.formatYears(span.years))
        if (span.months > 0) parts.add(UnitTextFormatter.formatMonths(span.months))
        if (span.days > 0 || parts.isEmpty()) parts.add(UnitTextFormatter.formatDays(span.days))
        return parts.joinToString(" ")
    }

    /** The calendar's day in the device locale's medium date style; null without a calendar. */
    @JvmStatic
    fun formatCalendar(calendar: Calendar?): String? {
        if (calendar == null) return null
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(calendar.time)
    }
}
