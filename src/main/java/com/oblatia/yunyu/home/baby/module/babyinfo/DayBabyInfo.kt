/*
 * Pairs a day number with baby info, exposing the info's from field as source.
 */
package com.oblatia.yunyu.home.baby.module.babyinfo

import com.oblatia.yunyu.home.baby.module.BabyInfo

class DayBabyInfo(
    val date: Int,
    val data: BabyInfo
) {
    val source: Int
        get() = data.from

}
