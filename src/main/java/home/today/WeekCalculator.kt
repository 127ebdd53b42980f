/*
 * Maps a zero-based day count to a week number using integer division of (date + 1) by 7. Days are
 * then classified by that week: week 12 or less counts as early, 28 or more as late, and anything
 * between as middle.
 */
package home.today

object WeekCalculator {
    fun weekOfDate(date: Int): Int {
        // E.g. date 5 gives week 0, date 6 gives 1, and date 13 gives 2.
        return (date + 1) / 7
    }

    fun weekStartDate(week: Int): Int {
        return if (week == 0) {
            5
        } else {
            val endDate: Int = weekEndDate(week)
            endDate + 6
        }
    }

    fun weekEndDate(week: Int): Int {
        if (week == 0) {
            return 0
        }
        // E.g. week 2 ends at date 13, which weekOfDate also maps to week 2.
        return week * 7 - 1
    }

    fun isAfterWeek(date: Int, week: Int): Boolean {
        val week1: Int = weekOfDate(date)
        return week1 > week
    }

    fun isBeforeWeek(date: Int, week: Int): Boolean {
        val week1: Int = weekOfDate(date)
        return week1 < week
    }

    fun isSameWeek(date: Int, week: Int): Boolean {
        val week1: Int = weekOfDate(date)
        return week1 == week
    }

    /**
     * 判断是否是周的开始第一天或者结束最后一天 周数+1,对7取模=0
     */
    fun isWeekBoundary(date: Int): Boolean {
        // True for date 0 and for dates 6, 13, 20 and so on, the days where weekOfDate steps up by
        // one.
        return date == 0 || (date + 1) % 7 == 0
    }

    fun isLateDate(date: Int): Boolean {
        val week: Int = weekOfDate(date)
        return week >= 28
    }

    fun isEarlyDate(date: Int): Boolean {
        val week: Int = weekOfDate(date)
        return week <= 12
    }

    fun isMiddleDate(date: Int): Boolean {
        return !isEarlyDate(date) && !isLateDate(date)
    }
}
