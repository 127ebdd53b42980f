/*
 * Holds one day's food entries, grouped by meal-type key, and totals their heat. The lists live in
 * a synchronized, insertion-ordered map of CopyOnWriteArrayList values. Key 5 is kept apart:
 * mealType 0 covers every key except 5, any other mealType reads only its own key, and
 * getSportCalorie reads key 5.
 */
package com.quavolix.calendar.reduce.addfood.model

import com.google.common.math.DoubleMath
import com.quavolix.calendar.reduce.model.ReduceFoodDo

import java.io.Serializable
import java.math.RoundingMode
import java.util.Calendar
import java.util.Collections
import java.util.LinkedHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 一天内食物对象
 */
class ReduceFoodDoWrapByDay : Serializable {
    //一天内食物列表
    val dayAllFood =
        Collections.synchronizedMap(LinkedHashMap<Int, CopyOnWriteArrayList<ReduceFoodDo>>());

    /**
     * 摄入总热量
     */
    fun getEatTotalCalorie(mealType: Int = 0): Double {
        var totalHeat = 0.0
        if (mealType == 0) {
            //不含运动
            totalHeat = dayAllFood.filter {
                it.key != 5
            }.map { (k, l) ->
                l.sumOf {
                    // Each item's heat goes through DoubleMath.roundToLong with HALF_UP, and each meal's sum
                    // goes through it again, so this can differ from treating the raw total once.
                    DoubleMath.roundToLong(it.heat, RoundingMode.HALF_UP).toDouble()//先四舍五入
                }
            }.sumOf {
                // Example: one meal with item heats 10.4 and 20.5 rounds them to 10 and 21, giving
                // a meal sum of 31; the meal sums are then added.
                DoubleMath.roundToLong(it, RoundingMode.HALF_UP).toDouble()
            }
        } else {
            // A meal key that is absent gives 0.0 rather than null.
            totalHeat =  dayAllFood.get(mealType)?.sumOf {
                DoubleMath.roundToLong(it.heat, RoundingMode.HALF_UP).toDouble()//先四舍五入
            } ?: 0.0
        }
        return totalHeat
    }

    /**
     * 运动 热量
     */
    fun getSportCalorie(calender: Calendar): Double {
        // Sport heat is the rounded total stored under key 5.
        return  getEatTotalCalorie(5)
    }

    /**
     * 当天是否有数据
     */
    fun hasAddFooData(mealType: Int = 0): Boolean {
        if (mealType == 0) {
            //不含运动
            val list = dayAllFood.filter {
                it.key != 5
            }.map {
                it.value
            }
            // Returns true as soon as one non-sport meal has at least one item; an empty map, or
            // only empty lists, falls through to false.
            list.firstOrNull {
                it.size > 0
            }?.run {
                return true
            }
        } else {
            dayAllFood.get(mealType)?.size?.run {
                if(this > 0) {
                    return true
                }
            }
        }
        return false
    }
}
