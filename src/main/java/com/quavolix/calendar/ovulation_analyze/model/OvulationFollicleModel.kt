/*
 * List item for the follicle test result section, reported as FOLLICLE_TYPE; a title and summary
 * lines describe the result, and FilterOptions rows fill its table.
 */
package com.quavolix.calendar.ovulation_analyze.model

import app.data.model.FilterOptions
import com.quavolix.calendar.model.PeriodCycleOutsidePregnancyModel

/**
 * 卵泡检测结果分析
 */
class OvulationFollicleModel(endModel: PeriodCycleOutsidePregnancyModel?) : BaseOvulationAnalyzeDetailModel(endModel) {
    var title: String = ""
    var summaryList: ArrayList<String>? = null //描述

    //表格
    var chartDataModelList: ArrayList<FilterOptions>? = null
    var isLoadingModel: Boolean = false

    override fun getItemType(): Int {
        return FOLLICLE_TYPE
    }
}
