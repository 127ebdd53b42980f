/*
 * Turns a list of cycle models into column chart data. Each cycle becomes one filled, single-point
 * column whose height and label are its day count, and bottom-axis value i carries the date of the
 * i-th model. The left axis shows 0, the average and a top value. maxCycle starts at avgCycle and
 * rises with each column, so the top label is never below the average. A null view builds nothing,
 * and null models give a chart with no columns.
 */
package com.quavolix.calendar.summary.build

import android.content.Context
import android.graphics.Color
import com.quavolix.calendar.summary.model.PeriodCycleChartSummaryModel
import com.quavolix.chartview.meet.SummaryPeriodCycleChartView
import com.quavolix.chartview.model.AxisModel
import com.quavolix.chartview.model.AxisValue
import com.quavolix.chartview.model.BarChartConfig
import com.quavolix.chartview.model.ChartSeries
import com.quavolix.chartview.model.ColumnValue

/**
 * 近半年周期柱状图：每个周期一根柱子，高度为周期天数，横轴标签为周期开始日期；
 * 纵轴在 0 到 max(最长周期, avgCycle) 之间，并标出平均周期。
 */
class PeriodCycleChartBinder {

    fun bindChart(
        context: Context?,
        chartView: SummaryPeriodCycleChartView?,
        models: List<PeriodCycleChartSummaryModel>?,
        avgCycle: Int
    ) {
        // Without a view nothing is built. context is not read anywhere in this method.
        if (chartView == null) {
            return
        }
        val list = models ?: emptyList()
        val columnList: MutableList<ChartSeries> = ArrayList()
        val axisValuesList: MutableList<AxisValue> = ArrayList()
        // Example: avgCycle 28 with cycles 26, 31 and 29 gives a top label of 31. If every cycle
        // is shorter than 28, the top stays at 28.
        var maxCycle = avgCycle
        for (i in list.indices) {
            val model = list[i]
            maxCycle = maxOf(maxCycle, model.periodCycle)
            val column = ChartSeries()
            val columnValue = ColumnValue(model.periodCycle.toFloat(), Color.parseColor("#FFFF74B9"))
            columnValue.setLabel(model.periodCycle.toString())
            column.setPoints(mutableListOf(columnValue))
            column.setFilled(true)
            columnList.add(column)
            // The axis value is the column's index, so label i sits under the i-th column.
            axisValuesList.add(AxisValue(i.toFloat()).setLabel(model.date))
        }

        val axisBottom = AxisModel()
        axisBottom.values = axisValuesList
        axisBottom.isShowLabels = true
        axisBottom.labelTextSize = 10
        axisBottom.labelColor = Color.parseColor("#999999")

        val axisLeft = AxisModel()
        val leftValues = ArrayList<AxisValue>()
        leftValues.add(AxisValue(0f).setLabel("0"))
        // An average of 0 or below gets no left-axis label of its own.
        if (avgCycle > 0) {
            leftValues.add(AxisValue(avgCycle.toFloat()).setLabel(avgCycle.toString()))
        }
        leftValues.add(AxisValue(maxCycle.toFloat()).setLabel(maxCycle.toString()))
        axisLeft.values = leftValues
        axisLeft.isShowLabels = true
        axisLeft.labelTextSize = 10
        axisLeft.labelColor = Color.parseColor("#999999")

        val columnChartData = BarChartConfig()
        columnChartData.setSeries(columnList)
        columnChartData.barWidth = 0.35f
        columnChartData.leftAxis = axisLeft
        columnChartData.bottomAxis = axisBottom

        // Zoom is switched off before the data is set on the view.
        chartView.setZoomEnabled(false)
        chartView.setColumnChartData(columnChartData)
    }
}
