/*
 * Works out which phase of the menstrual cycle a selected date falls in and which day of that
 * phase it is. It fills a SyberoPeriodStateModel with a TodayReportItemType phase code, a day
 * count, an optional ovulation date and a predicted flag. getSyberoPeriodState is the entry point.
 * Dates on or before the period manager's lastDayOrToday are classified against recorded periods
 * and cycle bounds from ManualOvulationController. Later dates are projected forward from the
 * newest period through fillPeriodStateForPredicted and fillPeriodStateFromLastPeriod, which hand
 * off to the fill helpers. The instance keeps the cached cycle bounds, the recorded ovulation time
 * and the selection's relation to today between calls; getSyberoPeriodState must set that relation
 * before fillMenstrualState reads it.
 */
package com.quavolix.calendar.mananger

import android.annotation.SuppressLint
import androidx.annotation.WorkerThread
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.controller.ManualOvulationController
import com.quavolix.calendar.model.PeriodModel
import com.quavolix.calendar.todayreport.model.SyberoPeriodStateModel
import com.quavolix.calendar.todayreport.model.TodayReportItemType
import com.quavolix.calendar.util.CalendarHelper
import com.quavolix.calendar.util.DateUtil
import com.quavolix.calendar.util.format.DateFormatUtil
import com.quavolix.calendar.util.kotlinext.runAsync
import com.oblatia.sdk.core.Logger2
import java.util.Calendar

class SyberoStateManager {
    companion object {
        /**
         * Each invocation of this supplier builds a new Lazy, so only callers holding the same
         * Lazy share one lazily created manager.
         */
        val instanceSupplier: () -> Lazy<SyberoStateManager> = { lazy { SyberoStateManager() } }

        fun formatMonthDay(calendar: Calendar?): String {
            // A null calendar yields an empty string instead of reaching the formatter, so the
            // debug log in getSyberoPeriodState can print a null selection.
            return if (calendar == null) "" else DateFormatUtil.getFormatter().format("MMMd日", calendar)
        }
    }

    val logTag: String = "SyberoStateManager"

    /**
     * Codes stored in dayRelationWithToday; fillMenstrualState compares against today and
     * beforeToday to decide when a first period day is labelled as the predicted start.
     */
    val afterToday = 1
    val today = 2
    val beforeToday = 3

    /**
     * 当天跟选中的日期是今天，或者 今天前，还是今天后 3 种关系
     * 参考 afterToday  today beforeToday
     */
    private var dayRelationWithToday = 2

    //是否是正常周期模式
    private var isNormalCycle: Boolean = true

    /**
     * Cached bounds of the cycle around the last selection: start of the last period, end of that
     * period, and start of the next one. They are reused while a new selection stays between
     * lastPeriodCalendar and nextPeriodCalendar.
     */
    private var lastPeriodCalendar: Calendar? = null
    private var endPeriodCalendar: Calendar? = null
    private var nextPeriodCalendar: Calendar? = null
    /**
     * Time of a manually recorded ovulation between the cached bounds; zero or less means none,
     * and then the default CalendarHelper.ovulationOffset is used.
     */
    private var cycleMillis: Long = 0

    /**
     * 异步计算指定日期的经期状态
     */
    fun loadStateAsync(calendar: Calendar) {
        // The computed state is not handed back to the caller here; only the debug logging inside
        // getSyberoPeriodState reflects the result.
        runAsync {
            getSyberoPeriodState(calendar)
        }
    }

    fun formatDays(count: Int): String {
        // For example 5 becomes "5" followed by the day unit.
        return count.toString() + "天"
    }

    /**
     * 获取指定日期的经期状态
     */
    @SuppressLint("ConcatenateStringAtLog")
    @WorkerThread
    fun getSyberoPeriodState(selectCalendar: Calendar?): SyberoPeriodStateModel {
        // Start time for the elapsed-time debug log written just before returning.
        val dataTime: Long = System.currentTimeMillis()
        // The model is returned even for a null selection or when period data is not ready,
        // carrying whatever defaults SyberoPeriodStateModel starts with.
        val state = SyberoPeriodStateModel()
        if (selectCalendar != null) {
            val calendarController = CalendarController2.getInstance()
            // Must run before any fill helper, because fillMenstrualState reads
            // dayRelationWithToday instead of taking it as a parameter.
            dayRelationWithToday = getSybeRoDayRelation(selectCalendar)
            val mormalCycle =
                CalendarController2.getInstance().getCycleManager().getMode()
            // Modes 0 and 3 count as normal cycle mode; every other mode value sets this flag to
            // false.
            isNormalCycle = mormalCycle == 0 || mormalCycle == 3
            val periods: List<PeriodModel> = calendarController.currentPeriodManager.periodList
            val cycle: Int = calendarController.currentPeriodManager.getCycleLength()
            val periodDuration: Int = calendarController.currentPeriodManager.getPeriodLength()
            //先判断异步计算周期数据是否已经 ready
            if (calendarController.currentPeriodManager.hasData()) {
                val daysBetween: Int =
                    CalendarHelper.daysBetween(selectCalendar, calendarController.currentPeriodManager.lastDayOrToday)
                // A non-negative value means the selection does not pass lastDayOrToday, so
                // recorded cycles apply. Otherwise the state is predicted from the last period.
                if (daysBetween >= 0) {
                    // 预测周期
                    if (null == lastPeriodCalendar || null == nextPeriodCalendar
                        || CalendarHelper.daysBetween(selectCalendar, lastPeriodCalendar) > 0
                        || CalendarHelper.daysBetween(selectCalendar, nextPeriodCalendar) < 0
                    ) {
                        //选中日期不在缓存的周期内，重新计算周期边界
                        val cycles: Array<Calendar> =
                            ManualOvulationController.getInstance().getCycleCalendarsWithPregnancy(
                                selectCalendar.getTimeInMillis()
                            )
                        // Index 0 is taken as the last period start, 1 as the next period start
                        // and 2 as the end of the last period, so the returned array needs at
                        // least three entries.
                        lastPeriodCalendar = cycles[0]
                        endPeriodCalendar = cycles[2]
                        nextPeriodCalendar = cycles[1]
                        // Looks up a recorded ovulation between the freshly cached bounds, so
                        // cycleMillis always matches the cached cycle.
                        cycleMillis =
                            ManualOvulationController.getInstance().findRecordTimeBetweenCalendars(
                                lastPeriodCalendar,
                                nextPeriodCalendar
                            )
                    }

                    //推演判断
                    fillPeriodStateFromSelection(periods, selectCalendar, state)
                } else {
                    // 最近的周期
                    val lastPeriodModel: PeriodModel? =
                        CalendarController2.getInstance().currentPeriodManager.getFirstModel()
                    // With no period model nothing is filled and the default state is returned.
                    if (lastPeriodModel != null) {
                        val lastPeriodCalendar: Calendar = lastPeriodModel.startCalendar
                        val lastEndCalendar: Calendar = lastPeriodModel.endCalendar
                        val isVirtual: Boolean = lastPeriodModel.isVirtualPeriod
                        // The local lastPeriodCalendar shadows the cached field of the same name,
                        // so this branch neither reads nor updates the cache.
                        fillPeriodStateForPredicted(
                            periods,
                            cycle,
                            periodDuration,
                            selectCalendar,
                            lastPeriodCalendar,
                            lastEndCalendar,
                            isVirtual,
                            state
                        )
                    }
                }
            }
        }
        val endTime: Long = System.currentTimeMillis()
        // Logs elapsed milliseconds, then the selected date, phase label, day in phase and
        // predicted flag.
        Logger2.debug(logTag, "加载经期头部数据耗时: " + (endTime - dataTime))
        Logger2.debug(
            logTag,
            "选中：" + formatMonthDay(selectCalendar) + "  处于： " + getStateLabel(state.periodState) + "   处于期的第几天: " + state.period_day + "   是否是预测:  " + state.isFuture
        )
        return state
    }

    /**
     * Turns a phase code into a readable label for the debug log only; unmatched codes fall back
     * to the same label as the none type.
     */
    private fun getStateLabel(periodState: Int): String {
        return if (periodState == TodayReportItemType.getViewTypeNone()) "未知期"
        else if (periodState == TodayReportItemType.getViewTypeCycleMessage()) "月经期"
        else if (periodState == TodayReportItemType.getViewTypeCycleMessageV3()) "上升期"
        else if (periodState == TodayReportItemType.getViewTypeTip()) "下降期"
        else if (periodState == TodayReportItemType.getViewTypeSymptom()) "易孕期"
        else if (periodState == TodayReportItemType.getViewTypeEfficacy()) "推迟期"
        else if (periodState == TodayReportItemType.getViewTypeGuidance()) "推迟期超过一个周期"
        else if (periodState == TodayReportItemType.getViewTypeTask()) "预测经期开始日"
        else "未知期"
    }

    private fun formatShortDate(calendar: Calendar): String {
        return DateFormatUtil.getFormatter().format("M月d日", calendar)
    }

    /**
     * 当天跟选中的日期是今天，或者 今天前，还是今天后 3 种关系
     * 参考 afterToday  today beforeToday
     */
    private fun getSybeRoDayRelation(selectCalendar: Calendar): Int {
        // A negative distance from the selection to now gives beforeToday, zero gives today and a
        // positive one gives afterToday.
        val daysBetween: Int = CalendarHelper.daysBetween(selectCalendar, Calendar.getInstance())
        return if (daysBetween < 0) {
            this.beforeToday
        } else if (daysBetween == 0) {
            this.today
        } else {
            this.afterToday
        }
    }

    /**
     * 进行推演判断
     */
    private fun fillPeriodStateFromSelection(
        periods: List<PeriodModel>,
        selectCalendar: Calendar,
        state: SyberoPeriodStateModel
    ) {
        // A recorded period containing the selection wins over every predicted phase; the day is
        // counted from that period's start, so its first day is day 1.
        val activePeriod: PeriodModel? = findActivePeriod(selectCalendar, periods)
        if (activePeriod != null) {
            val days: Int = CalendarHelper.daysBetween(activePeriod.startCalendar, selectCalendar) + 1
            state.periodState = TodayReportItemType.getViewTypeCycleMessage()
            state.period_day = days
            return
        }

        // All three cached bounds are needed below; if the cycle lookup returned nulls the state
        // keeps only its defaults.
        if (nextPeriodCalendar == null || lastPeriodCalendar == null || endPeriodCalendar == null) {
            return
        }

        var ovualoffset: Int = CalendarHelper.ovulationOffset
        val startCalendar = Calendar.getInstance()
        // With a recorded ovulation the offset becomes the days from that record to the next
        // period start, replacing the default offset for both window edges and the ovulation-day
        // test.
        if (cycleMillis > 0) {
            // 手动记录了排卵日，以记录的排卵日到下次经期的天数为偏移
            startCalendar.setTimeInMillis(cycleMillis)
            ovualoffset = DateUtil.daysBetween(startCalendar, nextPeriodCalendar)
        }

        //选中日期与下次经期的距离
        val dayFromToday = CalendarHelper.daysBetween(selectCalendar, nextPeriodCalendar)
        // Set exactly once in each of the three branches below and written to the state at the
        // end.
        val currentState: Int

        //处于该期的第几天
        val periodDay: Int

        // A selection before the cached last period start gets the none phase and no day count.
        if (CalendarHelper.daysBetween(lastPeriodCalendar, selectCalendar) + 1 <= 0) {
            //选中的日期 早于最近一次的周期，不需要计算状态
            state.periodState = TodayReportItemType.getViewTypeNone()
            return
        }

        // For example with an offset of 14, windowMargin 4 and windowDays 5, the window covers
        // selections 10 to 19 days before the next period; fewer than 10 days gives the falling
        // phase, more than 19 gives the rising phase.
        if (dayFromToday >= ovualoffset - CalendarHelper.windowMargin && dayFromToday <= CalendarHelper.windowDays + ovualoffset) {
            // 排卵窗内，包含排卵日
            if (dayFromToday == ovualoffset) {
                // Only the selection exactly offset days before the next period receives an
                // ovulation date, namely nextPeriodCalendar minus the offset.
                val ovDau: Calendar? = nextPeriodCalendar?.clone() as? Calendar
                ovDau?.add(Calendar.DATE, -ovualoffset)
                state.ovDauCalendar = ovDau
            }
            currentState = TodayReportItemType.getViewTypeSymptom()

            // The window day is counted from next period minus (offset + windowDays), the date
            // before the window's first day; if that falls on or before the period end, the period
            // end is used instead.
            var developBoundaryCalendar: Calendar =
                nextPeriodCalendar!!.clone() as Calendar
            developBoundaryCalendar.add(
                Calendar.DATE,
                -(ovualoffset + CalendarHelper.windowDays)
            )
            if (CalendarHelper.daysBetween(
                    endPeriodCalendar,
                    developBoundaryCalendar
                ) <= 0
            ) {
                developBoundaryCalendar = endPeriodCalendar!!.clone() as Calendar
            }
            periodDay = CalendarHelper.daysBetween(developBoundaryCalendar, selectCalendar)
        } else if (dayFromToday < ovualoffset - CalendarHelper.windowMargin) {
            // 下降期，在排卵窗之后
            currentState = TodayReportItemType.getViewTypeTip()
            // The falling phase is counted from the window's far edge, next period minus (offset -
            // windowMargin), clamped to the period end the same way.
            var developBoundaryCalendar: Calendar =
                nextPeriodCalendar!!.clone() as Calendar
            developBoundaryCalendar.add(
                Calendar.DATE,
                -(ovualoffset - CalendarHelper.windowMargin)
            )
            if (CalendarHelper.daysBetween(
                    endPeriodCalendar,
                    developBoundaryCalendar
                ) <= 0
            ) {
                developBoundaryCalendar = endPeriodCalendar!!.clone() as Calendar
            }
            periodDay = CalendarHelper.daysBetween(developBoundaryCalendar, selectCalendar)
        } else {
            // 不在排卵期，在排卵期前
            currentState = TodayReportItemType.getViewTypeCycleMessageV3()
            // The rising phase is counted from the end of the last period, so the day after the
            // period end is day 1.
            periodDay = CalendarHelper.daysBetween(
                endPeriodCalendar!!.clone() as Calendar,
                selectCalendar
            )
        }
        state.periodState = currentState
        state.period_day = periodDay
    }

    /**
     * 根据下次经期和排卵日偏移计算排卵窗相关的状态
     */
    private fun fillOvulationState(
        selectCalendar: Calendar,
        nextPeriodCalendar: Calendar?,
        lastPeriodCalendar: Calendar?,
        endPeriodCalendar: Calendar?,
        ovualoffset: Int,
        state: SyberoPeriodStateModel
    ) {
        // Same classification as fillPeriodStateFromSelection, but with the bounds and offset
        // passed in, so fillPeriodStateForPredicted can use bounds that are never cached.
        if (nextPeriodCalendar == null || lastPeriodCalendar == null || endPeriodCalendar == null) {
            return
        }
        //选中日期与下次经期的距离
        val dayFromToday = CalendarHelper.daysBetween(selectCalendar, nextPeriodCalendar)
        val stageType: Int

        //处于该期的第几天
        val periodDay: Int

        // With an offset of 14, windowMargin 4 and windowDays 5, a selection 12 days before the
        // next period is in the window, one 8 days before is falling, and one 22 days before is
        // rising.
        if (dayFromToday >= ovualoffset - CalendarHelper.windowMargin && dayFromToday <= CalendarHelper.windowDays + ovualoffset) {
            // 排卵窗内，包含排卵日
            if (dayFromToday == ovualoffset) {
                val ovDau: Calendar =
                    nextPeriodCalendar.clone() as Calendar
                ovDau.add(Calendar.DATE, -ovualoffset)
                state.ovDauCalendar = ovDau
            }
            stageType = TodayReportItemType.getViewTypeSymptom()

            var developBoundaryCalendar: Calendar =
                nextPeriodCalendar.clone() as Calendar
            developBoundaryCalendar.add(
                Calendar.DATE,
                -(ovualoffset + CalendarHelper.windowDays)
            )
            // Clamping keeps the window day count from starting inside the period when the period
            // end reaches the window start.
            if (CalendarHelper.daysBetween(
                    endPeriodCalendar,
                    developBoundaryCalendar
                ) <= 0
            ) {
                developBoundaryCalendar = endPeriodCalendar.clone() as Calendar
            }
            periodDay = CalendarHelper.daysBetween(developBoundaryCalendar, selectCalendar)
        } else if (dayFromToday < ovualoffset - CalendarHelper.windowMargin) {
            // 下降期，在排卵窗之后
            stageType = TodayReportItemType.getViewTypeTip()
            var developBoundaryCalendar: Calendar =
                nextPeriodCalendar.clone() as Calendar
            developBoundaryCalendar.add(
                Calendar.DATE,
                -(ovualoffset - CalendarHelper.windowMargin)
            )
            if (CalendarHelper.daysBetween(
                    endPeriodCalendar,
                    developBoundaryCalendar
                ) <= 0
            ) {
                developBoundaryCalendar = endPeriodCalendar.clone() as Calendar
            }
            periodDay = CalendarHelper.daysBetween(developBoundaryCalendar, selectCalendar)
        } else {
            // 不在排卵期，在排卵期前
            stageType = TodayReportItemType.getViewTypeCycleMessageV3()
            // The clone leaves the caller's end calendar unchanged; the day count is the distance
            // from the period end to the selection.
            periodDay = CalendarHelper.daysBetween(
                endPeriodCalendar.clone() as Calendar,
                selectCalendar
            )
        }
        state.periodState = stageType
        state.period_day = periodDay
    }

    /**
     * 填充预测周期状态
     */
    private fun fillPeriodStateForPredicted(
        periods: List<PeriodModel>,
        periodCycle: Int,
        periodDuration: Int,
        selectCalendar: Calendar,
        lastPeriodCalendar: Calendar,
        lastEndCalendar: Calendar?,
        isVirtual: Boolean,
        state: SyberoPeriodStateModel
    ) {
        //预测下个周期的距离今天的判定
        val lastPeriodOffset =
            CalendarController2.getInstance().currentPeriodManager.getCycleLength()
        // The next period is predicted as the newest period start plus the manager's cycle length;
        // the clone keeps the caller's start calendar unchanged.
        val nextPeriodCalendar: Calendar = lastPeriodCalendar.clone() as Calendar
        nextPeriodCalendar.add(Calendar.DATE, lastPeriodOffset)

        //预测的下次月经还没有到
        if (CalendarHelper.daysBetween(nextPeriodCalendar, Calendar.getInstance()) > 0) {
            //下个月经的顶点， 兼容手动排卵
            val developBoundaryCalendar1: Calendar =
                nextPeriodCalendar.clone() as Calendar
            // A recorded ovulation between the newest start and the predicted next start shifts
            // the offset to the days from that record to the next start.
            val cycleMillis =
                ManualOvulationController.getInstance().findRecordTimeBetweenCalendars(
                    lastPeriodCalendar,
                    developBoundaryCalendar1
                )
            val startCalendar = Calendar.getInstance()
            val defaultOvualoffset: Int = CalendarHelper.ovulationOffset
            var ovualoffset = defaultOvualoffset
            if (cycleMillis > 0) {
                startCalendar.setTimeInMillis(cycleMillis)
                ovualoffset = DateUtil.daysBetween(startCalendar, developBoundaryCalendar1)
            }

            //选中日期与下个月经的距离
            val dayFromToday =
                CalendarHelper.daysBetween(selectCalendar, nextPeriodCalendar)
            // A selection before the predicted next start is classified inside the current cycle,
            // using the newest period's end as the period end.
            if (dayFromToday > 0) {
                //选中日期在下次月经之前
                fillOvulationState(
                    selectCalendar = selectCalendar,
                    nextPeriodCalendar = developBoundaryCalendar1,
                    lastPeriodCalendar = lastPeriodCalendar,
                    endPeriodCalendar = lastEndCalendar,
                    ovualoffset = ovualoffset,
                    state = state
                )

            } else {
                // Days from the predicted next start to the selection; zero means the selection is
                // that start.
                val selectDayFormLastPeriod = CalendarHelper.daysBetween(
                    nextPeriodCalendar.clone() as Calendar, selectCalendar
                )
                if (selectDayFormLastPeriod == 0) {
                    //选中日期是预测经期的第一天
                    state.periodState = TodayReportItemType.getViewTypeTask()
                    state.period_day = 1
                    state.isFuture = true
                } else {
                    //选中日期在预测经期之后
                    val calendar = nextPeriodCalendar.clone() as Calendar
                    calendar.add(Calendar.DATE, periodCycle)
                    val exceedOneCycle = CalendarHelper.daysBetween(calendar, selectCalendar) > 0
                    if (exceedOneCycle) {
                        //状态是 推迟期超过一个周期
                        state.periodState = TodayReportItemType.getViewTypeGuidance()
                        // In both delay types the day count is the number of days past the
                        // predicted start.
                        state.period_day = selectDayFormLastPeriod
                    } else {
                        //状态是 推迟期
                        state.periodState = TodayReportItemType.getViewTypeEfficacy()
                        state.period_day = selectDayFormLastPeriod
                    }
                }
            }
        } else {
            // 最近的一个周期已经过去，需要递进循环
            fillPeriodStateFromLastPeriod(
                periods,
                periodCycle,
                periodDuration,
                selectCalendar,
                lastPeriodCalendar,
                lastEndCalendar,
                isVirtual,
                state
            )
        }
    }

    /**
     * 根据最后一个周期计算状态
     */
    private fun fillPeriodStateFromLastPeriod(
        periods: List<PeriodModel>,
        periodCycle: Int,
        periodDuration: Int,
        selectCalendar: Calendar,
        lastPeriodCalendar: Calendar,
        lastEndCalendar: Calendar?,
        isVirtual: Boolean,
        state: SyberoPeriodStateModel
    ) {
        var calendarLoop: Calendar = lastPeriodCalendar.clone() as Calendar
        // Measured from the newest period start before any move, and used to pick the fallback
        // loop start and in the menstrual-day test.
        val realPeriodDayLoop: Int =
            CalendarHelper.daysBetween(calendarLoop, Calendar.getInstance())
        val todayCalendar = Calendar.getInstance()

        // Looks for an ovulation record at the newest period's end time; a null end looks up time
        // zero.
        val cycleMillis =
            ManualOvulationController.getInstance().findRecordTimeByMillis(
                lastEndCalendar?.timeInMillis ?: 0L
            )
        var ovualoffset: Int = CalendarHelper.ovulationOffset

        // 手动排卵日到今天是否超过排卵日偏移
        val isRepeat: Boolean

        // 选中日期所对应的周期循环到第几次
        val cycleLoopTime: Int

        //选中日期距离周期开始的第几天
        val dayEndPeriod: Int

        // 当前循环使用的周期长度
        val loopCircle: Int
        if (cycleMillis > 0) {
            val startCalendar = Calendar.getInstance()
            startCalendar.setTimeInMillis(cycleMillis)
            val daysEndCycle: Int = CalendarHelper.daysBetween(startCalendar, todayCalendar)
            // isRepeat is true when more than the default offset of days separates the recorded
            // ovulation from today; fillStateForCycle then projects later cycles from today.
            isRepeat = daysEndCycle > CalendarHelper.ovulationOffset

            // 以手动排卵日推出的周期开始日作为递进起点
            calendarLoop.timeInMillis = startCalendar.timeInMillis
            // The loop start becomes the recorded ovulation moved by offset minus cycle: with an
            // offset of 14 and a cycle of 28 it lands 14 days before the record.
            calendarLoop.add(Calendar.DATE, CalendarHelper.ovulationOffset - periodCycle)
            val daysBetweenEndlastPeriod: Int = CalendarHelper.daysBetween(calendarLoop, selectCalendar)
            if (daysEndCycle <= CalendarHelper.ovulationOffset) {
                // Kotlin division truncates toward zero; with a cycle of 28 and a distance of 65
                // days this gives loop 2 and day 9.
                dayEndPeriod = daysBetweenEndlastPeriod % periodCycle
                cycleLoopTime = daysBetweenEndlastPeriod / periodCycle
                loopCircle = periodCycle
            } else {
                // 本次周期一直延续到今天
                val daysToToday: Int = CalendarHelper.daysBetween(calendarLoop, todayCalendar)
                // Before today the cycle is treated as one stretched cycle running from the loop
                // start to today, with the offset measured from the record to today.
                if (daysBetweenEndlastPeriod < daysToToday) {
                    ovualoffset = DateUtil.daysBetween(startCalendar, todayCalendar)
                    dayEndPeriod = daysBetweenEndlastPeriod % daysToToday
                    cycleLoopTime = 0
                    loopCircle = daysToToday
                } else {
                    // 选中日期在今天之后，从今天开始按周期递进
                    val testDaysBetween = daysBetweenEndlastPeriod - daysToToday
                    cycleLoopTime = testDaysBetween / periodCycle + 1
                    dayEndPeriod = testDaysBetween % periodCycle
                    loopCircle = periodCycle
                }
            }
        } else {
            //最后一次经期距今超过一个周期，以今天往前一个周期作为递进起点
            if (realPeriodDayLoop > periodCycle) {
                calendarLoop = Calendar.getInstance()
                calendarLoop.add(Calendar.DATE, -periodCycle)
            }
            val daysBetween = CalendarHelper.daysBetween(
                calendarLoop,
                selectCalendar
            )
            // A selection before the loop start gives a negative distance, so the remainder is
            // negative or zero; a distance of -3 gives day -3 and loop 0, and the menstrual test
            // below is skipped.
            dayEndPeriod = daysBetween % periodCycle
            cycleLoopTime = daysBetween / periodCycle
            loopCircle = periodCycle
            isRepeat = false
        }

        // Loop days 0 to periodDuration - 1 are menstrual days of a projected cycle.
        if (dayEndPeriod >= 0 && dayEndPeriod < periodDuration) {
            // 选中日期落在循环周期的经期天数内
            if (cycleLoopTime <= 0 && (periods.isEmpty() || periods[0].endCalendar != null)
                && (isVirtual || realPeriodDayLoop > periodDuration || !CalendarHelper.isSameDay(selectCalendar, calendarLoop))
            ) {
                fillStateForCycle(
                    state,
                    dayEndPeriod,
                    cycleLoopTime,
                    loopCircle,
                    ovualoffset,
                    calendarLoop,
                    lastEndCalendar,
                    calendarLoop,
                    selectCalendar,
                    isRepeat,
                    isVirtual
                )
            } else {
                fillMenstrualState(
                    periodDuration,
                    state,
                    cycleLoopTime,
                    dayEndPeriod,
                    selectCalendar,
                    lastEndCalendar,
                    ovualoffset
                )
            }
        } else {
            // Outside the menstrual days the original newest period start is passed as the cycle
            // start, while the loop start is still used for projecting the next start.
            fillStateForCycle(
                state,
                dayEndPeriod,
                cycleLoopTime,
                loopCircle,
                ovualoffset,
                lastPeriodCalendar,
                lastEndCalendar,
                calendarLoop,
                selectCalendar,
                isRepeat,
                isVirtual
            )
        }
    }

    /**
     * 处理循环周期的状态
     */
    private fun fillStateForCycle(
        state: SyberoPeriodStateModel,
        dayEndPeriod: Int,
        cycleLoopTime: Int,
        periodCycle: Int,
        ovualoffset: Int,
        calendarLoopTime: Calendar,
        calendarLoopEndTime: Calendar?,
        calendarLoop: Calendar,
        selectCalendar: Calendar,
        isRepeat: Boolean,
        isVirtual: Boolean
    ) {
        //循环周期的下次经期开始日
        val nextCalendar = if (cycleLoopTime > 0 && isRepeat) {
            // When isRepeat is set, later cycles are projected from now, so loop 2 with a cycle of
            // 28 gives a next start 56 days from now.
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.DATE, cycleLoopTime * periodCycle)
            calendar
        } else {
            // Otherwise the next start is loop start plus (loop + 1) cycles; loop 2 with a cycle
            // of 28 lands 84 days after the loop start.
            val calendar = calendarLoop.clone() as Calendar
            calendar.add(Calendar.DATE, (cycleLoopTime + 1) * periodCycle)
            calendar
        }

        //循环周期结束月经期
        val endPeriodCalendar: Calendar
        //循环周期，月经期
        val lastPeriodCalendar: Calendar
        if (cycleLoopTime > 0) {
            // Projected cycles begin one cycle before the next start and their period lasts the
            // manager's period length, so with length 5 the end is start plus 4.
            lastPeriodCalendar = nextCalendar.clone() as Calendar
            lastPeriodCalendar.add(Calendar.DATE, -periodCycle)

            endPeriodCalendar = lastPeriodCalendar.clone() as Calendar
            endPeriodCalendar.add(
                Calendar.DATE,
                CalendarController2.getInstance().currentPeriodManager.getPeriodLength() - 1
            )
        } else {
            // 使用原始经期边界
            lastPeriodCalendar = calendarLoopTime.clone() as Calendar
            // In loop 0 the end comes from calendarLoopEndTime, which must not be null here
            // because it is force-unwrapped.
            endPeriodCalendar = calendarLoopEndTime!!.clone() as Calendar
        }

        val daysBetweenToday: Int = CalendarHelper.daysBetween(
            lastPeriodCalendar,
            selectCalendar
        )

        // Any cycle after the first is a prediction.
        if (cycleLoopTime > 0) {
            state.isFuture = true
        }

        val currentState: Int
        // A virtual period takes precedence: a selection inside its bounds is reported as rising,
        // counted from the cycle start.
        if (isVirtual && CalendarHelper.isInclusiveRange(lastPeriodCalendar, endPeriodCalendar, selectCalendar)
        ) {
            fillRisingState(
                state,
                daysBetweenToday,
                periodCycle,
                ovualoffset,
                dayEndPeriod,
                nextCalendar,
                selectCalendar
            )
        } else if (dayEndPeriod >= periodCycle - (ovualoffset + CalendarHelper.windowDays) && dayEndPeriod <= periodCycle - (ovualoffset - CalendarHelper.windowMargin)
        ) {
            // 排卵窗期内
            if (dayEndPeriod == ovualoffset) {
                // The ovulation date is next start minus the offset, set only when the loop day
                // equals the offset.
                val ovDau: Calendar? = nextCalendar.clone() as? Calendar
                ovDau?.add(Calendar.DATE, -ovualoffset)
                state.ovDauCalendar = ovDau
            }

            val developBoundaryCalendar: Calendar =
                lastPeriodCalendar.clone() as Calendar
            developBoundaryCalendar.add(Calendar.DATE, periodCycle - ovualoffset)
            currentState = TodayReportItemType.getViewTypeSymptom()
            state.periodState = currentState
            var boundaryCalendar = nextCalendar.clone() as Calendar
            boundaryCalendar.add(
                Calendar.DATE,
                -(ovualoffset + CalendarHelper.windowDays)
            )
            if (CalendarHelper.daysBetween(endPeriodCalendar, boundaryCalendar) <= 0) {
                boundaryCalendar = endPeriodCalendar.clone() as Calendar
            }
            // Unlike fillOvulationState, the window day count here adds one, so the day after the
            // boundary is day 2.
            state.period_day = CalendarHelper.daysBetween(boundaryCalendar, selectCalendar) + 1
        } else if (dayEndPeriod > periodCycle - (ovualoffset - CalendarHelper.windowMargin)) {
            // 下降期，在排卵窗之后
            currentState = TodayReportItemType.getViewTypeTip()
            state.periodState = currentState
            var nextBoundaryCalendar: Calendar =
                nextCalendar.clone() as Calendar
            nextBoundaryCalendar.add(
                Calendar.DATE,
                -(ovualoffset - CalendarHelper.windowMargin)
            )
            if (CalendarHelper.daysBetween(
                    endPeriodCalendar,
                    nextBoundaryCalendar
                ) <= 0
            ) {
                nextBoundaryCalendar = endPeriodCalendar.clone() as Calendar
            }
            // Counted from the far window edge, clamped to the period end as in the window branch.
            state.period_day = CalendarHelper.daysBetween(nextBoundaryCalendar, selectCalendar)
        } else {
            // 上升期，在排卵窗之前
            currentState = TodayReportItemType.getViewTypeCycleMessageV3()
            state.periodState = currentState
            // Rising days are counted from the end of the cycle's period.
            state.period_day = CalendarHelper.daysBetween(endPeriodCalendar, selectCalendar)
        }
    }

    /**
     * 填充上升期状态
     */
    private fun fillRisingState(
        state: SyberoPeriodStateModel,
        daysBetweenToday: Int,
        periodCycle: Int,
        ovualoffset: Int,
        dayEndPeriod: Int,
        nextCalendar: Calendar,
        selectCalendar: Calendar
    ) {
        state.periodState = TodayReportItemType.getViewTypeCycleMessageV3()
        // Counted from the cycle start, so a selection two days after the start is day 3.
        state.period_day = daysBetweenToday + 1
        CalendarHelper.daysBetween(endPeriodCalendar, selectCalendar)
    }

    /**
     * 填充月经期状态，今天或今天之后的预测经期第一天为预测经期开始日
     */
    private fun fillMenstrualState(
        periodDuration: Int,
        state: SyberoPeriodStateModel,
        sizeCycle: Int,
        tempDay: Int,
        selectCalendar: Calendar,
        readEndPeriodCalendar: Calendar?,
        manualOvulationDayBetween: Int
    ) {
        // Menstrual days in any cycle after the first are predictions.
        if (sizeCycle > 0) {
            state.isFuture = true
        }
        // A first menstrual day becomes the predicted-start type only for loop 1 with relation
        // today, or for any loop with relation beforeToday; every other day is a menstrual day
        // numbered from 1.
        if (sizeCycle == 1 && tempDay == 0 && dayRelationWithToday == today) {
            state.periodState = TodayReportItemType.getViewTypeTask()
            state.period_day = 1
        } else if (tempDay == 0 && dayRelationWithToday == beforeToday) {
            state.periodState = TodayReportItemType.getViewTypeTask()
            state.period_day = 1
        } else {
            state.periodState = TodayReportItemType.getViewTypeCycleMessage()
            state.period_day = tempDay + 1
        }
    }

    /**
     * 寻找选中日期处于活跃的周期
     */
    private fun findActivePeriod(
        selectCalendar: Calendar,
        periods: List<PeriodModel>
    ): PeriodModel? {
        // Scans in list order and returns the first period whose inclusive range holds the
        // selection, so overlapping periods resolve to the earlier entry; periods with a null
        // start or end are skipped.
        for (period in periods) {
            val endCalendar: Calendar? = period.endCalendar
            val startCalendar: Calendar? = period.startCalendar
            if (endCalendar == null || startCalendar == null) {
                continue
            }
            if (CalendarHelper.isInclusiveRange(
                    startCalendar,
                    endCalendar,
                    selectCalendar
                )
            ) {
                return period
            }
        }
        return null
    }

    /**
     * 判断选中日期是否处于第一条经期数据内
     */
    private fun isSelectionInPeriod(selectCalendar: Calendar, periods: List<PeriodModel>): Boolean {
        // Unlike findActivePeriod, only the first entry of the list is checked, and an empty list
        // or an open period gives false.
        if (periods.isEmpty()) {
            return false
        }
        val model: PeriodModel = periods[0]
        if (model.endCalendar == null || model.startCalendar == null) {
            return false
        }
        return CalendarHelper.isInclusiveRange(
            model.startCalendar,
            model.endCalendar,
            selectCalendar
        )
    }

    /**
     * 是否打开了周期
     */
    private fun isSettingEnabled(): Boolean {
        // True only when the cycle manager reports mode zero.
        return CalendarController2.getInstance().cycleManager.isModeZero()
    }

}
