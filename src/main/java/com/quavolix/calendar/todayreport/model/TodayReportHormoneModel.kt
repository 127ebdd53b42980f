/*
 * Hormone-change report card; its item type is HORMONE_TYPE.
 */
package com.quavolix.calendar.todayreport.model

/**
 * 荷尔蒙变化模块
 */
class TodayReportHormoneModel : BaseIntelTodayReportModel() {

    override fun getItemType(): Int {
        return HORMONE_TYPE
    }
}
