/*
 * Hands the slice list to the pie view unchanged; with a null view the call does nothing.
 */
package com.quavolix.calendar.summary.build

import com.quavolix.chartview.model.PieChartModel
import com.quavolix.chartview.view.PieChartView

/**
 * 同龄人分布饼图：把模型列表交给图表视图，视图为空时不做任何事
 */
class PieChartBuilder {

    fun build(list: List<PieChartModel>, view: PieChartView?) {
        view?.setDatas(list)
    }
}
