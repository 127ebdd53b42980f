/*
 * Supplies a pager indicator with one title view per calendar in the list. Each tab gets a weekday
 * label, or the localized "today" string when its date is today, plus a short month-day line.
 * Either label falls back to an empty string if the position is out of range or formatting throws.
 * No indicator view is supplied. Every tab gets the same width: a third of the screen width, less
 * 24dp.
 */
package com.quavolix.calendar.todayreport.adapter

import android.content.Context
import app.AppContextHolder
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator as PageIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import app.adapter.PagerAdapterBase
import com.quavolix.calendar.R
import com.quavolix.calendar.todayreport.view.ReportTabItemView
import com.quavolix.calendar.util.CalendarHelper
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.quavolix.intl.DateFormatUtil
import com.oblatia.sdk.core.DisplayUtils
import java.util.ArrayList
import java.util.Calendar

class TodayReportDateTabAdapter(val tabs: ArrayList<Calendar>) : PagerAdapterBase() {
    override fun getCount(): Int {
        return tabs.size
    }

    override fun createRootView(context: Context?): PageIndicator? {
        // Null means this adapter provides no indicator view of its own.
        return null
    }

    override fun createItemView(ctx: Context?, pos: Int): IPagerTitleView {
        // The width is recomputed for each item, but it yields the same value for every position.
        val titleView = ReportTabItemView(ctx, getItemWidth())
        titleView.setTitleText(this.getTitle(pos))
        titleView.setDateText(this.getLunarText(pos))
        return titleView
    }

    fun getTabList(): ArrayList<Calendar> {
        return tabs
    }

    private fun getLunarText(position: Int): String {
        var text = ""
        try {
            val calendar = tabs[position]
            val suffix = DateFormatUtil.formatMonthDayShortLocalized(calendar)
            text = suffix
        } catch (e: Exception) {

        }
        return text
    }

    private fun getTitle(position: Int): String {
        var text = ""
        try {
            val calendar = tabs[position]
            // "Today" is judged against the clock when the view is built, so a tab built before
            // midnight keeps its label afterwards.
            if (CalendarHelper.isSameDay(calendar, Calendar.getInstance())) {
                text = DynamicLangController.getPluginString(R.string.today)
            } else {
                text = DateFormatUtil.formatWeekdayShort(calendar)
            }
        } catch (e: Exception) {

        }
        return text
    }

    fun getItemWidth(): Int {
        // For example, a 1080px wide screen at density 3 turns 24dp into 72px, giving (1080 - 72)
        // / 3 = 336px per tab. Integer division drops any remainder.
        return (DisplayUtils.getDisplayWidth(AppContextHolder.getContext()) - DisplayUtils.dpToPx(
            AppContextHolder.getContext(),
            24f
        )) / 3
    }
}
