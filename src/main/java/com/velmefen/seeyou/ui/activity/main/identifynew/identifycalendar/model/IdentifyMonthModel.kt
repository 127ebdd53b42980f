/*
 * Lays out one month as a fixed 6 by 7 grid of IdentifyDay cells for drawing. The caller sets
 * year, a 1-based month, weekStyle and dayList with that month's days, then calls fillDrawData.
 * After that, getIdentifyDay reads the grid and real_week_row says how many rows hold the month.
 * Cells before the 1st and after the last day are filled with neighbouring-month days counted by a
 * Calendar.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew.identifycalendar.model

import java.io.Serializable
import java.util.ArrayList
import java.util.Calendar

class IdentifyMonthModel : Serializable {
    var year = 2020
    var month = 1
    var weekStyle = WEEK_START_SUNDAY
    private var calendarValue: Calendar? = null
    var dayList: ArrayList<IdentifyDay> = ArrayList<IdentifyDay>(31)
    private var monthOffset = 0
    private val weekDayCount = 7
    var real_week_row: Int = ROW_COUNT //当前有效的星期行
    // 当月周数组
    private var dayGrid = Array(ROW_COUNT) { Array(COLUMN_COUNT) { IdentifyDay()} }
    var dateHeight = 0F

    fun getCalendar(): Calendar? {
        return calendarValue
    }

    fun setCalendar(calendar: Calendar) {
        calendarValue = calendar
    }

    fun fillDrawData() {
        // An empty dayList leaves the grid and real_week_row as they were.
        if (dayList.size == 0) return
        val monthStartOffset = getStartOffset(year, month)
        var rowOffset = monthStartOffset
        val monthSize = dayList.size
        val daySize = rowOffset + monthSize
        val realRow = daySize / weekDayCount
        val columnOffset = daySize % weekDayCount
        // With an offset of 3 and 31 days, 34 cells give 4 full rows plus a remainder of 6, so 5
        // rows are in use. The remainder is always 0 to 6, so any non-zero remainder adds a row.
        real_week_row = realRow + if (columnOffset in 1..7) 1 else 0

        //将当月的1号提前找出来
        val tmpCalendar = Calendar.getInstance()
        tmpCalendar.set(year, month - 1, 1)
        //月历从设置的首日向前退几天，比如首日为周一，当前月1号是周四，从周一到周四是3天，则提前3天
        tmpCalendar.add(Calendar.DAY_OF_YEAR, -monthStartOffset)
        var pos = 0
        for (r in dayGrid.indices) {
            for (c in dayGrid[r].indices) {
                val offset = rowOffset
                // rowOffset counts down the leading cells that belong to the previous month. Once
                // it reaches zero, cells take dayList entries in order and then next-month fill
                // days.
                if (offset <= 0) {
                    dayGrid[r][c] = IdentifyDay.createNone()
                    dayGrid[r][c] = if (pos < monthSize) dayList[pos++]
                    else IdentifyDay.createFill(year, month + 1, tmpCalendar[Calendar.DAY_OF_MONTH])
                } else {
                    dayGrid[r][c] = IdentifyDay.createFill(year, month - 1, tmpCalendar[Calendar.DAY_OF_MONTH])
                    rowOffset--
                }
                // The day is advanced for every cell, including dayList ones, so trailing fill
                // cells continue past the month's last day. Calendar's lenient default rolls a
                // day-of-month beyond the end into the next month.
                tmpCalendar[Calendar.DAY_OF_MONTH] = tmpCalendar[Calendar.DAY_OF_MONTH] + 1
            }
        }
    }

    fun getIdentifyDay(row: Int, col: Int): IdentifyDay {
        return try {
            // An out-of-range index gives a none day. A negative index throws and is caught with
            // the same result.
            if (row < dayGrid.size && col < dayGrid[row].size) {
                dayGrid[row][col]
            } else {
                IdentifyDay.createNone()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            IdentifyDay.createNone()
        }
    }

    /**
     * 根据月日找到星期的偏移量
     */
    private fun getStartOffset(year: Int, month: Int): Int {
        return calculateStartOffset(year, month, weekStyle)
    }

    /**
     * 根据月日，星期开始样式计算星期偏移
     */
    private fun calculateStartOffset(year: Int, month: Int, weekStyle: Int): Int {
        val tmpCalendar = Calendar.getInstance().apply {
            set(year, month - 1, 1)
        }
        //1号是星期几
        val firstDayWeek = tmpCalendar[Calendar.DAY_OF_WEEK] // 1到7 sunday 为1,saturday为7
        // The offset is the number of cells before the 1st. With a Sunday start, Sunday gives 0
        // and Saturday gives 6. With a Monday start, Sunday gives 6 and Thursday (5) gives 5 - 2 =
        // 3. Any other style gives 0 for Saturday and the DAY_OF_WEEK value for other days.
        return if (weekStyle == WEEK_START_SUNDAY) {
            firstDayWeek - 1
        } else if (weekStyle == WEEK_START_MONDAY) {
            if (firstDayWeek == 1) {
                weekDayCount - 1
            } else {
                firstDayWeek - weekStyle
            }
        } else {
            if (firstDayWeek == weekDayCount) 0 else firstDayWeek
        }
    }

    var dateMonth: Int
        get() = month
        set(month) {
            this.month = month
        }

    companion object {
        private const val WEEK_START_SUNDAY = 1
        private const val WEEK_START_MONDAY = 2
        private const val ROW_COUNT = 6
        private const val COLUMN_COUNT = 7
        fun getRowCount(): Int {
            return ROW_COUNT
        }

        fun getColumnCount(): Int {
            return COLUMN_COUNT
        }

        fun getWeekStartMonday(): Int {
            return WEEK_START_MONDAY
        }

        fun getWeekStartSunday(): Int {
            return WEEK_START_SUNDAY
        }
    }
}
