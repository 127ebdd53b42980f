/*
 * Builds the ordered list of cards shown in a period report. buildReportModels is the entry point.
 * It loads the cycles from the last 180 days, newest first, and turns the newest one into three
 * cards: a cycle summary, a daily flow and pain series, and a symptom breakdown. Any empty series
 * is then filled from a demo set built the same way, and a period-health card and an optional
 * ovulation card are placed in front. postPeriodCycleUpdate compares the newest cycle's dates with
 * those saved in CalendarPrefs to drive a red-dot flag and an EventBus event. The mode, experiment
 * and premium checks decide what may be shown and which status is returned.
 */
package com.quavolix.calendar.periodreport.controller

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.R
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.controller.CalendarProviderController
import com.quavolix.calendar.mananger.analysis.SymptomAnalysisManager
import com.quavolix.calendar.model.CalendarRecordModel
import com.quavolix.calendar.model.DysmenorrheaModel
import com.quavolix.calendar.model.PeriodCycleModel
import com.quavolix.calendar.model.PeriodCycleOutsidePregnancyModel
import com.quavolix.calendar.model.SympDescModel
import com.quavolix.calendar.ovulation_analyze.OvulationAnalyzeHelper
import com.quavolix.calendar.periodreport.model.PayPeriodHealthModel
import com.quavolix.calendar.periodreport.model.PeriodCycleChartModel
import com.quavolix.calendar.periodreport.model.PeriodReportFlowMenalgiaModel
import com.quavolix.calendar.periodreport.model.PeriodReportPeriodCycleModel
import com.quavolix.calendar.periodreport.model.PeriodReportSymptomModel
import com.quavolix.calendar.periodreport.model.ReportSymptomModel
import com.quavolix.calendar.periodreport.utils.PeriodCycleUtils
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub
import com.quavolix.calendar.summary.controller.SameAgeDistributionHelper
import com.quavolix.calendar.summary.model.BigDataSummaryModel
import com.quavolix.calendar.util.CalendarHelper
import com.quavolix.calendar.util.CalendarPrefs
import com.quavolix.calendar.util.kotlinext.runAsync
import com.oblatia.app.common.abtest.ABTestManager2
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.configcenter.ConfigCenterImpl
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.quavolix.intl.UnitTextFormatter
import com.oblatia.premium.PremiumController
import com.oblatia.sdk.core.StringUtils
import app.AppContextHolder
import app.event2.ValueHolder
import org.greenrobot.eventbus.EventBus
import java.util.Calendar

/**
 * 月经报告管理类
 */
class PeriodReportController2 {
    
    private val tag = "PeriodReportController"

    /**
     * STATUS_FREE and STATUS_PREMIUM are the two values resolvePremiumStatus can substitute for an
     * incoming status.
     */
    companion object {

        // 标签分状态：免费用户
        const val STATUS_FREE = 1
        // 付费用户
        const val STATUS_PREMIUM = 2


        /**
         * Every access returns the one controller held by SingletonHolder, which the JVM creates
         * on first use of the holder.
         */
        @JvmStatic
        val instance: PeriodReportController2
            get() = SingletonHolder.controller
    }

    private object SingletonHolder {
        val controller = PeriodReportController2()
    }

    /**************************************************功能逻辑区***********************************************************/


    /**
     * 设置症状记录时间
     */
    private fun setSymptomCalendar(recordModelCalendar: Calendar?, reportSymptomModel: ReportSymptomModel?) {
        // Stores a clone, so later changes to the record's Calendar do not move the stored time. A
        // null calendar or a null model makes this a no-op.
        recordModelCalendar?.let { reportSymptomModel?.setSymptomRecordCalendar(it.clone() as Calendar) }
    }

    /**
     * 填充周期与经期主副标语
     */
    private fun fillPeriodCycleTexts(periodReportPeriodCycleModel: PeriodReportPeriodCycleModel, periodCycle: Int, periodLength: Int,
                                     historyCycleNum: Int, periodCycleNum: Int, periodCycleList: ArrayList<PeriodCycleChartModel>) {
        // With 3 or more counted cycles the headline describes regularity. With fewer, it is
        // judged by length alone, with 25 to 35 days inclusive counted as normal. For example, 31
        // days gives the normal text with an empty tip, while 24 or 36 gives the unusual text with
        // a tip naming the days.
        if (historyCycleNum >= 3) {
            if (PeriodCycleUtils.isCycleStable(periodCycleList)) {//规律
                periodReportPeriodCycleModel.periodCycleMainTxt =
                    DynamicLangController.getPluginFormattedString(
                        R.string.period_report_cycle_regular_pattern,
                        periodCycleNum.toString()
                    )
                // The tip carries the formatted cycle length and the count string, in that order,
                // for the format string.
                periodReportPeriodCycleModel.periodCycleSubTxt = DynamicLangController.getPluginFormattedString(R.string.period_report_cycle_regular_pattern_tip,
                    UnitTextFormatter.formatDays(periodCycle),periodCycleNum.toString())
            } else {
                // 不规律
                periodReportPeriodCycleModel.periodCycleMainTxt =
                    DynamicLangController.getPluginFormattedString(
                        R.string.period_report_cycle_no_regular_pattern,
                        periodCycleNum.toString()
                    )
                periodReportPeriodCycleModel.periodCycleSubTxt =
                    DynamicLangController.getPluginFormattedString(
                        R.string.period_report_cycle_no_regular_pattern_tip,
                        UnitTextFormatter.formatDays(periodCycle), periodCycleNum.toString()
                    )
            }
        } else {
            // 次数小于3
            if (25 <= periodCycle && periodCycle < 36) {
                // The bounds are 25 <= periodCycle < 36, so 35 still counts as normal and 36 does
                // not.
                periodReportPeriodCycleModel.periodCycleMainTxt = DynamicLangController.getPluginFormattedString(
                    R.string.period_report_cycle_status_normal,
                    UnitTextFormatter.formatDays(periodCycle)
                )
                // An empty sub text means no tip is shown for a normal length.
                periodReportPeriodCycleModel.periodCycleSubTxt = ""
            } else {
                periodReportPeriodCycleModel.periodCycleMainTxt =
                    DynamicLangController.getPluginString(R.string.period_report_cycle_status_unusual)

                // This else branch takes every length outside 25..35, including zero or negative
                // values.
                periodReportPeriodCycleModel.periodCycleSubTxt = DynamicLangController.getPluginFormattedString(
                    R.string.period_report_cycle_status_unusual_tip, UnitTextFormatter.formatDays(periodCycle)
                )
            }
        }

        // Period length 3 to 7 days is normal, more than 10 days is "too long", and everything
        // else goes to the last branch. For example, 5 is normal, 12 is high, and 2 or 9 both
        // reach the last branch.
        if (3 <= periodLength && periodLength < 8) {
            // 经期天数处于正常范围
            periodReportPeriodCycleModel.periodMainTxt = DynamicLangController.getPluginFormattedString(
                R.string.period_report_cycle_period_normal,
                UnitTextFormatter.formatDays(periodLength)
            )
            periodReportPeriodCycleModel.periodSubTxt = ""
        } else if (periodLength > 10) {
            // 经期天数过长
            periodReportPeriodCycleModel.periodMainTxt =
                DynamicLangController.getPluginString(R.string.period_report_cycle_period_unusual_high)

            periodReportPeriodCycleModel.periodSubTxt = DynamicLangController.getPluginFormattedString(
                R.string.period_report_cycle_period_unusual_high_tip,
                UnitTextFormatter.formatDays(periodLength)
            )
        } else {
            // This branch covers lengths below 3 and also 8, 9 and 10, which lie between the
            // normal and high ranges.
            periodReportPeriodCycleModel.periodMainTxt = DynamicLangController.getPluginString(R.string.period_report_cycle_period_no_in)

            periodReportPeriodCycleModel.periodSubTxt = DynamicLangController.getPluginFormattedString(
                R.string.period_report_cycle_period_no_in_tip,
                UnitTextFormatter.formatDays(periodLength)
            )
        }
    }

    /**
     * 根据节点时间，区分类别，记录不同类别的症状
     */
    private fun countSymptomByPeriodStatus(
        recordModelCalendar: Calendar?,
        periodStatus: Int,
        periodCycleModel: PeriodCycleModel?,
        reportSymptomModel: ReportSymptomModel?
    ) {
        // With any null argument, nothing is counted and periodStatus is left untouched.
        if (recordModelCalendar == null || periodCycleModel == null || reportSymptomModel == null) return
        // daysBetween(a, b) is used throughout as b minus a in days, since start-to-end plus one
        // gives a length. A value of 0 or more here means the record falls on or before the
        // period's last day, so it counts as a menses occurrence. For example, a record 2 days
        // before the end gives 2.
        if (CalendarHelper.daysBetween(recordModelCalendar, periodCycleModel.endCalendar) >= 0) {
            reportSymptomModel.mensesSymptomTimes = reportSymptomModel.mensesSymptomTimes + 1
        } else if (periodCycleModel.plStartCalendar != null && periodCycleModel
                .plEndCalendar != null
        ) {
            // Only reached for records after the period. A positive gap to the ovulation start
            // means the record is before the ovulation window (saveUp). On or before its end means
            // inside the window, and later means after it (saveDown).
            if (CalendarHelper.daysBetween(recordModelCalendar, periodCycleModel.plStartCalendar) > 0) {
                reportSymptomModel.saveUpSymptomTimes = reportSymptomModel.saveUpSymptomTimes + 1
            } else if (CalendarHelper.daysBetween(recordModelCalendar, periodCycleModel.plEndCalendar) >= 0) {
                reportSymptomModel.ovulationSymptomTimes = reportSymptomModel.ovulationSymptomTimes + 1
            } else {
                reportSymptomModel.saveDownSymptomTimes = reportSymptomModel.saveDownSymptomTimes + 1
            }
        } else {
            // With no ovulation window, every record after the period end is counted as saveDown.
            reportSymptomModel.saveDownSymptomTimes = reportSymptomModel.saveDownSymptomTimes + 1
        }
        // Overwritten on each call with the status computed for the enclosing cycle, so the last
        // counted record decides it.
        reportSymptomModel.periodStatus = periodStatus
    }

    /**
     * 添加黄金孕育期的记录
     */
    private fun addGoldGestationalModel(reportModels: ArrayList<MultiItemEntity>) {
        //未开启排卵分析时不添加
        if (!CalendarController2.getInstance().cycleManager.isModeZero() ||
            !OvulationAnalyzeHelper.isEnabled()) {
            // Skipped unless the cycle mode is zero and ovulation analysis is enabled.
            return
        }
        val periodReportGoldGestationalModel = PeriodReportEntranceManager.buildSelectedModel()
        if (periodReportGoldGestationalModel != null) {
            // Inserted at index 1 so it lands right after the health card that buildReportModels
            // adds at index 0. add(1) needs the list to hold at least one item, or it throws.
            reportModels.add(1, periodReportGoldGestationalModel)
        }
    }


    /**
     * 添加经期数据统计的记录
     */
    private fun addPayPeriodHealthModel(reportModels: ArrayList<MultiItemEntity>) {
        // Without this premium right, no health card is added at all.
        if (!PremiumController.hasPremiumRight("quavolix1.5-1", "diary_analysis")) {
            return
        }
        val periodCyclesOutsidePregnancy =
            CalendarProviderController.getInstance().getOutsidePregnancyCycles(false)
        // Three slots filled while walking backwards. lastMetPeriodCycle is the first non-virtual
        // cycle found, laskPeriodCycle is the entry just before it, and lastCompletePeriodCycle is
        // the entry before that. Trace for [A, B, C, D] with D real: D fills the first slot, C the
        // second, B the third, then the loop breaks.
        var lastMetPeriodCycle: PeriodCycleOutsidePregnancyModel? = null
        var laskPeriodCycle: PeriodCycleOutsidePregnancyModel? = null
        var lastCompletePeriodCycle: PeriodCycleOutsidePregnancyModel? = null
        // 最近的真实经期超过181天则不统计
        if (periodCyclesOutsidePregnancy.size > 0) {
            // 倒序遍历，先取最近的非虚拟经期，再依次取之前的两个经期
            for (i in periodCyclesOutsidePregnancy.size - 1 downTo 0) {
                val pc = periodCyclesOutsidePregnancy[i]
                // The slot checks run in this order so each slot is filled on a separate
                // iteration; a cycle assigned to one slot cannot also fill the next one in the
                // same pass.
                if (lastMetPeriodCycle != null && laskPeriodCycle != null) {
                    lastCompletePeriodCycle = pc
                }
                if (lastMetPeriodCycle != null && laskPeriodCycle == null) {
                    laskPeriodCycle = pc
                }
                if (lastMetPeriodCycle == null && !pc.isVirtualPeriod) {
                    // Counts days from the cycle start to today, inclusive. A cycle that started
                    // today gives 1.
                    val lastDays = CalendarHelper.daysBetween(pc.startCalendar, Calendar.getInstance()) + 1
                    // If the newest real cycle began more than 181 days ago, the loop stops with
                    // all three slots null.
                    if (lastDays > 181) {
                        lastMetPeriodCycle = null
                        break
                    }
                    // Virtual cycles are skipped only while this first slot is empty; the two
                    // earlier slots accept virtual cycles too.
                    lastMetPeriodCycle = pc
                }
                if (lastCompletePeriodCycle != null) {
                    break
                }
            }
        }
        // The card is built even when all three cycles are null, for example for an empty list or
        // a too-old cycle.
        val periodReportPayPeriodHealthModel = PayPeriodHealthModel(
            lastCompletePeriodCycle,
            laskPeriodCycle, lastMetPeriodCycle
        )
        // Index 0 puts the health card ahead of the report cards that were already in the list.
        reportModels.add(0, periodReportPayPeriodHealthModel)
    }


    
    /**************************************************测试数据区***********************************************************/


    private fun buildDemoRecordList(): MutableList<CalendarRecordModel> {
        // Fixed records used when real data is missing. Each call gives the day as text, a flow
        // value, a pain value and symptom ids, with -1 meaning nothing recorded. The groups sit
        // around the demo cycles built by buildDemoCycleList.
        val list = ArrayList<CalendarRecordModel>()
        list.add(buildRecordModel("2021/11/4", -1, -1, intArrayOf(0, 3, 4)))
        list.add(buildRecordModel("2021/11/5", -1, -1, intArrayOf(11)))
        list.add(buildRecordModel("2021/11/7", 2, 2, intArrayOf()))
        list.add(buildRecordModel("2021/11/8", 4, 3, intArrayOf()))
        list.add(buildRecordModel("2021/11/9", 3, 1, intArrayOf()))
        list.add(buildRecordModel("2021/11/10", 1, -1, intArrayOf()))
        list.add(buildRecordModel("2021/11/11", 0, -1, intArrayOf()))

        list.add(buildRecordModel("2021/12/5", -1, -1, intArrayOf(5, 7)))
        list.add(buildRecordModel("2021/12/6", -1, -1, intArrayOf(11)))
        list.add(buildRecordModel("2021/12/7", -1, -1, intArrayOf(4)))
        list.add(buildRecordModel("2021/12/8", 2, 2, intArrayOf()))
        list.add(buildRecordModel("2021/12/9", 4, 3, intArrayOf()))
        list.add(buildRecordModel("2021/12/10", 3, 1, intArrayOf()))
        list.add(buildRecordModel("2021/12/11", 1, -1, intArrayOf()))

        list.add(buildRecordModel("2022/1/2", -1, -1, intArrayOf(7)))
        list.add(buildRecordModel("2022/1/3", -1, -1, intArrayOf(13)))
        list.add(buildRecordModel("2022/1/5", -1, -1, intArrayOf(4)))
        list.add(buildRecordModel("2022/1/7", 1, 2, intArrayOf()))
        list.add(buildRecordModel("2022/1/8", 3, 3, intArrayOf()))
        list.add(buildRecordModel("2022/1/9", 2, 4, intArrayOf()))
        list.add(buildRecordModel("2022/1/10", 1, -1, intArrayOf()))
        list.add(buildRecordModel("2022/1/11", 0, 1, intArrayOf()))
        list.add(buildRecordModel("2022/1/12", 0, -1, intArrayOf()))

        list.add(buildRecordModel("2022/2/4", -1, -1, intArrayOf(7)))
        list.add(buildRecordModel("2022/2/6", -1, -1, intArrayOf(4)))
        list.add(buildRecordModel("2022/2/8", 2, 2, intArrayOf()))
        list.add(buildRecordModel("2022/2/9", 4, 3, intArrayOf()))
        list.add(buildRecordModel("2022/2/10", 3, 1, intArrayOf()))
        list.add(buildRecordModel("2022/2/11", 1, -1, intArrayOf()))
        list.add(buildRecordModel("2022/2/12", 0, -1, intArrayOf()))

        list.add(buildRecordModel("2022/2/25", -1, -1, intArrayOf(5)))
        list.add(buildRecordModel("2022/2/28", -1, -1, intArrayOf(2)))
        list.add(buildRecordModel("2022/3/3", -1, -1, intArrayOf(7)))
        list.add(buildRecordModel("2022/3/4", -1, -1, intArrayOf(4)))
        list.add(buildRecordModel("2022/3/5", -1, -1, intArrayOf(10)))
        list.add(buildRecordModel("2022/3/6", 2, 2, intArrayOf()))
        list.add(buildRecordModel("2022/3/7", 1, 5, intArrayOf()))
        list.add(buildRecordModel("2022/3/8", 3, 1, intArrayOf()))
        list.add(buildRecordModel("2022/3/9", 1, -1, intArrayOf()))
        list.add(buildRecordModel("2022/3/10", 0, -1, intArrayOf()))

        list.add(buildRecordModel("2022/3/15", -1, -1, intArrayOf(0, 3)))

        list.add(buildRecordModel("2022/4/1", -1, -1, intArrayOf(2, 5)))
        list.add(buildRecordModel("2022/4/11", -1, -1, intArrayOf(0, 3)))

        return list
    }

    /**
     * Parses "year/month/day" text. The month is converted to Calendar's zero-based MONTH, and the
     * time of day stays at the current clock time from getInstance.
     */
    private fun buildRecordModel(time: String, flow: Int, menalgia: Int, ids: IntArray?): CalendarRecordModel {
        val model = CalendarRecordModel()
        val ss = time.split("/")
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, ss[0].toInt())
        calendar.set(Calendar.MONTH, ss[1].toInt() - 1)
        calendar.set(Calendar.DAY_OF_MONTH, ss[2].toInt())
        model.setmCalendar(calendar)
        model.setmPeriod(flow)
        val dysmenorrheaModel = DysmenorrheaModel()
        dysmenorrheaModel.menalgia = menalgia
        model.setmDysmenorrhea(dysmenorrheaModel)
        // A null id array sets no symptoms; an empty array does the same.
        ids?.forEach {
            // 大于等于10000的为痛经症状
            if (it >= 10000) {
                // Ids of 10000 and above are pain symptoms stored at id minus 10000. This matches
                // the +10000 keys that buildSymptomReportModel uses for pain descriptions.
                model.getmSymptom().tongjingArray[it - 10000] = true
            } else {
                // Lower ids index straight into symptomArray, so an id beyond its size would
                // throw.
                model.getmSymptom().symptomArray[it] = true
            }
        }
        return model
    }

    /**
     * The five demo cycles are listed oldest first and then reversed, so index 0 is the newest.
     * This is the order the real cycle list uses and that every builder here relies on.
     */
    private fun buildDemoCycleList(): ArrayList<PeriodCycleModel> {
        val list = ArrayList<PeriodCycleModel>()
        // 2021年11月
        list.add(buildPeriodCycleModel(2021, 11, 7, 5, 31))
        // 2021年12月
        list.add(buildPeriodCycleModel(2021, 12, 8, 4, 30))
        // 2022年1月
        list.add(buildPeriodCycleModel(2022, 1, 7, 6, 32))
        // 2022年2月
        list.add(buildPeriodCycleModel(2022, 2, 8, 5, 26))
        // 2022年3月
        list.add(buildPeriodCycleModel(2022, 3, 6, 5, 40))

        list.reverse()
        return list
    }

    /**
     * endBetween is the period length and lastBetween is the cycle length, both counted from the
     * start day. For example, endBetween 5 puts the end 4 days after the start, and lastBetween 31
     * puts the last day 30 days after it.
     */
    private fun buildPeriodCycleModel(startYear: Int, startMonth: Int, startDay: Int, endBetween: Int, lastBetween: Int): PeriodCycleModel {
        val model = PeriodCycleModel()
        val startCalendar = Calendar.getInstance()
        startCalendar.set(Calendar.YEAR, startYear)
        startCalendar.set(Calendar.MONTH, startMonth - 1)
        startCalendar.set(Calendar.DAY_OF_MONTH, startDay)
        val endCalendar = startCalendar.clone() as Calendar
        // The minus one makes the start day count as day 1, so daysBetween(start, end) + 1 gives
        // endBetween back.
        endCalendar.add(Calendar.DAY_OF_YEAR, endBetween - 1)
        val lastDayCalendar = startCalendar.clone() as Calendar
        lastDayCalendar.add(Calendar.DAY_OF_YEAR, lastBetween - 1)
        model.startCalendar = startCalendar
        model.endCalendar = endCalendar
        model.lastDayCalendar = lastDayCalendar
        return model
    }

    /**
     * Builds the demo cards from the newest demo cycle, which after the reverse is the one with a
     * 5-day period and a 40-day cycle. The cards are added in the order cycle, flow, symptom,
     * which buildReportModels relies on when it casts by index.
     */
    private fun buildPeriodReportModels(isHasPeriodData: Boolean): ArrayList<MultiItemEntity> {
        val cycleCalendarList = buildDemoCycleList()
        // The dates are cloned so the cards never share Calendar objects with the cycle list.
        val starCalendar = cycleCalendarList[0].startCalendar.clone() as Calendar
        val endCalendar = cycleCalendarList[0].endCalendar.clone() as Calendar
        val lastDayCalendar = cycleCalendarList[0].lastDayCalendar.clone() as Calendar
        val reportModels = ArrayList<MultiItemEntity>()
        reportModels.add(
            buildPeriodCycleReportModel(
                starCalendar,
                endCalendar,
                lastDayCalendar,
                cycleCalendarList,
                true,
                isHasPeriodData
            )
        )
        reportModels.add(buildFlowMenalgiaModel(starCalendar, endCalendar, true, isHasPeriodData))
        reportModels.add(buildSymptomReportModel(starCalendar, endCalendar, cycleCalendarList, true, isHasPeriodData))
        return reportModels
    }


    /**
     * 月经报告
     * 【最近月经期总体情况】
     */
    private fun buildPeriodCycleReportModel(
        starCalendar: Calendar, periodEndCalendar: Calendar, endCalendar: Calendar,
        periodCycleModelList: List<PeriodCycleModel>,
        isDemoData: Boolean = false,
        isHasPeriodData: Boolean = true
    ): PeriodReportPeriodCycleModel {
        // The endCalendar parameter receives the cycle's last day, not the period end;
        // periodEndCalendar carries the period end.
        val periodReportModel = PeriodReportPeriodCycleModel()
        periodReportModel.startCalendar = starCalendar
        periodReportModel.periodEndCalendar = periodEndCalendar
        periodReportModel.endCalendar = endCalendar
        val chartModels = java.util.ArrayList<PeriodCycleChartModel>()
        // One chart entry per cycle. For example, a start with its last day 30 days later gives
        // periodCycle 31, and a period ending 4 days after the start gives periodLength 5.
        for (periodCycleModel in periodCycleModelList) {
            val perStartCalendar = periodCycleModel.startCalendar
            //周期计算
            val perCycle = CalendarHelper.daysBetween(
                perStartCalendar,
                periodCycleModel.lastDayCalendar
            ) + 1 //周期
            //经期计算
            val perPeriodMemtruation = CalendarHelper.daysBetween(
                perStartCalendar,
                periodCycleModel.endCalendar
            ) + 1 //经期天数
            val chartModel = PeriodCycleChartModel()
            chartModel.periodCycle = perCycle
            chartModel.periodLength = perPeriodMemtruation
            chartModel.periodStart = perStartCalendar.timeInMillis
            chartModels.add(chartModel)
        }
        // The copy keeps the newest-first order. Only the 6 newest entries are kept, and they are
        // reversed so the chart runs oldest to newest; with 6 or fewer, all are reversed.
        val fillChartModels = java.util.ArrayList(chartModels)

        //周期/天数/周期数
        val periodCycle = CalendarHelper.daysBetween(starCalendar, endCalendar) + 1
        // Both values come from the calendars passed in, which are the newest cycle's dates.
        val periodLength = CalendarHelper.daysBetween(starCalendar, periodEndCalendar) + 1
        // periodCycleNum is the list size plus one and goes to the history-count parameter of
        // fillPeriodCycleTexts, while the chart count goes to the displayed count. With 2 cycles,
        // the history count is 3, so the regularity text is used and shows "2". The same value of
        // 4 or more switches on the history chart.
        val periodCycleNum = periodCycleModelList.size + 1
        //周期状态主副标语
        fillPeriodCycleTexts(periodReportModel, periodCycle, periodLength, periodCycleNum, chartModels.size, chartModels)
        //历史数据图容器
        periodReportModel.isShowHistoryChartUI = periodCycleNum >= 4
        //大数据老图容器
        periodReportModel.isShowBigDataOldChartUI = periodCycleNum < 4
        //周期数据
        if (fillChartModels.size > 6) {
            //数据多于6个，只取前6个
            periodReportModel.cycleChartModels = ArrayList(fillChartModels.subList(0, 6)).reversed()
        } else {
            periodReportModel.cycleChartModels = fillChartModels.reversed()
        }

        //大数据
        periodReportModel.bigDataList = buildBigDataSummaries(starCalendar, periodEndCalendar, endCalendar)
        // Demo cards carry isDemoData true; the caller decides isHasPeriodData.
        periodReportModel.isDemoData = isDemoData
        periodReportModel.isHasPeriodData = isHasPeriodData
        return periodReportModel
    }

    /**
     * 添加 【最近月经期总体情况】
     */
    private fun addCycleReportModels(reportModels: ArrayList<MultiItemEntity>, periodCycleModelList: List<PeriodCycleModel>?) {
        // A null or empty list adds nothing. buildReportModels then sees an empty list and uses
        // the demo cards.
        periodCycleModelList?.let {
            if (it.isNotEmpty()) {
                // The newest cycle's dates are cloned. The three cards are added at indices 0, 1
                // and 2, and buildReportModels later casts them by those positions.
                val starCalendar = it[0].startCalendar.clone() as Calendar
                val endCalendar = it[0].endCalendar.clone() as Calendar
                val lastDayCalendar = it[0].lastDayCalendar.clone() as Calendar
                reportModels.add(buildPeriodCycleReportModel(starCalendar, endCalendar, lastDayCalendar, it))
                // The flow and symptom cards get the period end, not the cycle's last day, as
                // their end date.
                reportModels.add(buildFlowMenalgiaModel(starCalendar, endCalendar))
                reportModels.add(buildSymptomReportModel(starCalendar, endCalendar, it))
            }
        }

    }

    /**
     * 月经报告
     * 【月经流量&痛经情况】
     */
    private fun buildFlowMenalgiaModel(
        starCalendar: Calendar, endCalendar: Calendar,
        isDemoData: Boolean = false,
        isHasPeriodData: Boolean = true
    ): PeriodReportFlowMenalgiaModel {
        // Produces one flow value and one pain value per day from the start to the end date,
        // inclusive, plus a count of severe-pain days.
        val periodReportModel = PeriodReportFlowMenalgiaModel()
        periodReportModel.startCalendar = starCalendar
        periodReportModel.endCalendar = endCalendar

        // Demo mode ignores the dates and reads the fixed demo records.
        val recordList = if (isDemoData)
            buildDemoRecordList()
        else CalendarController2.getInstance().currentRecordManager
            .getRecordsBetween(starCalendar.timeInMillis, endCalendar.timeInMillis, true)

        val flows = ArrayList<Int>()
        val menalgias = ArrayList<Int>()
        var severeMenalgias = 0
        // The day gap is start to end, so the loop 0..gap covers gap + 1 days. For example, a
        // 5-day period gives a gap of 4 and 5 entries.
        val totalMenalgias = CalendarHelper.daysBetween(starCalendar, endCalendar)
        totalMenalgias?.let {
            for (i in 0..totalMenalgias) {
                var find = false
                //不能直接修改开始时间，需复制后再计算每一天
                val date = starCalendar.clone() as Calendar
                date.add(Calendar.DAY_OF_YEAR, i)
                // Linear search; the first record on the same day wins, so each day contributes
                // exactly one entry.
                for (calendarRecordModel in recordList) {
                    if (CalendarHelper.isSameDay(date, calendarRecordModel.getmCalendar())) {
                        // The period value is shifted by one, so a stored -1 becomes 0 and a
                        // stored 0 becomes 1.
                        flows.add(calendarRecordModel.getmPeriod() + 1)
                        menalgias.add(calendarRecordModel.menalgia)
                        //重度或者剧烈
                        if (calendarRecordModel.menalgia >= 3) {
                            severeMenalgias++
                        }
                        find = true
                        break
                    }
                }
                // Days without a record get zeros, which keeps both lists the same length as the
                // day count.
                if (!find) {
                    //没有流量或者痛经数据
                    flows.add(0)
                    menalgias.add(0)
                }
            }
        }

        // 判断是否有流量和痛经
        var hashSum = 0
        // Negative values are treated as 0. The card reports flow only if at least one day has a
        // positive value.
        flows.forEach {
            hashSum += if (it < 0) 0 else it
        }
        periodReportModel.isHasFlow = hashSum > 0

        var menalgiasSum = 0
        // Pain is checked the same way, so a period of only -1 or 0 pain values gives
        // isHasMenalgia false.
        menalgias.forEach {
            menalgiasSum += if (it < 0) 0 else it
        }
        periodReportModel.isHasMenalgia = menalgiasSum > 0
        periodReportModel.flows = flows
        periodReportModel.menalgias = menalgias
        // The title and content are set only when at least one severe day exists; otherwise they
        // keep the model's defaults.
        if (severeMenalgias > 0) {
            periodReportModel.title =
                DynamicLangController.getPluginFormattedString(
                    R.string.period_report_menalgia_title,
                    UnitTextFormatter.formatDays(severeMenalgias)
                )
            periodReportModel.content = DynamicLangController.getPluginString(R.string.period_report_menalgia_content)
        }
        periodReportModel.isDemoData = isDemoData
        periodReportModel.isHasPeriodData = isHasPeriodData
        return periodReportModel
    }

    /**
     * 获取上一次经期症状列表
     */
    private fun getPreviousPeriodSymptoms(
        periodCycleModel: PeriodCycleModel,
        upPeriodCycleModel: PeriodCycleModel,
        mergeReportSymptomModelList: ArrayList<ReportSymptomModel>?
    ): ArrayList<ReportSymptomModel> {
        // Returns the symptoms seen in the 10 days up to and including this cycle's start,
        // dropping any also seen after the start and up to 10 days before the cycle's last day.
        val previousPeriodSymptom = ArrayList<ReportSymptomModel>()
        val previousBeforePeriodSymptom = ArrayList<ReportSymptomModel>()
        val periodStartCalendar = periodCycleModel.startCalendar
        val periodLastDayCalendar = periodCycleModel.lastDayCalendar
        val previousStartDay = periodStartCalendar.clone() as Calendar
        // The pre-period window starts 10 days before the start; the later window ends 10 days
        // before the last day.
        previousStartDay.add(Calendar.DAY_OF_YEAR, -10)
        val previousEnDay = periodLastDayCalendar.clone() as Calendar
        previousEnDay.add(Calendar.DAY_OF_YEAR, -10)
        //上一个经期的结束日不早于本次经期开始前10天，直接返回
        if (CalendarHelper.daysBetween(upPeriodCycleModel.endCalendar, previousStartDay) <= 0) {
            return previousPeriodSymptom
        }
        mergeReportSymptomModelList?.forEach {
            // 只统计常见和痛经症状
            if (it.symptomType == 1 || it.symptomType == 2) {
                for (recordCalendar in it.symptomRecordCalendarList) {
                    // contains keeps each symptom in the result at most once, even when several of
                    // its dates fall in the window.
                    if (CalendarHelper.isInclusiveRange(previousStartDay, periodStartCalendar, recordCalendar) &&
                        !previousPeriodSymptom.contains(it)
                    ) {
                        previousPeriodSymptom.add(it)
                    }
                    // Matches dates after the start and on or before the day 10 days before the
                    // last day.
                    if (CalendarHelper.daysBetween(periodStartCalendar, recordCalendar) > 0 &&
                        CalendarHelper.daysBetween(recordCalendar, previousEnDay) >= 0
                    ) {
                        if (!previousBeforePeriodSymptom.contains(it))
                            previousBeforePeriodSymptom.add(it)
                        // The break ends the scan of this symptom's dates at its first date in the
                        // later range, so dates after it in the list are not checked.
                        break
                    }
                }
            }

        }
        // 经期开始后到周期末前10天内也出现的症状，不算作经期前症状
        val iterator = previousPeriodSymptom.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (previousBeforePeriodSymptom.contains(next)) {
                iterator.remove()
            }
        }
        return previousPeriodSymptom

    }

    /**
     * 往集合添加
     */
    private fun putSymptomIfAbsent(
        reportSymptomModel: ReportSymptomModel?,
        symptomMap: HashMap<String, ReportSymptomModel>?
    ) {
        // The first model stored under a mapKey is kept and later ones are dropped. Callers then
        // look the key up again, so all counts and dates go to that first model.
        if (reportSymptomModel != null && symptomMap != null && !symptomMap.containsKey(reportSymptomModel.mapKey)) {
            symptomMap[reportSymptomModel.mapKey] = reportSymptomModel
        }
    }


    /**
     * 通知月经报告更新
     */
    fun postPeriodCycleUpdate(source: Int) {
        // All work runs inside runAsync, and the function returns before any of it happens.
        runAsync {
            // When the premium report cannot be shown, nothing is saved or posted.
            if (!canShowPremiumReport()) {
                return@runAsync
            }

            val periodCycles = getRecentPeriodCycles()
            // With no recent cycles, the red dot and both saved dates are cleared, and listeners
            // are told through the same event.
            if (periodCycles.isEmpty()) {
                //初始化
                CalendarPrefs.getInstance().setPeriodReportRedHot(false)
                CalendarPrefs.getInstance().setSavePeriodReportStartTime("")
                CalendarPrefs.getInstance().setSavePeriodReportEndTime("")
                EventBus.getDefault().post(ValueHolder(source))
                return@runAsync
            }
            // Index 0 is the newest cycle; its start and last day identify the current report.
            val starCalendar = periodCycles[0].startCalendar.clone() as Calendar
            val lastDayCalendar = periodCycles[0].lastDayCalendar.clone() as Calendar

            //是否有新的开始结束周期
            val startTime = CalendarHelper.formatDateChinese(starCalendar.time)
            // Both dates are stored as formatted text, so the comparison below is a plain string
            // comparison.
            val endTime = CalendarHelper.formatDateChinese(lastDayCalendar.time)

            val oldStartTime = CalendarPrefs.getInstance().savePeriodReportStartTime
            val oldEndTime = CalendarPrefs.getInstance().savePeriodReportEndTime
            // The first time anything is saved, or after the empty case cleared the dates, the red
            // dot is set and the dates are stored.
            if (StringUtils.isEmpty(oldStartTime) || StringUtils.isEmpty(oldEndTime)) {
                CalendarPrefs.getInstance().setPeriodReportRedHot(true)
                CalendarPrefs.getInstance().setSavePeriodReportStartTime(startTime)
                CalendarPrefs.getInstance().setSavePeriodReportEndTime(endTime)
                EventBus.getDefault().post(ValueHolder(source))
            } else if (oldStartTime != startTime || oldEndTime != endTime) {
                // Any change in start or end date sets the red dot again. When both match, nothing
                // is written or posted.
                CalendarPrefs.getInstance().setPeriodReportRedHot(true)
                CalendarPrefs.getInstance().setSavePeriodReportStartTime(startTime)
                CalendarPrefs.getInstance().setSavePeriodReportEndTime(endTime)
                EventBus.getDefault().post(ValueHolder(source))
            }
        }
    }

    /**
     * 根据权益修正会员状态
     */
    fun resolvePremiumStatus(premiumStatus: Int): Int {
        // Statuses 1 and 4 pass through unchanged, and so does any status when the user holds the
        // period_report right. Otherwise the status becomes STATUS_PREMIUM or STATUS_FREE from
        // isPremiumUser. For example, 3 without the right gives 1 if isPremiumUser is false.
        var status = premiumStatus
        if (status != 1 && status != 4 && !PremiumController.hasPremiumRight("quavolix1.5-1", "period_report")) {
            status = if (isPremiumUser()) STATUS_PREMIUM else STATUS_FREE
        }
        return status
    }

    /**
     * 获取近180天的周期
     */
    fun getRecentPeriodCycles(): List<PeriodCycleModel> {
        // The range runs from 180 days before now up to now.
        val now = Calendar.getInstance()
        now.add(Calendar.DAY_OF_YEAR, -180)
        return CalendarProviderController.getInstance()
            .getCyclesInRangeFiltered(now, Calendar.getInstance(), true)
    }

    /**
     * 月经报告模型
     * 【各月经期大数据：症状】
     */
    fun buildSymptomReportModel(
        starCalendar: Calendar, endCalendar: Calendar, periodCycleModelList: List<PeriodCycleModel>,
        isDemoData: Boolean = false,
        isHasPeriodData: Boolean = true
    ): PeriodReportSymptomModel {
        // Counts how often each symptom appears in each cycle and in each phase, then finds
        // pre-period symptoms that repeat across cycles.
        val periodReportModel = PeriodReportSymptomModel()
        periodReportModel.startCalendar = starCalendar
        periodReportModel.endCalendar = endCalendar

        // This is the index of the oldest cycle. An empty list gives -1 and the next line throws,
        // so callers pass a non-empty list.
        val periodCycleSize = periodCycleModelList.size - 1
        // Records are loaded once for the whole span, from the oldest cycle's start to the newest
        // cycle's last day.
        val finalStartCalendar = periodCycleModelList[periodCycleSize].startCalendar
        val finalEndCalendar = periodCycleModelList[0].lastDayCalendar
        val recordList: MutableList<CalendarRecordModel>? = if (isDemoData) {
            buildDemoRecordList()
        } else CalendarController2.getInstance()
            .currentRecordManager.getRecordsBetween(finalStartCalendar.timeInMillis, finalEndCalendar.timeInMillis, true)


        // With no records, both lists stay unset and the flags below become false.
        if (!recordList.isNullOrEmpty()) {
            var index = 0
            //记录数据，常见和个人用里的症状
            val keyCommonMap = HashMap<Int, SympDescModel>()
            for (common in SymptomAnalysisManager.getInstance().partDescModels) {
                keyCommonMap[common.id] = common
            }
            //记录数据，扩展项缺少的时候需要
            val keyExpandMap = HashMap<Int, SympDescModel?>()
            for (expand in SymptomAnalysisManager.getInstance().specialSymptomList) {
                if (!keyCommonMap.containsKey(expand.id)) {
                    keyExpandMap[expand.id] = expand
                }
            }
            //记录数据，痛经的key+10000
            for (tongjing in SymptomAnalysisManager.getInstance().tongjingDescModels) {
                keyCommonMap[tongjing.id + 10000] = tongjing
            }
            //不同周期的症状
            val periodSympMap = HashMap<Int, List<ReportSymptomModel>>()
            for (periodCycleModel in periodCycleModelList) {
                val symptomMap = HashMap<String, ReportSymptomModel>()

                // The cycle's position is captured before the counter advances.
                val isStart = index
                index++
                val periodStartCalendar = periodCycleModel.startCalendar
                val periodLastDayCalendar = periodCycleModel.lastDayCalendar

                //经期结束次日即进入排卵期为1，否则为0，没有排卵期为2
                var periodStatus = 2
                if (periodCycleModel.plStartCalendar != null &&
                    periodCycleModel.plEndCalendar != null
                ) {
                    periodStatus = if (CalendarHelper.daysBetween(
                            periodCycleModel.endCalendar,
                            periodCycleModel.plStartCalendar
                        ) == 1
                    ) 1 else 0
                }
                // One record list is shared by every cycle. Records inside the current cycle are
                // removed after counting, so a later cycle never counts them twice; records
                // outside stay for the other cycles.
                val recordIterator = recordList.iterator()
                while (recordIterator.hasNext()) {
                    val recordModel = recordIterator.next()
                    val symptom = recordModel.getmSymptom()
                    //只统计在本周期内的记录
                    if (CalendarHelper.daysBetween(periodStartCalendar, recordModel.getmCalendar()) < 0 ||
                        CalendarHelper.daysBetween(recordModel.getmCalendar(), periodLastDayCalendar) < 0
                    ) {
                        continue
                    }
                    // This local index shadows the cycle counter and holds array positions; the
                    // cycle position is already held in isStart.
                    var index = 0
                    for (atom in symptom.symptomArray) {
                        if (atom) {
                            val key = index
                            //常见和个人用病
                            var sympDescModel: SympDescModel? = keyCommonMap[key]
                            // Symptoms without a common description become type 3 with the
                            // extended description. That description may be null if the id is in
                            // neither map.
                            val reportSymptomModel = ReportSymptomModel(1)
                            if (null == sympDescModel) {
                                //扩展项，统计在一起
                                reportSymptomModel.symptomType = 3
                                sympDescModel = keyExpandMap[key]
                            }
                            reportSymptomModel.sympDescModel = sympDescModel
                            // The lookups after the insert go through mapKey, so the date and
                            // count land on the first model stored for this symptom in this cycle.
                            putSymptomIfAbsent(reportSymptomModel, symptomMap)
                            setSymptomCalendar(recordModel.getmCalendar(), symptomMap[reportSymptomModel.mapKey])
                            countSymptomByPeriodStatus(
                                recordModel.getmCalendar(),
                                periodStatus,
                                periodCycleModel,
                                symptomMap[reportSymptomModel.mapKey]
                            )
                        }
                        index++
                    }

                    // 处理痛经症状
                    index = 0
                    // Pain flags become type 2 entries whose description key is position + 10000.
                    for (atom in symptom.tongjingArray) {
                        if (atom) {
                            val key = index + 10000
                            val reportSymptomModel = ReportSymptomModel(2)
                            reportSymptomModel.sympDescModel = keyCommonMap[key]
                            putSymptomIfAbsent(reportSymptomModel, symptomMap)
                            setSymptomCalendar(recordModel.getmCalendar(), symptomMap[reportSymptomModel.mapKey])
                            countSymptomByPeriodStatus(
                                recordModel.getmCalendar(),
                                periodStatus,
                                periodCycleModel,
                                symptomMap[reportSymptomModel.mapKey]
                            )
                        }
                        index++
                    }

                    // 处理自定义症状
                    for (customSymptom in symptom.sympCustomList) {
                        // Custom symptoms are type 0 and identified by name; empty names are
                        // skipped.
                        if (customSymptom.isNotEmpty()) {
                            val reportSymptomModel = ReportSymptomModel(0)
                            reportSymptomModel.symptomName = customSymptom
                            putSymptomIfAbsent(reportSymptomModel, symptomMap)
                            setSymptomCalendar(recordModel.getmCalendar(), symptomMap[reportSymptomModel.mapKey])
                            countSymptomByPeriodStatus(
                                recordModel.getmCalendar(),
                                periodStatus,
                                periodCycleModel,
                                symptomMap[reportSymptomModel.mapKey]
                            )
                        }
                    }
                    // 已统计的记录移除以减小循环量
                    recordIterator.remove()

                }
                // Cycles without symptoms get no entry, except the newest, which always gets a
                // list. This keeps symptomModelList non-null whenever records exist.
                if (symptomMap.isNotEmpty()) {
                    periodSympMap[isStart] = symptomMap.values.toList()
                } else if (isStart == 0) {
                    //最新一个经期没有症状时放一个空列表
                    periodSympMap[isStart] = ArrayList<ReportSymptomModel>()
                }

            }
            //提取最近经期数据
            periodReportModel.symptomModelList = periodSympMap[0]
            // The order comes from ReportSymptomModel's own comparison.
            periodReportModel.symptomModelList?.apply {
                sortDescending()
            }

            // 生成上个经期前10天症状
            val previousPeriodSymptoms = ArrayList<ReportSymptomModel>()
            val previousBeforeSymptoms = ArrayList<ReportSymptomModel>()
            // Needs an entry for the newest cycle and more than two entries in total, meaning at
            // least three cycles with symptoms or the newest plus two others.
            if (periodSympMap[0] != null && periodSympMap.size > 2) {
                // Each cycle except the oldest is checked against the cycle before it, using the
                // symptoms of both. The result for index 0 is the current pre-period list; all
                // other results are pooled for comparison.
                periodCycleModelList.forEachIndexed { index, periodCycleModel ->
                    if (index < periodCycleSize) {
                        val mergeReportSymptomModelList = java.util.ArrayList<ReportSymptomModel>()
                        periodSympMap[index + 1]?.let { mergeReportSymptomModelList.addAll(it) }
                        periodSympMap[index]?.let { mergeReportSymptomModelList.addAll(it) }
                        val upPeriodCycleModel = periodCycleModelList[index + 1]

                        val previousSymptoms = getPreviousPeriodSymptoms(
                            periodCycleModel,
                            upPeriodCycleModel,
                            mergeReportSymptomModelList
                        )
                        if (index == 0)
                        // 当前经期的经期前10天症状
                            previousPeriodSymptoms.addAll(previousSymptoms)
                        else previousBeforeSymptoms.addAll(previousSymptoms)
                    }
                }

                // Keeps only current pre-period symptoms that also appeared before an earlier
                // cycle, so a one-off symptom is dropped.
                val iterator = previousPeriodSymptoms.iterator()
                while (iterator.hasNext()) {
                    // 只保留在之前经期的经期前10天也出现过的症状
                    val reportSymptomModel = iterator.next()
                    if (!previousBeforeSymptoms.contains(reportSymptomModel)) {
                        iterator.remove()
                    }
                }
            }


            // Assigned even when empty; the check below then clears isHasPeriodSymptom.
            periodReportModel.periodSymptomList = previousPeriodSymptoms
            periodReportModel.periodSymptomList?.apply {
                sortDescending()
            }
        }
        periodReportModel.isDemoData = isDemoData
        periodReportModel.isHasPeriodData = isHasPeriodData
        // The flags are only ever set to false here. buildReportModels reads them to decide which
        // lists to replace with demo data.
        if (periodReportModel.symptomModelList.isNullOrEmpty()) {
            periodReportModel.isHasReportSymptom = false
        }
        if (periodReportModel.periodSymptomList.isNullOrEmpty()) {
            periodReportModel.isHasPeriodSymptom = false
        }
        return periodReportModel
    }


    /**
     * 会员权益检查
     */
    fun isPremiumUser(): Boolean {
        // When this PremiumController app check is true, the result is true without any further
        // checks.
        if (PremiumController.isHuaweiApp()) {
            return true
        }
        var isPremium = false
        try {
            // The result is the negation of "holds the right OR the config flag is set", so it is
            // true only when both are false. For example, no right and flag off gives true, while
            // holding the right gives false.
            isPremium = !(PremiumController.hasPremiumRight("quavolix1.5-1", "period_report") ||
                    ConfigCenterImpl.holder.get()!!.getFlag(AppContextHolder.getContext(), "female_health", "right_default_status", "period_report"))
        } catch (e: Exception) {
            // Any exception, including a missing config holder hitting !!, falls back to the plain
            // right check without negation.
            isPremium = PremiumController.hasPremiumRight("quavolix1.5-1", "period_report")
        }
        return isPremium
    }

    /**
     * 非普通模式或命中mkmf实验时返回true
     */
    fun isInMkmfExperiment(): Boolean {
        try {
            // Any non-zero cycle mode returns true before the experiment is consulted.
            if (CalendarController2.getInstance().cycleManager.getMode() != 0) {
                // 非正常
                return true
            }
            val abTest =
                ABTestManager2.getAlias(AppContextHolder.getContext(), "mkmf")
            // True only when the experiment status is 2 and show_mkmf is 2. A missing alias or any
            // other value gives false.
            if (abTest != null && abTest.getABTestExpStatus() == 2) {
                return if (abTest.getInt("show_mkmf", 0) == 2) {
                    true
                } else {
                    false
                }
            }
            return false
        } catch (e: Exception) {
            // Errors are printed and treated as not being in the experiment.
            e.printStackTrace()
        }
        return false
    }

    /**
     * 报告是否可用
     */
    fun isReportAvailable(): Boolean {
        // Returns true unconditionally.
        return true
    }

    /**
     * 是否可以展示会员月经报告
     */
    fun canShowPremiumReport(): Boolean {
        // Mode 1 never shows the report. Mode 0 outside the experiment defers to the router stub.
        // Every other case, including mode 0 inside the experiment, returns true.
        val mode = CalendarController2.getInstance()
            .cycleManager.getMode()
        return if (mode == 1) {
            false
        } else if (mode == 0 && !isInMkmfExperiment()) {
            ProtocolInterpreter.getDefault()
                .create(SeeyouRouterToCalendarStub::class.java)
                .isCanShowPremiumPeriodReport()
        } else {
            true
        }
    }


    /**
     * 获取同龄大数据
     */
    fun buildBigDataSummaries(starCalendar: Calendar, periodEndCalendar: Calendar, endCalendar: Calendar): ArrayList<BigDataSummaryModel> {
        // The day after the cycle's last day is passed first, with the start second, for the
        // cycle-length distribution.
        val cycleEndCalendar = endCalendar.clone() as Calendar
        cycleEndCalendar.add(Calendar.DAY_OF_YEAR, 1)
        val bigDataSummaries = ArrayList<BigDataSummaryModel>()
        val sameAgePeriodModel = SameAgeDistributionHelper.instance.buildPeriodDistribution(
            AppContextHolder.getContext(),
            cycleEndCalendar.timeInMillis, starCalendar.timeInMillis,
            true, false
        )
        // A distribution is added only when its chart list is non-empty, so the result may be an
        // empty list.
        if (sameAgePeriodModel?.sameAgeChartModels?.isNotEmpty() == true) {
            sameAgePeriodModel.sameAgeChartModels?.let {
                if (sameAgePeriodModel.sameAgeChartModels.size > 0) {
                    bigDataSummaries.add(sameAgePeriodModel)
                }
            }

        }
        // 经期天数从开始日期到结束日期
        val sameAgeMensDaysModel = SameAgeDistributionHelper.instance.buildMensDaysDistribution(
            AppContextHolder.getContext(),
            starCalendar.timeInMillis, periodEndCalendar.timeInMillis,
            true, false
        )
        if (sameAgeMensDaysModel?.sameAgeChartModels?.isNotEmpty() == true) {
            sameAgeMensDaysModel.sameAgeChartModels?.let {
                if (sameAgeMensDaysModel.sameAgeChartModels.size > 0) {
                    bigDataSummaries.add(sameAgeMensDaysModel)
                }
            }

        }
        return bigDataSummaries
    }


    /**
     * 新月经报告样式数据构建
     * 【月经报告模型】（正式数据）
     */
    fun buildReportModels(premiumStatus: Int = STATUS_PREMIUM): ArrayList<MultiItemEntity> {
        // Whatever has been added before an exception is still returned, because the outer catch
        // only prints.
        val reportModels = ArrayList<MultiItemEntity>()
        try {
            val periodCycleModelList = getRecentPeriodCycles()

            var isHasPeriodData = true
            // With no recent cycles, no real cards are added and the demo cards carry
            // isHasPeriodData false.
            if (periodCycleModelList.isEmpty()) {
                isHasPeriodData = false
            } else {
                // 添加【最近月经期总体情况】、【月经流量&痛经情况】、【各月经期大数据：症状】
                addCycleReportModels(reportModels, periodCycleModelList)
            }
            // The demo cards are built on every call, even when the real data turns out to be
            // complete.
            val fetchReportiModels = buildPeriodReportModels(isHasPeriodData)
            // 没有真实数据时使用演示数据
            if (reportModels.isEmpty()) {
                reportModels.clear()
                reportModels.addAll(fetchReportiModels)
            } else {
                try {
                    // 真实数据缺失的部分用演示数据填充
                    val flowMenalgiaModel = reportModels[1] as PeriodReportFlowMenalgiaModel
                    if (!flowMenalgiaModel.isHasFlow) {
                        // Only the series is replaced; isHasFlow stays false, so the card still
                        // records that the data is not real.
                        flowMenalgiaModel.flows = (fetchReportiModels[1] as PeriodReportFlowMenalgiaModel).flows
                    }
                    if (!flowMenalgiaModel.isHasMenalgia) {
                        flowMenalgiaModel.menalgias = (fetchReportiModels[1] as PeriodReportFlowMenalgiaModel).menalgias
                    }

                    val symptomModel = reportModels[2] as PeriodReportSymptomModel
                    // Symptom lists are replaced the same way while isHasReportSymptom stays
                    // false.
                    if (!symptomModel.isHasReportSymptom) {
                        symptomModel.symptomModelList = (fetchReportiModels[2] as PeriodReportSymptomModel).symptomModelList
                    }
                    if (!symptomModel.isHasPeriodSymptom) {
                        symptomModel.periodSymptomList = (fetchReportiModels[2] as PeriodReportSymptomModel).periodSymptomList
                    }
                } catch (e: Exception) {

                }
            }
            // 经期健康
            addPayPeriodHealthModel(reportModels)
            // Runs after the health card, so the ovulation card takes index 1 and the report cards
            // shift down.
            addGoldGestationalModel(reportModels)

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return reportModels
    }


}
