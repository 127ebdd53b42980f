/*
 * Report list item of type 1 that carries ring data and a list of conditions, which is empty by
 * default.
 */
package com.quavolix.calendar.todayreport.model

class TodayReportNowCycleMessageV3Model(isPeriodLater: Boolean, circleDataModel: CircleDataModel?) :
    BaseIntelTodayReportModel() {
    // 是否需要延迟弹出
    override var isPeriodLater: Boolean = false

    override fun getItemType(): Int = 1

    override var circleDataModel: CircleDataModel? = null

    var isError: Boolean = false

    var condition: List<TodaySuggestModulesModel.Condition> = ArrayList()

    /**
     * This block runs after the initializers above, so the arguments replace the false and null
     * defaults.
     */
    init {
        this.isPeriodLater = isPeriodLater
        this.circleDataModel = circleDataModel
    }
}
