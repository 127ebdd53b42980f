/*
 * Today-advice card model with item type 71, holding advice entries that each have an id, a finish
 * flag and a name. The manager inserts it only when that list is non-empty.
 */
package com.quavolix.calendar.todayreport.sybero_report.model

import androidx.annotation.Keep
import com.velmefen.seeyou.model.SortableModel
import java.io.Serializable
import java.util.Calendar

/**
 * 今日建议卡片数据
 */
class IntlReportTodayAdviceData : IntlSyberoReportBaseModel(), SortableModel, Serializable {

    var calendar: Calendar? = null
    /**
     * 待办列表
     */
    var list: List<IntlReportTodayAdviceItemData> = ArrayList()

    /**
     * 今日建议
     */
    @Keep
    open class IntlReportTodayAdviceItemData : Serializable {
        var id: Int = 0
        var is_finish: Int = 0
        var name = ""
    }

    override fun getItemType(): Int {
        return 71
    }
}
