/*
 * Does day-level date math for the weight-loss food calendar and turns a plan's date range into
 * month grids. buildCycleModel fixes the range from the manager's plan start, or today when there
 * is none, to its end calendar. buildMonths then walks that range one month at a time, making a
 * cell for every date of each month and marking the dates outside the range as fill. One shared
 * instance is reached through instance, getInstance or Helper.controller, and it holds no fields,
 * so the cycle only has to be built before the months.
 */
package com.quavolix.calendar.reduce.addfood.control

import com.quavolix.calendar.reduce.addfood.listener.ReduceAddFoodManager
import com.quavolix.calendar.reduce.addfood.model.ReduceCycleModel
import com.quavolix.calendar.reduce.addfood.model.ReduceDay
import com.quavolix.calendar.reduce.addfood.model.ReduceGlobalYearData
import com.quavolix.calendar.reduce.addfood.model.ReduceMonthModel
import java.util.Calendar

/**
 * 减重日期工具：按天比较日期，并按计划开始日到结束日生成月视图数据
 */
class ReduceDateController private constructor() {

    /**
     * All three entry points lead to the same object, so Java and Kotlin callers share one
     * controller.
     */
    companion object {
        @JvmField
        val instance = ReduceDateController()

        @JvmStatic
        fun getInstance(): ReduceDateController = instance

        @JvmField
        val helperInstance = Helper
    }

    object Helper {
        fun controller(): ReduceDateController = instance
    }

    /**
     * Returns a copy set to local midnight, so the caller's calendar is left unchanged.
     */
    private fun dayStart(calendar: Calendar): Calendar {
        val c = calendar.clone() as Calendar
        c.set(Calendar.HOUR_OF_DAY, 0)
        c.set(Calendar.MINUTE, 0)
        c.set(Calendar.SECOND, 0)
        c.set(Calendar.MILLISECOND, 0)
        return c
    }

    /**
     * Compares only the year and day-of-year fields, so the time of day does not matter; a null on
     * either side gives false.
     */
    fun isSameDay(first: Calendar?, second: Calendar?): Boolean {
        if (first == null || second == null) return false
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR) &&
            first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR)
    }

    /**
     * 从 start 到 end 相差的天数（end 在后为正）
     */
    fun daysBetween(start: Calendar?, end: Calendar?): Int {
        if (start == null || end == null) return 0
        val s = dayStart(start)
        val e = dayStart(end)
        // Offsets are added so that a daylight-saving change does not shift the day count.
        val sMillis = s.timeInMillis + s.get(Calendar.ZONE_OFFSET) + s.get(Calendar.DST_OFFSET)
        val eMillis = e.timeInMillis + e.get(Calendar.ZONE_OFFSET) + e.get(Calendar.DST_OFFSET)
        // Both values sit at local midnight, so the difference is whole days: start 10 March and
        // end 12 March give 2, and swapping them gives -2.
        return Math.floorDiv(eMillis - sMillis, 24L * 60 * 60 * 1000).toInt()
    }

    /**
     * 按天比较：first 不晚于 second 时结果 >= 0
     */
    fun compareDay(first: Calendar?, second: Calendar?): Int = daysBetween(first, second)

    /**
     * 从 start 所在月到 end 所在月相差的月数（end 在后为正）
     */
    fun calculatePointMonth(start: Calendar, end: Calendar): Int =
        (end.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12 +
            (end.get(Calendar.MONTH) - start.get(Calendar.MONTH))

    /**
     * 以计划开始日（无计划时为今天）到 manager 的结束日为范围
     */
    fun buildCycleModel(manager: ReduceAddFoodManager): ReduceCycleModel {
        val model = ReduceCycleModel()
        val start = dayStart(manager.planStartDate ?: Calendar.getInstance())
        var end = dayStart(manager.endCalendar)
        // An end before the start shrinks the range to the start day alone, so the range never
        // runs backward.
        if (end.before(start)) {
            end = start.clone() as Calendar
        }
        model.startDate = start
        model.endDate = end
        model.lastDate = end
        model.timestamp = System.currentTimeMillis()
        model.isLoaded = true
        model.isReady = true
        return model
    }

    /**
     * 每个月一条 CY_TYPE_MONTH 数据；范围外的日子为填充格
     */
    fun buildMonths(cycle: ReduceCycleModel, manager: ReduceAddFoodManager): List<ReduceGlobalYearData> {
        val result = ArrayList<ReduceGlobalYearData>()
        val start = cycle.startDate ?: return result
        val end = cycle.endDate ?: return result
        val today = Calendar.getInstance()
        val month = start.clone() as Calendar
        // Pinning to day 1 makes each add(MONTH, 1) land on the first of the next month, so a
        // start of 31 January does not turn into 28 February and then 28 March.
        month.set(Calendar.DAY_OF_MONTH, 1)
        // Loops while month is in or before end's month; a range from 15 January to 3 March gives
        // three month items.
        while (calculatePointMonth(month, end) >= 0) {
            val year = month.get(Calendar.YEAR)
            val monthIndex = month.get(Calendar.MONTH)
            val model = ReduceMonthModel()
            model.year = year
            model.month = monthIndex + 1
            model.setCalendar(month.clone() as Calendar)
            val maxDay = month.getActualMaximum(Calendar.DAY_OF_MONTH)
            for (d in 1..maxDay) {
                val dayCal = month.clone() as Calendar
                dayCal.set(Calendar.DAY_OF_MONTH, d)
                // Dates before start or after end in the same months become fill cells, so each
                // month still holds every date from 1 to maxDay.
                val inRange = daysBetween(start, dayCal) >= 0 && daysBetween(dayCal, end) >= 0
                val day = if (inRange) ReduceDay.create(year, monthIndex, d) else ReduceDay.createFill(year, monthIndex, d)
                day.isToday = isSameDay(dayCal, today)
                // today keeps its clock time, but daysBetween compares midnights, so only later
                // dates count as future and today does not.
                day.isFuture = daysBetween(today, dayCal) > 0
                day.isSelect = isSameDay(dayCal, manager.selectedCalendar)
                model.dayList.add(day)
            }
            model.fillDrawData()
            val item = ReduceGlobalYearData()
            item.type = ReduceGlobalYearData.CY_TYPE_MONTH
            item.month = model
            result.add(item)
            month.add(Calendar.MONTH, 1)
        }
        return result
    }
}
