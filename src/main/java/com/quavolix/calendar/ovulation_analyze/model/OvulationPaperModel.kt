/*
 * List item for the ovulation test strip section, reported as PAPER_TYPE, with a title, summary
 * lines and ItemList rows for its table.
 */
package com.quavolix.calendar.ovulation_analyze.model

import app.data.model.ItemList
import com.quavolix.calendar.model.PeriodCycleOutsidePregnancyModel

/**
 * 排卵试纸结果分析
 */
class OvulationPaperModel(endModel: PeriodCycleOutsidePregnancyModel?) : BaseOvulationAnalyzeDetailModel(endModel) {
    var title: String = ""
    var summaryList: ArrayList<String>? = null //描述
    var paperChartDataModelList: ArrayList<ItemList>? = null //表格
    override fun getItemType(): Int {
        return PAPER_TYPE
    }
}
