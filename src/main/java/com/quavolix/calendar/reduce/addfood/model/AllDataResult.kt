/*
 * Holds the list of year data, which starts empty, and hands it out as a read-only List.
 */
package com.quavolix.calendar.reduce.addfood.model

data class AllDataResult(
    val globalData: MutableList<ReduceGlobalYearData> = ArrayList()
){

    fun getDataList(): List<ReduceGlobalYearData> {
        return globalData
    }
}
