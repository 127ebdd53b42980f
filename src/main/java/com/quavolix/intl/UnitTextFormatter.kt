package com.quavolix.intl

import app.AppContextHolder
import java.text.NumberFormat
import java.util.Locale

/**
 * Counts with their unit in the app's language ("1 day", "3 weeks"), from the plurals resources.
 */
class UnitTextFormatter {
    companion object {
        @JvmStatic
        fun formatNumber(number: Int): String = NumberFormat.getInstance(Locale.getDefault()).format(number.toLong())

        private fun plural(id: Int, count: Int): String =
            AppContextHolder.getContext().resources.getQuantityString(id, count, formatNumber(count))

        @JvmStatic
        fun formatDays(days: Int): String = plural(R.plurals.p1_unit_days, days)

        @JvmStatic
        fun formatWeeks(weeks: Int): String = plural(R.plurals.p1_unit_weeks, weeks)

        @JvmStatic
        fun formatMonths(months: Int): String = plural(R.plurals.p1_unit_months, months)

        @JvmStatic
        fun hourText(hours: Int): String = plural(R.plurals.loop_unit_hours, hours)

        @JvmStatic
        fun minuteText(minutes: Int): String = plural(R.plurals.loop_unit_minutes, minutes)

        @JvmStatic
        fun getDayText(days: Int): String = formatDays(days)

        @JvmStatic
        fun getCountryUnitDay(days: Int): String = formatDays(days)

        @JvmStatic
        fun formatUnit(days: Int): String = formatDays(days)

        @JvmStatic
        fun format(days: Int): String = formatDays(days)

        @JvmStatic
        fun formatDay(days: Int): String = formatDays(days)

        @JvmStatic
        fun formatDayValue(days: Int): String = formatDays(days)

        @JvmStatic
        fun formatWeek(weeks: Int): String = formatWeeks(weeks)

        @JvmStatic
        fun getWeekText(weeks: Int): String = formatWeeks(weeks)

        @JvmStatic
        fun getPregnancyWeekText(weeks: Int): String = formatWeeks(weeks)

        @JvmStatic
        fun getMonthText(months: Int): String = formatMonths(months)

        @JvmStatic
        fun formatYears(years: Int): String = plural(R.plurals.start_unit_years, years)

        /** A baby's age in days ("5 days old"). */
        @JvmStatic
        fun formatDayAge(days: Int): String = plural(R.plurals.start_unit_days_old, days)

        /** A count of days ("5 days"). */
        @JvmStatic
        fun formatDayCount(days: Int): String = formatDays(days)
    }
}
