/*
 * Read-only facade for the today report that pulls babies, periods, pregnancies and records from
 * singleton controllers. Every property is a getter, so each read queries the controller again.
 * The baby, period and pregnancy getters sort the controller's list in place, newest first, and
 * periods, pregnancies and records are filtered against the current time. hasPeriods and
 * hasPregnancies therefore repeat that work on every call.
 */
package com.quavolix.calendar.todayreport.manager

import com.quavolix.calendar.controller.BabyInfoController
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.controller.RecordLoadController
import com.quavolix.calendar.model.BabyModel
import com.quavolix.calendar.model.CalendarRecordModel
import com.quavolix.calendar.model.PeriodModel
import com.quavolix.calendar.model.PregnancyModel
import java.util.Calendar
import kotlin.comparisons.compareValues

/**
 *  今日报告数据提供者
 */
object TodayReportDataProvider {
    /** 宝宝控制器 */
    private val babyController: BabyInfoController by lazy { BabyInfoController.getInstance() }

    /**
     * Obtained on first use, like babyController.
     */
    private val calendarController: CalendarController2 by lazy { CalendarController2.getInstance() }

    /**
     * sortWith reorders the list object the controller hands back, newest birthday first.
     */
    val babyList get() = babyController.babyList.also { it.sortWith(BabyBirthdayComparator()) }

    /**
     * Each check runs the sort in babyList again.
     */
    val hasBabies get() = babyList.isNotEmpty()

    /** 当前是否有经期流程 */
    val hasPeriods get() = upcomingPeriods.isNotEmpty()

    /** 当前是否有孕期流程 */
    val hasPregnancies get() = upcomingPregnancies.isNotEmpty()

    /** 当前的宝宝 */
    val currentBaby
        get() = babyController.miniBaby

    /** 当前的孕期开始时间 */
    val pregnancyStartCalendar
        get() = calendarController.currentPregnancyManager.pregnancyStartCalendar

    /** 当前的孕期结束时间 */
    val pregnancyEndCalendar
        get() = calendarController.currentPregnancyManager.earliestEndDate

    /**
     * 记录的日期中不晚于今天的日期集合
     */
    val futureRecordDates
        get() =
                RecordLoadController.getInstance().recordsForToday
                    // 排序结果未被使用，保持记录原有顺序
                    ?.apply { sortedWith(RecordCalendarComparator()) }
                    ?.map { it.calendar }
                    ?.filter { daysBetween(it, Calendar.getInstance()) >= 0 } ?: emptyList()

    /** 当前的月经周期 */
    val cycleLength get() = calendarController.currentPeriodManager.cycleLength

    /** 当前的经期周期 */
    val periodDuration get() = calendarController.currentPeriodManager.mensDays

    /** 开始日期不晚于今天的经期信息 */
    val upcomingPeriods
        get() =
                calendarController.currentPeriodManager.periodList.also {
                    // The sort runs before filter, so the filtered copy keeps the latest start
                    // first.
                    it.sortWith(PeriodStartComparator())
                }.filter { period ->
                    daysBetween(period.startCalendar, Calendar.getInstance()) >= 0
                }

    /** 开始日期不晚于今天的孕期信息 */
    val upcomingPregnancies
        get() =
                calendarController.currentPregnancyManager.pregnancies.also {
                    // Ordered by end date, or by calendarYuchan when calendarEnd is null, yet
                    // filtered by calendarStart.
                    it.sortWith(PregnancyEndComparator())
                }.filter { pregnancy ->
                    daysBetween(pregnancy.calendarStart, Calendar.getInstance()) >= 0
                }

    // 宝宝生日比较器
    private class BabyBirthdayComparator : Comparator<BabyModel> {
        /**
         * The arguments are swapped to give descending order; with compareValues, a null birthday,
         * if allowed, sorts after non-null ones.
         */
        override fun compare(p0: BabyModel, p1: BabyModel) = compareValues(p1.birthday, p0.birthday)
    }

    // 记录日期比较器
    private class RecordCalendarComparator : Comparator<CalendarRecordModel> {
        /**
         * Compares p1 to p0, which puts the latest timestamp first.
         */
        override fun compare(p0: CalendarRecordModel, p1: CalendarRecordModel) =
                p1.calendar.timeInMillis compareTo p0.calendar.timeInMillis
    }

    // 经期开始时间比较器
    private class PeriodStartComparator : Comparator<PeriodModel> {
        /**
         * The same descending pattern: for example, starts on the 10th and the 3rd sort with the
         * 10th first.
         */
        override fun compare(p0: PeriodModel, p1: PeriodModel) =
                p1.startCalendar.timeInMillis compareTo p0.startCalendar.timeInMillis
    }

    //  孕期结束时间比较器
    private class PregnancyEndComparator : Comparator<PregnancyModel> {
        /**
         * The fallback applies per model, so one pregnancy may be ranked by calendarEnd and
         * another by calendarYuchan.
         */
        override fun compare(p0: PregnancyModel, p1: PregnancyModel) =
                (p1.calendarEnd ?: p1.calendarYuchan).timeInMillis compareTo
                        (p0.calendarEnd ?: p0.calendarYuchan).timeInMillis
    }
}
