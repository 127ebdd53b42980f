/*
 * Rebuilds or deletes two stored summaries when the user's periods change: a cycle-length summary
 * stored as type 2 and a period-start summary stored as type 1. The public handlers decide whether
 * a change matters, using the new start date, whether a summary already exists and its effective
 * time, and whether the period falls before the first period. They then call one of two private
 * builders. Each builder reads the recent periods from CalendarController2, saves a bare
 * SummaryModel carrying the caller's status, then computes a model, serialises it with fastjson
 * and saves a second SummaryModel with status 1 and an effective time.
 */
package com.quavolix.calendar.summary.controller

import com.alibaba.fastjson.JSON
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.model.PeriodModel
import com.quavolix.calendar.summary.db.SummaryRepository
import com.quavolix.calendar.summary.model.PeriodCycleChartSummaryModel
import com.quavolix.calendar.summary.model.PeriodCycleSummaryModel
import com.quavolix.calendar.summary.model.PeriodStartSummaryModel
import com.quavolix.calendar.summary.model.SummaryModel
import com.quavolix.calendar.util.CalendarHelper
import com.quavolix.calendar.util.date.DateUtil
import com.quavolix.calendar.util.kotlinext.startOfDayMillis
import com.oblatia.sdk.core.Logger2
import java.util.Calendar

/**
 * 经期起始汇总管理器：在经期变动时重建 periodCycle（周期）与 periodStart（经期起始）汇总的 SummaryModel。
 */
class SummaryPeriodStartManager {
    private val tag: String = "SummaryPeriodStartManager"

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so every caller shares one manager, created on
         * first access.
         */
        val instance: Lazy<SummaryPeriodStartManager> = lazy { SummaryPeriodStartManager() }
    }

    /**
     * 处理新增经期（起始在 30 天内），重建 periodCycle 汇总
     */
    fun handleNewPeriod(periodModel: PeriodModel?, from: Int = 2) {
        if (periodModel == null) return
        val today = Calendar.getInstance()
        // Only a period starting within 30 days of today triggers a rebuild, and the rebuild
        // always passes status 0.
        if (CalendarHelper.daysBetween(periodModel.getStartCalendar(), today) > 30) return
        rebuildPeriodCycleSummary(0, from)
    }

    /**
     * 处理新增经期（起始在 30 天内），重建 periodStart 汇总
     */
    fun handleNewPeriodWithStart(periodModel: PeriodModel?, from: Int = 2) {
        if (periodModel == null) return
        val today = Calendar.getInstance()
        if (CalendarHelper.daysBetween(periodModel.getStartCalendar(), today) > 30) return
        // The stored real start is this period's own start date, while the computed start comes
        // from the periods list.
        buildPeriodStartSummary(0, periodModel.getStartCalendar(), from)
    }

    /**
     * 经期变化后检查 periodCycle summary：早于首次经期则删除，否则检查是否需要重建
     */
    fun onPeriodModified(periodModel: PeriodModel?, from: Int = 2) {
        val periodSummaryModel = SummaryRepository.getInstance().getByType(2)
        if (periodModel != null && periodSummaryModel != null) {
            // Before the first period the type-2 summary is deleted outright. Otherwise
            // checkHistoricalPeriod reads the summary again and applies its own time checks.
            if (SummaryPeriodDaysManager2.lazyInstance.value.isBeforeFirstPeriod(periodModel)) {
                SummaryRepository.getInstance().deleteByTypeAndNotify(2, from)
            } else {
                checkHistoricalPeriod(periodModel, from)
            }
        }
    }

    /**
     * 经期变化后检查 periodStart summary：早于首次经期则删除
     */
    fun onFirstPeriodModified(periodModel: PeriodModel?, from: Int = 2) {
        val periodStartSummaryModel = SummaryRepository.getInstance().getByType(1)
        if (periodModel != null && periodStartSummaryModel != null) {
            if (SummaryPeriodDaysManager2.lazyInstance.value.isBeforeFirstPeriod(periodModel)) {
                SummaryRepository.getInstance().deleteByTypeAndNotify(1, from)
            }
        }
    }

    /**
     * 检查历史经期（180天内）是否影响 periodCycle summary
     */
    fun checkHistoricalPeriod(periodModel: PeriodModel?, from: Int = 2) {
        val summaryModel = SummaryRepository.getInstance().getByType(2)
        if (periodModel != null && summaryModel != null) {
            // Nothing is rebuilt once the stored summary's effective time has passed. The period
            // must also start on or after the start of the 180-day range.
            if (Calendar.getInstance().timeInMillis <= summaryModel.effectiveTime) {
                val cycleStartTime = SummaryPeriodDaysManager2.lazyInstance.value.getRangeStartMillis(180)
                val periodStartTime = startOfDayMillis(periodModel.getStartCalendar())
                if (periodStartTime >= cycleStartTime) {
                    // Historical rebuilds pass status 2. New-period rebuilds pass status 0.
                    rebuildPeriodCycleSummary(2, from)
                }
            }
        }
    }

    /**
     * 在 periodStart summary 仍有效时重建它
     */
    fun checkHistoricalPeriodStart(periodModel: PeriodModel?, from: Int = 2) {
        val summaryModel = SummaryRepository.getInstance().getByType(1)
        if (periodModel != null && summaryModel != null) {
            // Unlike checkHistoricalPeriod, this check does not test whether the period lies in a
            // date range. Any change made while the summary is still effective rebuilds it.
            if (Calendar.getInstance().timeInMillis <= summaryModel.effectiveTime) {
                buildPeriodStartSummary(2, periodModel.getStartCalendar(), from)
            }
        }
    }

    // ==================== 核心重建逻辑 ====================

    /**
     * 重建 periodCycle 汇总
     */
    private fun rebuildPeriodCycleSummary(status: Int, from: Int = 2) {
        val calendarController = CalendarController2.getInstance()
        val recentPeriodModels: List<PeriodModel>? = calendarController.currentPeriodManager.recentSixMonths
        // With fewer than two periods there is no cycle to measure. The method returns before
        // either save, so any existing summary is left as it is.
        if (recentPeriodModels == null || recentPeriodModels.size < 2) return

        // save to db first
        SummaryRepository.getInstance().save(
            createSummaryModel(status, 2, from)
        )

        val today = Calendar.getInstance()
        // The periods list is read as newest first: index 0 is the current period.
        // lastLastPeriodStart stays 0 when there is no third period.
        val periodCycleSummaryModel = PeriodCycleSummaryModel().apply {
            // 上上次周期
            this.lastLastPeriodStart = if (recentPeriodModels.size >= 3) recentPeriodModels[2].getStartCalendar().timeInMillis else 0L
            // 上次周期
            this.lastPeriodStart = recentPeriodModels[1].getStartCalendar().timeInMillis
            // 本次周期
            this.currentPeriodStart = recentPeriodModels[0].getStartCalendar().timeInMillis
        }

        // 计算周期（从新到旧）
        val periodCycleList = recentPeriodModels.mapIndexedNotNull { index, model ->
            if (index < recentPeriodModels.size - 1) {
                val periodStart = recentPeriodModels[index + 1].getStartCalendar()
                // Each cycle is the day count from the next-older start to this start, stored with
                // the older start. For example, starts of Mar 31, Mar 1 and Jan 30 give cycles 30
                // and 30. The oldest period yields null because it has no predecessor.
                val cycle = CalendarHelper.daysBetween(periodStart, model.getStartCalendar()).toInt()
                PeriodCycleChartSummaryModel().apply {
                    this.periodCycle = cycle
                    this.periodStart = periodStart.timeInMillis
                }
            } else null
        }

        // Reversing the list puts the chart entries in oldest-first order.
        periodCycleSummaryModel.cycleChartSummaryModels = periodCycleList.reversed().toCollection(ArrayList())
        // 至少三次经期时视为有半年数据
        periodCycleSummaryModel.hasHalfYearData = recentPeriodModels.size >= 3
        // A separate reversed copy goes to fillHalfYearStats, so sorting it there does not reorder
        // the chart list.
        fillHalfYearStats(periodCycleList.reversed().toCollection(ArrayList()), periodCycleSummaryModel)
        periodCycleSummaryModel.avgCycle =
            kotlin.math.ceil(periodCycleList.sumOf { it.periodCycle }.toDouble() / periodCycleList.size).toInt()
        // 最大/最小周期不计最近一次周期，没有可比数据时保持默认值
        periodCycleList.drop(1).maxByOrNull { it.periodCycle }?.let { periodCycleSummaryModel.maxCycle = it.periodCycle }
        periodCycleList.drop(1).minByOrNull { it.periodCycle }?.let { periodCycleSummaryModel.minCycle = it.periodCycle }

        val dataModelJson = JSON.toJSONString(periodCycleSummaryModel)
        // The effective time ends at the last millisecond before the start of day today + duration
        // + 1. For example, today Mar 1 with a duration of 28 gives the start of Mar 30 minus 1
        // ms, which is the end of Mar 29. A lenient Calendar rolls day-of-year overflow into the
        // next year.
        val validateTemp = (today.clone() as Calendar).apply {
            set(Calendar.DAY_OF_YEAR, get(Calendar.DAY_OF_YEAR) + (calendarController.currentPeriodManager.duration + 1))
        }.let { DateUtil.getInstance().startOfDay(it.timeInMillis) } - 1

        // save to db
        SummaryRepository.getInstance().save(
            createSummaryModelWithJson(today, 2, validateTemp, dataModelJson, from)
        )
    }

    /**
     * 重建 periodStart 汇总
     */
    private fun buildPeriodStartSummary(status: Int, selectCalendar: Calendar, from: Int = 2) {
        val calendarController = CalendarController2.getInstance()
        val recentPeriodModels: List<PeriodModel>? = calendarController.currentPeriodManager.recentSixMonths
        // The same two-period minimum as the cycle rebuild applies, so handleNewPeriodWithStart
        // can still do nothing.
        if (recentPeriodModels == null || recentPeriodModels.size < 2) return

        // save to db first
        SummaryRepository.getInstance().save(
            createSummaryModel(status, 1, from)
        )

        val today = Calendar.getInstance()
        val currentPeriodManager = calendarController.currentPeriodManager
        // 由上次经期起始推算本次经期起始
        val calculateNextPeriodStart = (recentPeriodModels[1].getStartCalendar().clone() as Calendar).apply {
            // The computed start is the previous period's start plus duration days. A previous
            // start of Mar 1 with a duration of 28 gives Mar 29.
            add(Calendar.DAY_OF_YEAR, calendarController.currentPeriodManager.duration)
        }.timeInMillis

        val periodStartSummaryModel = PeriodStartSummaryModel().apply {
            // 计算经期开始时间
            this.calculatePeriodStart = calculateNextPeriodStart
            // 实际经期开始时间
            this.realPeriodStart = selectCalendar.timeInMillis
        }

        // dataModelJson
        val dataModelJson = JSON.toJSONString(periodStartSummaryModel)
        // This uses the same effective-time formula as the cycle summary.
        val validateTemp = (today.clone() as Calendar).apply {
            set(Calendar.DAY_OF_YEAR, get(Calendar.DAY_OF_YEAR) + (currentPeriodManager.duration + 1))
        }.let { DateUtil.getInstance().startOfDay(it.timeInMillis) } - 1

        // save to db
        SummaryRepository.getInstance().save(
            createSummaryModelWithJson(today, 1, validateTemp, dataModelJson, from)
        )
    }

    // ==================== 工具方法 ====================

    private fun createSummaryModel(status: Int, dataType: Int, from: Int = 2): SummaryModel {
        val summaryModel = SummaryModel()
        summaryModel.type = dataType
        summaryModel.status = status
        summaryModel.setFrom(from)
        // Each model is logged through Logger2.error before being returned.
        Logger2.error(tag, summaryModel.toString())
        return summaryModel
    }

    private fun createSummaryModelWithJson(
        today: Calendar,
        dataType: Int,
        validateTemp: Long,
        dataModelJson: String,
        from: Int = 2
    ): SummaryModel {
        val summaryModel = SummaryModel()
        summaryModel.type = dataType
        summaryModel.recordTime = today.timeInMillis
        summaryModel.effectiveTime = validateTemp
        summaryModel.objectJson = dataModelJson
        // Every full summary is saved with status 1, whatever status the bare save before it
        // carried.
        summaryModel.status = 1
        summaryModel.setFrom(from)
        Logger2.error(tag, summaryModel.toString())
        return summaryModel
    }

    /**
     * 填充半年数据稳定状态与中位数
     */
    private fun fillHalfYearStats(
        periodCycleList: ArrayList<PeriodCycleChartSummaryModel>,
        cycleSummaryModel: PeriodCycleSummaryModel
    ) {
        // 使用有序的数进行计算
        CycleSummaryHelper.sortByPeriodCycle(periodCycleList, 0, periodCycleList.size - 1)
        // 半年周期集合的中位数
        val median = CycleSummaryHelper.getMedianPeriodCycle(periodCycleList)
        // The result is 1 when fewer than two cycles count as outliers, given the threshold 5 and
        // the median, and 2 otherwise.
        cycleSummaryModel.halfYearPeriodCycleStable = if (CycleSummaryHelper.countOutliers(
                periodCycleList, 5, median
            ) < 2
        ) 1 else 2
        // The median is computed from the sorted copy.
        cycleSummaryModel.middleCycle = median
    }
}
