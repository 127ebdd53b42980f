/*
 * Holds the data for the home page's baby growth card. It stores a subtitle and one nested list
 * object, and offers getters for that object's records, change text and early-education item.
 */
package com.oblatia.yunyu.babyweek.dratevio.model

import androidx.annotation.Keep

import com.oblatia.pregnancy.data.IHomeData
import com.oblatia.pregnancy.data.mother_home.BaseHomeBean

/**
 * 首页--育儿--宝宝成长
 */
@Keep
class HomeBabyGrowUpBean : BaseHomeBean(), IHomeData {
    var sub_title: String? = null
    var list: HomeBabyGrowUpList? = null

    /**
     * Each of these getters returns null when list is null, and also when the field it reads is
     * null.
     */
    fun getRecordList(): MutableList<HomeBabyGrowUpRecord>? {
        if (list != null) {
            return list?.grow_data
        }
        return null
    }

    fun getBabyChange(): String? {
        if (list != null) {
            return list?.baby_change
        }
        return null
    }

    fun getEdu(): HomeBabyGrowUpEdu? {
        if (list != null) {
            return list?.early_edu
        }
        return null
    }

    override fun getDataType(): Int {
        return 66
    }
}
