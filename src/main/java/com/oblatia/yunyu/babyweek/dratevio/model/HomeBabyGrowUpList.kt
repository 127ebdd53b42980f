/*
 * Groups the growth card payload: change text, birthday, one early-education item and a mutable
 * list of records.
 */
package com.oblatia.yunyu.babyweek.dratevio.model

import androidx.annotation.Keep

@Keep
class HomeBabyGrowUpList {
    /**
     * 异动变化
     */
    var baby_change: String? = null

    var baby_birthday: String? = null

    var early_edu: HomeBabyGrowUpEdu? = null

    var grow_data: MutableList<HomeBabyGrowUpRecord>? = null
}
