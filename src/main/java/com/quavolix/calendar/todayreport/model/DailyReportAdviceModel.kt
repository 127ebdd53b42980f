/*
 * Advice report item with item type 6, carrying date text, advice text and calendar cells.
 */
package com.quavolix.calendar.todayreport.model

open class DailyReportAdviceModel : BaseDailyModel() {
    override fun getItemType(): Int {
        return 6
    }

    //当前的时间
    var date = ""

    var advice = ""

    var time: List<DailyReportCalendarItemData> = ArrayList()

}
