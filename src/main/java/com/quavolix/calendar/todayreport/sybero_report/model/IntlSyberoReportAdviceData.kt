/*
 * Open base model for time-window advice cards: start and end time strings, advice text and a list
 * of calendar day entries, with item type 72 unless a subclass overrides it.
 */
package com.quavolix.calendar.todayreport.sybero_report.model

import com.velmefen.seeyou.model.SortableModel
import java.io.Serializable

/**
 * 国际版 备孕日报 建议数据
 */
open class IntlSyberoReportAdviceData : IntlSyberoReportBaseModel(), SortableModel, Serializable {
    /**
     * 开始时间
     */
    var startTime = ""
    /**
     * 结束时间
     */
    var endTime = ""
    /**
     * 建议
     */
    var advice = ""
    /**
     * 时间段
     */
    var time: List<IntlSyberoReportCalendarItemData> = ArrayList()

    override fun getItemType(): Int {
        return 72
    }
}
