/*
 * Splits the span from a birthday to a day offset into years, months and days once, at
 * construction, using CalendarUtil.getAgeDifference. The secondary constructor first turns a
 * target timestamp into that offset with DateUtils.daysBetween, and the results feed formatting
 * and age checks.
 */
package com.oblatia.yunyu.home.utils

import com.oblatia.app.common.util.CalendarUtil
import com.oblatia.framework.util.DateUtils
import java.util.Calendar

class AgeSpan(val birthday: Long, val diff: Int) {
    constructor(birthday: Long, targetDate: Long) : this(
        birthday,
        DateUtils.daysBetween(Calendar.getInstance().also { it.timeInMillis = birthday }, Calendar.getInstance().also { it.timeInMillis = targetDate })
    )

    /**
     * Must stay above the init block, which clones it, because Kotlin runs initializers in
     * declaration order.
     */
    val calendar: Calendar = Calendar.getInstance().also { it.timeInMillis = birthday }
    /**
     * 0岁的第几天是1
     */
    val totalDays = diff + 1
    val years: Int
    val months: Int
    val days: Int

    init {
        val start = calendar.clone() as Calendar
        // The end date is the birthday shifted by diff days, so a diff of 0 compares the birthday
        // with itself.
        val end = (calendar.clone() as Calendar).also { it.add(Calendar.DAY_OF_YEAR, diff) }
        val diffArray = CalendarUtil.getAgeDifference(start, end)
        val year = diffArray[0]
        val month = diffArray[1]
        var day = diffArray[2]
        //不足一个月时当前日期也计入
        if (year == 0) {
            if (month == 0) day += 1
        }
        years = year
        months = month
        days = day
    }

    /**
     * 转化为 xYxMxD 格式数据
     */
    fun formatYmd(): String {
        return String.format("%dY%dM%dD", years, months, days)
    }

    /**
     * Age 0 counts as exact only on the birth day itself, where totalDays is 1.
     */
    fun isExactAge(age: Int):Boolean = if (age == 0) totalDays == 1 else age == years && months == 0 && days == 0
    fun isAtLeastAge(age: Int) = years < age || isExactAge(age)


    override fun toString(): String {
        return "days=$totalDays, year=$years, monthOfYear=$months, dayOfMonth=$days"
    }
}
