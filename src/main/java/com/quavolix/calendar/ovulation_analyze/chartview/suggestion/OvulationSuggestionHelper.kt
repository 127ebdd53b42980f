/*
 * Stateless helpers for the ovulation paper chart: they parse "yyyy-MM-dd" strings into Calendar
 * objects, count inclusive day spans, map hours to four time slots, compare calendar days and
 * derive an axis range from paper chart data. calculatePaperRange collects the minimum and maximum
 * of each list's numbers and item indices. It then snaps the lower bound into 0..10 and the upper
 * bound into 20..24. The object holds no state, so its functions can be called in any order.
 */
package com.quavolix.calendar.ovulation_analyze.chartview.suggestion

import app.data.model.ItemList
import app.data.model.ItemInfo
import com.quavolix.calendar.ovulation_analyze.chartview.ovulate.OvulatePair
import com.quavolix.calendar.ovulation_analyze.model.OvulationPaperModel
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Date
import kotlin.math.abs

object OvulationSuggestionHelper {
    /**
     * Returns null for an empty string. Otherwise it parses with the default locale and time zone,
     * so a malformed string throws ParseException to the caller, just as parseCalendarOrThrow
     * does.
     */
    fun parseCalendar(date: String): Calendar? {
        return if (date.isEmpty()) {
            null
        } else {
            date.let {
                val startDate = SimpleDateFormat("yyyy-MM-dd").parse(it)
                val startCalendar: Calendar = Calendar.getInstance()
                startCalendar.time = startDate
                startCalendar
            }
        }
    }

    fun daysBetween(startCalendar: Calendar, endCalendar: Calendar): Long {
        // 计算时间差(毫秒)
        val diff = endCalendar.timeInMillis - startCalendar.timeInMillis
        // abs makes the argument order irrelevant, and integer division drops any partial day. For
        // example, two midnights two days apart give 2 + 1 = 3, and the same instant gives 1.
        val days = abs(diff) / (24 * 60 * 60 * 1000)

        // +1 因为包含起始日当天
        return days + 1
    }

    fun calculatePaperRange(item: OvulationPaperModel): OvulatePair {
        val range = OvulatePair()
        val resultList: ArrayList<Int> = ArrayList<Int>()
        // 处理 paperChartDataModelList
        val paperChartDataModelList = item.paperChartDataModelList

        // 如果 paperChartDataModelList 为空数组
        if (paperChartDataModelList != null && paperChartDataModelList.size == 0) {
            // A non-null but empty list gets the fixed default range 10..20.
            range.first = 10
            range.second = 20
        }else{
            paperChartDataModelList?.forEach { itemList: ItemList ->
                val originalNumbers: ArrayList<Int>? = itemList.numbers
                // For each list, the min and max of numbers and of item indices are added to
                // resultList only when that collection is non-empty, so the 0 fallbacks never
                // enter it.
                val originalNumbersMin: Int = if (originalNumbers != null && originalNumbers.size > 0) Collections.min(originalNumbers) else 0
                // 找到最大值
                val originalMax: Int = if (originalNumbers != null && originalNumbers.size > 0) Collections.max(originalNumbers) else 0
                val itemsList: ArrayList<Int> = ArrayList<Int>()
                itemList.items?.forEach { item: ItemInfo ->
                    itemsList.add(item.index)
                }
                val itemsListMin: Int = if (itemsList.size > 0) Collections.min(itemsList) else 0
                val itemsListMax: Int = if (itemsList.size > 0) Collections.max(itemsList) else 0
                if (originalNumbers != null && originalNumbers.size > 0) resultList.add(originalNumbersMin)
                if (originalNumbers != null && originalNumbers.size > 0) resultList.add(originalMax)
                if (itemsList.size > 0) resultList.add(itemsListMin)
                if (itemsList.size > 0) resultList.add(itemsListMax)
            }
            // These are the overall extremes across every list's numbers and indices.
            var min= Collections.min(resultList)
            var max = Collections.max(resultList)
            // An even min is kept as it is. An odd min in 1..9 drops to the even number below, for
            // example 7 becomes 6. Larger odd values are left for the clamp further down.
            if (isEven(min)) {
                if (min < 10) {
                    min;
                }
            }else {
                //最小的
                if (min < 10 && min >= 1) {
                    min = min - 1
                }
            }
            // A max in 20..22 is pushed up to the next even value (20→22, 21→22, 22→24), and
            // anything from 23 up becomes 24. Values below 20 are handled by the clamp.
            if (isEven(max)) {
                //  如果偶数
                if (max >= 20 && max < 23) {
                    max = max + 2
                } else if (max >= 23) {
                    max = 24
                }
             }else {
                // 如果奇数
                if (max >= 20 && max < 23) {
                    max = max + 1
                } else if (max >= 23) {
                    max = 24
                }
            }
            // The final clamp keeps min within 0..10 and max within 20..24, so the range always
            // covers at least 10..20. For example, min 13 and max 15 give 10..20.
            if (min < 0) min = 0
            if (min > 10) min = 10
            if(max>=24) max=24
            if(max < 20) max=20
            range.first = min
            range.second = max
        }
        return range
    }

    /**
     * Hour 0, hours 19–23 and any out-of-range value all fall into slot 4.
     */
    fun getTimeSlot(hour: Int):Int {
        return when (hour) {
            in 1..6 -> 1
            in 7..12 -> 2
            in 13..18 -> 3
            else -> 4
        }
    }

    fun isEven(number: Int): Boolean {
        return number % 2 == 0
    }

    /**
     * Only the year, month and day-of-month fields are compared, each read in its own Calendar's
     * time zone, so the time of day is ignored.
     */
    fun isSameDay(cal1: Calendar, cal2: Calendar): Boolean {
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
                cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH)
    }

    /**
     * Unlike the Calendar parsers, this one catches a parse failure, prints the stack trace and
     * returns null.
     */
    fun parseDate(dateString: String?,format:String?): Date? {
        val format: DateFormat = SimpleDateFormat(format)
        var date: Date? = null
        try {
            date = format.parse(dateString)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return date
    }

    //不需要加try...catch
    @Throws(ParseException::class)
    fun parseCalendarOrThrow(date: String): Calendar? {
        // The logic is identical to parseCalendar. @Throws exposes ParseException as a checked
        // exception to Java callers.
        return if (date.isEmpty()) {
            null
        } else {
            date.let {
                //这里抛异常，直接从调用的地方抛出
                 val startDate = SimpleDateFormat("yyyy-MM-dd").parse(it)
                val startCalendar: Calendar = Calendar.getInstance()
                startCalendar.time = startDate
                startCalendar
            }
        }

    }
}
