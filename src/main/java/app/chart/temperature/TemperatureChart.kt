/*
 * Draws a temperature-over-days line chart on a GCTempChartView. showChart is the entry point: it
 * builds a bottom axis with one value per day, a left axis with eight temperature bands, and a
 * single line whose points are day offsets against mapped temperatures, then hands the data to the
 * view and positions the visible window. Temperatures are not plotted directly: mapTempToY
 * stretches each band to an equal height of (maxValue - firstValue) / axisSegments, and the
 * left-axis labels sit on those band edges. The object keeps highlight and selection state between
 * calls, and showChart resets only firstHighlightIndex.
 */
package app.chart.temperature

import android.content.Context
import android.graphics.Color
import chartdata.ChartSeries
import app.data.model.PriceInfo
import com.quavolix.calendar.R
import com.quavolix.calendar.summary.controller.SummaryTextFormatter
import com.quavolix.calendar.util.CalendarHelper
import com.quavolix.chartview.meet.gctemp.GCTempChartView
import com.quavolix.chartview.model.AxisModel
import com.quavolix.chartview.model.AxisValue
import com.quavolix.chartview.model.Line
import com.quavolix.chartview.model.LineChartData
import com.quavolix.chartview.model.PointValue
import com.quavolix.chartview.model.Viewport
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.util.DateUtils
import com.oblatia.sdk.core.DisplayUtils
import listener.GoldChartListener
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

/**
 * 黄金时间图表类
 */
object TemperatureChart {
    val dateFormat = SimpleDateFormat("yyyy-MM-dd")
    val shortDateFormat = SimpleDateFormat("M/d")
    
    // 样式配置
    var gridLineColor = Color.parseColor("#E8E8E8")  // 网格线颜色
    var axisLineColor = Color.parseColor("#E8E8E8")  // 坐标轴线颜色
    var axisTextColor = Color.parseColor("#323232")  // 坐标轴文本颜色
    var labelTextColor = Color.parseColor("#999999")  // 标签文本颜色
    var selectedPointColor = Color.parseColor("#FF71A0") //选中颜色
    var pointMainColor = Color.parseColor("#FF71A0") //普通点颜色
    
    /**
     * These eight colors are chosen by getLhColor from an integer value, and each covers a
     * half-open band below its upper bound.
     */
    var lhZeroColor = Color.parseColor("#FFDBE7") // LH值为0的颜色
    var lhBelow20Color = Color.parseColor("#FFDBE7") // LH值20以下的颜色
    var lhBelow25Color = Color.parseColor("#FFB8CF") // LH值25-20的颜色
    var lhBelow35Color = Color.parseColor("#FF94B8") // LH值35-25的颜色
    var lhBelow45Color = Color.parseColor("#FF71A0") // LH值45-35的颜色
    var lhBelow65Color = Color.parseColor("#FF4D88") // LH值65-45的颜色
    var lhBelow75Color = Color.parseColor("#E6457A") // LH值75-65的颜色
    var lhAboveColor = Color.parseColor("#CC3E6D") // LH值75以上的颜色
    
    /**
     * Sets the number of equal vertical bands. showChart multiplies it by 40 to get maxValue, and
     * mapTempToY divides by it. With 7 bands, maxValue is 280 and each band is 40 units high.
     */
    var axisSegments = 7
    
    /**
     * This state lives on the singleton, so it carries over between charts. firstHighlightIndex is
     * reset to -1 by each showChart call, but selectedPosition and selectedTemp are not.
     */
    private var firstHighlightIndex = -1
    private var selectedPosition = -1
    private var selectedTemp = 0.0

    /**
     * 检查温度是否小于等于指定值
     */
    private fun isLessOrEqual(tempValue: Double, compareValue: Double): Boolean {
        return tempValue.compareTo(compareValue) <= 0
    }

    private fun isLess(tempValue: Double, compareValue: Double): Boolean {
        return tempValue.compareTo(compareValue) < 0
    }

    /**
     * 设置X轴标签文本
     */
    private fun setAxisXLabel(
        index: Int,
        axisCalender: Calendar,
        axisXValue: AxisValue,
        isOvuDay: Boolean,
        calendarToday: Calendar
    ) {
        // The label is built line by line: the 1-based day number, then "today" or a formatted
        // date, then sometimes a year. For example, index 4 gives a first line of "5".
        var label = "${index + 1}\n"
        label += if (CalendarHelper.isSameDate(calendarToday, axisCalender)) {
            DynamicLangController.getPluginString(R.string.period_ananlyze_detail_today)
        } else {
            SummaryTextFormatter.lazyInstance.value.formatDate(axisCalender.timeInMillis)
        }

        // The year is added only on the first day of a year, and never for the first column or the
        // ovulation day.
        if (index != 0 && axisCalender[Calendar.DAY_OF_YEAR] == 1 && !isOvuDay) {
            label += "\n" + axisCalender[Calendar.YEAR]
        }
        axisXValue.setLabel(label)
    }

    /**
     * 添加空的X轴值（用于显示）
     */
    private fun addEmptyAxisXValue(
        axisXValues: MutableList<AxisValue>,
        daysBetween: Int
    ) {
        // Adds a trailing blank column at position daysBetween + 1, so the last real day is not
        // drawn on the chart's edge.
        val axisValue = AxisValue(daysBetween + 1)
        axisValue.isFilled = true
        axisValue.setLabel("")
        axisXValues.add(axisValue)
    }

    /**
     * 构建图表线数据
     */
    private fun buildLineChartData(
        isShowLabel: Boolean,
        chartAllModels: List<PriceInfo>,
        maxValue: Int,
        firstValue: Int,
        calendarStart: Calendar
    ): ChartSeries {
        val line = buildTemperatureLine(isShowLabel, chartAllModels, maxValue,firstValue,calendarStart)
        val lines = ArrayList<Line>()
        lines.add(line)

        val data = ChartSeries(lines)

        // The content range matches the left axis, so mapped y values from 0 up to maxValue stay
        // in view.
        data.setContentMaxValue(maxValue)  //内容最大值
        data.setContentMinValue(firstValue)          //内容最小值
        data.setCacheSize(10)        //数据缓存长度
        data.setContentLimitEnabled(false)   //启动内容限制
        data.setDateTextColor(Color.parseColor("#b5b5b5"))  //日期文本颜色
        data.title = ""

        return data
    }

    /**
     * 构建周期数据
     */
    private fun buildCycleData(
        context: Context,
        calendarStart: Calendar,
        calendarEnd: Calendar,
        ovulationCalendar: Calendar?,
        calendarToday: Calendar,
        easyPregnancyCalendarStart: Calendar?,
        easyPregnancyCalendarEnd: Calendar?
    ): AxisModel {
        val axis = AxisModel()
        // daysBetween is the last column index: the loop below adds columns 0 through daysBetween
        // inclusive. If it is negative, no day columns are built and only the blank trailing
        // column is added.
        val daysBetween = CalendarHelper.daysBetween(calendarStart, calendarEnd)
        val axisXValues = ArrayList<AxisValue>()
        var index = 0
        if (daysBetween >= 0) {
            while (true) {
                val axisXValue = AxisValue(index)
                axisXValue.isFilled = true
                axisXValue.setLabel("")

                // Each column date is cloned from calendarStart and offset by its index, so
                // calendarStart itself is never changed.
                val axisCalender = calendarStart.clone() as Calendar
                axisCalender.add(Calendar.DAY_OF_YEAR, index)
                // isOvuDay is worked out before the label is set, so the ovulation day skips the
                // year line.
                val isOvuDay = CalendarHelper.isSameDate(axisCalender, ovulationCalendar)
                setAxisXLabel(index, axisCalender, axisXValue, isOvuDay, calendarToday)

                // 判断是否是排卵日
                if (CalendarHelper.isSameDate(ovulationCalendar, axisCalender)) {
                    axisXValue.setItalic(true)
                    axisXValue.setPadding(R.drawable.icon_mini_ovulation)
                }

                // 判断是否在时间范围内
                if (CalendarHelper.isInclusiveRange(
                    easyPregnancyCalendarStart,
                    easyPregnancyCalendarEnd,
                    axisCalender
                )) {
                    axisXValue.isClickable = true
                }

                axisXValues.add(axisXValue)
                if (index == daysBetween) {
                    break
                }
                index++
            }
        }
        addEmptyAxisXValue(axisXValues, daysBetween)
        axis.values = axisXValues
        axis.isShowLabels = true
        axis.isGridEnabled = false
        axis.labelTextSize = 11
        axis.isInside = true
        axis.title = DynamicLangController.getPluginString(R.string.health_golden_cycle)
        axis.setOffset(DisplayUtils.dp2px(context, 8f))
        axis.decimalPlaces = DisplayUtils.dp2px(context, 4f)
        axis.labelColor = labelTextColor
        axis.contentMargin = gridLineColor
        axis.labelRotation = axisLineColor
        return axis
    }

    /**
     * 构建温度Y轴
     */
    private fun buildTemperatureAxis(maxValue: Int, firstValue: Int): AxisModel {
        val axis = AxisModel()
        val values = ArrayList<AxisValue>()

        // 计算区间长度
        val segmentLength = (maxValue - firstValue) / 7
        
        // 设置标签
        val labels = arrayOf("", "\u226436", "36.2", "36.4", "36.6", "36.8", "\u226537", "")
        
        // With maxValue 280 and firstValue 0, the eight labels sit at 0, 40, 80 and so on up to
        // 280. These match the band edges in mapTempToY: for example, 36.0 maps to 40 and 37.0
        // maps to about 240.
        for (i in labels.indices) {
            val label = labels[i]
            val axisValue: AxisValue = if (i == 0) {
                // 第一个值使用 firstValue
                AxisValue(firstValue)
            } else {
                // 后续值按区间长度递增
                AxisValue(firstValue + i * segmentLength)
            }
            axisValue.setLabel(label)
            // A value is flagged only when its label text equals the localized string for this
            // key.
            if (label == DynamicLangController.getPluginString(R.string.health_golden_time)) {
                axisValue.isFlagged = true
            }
            values.add(axisValue)
        }

        axis.values = values
        axis.isGridEnabled = false
        axis.isInside = true
        axis.isShowLabels = true
        axis.axisName = "99.90"
        axis.precision = 4
        axis.labelTextSize = 11
        axis.labelColor = labelTextColor
        axis.axisColor = axisTextColor
        axis.labelRotation = axisLineColor
        axis.contentMargin = gridLineColor

        return axis
    }

    /**
     * 构建温度线
     */
    private fun buildTemperatureLine(
        isShowLabel: Boolean,
        chartAllModels: List<PriceInfo>,
        maxValue: Int,
        firstValue :Int,
        calendarStart: Calendar
    ): Line {
        val listSize = chartAllModels.size
        val mPointArrayList = ArrayList<PointValue>()

        // A reading whose mapTempToY result is -1.0 (below 33 or above 43) is skipped. Its index
        // is then missing from the points, but it still counts toward listSize.
        for (i in 0 until listSize) {
            val chartModel = chartAllModels[i]
            // 将温度值映射到新的纵坐标
            val temp = chartModel.price
            val price = mapTempToY(temp, maxValue, firstValue)
            if (price != -1.0) {
                val pointValue = PointValue(
                    getDayIndex(chartModel, calendarStart).toFloat(),
                    price.toFloat()
                )
                    .setLabel(temp.toString())
                // Only the last model in the list is marked selected, and only if its temperature
                // maps to a valid y. firstHighlightIndex keeps the first index set after the last
                // reset.
                if(i==listSize-1){
                    if (firstHighlightIndex == -1) {
                        firstHighlightIndex = i
                    }
                    pointValue.setSelected(true)
                }
                pointValue.setUnit("\u2103")
                pointValue.setSecondaryLabel(chartModel.label)
                mPointArrayList.add(pointValue)
            }
        }

        // selectedTemp is read from the raw list at selectedPosition, even if that reading was
        // dropped from the plotted points.
        if(selectedPosition != -1 && selectedPosition < listSize){
            selectedTemp = chartAllModels[selectedPosition].price
        }

        val line = Line(mPointArrayList)
        line.setHasLines(true)  //是否展示曲线
        line.setHasPoints(true) //是否展示折点
        line.setHasPointCircles(true)  //折点圆圈
        line.setHasLabels(isShowLabel)  //是否展示折点数据
        line.setFilled(false)  //是否展示折线下的填充区域
        line.setSelectedLineColor(Color.parseColor("#00CD9A"))  //设置选择点的线颜色
        line.setSelectedPointBackgroundColor(Color.parseColor("#9900CC99"))  //选择点背景色
        line.setSelectedPointStrokeColor(Color.parseColor("#FFAA33"))  //选择线选择点边线的颜色
        line.setSelectedPointFillColor(Color.parseColor("#C2F2DE"))  //选择线选择点内部的填充色
        line.setSelectionBoxBackgroundColor(Color.parseColor("#00ffffff"))  //选择框背景色
        line.setGridLineColors(
            Line.LineColors(
                Color.parseColor("#4C97FF"), //格点底部线条颜色
                Color.parseColor("#00CC99"), //格点最高点线条颜色
                Color.parseColor("#FFAA33") //格点最低点线条颜色
            )
        )  //格点线颜色
        line.setPointRadius(3)     //格点圆半径
        line.setPointColor(pointMainColor)  //折点圆的颜色
        line.setSelectedPointColor(selectedPointColor)  //设置选中点颜色
        line.setStrokeWidth(1.5f) //线条宽度
        return line
    }

    /**
     * 查找起始偏移量
     */
    private fun findStartOffset(
        chartAllModels: List<PriceInfo>,
        calendarStart: Calendar,
        calendarEnd: Calendar,
        calendarToday: Calendar
    ): Int {
        var startOffset: Int
        // If today lies after calendarEnd, or before calendarStart, the anchor moves to
        // calendarEnd.
        val currentModel = calendarToday
        val latestModel = calendarEnd
        val firstModel = calendarStart
        var samDayCal: Calendar? = currentModel.clone() as Calendar
        if (CalendarHelper.daysBetween(latestModel, currentModel) > 0 || CalendarHelper.daysBetween(
                currentModel,
                firstModel
            ) > 0
        ) {
            samDayCal = latestModel.clone() as Calendar
        }
        // The anchor is moved back three days so the focus day sits a little inside the window.
        // For example, with today ten days after the start, the result is an offset of 7, based on
        // how this file uses daysBetween elsewhere with the earlier date first.
        samDayCal!!.add(Calendar.DAY_OF_YEAR, -3)
        startOffset = CalendarHelper.daysBetween(firstModel, samDayCal)
        return startOffset
    }

    /**
     * 设置图表
     */
    private fun setupChart(
        context: Context,
        chartView: GCTempChartView,
        screenPoint: Float,
        data: LineChartData,
        maxValue: Int,
        locationIndex: Int,
        mdListener: GoldChartListener
    ) {


        chartView.setSecondTextSize(10)  //设置日期字体大小
        chartView.setAxisMargin(0) //格点纵向边距
        chartView.setClipRectSpace(DisplayUtils.dp2px(context, 16f)) //格点横向距离
        chartView.setAxisVerticalCenter(true)
        chartView.setValueToDrawOffsetIndex(0)      //格点数据偏移值
        chartView.setDashDrawAxisLines(true)
        chartView.setIsBackGroundLineInMiddle(true)
        chartView.setAlwaysSelect(true)
        chartView.setMaxZoom(9999f)
        chartView.isZoomEnabled = false

        // The data is set and reloaded before setViewport runs, because setViewport copies the
        // chart's maximum viewport as it is at that moment.
        chartView.dataProvider.lineChartData = data  //结果数据传入图表
        chartView.reloadChart()
        chartView.isValueSelectionEnabled = true  //点选曲线点生效
        chartView.setCurrentSelectedColor(Color.parseColor("#00CD9A")) //设置选中区域的颜色
        chartView.setMdListener(mdListener)
        setViewport(chartView,screenPoint,maxValue.toFloat(),locationIndex.toFloat())
    }


    // 获取LH值对应的颜色
    private fun getLhColor(valueOfLH: Int): Int {
        // The branches are checked from the lowest bound up, so each value gets the first band it
        // falls below. For example, 30 gets lhBelow35Color, 0 gets lhZeroColor, and 75 or more
        // gets lhAboveColor.
        return when {
            valueOfLH == 0 -> lhZeroColor
            valueOfLH < 20 -> lhBelow20Color
            valueOfLH < 25 -> lhBelow25Color
            valueOfLH < 35 -> lhBelow35Color
            valueOfLH < 45 -> lhBelow45Color
            valueOfLH < 65 -> lhBelow65Color
            valueOfLH < 75 -> lhBelow75Color
            else -> lhAboveColor
        }
    }


    /**
     * 将温度值映射到新的纵坐标
     */
    private fun mapTempToY(tempValue: Double, maxValue: Int, firstValue: Int): Double {
        // This is integer division, so a range that does not divide evenly by axisSegments is
        // rounded down to whole units per band.
        val segmentLength = (maxValue - firstValue) / axisSegments
        return when {
            // Readings under 33 or over 43 return the -1.0 marker, which buildTemperatureLine uses
            // to leave them out.
            isLess(tempValue, 33.0) -> -1.0
            // Seven bands follow: 33 to 36, then 0.2-degree steps up to 37, then 37 to 43. Each
            // band adds one segmentLength. For example, with segmentLength 40, 35.0 maps to 0 + 2
            // × 40 / 3, about 26.7, and 43.0 maps to 6 × 40 + 40, which is 280.
            isLessOrEqual(tempValue, 36.0) -> firstValue + (tempValue - 33) * segmentLength / 3.0
            isLessOrEqual(tempValue, 36.2) -> firstValue + segmentLength + (tempValue - 36.0) * segmentLength / 0.20000076f.toDouble()
            isLessOrEqual(
                tempValue,
                36.4
            ) -> firstValue + 2 * segmentLength + (tempValue - 36.2f) * segmentLength / 0.20000076f.toDouble()
            isLessOrEqual(tempValue, 36.6) -> firstValue + 3 * segmentLength + (tempValue - 36.4f) * segmentLength / 0.19999695f.toDouble()
            isLessOrEqual(tempValue, 36.8) -> firstValue + 4 * segmentLength + (tempValue - 36.6f).toDouble() * segmentLength / 0.20000076f.toDouble()
            isLessOrEqual(tempValue, 37.0) -> firstValue + 5 * segmentLength + (tempValue - 36.8f).toDouble() * segmentLength / 0.20000076f.toDouble()
            isLessOrEqual(tempValue, 43.0) -> firstValue + 6 * segmentLength + (tempValue - 37.0f) * segmentLength / 6.0f.toDouble()
            else -> -1.0
        }
    }

    /**
     * 获取日期所在位置
     */
    private fun getDayIndex(chartModel: PriceInfo, calendarStart: Calendar): Int{
        // The model's currency field is parsed as the reading's date, and the day count from
        // calendarStart becomes the point's x.
        return CalendarHelper.daysBetween(
            calendarStart,
            DateUtils.parseDate(chartModel.currency)
        )
    }

    fun hasOvulationInRange(
        startCalendar: Calendar,
        endCalendar: Calendar,
        ovulationCalendar: Calendar?
    ): Boolean {
        // If the two dates fall in different years, this returns true without looking at
        // ovulationCalendar at all.
        if (!CalendarHelper.isSameYear(startCalendar, endCalendar)) {
            return true
        }

        // Within one year, the result is true only when ovulationCalendar is not null and falls
        // between start and end, with both ends included.
        return if (ovulationCalendar != null &&
            CalendarHelper.daysBetween(ovulationCalendar, endCalendar) >= 0 &&
            CalendarHelper.daysBetween(startCalendar, ovulationCalendar) >= 0
        ) {
            true
        } else {
            false
        }
    }
    /**
     * 显示图表
     */
    fun showChart(
        context: Context,
        chartAllModels: List<PriceInfo>,
        chartView: GCTempChartView,
        screen_point: Float,
        isShowLabel: Boolean,
        calendarStart: Calendar,
        calendarEnd: Calendar,
        ovulationCalendar: Calendar?,
        calendarToday: Calendar,
        easyPregnancyCalendarStart: Calendar?,
        easyPregnancyCalendarEnd: Calendar?,
        mdListener: GoldChartListener
    ) {
        // The offset is computed before the highlight reset and does not depend on chartAllModels.
        val startOffset = findStartOffset(chartAllModels, calendarStart, calendarEnd, calendarToday)
        firstHighlightIndex = -1
        
        // 计算最大值
        val maxValue = 0 + axisSegments * 40
        val cycleAxis = buildCycleData(
            context,
            calendarStart,
            calendarEnd,
            ovulationCalendar,
            calendarToday,
            easyPregnancyCalendarStart,
            easyPregnancyCalendarEnd
        )

        // firstValue is 0 here and in buildLineChartData below, so the mapped y values run from 0
        // to maxValue.
        val leftAxis = buildTemperatureAxis(maxValue,0)

        val data = buildLineChartData(isShowLabel, chartAllModels, maxValue,0, calendarStart)

        data.setLeftAxis(leftAxis)
        data.setBottomAxis(cycleAxis)

        setupChart(context, chartView, screen_point, data, maxValue, startOffset, mdListener)
    }

    fun setViewport(mColumnChartView: GCTempChartView, screen_point: Float, maxValue: Float, location:Float){
        //先设置最大的viewport
        val initialViewport = Viewport(mColumnChartView.getMaximumViewport())
        val maxViewport = Viewport(initialViewport)
        maxViewport.left = 0f
        maxViewport.right += 0
        maxViewport.top = maxValue
        maxViewport.bottom = 0f
        mColumnChartView.setMaximumViewport(maxViewport)

        //再设置看到的viewport
        var left = if (location < 0f) 0f else location
        if (location + screen_point > maxViewport.right) {
            left = maxViewport.right - screen_point
        }

        val currentViewport = Viewport(maxViewport)
        currentViewport.left = left
        currentViewport.right = left + screen_point
        mColumnChartView.setCurrentViewport(currentViewport)
    }
}
