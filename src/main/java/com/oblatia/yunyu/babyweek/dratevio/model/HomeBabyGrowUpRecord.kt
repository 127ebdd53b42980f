/*
 * Describes one growth record entry: its type, icon, description, last time, last value and uri.
 * record_type starts at -1, which matches none of the constants below.
 */
package com.oblatia.yunyu.babyweek.dratevio.model

import androidx.annotation.Keep

@Keep
class HomeBabyGrowUpRecord {

    /**
     * 参见记录类型
     */
    var record_type = -1
    var icon: String? = null

    /**
     * 记录描述
     */
    var record_desc: String? = null
    /**
     * 上次记录时间
     */
    var last_time: String? = null
    /**
     * 上次记录
     */
    var last_record: String? = null

    var uri: String? = null

    companion object {
        // 1-喂奶记录；2-睡眠记录；4-换尿布记录
        const val TYPE_NURSE = 1
        const val TYPE_SLEEP = 2
        const val TYPE_CHANGE_DIAPERS = 4
    }
}
