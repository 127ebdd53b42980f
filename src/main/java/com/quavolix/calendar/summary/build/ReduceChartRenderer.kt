/*
 * Builds a weight line chart from calendar records. Only records whose weight text parses to a
 * number above 0 are kept; they are sorted by date, and each becomes a point at (days since the
 * earliest kept record, weight). The bottom axis gets a tick every 7 days, from 0 up to the larger
 * of the last x and cycleLength, labelled as day numbers starting at 1.
 */
package com.quavolix.calendar.summary.build

import android.graphics.Color
import com.quavolix.calendar.model.CalendarRecordModel
import com.quavolix.chartview.meet.QuavolixReduceWeightView
import com.quavolix.chartview.model.AxisModel
import com.quavolix.chartview.model.AxisValue
import com.quavolix.chartview.model.Line
import com.quavolix.chartview.model.LineChartData
import com.quavolix.chartview.model.PointValue
import java.util.concurrent.TimeUnit

/**
 * 体重折线图：每条有体重的记录一个点，x 为距第一条记录的天数，y 为体重；
 * 横轴至少覆盖一个周期长度，每 7 天一个刻度。
 */
class ReduceChartRenderer {

    fun render(records: List<CalendarRecordModel>, chartView: QuavolixReduceWeightView, cycleLength: Float) {
        // Sorting by time makes the first element the earliest record, which firstMillis depends
        // on so that every x is 0 or more.
        val weighed = records.filter { weightOf(it) > 0 }.sortedBy { it.getmCalendar().timeInMillis }
        val points = ArrayList<PointValue>()
        val firstMillis = weighed.firstOrNull()?.getmCalendar()?.timeInMillis ?: 0L
        var lastX = 0f
        for (record in weighed) {
            // toDays truncates: a record 36 hours after the first one gets x = 1.
            val x = TimeUnit.MILLISECONDS.toDays(record.getmCalendar().timeInMillis - firstMillis).toFloat()
            lastX = maxOf(lastX, x)
            points.add(PointValue(x, weightOf(record).toFloat()))
        }
        val line = Line(points)
        line.setColor(Color.parseColor("#FF74B9"))
        line.setHasPoints(true)

        val axisBottom = AxisModel()
        val bottomValues = ArrayList<AxisValue>()
        // Example: lastX 20 and cycleLength 28 give range 28, with ticks at 0, 7, 14, 21 and 28
        // labelled 1, 8, 15, 22 and 29. With no weighed records lastX stays 0, so the axis still
        // spans the cycle length.
        val range = maxOf(lastX, cycleLength).toInt()
        var day = 0
        while (day <= range) {
            bottomValues.add(AxisValue(day.toFloat()).setLabel((day + 1).toString()))
            day += 7
        }
        axisBottom.values = bottomValues
        axisBottom.isShowLabels = true
        axisBottom.labelTextSize = 10
        axisBottom.labelColor = Color.parseColor("#999999")

        val data = LineChartData(mutableListOf(line))
        data.bottomAxis = axisBottom
        chartView.setLineChartData(data)
    }

    /**
     * Null or unparsable weight text counts as 0, which the filter in render then drops.
     */
    private fun weightOf(record: CalendarRecordModel): Double =
        record.getmWeight()?.toDoubleOrNull() ?: 0.0
}
