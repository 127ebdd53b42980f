/*
 * Keeps the stored weight summary (type 7) in line with the user's weight records. When a record
 * changes, onRecordChanged decides whether to rebuild the summary, delete it, or leave it alone.
 * The decision uses the stored summary's effectiveTime, the record's date, and the first weight
 * record. A rebuild saves twice: first a bare row holding only the status, then a VALID row. The
 * VALID row holds the last two weights, the extremes and a trend, computed from the sorted 180-day
 * record list and serialized to JSON.
 */
package com.quavolix.calendar.summary.controller

import com.alibaba.fastjson.JSON
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.mananger.CalendarRecordManager
import com.quavolix.calendar.model.CalendarRecordModel
import com.quavolix.calendar.summary.db.SummaryRepository
import com.quavolix.calendar.summary.model.SummaryModel
import com.quavolix.calendar.summary.model.WeightSummaryModel
import com.quavolix.calendar.util.date.DateUtil
import com.quavolix.calendar.util.kotlinext.compareDays
import com.quavolix.calendar.util.kotlinext.startOfDayMillis
import com.quavolix.calendar.util.kotlinext.toStartOfDay
import com.oblatia.sdk.core.Logger2
import java.util.ArrayList
import java.util.Calendar

class WeightSummaryManager private constructor() {
    private val TAG = "SummaryPeriodDaysManager"

    /**
     * Status values written into SummaryModel.status; STATUS_PENDING also makes
     * generateWeightSummary keep the caller's expiry time instead of computing a new one.
     */
    companion object {
        @JvmField
        val STATUS_NONE = 0
        @JvmField
        val STATUS_VALID = 1
        @JvmField
        val STATUS_PENDING = 2

        /**
         * 懒加载单例
         */
        val lazyInstance: Lazy<WeightSummaryManager> = lazy {
            WeightSummaryManager()
        }
    }

    /**
     * 体重记录发生变动后调用该方法
     */
    fun onRecordChanged(recordModel: CalendarRecordModel?, from: Int) {
        val summaryData = SummaryRepository.getInstance().getByType(7)
        // A record with no date cannot be placed in the 180-day window, so only the first-record
        // path is tried.
        if (recordModel == null || recordModel.calendar == null) {
            resubmitIfRecent(recordModel, from)
            return
        }
        // With no stored summary, or once it has expired, a rebuild is only started through the
        // first-record path.
        if (summaryData == null || Calendar.getInstance().timeInMillis > summaryData.effectiveTime) {
            resubmitIfRecent(recordModel, from)
            return
        }
        val weightStr = recordModel.weightStr
        val isInt = weightStr?.toDoubleOrNull()
        val cutoffMillis = getDayStartMillis(180)
        val isInRange = startOfDayMillis(recordModel.calendar) >= cutoffMillis
        // A parseable non-zero weight inside the window rebuilds the summary and keeps its current
        // expiry. A missing or zero weight instead drops the summary when isRecordNewer holds, and
        // otherwise rebuilds if the record is in range.
        if (isInt != null && isInt != 0.0) {
            if (isInRange) {
                generateWeightSummary(STATUS_PENDING, from, summaryData.effectiveTime)
            }
        } else {
            if (isRecordNewer(recordModel)) {
                notifySummarySync(from)
            } else if (isInRange) {
                generateWeightSummary(STATUS_PENDING, from, summaryData.effectiveTime)
            }
        }
    }

    /**
     * Rebuilds only when both records carry a date and a numeric weight and isRecordNewer holds.
     * The first weight record must also be under 30 days away from today; for example, 29 days
     * rebuilds and 30 does not.
     */
    private fun resubmitIfRecent(recordModel: CalendarRecordModel?, from: Int) {
        val first = CalendarController2.getInstance().currentRecordManager.firstWeightRecord
        if (isRecordInvalid(recordModel) || isRecordInvalid(first)) {
            return
        }
        if (!isRecordNewer(recordModel)) {
            return
        }
        val today = Calendar.getInstance().toStartOfDay()
        if (Math.abs(today.compareDays(first.calendar)) >= 30) {
            return
        }
        // Passing 0 is harmless: with STATUS_NONE the expiry is recomputed before the final save.
        generateWeightSummary(STATUS_NONE, from, 0)
    }

    /**
     * 生成体重特征摘要
     *
     * @param status 生成状态
     */
    private fun generateWeightSummary(status: Int, from: Int, validateTimeParam: Long) {
        var validateTime = validateTimeParam
        // This bare row is saved before any computation, so when no recent records exist it is the
        // only row written.
        val weightSummary = buildSummary(status, 7)
        saveSummary(weightSummary, from)

        // 获取最近180天体重记录
        val recentRecords = this.recentWeightRecords

        if (recentRecords.isEmpty()) {
            return
        }

        // 将体重字符串转为浮点数，用以后续计算
        val weightPoints = recentRecords.map {
            it.weightStr?.toDoubleOrNull() ?: 0.0
        }

        val weightRecords = recentRecords.map {
            (it.calendar?.timeInMillis ?: Calendar.getInstance().timeInMillis) to
                    (it.weightStr?.toDoubleOrNull() ?: 0.0)
        }

        if (weightPoints.isEmpty()) {
            return
        }
        val summary = WeightSummaryModel()

        // 最近一次称重日
        summary.dataTime = weightRecords.last().first

        // 最近一次称重重量
        summary.last = weightPoints.last()

        // 上一次称重重量
        summary.previous = if (weightPoints.size > 1) weightPoints[weightPoints.size - 2] else 0.0

        // 记录多于10条时设置最大值、最小值
        if (weightPoints.size > 10) {
            val maxWeight = weightPoints.firstOrNull { it > summary.last }
            summary.max = if (maxWeight != null) 0.0 else summary.last
            val minWeight = weightPoints.firstOrNull { it < summary.last }
            summary.min = if (minWeight != null) 0.0 else summary.last
        }

        // 体重变化趋势：从最近一次往前，连续同方向变化的累计变化量
        if (weightRecords.size > 3) {
            var accWeightChange = 0.0
            var lastWeight = 0.0
            var lastChangeDirection = 0

            // Walks from the newest record backwards, adding each step's difference (newer minus
            // older) while the direction stays the same. For weights 70, 71, 72, 73, 74 (oldest
            // first), steps of +1 give trend = (time of 71, 3), then (time of 70, 4).
            for ((index, record) in weightRecords.reversed().withIndex()) {
                if (index == 0) {
                    lastWeight = record.second
                    continue
                }
                val weightChange = lastWeight - record.second
                accWeightChange += weightChange
                // 本次变化方向
                val newChangeDirection: Int =
                        if (weightChange > 0) 1 else if (weightChange == 0.0) 0 else -1

                // The first step only sets the direction, because lastChangeDirection starts at 0.
                // Zero changes count as their own direction, so a flat step ends a rising run.
                if (index > 1 && newChangeDirection != lastChangeDirection) {
                    break
                }

                // A trend is recorded only after at least three same-direction steps.
                if (index >= 3) {
                    summary.trend = record.first to accWeightChange
                }
                lastChangeDirection = newChangeDirection
                lastWeight = record.second
            }
        }

        val startCal = Calendar.getInstance()
        // A non-pending summary expires at the last millisecond before day 31 from now. The
        // default lenient Calendar carries a DAY_OF_YEAR past year end into the next year.
        if (status != WeightSummaryManager.STATUS_PENDING) {
            val endCal = startCal.clone() as Calendar
            endCal.set(Calendar.DAY_OF_YEAR, endCal[Calendar.DAY_OF_YEAR] + 31)
            validateTime = startOfDayMillis(endCal) - 1
        }


        val stringifiedSummary = JSON.toJSONString(summary)
        // The second save holds the JSON payload with status STATUS_VALID, plus recordTime (now)
        // and effectiveTime (validateTime).
        val weightSummary2 = buildSummary(startCal, 7, validateTime, stringifiedSummary)
        saveSummary(weightSummary2, from)
    }

    private fun notifySummarySync(from: Int) {
        // Deletion is delegated and happens only when a type-7 summary exists.
        if (SummaryRepository.getInstance().getByType(7) != null) {
            SummaryPeriodDaysManager3.getInstance().deleteSummaryData(7, from)
        }
    }

    private fun saveSummary(dbModel: SummaryModel, from: Int = 2) {
        dbModel.from = from
        Logger2.error(TAG, dbModel.toString())
        SummaryRepository.getInstance().save(dbModel)
    }

    /**
     * True when the record has a date and either no dated first weight record exists or
     * existing.compareDays(record) is zero or less. Any exception leaves the result false.
     */
    private fun isRecordNewer(recordModel: CalendarRecordModel?): Boolean {
        var needReferenceUpdate = false
        try {
            val existingFirstRecord = CalendarController2.getInstance().currentRecordManager.firstWeightRecord
            needReferenceUpdate = (recordModel != null && recordModel.calendar != null) &&
                    ((existingFirstRecord == null || existingFirstRecord.calendar == null) ||
                            existingFirstRecord.calendar.compareDays(recordModel.calendar) <= 0)
        } catch (e: Exception) {
        }
        return needReferenceUpdate
    }

    /**
     * A weight string that does not parse as a number counts as invalid; zero still counts as
     * valid here.
     */
    private fun isRecordInvalid(recordModel: CalendarRecordModel?): Boolean {
        return recordModel == null || recordModel.calendar == null || recordModel.weightStr?.toDoubleOrNull() == null
    }

    private fun buildSummary(today: Calendar, dataType: Int, validateTemp: Long, dataModelJson: String): SummaryModel {
        val dbModel = SummaryModel()
        dbModel.type = dataType
        dbModel.recordTime = today.timeInMillis
        dbModel.effectiveTime = validateTemp
        dbModel.objectJson = dataModelJson
        dbModel.status = STATUS_VALID
        return dbModel
    }

    private fun buildSummary(status: Int, dataType: Int): SummaryModel {
        val dbModel = SummaryModel()
        dbModel.type = dataType
        dbModel.status = status
        return dbModel
    }

    /**
     * 获取180天内有效的体重记录
     */
    val recentWeightRecords: MutableList<CalendarRecordModel>
        get() {
            val recordManager = CalendarController2.getInstance().currentRecordManager
            val startTimeMillis = getDayStartMillis(180)
            // Keeps records with a weight above zero whose timestamp is at or after the start of
            // the day 180 days back. generateWeightSummary reads the last element as the latest
            // weighing, so it depends on this sort order.
            val weightRecordList = recordManager.records.filterTo(ArrayList<CalendarRecordModel>()) { record ->
                val weightStr = record.weightStr
                val weight = weightStr?.toDoubleOrNull()
                val calendar = record.calendar
                weight != null && weight > 0 && calendar != null && calendar.timeInMillis >= startTimeMillis
            }
            // 原地排序
            CalendarRecordManager.sortRecords(weightRecordList, 0)
            return weightRecordList
        }

    /**
     * 获取过去的N天的起始时间
     * @param dayCount 往前推的天数
     * @return 天数对应的时间戳
     */
    fun getDayStartMillis(dayCount: Int): Long {
        // For dayCount 180 the result is the start of the day 180 calendar days before now, per
        // DateUtil.startOfDay.
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, -dayCount)
        return DateUtil.getInstance().startOfDay(calendar.timeInMillis)
    }
}
