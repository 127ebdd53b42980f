/*
 * List item for the constitution chart section, reported as HEALTH_GOLDEN_TYPE; besides a title,
 * summary lines and DisplayInfo table rows, it carries the fertile window dates as strings and an
 * image URL with its size.
 */
package com.quavolix.calendar.ovulation_analyze.model

import app.data.model.DisplayInfo
import com.quavolix.calendar.model.PeriodCycleOutsidePregnancyModel

/**
 * 体质金表分析
 */
class OvulationHealthGoldenModel(endModel: PeriodCycleOutsidePregnancyModel?) : BaseOvulationAnalyzeDetailModel(endModel) {
    var title: String = ""
    var summaryList: ArrayList<String>? = null //描述
    var bestFertilityStartDate: String = "" //易孕期开始日期
    var bestFertilityEndDate: String = "" //易孕期结束日期
    var picUrl: String = "" //图片
    var height: Int = 1 //图片高
    var width: Int = 1 //图片宽

    //表格
    var chartDataModelList: ArrayList<DisplayInfo>? = null
    var isLoadingModel: Boolean = false

    override fun getItemType(): Int {
        return HEALTH_GOLDEN_TYPE
    }
}
