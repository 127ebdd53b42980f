/*
 * Guidance report item with item type 7, with the advice item's fields plus FullCircleModel
 * guidance entries.
 */
package com.quavolix.calendar.todayreport.model

import androidx.annotation.Keep

@Keep
open class DailyReportGuidanceModel : BaseDailyModel() {
    override fun getItemType(): Int {
        return 7
    }

    //当前的时间
    var date = ""

    var advice = ""

    var time: List<DailyReportCalendarItemData> = ArrayList()

    var guidanceList: List<FullCircleModel.Guidance> = ArrayList()


}
