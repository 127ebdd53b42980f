/*
 * Builds, refreshes and deletes stored summary records for three data types: 3 for period-day
 * counts, 4 for flow and 5 for menstrual pain. Public entry points check the feature switch and
 * then hand off to runAsync. They call refreshSummary when only an existing unexpired summary
 * should be revisited, applyRecord when a single day's record has changed, and saveDaysSummary or
 * deleteSummary for period-day changes. computeSummary and saveDaysSummary read the most recent
 * periods from CalendarController2's period manager. Each one writes a status-only SummaryModel
 * first, then the full model with status 1 and an effectiveTime after which refreshSummary and
 * checkDaysSummary ignore it.
 */
package com.quavolix.calendar.summary.controller

import app.AppContextHolder
import com.alibaba.fastjson.JSON
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.db.trace.RecordModelTraceData
import com.quavolix.calendar.model.CalendarRecordModel
import com.quavolix.calendar.model.PeriodModel
import com.quavolix.calendar.summary.db.SummaryRepository
import com.quavolix.calendar.summary.model.PeriodDaysSummaryModel
import com.quavolix.calendar.summary.model.PeriodFlowTongjingSummaryModel
import com.quavolix.calendar.summary.model.SummaryModel
import com.quavolix.calendar.util.date.DateUtil
import com.quavolix.calendar.util.kotlinext.compareDays
import com.quavolix.calendar.util.kotlinext.dateRangeIterator
import com.quavolix.calendar.util.kotlinext.runAsync
import com.quavolix.calendar.util.kotlinext.startOfDayMillis
import com.oblatia.framework.config.ConfigManager
import com.oblatia.sdk.core.Logger2
import java.util.Calendar
import kotlin.math.abs
import kotlin.math.ceil

/**
 * 经期天数、流量、痛经汇总数据的计算与保存
 * 数据类型：3 经期天数，4 流量，5 痛经
 */
class SummaryPeriodDaysManager2 private constructor() {

    /**
     * The constructor is private, so callers reach the single instance through this lazy holder;
     * it is created on first access of value.
     */
    companion object {
        val lazyInstance: Lazy<SummaryPeriodDaysManager2> = lazy { SummaryPeriodDaysManager2() }
    }

    private val tag = "SummaryPeriodDaysManager"

    /**
     * The flow value is read from getmPeriod, and any value of zero or more counts as recorded, so
     * zero is a valid flow level.
     */
    val flowDataGetter: (CalendarRecordModel) -> Pair<Int, Boolean> = {
        Pair(it.getmPeriod(), it.getmPeriod() >= 0)
    }

    /**
     * Pain counts as recorded only when the value is strictly positive, so zero is treated the
     * same as no entry.
     */
    val menalgiaDataGetter: (CalendarRecordModel) -> Pair<Int, Boolean> = {
        Pair(it.menalgia, (it.menalgia > 0))
    }

    val nonNegativeFilter: (Int) -> Boolean = { it >= 0 }
    val positiveFilter: (Int) -> Boolean = { it > 0 }
    val identityMapper: (Int) -> Int = { it }
    val decrementMapper: (Int) -> Int = { it - 1 }
    val incrementMapper: (Int) -> Int = { it + 1 }
    val passThroughMapper: (Int) -> Int = { it }

    // 保存数据库model到数据库
    private fun saveSummary(dbModel: SummaryModel, from: Int = 2) {
        // from is written onto the model just before saving, so it overrides whatever the caller
        // set; every save is also logged at error level.
        dbModel.from = from
        Logger2.error(tag, dbModel.toString())
        SummaryRepository.getInstance().save(dbModel)
    }

    // 汇总功能未开启时返回 true
    private fun isSummaryDisabled(): Boolean =
        !SummaryFeatureSwitch.getInstance().enabled

    private fun printAllPeriods() {
        val builder = StringBuilder()
        val periodList = CalendarController2.getInstance().currentPeriodManager.periodList
        builder.appendLine("<--------->打印所有的经期")
        for (periodModel in periodList) {
            builder.append(periodModel.toString())
            val startCalendar = periodModel.startCalendar
            val endCalendar = periodModel.endCalendar
            // The length adds one to compareDays so both start and end days are counted.
            builder.append("天数 ： ${endCalendar.compareDays(startCalendar) + 1}")
            builder.appendLine()
        }
        builder.append("打印所有的经期<--------->").appendLine()
        Logger2.error(tag, builder.toString())
    }

    fun logPeriods() {
        // The period dump is only produced when the app config reports a debug build.
        if (ConfigManager.getInstance(AppContextHolder.getContext()).isDebug()) {
            printAllPeriods()
        }
    }

    /**
     * 执行数据重新计算
     * from 数据来源，默认为 2
     */
    fun syncAll(from: Int = 2) {
        // When the switch is off, nothing is recalculated. Otherwise both flow and pain are
        // revisited with a null record, which makes refreshSummary reload the day the stored
        // summary was built from.
        if (isSummaryDisabled()) return
        updateFlow(null, from)
        updateMenalgia(null, from)
    }

    /**
     * 执行数据重新计算,计算主要逻辑
     * from 数据来源，默认为 2
     */
    @JvmOverloads
    fun updateFlow(model: CalendarRecordModel?, from: Int = 2) {
        if (isSummaryDisabled()) return
        // The recalculation runs through runAsync, so this returns before the summary is updated.
        runAsync {
            refreshSummary(4, model, flowDataGetter, from)
        }
    }

    /**
     * Only revisits a summary of dataType that already exists and whose effectiveTime has not
     * passed; with none stored, or an expired one, nothing happens. dataTime in the stored JSON is
     * the start of the day the summary was computed for. A null record re-checks that same day. A
     * record inside the range from getRangeStartMillis(180) either replaces it, when it is the
     * same day, or triggers a recompute from the stored day. Records older than that range are
     * ignored. Recomputes always pass status 2.
     */
    private fun refreshSummary(
        dataType: Int,
        record: CalendarRecordModel?,
        getData: (CalendarRecordModel) -> Pair<Int, Boolean>,
        from: Int
    ) {
        val summaryModel = SummaryRepository.getInstance().getByType(dataType)
        val recordManager = CalendarController2.getInstance().currentRecordManager
        if (summaryModel != null && Calendar.getInstance().timeInMillis <= summaryModel.effectiveTime) {
            val dataModel = JSON.parseObject(
                summaryModel.objectJson,
                PeriodFlowTongjingSummaryModel::class.java
            )
            var targetCalendar = Calendar.getInstance()
            targetCalendar.timeInMillis = dataModel.dataTime
            if (record == null) {
                // The stored day's record is reloaded because its value may have been cleared
                // since; if it is no longer valid, the summary is deleted instead of recomputed.
                val newRecord = recordManager.getOrCreateRecord(targetCalendar)
                val (_, newValid) = getData(newRecord)
                if (newValid) {
                    computeSummary(
                        dataType,
                        2,
                        newRecord,
                        getData,
                        from
                    )
                } else {
                    deleteSummary(dataType, from)
                }
            } else {
                val (currentData, valid) = getData(record)
                val rangeStart = getRangeStartMillis(180)
                if (startOfDayMillis(record.calendar) >= rangeStart) {
                    // Editing the very day the summary was built from decides whether it survives:
                    // a valid value recomputes it and an invalid one deletes it.
                    if (startOfDayMillis(record.calendar) == dataModel.dataTime) {
                        if (valid) {
                            computeSummary(
                                dataType,
                                2,
                                record,
                                getData,
                                from
                            )
                        } else {
                            deleteSummary(dataType, from)
                        }
                    } else {
                        // A different day inside the range can change the per-day averages, so the
                        // summary is rebuilt from its own stored day rather than from the edited
                        // record.
                        val oldRecord = recordManager.getOrCreateRecord(targetCalendar)
                        computeSummary(
                            dataType,
                            2,
                            oldRecord,
                            getData,
                            from
                        )
                    }
                }
            }
        }
    }

    /**
     * 执行数据重新计算
     * from 数据来源，默认为 2
     */
    @JvmOverloads
    fun updateMenalgia(
        model: CalendarRecordModel?,
        from: Int = 2
    ) {
        // Same flow as updateFlow but for pain (type 5), using menalgiaDataGetter's positive-only
        // validity.
        if (isSummaryDisabled()) return
        runAsync {
            refreshSummary(5, model, menalgiaDataGetter, from)
        }
    }

    /**
     * 更新经期天数
     */
    fun checkDaysSummary(periodModel: PeriodModel?, from: Int) {
        // This method does not check the feature switch. It recomputes only when a type 3 summary
        // exists and is unexpired, and the period starts no earlier than the range start from
        // getRangeStartMillis(180), which is 180 days back or the pregnancy start if later.
        val summaryModel = SummaryRepository.getInstance().getByType(3)
        if (periodModel != null && summaryModel != null
            && Calendar.getInstance().timeInMillis <= summaryModel.effectiveTime
        ) {
            val rangeStart = getRangeStartMillis(180)
            if (startOfDayMillis(periodModel.startCalendar) >= rangeStart) {
                saveDaysSummary(2, from)
            }
        }
    }

    @JvmOverloads
    fun refreshFlow(
        model: CalendarRecordModel?,
        from: Int = 2
    ) {
        // Unlike updateFlow, the record itself drives the decision in applyRecord, which may
        // compute a fresh summary with status 0.
        if (isSummaryDisabled()) return
        runAsync {
            applyRecord(4, model, flowDataGetter, from)
        }
    }

    /**
     * 检查最近一次经期，判断是否需要更新经期天数
     */
    fun checkRecentPeriod(from: Int) {
        // recentSixMonths is used newest first: index 0 is treated as the latest period throughout
        // this class.
        with(CalendarController2.getInstance().currentPeriodManager) {
            val currentDate = Calendar.getInstance()
            val recentSixMonths = this.recentSixMonths
            if (recentSixMonths != null && recentSixMonths.size > 0) {
                if (recentSixMonths[0] != null) {
                    // 最近一次经期结束日与今天相差不足30天时才更新经期天数
                    if (abs(DateUtil.getInstance().daysBetween(recentSixMonths[0].endCalendar, currentDate)) < 30) {
                        // The comparison uses the absolute day difference, so an end date up to 29
                        // days in the future also qualifies. An empty or null list deletes the
                        // type 3 summary, and a null first entry leaves it untouched.
                        saveDaysSummary(from = from)
                    }
                }
            } else {
                deleteSummary(3, from)
            }
        }
    }

    @JvmOverloads
    fun refreshMenalgia(
        model: CalendarRecordModel?,
        from: Int = 2
    ) {
        // Pain counterpart of refreshFlow.
        if (isSummaryDisabled()) return
        runAsync {
            applyRecord(5, model, menalgiaDataGetter, from)
        }
    }

    /**
     * 影响指标的判断逻辑
     */
    private fun applyRecord(
        dataType: Int,
        record: CalendarRecordModel?,
        getData: (CalendarRecordModel) -> Pair<Int, Boolean>,
        from: Int
    ) {
        // A null record or no recent periods means nothing is computed or deleted here.
        record ?: return
        val periodManager = CalendarController2.getInstance().currentPeriodManager
        val recordManager = CalendarController2.getInstance().currentRecordManager
        val currentDate = Calendar.getInstance()
        val recentSixMonths = periodManager.recentSixMonths
        val (currentData, valid) = getData(record)
        if (recentSixMonths != null && recentSixMonths.size > 0) {
            // getDayOffset gives the record's position relative to the start of the latest period;
            // a negative offset means it falls before that period.
            val isInRecent = periodManager.getDayOffset(
                record.calendar,
                recentSixMonths[0]
            ) >= 0
            // 记录日期与今天相差不超过10天、数据有效且不早于最近一次经期时直接计算
            if (abs(
                    DateUtil.getInstance().daysBetween(
                        record.calendar,
                        currentDate
                    )
                ) <= 10 && valid && isInRecent
            ) {
                // A fresh summary gets status 0. Any other case, such as a day 11 days back or an
                // invalid value, only revisits an existing summary through refreshSummary.
                computeSummary(dataType, 0, record, getData, from)
            } else {
                refreshSummary(dataType, record, getData, from)
            }
        }
    }

    /**
     * 创建 SummaryModel
     */
    private fun createSummary(
        status: Int,
        dataType: Int
    ): SummaryModel {
        // This model carries only type and status, with no times or JSON. computeSummary and
        // saveDaysSummary save it before the full model, so the status passed in is recorded only
        // on this first save.
        return SummaryModel().apply {
            this.type = dataType
            this.status = status
        }
    }

    private fun buildSummary(
        today: Calendar,
        dataType: Int,
        validateTemp: Long,
        dataModelJson: String
    ): SummaryModel {
        // status is always 1 here, whatever status the caller used for the first save.
        return SummaryModel().apply {
            type = dataType
            recordTime = today.timeInMillis
            effectiveTime = validateTemp
            objectJson = dataModelJson
            status = 1
        }
    }

    /**
     * 删除数据
     */
    private fun deleteSummary(type: Int, from: Int) {
        // The name is only used in the log line. Deletion goes through deleteByTypeAndNotify with
        // the raw type, so an unknown type is still passed on.
        val typeName = when (type) {
            3 -> "经期天数"
            4 -> "流量"
            5 -> "痛经"
            else -> "未知"
        }
        Logger2.error(tag, "执行了删除【$typeName】数据的操作")
        SummaryRepository.getInstance().deleteByTypeAndNotify(type, from)
    }

    /**
     * 计算数据
     */
    private fun computeSummary(
        dataType: Int,
        status: Int,
        record: CalendarRecordModel?,
        getData: (CalendarRecordModel) -> Pair<Int, Boolean>,
        from: Int
    ) {
        // A null record returns without touching stored data, but an empty or null period list
        // deletes the summary of this type before anything is computed.
        record ?: return

        val currentDate = Calendar.getInstance()
        val periodManager = CalendarController2.getInstance().currentPeriodManager
        val recordManager = CalendarController2.getInstance().currentRecordManager
        val recentSixMonths = periodManager.recentSixMonths
        if (recentSixMonths == null || recentSixMonths.size < 1) {
            deleteSummary(dataType, from)
            return
        }

        val (currentData, currentValid) = getData(record)
        // dayIndex is the record's day position inside the latest period and is stored as
        // daysIndex; it is also reused to find the matching day in the previous period.
        val dayIndex = periodManager.getDayOffset(
            record.calendar,
            recentSixMonths[0]
        )
        val summaryRecord: SummaryModel = createSummary(status, dataType)
        saveSummary(summaryRecord, from)

        val flowTongjingSummaryModel = PeriodFlowTongjingSummaryModel().apply {
            this.dataType = dataType
            this.currentData = currentData
            this.daysIndex = dayIndex
            this.dataTime = startOfDayMillis(record.calendar)
        }

        // The comparison day is the previous period's start shifted by dayIndex. For example, with
        // dayIndex 2 and a previous start on the 10th, the record for the 12th is used. With only
        // one period, an empty RecordModelTraceData is used instead.
        val lastRecord = if (recentSixMonths.size >= 2) {
            val targetDate = recentSixMonths[1].startCalendar.clone() as Calendar
            targetDate[Calendar.DAY_OF_YEAR] += dayIndex
            recordManager.getOrCreateRecord(targetDate)
        } else {
            RecordModelTraceData()
        }
        val (lastData, lastValid) = getData(lastRecord)
        flowTongjingSummaryModel.lastData = lastData

        // 半年内有记录的经期不少于3个时计算每天的平均值
        val groups = recentSixMonths
        // A period counts only if at least one day from start to end has a valid value. The any()
        // stops at the first valid day.
        val validPeriods = groups.filter { period ->
            (period.startCalendar..period.endCalendar).dateRangeIterator().asSequence().any { date ->
                val (dayValue, valid) = getData(recordManager.getOrCreateRecord(date))
                valid
            }
        }

        // Averages need at least three such periods. Otherwise isHasHalfYearData is false and
        // avgList is left unset.
        if (validPeriods.size >= 3) {
            flowTongjingSummaryModel.isHasHalfYearData = true
            val totalDayData = mutableMapOf<Int, MutableList<Int>>()
            validPeriods.forEach { periodList ->
                var index = 0
                // index counts every day of the period, valid or not, so the map key is the day
                // position from the period start, and invalid days simply add no value to that
                // position.
                for (dateToMap in (periodList.startCalendar..periodList.endCalendar).dateRangeIterator()) {
                    val (currentDay, dayValid) = getData(recordManager.getOrCreateRecord(dateToMap))
                    val list = totalDayData.getOrPut(index) {
                        mutableListOf()
                    }
                    if (dayValid) list.add(currentDay)
                    index++
                }
            }
            val averageData: Map<Int, Int> = totalDayData.mapValues { entry ->
                if (entry.value.isNotEmpty()) {
                    // Each position's average is the ceiling of the shifted mean minus one. For
                    // example, values 0, 1 and 1 give (1+2+2)/3 ≈ 1.67, ceiling 2, minus 1 = 1. A
                    // position with no valid values in any period gets -1.
                    ceil(entry.value.sumOf { it + 1 }.toDouble() / entry.value.size).toInt() - 1
                } else {
                    -1
                }
            }
            flowTongjingSummaryModel.avgList = averageData
        } else {
            flowTongjingSummaryModel.isHasHalfYearData = false
        }

        // The expiry is the start of the day after tomorrow minus one millisecond, which is the
        // last millisecond of tomorrow. A summary built at 15:00 Monday stays effective until
        // Tuesday 23:59:59.999.
        val validateTemp = startOfDayMillis((currentDate.clone() as Calendar).also {
            it[Calendar.DAY_OF_YEAR] += 2
        }) - 1

        val flowData = JSON.toJSONString(flowTongjingSummaryModel)
        saveSummary(
            buildSummary(
                currentDate,
                dataType,
                validateTemp,
                flowData
            ),
            from
        )
    }

    /**
     * 影响经期天数的判断逻辑
     */
    private fun saveDaysSummary(dataStatus: Int = 0, from: Int) {
        // The with block makes recentSixMonths, isEndSet and duration refer to the current period
        // manager.
        with(CalendarController2.getInstance().currentPeriodManager) {
            val currentDate = Calendar.getInstance()
            val dataType = 3

            val recentSixMonths = this.recentSixMonths
            // The summary is built only when there is at least one period and the manager reports
            // isEndSet. Otherwise the type 3 summary is deleted.
            if (recentSixMonths != null && recentSixMonths.size >= 1 && this.isEndSet) {
                val summaryRecord = createSummary(dataStatus, dataType)
                saveSummary(summaryRecord, from)

                val currentData = recentSixMonths[0]
                val currentStart = currentData.startCalendar
                val currentEnd = currentData.endCalendar

                val flowData = PeriodDaysSummaryModel().apply {
                    currentStart.let { currentStartTime ->
                        this.currentStart = currentStartTime.timeInMillis
                        currentEnd.let { currentEndTime ->
                            this.currentEnd = currentEndTime.timeInMillis
                            // Without a previous period, lastStart and lastEnd are stored as 0
                            // rather than left unset.
                            if (recentSixMonths.size >= 2) {
                                val lastData = recentSixMonths[1]
                                val lastStart = lastData.startCalendar
                                val lastEnd = lastData.endCalendar
                                this.lastStart = lastStart.timeInMillis
                                this.lastEnd = lastEnd.timeInMillis
                            } else {
                                this.lastStart = 0
                                this.lastEnd = 0
                            }

                            if (recentSixMonths.size >= 3) {
                                this.hasHalfYearData = true
                                // The average covers every period, including the latest, using
                                // inclusive lengths. For example, lengths 5, 4, 5 and 5 give 19/4
                                // = 4.75, rounded up to 5.
                                val sumData = recentSixMonths.fold(0) { acc, periodModel ->
                                    acc + DateUtil.getInstance()
                                        .daysBetween(periodModel.startCalendar, periodModel.endCalendar) + 1
                                }
                                // The longest and shortest periods are chosen from the earlier
                                // periods only, since drop(1) skips the latest. Ties keep the
                                // first one found, and a missing value falls back to 0.
                                val longestModel = recentSixMonths.drop(1).maxByOrNull {
                                    DateUtil.getInstance().daysBetween(it.startCalendar, it.endCalendar)
                                }
                                val shortestModel = recentSixMonths.drop(1).minByOrNull {
                                    DateUtil.getInstance().daysBetween(it.startCalendar, it.endCalendar)
                                }

                                this.longStart = longestModel?.startCalendar?.timeInMillis ?: 0
                                this.longEnd = longestModel?.endCalendar?.timeInMillis ?: 0
                                this.minStart = shortestModel?.startCalendar?.timeInMillis ?: 0
                                this.minEnd = shortestModel?.endCalendar?.timeInMillis ?: 0
                                this.avgDays = ceil(sumData.toDouble() / recentSixMonths.size).toInt()
                            } else {
                                this.hasHalfYearData = false
                            }
                        }
                    }
                }

                val validateTemp = currentDate.clone().let { calendar ->
                    calendar as Calendar
                    // Expiry is the last millisecond of the day that is duration days after today.
                    // With duration 5 and today the 1st, it is the end of the 6th.
                    calendar[Calendar.DAY_OF_YEAR] += duration + 1
                    DateUtil.getInstance().startOfDay(calendar.timeInMillis) - 1
                }
                saveSummary(
                    buildSummary(
                        currentDate,
                        dataType,
                        validateTemp,
                        JSON.toJSONString(flowData)
                    ),
                    from
                )
            } else {
                deleteSummary(dataType, from)
            }
        }
    }

    /**
     * 删除流量/痛经相关的数据
     */
    fun deleteFlowAndMenalgia(from: Int) {
        // Pain is deleted before flow, so if the first delete throws, the flow summary is left in
        // place; the exception is only printed.
        try {
            deleteSummary(5, from)
            deleteSummary(4, from)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun handlePeriodChange(
        periodModel: PeriodModel?,
        isDelete: Boolean,
        from: Int
    ) {
        // Nothing happens unless a type 3 summary is already stored. A null period without
        // isDelete is also ignored.
        if (SummaryRepository.getInstance().getByType(3) != null) {
            when {
                isDelete -> deleteSummary(3, from)
                // isBeforeFirstPeriod returns true when the period starts on or after the latest
                // period's start, or when there are no periods; that case deletes, and an earlier
                // start goes to checkDaysSummary.
                periodModel != null -> if (isBeforeFirstPeriod(periodModel)) {
                    deleteSummary(3, from)
                } else {
                    checkDaysSummary(periodModel, from)
                }
            }
        }
    }

    /**
     * 统计范围的起始时间：dayCount 天前的零点与 stopCalendar 当天零点中较晚者
     */
    fun getRangeStartMillis(dayCount: Int): Long {
        val stopCalendar: Calendar? =
            CalendarController2.getInstance().currentPregnancyManager.pregnancyStartCalendar
        val rangeStartCalendar = Calendar.getInstance()
        rangeStartCalendar.add(Calendar.DAY_OF_YEAR, -dayCount)
        val rangeStart = DateUtil.getInstance().startOfDay(rangeStartCalendar.timeInMillis)
        return if (stopCalendar != null) {
            // For example, with dayCount 180 and a pregnancy that started 30 days ago, the range
            // starts at that pregnancy day, so older records fall outside it.
            Math.max(startOfDayMillis(stopCalendar), rangeStart)
        } else {
            rangeStart
        }
    }

    /**
     * periodModel 不为空，且开始日不早于最近一次经期的开始日（或没有经期）时返回 true
     */
    fun isBeforeFirstPeriod(periodModel: PeriodModel?): Boolean {
        // A null period always gives false.
        if (periodModel != null) {
            val recentSixMonths =
                CalendarController2.getInstance().currentPeriodManager.recentSixMonths
            if (recentSixMonths != null && recentSixMonths.size > 0) {
                if (startOfDayMillis(periodModel.startCalendar) < startOfDayMillis(recentSixMonths[0].startCalendar)) {
                    return false
                }
            }
            return true
        }
        return false
    }
}
