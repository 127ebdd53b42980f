/*
 * Supplies the labels for a date navigator whose positions count days. Each position gets a
 * formatted calendar date and a week-and-day title, and the two fixed titles come from localized
 * strings built at construction.
 */
package com.oblatia.yunyu.home.dratevio.module.head

import android.content.Context
import com.quavolix.intl.DateFormatUtil
import com.quavolix.intl.UnitTextFormatter
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.pregnancy.home.R
import com.oblatia.yunyu.home.view.date.DateNavigatorAdapter
import com.oblatia.yunyu.home.dratevio.DratevioDateHelper
import language.LanguageHelper
import java.util.Calendar

class WeekDayPicker(
    context: Context,
    listener: DateNavigatorAdapter.OnItemSelectedListener
) : DateNavigatorAdapter(context, listener) {

    private val weekLabels = listOf(
        DynamicLangController.getPluginFormattedString(R.string.yun_week_day, "42", "6"),
        DynamicLangController.getPluginString(R.string.yun_1week_1day)
    )

    override fun getTitles(): List<String> = weekLabels

    override fun getDateText(position: Int) = DratevioDateHelper.getYcqDate().apply {
        // Position 279 maps to the date from getYcqDate, and each step away moves one day; for
        // example, position 0 is 279 days earlier.
        add(Calendar.DAY_OF_YEAR, position - 279)
    }.run {
        DateFormatUtil.formatDateMedium(this)
    }

    override fun getTitleText(position: Int): String {
        // Titles count from one. Position 0 is week 0 day 1, which shows only the days unless the
        // language has no spaces; position 6 is week 1 day 0, shown as weeks only; position 8 is
        // week 1 day 2.
        val week = (position + 1) / 7
        val day = (position + 1) % 7
        return when {
            week == 0 -> if (LanguageHelper.isNoSpaceLanguage()) {
                UnitTextFormatter.formatWeeks(week) + UnitTextFormatter.formatDays(
                    day
                )
            } else {
                UnitTextFormatter.formatDays(
                    day
                )
            }

            day == 0 -> UnitTextFormatter.formatWeeks(week)
            else -> if (LanguageHelper.isNoSpaceLanguage()) {
                UnitTextFormatter.formatWeeks(week) +
                        UnitTextFormatter.formatDays(day)
            } else {
                // Languages that use spaces get one between the week part and the day part.
                UnitTextFormatter.formatWeeks(week) + " " +
                        UnitTextFormatter.formatDays(day)
            }
        }
    }
}
