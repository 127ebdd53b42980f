/*
 * List item for the discharge analysis section, reported as LEU_TYPE, holding a title, summary
 * lines and TextPair rows for its table.
 */
package com.quavolix.calendar.ovulation_analyze.model

import app.data.model.TextPair
import com.quavolix.calendar.model.PeriodCycleOutsidePregnancyModel

/**
 * 白带结果分析
 */
class OvulationLeuModel(endModel: PeriodCycleOutsidePregnancyModel?) : BaseOvulationAnalyzeDetailModel(endModel) {
    var title: String = ""
    var summaryList: ArrayList<String>? = null //描述

    //表格
    var chartDataModelList: ArrayList<TextPair>? = null
    var isLoadingModel: Boolean = false


    override fun getItemType(): Int {
        return LEU_TYPE
    }
}
