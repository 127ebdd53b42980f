/*
 * Lays out one month as a grid of 6 rows by 7 columns of ReduceDay cells for drawing. Callers set
 * year, month (1-based) and dayList, then call fillDrawData. That fills the leading cells with
 * days from the previous month, copies dayList in order and pads the remaining cells with days
 * from the next month. getReduceDay reads a cell back by row and column. weekStyle picks the
 * weekday of the first column, and so how many leading cells there are.
 */
package com.quavolix.calendar.reduce.addfood.model

import java.io.Serializable
import java.util.Calendar

/**
 * desc   : 月视图的一些数据
 */
class ReduceMonthModel : Serializable {
    var year: Int = 2020
    var month: Int = 1
    /**
     * 31 is only the initial capacity; the list starts empty.
     */
    var dayList =  ArrayList<ReduceDay>(31)
    var isAllPregnancy : Boolean = false
    private var selectedRow: Int = 0

    private var calendar: Calendar? = null

    val WEEK_START_WITH_SUN = 1 // 周日居左
    val WEEK_START_WITH_MON = 2 // 周一居左
    private val DAY_SATURDAY = 7 // 周六居左
    /**
     * 计算最多6行，7天
     */
    val WEEK_ROW = 6
    val WEEK_COLUMN = 7

    /**
     * 每天的数据
     */
    private val days = Array(WEEK_ROW) { Array(WEEK_COLUMN) { ReduceDay() } }

    var weekStyle: Int = WEEK_START_WITH_SUN // 默认是周日开头

    fun getCalendar(): Calendar? {
        return calendar
    }

    fun setCalendar(calendar: Calendar) {
        this.calendar = calendar
    }

    private fun updateAllPregnancy() {
        // True when no day lacks the pregnancy flag, which includes an empty list.
        isAllPregnancy = (!dayList.any { !it.isPregnancy})
    }

    /**
     * 计算偏移
     */
    private fun computeOffsetForWeekStyle(year: Int, month: Int): Int {
        // 当月1号为周几
        return computeFirstDayOffset(year, month, weekStyle)
    }

    /**
     * 获得每个月的1号前空白日期是几天（周）
     */
    private fun computeFirstDayOffset(year: Int, month: Int, weekStyle: Int): Int {

        var offsetDay: Int
        val c = Calendar.getInstance()
        // Calendar months are 0-based, hence month - 1; the time fields keep the current time.
        c.set(year, month - 1, 1)

        // 得到当月1号为周几（周日居左为1，周一居左为2，周六居左为7）
        val theDayOfWeekFirstDayOfMonth = c.get(Calendar.DAY_OF_WEEK)
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7; with the 1st on a Wednesday (4), the
        // week starts on Sunday and 3 cells lead.
        if (weekStyle == WEEK_START_WITH_SUN) {
            offsetDay = theDayOfWeekFirstDayOfMonth - 1
        } else if (weekStyle == WEEK_START_WITH_MON) {
            if (theDayOfWeekFirstDayOfMonth == Calendar.SUNDAY) {
                offsetDay = 6
            } else {
                // Monday-first: a Wednesday 1st gives 4 - 2 = 2 leading cells; Sunday is handled
                // above as 6.
                offsetDay = theDayOfWeekFirstDayOfMonth - weekStyle
            }
        } else {
            if (theDayOfWeekFirstDayOfMonth == DAY_SATURDAY) {
                offsetDay = 0
            } else {
                // In any other style, a Saturday 1st gives 0 and other days give their DAY_OF_WEEK
                // value, e.g. Wednesday gives 4.
                offsetDay = theDayOfWeekFirstDayOfMonth
            }
        }
        return offsetDay
    }

    fun fillDrawData() {
        // With an empty dayList the grid is left as it was, starting as default ReduceDay cells.
        if (dayList.isEmpty()) {
            return
        }

        // 给每个方格赋值
        // 1.计算首行偏移
        var index = 0
        var offset = computeOffsetForWeekStyle(year, month)
        val size = dayList.size

        val c = Calendar.getInstance()
        c.set(year, month - 1, 1)

        // Steps back offset days, so c is the date of the top-left cell; e.g. offset 3 from a
        // Wednesday 1st lands on the Sunday before.
        c.add(Calendar.DAY_OF_YEAR, -offset)
        for (i in 0 until WEEK_ROW) {
            for (j in 0 until WEEK_COLUMN) {
                var day: ReduceDay
                if (offset > 0) {
                    // 赋值当月1号以前的日期
                    day = ReduceDay.createFill(year, month - 1, c.get(Calendar.DAY_OF_MONTH))
                    offset--
                } else {
                    // 当月日期
                    day = ReduceDay.createNone()
                    // Once dayList runs out, each cell left becomes a next-month day whose number
                    // continues from c, e.g. 1, 2, 3.
                    day = if (index < size) {
                        dayList[index++]
                    } else {
                        // 填充下月
                        ReduceDay.createFill(year, month + 1, c.get(Calendar.DAY_OF_MONTH))
                    }
                }
                days[i][j] = day
                // Relies on the lenient Calendar to roll over, e.g. January 31 + 1 becomes
                // February 1.
                c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + 1)
            }
        }
    }

    fun getReduceDay(row: Int, col: Int): ReduceDay {
        var day: ReduceDay
        try {
            // A row or column past the end gives createNone; a negative index throws, is caught
            // below and also gives createNone.
            day = if (row < days.size) {
                val dd = days[row]
                if (col < dd.size) dd[col] else ReduceDay.createNone()
            } else {
                ReduceDay.createNone()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            day = ReduceDay.createNone()
        }
        return day
    }
}
