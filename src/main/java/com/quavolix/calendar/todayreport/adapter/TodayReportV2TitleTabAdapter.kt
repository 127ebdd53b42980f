/*
 * Supplies a pager indicator with one single-line title view per calendar in the list. Each title
 * is a weekday label, or the localized "today" string when the date is today, followed by the
 * short month-day date in parentheses. Each part falls back to an empty string if the position is
 * out of range or formatting throws. No indicator view is supplied. Every tab is a third of the
 * screen width, less 24dp.
 */
package com.quavolix.calendar.todayreport.adapter

import android.content.Context
import app.AppContextHolder
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator as PageIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import app.adapter.PagerAdapterBase
import com.quavolix.calendar.R
import com.quavolix.calendar.todayreport.view.WeekTabTitleView
import com.quavolix.calendar.util.CalendarHelper
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.quavolix.intl.DateFormatUtil
import com.oblatia.sdk.core.DisplayUtils
import java.util.ArrayList
import java.util.Calendar

class TodayReportV2TitleTabAdapter(val tabs: ArrayList<Calendar>) : PagerAdapterBase() {
    override fun getCount(): Int {
        return tabs.size
    }

    /**
     * Null means this adapter provides no indicator view of its own.
     */
    override fun createRootView(context: Context?): PageIndicator? {
        return null
    }

    override fun createItemView(ctx: Context?, pos: Int): IPagerTitleView {
        val titleView = WeekTabTitleView(ctx, getItemWidth())
        // The two parts are joined with no separator, giving the weekday directly followed by
        // "(month-day)". If the date part fails, it contributes nothing at all, not "()".
        val text = getTitle(pos) + getLunarSuffix(pos)
        titleView.setTitleText(text)
        return titleView
    }

    fun getTabList(): ArrayList<Calendar> {
        return tabs
    }

    private fun getLunarSuffix(position: Int): String {
        var text = ""
        try {
            val calendar = tabs[position]
            // The parentheses are added only when formatting succeeds, because the catch below
            // leaves the text empty.
            val suffix = "(" + DateFormatUtil.formatMonthDayShortLocalized(calendar) + ")"
            text = suffix
        } catch (e: Exception) {

        }
        return text
    }

    private fun getTitle(position: Int): String {
        var text = ""
        try {
            val calendar = tabs[position]
            // "Today" is judged against the clock when the view is built, so an existing tab keeps
            // its label after midnight.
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
        // For example, with a 720px screen at density 2, 24dp is 48px, giving (720 - 48) / 3 =
        // 224px per tab. Integer division drops any remainder.
        return (DisplayUtils.getDisplayWidth(AppContextHolder.getContext()) - DisplayUtils.dpToPx(
            AppContextHolder.getContext(),
            24f
        )) / 3
    }
}
