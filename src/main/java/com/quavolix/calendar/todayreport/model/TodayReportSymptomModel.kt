/*
 * Report list item of type 4 that holds a growable list of symptom descriptions, empty at first.
 */
package com.quavolix.calendar.todayreport.model

import com.quavolix.calendar.model.SympDescModel

/**
 * Description :症状
 */
class TodayReportSymptomModel : BaseIntelTodayReportModel() {
    override fun getItemType(): Int = 4

    var sympDescModelList: ArrayList<SympDescModel> = ArrayList()
}
