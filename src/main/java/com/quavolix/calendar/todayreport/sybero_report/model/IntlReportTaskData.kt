/*
 * Task card model for the report list, reported as item type 74. isLoadingView marks the
 * placeholder card the manager appends while tasks load.
 */
package com.quavolix.calendar.todayreport.sybero_report.model

import com.velmefen.seeyou.model.SortableModel
import java.io.Serializable
import java.util.Calendar

/**
 * 备孕任务卡片数据
 */
class IntlReportTaskData : IntlSyberoReportBaseModel(), SortableModel, Serializable {

    /**
     * 加载中
     */
    var isLoadingView = false
    /**
     * 任务列表
     */
    var list: List<IntlSyberoReportTaskItemDataModel> = ArrayList()

    var calendar: Calendar? = null

    override fun getItemType(): Int {
        return 74
    }
}
