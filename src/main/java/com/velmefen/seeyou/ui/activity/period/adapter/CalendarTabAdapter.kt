/*
 * Supplies a pager tab strip with one tab per day, from yesterday through six days after today,
 * built once when the adapter is constructed. Each tab view gets a third of the screen width minus
 * 24dp, a title and a date string, all read from tabs by position.
 */
package com.velmefen.seeyou.ui.activity.period.adapter

import android.content.Context
import app.AppContextHolder
import app.adapter.PageListener
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator as PageRootView
import app.adapter.PagerAdapterBase
import com.velmefen.seeyou.R
import com.velmefen.seeyou.ui.activity.period.head.view.WeekMonthTabView
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.util.CalendarHelper
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.quavolix.intl.DateFormatUtil
import com.oblatia.sdk.core.DisplayUtils
import java.util.Calendar

class CalendarTabAdapter : PagerAdapterBase() {
    // 控制显示的标签范围 哪些天
    var tabs= arrayListOf<Calendar>()

    /**
     * Example: a 1080px-wide screen at 3x density gives (1080 - 72) / 3 = 336 px per tab, and
     * integer division drops any remainder.
     */
    fun getItemWidth() = (DisplayUtils.getDisplayWidth(AppContextHolder.getContext()) - DisplayUtils.dpToPx(AppContextHolder.getContext(),24f))/3

    /**
     * Tabs are filled here so getCount and createItemView see all eight days as soon as the
     * adapter exists.
     */
    init {
        initTabs()
    }

    private fun getDateText(position: Int): String {
        // An out-of-range position makes tabs.get throw, which is caught so the tab shows an empty
        // string instead of crashing.
        return try {
            val calendar = tabs.get(position)
            DateFormatUtil.formatDateTimeMedium(calendar)
        } catch (e: Exception) {
            ""
        }
    }

    private fun getTitleText(position: Int): String {
        return try {
            val calendar = tabs.get(position)
            // The day is compared with the clock at the moment the view is created, so only the
            // current day gets the localized today label and every other tab shows its medium
            // date.
            return if (CalendarHelper.isSameDay(calendar,
                    Calendar.getInstance())
            ) {
                DynamicLangController.getPluginString(R.string.today)
            } else {
                DateFormatUtil.formatDateMedium(calendar)
            }

        } catch (e: Exception) {
            ""
        }

    }

    private fun initTabs() {
        val today = Calendar.getInstance()
        // Offsets -1..6 give eight days: yesterday, today and the six following days.
        for (i in -1 .. 6){
            // Cloning leaves today unchanged, so each offset is applied to the same base, and
            // adding to DAY_OF_YEAR rolls over month and year boundaries.
            val calendar = today.clone() as Calendar
            calendar.add(Calendar.DAY_OF_YEAR,i)
            tabs.add(calendar)
        }
    }

    private fun isSelectedDate(calendar: Calendar): Boolean {
       // Returns false when nothing is selected; otherwise only the calendar day is compared, not
       // the time of day.
       return CalendarController2.getInstance().currentPregnancyManager.selectedDate?.let { CalendarHelper.isSameDay(it,calendar) }?:false
    }


    override fun getCount(): Int {
        return tabs.size
    }

    override fun createRootView(context: Context?): PageRootView? {
        // No indicator view is supplied for this strip.
        return null
    }

    override fun createItemView(context: Context?, position: Int): PageListener {
        val headerView = WeekMonthTabView(context, getItemWidth())
        headerView.setTitleText(getTitleText(position))
        headerView.setDateText(getDateText(position))
        return headerView
    }

}
