/*
 * Builds one stacked two-part column per day of the current period and renders them on a
 * SummaryMultipleColumnsChartView. Each column pairs a value from the summary model's avgList with
 * the flow level read from that day's record. buildChartData walks the days of the period
 * manager's first model and fills columnModels. drawChart then renders a copy of that list, sets
 * up both axes and the chart options, and ends by sizing the viewport. buildChartData also sets
 * dayScrollOffset from model.daysIndex and adjustViewport consumes it, so buildChartData must run
 * before drawChart for the window to follow the selected day.
 */
package com.quavolix.calendar.summary.build

import android.graphics.Color
import androidx.annotation.MainThread
import androidx.annotation.UiThread
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.model.ColumnChartModel
import com.quavolix.calendar.summary.controller.SummaryPeriodDaysManager2
import com.quavolix.calendar.summary.model.PeriodFlowTongjingSummaryModel
import com.quavolix.calendar.util.kotlinext.compareDays
import com.quavolix.chartview.meet.SummaryMultipleColumnsChartView
import com.quavolix.chartview.model.AxisModel
import com.quavolix.chartview.model.AxisValue
import com.quavolix.chartview.model.BarChartConfig
import com.quavolix.chartview.model.ChartSeries
import com.quavolix.chartview.model.ColumnValue
import com.quavolix.chartview.model.Viewport
import formatter.ColumnLabelFormatter
import java.util.Calendar

class FlowChartBuilder(private val model: PeriodFlowTongjingSummaryModel) {

    /**
     * Resolving lazyInstance.value here ties the builder to the shared manager at construction
     * time; it supplies both the value filter and the flow getter used below.
     */
    private val controller: SummaryPeriodDaysManager2 = SummaryPeriodDaysManager2.lazyInstance.value

    /**
     * Holds one entry per displayed day. Each array has exactly two models: index 0 comes from
     * avgList and index 1 from the day's record, and renderColumns stacks them in that order.
     */
    private val columnModels: ArrayList<Array<ColumnChartModel>> = ArrayList()

    /**
     * These five labels go on the bottom axis, where label k (counting from 1) sits at position k,
     * so column heights 1 to 5 line up with them.
     */
    private val flowLabels = arrayOf(
        "很少", "偏少", "正常", "偏多", "很多"
    )

    /**
     * The 0-based date is stored as 1-based text. Accepted values are raised by one, so a level of
     * 0 lands on axis position 1; for example, value 2 gives height 3 with recordedType 1. Values
     * the filter rejects get a fixed height of 3 and recordedType 0.
     */
    private fun createColumnModel(date: Int, value: Int): ColumnChartModel {
        val columModel = ColumnChartModel()
        columModel.date = (date + 1).toString()

        if (controller.nonNegativeFilter(value)) {
            columModel.value = value + 1
            columModel.recordedType = 1
        } else {
            columModel.value = 3
            columModel.recordedType = 0
        }
        return columModel
    }


    @UiThread
    fun buildChartData(): FlowChartBuilder {
        val periodManager = CalendarController2.getInstance()
            .currentPeriodManager
        val recordManager = CalendarController2.getInstance()
            .currentRecordManager
        // Clearing first makes repeated calls rebuild the list rather than append to it.
        columnModels.clear()
        val period = periodManager.firstModel
        // With no first period the list stays empty and dayScrollOffset keeps whatever value it
        // had before.
        if (period != null) {
            val startTime = period.startCalendar
            val endCalendar = period.endCalendar
            val dayCount = endCalendar.compareDays(startTime)
            // At least five days are always produced. If compareDays returns 3, the 4 days are
            // padded to 5; if it returns 6, there are 7 columns. Padding days still read records
            // and avgList entries at their indexes.
            val dayCountShow = if (dayCount + 1 > 5) dayCount + 1 else 5
            // Cloning keeps the period's own start calendar from moving as the loop advances the
            // day.
            val calendar: Calendar = startTime.clone() as Calendar
            // This is the 1-based position of the selected day; adjustViewport later lowers it by
            // half a column.
            dayScrollOffset = (model.daysIndex + 1).toFloat()
            for (index in 0 until dayCountShow) {
                if (index > 0) {
                    // Setting DAY_OF_YEAR past its range relies on Calendar's default lenient mode
                    // to roll over into the next year.
                    calendar.set(Calendar.DAY_OF_YEAR, calendar[Calendar.DAY_OF_YEAR] + 1)
                }

                val record = recordManager.getOrCreateRecord(calendar)
                // Only the first component of the getter's result is charted.
                val flow = controller.flowDataGetter.invoke(record)
                // A missing average becomes -1, and createColumnModel's filter then decides how
                // that value is drawn.
                val tongjing = model.avgList[index] ?: -1
                val column = arrayOf(
                    createColumnModel(index, tongjing),
                    createColumnModel(index, flow.first)
                )
                columnModels.add(column)
            }
        }
        return this
    }

    fun getModel(): PeriodFlowTongjingSummaryModel {
        return model
    }


    /**
     * Each day becomes one stacked ChartSeries with two ColumnValues, the averaged value first and
     * the recorded flow second, each with its own colour set. The left axis gets one labelled tick
     * per day at position i, and the bottom axis gets the level ticks.
     */
    private fun renderColumns(
        columnChartModels: ArrayList<Array<ColumnChartModel>>,
        mColumnChartView: SummaryMultipleColumnsChartView
    ) {
        mColumnChartView.setShowUnRecordIcon(false)
        val valueList: MutableList<Float> = ArrayList() //柱形刻度的集合
        val titleList: MutableList<String> = ArrayList() //X坐标集合
        val axisValuesList: MutableList<AxisValue> = ArrayList()
        val columnList: MutableList<ChartSeries> = ArrayList() //柱形的对象的集合
        var numSubcolumns = 1
        var numColumns = columnChartModels.size //柱形的个数(按天)
        var columnChartModel: Array<ColumnChartModel>
        //装载数据
        for (i in 0 until numColumns) {
            columnChartModel = columnChartModels[i]
            // The label wraps the 1-based date string, so column 0 shows date 1.
            val showName = "第" + columnChartModel[0].date + "天"
            titleList.add(showName)
            valueList.add(0f)
            val column =
                ChartSeries()
            val subcolumnValues: MutableList<ColumnValue> =
                ArrayList()
            for (j in 0 until numSubcolumns) {
                val day1 = columnChartModel[0]
                val columnValue = ColumnValue(
                    day1.value.toFloat(), Color.parseColor("#FFFFB52B")
                )
                columnValue.setRecordedType(day1.recordedType)
                columnValue.setStrokeColor(Color.parseColor("#FF9999FF"))
                columnValue.setFillColor(Color.parseColor("#FFBFC4FF"))
                columnValue.setSelectedStrokeColor(Color.parseColor("#FF9999FF"))
                columnValue.setSelectedFillColor(Color.parseColor("#FFBFC4FF"))
                subcolumnValues.add(columnValue)
            }
            for (j in 0 until numSubcolumns) {
                val day2 = columnChartModel[1]
                val columnValue = ColumnValue(
                   day2.value.toFloat(),
                    Color.parseColor("#FFFF74B9")
                )
                columnValue.setRecordedType(day2.recordedType)
                columnValue.setStrokeColor(Color.parseColor("#FFFF6699"))
                columnValue.setFillColor(Color.parseColor("#FFFF99CC"))
                columnValue.setSelectedStrokeColor(Color.parseColor("#FFFF6699"))
                columnValue.setSelectedFillColor(Color.parseColor("#FFFF99CC"))
                subcolumnValues.add(columnValue)
            }
            column.setStacked(true)
            column.setFilled(true)
            val axisValueX = AxisValue(i.toFloat())
            // Only the tick at model.daysIndex is bordered, which marks the selected day.
            axisValueX.setBordered(model.daysIndex == i)
            axisValuesList.add(axisValueX.setLabel(showName))
            column.setRenderer(ColumnLabelFormatter(2))
            column.setPoints(subcolumnValues)
            columnList.add(column)
        }
        mColumnChartView.setAxisMargin(8)
        mColumnChartView.setAxisVerticalCenter(true)
        mColumnChartView.setValueToDrawOffsetIndex(1)
        mColumnChartView.setDashDrawAxisLines(true)

        val axisLeft = AxisModel()
        val axisBottom = AxisModel()
        //等级刻度标签，第0格留空
        val valuesB = ArrayList<AxisValue>()
        // maxOf with a single argument returns that argument, so this loop runs over 0..5
        // inclusive. That gives six ticks: position 0 is blank and positions 1 to 5 take
        // flowLabels[0] to flowLabels[4].
        for (i in 0..maxOf(flowLabels.size)) {
            if (i == 0) {
                valuesB.add(AxisValue(i.toFloat()).setLabel(""))
            } else {
                valuesB.add(AxisValue(i.toFloat()).setLabel(flowLabels[i - 1]))
            }
        }
        axisBottom.values = valuesB
        axisLeft.values = axisValuesList
        axisLeft.isShowLabels = true
        axisLeft.labelTextSize = 10
        axisLeft.labelColor = Color.parseColor("#999999")
        axisLeft.axisColor = Color.parseColor("#FF4D88")

        axisBottom.isInside = true
        axisBottom.labelRotation = Color.parseColor("#E9E9E9")
        axisBottom.precision = 2

        axisBottom.axisName = "正常"
        axisBottom.isShowLabels = true
        axisBottom.labelTextSize = 12
        axisBottom.labelColor = Color.parseColor("#999999")

        val columnChartData = BarChartConfig()
        columnChartData.setSeries(columnList)
        columnChartData.barWidth = 0.35f
        columnChartData.leftAxis = axisLeft
        columnChartData.bottomAxis = axisBottom

        // This uses integer division; for example, 12 columns give 12 / 6 + 66 = 68.
        mColumnChartView.setMaxZoom((numColumns / 6 + 66).toFloat())
        mColumnChartView.setZoomEnabled(false)
        mColumnChartView.setColumnChartData(columnChartData)
        mColumnChartView.setValueSelectionEnabled(true)
        mColumnChartView.setCurrentSelectedColor(Color.parseColor("#ff74b9"))
        // This runs last, after the data is set, and reads the view's maximum viewport.
        adjustViewport(mColumnChartView)
    }

    /**
     * buildChartData sets this to daysIndex + 1. Every adjustViewport call that finds more than
     * five slots lowers it by 0.5, so calling drawChart twice without rebuilding shifts the window
     * further left.
     */
    private var dayScrollOffset: Float = 0f

    @MainThread
    fun drawChart(chartView: SummaryMultipleColumnsChartView) {
        val list = arrayListOf<Array<ColumnChartModel>>()
        list.addAll(columnModels)
        renderColumns(list, chartView)
    }

    /**
     * Fixes the vertical range to 0..5 to match the level ticks and shows a window five units
     * wide. If the data is narrower than five units, the range is widened to -0.5..4.5 with count
     * 5 and nothing scrolls. Otherwise count is the maximum's right edge. With daysIndex 7, the
     * offset becomes 7.5, and if that right edge is 9.5 the window spans 2.5..7.5. With daysIndex
     * 2, the offset 2.5 is not above 5, so the window starts at the left edge.
     */
    fun adjustViewport(mColumnChartView: SummaryMultipleColumnsChartView) {
        val maximum = Viewport(mColumnChartView.maximumViewport)
        val dst = Viewport(maximum)
        var count: Float = dst.right
        dst.top = 5f
        dst.bottom = 0f
        if (dst.right - dst.left < 5) {
            dst.left = -0.5f
            dst.right = 4.5f
            count = 5f
        }
        mColumnChartView.setMaximumViewport(dst)

        val currentViewport = Viewport(dst)
        if (count > 5) {
            dayScrollOffset -= 0.5f
            if (dayScrollOffset > 5) {
                //选中日期向左平移0.5天
                currentViewport.right = Math.min(dayScrollOffset, count)
                currentViewport.left = currentViewport.right - 5
            } else {
                currentViewport.right = currentViewport.left + 5
            }
        }
        mColumnChartView.setCurrentViewport(currentViewport)
    }

}
