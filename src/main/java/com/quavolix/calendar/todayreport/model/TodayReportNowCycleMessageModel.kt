/*
 * Report list item of type 1 that holds a layout config plus flags.
 */
package com.quavolix.calendar.todayreport.model

class TodayReportNowCycleMessageModel(isPeriodLater: Boolean, reportHomeModel: ReportLayoutConfig?) :
    BaseIntelTodayReportModel() {
    // 是否需要延迟弹出
    override var isPeriodLater: Boolean = false

    override fun getItemType(): Int = 1

    var isError: Boolean = false

    override var reportHomeModel: ReportLayoutConfig? = null

    var syberoInfo: String? = null

    /**
     * This block runs after the property initializers, so the constructor arguments replace the
     * false and null defaults.
     */
    init {
        this.isPeriodLater = isPeriodLater
        this.reportHomeModel = reportHomeModel
    }
}
