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

        /** A count in the first unit of the unit list, days ("5 days"). */
        @JvmStatic
        fun formatSingle(count: Int): String = formatDays(count)

        /**
         * A count in the unit its type names: 0 days, 1 weeks, 2 months, 3 years, 4 the ordinal
         * day ("Day 3"), 5 the ordinal week ("Week 3"); "" for any other type.
         */
        @JvmStatic
        fun formatByType(type: Int, count: Int): String = when (type) {
            0 -> formatDays(count)
            1 -> formatWeeks(count)
            2 -> formatMonths(count)
            3 -> formatYears(count)
            4 -> AppContextHolder.getContext().getString(R.string.p8_unit_day_ordinal, formatNumber(count))
            5 -> AppContextHolder.getContext().getString(R.string.p8_unit_week_ordinal, formatNumber(count))
            else -> ""
        }
    }
}
