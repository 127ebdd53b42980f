/*
 * The callback contract for adding food. Implementers hear about month switches, day selection,
 * changes to the food lists keyed by meal type, updated day data and changes to base energy.
 */
package com.quavolix.calendar.reduce.addfood.listener

import com.quavolix.calendar.reduce.addfood.model.ReduceDay
import com.quavolix.calendar.reduce.model.ReduceFoodDo

import java.util.Calendar

/**
 * 添加食物回调
 */
interface ReduceFoodCallback {
    /**
     * 切换月份
     */
    fun onMonthChanged(calendar: Calendar)

    fun onDaySelected(day: ReduceDay)
    fun onMealFoodChanged(optList: Map<Int, List<ReduceFoodDo>>, calender: Calendar, mealType: Int)

    /**
     * 更新当天数据
     */
    fun onDayUpdated(day: ReduceDay)

    /**
     * 基础能量改变
     */
    fun onBaseValueChanged(calender: Calendar, baseValue: Int)
}
