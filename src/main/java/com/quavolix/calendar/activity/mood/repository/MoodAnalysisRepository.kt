/*
 * Builds a per-cycle mood report from the period, pregnancy and record lists held by the current
 * managers of CalendarController2. buildMoodAnalysis pairs each period with the one that follows
 * it (a predicted period for the first entry) to get the cycle span and its label. For cycles with
 * at least one mood record it builds one day model per day through createDayMoodModel and
 * mapPeriodState. From those day models it derives the sorted distinct mood types
 * (collectMoodTypes, sortMoodTypes) and the runs of equal period state (buildPeriodProcesses). The
 * repository keeps no fields, so each call reads the managers afresh.
 */
package com.quavolix.calendar.activity.mood.repository

import com.quavolix.calendar.R
import com.quavolix.calendar.activity.mood.model.MoodAnalysisModel
import com.quavolix.calendar.activity.mood.model.PeriodMoodModel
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
import app.AppContextHolder
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections

class MoodAnalysisRepository {
    /**
     * Returns one MoodAnalysisModel per entry in periodList, in list order. Models for cycles with
     * no mood record keep only their span and label.
     */
    fun buildMoodAnalysis(): ArrayList<MoodAnalysisModel> {
        val context = AppContextHolder.getContext()
        val analysisList = ArrayList<MoodAnalysisModel>()

        //推算下次经期开始的偏移天数
        val startOffset = CalendarController2.getInstance().currentPeriodManager.cycleLength
        //经期天数
        val periodLength = CalendarController2.getInstance().currentPeriodManager.periodLength

        //大姨妈列表
        val periodList = CalendarController2.getInstance().currentPeriodManager.periodList

        // With no periods there is no cycle to anchor, so the result is an empty list, even if
        // moods or pregnancies are recorded.
        if (periodList.isNullOrEmpty()) {
            return analysisList
        }
        //孕期列表
        val pregnancyList = CalendarController2.getInstance().currentPregnancyManager.pregnancyList
        //心情列表
        val moodList = CalendarController2.getInstance().currentRecordManager.records

        var index = 0
        for (periodModel in periodList) {
            index++
            var periodDateModel: PeriodModel
            // The first entry has no recorded follow-up, so its following period is predicted as
            // its start plus cycleLength, lasting periodLength days.
            if (index == 1) {
                var nextPeriodStartCalendar = periodModel.startCalendar.clone() as Calendar
                nextPeriodStartCalendar.add(Calendar.DAY_OF_YEAR, startOffset)
                val result = CalendarHelper.daysBetween(nextPeriodStartCalendar, Calendar.getInstance())
                // If daysBetween from the predicted start to now is zero or more, the prediction
                // is replaced by tomorrow. This keeps the first cycle open through today.
                if (result >= 0) {
                    nextPeriodStartCalendar = Calendar.getInstance()
                    nextPeriodStartCalendar.add(Calendar.DAY_OF_YEAR, 1)
                    nextPeriodStartCalendar = nextPeriodStartCalendar.clone() as Calendar
                }
                var nextPeriodEndCalendar = nextPeriodStartCalendar.clone() as Calendar
                nextPeriodEndCalendar.add(Calendar.DAY_OF_YEAR, periodLength)
                periodDateModel = PeriodModel(nextPeriodStartCalendar, nextPeriodEndCalendar)
            } else {
                // For index k above 1 this takes periodList[k - 2], the entry just before the
                // current one, as the following period. For example, the third period ends where
                // the second starts, so the list is read newest first.
                periodDateModel = periodList[index - 2]
            }
            val analysisModel = MoodAnalysisModel()
            // 周期开始为本次经期开始，结束为下次经期开始的前一天
            analysisModel.cycleStart = periodModel.startCalendar.clone() as Calendar
            // The start is cloned before moving back one day, so the following period's own
            // calendar is not shifted.
            val calendarEnd: Calendar = periodDateModel.startCalendar.clone() as Calendar
            calendarEnd.add(Calendar.DAY_OF_YEAR, -1)
            analysisModel.cycleEnd = calendarEnd

            //文案 显示周期时间
            val time = if (DateUtils.isNotAfter(analysisModel.cycleStart, analysisModel.cycleEnd) && DateUtils.isNotAfter(analysisModel.cycleStart, Calendar.getInstance())) {
                "${SummaryTextFormatter.lazyInstance.value.formatDate(analysisModel.cycleStart.timeInMillis)}-${SummaryTextFormatter.lazyInstance.value.formatDate(analysisModel.cycleEnd.timeInMillis)}"
            } else {
                "${SummaryTextFormatter.lazyInstance.value.formatLocalizedDate(analysisModel.cycleStart.timeInMillis)}-${SummaryTextFormatter.lazyInstance.value.formatLocalizedDate(analysisModel.cycleEnd.timeInMillis)}"
            }
            // Only the first cycle gets the localized current-cycle prefix before its date range.
            analysisModel.cycle_time = if (index == 1) {
                DynamicLangController.getPluginString(R.string.report_export_item_current_cycle) + time
            } else {
                time
            }

            //处理心情数据
            val pair = Pair(analysisModel.cycleStart, analysisModel.cycleEnd)
            // 当前周期是否有心情记录 查找
            val find = moodList.find {
                // A cycle counts as having moods only when a record falls inside its inclusive
                // start–end range with a mood of 0 or more.
                CalendarHelper.isInclusiveRange(pair.first, pair.second, it.calendar)
                        && it.getmMood() >= 0
            }
            // 有心情记录时构建每日心情模型
            if (find != null) {
                val periodMoodModels = ArrayList<PeriodMoodModel>()
                // The day count is inclusive: a span from the 1st to the 28th gives daysBetween 27
                // plus 1, so 28 day models.
                val currentPeriodDays =
                    CalendarHelper.daysBetween(analysisModel.cycleStart, analysisModel.cycleEnd) + 1
                val tempCalendar = analysisModel.cycleStart.clone() as Calendar
                for (i in 1..currentPeriodDays) {
                    val periodDateMoodModel =
                        createDayMoodModel(moodList, tempCalendar, pregnancyList)
                    val day = tempCalendar.get(Calendar.DAY_OF_MONTH)
                    // The first day of the cycle and the first of each month show "M/d", for
                    // example "3/1", so a month change stays visible. Other days show only the day
                    // number, replacing the label set in createDayMoodModel.
                    if (day == 1 || i == 1) {
                        val pattern = "M/d"
                        periodDateMoodModel.setDay(
                            DateFormatUtil.getFormatter().format(pattern, periodDateMoodModel.getDate())
                        )
                    } else {
                        periodDateMoodModel.setDay(day.toString())
                    }
                    periodMoodModels.add(periodDateMoodModel)
                    // tempCalendar is advanced in place, which is why createDayMoodModel stores a
                    // clone of it.
                    tempCalendar.add(Calendar.DAY_OF_YEAR, 1)
                }
                analysisModel.periodMoodModels = periodMoodModels

                //转换成条目表情统计列表
                analysisModel.analysisItemModels =
                    collectMoodTypes(periodMoodModels, analysisModel)

                //根据周期生成时间表
                analysisModel.periodProcessModels =
                    buildPeriodProcesses(periodMoodModels)
            }

            analysisList.add(analysisModel)
        }

        return analysisList
    }

    /**
     * 收集周期内心情数据
     */
    private fun collectMoodTypes(
        moodModels: List<PeriodMoodModel>,
        analysisModel: MoodAnalysisModel
    ):
            List<Int> {
        // Makes a single pass that fills two results: the longest label text and the list of
        // distinct mood types.
        val moodTypes = ArrayList<Int>()
        var temp = ""
        moodModels.forEach {
            if (it.moodType >= 0 && it.moodType < CalendarRecordModel.exTxts.size) {
                val txt = CalendarRecordModel.exTxts[it.moodType]
                // Stores the longest exTxts entry among valid mood indices in maxMoodTxt. Ties
                // keep the first one met, and with no valid mood it stays empty.
                if (txt.length > temp.length) {
                    temp = txt
                }
            }
            // Skips -1 and repeated types, so each mood type appears once, in first-seen order
            // until sorted.
            if (it.moodType != -1 && !moodTypes.contains(it.moodType)) {
                moodTypes.add(it.moodType)
            }
        }
        analysisModel.maxMoodTxt = temp
        // Sorted ascending, so the caller gets mood types in increasing numeric order.
        return sortMoodTypes(moodTypes, true)
    }

    /**
     * Sorts the given list in place and returns that same instance, so the list must be mutable.
     * The call from collectMoodTypes passes an ArrayList.
     */
    fun sortMoodTypes(list: List<Int>, asc: Boolean): List<Int> {
        val comparator: Function2<Int, Int, Int> = SortOrderComparator(asc)
        Collections.sort(list) { lhs, rhs ->
            comparator.invoke(lhs, rhs)
        }
        return list
    }

    /**
     * Counts the day models flagged as having a mood, meaning a record whose mood is 0 or more.
     */
    private fun countMoodRecords(periodMoodModels: List<PeriodMoodModel>): Int {
        return periodMoodModels.filter { it.ismHasMood() }.size
    }

    private fun createDayMoodModel(
        moodList: List<CalendarRecordModel>,
        tempCalendar: Calendar,
        pregnancyList: List<PregnancyModel>
    ): PeriodMoodModel {
        val model = PeriodMoodModel()
        // Only the first record on the same day is used. Later records for that day are ignored.
        val calendarRecordModel = moodList.firstOrNull {
            CalendarUtil.isSameDay(it.calendar, tempCalendar)
        }
        // With no record the mood fields are left as the model's defaults.
        if (calendarRecordModel != null) {
            model.setMoodType(calendarRecordModel.getmMood())
            model.setmHasMood(calendarRecordModel.getmMood() >= 0)
        }
        // The date is cloned because the caller keeps advancing tempCalendar after this returns.
        model.date = tempCalendar.clone() as Calendar
        model.day = tempCalendar.get(Calendar.DAY_OF_MONTH).toString()

        // 经期状态
        val calendarModel = CalendarDayStateHelper.buildCalendarModel(tempCalendar, pregnancyList)
        // Each day's state comes from a CalendarModel built for that date with the pregnancy list,
        // then reduced by mapPeriodState.
        model.periodState = mapPeriodState(calendarModel)
        return model
    }

    private fun mapPeriodState(calendarModel: CalendarModel): Int {
        // childStatus 为 6、7、9 时优先使用，否则使用 status
        val childStatus = calendarModel.childStatus
        // A childStatus of 6, 7 or 9 wins over status. For example, childStatus 7 with status 2
        // yields 7.
        val status =
            if (childStatus == 6 || childStatus == 7 || childStatus == 9) {
                childStatus
            } else {
                calendarModel.status
            }
        // Status 1 and 3 merge into 1, while 2, 6, 7 and 9 keep their value. Any other value
        // becomes 0, so childStatus 0 with status 5 maps to 0.
        return when (status) {
            1, 3 -> {
                1
            }

            2 -> {
                2
            }

            6 -> {
                6
            }

            7 -> {
                7
            }

            9 -> {
                9
            }

            else -> 0
        }
    }

    /**
     * 根据数据构建出流程
     */
    private fun buildPeriodProcesses(periodMoodModels: List<PeriodMoodModel>): List<PeriodProcessModel> {
        // Run-length encodes the day states in order. For example, states 1,1,2,2,2,0 give (1,2),
        // (2,3), (0,1). An empty input gives an empty list.
        val periodProcesses = java.util.ArrayList<PeriodProcessModel>()
        var tmpState = 0
        var index = 0
        for (periodMoodModel in periodMoodModels) {
            val tempIndex = index + 1
            val periodState = periodMoodModel.periodState
            // tmpState counts the days in the current run and includes the current day.
            tmpState++
            val nextPeriodMoodModel =
                if (index == periodMoodModels.size - 1) null
                else periodMoodModels[tempIndex]
            if (nextPeriodMoodModel == null) {
                val periodProcessModel = PeriodProcessModel()
                periodProcessModel.periodState = periodState
                periodProcessModel.periodDaySize = tmpState
                periodProcesses.add(periodProcessModel)
            } else if (periodMoodModel.periodState != nextPeriodMoodModel.periodState) {
                val periodProcessModel = PeriodProcessModel()
                periodProcessModel.periodState = periodState
                periodProcessModel.periodDaySize = tmpState
                periodProcesses.add(periodProcessModel)
            } else {
                index = tempIndex
                continue
            }
            // The counter resets only after a run closes. Days that continue a run skip this step
            // through the continue above.
            tmpState = 0
            index = tempIndex
        }
        return periodProcesses
    }

    /**
     * 排序策略
     */
    internal class SortOrderComparator(private val asc: Boolean) :
        Function2<Int, Int, Int> {

        /**
         * With asc true it returns 1, 0 or -1 as lhs is greater, equal or smaller. With asc false
         * the signs flip, giving descending order.
         */
        override fun invoke(lhs: Int, rhs: Int): Int {
            var ret = 0
            try {
                ret = if (asc) {
                    if (lhs > rhs) {
                        1
                    } else if (lhs == rhs) {
                        0
                    } else {
                        -1
                    }
                } else {
                    if (lhs > rhs) {
                        -1
                    } else if (lhs == rhs) {
                        0
                    } else {
                        1
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ret
        }
    }
}
