/*
 * Builds one leukorrhea analysis per recorded period by pairing each period with the period after
 * it to form a cycle range. For each cycle that holds any positive leukorrhea record, it then
 * produces a day-by-day list, the leukorrhea types seen, and runs of consecutive period states.
 * All inputs come from the managers of CalendarController2 and are read fresh on every access of
 * leukorrheaAnalysis. The per-day models from buildLeukorrheaModel feed both buildAnalysisItems,
 * which sorts through sortIntegers, and buildPeriodProcessModels, so the day list must be complete
 * before either runs.
 */
package com.quavolix.calendar.activity.leukorrhea.repository

import com.quavolix.calendar.R
import com.quavolix.calendar.activity.leukorrhea.model.LeukorrheaAnalysisModel
import com.quavolix.calendar.activity.leukorrhea.model.PeriodLeukorrheaModel
import com.quavolix.calendar.activity.mood.model.PeriodProcessModel
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.model.CalendarModel
import com.quavolix.calendar.model.CalendarRecordModel
import com.quavolix.calendar.model.PeriodModel
import com.quavolix.calendar.model.PregnancyModel
import com.quavolix.calendar.summary.controller.SummaryTextFormatter
import com.quavolix.calendar.util.CalendarHelper
import com.quavolix.calendar.util.CalendarDayStateHelper
import com.quavolix.calendar.util.DateUtils
import com.quavolix.calendar.util.format.DateFormatUtil
import com.oblatia.app.common.util.CalendarUtil
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import java.util.Calendar
import java.util.Collections

/**
 * 带下分析数据
 */
class LeukorrheaRepository {

    /**
     * 获取各周期的带下分析
     */
    val leukorrheaAnalysis: ArrayList<LeukorrheaAnalysisModel>
        get() {
            // Anything thrown inside the try is printed and swallowed, so callers get the analyses
            // added before the failure, or an empty list.
            val list = ArrayList<LeukorrheaAnalysisModel>()
            try {
                // cycleLength and periodLength are read once and used only to predict where the
                // current cycle ends.
                val earlyDay = CalendarController2.getInstance().currentPeriodManager.cycleLength
                val periodDay = CalendarController2.getInstance().currentPeriodManager.periodLength
                val recentPeriodModelList = CalendarController2.getInstance().currentPeriodManager.periodList
                if (recentPeriodModelList.isNullOrEmpty()) {
                    return list
                }
                // The pregnancy and leukorrhea lists are fetched once and reused for every cycle
                // and every day.
                val pregnancyList = CalendarController2.getInstance().currentPregnancyManager.pregnancyList
                val leukorrheaList = CalendarController2.getInstance().currentRecordManager.leukorrheaRecords
                // Entries are treated newest first: the period at index - 1 is taken as the one
                // following the period at index, and index 0 is the current cycle, whose end has
                // to be predicted.
                for (index in recentPeriodModelList.indices) {
                    val periodModel = recentPeriodModelList[index]
                    val nextPeriodModel: PeriodModel
                    if (index == 0) {
                        // The predicted next start is the current start plus cycleLength; e.g. a
                        // start of Mar 1 with cycleLength 28 gives Mar 29, and if today were Apr 2
                        // the next start would move to Apr 3, so the current cycle runs through
                        // today.
                        var nextPeriodStartCalendar = (periodModel.startCalendar.clone() as Calendar)
                        nextPeriodStartCalendar.add(Calendar.DAY_OF_YEAR, earlyDay)

                        // 推算的下次经期不晚于今天时，从明天开始算下次经期
                        val dayGap = CalendarHelper.daysBetween(nextPeriodStartCalendar, Calendar.getInstance())
                        if (dayGap >= 0) {
                            nextPeriodStartCalendar = Calendar.getInstance()
                            nextPeriodStartCalendar.add(Calendar.DAY_OF_YEAR, 1)
                        }
                        // The end date only completes the PeriodModel; the cycle range below uses
                        // just the start of the next period.
                        val nextPeriodEndCalendar = (nextPeriodStartCalendar.clone() as Calendar)
                        nextPeriodEndCalendar.add(Calendar.DAY_OF_YEAR, periodDay)
                        nextPeriodModel = PeriodModel(nextPeriodStartCalendar, nextPeriodEndCalendar)
                    } else {
                        nextPeriodModel = recentPeriodModelList[index - 1]
                    }

                    val leukorrheaAnalysisModel = LeukorrheaAnalysisModel()
                    leukorrheaAnalysisModel.cycleStart = periodModel.startCalendar.clone() as Calendar
                    // A cycle ends the day before the next period starts, so adjacent cycles never
                    // overlap.
                    val tempEndCalendar = nextPeriodModel.startCalendar.clone() as Calendar
                    tempEndCalendar.add(Calendar.DAY_OF_YEAR, -1)
                    leukorrheaAnalysisModel.cycleEnd = tempEndCalendar
                    // 周期时间段
                    val isOneDay = DateUtils.isSameYear(leukorrheaAnalysisModel.cycleStart, leukorrheaAnalysisModel.cycleEnd)
                    val isSchemeDate = DateUtils.isSameYear(leukorrheaAnalysisModel.cycleStart, Calendar.getInstance())
                    var cycleTime: String

                    // When start and end fall in the same year and that year is the current one,
                    // formatDate is used for both ends; otherwise formatLocalizedDate is used.
                    cycleTime = if (isOneDay && isSchemeDate) {
                        SummaryTextFormatter.lazyInstance.value.formatDate(leukorrheaAnalysisModel.cycleStart.timeInMillis) + "-" +
                                SummaryTextFormatter.lazyInstance.value.formatDate(leukorrheaAnalysisModel.cycleEnd.timeInMillis)
                    } else {
                        SummaryTextFormatter.lazyInstance.value.formatLocalizedDate(leukorrheaAnalysisModel.cycleStart.timeInMillis) + "-" +
                                SummaryTextFormatter.lazyInstance.value.formatLocalizedDate(leukorrheaAnalysisModel.cycleEnd.timeInMillis)
                    }
                    // Only the current cycle gets the localized current-cycle prefix in front of
                    // its date range.
                    if (index == 0) {
                        cycleTime = DynamicLangController.getPluginString(R.string.report_export_item_current_cycle) + cycleTime
                    }
                    leukorrheaAnalysisModel.setCycle_time(cycleTime)

                    // 获取对应时间段的带下
                    val startCalendar = leukorrheaAnalysisModel.cycleStart
                    val endCalendar = leukorrheaAnalysisModel.cycleEnd

                    // Cycles with no positive record keep only their dates and label; their day
                    // list, type list and state runs are not set.
                    val isHas = hasLeukorrheaInCycle(leukorrheaList, startCalendar, endCalendar)
                    if (isHas) {
                        // The count includes both ends, e.g. Jan 30 to Feb 3 gives 5 days.
                        val days = CalendarHelper.daysBetween(leukorrheaAnalysisModel.cycleStart, leukorrheaAnalysisModel.cycleEnd) + 1
                        val tempCalendar = leukorrheaAnalysisModel.cycleStart.clone() as Calendar
                        val cycleDays = ArrayList<PeriodLeukorrheaModel>()
                        var d = 1
                        // tempCalendar is a clone, so advancing it one day per pass leaves
                        // cycleStart untouched.
                        while (d <= days) {
                            val leukorrheaModel = buildLeukorrheaModel(leukorrheaList, tempCalendar, pregnancyList)
                            val day = tempCalendar.get(Calendar.DAY_OF_MONTH)
                            // The first day of the range and the first of each month show M/d,
                            // while other days show just the day number, so Jan 30 to Feb 3 is
                            // labelled 1/30, 31, 2/1, 2, 3.
                            if (day == 1 || d == 1) {
                                leukorrheaModel.day = DateFormatUtil.getFormatter().format("M/d", leukorrheaModel.date)
                            } else {
                                leukorrheaModel.day = day.toString()
                            }
                            cycleDays.add(leukorrheaModel)
                            tempCalendar.add(Calendar.DAY_OF_YEAR, 1)
                            d++
                        }

                        leukorrheaAnalysisModel.setPeriodLeukorrheaModels(cycleDays)
                        // Both builders read the finished day list, so they have to run after the
                        // loop.
                        val analysisGroupItems = buildAnalysisItems(cycleDays, leukorrheaAnalysisModel)
                        leukorrheaAnalysisModel.setAnalysisItemModels(analysisGroupItems)
                        val periodProcessModels = buildPeriodProcessModels(cycleDays)
                        leukorrheaAnalysisModel.setPeriodProcessModels(periodProcessModels)
                    }
                    // Every period yields an entry, whether or not it had leukorrhea data.
                    list.add(leukorrheaAnalysisModel)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return list
        }

    private fun buildLeukorrheaModel(
        leukorrheaList: List<CalendarRecordModel>,
        tempCalendar: Calendar,
        pregnancyList: List<PregnancyModel>
    ): PeriodLeukorrheaModel {
        val leukorrheaModel = PeriodLeukorrheaModel()
        // 取当天的带下记录
        val calendarRecordModel = leukorrheaList.firstOrNull { CalendarUtil.isSameDay(it.calendar, tempCalendar) }
        if (calendarRecordModel != null) {
            leukorrheaModel.leukorrheaType = calendarRecordModel.getmLeukorrhea()
            // The flag is true only for a positive value, so zero or negative values count as no
            // leukorrhea.
            leukorrheaModel.setmHasLeukorrhea(calendarRecordModel.getmLeukorrhea() > 0)
        }
        leukorrheaModel.setDate(tempCalendar.clone() as Calendar)
        leukorrheaModel.setDay(tempCalendar.get(Calendar.DAY_OF_MONTH).toString())
        // 经期状态
        val calendarModel = CalendarDayStateHelper.buildCalendarModel(tempCalendar, pregnancyList)
        leukorrheaModel.setPeriodState(getPeriodState(calendarModel))
        return leukorrheaModel
    }

    /**
     * For example, childStatus 7 returns 7 whatever status is, while childStatus 2 with status 3
     * returns 1.
     */
    private fun getPeriodState(itemModel: CalendarModel): Int {
        // 子状态为6、7、9时取子状态，否则取主状态；3按1处理，其余未列出的状态为0
        val status = if (itemModel.childStatus == 6 || itemModel.childStatus == 7 || itemModel.childStatus == 9) {
            itemModel.childStatus
        } else {
            itemModel.status
        }
        when (status) {
            1, 3 -> return 1
            2 -> return 2
            6 -> return 6
            7 -> return 7
            9 -> return 9
            else -> return 0
        }
    }

    /**
     * 构建带下类型列表，并记录最长的带下描述
     */
    private fun buildAnalysisItems(periodLeukorrheaModels: List<PeriodLeukorrheaModel>, leuModel: LeukorrheaAnalysisModel): List<Int> {
        // The result lists each distinct type once, so a cycle whose days repeat type 2 reports it
        // a single time.
        val mAnalysisItemModels = ArrayList<Int>()
        // 找到最长的字串 进行写入
        var maxLeuStr = ""
        for (plm in periodLeukorrheaModels) {
            // Types outside 1..exLeukorrheaTxts.size have no text and are skipped here; among
            // valid ones the longest text wins, and on ties the earlier one stays because only a
            // strictly longer text replaces it.
            if (plm.leukorrheaType > 0 && plm.leukorrheaType <= CalendarRecordModel.exLeukorrheaTxts.size) {
                val exTxt = CalendarRecordModel.exLeukorrheaTxts[plm.leukorrheaType - 1]
                if (exTxt.length > maxLeuStr.length)
                    maxLeuStr = exTxt
            }
            // 过滤无带下情况
            if (plm.leukorrheaType != -1
                && !mAnalysisItemModels.contains(plm.leukorrheaType)
            ) {
                // Every type other than -1 is added, including 0 or values with no text, if a day
                // carries them.
                mAnalysisItemModels.add(plm.leukorrheaType)
            }
        }
        leuModel.maxLeuTxt = maxLeuStr
        // Sorted largest first, e.g. types 2, 1, 3 come back as 3, 2, 1.
        return sortIntegers(mAnalysisItemModels, false)
    }

    /**
     * 构建经期状态，连续相同状态的天数合并为一段
     */
    private fun buildPeriodProcessModels(periodLeukorrheaModels: List<PeriodLeukorrheaModel>): List<PeriodProcessModel> {
        // Each segment's length is count + 1: count grows while the next day has the same state,
        // and a segment closes when the state changes or the last day is reached; e.g. states 1,
        // 1, 0 give segments of state 1 for 2 days and state 0 for 1 day.
        val periodProcessModels = ArrayList<PeriodProcessModel>()
        var count = 0
        var periodProcessModel: PeriodProcessModel
        var periodDaySize = 0
        var i = 0
        var periodState: Int
        var size: Int
        while (i < periodLeukorrheaModels.size) {
            periodState = periodLeukorrheaModels[i].periodState
            size = i + 1
            // The last day has no successor and always closes the final segment, so a non-empty
            // list ends with a segment and an empty list yields none.
            val nextPeriodLeukorrheaModel: PeriodLeukorrheaModel? = if (i == periodLeukorrheaModels.size - 1) null else periodLeukorrheaModels[size]
            if (nextPeriodLeukorrheaModel == null) {
                periodProcessModel = PeriodProcessModel()
                periodProcessModel.periodState = periodState
                periodProcessModel.periodDaySize = count + 1
                periodProcessModels.add(periodProcessModel)
            } else if (periodLeukorrheaModels[i].periodState != nextPeriodLeukorrheaModel.periodState) {
                periodProcessModel = PeriodProcessModel()
                periodProcessModel.periodState = periodState
                periodProcessModel.periodDaySize = count + 1
                periodProcessModels.add(periodProcessModel)
                // periodDaySize stays 0 throughout, so this resets the run length for the next
                // segment.
                count = periodDaySize
            } else {
                count++
            }
            i = size
        }
        return periodProcessModels
    }

    /**
     * 判断指定时间段里面是否有带下存在
     *
     * @param leukorrheaList 带下记录
     * @param rangeStart     时间段左
     * @param rangeEnd       时间段右
     * @return 出现带下返回true
     */
    private fun hasLeukorrheaInCycle(leukorrheaList: List<CalendarRecordModel>, rangeStart: Calendar, rangeEnd: Calendar): Boolean {
        // Both ends of the range are included, and only records with a positive value count.
        return leukorrheaList.any { CalendarHelper.isInclusiveRange(rangeStart, rangeEnd, it.calendar) && it.getmLeukorrhea() > 0 }
    }

    /**
     * 集合需要进行排序  如果是数字 或 类型  都可以使用
     *
     * @param isSmToBig 是否使用正列
     */
    fun sortIntegers(integers: MutableList<Int>, isSmToBig: Boolean): List<Int> {
        // Sorts the given list in place and returns that same list; when isSmToBig is false larger
        // values come first, and when it is true smaller values come first.
        Collections.sort(integers) { o1, o2 ->
            var result = 0
            try {
                if (isSmToBig) {
                    result = if (o1 > o2)
                        1
                    else if (o1 === o2) 0 else -1
                } else {
                    result = if (o1 > o2)
                        -1
                    else if (o1 === o2) 0 else 1
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            result
        }
        return integers
    }


}
