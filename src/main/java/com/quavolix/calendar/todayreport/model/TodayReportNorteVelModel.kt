/*
 * Report item that always returns item type 2 and holds an optional PointModel list, null until
 * set.
 */
package com.quavolix.calendar.todayreport.model

import com.oblatia.home.tips.model.PointModel

/**
 * 爱爱表现模块
 */
class TodayReportNorteVelModel : BaseIntelTodayReportModel() {

    var pointModels : List<PointModel>? = null

    override fun getItemType(): Int {
        return 2
    }
}
