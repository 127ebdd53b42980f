/*
 * Builds and shifts Calendar values for callers that count months from 1; addDays works on a
 * clone, so the passed Calendar is never changed.
 */
package com.quavolix.calendar.util

import java.util.Calendar

class CalendarUtil2 {
    companion object {
        fun createCalendar(year: Int, month: Int, day: Int): Calendar {
            // The time of day stays at the current moment; (2024, 3, 5) sets month index 2.
            return Calendar.getInstance().apply {
                set(year, month - 1, day)
            }
        }

        /**
         * 在当前Calendar上，向前或向后推多少天
         */
        fun addDays(
            calendar: Calendar?,
            day: Int
        ): Calendar? {
            if (calendar != null) {
                val cloneCalendar = (calendar.clone() as Calendar)
                cloneCalendar.add(Calendar.DAY_OF_YEAR, day)
                return cloneCalendar
            }
            return calendar
        }
    }
}
