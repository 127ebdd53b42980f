/*
 * Open report list item of type 19, the same value as the guidance view-type code, with a nullable
 * date, a title and a guidance list.
 */
package com.quavolix.calendar.todayreport.model

import androidx.annotation.Keep

/**
 * Description :引导层
 */
@Keep
open class TodayReportV3GuidanceModel : BaseIntelTodayReportModel() {
    override fun getItemType(): Int = 19

    var date: String? = ""

    var title: String? = ""

    var guidanceList: List<TodaySuggestModulesModel.Guidance> = ArrayList()
}
