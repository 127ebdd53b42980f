/*
 * Builds a date title for a Calendar, with the layout chosen by the language of the current app
 * locale. Chinese uses a fixed year-month-day pattern. Japanese and all other languages look up a
 * short month name in a plugin string array, then add the day and the year.
 */
package com.quavolix.calendar.util

import com.quavolix.calendar.R
import com.quavolix.intl.IntlManager
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import language.LanguageHelper
import java.util.Calendar

class CalendarTitleFormatter {
    companion object CalendarTitleFormatterFactory {
        fun formatCalendarTitle(calendar: Calendar?): String? {

            val locale = LanguageHelper.toLocale(IntlManager.getLazyInstance().getCurrentLanguage())
            if ("zh" == locale.getLanguage()) {
                return DateFormatUtil.format(
                    calendar,
                    "yyyy年M月d日"
                )
            } else {
                val monthNames = DynamicLangController.getPluginStringArray(R.array.month_array_short)
                val year = calendar?.get(Calendar.YEAR)
                // Calendar.MONTH is zero-based, so January picks index 0 of monthNames.
                val month = calendar?.get(Calendar.MONTH)
                val day = calendar?.get(Calendar.DAY_OF_MONTH)
                // The Japanese layout fills the day through a plugin format string with no space
                // after the month, while the fallback joins the month and the day with a plain
                // space.
                if ("ja" == locale.getLanguage()) {
                    return " " +
                        monthNames[month!!] +
                        DynamicLangController.getPluginFormattedString(
                            R.string.yunyu_mode_sday,
                            day
                        ) +
                        "," +
                        year
                }

                return " " + monthNames[month!!] + " " + day + "," + year
            }
        }
    }
}
