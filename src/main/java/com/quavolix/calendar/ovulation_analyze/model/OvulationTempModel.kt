/*
 * List item for the basal body temperature section, reported as TEMPTURE_TYPE, with a title,
 * summary lines and PriceInfo rows for its table.
 */
package com.quavolix.calendar.ovulation_analyze.model

import app.data.model.PriceInfo
import com.quavolix.calendar.model.PeriodCycleOutsidePregnancyModel

/**
 * 基础体温结果分析
 */
class OvulationTempModel(endModel: PeriodCycleOutsidePregnancyModel?) : BaseOvulationAnalyzeDetailModel(endModel) {
    var title: String = ""
    var summaryList: ArrayList<String>? = null //描述
    var chartDataModelList: ArrayList<PriceInfo>? = null //表格
    var isLoadingModel: Boolean = false

    override fun getItemType(): Int {
        return TEMPTURE_TYPE
    }
}
