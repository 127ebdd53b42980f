/*
 * Builds and holds the day data for the identify calendar, month by month, together with the
 * selection state the views read. loadMonths picks the date range from the data mode and builds
 * the months with buildMonthList inside a TaskGroupHelper task. It then refills monthList in place
 * and calls loadEnd, and the adapter reads that same list. After loading, buildIndicators makes
 * one label per month. scrollToCurrentMonth finds the month of currentCalendar and records it
 * through selectMonth. markPeriodDays flags the days counted from periodStart. The dataMode stored
 * by loadMonths also decides which month scrollToCurrentMonth looks for.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew.identifycalendar.controller

import android.content.Context
import androidx.annotation.MainThread
import androidx.recyclerview.widget.RecyclerView
import com.velmefen.seeyou.R
import com.velmefen.seeyou.ui.activity.main.identifynew.identifycalendar.model.IdentifyDay
import com.velmefen.seeyou.ui.activity.main.identifynew.identifycalendar.model.IdentifyIndicatorModel
import com.velmefen.seeyou.ui.activity.main.identifynew.identifycalendar.model.IdentifyMonthModel
import com.quavolix.calendar.util.CalendarHelper
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.quavolix.intl.DateFormatUtil
import com.oblatia.sdk.common.taskold.TaskGroupHelper
import java.util.Calendar

/**
 * 控制类
 */
class IdentifyCalendarController {

    /**
     * cellHeight lives in the companion, so one value is shared by every controller instance.
     */
    companion object {
        /**
         * 月历一行的高度（px），由 IdentifyMonthView 测量后写入
         */
        var cellHeight = 0f
    }

    /**
     * 月数据列表
     */
    val monthList: MutableList<IdentifyMonthModel> = ArrayList()

    /**
     * RecyclerView中选择的位置
     */
    var selectedPosition = 0


    /**
     * 经期开始日期
     */
    var periodStart: Calendar? = null

    /**
     * 开始范围
     */
    var startRange: Calendar? = null

    /**
     * 结束范围
     */
    var endRange: Calendar? = null

    /**
     * 当前日期
     */
    var currentCalendar: Calendar = Calendar.getInstance()

    /**
     * 当前数据类型，默认为1
     */
    var dataMode = 1

    /**
     * 获得月份的简称
     * 
     * @param month 1:一月 - 12：十二月
     */
    private fun getShortMonthName(month: Int): String {
        // month is 1-based while the array index is 0-based; a month outside 1 to the array size
        // throws.
        return DynamicLangController.getPluginStringArray(R.array.month_array_short).get(month - 1)
    }

    /**
     * 生成月份列表
     *
     * @param start 开始日期
     * @param end   结束日期
     */
    private fun buildMonthList(start: Calendar?, end: Calendar?): ArrayList<IdentifyMonthModel> {
        val months = ArrayList<IdentifyMonthModel>()

        var nextRefreshDate = Calendar.getInstance()
        // Stays at today and marks the last month to build.
        val calendarReference = Calendar.getInstance()
        var calendarTemp = nextRefreshDate.clone() as Calendar
        if (start != null) {
            // With a start, the list begins in the start date's month; the loop overwrites the
            // day, so only the year and month are used.
            calendarTemp = start.clone() as Calendar
            startRange = start.clone() as Calendar
        } else {
            // 开始时间=今天-3个月，取当月1号
            calendarTemp.add(Calendar.MONTH, -3)
            // For example, on 15 May this gives 1 February.
            calendarTemp.set(Calendar.DATE, 1)
        }

        // startRange and endRange are assigned only when a bound is given, so a null bound leaves
        // whatever value the field already held.
        if (end != null) {
            endRange = end.clone() as Calendar
        }

        // This is the number of months to build, counting both the first month and the current
        // month. If monthsBetween gives 3 from 1 February to 15 May, endMonth is 4, and February
        // through May are built.
        val endMonth = CalendarHelper.monthsBetween(calendarTemp, calendarReference) + 1
        var startMonth = 1
        while (startMonth <= endMonth) {
            val calIndex = calendarTemp.get(Calendar.MONTH)
            val calYear = calendarTemp.get(Calendar.YEAR)
            val monthModel = IdentifyMonthModel()
            monthModel.year = calYear
            // Calendar.MONTH is 0-based, so dateMonth is stored 1-based.
            monthModel.dateMonth = calIndex + 1
            val mCal = Calendar.getInstance()
            val year = monthModel.year
            mCal.set(year, calIndex, 1)
            monthModel.setCalendar(mCal)
            val dayOfMonth = CalendarHelper.getDaysInMonth(calYear, calIndex + 1)

            val days = ArrayList<IdentifyDay>()
            // Every day is created with the current periodStart and the same start and end bounds
            // that were passed in.
            for (j in 1..dayOfMonth) {
                calendarTemp.set(calYear, calIndex, j)
                // 新增一天
                val cyDay = IdentifyDay.create(calYear, calIndex, j, periodStart, start, end)
                days.add(cyDay)
            }
            // The day is reset to 1 before the month advances. From 31 January, advancing directly
            // would ask for 31 February, which a lenient Calendar rolls into March, skipping
            // February. Month 12 rolls into January of the next year.
            calendarTemp.set(calYear, calIndex, 1)
            calendarTemp.set(Calendar.MONTH, calendarTemp.get(Calendar.MONTH) + 1)


            monthModel.dayList = days
            monthModel.fillDrawData()
            // 新增一页
            months.add(monthModel)
            if (startMonth == endMonth) {
                break
            }
            startMonth++
        }
        return months
    }

    /**
     * 生成指标列表
     */
    fun buildIndicators(): ArrayList<IdentifyIndicatorModel> {
        val indicators = ArrayList<IdentifyIndicatorModel>()
        // An empty monthList gives an empty result; the labels follow monthList order.
        if (monthList.isNotEmpty()) {
            for (cal in monthList) {
                val indicatorModel = IdentifyIndicatorModel()
                indicatorModel.name = DateFormatUtil.formatMonthYearShortLocalized(cal.getCalendar())
                indicators.add(indicatorModel)
            }
        }
        return indicators
    }

    /**
     * 创建生成日期List
     */
    fun loadMonths(context: Context, type: Int, loadEnd: () -> Unit) {
        // dataMode is stored before the task runs, so scrollToCurrentMonth sees the new mode even
        // while loading is still under way.
        dataMode = type
        TaskGroupHelper.addTask(
            context,
            object : TaskGroupHelper.TaskCallback {
                override fun onExcute(): Any {
                    val cycleCal = Calendar.getInstance()
                    var cycleStart = cycleCal.clone() as Calendar?
                    var cycleEnd = cycleCal.clone() as Calendar?
                    if (type == 2) {//有经期记录 开始为282天前
                        // With records, the range runs from 282 days ago up to yesterday, so today
                        // is never inside it.
                        cycleStart?.add(Calendar.DAY_OF_YEAR, -282)
                        //结束为前一天
                        cycleEnd?.add(Calendar.DAY_OF_YEAR, -1)
                    }else {
                        //无经期记录 默认开始和结束日期为空
                        cycleStart= null
                        // Null bounds make buildMonthList fall back to starting on the 1st of the
                        // month three months back.
                        cycleEnd = null
                    }
                    return buildMonthList(cycleStart, cycleEnd)
                }

                override fun onFinish(result: Any?) {
                    // monthList is cleared and refilled rather than replaced, which keeps the
                    // adapter's reference valid; loadEnd is skipped if the result is not a list.
                    if (result is ArrayList<*>) {
                        monthList.clear()
                        monthList.addAll(result as ArrayList<IdentifyMonthModel>)
                        loadEnd()
                    }
                }
            }
        )
    }

    /**
     * 根据当前数据，滚动到当前月
     */
    @MainThread
    fun scrollToCurrentMonth(recycler: RecyclerView) {
        if (monthList.size > 0) {
            var current_year = currentCalendar[Calendar.YEAR]
            var current_month = currentCalendar[Calendar.MONTH] + 1
            val current_day = currentCalendar[Calendar.DAY_OF_MONTH]
            //数据类型为2且当天是1号时，查找前一天所在的月
            if (dataMode == 2 && current_day == 1) {
                // With records, the range ends yesterday, so on the 1st the last day in range lies
                // in the previous month; on 1 March, for example, this looks for February.
                val yesterday = (currentCalendar.clone() as Calendar)
                yesterday.add(Calendar.DAY_OF_YEAR, -1)
                current_year = yesterday[Calendar.YEAR]
                current_month = yesterday[Calendar.MONTH] + 1
            }
            for (i in monthList.indices) {
                val cache = monthList[i]
                // Stops at the first month matching both year and month; if none matches, nothing
                // is selected and the list does not scroll.
                if (cache != null && cache.month == current_month && cache.year == current_year) {
                    // selectMonth replaces currentCalendar with the month's own calendar, which
                    // buildMonthList set to the first day of that month.
                    cache.getCalendar()?.let { selectMonth(i, it) }
                    recycler.scrollToPosition(i)
                    break
                }
            }
        }
    }

    /**
     * 经期首日，设置其他所有日期，是否是经期日
     */
    fun markPeriodDays() {
        if (monthList.size == 0) {
            return
        }
        for (month in monthList) {
            for (day in month.dayList) {
                val periodStartCal = periodStart
                if (periodStartCal != null) {
                    // Offset of this day from periodStart as given by daysBetween.
                    val d = CalendarHelper.daysBetween(periodStartCal, day.calender).toInt()
                    // Offsets 0 to 4 form a five-day period, and the offset is kept as the day's
                    // index. If daysBetween counts forward, a start of 10 March marks 10 to 14
                    // March with indices 0 to 4.
                    if (d >= 0 && d < 5) {
                        day.isPeriod = true
                        day.setmPeriodIndexDay(d)
                    } else {
                        day.isPeriod = false
                        day.setmPeriodIndexDay(-1)
                    }
                } else {
                    // Without periodStart, every day is cleared to non-period with index -1.
                    day.isPeriod = false
                    day.setmPeriodIndexDay(-1)
                }
            }
        }
    }

    /**
     * 设置月选中
     */
    fun selectMonth(position: Int, selectCalendar: Calendar) {
        // A clone is stored, so later changes to the caller's Calendar do not move the selection.
        currentCalendar = selectCalendar.clone() as Calendar
        selectedPosition = position
    }

}
