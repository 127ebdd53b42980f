/*
 * Builds the data for a combined chart that shows a per-day column series and a temperature line
 * over one shared day axis, then loads it into a GoldConceptionChartView. renderChart is the entry
 * point. It builds the date axis, the left value axis, the line data and the column data, all
 * against the same fixed value range of 24 to 384. It wraps them in a CompositeChartModel and
 * hands that to configureChart, which loads the view and finally positions the visible window
 * through setViewport. The helper is a singleton object, so its colour fields and lastIndex are
 * shared by every chart it renders.
 */
package app.chart.temperature

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import app.data.model.DisplayInfo
import com.quavolix.calendar.R
import com.quavolix.calendar.summary.controller.SummaryTextFormatter
import com.quavolix.calendar.util.CalendarHelper
import com.quavolix.chartview.meet.goldconceptionchart.GoldConceptionChartView
import com.quavolix.chartview.model.AxisModel as Axis
import com.quavolix.chartview.model.AxisValue
import com.quavolix.chartview.model.ChartSeries
import com.quavolix.chartview.model.ColumnValue
import com.quavolix.chartview.model.CompositeChartModel
import com.quavolix.chartview.model.ScoreChartPoint as GCSubcolumnValue
import com.quavolix.chartview.model.Line
import com.quavolix.chartview.model.LineChartData
import com.quavolix.chartview.model.PointValue
import com.quavolix.chartview.model.Viewport
import com.quavolix.chartview.util.ChartUtils
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.util.DateUtils
import com.oblatia.sdk.core.DisplayUtils
import listener.GoldChartListener
import chartdata.ChartPoint as ColumnChartData
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedHashMap

object GoldConceptionChartHelper {

    val dateFormat = SimpleDateFormat("yyyy-MM-dd")
    val monthDayFormat = SimpleDateFormat("M/d")

    /**
     * renderChart resets this to -1 before each build. buildTemperatureLine then stores the list
     * position of the last model in it, but only if that model's temperature falls inside the
     * plotted range.
     */
    private var lastIndex = -1
    private var selectedIndex = -1
    private var selectedTemperature = 0.0

    /**
     * Colour fields are public vars that are read each time an axis, line or column set is built,
     * so a caller can restyle the chart by assigning them before calling renderChart.
     */
    var lineColor = Color.parseColor("#E8E8E8")
    var labelColor = Color.parseColor("#E8E8E8")
    var darkTextColor = Color.parseColor("#323232")
    var grayTextColor = Color.parseColor("#999999")
    var labelSpacing = Color.parseColor("#FF71A0")
    /**
     * This is copied once when the object is initialised, so assigning labelSpacing later does not
     * change highlightColor.
     */
    var highlightColor = labelSpacing
    /**
     * getLhColor picks from this palette by the point's value; level 0 is used only for exactly 0,
     * and level 7 for 75 and above.
     */
    var lhLevel0Color = Color.parseColor("#FFDBE7")
    var lhLevel1Color = Color.parseColor("#FFDBE7")
    var lhLevel2Color = Color.parseColor("#FFB8CF")
    var lhLevel3Color = Color.parseColor("#FF94B8")
    var lhLevel4Color = Color.parseColor("#FF71A0")
    var lhLevel5Color = Color.parseColor("#FF4D88")
    var lhLevel6Color = Color.parseColor("#E6457A")
    var lhLevel7Color = Color.parseColor("#CC3E6D")

    private fun isLessOrEqual(tempValue: Double, compareValue: Double): Boolean =
        tempValue.compareTo(compareValue) <= 0

    private fun isLessThan(tempValue: Double, compareValue: Double): Boolean =
        tempValue.compareTo(compareValue) < 0

    private fun fillAxisLabel(
        index: Int,
        axisCalender: Calendar,
        axisXValue: AxisValue,
        isOvuDay: Boolean,
        calendarToday: Calendar
    ) {
        // The label's first line is the 1-based column number, followed by either the localized
        // today string or the formatted date; for example, column 0 on today's date reads "1\n"
        // plus that string.
        var day = "${index + 1}\n"
        day = if (CalendarHelper.isSameDate(calendarToday, axisCalender)) {
            day + DynamicLangController.getPluginString(R.string.period_ananlyze_detail_today)
        } else {
            day + SummaryTextFormatter.lazyInstance.value.formatDate(axisCalender.timeInMillis)
        }
        // A year line is added only on the first day of a year, never on column 0 and never on the
        // ovulation day, so a range that crosses into a new year shows where the year changes.
        if (index != 0 && axisCalender.get(Calendar.DAY_OF_YEAR) == 1 && !isOvuDay) {
            day = day + "\n" + axisCalender.get(Calendar.YEAR)
        }
        axisXValue.setLabel(day)
    }

    /**
     * This is a model's column offset: the days from calendarStart to the date parsed from its
     * footer. The same offset places both its column and its line point, so the two share one x
     * position.
     */
    private fun dayIndex(chartModel: DisplayInfo, calendarStart: Calendar): Int =
        CalendarHelper.daysBetween(calendarStart, DateUtils.parseDate(chartModel.footer))

    /**
     * Thresholds are checked in ascending order, so each value gets the first band it is below: 30
     * gives lhLevel3Color and 80 gives lhLevel7Color. The -1 used for placeholder points gives
     * lhLevel1Color, because it is nonzero and below 20.
     */
    private fun getLhColor(valueOfLH: Int): Int {
        return if (valueOfLH == 0) {
            lhLevel0Color
        } else if (valueOfLH < 20) {
            lhLevel1Color
        } else if (valueOfLH < 25) {
            lhLevel2Color
        } else if (valueOfLH < 35) {
            lhLevel3Color
        } else if (valueOfLH < 45) {
            lhLevel4Color
        } else if (valueOfLH < 65) {
            lhLevel5Color
        } else if (valueOfLH < 75) {
            lhLevel6Color
        } else {
            lhLevel7Color
        }
    }

    private fun buildColumnData(
        chartAllModels: List<DisplayInfo>,
        maxValue: Int,
        firstValue: Int,
        context: Context,
        calendarStart: Calendar,
        calendarEnd: Calendar,
        bestFertilityStartDate: Calendar?,
        bestFertilityEndDate: Calendar?
    ): ColumnChartData {
        val columnChartData = ColumnChartData()
        val chartSeriesList: MutableList<ChartSeries> = ArrayList()
        // This maps each day offset to the position of its model in chartAllModels. When two
        // models share a day, the later one overwrites the earlier, and offsets outside
        // 0..daysCount are never looked up.
        val indexMap: MutableMap<Int, Int> = LinkedHashMap()
        val size = chartAllModels.size
        for (index in 0 until size) {
            indexMap[dayIndex(chartAllModels[index], calendarStart)] = index
        }
        // This is the same day count buildDateAxis uses, so the columns and the axis labels have
        // the same length.
        val daysCount = CalendarHelper.daysBetween(calendarStart, calendarEnd)
        // There is one series per day with both ends included, so days 0 to 27 give 28 series.
        // Days with no model keep an empty series, so a series' list position always equals its
        // day offset.
        for (day in 0..daysCount) {
            val chartSeries = ChartSeries()
            if (indexMap.containsKey(day)) {
                val index = indexMap[day]
                if (index != null) {
                    val chartModel = chartAllModels[index]
                    val columnValues: MutableList<ColumnValue> = ArrayList()
                    val scoreChartPoint = GCSubcolumnValue(
                        chartModel.maxLines,
                        getLhColor(chartModel.maxLines),
                        maxValue,
                        firstValue
                    )
                    scoreChartPoint.label = chartModel.title
                    // The size text is set only when both dimensions are nonzero; for example,
                    // width 3 and height 4 give "3×4".
                    if (chartModel.width != 0 && chartModel.height != 0) {
                        scoreChartPoint.unit = "${chartModel.width}×${chartModel.height}"
                    }
                    if (chartModel.visible) {
                        scoreChartPoint.isLabelVisible = true
                    }
                    if (chartModel.subtitle != "") {
                        scoreChartPoint.description = chartModel.subtitle
                    }
                    columnValues.add(scoreChartPoint)
                    chartSeries.points = columnValues
                }
            }
            chartSeriesList.add(chartSeries)
        }
        // The fertile window's first day gets isHighlighted and its last day gets isFilled. A day
        // with no model gets a placeholder point of value -1 to carry the flag. If start and end
        // are the same day, the end check finds the point the start check made and sets both flags
        // on it. Window ends outside 0..daysCount match no index and stay unmarked.
        if (bestFertilityStartDate != null && bestFertilityEndDate != null) {
            val startDateIndex = CalendarHelper.daysBetween(calendarStart, bestFertilityStartDate)
            val endDateIndex = CalendarHelper.daysBetween(calendarStart, bestFertilityEndDate)
            for (index in 0..daysCount) {
                val series = chartSeriesList[index]
                if (index == startDateIndex) {
                    val points = series.points
                    // Every point added to a series in this method is a GCSubcolumnValue, and the
                    // cast below relies on that.
                    if (points.size > 0) {
                        (points[0] as GCSubcolumnValue).isHighlighted = true
                    } else {
                        val columnValues: MutableList<ColumnValue> = ArrayList()
                        val columnValue =
                            GCSubcolumnValue(-1, getLhColor(-1), maxValue, firstValue).apply {
                                isHighlighted = true
                            }
                        columnValues.add(columnValue)
                        series.points = columnValues
                    }
                }
                if (index == endDateIndex) {
                    val points = series.points
                    if (points.size > 0) {
                        (points[0] as GCSubcolumnValue).isFilled = true
                    } else {
                        val columnValues: MutableList<ColumnValue> = ArrayList()
                        val columnValue = GCSubcolumnValue(-1, getLhColor(-1), maxValue, firstValue)
                        columnValue.isFilled = true
                        columnValues.add(columnValue)
                        series.points = columnValues
                    }
                }
            }
        }
        columnChartData.xValue = 30
        columnChartData.maxValue = 100
        columnChartData.minValue = firstValue
        columnChartData.count = 0
        columnChartData.yValue = Color.parseColor("#FF4D88")
        columnChartData.fillColor = Color.parseColor("#0DFF4D88")
        columnChartData.setSeries(chartSeriesList)
        // The padding is 8 dp converted to pixels with the screen density.
        columnChartData.padding = ChartUtils.dp2px(
            context.resources.displayMetrics.density,
            8f
        )
        columnChartData.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        columnChartData.setBarWidth(0.56f)
        columnChartData.textSize = 12
        columnChartData.label = DynamicLangController.getPluginString(R.string.health_golden_ovulation_title)
        return columnChartData
    }

    private fun buildLineData(
        isShowLabel: Boolean,
        chartAllModels: List<DisplayInfo>,
        maxValue: Int,
        firstValue: Int,
        calendarStart: Calendar
    ): LineChartData {
        // The line uses the same maxValue and firstValue as the columns and the left axis, so the
        // temperature points line up with the axis labels.
        val temperatureLine = buildTemperatureLine(
            isShowLabel,
            chartAllModels,
            maxValue,
            firstValue,
            calendarStart
        )
        val lines: MutableList<Line> = ArrayList()
        lines.add(temperatureLine)
        val lineChartData = LineChartData(lines)
        lineChartData.setContentMaxValue(maxValue)
        lineChartData.setContentMinValue(firstValue)
        lineChartData.textSize = 10
        lineChartData.isAxisVisible = false
        lineChartData.color = Color.parseColor("#b5b5b5")
        return lineChartData
    }

    private fun buildDateAxis(
        context: Context,
        calendarStart: Calendar,
        calendarEnd: Calendar,
        ovulationCalendar: Calendar?,
        calendarToday: Calendar
    ): Axis {
        val dateAxis = Axis()
        val daysCount = CalendarHelper.daysBetween(calendarStart, calendarEnd)
        val axisValues: MutableList<AxisValue> = ArrayList()
        // A calendarEnd earlier than calendarStart gives a negative count and an axis with no
        // values.
        if (daysCount >= 0) {
            for (day in 0..daysCount) {
                val axisXValue = AxisValue(day)
                axisXValue.isFilled = true
                axisXValue.setLabel("")
                // Each day works on a clone, so calendarStart itself is never moved.
                val calender = calendarStart.clone() as Calendar
                calender.add(Calendar.DAY_OF_YEAR, day)
                val ovuDay = CalendarHelper.isSameDate(calender, ovulationCalendar)
                fillAxisLabel(day, calender, axisXValue, ovuDay, calendarToday)
                // The ovulation day's label is italic, and its padding carries the
                // icon_mini_ovulation drawable id.
                if (CalendarHelper.isSameDate(ovulationCalendar, calender)) {
                    axisXValue.isItalic = true
                    axisXValue.padding = R.drawable.icon_mini_ovulation
                }
                axisValues.add(axisXValue)
            }
        }
        dateAxis.values = axisValues
        dateAxis.setShowLabels(true)
        dateAxis.setGridEnabled(false)
        dateAxis.labelTextSize = 11
        dateAxis.isInside = true
        dateAxis.title = DynamicLangController.getPluginString(R.string.gc_chart_cycle)
        // The offset and the bottom margin are dp values converted to pixels for this context.
        dateAxis.offset = DisplayUtils.dp2px(context, 8f)
        dateAxis.seriesMarginBottom = DisplayUtils.dp2px(context, 4f)
        dateAxis.labelColor = grayTextColor
        dateAxis.gridColor = lineColor
        dateAxis.labelRotation = labelColor
        return dateAxis
    }

    private fun buildTemperatureAxis(maxValue: Int, firstValue: Int): Axis {
        val temperatureAxis = Axis()
        val axisValues: MutableList<AxisValue> = ArrayList()
        val columnLabels = arrayOf(
            DynamicLangController.getPluginString(R.string.gc_chart_love),
            "20",
            "40",
            "60",
            "80",
            "LH",
            "≤36",
            "36.5",
            "≥37",
            "℃"
        )
        // Ten labels give nine equal steps, the same nine units temperatureToY divides by. With
        // renderChart's range of 24 to 384, the step is 360 / 9 = 40, so positions run 24, 64, …
        // 384. LH sits at 224, where the temperature scale begins. The labels ≤36, 36.5, ≥37 and ℃
        // sit at 264, 304, 344 and 384, which are exactly the y values temperatureToY returns for
        // 36, 36.5, 37 and 44.
        val columnCount = columnLabels.size
        for (index in 0 until columnCount) {
            val label = columnLabels[index]
            val axisValue = if (index == 0) {
                AxisValue(firstValue)
            } else {
                // The division is integer division and runs before the multiply, so a range not
                // divisible by 9 truncates the step used for every label.
                AxisValue(firstValue + (maxValue - firstValue) / (columnCount - 1) * index)
            }
            axisValue.setLabel(label)
            // The love, LH and ℃ rows are flagged; they are matched by label text.
            if (label == DynamicLangController.getPluginString(R.string.gc_chart_love) ||
                label == "LH" ||
                label == "℃"
            ) {
                axisValue.isFlagged = true
            }
            axisValues.add(axisValue)
        }
        temperatureAxis.values = axisValues
        temperatureAxis.setGridEnabled(false)
        temperatureAxis.isInside = true
        temperatureAxis.setShowLabels(true)
        temperatureAxis.axisName = "99.90"
        temperatureAxis.decimalPlaces = 4
        temperatureAxis.labelTextSize = 11
        temperatureAxis.labelColor = grayTextColor
        temperatureAxis.axisColor = darkTextColor
        temperatureAxis.labelRotation = labelColor
        temperatureAxis.gridColor = lineColor
        return temperatureAxis
    }

    // Piecewise scale above the five LH steps: 33–36, 36–36.5, 36.5–37 and 37–44 ℃
    // each fill one axis step; -1 marks a temperature outside the chart.
    private fun temperatureToY(tempValue: Double, maxValue: Int, firstValue: Int): Double {
        // With maxValue 384 and firstValue 24, yUnit is 40 and the temperature scale starts at
        // 224. For 36.2 ℃, the first band is passed, one unit is added to reach 264, and the value
        // falls in the 36–36.5 band: 264 + 40 × 0.2 / 0.5 = 280. Both 32.9 and 44.1 return -1.
        val yUnit = (maxValue - firstValue) / 9.0
        if (isLessThan(tempValue, 33.0)) {
            return -1.0
        }
        var y = firstValue + 5 * yUnit
        if (isLessOrEqual(tempValue, 36.0)) {
            return y + (yUnit * (tempValue - 33.0)) / 3.0
        }
        y += yUnit
        if (isLessOrEqual(tempValue, 36.5)) {
            return y + (yUnit * (tempValue - 36.0)) / 0.5
        }
        y += yUnit
        if (isLessOrEqual(tempValue, 37.0)) {
            return y + (yUnit * (tempValue - 36.5)) / 0.5
        }
        y += yUnit
        return if (isLessOrEqual(tempValue, 44.0)) {
            y + (yUnit * (tempValue - 37.0)) / 7.0
        } else {
            -1.0
        }
    }

    private fun buildTemperatureLine(
        isShowLabel: Boolean,
        chartAllModels: List<DisplayInfo>,
        maxValue: Int,
        firstValue: Int,
        calendarStart: Calendar
    ): Line {
        val size = chartAllModels.size
        val pointValues: MutableList<PointValue> = ArrayList()
        for (index in 0 until size) {
            val chartModel = chartAllModels[index]
            // The model's alpha is the plotted temperature. Points that map to -1 are dropped, so
            // out-of-range days leave a gap in the line instead of a point.
            val temperature = chartModel.alpha
            val y = temperatureToY(temperature, maxValue, firstValue)
            if (y != -1.0) {
                val xIndex = dayIndex(chartModel, calendarStart)
                val pointValue = PointValue(xIndex.toFloat(), y.toFloat())
                // The label is the raw temperature's toString, so 36.5 shows "36.5"; the ℃ unit is
                // set separately.
                pointValue.label = temperature.toString()
                // The marked point is the last model in list order, not necessarily the latest
                // date, and it is marked only when its temperature is in range.
                if (index == size - 1) {
                    if (lastIndex == -1) {
                        lastIndex = index
                    }
                    pointValue.isSelected = true
                }
                pointValue.unit = "℃"
                pointValues.add(pointValue)
            }
        }
        if (selectedIndex != -1 && selectedIndex < size) {
            selectedTemperature = chartAllModels[selectedIndex].alpha
        }
        val temperatureLine = Line(pointValues)
        temperatureLine.setHasLines(true)
        temperatureLine.setHasPoints(true)
        temperatureLine.setHasLabels(true)
        // isShowLabel decides whether labels are drawn only on the selected point.
        temperatureLine.setHasLabelsOnlyForSelected(isShowLabel)
        temperatureLine.setCubic(false)
        temperatureLine.color = Color.parseColor("#00CD9A")
        temperatureLine.setSelectedPointBackgroundColor(Color.parseColor("#9900CC99"))
        temperatureLine.setSelectedPointStrokeColor(Color.parseColor("#FFAA33"))
        temperatureLine.setSelectedPointFillColor(Color.parseColor("#C2F2DE"))
        temperatureLine.setSelectionBoxBackgroundColor(Color.parseColor("#00ffffff"))
        temperatureLine.setGridLineColors(
            Line.LineColors(
                Color.parseColor("#4C97FF"),
                Color.parseColor("#00CC99"),
                Color.parseColor("#FFAA33")
            )
        )
        temperatureLine.setPointRadius(3)
        temperatureLine.setPointColor(highlightColor)
        temperatureLine.setSelectedPointColor(labelSpacing)
        temperatureLine.setStrokeWidth(1.5f)
        return temperatureLine
    }

    private fun calcStartOffset(
        bestFertilityStartDate: Calendar?,
        calendarStart: Calendar,
        calendarEnd: Calendar,
        calendarToday: Calendar
    ): Int {
        val offsetDay = if (bestFertilityStartDate == null) {
            calendarEnd.clone() as Calendar
        } else {
            bestFertilityStartDate.clone() as Calendar
        }
        offsetDay.add(Calendar.DAY_OF_YEAR, -2)
        return CalendarHelper.daysBetween(calendarStart, offsetDay)
    }

    private fun calcHighlightIndex(
        chartAllModels: List<DisplayInfo>,
        startCalendar: Calendar,
        endCalendar: Calendar,
        todayCalendar: Calendar
    ): Int {
        // This picks the day to scroll to: today, or calendarEnd when today is after the end or
        // before the start. That day is moved back three days and turned into an offset from
        // startCalendar. With start on the 1st, end on the 28th and today the 10th, this gives the
        // 7th, which is offset 6. A today outside the range gives offset 24. setViewport clamps
        // negative results to 0.
        var calendar = todayCalendar.clone() as Calendar
        if (CalendarHelper.daysBetween(endCalendar, todayCalendar) > 0 ||
            CalendarHelper.daysBetween(todayCalendar, startCalendar) > 0
        ) {
            calendar = endCalendar.clone() as Calendar
        }
        calendar.add(Calendar.DAY_OF_YEAR, -3)
        return CalendarHelper.daysBetween(startCalendar, calendar)
    }

    private fun configureChart(
        context: Context,
        chartView: GoldConceptionChartView,
        screen_point: Float,
        data: CompositeChartModel,
        maxValue: Int,
        locationIndex: Int,
        mdListener: GoldChartListener
    ) {
        // View settings go in first, then the data goes to the data provider and reloadChart runs.
        // setViewport comes last, after the data is loaded, because it reads the view's
        // maximumViewport as its starting point.
        chartView.setSecondTextSize(10)
        chartView.setAxisMargin(0)
        chartView.setClipRectSpace(DisplayUtils.dpToPx(context, 16f))
        chartView.setAxisVerticalCenter(true)
        chartView.setValueToDrawOffsetIndex(0)
        chartView.setDashDrawAxisLines(true)
        chartView.setIsBackGroundLineInMiddle(true)
        chartView.setAlwaysSelect(true)
        chartView.setMaxZoom(9999f)
        chartView.setZoomEnabled(false)
        chartView.dataProvider.setComboLineColumnChartData(data)
        chartView.reloadChart()
        chartView.setValueSelectionEnabled(true)
        chartView.setCurrentSelectedColor(Color.parseColor("#00CD9A"))
        chartView.setMdListener(mdListener)
        setViewport(chartView, screen_point, maxValue.toFloat(), locationIndex.toFloat())
    }

    fun isOvulationInRange(
        startCalendar: Calendar,
        endCalendar: Calendar,
        ovulationCalendar: Calendar?
    ): Boolean {
        // Any span that crosses a year boundary counts as in range without looking at
        // ovulationCalendar. Within one year, the result is true only for a non-null ovulation
        // date between startCalendar and endCalendar, with both ends included.
        if (!CalendarHelper.isSameYear(startCalendar, endCalendar)) {
            return true
        }
        if (ovulationCalendar != null &&
            CalendarHelper.daysBetween(ovulationCalendar, endCalendar) >= 0 &&
            CalendarHelper.daysBetween(startCalendar, ovulationCalendar) >= 0
        ) {
            return true
        }
        return false
    }

    fun renderChart(
        context: Context,
        chartAllModels: List<DisplayInfo>,
        chartView: GoldConceptionChartView,
        screen_point: Float,
        isShowLabel: Boolean,
        calendarStart: Calendar,
        calendarEnd: Calendar,
        ovulationCalendar: Calendar?,
        calendarToday: Calendar,
        bestFertilityStartDate: Calendar?,
        bestFertilityEndDate: Calendar?,
        mdListener: GoldChartListener
    ) {
        // This is the scroll position for the visible window, passed through configureChart to
        // setViewport as the location.
        val index =
            calcHighlightIndex(chartAllModels, calendarStart, calendarEnd, calendarToday)
        // This is cleared before buildLineData so the temperature line can record this render's
        // last index.
        lastIndex = -1
        val dateAxis = buildDateAxis(
            context,
            calendarStart,
            calendarEnd,
            ovulationCalendar,
            calendarToday
        )
        // The axis and the line both derive their positions from the same 384 and 24, so changing
        // these numbers for one but not the other would shift the line points away from the axis
        // labels.
        val temperatureAxis = buildTemperatureAxis(384, 24)
        val temperatureLineData = buildLineData(
            isShowLabel,
            chartAllModels,
            384,
            24,
            calendarStart
        )
        val columnData = buildColumnData(
            chartAllModels,
            384,
            24,
            context,
            calendarStart,
            calendarEnd,
            bestFertilityStartDate,
            bestFertilityEndDate
        )
        // The columns and the line share the date axis at the bottom and the value axis on the
        // left.
        val chartData = CompositeChartModel(columnData, temperatureLineData)
        chartData.bottomAxis = dateAxis
        chartData.leftAxis = temperatureAxis
        configureChart(context, chartView, screen_point, chartData, 384, index, mdListener)
    }

    fun setViewport(
        mColumnChartView: GoldConceptionChartView,
        screen_point: Float,
        maxValue: Float,
        location: Float
    ) {
        // This starts from a copy of the view's maximum viewport. Left and bottom are pinned to 0,
        // top is set to maxValue, and right is kept as it is.
        val maxViewport = Viewport(mColumnChartView.maximumViewport)
        val v = Viewport(maxViewport)
        v.left = 0.0f
        v.right += 0.0f
        v.top = maxValue
        v.bottom = 0.0f
        mColumnChartView.maximumViewport = v
        // The window is screen_point wide and starts at location, clamped to 0. It is pulled back
        // when it would run past the right edge: with right 27, width 7 and location 24, 24 + 7 >
        // 27, so left becomes 20 and the window spans 20 to 27. The right-edge test uses the
        // unclamped location.
        var left = if (location < 0f) 0f else location
        if (location + screen_point > v.right) {
            left = v.right - screen_point
        }
        val newViewport = Viewport(v)
        newViewport.left = left
        newViewport.right = left + screen_point
        mColumnChartView.currentViewport = newViewport
    }

}
