/*
 * Immutable holder pairing a week-and-day date with its BabyData and a flag for the default
 * selection.
 */
package com.oblatia.yunyu.home.dratevio.module.head

import com.oblatia.yunyu.home.dratevio.module.BabyData

/**
 * @param date 第几周第几天
 */
class BabyDateSelection(
    private val date: Int,
    private val babyData: BabyData,
    private val isDefault: Boolean
) {
    fun getBabyData() = babyData
    fun getDate() = date
    fun isDefault() = isDefault
}
