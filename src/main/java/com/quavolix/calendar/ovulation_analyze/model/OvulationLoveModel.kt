/*
 * List item for the intercourse analysis section, reported as LOVE_TYPE, with a title, summary
 * lines and GroupData rows for its chart.
 */
package com.quavolix.calendar.ovulation_analyze.model

import app.data.model.GroupData
import com.quavolix.calendar.model.PeriodCycleOutsidePregnancyModel

/**
 * 同房结果分析
 */
class OvulationLoveModel(endModel: PeriodCycleOutsidePregnancyModel?) : BaseOvulationAnalyzeDetailModel(endModel) {
    var title: String = ""
    var summaryList: ArrayList<String>? = null //描述
    var loveChartDataModelList: ArrayList<GroupData>? = null

    override fun getItemType(): Int {
        return LOVE_TYPE
    }
}
