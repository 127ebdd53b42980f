/*
 * Builds two same-age pie-chart summaries from the shared big-data report held by
 * PeriodCycleReportController: one for cycle length, the gap between two period starts, and one
 * for period length, the span from a start to an end. Each public builder reads its part of the
 * report and groups the per-day rows into three day ranges. It sums user_num for each range and
 * turns each sum into a percentage of sample_num, rounded half-up to two decimals. It then fills
 * three PieChartModel slices, three legend entries and a tip sentence into a BigDataSummaryModel.
 * In both builders the third slice is always 100 minus the other two rounded values, and the
 * helper keeps no state between calls.
 */
package com.quavolix.calendar.summary.controller

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import com.quavolix.calendar.R
import com.quavolix.calendar.activity.periodcyclereport.PeriodCycleReportController
import com.quavolix.calendar.activity.periodcyclereport.model.BigDataHealthReportSublModel
import com.quavolix.calendar.reduce.util.DoubleUtil
import com.quavolix.calendar.summary.model.BigDataSummaryModel
import com.quavolix.calendar.summary.model.SummaryPieChartIndicatorModel
import com.quavolix.calendar.util.kotlinext.compareMillisDays
import com.quavolix.chartview.model.PieChartModel

class SameAgeDistributionHelper {

    /**
     * Callers reach the helper through instance rather than the constructor; the holder object is
     * created on first access, so the single helper is built lazily.
     */
    companion object {
        /**
         * 获取单例
         */
        @JvmStatic
        val instance: SameAgeDistributionHelper
            get() = SingletonHolder.holderInstance
    }

    /**
     * 持有单例对象
     */
    private object SingletonHolder {
        val holderInstance = SameAgeDistributionHelper()//单例对象
    }

    /**
     * 获取实际计算并且限定在[19,41]之间的用于服务器计算同龄人的周期天数
     * current_period_start 当前周期开始时间
     * last_period_start 上一个周期的开始时间
     * 任一时间为0时返回0
     *
     * @param current_period_start
     * @param last_period_start
     */
    private fun getPeriodCycleDiff(
        current_period_start: Long,
        last_period_start: Long,
    ): Int {
        // A missing start (0) yields 0 days. The caller then treats that as under 25, so the
        // under-25 slice is selected and the short-cycle tip is chosen.
        if (current_period_start == 0L || last_period_start == 0L) {
            return 0
        }
        // The day gap from compareMillisDays is clamped into 19..41: 15 becomes 19, 50 becomes 41
        // and 28 stays 28. A negative gap also becomes 19.
        var diff = compareMillisDays(current_period_start, last_period_start)
        if (diff < 19) {
            diff = 19
        } else if (diff > 41) {
            diff = 41
        }
        return diff
    }

    /**
     * 生成服务器提供的周期同龄人数据 （用于计算同龄人的周期天数分布以及占比）
     *
     * @param currentPeriodStart
     * @param lastPeriodStart
     * @param isUserSmallLabelBg 代表用户是否选择了较小的气泡背景图
     * @param isSelectProminent 为true时未选中的区块缩小显示
     */
    fun buildPeriodDistribution(
        context: Context,
        currentPeriodStart: Long,
        lastPeriodStart: Long,
        isUserSmallLabelBg: Boolean = false,
        isSelectProminent: Boolean = true,
    ): BigDataSummaryModel {
        // The title is set before any checks, so an early return still carries the main text but
        // no chart slices, legend or tip.
        val model =
            BigDataSummaryModel()
        //同龄人周期天数分布
        model.setBigDataMainTxt("同龄人周期天数分布")
        val cycleReport =
            PeriodCycleReportController.getInstance()
                .bigDataReport
        // Without a report there is nothing to count, and the caller gets the title-only model.
        if (null == cycleReport) {
            return model
        }
        val period = cycleReport.period
        // A missing or empty day list also ends here, so the loops below always see at least one
        // row.
        if (null == period || null == period.data || 0 >= period.data.size) {
            return model
        }
        val data = period.data

        //计算实际的在25天以下的数据，返回的是相关的BigDataHealthReportSubModel
        val less25Models: MutableList<BigDataHealthReportSublModel> = java.util.ArrayList()
        // The three loops split rows by day into under 25, 25 to 35 inclusive, and over 35; these
        // ranges cover every integer exactly once.
        for (sublModel in data) {
            if (sublModel.getDay() < 25) {
                less25Models.add(sublModel)
            }
        }

        //计算实际的在35天以上的数据，返回的是相关的BigDataHealthReportSubModel
        val greate35Models: MutableList<BigDataHealthReportSublModel> = java.util.ArrayList()
        for (sublModel in data) {
            if (sublModel.getDay() > 35) {
                greate35Models.add(sublModel)
            }
        }

        //计算实际的在25-35天之间的数据，返回的是相关的BigDataHealthReportSubModel
        val between25to35Models: MutableList<BigDataHealthReportSublModel> = java.util.ArrayList()
        for (sublModel in data) {
            if (25 <= sublModel.getDay() && sublModel.getDay() < 36) {
                between25to35Models.add(sublModel)
            }
        }

        //计算当前周期天数区间，用来识别是落在那个区间的，达到动态展示数据的目的
        val current_period_days = getPeriodCycleDiff(currentPeriodStart, lastPeriodStart)

        //周期天数与当前相同的同龄人人数
        val currentDayModels: MutableList<BigDataHealthReportSublModel> = java.util.ArrayList()
        // Rows whose day equals the user's own cycle length are collected; if several rows share
        // that day, all of their user_num values are added.
        for (sublModel in data) {
            if (sublModel.getDay() == current_period_days) {
                currentDayModels.add(sublModel)
            }
        }
        var currentModels = 0
        for (dayModel in currentDayModels) {
            currentModels += dayModel.getUser_num()
        }
        // 预测日期所属天数区间同龄人百分比
        val d_currentPercent = DoubleUtil.divideDouble(currentModels.toDouble(),
                period.getSample_num().toDouble()) * 100 //注意这一个double的使用，表示百分比
        val currentPercent = DoubleUtil.formatHalfUp(d_currentPercent,
                DoubleUtil.twoDecimalOptFormat).toFloat().toString() + "%"

        //=========================================================
        //小于25天的数据填充
        val piechartModel1 =
            PieChartModel()
        //统计人数
        var chart1Count = 0
        for (sublModel in less25Models) {
            chart1Count += sublModel.getUser_num()
        }
        // The under-25 share is a percentage of sample_num. The half-up rounded Float is kept both
        // as slice data and as input to the third slice, so the three slice values add up to 100.
        val d_chart1Percent = DoubleUtil.divideDouble(chart1Count.toDouble(),
                period.getSample_num().toDouble()) * 100 //注意这一个double的使用，表示百分比

        val chart1Percent = DoubleUtil.formatHalfUp(d_chart1Percent,
                DoubleUtil.twoDecimalOptFormat).toFloat()
        piechartModel1.setData(chart1Percent)
        // Exactly one slice is selected, because the three conditions on current_period_days split
        // all integers. With isSelectProminent set, the two unselected slices are marked small.
        piechartModel1.setSelect(current_period_days < 25)
        piechartModel1.setSmall(
            isSelectProminent && !piechartModel1.isSelect(),
        )
        piechartModel1.setStartColor(Color.parseColor("#FF709F"))
        piechartModel1.setEndColor(Color.parseColor("#FF94B7"))
        // The label repeats the same rounding, so it matches the data value. Float.toString prints
        // a whole number with one decimal, for example "40.0%".
        piechartModel1.setLabel(DoubleUtil.formatHalfUp(d_chart1Percent,
                DoubleUtil.twoDecimalOptFormat).toFloat().toString() + "%")
        // A new bitmap is decoded on every build; isUserSmallLabelBg chooses between the small and
        // the regular bubble resource.
        piechartModel1.setLabelBitmap(
            BitmapFactory.decodeResource(context.resources,
                    if (isUserSmallLabelBg) R.drawable.jkty_fenbu_here_hong_small else R.drawable.jkty_fenbu_here_hong),
        )

        //==========================================================
        //在25到35天之间的数据填充
        val piechartModel2 =
            PieChartModel()
        //统计人数
        var chart2Count = 0
        for (sublModel in between25to35Models) {
            chart2Count += sublModel.getUser_num()
        }

        val d_chart2Percent = DoubleUtil.divideDouble(chart2Count.toDouble(),
                period.getSample_num().toDouble()) * 100 //注意这一个double的使用，表示百分比
        val chart2Percent = DoubleUtil.formatHalfUp(d_chart2Percent,
                DoubleUtil.twoDecimalOptFormat).toFloat()
        piechartModel2.setData(chart2Percent)
        // The upper bound < 36 matches the 25 to 35 inclusive range used to count this slice's
        // users.
        piechartModel2.setSelect(25 <= current_period_days && current_period_days < 36)
        piechartModel2.setSmall(
            isSelectProminent && !piechartModel2.isSelect(),
        )
        piechartModel2.setStartColor(Color.parseColor("#33D7AE"))
        piechartModel2.setEndColor(Color.parseColor("#66E1C2"))
        piechartModel2.setLabel(DoubleUtil.formatHalfUp(d_chart2Percent,
                DoubleUtil.twoDecimalOptFormat).toFloat().toString() + "%")
        piechartModel2.setLabelBitmap(
            BitmapFactory.decodeResource(context.resources,
                    if (isUserSmallLabelBg) R.drawable.jkty_fenbu_here_lv_small else R.drawable.jkty_fenbu_here_lv),
        )
        //====================================================

        //在35天以上的数据，同时采用百分之百进行减去向前和居中点数据的方式
        val piechartModel3 =
            PieChartModel()
        //直接100-减去两个点信息
        val piechartModel3Value =
            DoubleUtil.formatHalfUpFloat(DoubleUtil.subtractFloat(100f, DoubleUtil.addFloat(chart2Percent, chart1Percent)),
                    DoubleUtil.twoDecimalOptFormat).toFloat()
        // The over-35 share is not counted from the rows; it is 100 minus the two rounded shares,
        // so 12.34 and 60.5 give 27.16. Rounding residue, and any gap between the summed user_num
        // values and sample_num, therefore land in this slice.
        piechartModel3.setData(piechartModel3Value)
        piechartModel3.setSelect(current_period_days > 35)
        piechartModel3.setSmall(
            isSelectProminent && !piechartModel3.isSelect(),
        )
        piechartModel3.setStartColor(Color.parseColor("#A390FF"))
        piechartModel3.setEndColor(Color.parseColor("#BAACFF"))
        piechartModel3.setLabel(piechartModel3Value.toString() + "%")
        piechartModel3.setLabelBitmap(
            BitmapFactory.decodeResource(context.resources,
                    if (isUserSmallLabelBg) R.drawable.jkty_fenbu_here_zi_small else R.drawable.jkty_fenbu_here_zi),
        )

        // Slices are stored as over-35, under-25, middle, while the legend below lists middle,
        // under-25, over-35. Changing one order does not change the other.
        val list: MutableList<PieChartModel> = java.util.ArrayList()
        list.add(piechartModel3)
        list.add(piechartModel1)
        list.add(piechartModel2)
        model.setSameAgeChartModels(list)

        // Each legend entry embeds the matching slice label text, so the legend and the slice
        // always show the same percentage string.
        val percentageLabels: MutableList<SummaryPieChartIndicatorModel> = java.util.ArrayList()
        val label21 =
            SummaryPieChartIndicatorModel()
        label21.setLabel("25天~35天(" + piechartModel2.getLabel() + ")")
        label21.setDrawableLeftId(R.drawable.pie_chart_indicator_green_8)
        percentageLabels.add(label21)
        val label11 =
            SummaryPieChartIndicatorModel()
        label11.setLabel("小于25天(" + piechartModel1.getLabel() + ")")
        label11.setDrawableLeftId(R.drawable.pie_chart_indicator_period_red_8)
        percentageLabels.add(label11)
        val label31 =
            SummaryPieChartIndicatorModel()
        label31.setLabel("大于35天(" + piechartModel3.getLabel() + ")")
        label31.setDrawableLeftId(R.drawable.pie_chart_indicator_zise_8)
        percentageLabels.add(label31)
        model.setPercentageLabels(percentageLabels)
        // The tip receives the three slice labels and the same-day share. Which label it quotes
        // depends only on current_period_days.
        val tipInfo = buildPeriodCycleTip(
            current_period_days,
            piechartModel3.getLabel(),
            piechartModel1.getLabel(),
            piechartModel2.getLabel(),
            currentPercent,
        )
        model.setBigDataContent(tipInfo)
        return model
    }

    /**
     * 返回周期天数分布的一条提示信息
     *
     * @param current_period_days 表示当前的周期数
     * @param right 表示大于35天的占比数据，x%
     * @param left 表示小于25天的占比数据，x%
     * @param center 表示在25-35天之间的占比数据，x%
     */
    private fun buildPeriodCycleTip(
        current_period_days: Int,
        right: String,
        left: String,
        center: String,
        currentPercent: String,
    ): String {
        var tipInfo = ""
        // The ranges match the slice selection. Over 35 quotes the over-35 share, and under 25
        // (including the 0 from a missing start) quotes the under-25 share. Any other value quotes
        // the middle share.
        if (current_period_days > 35) {
            tipInfo =
                "你与" + right + "的同龄人存在周期较长的情况，需要引起关注"
        } else if (current_period_days < 25) {
            tipInfo =
                "你与" + left + "的同龄人存在周期较短的情况，需要引起关注"
        } else if (25 <= current_period_days && current_period_days < 36) {
            tipInfo = "你与" + center + "的同龄人一样，周期天数正常"
        }
        return tipInfo
    }

    /**
     * 生成服务器提供的经期同龄人数据 （用于计算同龄人的经期天数分布以及占比）
     *
     * @param currentStart 当前经期开始时间
     * @param currentEnd 当前经期结束时间
     * @param isUserSmallLabelBg 代表用户是否选择了较小的气泡背景图
     * @param isSelectProminent 为true时未选中的区块缩小显示
     */
    fun buildMensDaysDistribution(
        context: Context,
        currentStart: Long,
        currentEnd: Long,
        isUserSmallLabelBg: Boolean = false,
        isSelectProminent: Boolean = true,
    ): BigDataSummaryModel {
        // Unlike the cycle builder, a present mens_days with null data does not return early. Its
        // counts fall back to 1 instead.
        val model =
            BigDataSummaryModel()
        //同龄人经期天数分布
        model.setBigDataMainTxt("同龄人经期天数分布")
        val cycleReport =
            PeriodCycleReportController.getInstance()
                .bigDataReport
        if (null == cycleReport) {
            return model
        }
        val mens_days = cycleReport.mens_days
        if (null == mens_days) {
            return model
        }
        // data may be null here. The lists below then stay null, and that is what triggers the
        // fallback of 1 later; an empty but non-null list gives counts of 0.
        val data = mens_days.data

        //计算实际的在3天以下的数据，返回的是相关的BigDataHealthReportSubModel
        var less3Models: MutableList<BigDataHealthReportSublModel>? = null
        if (data != null) {
            less3Models = java.util.ArrayList()
            // The rows are split into under 3, 3 to 7 inclusive, and over 7 days; together these
            // ranges cover every integer day.
            for (sublModel in data) {
                if (sublModel.getDay() < 3) {
                    less3Models.add(sublModel)
                }
            }
        }

        //计算实际的在7天以上的数据，返回的是相关的BigDataHealthReportSubModel
        var greate7Models: MutableList<BigDataHealthReportSublModel>? = null
        if (data != null) {
            greate7Models = java.util.ArrayList()
            for (sublModel in data) {
                if (sublModel.getDay() > 7) {
                    greate7Models.add(sublModel)
                }
            }
        }

        //计算实际的在3-7天之间的数据，返回的是相关的BigDataHealthReportSubModel
        var between3to7Models: MutableList<BigDataHealthReportSublModel>? = null
        if (data != null) {
            between3to7Models = java.util.ArrayList()
            for (sublModel in data) {
                if (3 <= sublModel.getDay() && sublModel.getDay() < 8) {
                    between3to7Models.add(sublModel)
                }
            }
        }

        //计算当前经期天数，用来识别是落在那个区间的，达到动态展示数据的目的
        val current_period_days =
            compareMillisDays(currentEnd, currentStart) + 1

        //经期天数与当前相同的同龄人人数，没有数据时按1计
        var currentDayModels: MutableList<BigDataHealthReportSublModel>? = null
        // current_period_days is the day gap plus 1, so both the start day and the end day count:
        // a gap of 4 from compareMillisDays means 5 days. Unlike cycle length, it is used without
        // clamping.
        if (data != null) {
            currentDayModels = java.util.ArrayList()
            for (sublModel in data) {
                if (sublModel.getDay() == current_period_days) {
                    currentDayModels.add(sublModel)
                }
            }
        }
        var currentModels = 0
        if (currentDayModels != null) {
            for (dayModel in currentDayModels) {
                currentModels += dayModel.getUser_num()
            }
        } else {
            // With no data rows the same-day count is 1, not 0.
            currentModels = 1
        }
        // 预测日期所属天数区间同龄人百分比
        val d_currentPercent = DoubleUtil.divideDouble(currentModels.toDouble(),
                mens_days.getSample_num().toDouble()) * 100 //注意这一个double的使用，表示百分比
        val currentPercent = DoubleUtil.formatHalfUp(d_currentPercent,
                DoubleUtil.twoDecimalOptFormat).toFloat().toString() + "%"

        //=========================================================
        //小于3天的数据填充
        val piechartModel1 =
            PieChartModel()
        //统计人数，没有数据时按1计
        var chart1Count = 0
        if (less3Models != null) {
            for (sublModel in less3Models) {
                chart1Count += sublModel.getUser_num()
            }
        } else {
            chart1Count = 1
        }
        // With null data and sample_num 200, each of the first two shares is 1 / 200 * 100 = 0.5,
        // and the third slice becomes 100 - 1.0 = 99.0.
        val d_chart1Percent = DoubleUtil.divideDouble(chart1Count.toDouble(),
                mens_days.getSample_num().toDouble()) * 100 //注意这一个double的使用，表示百分比

        val chart1Percent = DoubleUtil.formatHalfUp(d_chart1Percent,
                DoubleUtil.twoDecimalOptFormat).toFloat()
        piechartModel1.setData(chart1Percent)
        // Exactly one slice is selected, because the three day conditions split all integers. With
        // isSelectProminent set, the others are marked small.
        piechartModel1.setSelect(current_period_days < 3)
        piechartModel1.setSmall(
            isSelectProminent && !piechartModel1.isSelect(),
        )

        piechartModel1.setStartColor(Color.parseColor("#FF709F"))
        piechartModel1.setEndColor(Color.parseColor("#FF94B7"))
        piechartModel1.setLabel(DoubleUtil.formatHalfUp(d_chart1Percent,
                DoubleUtil.twoDecimalOptFormat).toFloat().toString() + "%")
        piechartModel1.setLabelBitmap(
            BitmapFactory.decodeResource(context.resources,
                    if (isUserSmallLabelBg) R.drawable.jkty_fenbu_here_hong_small else R.drawable.jkty_fenbu_here_hong),
        )

        //==========================================================
        //在3到7天之间的数据填充
        val piechartModel2 =
            PieChartModel()
        //统计人数，没有数据时按1计
        var chart2Count = 0
        if (between3to7Models != null) {
            for (sublModel in between3to7Models) {
                chart2Count += sublModel.getUser_num()
            }
        } else {
            chart2Count = 1
        }

        val d_chart2Percent = DoubleUtil.divideDouble(chart2Count.toDouble(),
                mens_days.getSample_num().toDouble()) * 100 //注意这一个double的使用，表示百分比
        val chart2Percent = DoubleUtil.formatHalfUp(d_chart2Percent,
                DoubleUtil.twoDecimalOptFormat).toFloat()
        piechartModel2.setData(chart2Percent)
        // The upper bound < 8 matches the 3 to 7 inclusive range used to count this slice's users.
        piechartModel2.setSelect(3 <= current_period_days && current_period_days < 8)
        piechartModel2.setSmall(
            isSelectProminent && !piechartModel2.isSelect(),
        )
        piechartModel2.setStartColor(Color.parseColor("#33D7AE"))
        piechartModel2.setEndColor(Color.parseColor("#66E1C2"))
        piechartModel2.setLabel(DoubleUtil.formatHalfUp(d_chart2Percent,
                DoubleUtil.twoDecimalOptFormat).toFloat().toString() + "%")
        piechartModel2.setLabelBitmap(
            BitmapFactory.decodeResource(context.resources,
                    if (isUserSmallLabelBg) R.drawable.jkty_fenbu_here_lv_small else R.drawable.jkty_fenbu_here_lv
                    ),
        )
        //====================================================

        //在7天以上的数据，同时采用百分之百进行减去向前和居中点数据的方式
        val piechartModel3 =
            PieChartModel()
        //直接100-减去两个点信息
        val piechartModel3Value =
            DoubleUtil.formatHalfUpFloat(DoubleUtil.subtractFloat(100f, DoubleUtil.addFloat(chart2Percent, chart1Percent)),
                    DoubleUtil.twoDecimalOptFormat).toFloat()
        // As in the cycle chart, the over-7 share is derived as 100 minus the two rounded shares.
        // It therefore absorbs rounding residue and any users not covered by the first two ranges.
        piechartModel3.setData(piechartModel3Value)
        piechartModel3.setSelect(current_period_days > 7)
        piechartModel3.setSmall(
            isSelectProminent && !piechartModel3.isSelect(),
        )
        piechartModel3.setStartColor(Color.parseColor("#A390FF"))
        piechartModel3.setEndColor(Color.parseColor("#BAACFF"))
        piechartModel3.setLabel(piechartModel3Value.toString() + "%")
        piechartModel3.setLabelBitmap(
            BitmapFactory.decodeResource(context.resources,
                    if (isUserSmallLabelBg) R.drawable.jkty_fenbu_here_zi_small else R.drawable.jkty_fenbu_here_zi
                    ),
        )

        // The slice order and the legend order below match the cycle chart: slices are over,
        // under, middle, and the legend is middle, under, over.
        val list: MutableList<PieChartModel> = java.util.ArrayList()
        list.add(piechartModel3)
        list.add(piechartModel1)
        list.add(piechartModel2)
        model.setSameAgeChartModels(list)

        val percentageLabels: MutableList<SummaryPieChartIndicatorModel> = java.util.ArrayList()
        val label21 =
            SummaryPieChartIndicatorModel()
        label21.setLabel("3天~7天(" + piechartModel2.getLabel() + ")")
        label21.setDrawableLeftId(R.drawable.pie_chart_indicator_green_8)
        percentageLabels.add(label21)
        val label11 =
            SummaryPieChartIndicatorModel()
        label11.setLabel("小于3天(" + piechartModel1.getLabel() + ")")
        label11.setDrawableLeftId(R.drawable.pie_chart_indicator_period_red_8)
        percentageLabels.add(label11)
        val label31 =
            SummaryPieChartIndicatorModel()
        label31.setLabel("大于7天(" + piechartModel3.getLabel() + ")")
        label31.setDrawableLeftId(R.drawable.pie_chart_indicator_zise_8)
        percentageLabels.add(label31)
        model.setPercentageLabels(percentageLabels)
        // The tip quotes one of the slice labels, chosen by the inclusive day count computed
        // above.
        val tipInfo = buildMensDaysTip(
            current_period_days,
            piechartModel3.getLabel(),
            piechartModel1.getLabel(),
            piechartModel2.getLabel(),
            currentPercent,
        )
        model.setBigDataContent(tipInfo)
        return model
    }

    /**
     * 返回经期天数分布的一条提示信息
     *
     * @param current_days 表示当前的经期天数
     * @param right 表示大于7天的占比数据，x%
     * @param left 表示小于3天的占比数据，x%
     * @param center 表示在3-7天之间的占比数据，x%
     */
    private fun buildMensDaysTip(
        current_days: Int,
        right: String,
        left: String,
        center: String,
        currentPercent: String,
    ): String {
        var tipInfo = ""
        // The ranges match the slice selection: over 7 quotes the long share, under 3 quotes the
        // short share, and 3 to 7 quotes the middle share.
        if (current_days > 7) {
            tipInfo =
                "你与" + right + "的同龄人存在经期较长的情况，需要引起关注"
        } else if (current_days < 3) {
            tipInfo =
                "你与" + left + "的同龄人存在经期期较短的情况，需要引起关注"
        } else if (3 <= current_days && current_days < 8) {
            tipInfo = "你与" + center + "的同龄人一样，经期天数正常"
        }
        return tipInfo
    }
}
