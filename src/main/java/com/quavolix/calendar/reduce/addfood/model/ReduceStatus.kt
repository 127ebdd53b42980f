/*
 * An immutable status record pairing a status code, a weight difference and an optional
 * ReducePlanModel, with getters that return each field as stored.
 */
package com.quavolix.calendar.reduce.addfood.model

import com.quavolix.calendar.reduce.model.ReducePlanModel

data class ReduceStatus(
    val status: Int,
    val subWeight: Double,
    val reduce: ReducePlanModel?,
) {
    companion object{
        const val STATUS_1 = 1
        const val STATUS_2 = 2
        const val STATUS_3 = 3
        const val STATUS_4 = 4
        const val STATUS_5 = 5
        const val STATUS_6 = 6
    }

    fun getStatusValue(): Int {
        return status
    }
    fun getReducePlan(): ReducePlanModel? {
        return reduce
    }
    fun getSubWeightValue(): Double {
        return subWeight
    }
}
