package com.quavolix.intl

import java.text.DateFormat
import java.util.Calendar

/**
 * Date texts in the app's current language, built on [DateFormatUtil]. Reachable from Java both
 * as static calls and through INSTANCE.
 */
object IntlDateFormatter {

    /** The day of the calendar in ISO form (year-month-day), "" for null. */
    @JvmStatic
    fun formatDay(calendar: Calendar?): String = DateFormatUtil.formatCalendarDay(calendar, false) ?: ""

    /** Day, month and year in the medium style of the current locale. */
    @JvmStatic
    fun formatDate(calendar: Calendar?): String = DateFormatUtil.formatDateMedium(calendar)

    /** Month and year as the current language writes them. */
    @JvmStatic
    fun formatYearMonth(calendar: Calendar?): String = DateFormatUtil.formatMonthYearLocalized(calendar)

    /** Month and day in the short form of the current language. */
    @JvmStatic
    fun formatShort(calendar: Calendar?): String = DateFormatUtil.formatMonthDayShortLocalized(calendar)

    /** Day, month and year in the long style of the current locale, "" for null. */
    @JvmStatic
    fun formatLong(calendar: Calendar?): String {
        if (calendar == null) {
            return ""
        }
        return DateFormat.getDateInstance(DateFormat.LONG, DateFormatUtil.getLocale()).format(calendar.time)
    }
}
