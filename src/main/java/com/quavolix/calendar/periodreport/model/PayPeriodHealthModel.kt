/*
 * Holds up to three nullable cycle models, one per month, as a PeriodAnalyzeModel item whose fixed
 * item type is 5.
 */
package com.quavolix.calendar.periodreport.model

import com.quavolix.calendar.model.PeriodCycleOutsidePregnancyModel

class PayPeriodHealthModel(
    // 上上个月
    var pPrevPeriodCycleModel: PeriodCycleOutsidePregnancyModel?,
    // 上个月
    var prevPeriodCycleModel: PeriodCycleOutsidePregnancyModel?,
    // 本月
    var currPeriodCycleModel: PeriodCycleOutsidePregnancyModel?
) : PeriodAnalyzeModel() {

    override fun getItemType(): Int {
        return 5
    }

}
