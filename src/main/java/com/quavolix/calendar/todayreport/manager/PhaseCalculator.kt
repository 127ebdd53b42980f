/*
 * Works out which numbered cycle phase a calendar day falls in, and fills in the related current
 * period, next period and fertile window. It reads pregnancy, period, baby and manual ovulation
 * records copied from TodayReportDataProvider. getPhaseInfoInner applies the rules in a fixed
 * order: a pregnancy covering the day, then a check that prediction is possible, then a recorded
 * period containing the day, and only then a forward (applyPrePeriod) or backward
 * (applyFuturePhase) estimate. Both estimates end in applyOvulationPhase and applyDangerPhase,
 * which place an ovulation day and derive the phase from where the day sits around it. reload
 * fills the record lists and the isExistPeriod and isPeriodDelay flags, and it runs from the
 * constructor.
 */
package com.quavolix.calendar.todayreport.manager

import com.quavolix.calendar.model.BabyModel
import com.quavolix.calendar.model.PeriodModel
import com.quavolix.calendar.model.PregnancyModel
import com.oblatia.dratevio.base.utils.DratevioLog
import java.util.Calendar
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.max

open class PhaseCalculator {
    private val TAG = javaClass.simpleName
    /**
     * When false, a day inside a pregnancy is reported as phase 100 spanning the pregnancy. When
     * true, the day is predicted like any other cycle day.
     */
    var isEnabled = true
    /**
     * Set only in reload from canPredictPeriod, so it reflects the records at construction or at
     * the last reset.
     */
    var isExistPeriod = false
        private set
    /**
     * Set only in reload, after isExistPeriod. While true, applyPrePeriod stops rolling predicted
     * periods forward, so a day past the predicted start stays in phase 8.
     */
    var isPeriodDelay = false
        private set

    companion object {
        /**
         * Day offsets: the fertile window opens SPERM_SURVIVAL_DAYS before ovulation and closes
         * FERTILE_AFTER_DAYS after it, and a period starts LUTEAL_DAYS after ovulation.
         */
        const val SPERM_SURVIVAL_DAYS = 5
        const val FERTILE_AFTER_DAYS = 4
        const val LUTEAL_DAYS = 14
    }

    /**
     * 获取指定日期的阶段信息
     *
     * @param date 要查询的日期
     * @return CycleReportState 包含该日期的阶段信息
     */
    open fun getPhaseInfo(date: Calendar): CycleReportState {
        return getPhaseInfoInner(date)
    }

    /**
     * createPhaseInfo lets a caller supply its own state object, and a null result falls back to a
     * plain one. afterCompute may replace the final state, and a null return keeps it. Any
     * exception is logged and the state is returned as far as it was filled, with afterCompute
     * skipped.
     */
    protected fun getPhaseInfoInner(
        date: Calendar,
        createPhaseInfo: ((Calendar) -> CycleReportState?)? = null,
        afterCompute: ((CycleReportState) -> CycleReportState?)? = null,
    ): CycleReportState {
        var phaseInfo: CycleReportState
        if (createPhaseInfo == null) {
            phaseInfo = CycleReportState(date)
        } else {
            phaseInfo = createPhaseInfo.invoke(date) ?: CycleReportState(date)
        }
        try {
            // If canPredictPeriod is false, the state keeps its constructed phase. Phase 0 set by
            // applyPeriodIfActive is only a baseline that the later steps overwrite.
            if (!applyPregnancy(phaseInfo)) {
                if (applyPeriodIfActive(phaseInfo)) {
                    if (!applyTargetPeriod(phaseInfo)) {
                        // Days on or after today are projected forward from the newest record.
                        // Earlier days are placed between the records around them.
                        if (daysBetween(Calendar.getInstance(), date) >= 0) {
                            applyPrePeriod(phaseInfo)
                        } else {
                            applyFuturePhase(phaseInfo)
                        }
                    }
                }
            }
            if (afterCompute != null) {
                afterCompute.invoke(phaseInfo)?.let {
                    phaseInfo = it
                }
            }
        } catch (e: Exception) {
            DratevioLog.logErrorThrowable(TAG, "getPhaseInfo", e)
        }
        return phaseInfo
    }


    /**
     * These initializers run in textual order before the init block, so the lists exist when
     * reload fills them; init must stay after them.
     */
    private val pregnancyModels = mutableListOf<PregnancyModel>()//怀孕记录
    private val periodModels = CopyOnWriteArrayList<PeriodModel>()//经期记录
    private val babyModels = mutableListOf<BabyModel>()//宝宝记录

    private val manualOvulations = mutableListOf<Calendar>()//手动记录的排卵日期

    init {
        // reload calls getTodayPhaseInfo, which is open, so a subclass override runs here before
        // the subclass's own properties are initialized.
        reload()
    }


    private fun dumpState() {
        TodayReportDataProvider.run {
            StringBuilder().apply {
                append("periodCircle=")
                append(cycleLength)
                append(", periodDuration=")
                append(periodDuration)
            }
        }
        if (pregnancyModels.isNotEmpty()) {
            pregnancyModels.forEach { pregnancyModel: PregnancyModel ->
                pregnancyModel.describePregnancy()
            }
        }

        if (!periodModels.isNullOrEmpty()) {
            periodModels.forEach { periodModel: PeriodModel ->
                periodModel.describePeriod()
            }
        }
        if (!babyModels.isNullOrEmpty()) {
            babyModels.forEach { baby: BabyModel ->
                baby.describeBaby()
            }
        }
        if (manualOvulations.isNotEmpty()) {
            manualOvulations.forEach { calendar: Calendar ->
                formatDate(calendar)
            }
        }
        StringBuilder().apply {
            append("isExistPeriod=")
            append(isExistPeriod)
            append(", isPeriodDelay=")
            append(isPeriodDelay)
        }
    }

    /**
     * 可以预测经期时，重置阶段并以当天为起始日
     */
    open fun applyPeriodIfActive(
        state: CycleReportState,
    ): Boolean {
        if (canPredictPeriod()) {
            state.phase = 0
            state.start = state.date
            return true
        }
        return false
    }

    /**
     * 根据当日的所属阶段并判断是否需要增加经期周期数据
     * 目前需要调整的为历史经期数据
     * @param date 当前的时间
     */
    open fun getAdjustedPhaseInfo(date: Calendar): CycleReportState {

        // Computes the normal state. Then, while the predicted next period starts on or before the
        // queried day, it shifts the next period, current period and fertile window forward by one
        // cycleLength, leaving phase, start and end unchanged. Example: with cycleLength 28 and a
        // next start 10 days before the day, one shift moves it to 18 days after, and the loop
        // stops.
        val result = getPhaseInfoInner(date)

        val periodCircle = TodayReportDataProvider.cycleLength
        //是否需要增加一个周期（历史没结束的经期数据中）
        while (result.nextPeriod != null && daysBetween(result.date, result.nextPeriod!!.start) <= 0) {
            val nextPeriod = result.nextPeriod!!
            //赋值经期数据
            result.nextPeriod = PeriodExtra(
                plusDays(nextPeriod.start, periodCircle),
                nextPeriod.end?.let { plusDays(it, periodCircle) },
            )

            // A null end stays null after the shift.
            val currentPeriod = result.currentPeriod
            if (currentPeriod != null) {
                result.currentPeriod = PeriodExtra(
                    plusDays(currentPeriod.start, periodCircle),
                    currentPeriod.end?.let {
                        plusDays(it, periodCircle)
                    },
                )
            }

            //赋值易孕期
            val currentDangerPhaseExtra = result.currentDanger
            if (currentDangerPhaseExtra != null) {
                result.currentDanger = DangerPhaseExtra(
                    plusDays(currentDangerPhaseExtra.start, periodCircle),
                    plusDays(currentDangerPhaseExtra.end, periodCircle),
                    plusDays(currentDangerPhaseExtra.ovulation, periodCircle),
                )
            }
        }
        return result
    }


    open fun getTodayPhaseInfo(): CycleReportState {
        return getPhaseInfo(Calendar.getInstance())
    }

    /**
     * Returns true whenever a pregnancy covers the day, even with prediction off, so
     * getPhaseInfoInner skips all other rules.
     */
    private fun applyPregnancy(state: CycleReportState): Boolean {
        val pregnancy = findPregnancy(state.date)
        if (pregnancy == null) {
            return false
        }
        if (!isEnabled) {
            //检查是否开启预测
            state.phase = 100
            state.start = pregnancy.calendarStart
            state.end = pregnancy.calendarEnd ?: (pregnancy.calendarYuchan)
        } else {
            //判断是否可以预测下次经期
            if (!canPredictPeriod()) {
                state.phase = 0
                state.start = state.date
            } else {
                // The newest record is treated as the next period, and createPeriod builds a
                // previous one a cycleLength earlier, so the day is placed in the cycle leading up
                // to that record.
                val nextPeriod = periodModels.first()
                applyOvulationPhase(state, createPeriod(nextPeriod.startCalendar), nextPeriod)
            }
        }

        return true
    }

    /**
     * An open pregnancy matches every day from its start on. A closed one matches from its start
     * through its end, or calendarYuchan when it has no end, with the end included only when
     * includePregnancyEndDate is true. The first match in list order wins.
     */
    fun findPregnancy(date: Calendar, includePregnancyEndDate: Boolean = false): PregnancyModel? {
        return pregnancyModels.firstOrNull {
            if (it.isbOpen()) {
                daysBetween(it.calendarStart, date) >= 0
            } else {
                isInRange(date, it.calendarStart, it.calendarEnd ?: (it.calendarYuchan), true, includePregnancyEndDate)
            }
        }
    }

    /**
     * 查询日期不早于今天时
     * 以最近一次经期为起点逐次推算下次经期
     * 并计算查询日期所在的阶段
     */
    private fun applyPrePeriod(
        state: CycleReportState,
    ) {
        var prePeriod = periodModels.first()
        applyOvulationPhase(state, prePeriod)
        // For today one pass is enough; later days may lie beyond the first predicted cycle and
        // need the loop.
        if (daysBetween(state.date, Calendar.getInstance()) == 0) {
            return
        }
        var nextPeriod: PeriodModel? = null
        // Phase 8 means the day is past the predicted next start, so each pass advances one
        // predicted cycle until the day lands inside one. Example: newest period starting day 0,
        // cycleLength 28, periodDuration 5, no pregnancy or manual ovulation. A query on day 58
        // stays phase 8 on the first pass, which repeats the day 28 prediction, and the second
        // pass predicts days 56 to 60 and applies it as a period.
        while (!isPeriodDelay && state.phase == 8 && daysBetween(
                prePeriod.startCalendar, state.date,
            ) > 0
        ) {
            if (nextPeriod != null) {
                prePeriod = nextPeriod
            }
            nextPeriod = createPeriodAt(prePeriod.startCalendar)
            if (isInRange(state.date, nextPeriod.startCalendar, nextPeriod.endCalendar) &&
                applyTargetPeriod(state, nextPeriod)
            ) {
                // A period start day is reported as phase 7 instead of 1. Either way the phase is
                // no longer 8, so continue ends the loop.
                if (state.dayIndex == 0) {
                    state.phase = 7
                }
                continue
            }
            applyOvulationPhase(state, prePeriod, nextPeriod)
        }
    }

    /**
     * 查询日期早于今天时，根据前后的经期记录计算所在阶段
     */
    private fun applyFuturePhase(state: CycleReportState) {
        val nextPeriod = findNextPeriod(state.date)
        val prePeriod = findPreviousPeriod(state.date)
        if (prePeriod != null) {
            applyOvulationPhase(state, prePeriod, nextPeriod)
        } else {
            //没有上次经期时，按周期倒推出一个虚拟经期
            val virtualPeriod = createPeriod(nextPeriod!!.startCalendar)
            virtualPeriod.isVirtualPeriod = true
            applyDangerPhase(
                state,
                createDangerPhase(plusDays(nextPeriod.startCalendar, -LUTEAL_DAYS), virtualPeriod, nextPeriod),
                virtualPeriod,
                nextPeriod,
            )
        }
    }

    /**
     * 根据上次经期推算排卵日（优先使用手动记录的排卵日），并计算所在阶段
     * @param prePeriod 上次经期
     * @param nextPeriod 下次经期，为空时自动推算
     */
    private fun applyOvulationPhase(
        state: CycleReportState,
        prePeriod: PeriodModel,
        nextPeriod: PeriodModel? = null,
    ) {
        // A manual ovulation counts only if it falls after the previous period's end and no later
        // than the day before the next start, or no later than now when no next period is given.
        val ovulation = getManualOvulation(
            prePeriod.endCalendar,
            nextPeriod?.startCalendar?.let { plusDays(it, -1) } ?: Calendar.getInstance(),
            false,
            true,
        )
        if (ovulation != null) {
            // With a manual ovulation, an unknown next period starts LUTEAL_DAYS after it.
            // Otherwise the next period is predicted from the previous start, and ovulation is
            // placed LUTEAL_DAYS before it.
            val next = nextPeriod ?: createPeriodFromOvulation(ovulation)
            applyDangerPhase(state, createDangerPhase(ovulation, prePeriod, next), prePeriod, next)
        } else {
            val next = nextPeriod ?: createPeriodAt(prePeriod.startCalendar)
            applyDangerPhase(
                state,
                createDangerPhase(plusDays(next.startCalendar, -LUTEAL_DAYS), prePeriod, next),
                prePeriod,
                next,
            )
        }
    }

    /**
     * 预测出排卵日后调用
     * 设置易孕期、经期信息及当日所在阶段
     */
    private fun applyDangerPhase(
        state: CycleReportState,
        dangerPhase: DangerPhaseExtra,
        prePeriod: PeriodModel,
        nextPeriod: PeriodModel,
    ) {
        state.currentDanger = dangerPhase
        state.currentPeriod = PeriodExtra(prePeriod.startCalendar, prePeriod.endCalendar, prePeriod.isVirtualPeriod)
        state.nextPeriod = PeriodExtra(nextPeriod.startCalendar, nextPeriod.endCalendar)
        // Phases by position: before the window 2, in it before ovulation 3, ovulation 4, after
        // ovulation to the window end 5, up to the day before the next start 6, the next start 7,
        // later 8. Example: previous period days 0 to 4, ovulation day 14, window days 9 to 18,
        // next start day 28. Day 7 is phase 2 spanning days 5 to 8, and day 20 is phase 6 spanning
        // days 19 to 27.
        val compareDate = daysBetween(dangerPhase.ovulation, state.date)
        if (compareDate == 0) {
            state.phase = 4
            state.start = state.date
            state.end = state.date
        } else if (compareDate > 0) {
            if (daysBetween(state.date, dangerPhase.end) >= 0) {
                state.phase = 5
                state.start = plusDays(dangerPhase.ovulation, 1)
                state.end = dangerPhase.end
            } else {
                val pregnancyPeriod = daysBetween(nextPeriod.startCalendar, state.date)
                if (pregnancyPeriod == 0) {
                    state.phase = 7
                    state.start = nextPeriod.startCalendar
                    state.end = nextPeriod.startCalendar
                } else if (pregnancyPeriod < 0) {
                    state.phase = 6
                    state.start = plusDays(dangerPhase.end, 1)
                    state.end = plusDays(nextPeriod.startCalendar, -1)
                } else {
                    state.phase = 8
                    // Phase 8 sets only start; end keeps whatever an earlier step left.
                    state.start = nextPeriod.startCalendar
                }
            }
        } else {
            if (daysBetween(state.date, dangerPhase.start) <= 0) {
                state.phase = 3
                state.start = dangerPhase.start
                state.end = plusDays(dangerPhase.ovulation, -1)
            } else {
                state.phase = 2
                state.start = plusDays(prePeriod.endCalendar, 1)
                state.end = plusDays(dangerPhase.start, -1)
            }
        }
    }

    /**
     * 应用目标经期阶段，并计算相关排卵期和经期信息
     */
    private fun applyTargetPeriod(state: CycleReportState, targetPeriod: PeriodModel? = null): Boolean {
        // Uses the given period, or else the first record containing the day. Returns false and
        // leaves the state untouched when neither exists.
        val period = targetPeriod ?: findPeriodContaining(state.date)
        ?: return false
        state.phase = 1
        state.start = period.startCalendar
        state.end = period.endCalendar

        // 查找该日期之后的排卵日
        val pastOvulation = manualOvulations.lastOrNull { daysBetween(state.date, it) > 0 }

        // 计算相关周期和排卵期
        val nextPeriod = pastOvulation?.let { createPeriodFromOvulation(it) } ?: createPeriodAt(state.start)

        // 设置状态信息
        state.currentPeriod = PeriodExtra(period.startCalendar, period.endCalendar)
        state.nextPeriod = PeriodExtra(nextPeriod.startCalendar, nextPeriod.endCalendar)
        state.currentDanger = createDangerPhase(
            pastOvulation ?: plusDays(nextPeriod.startCalendar, -LUTEAL_DAYS), period, nextPeriod,
        )
        return true
    }

    private fun findPeriodContaining(date: Calendar) =
        periodModels.firstOrNull { isInRange(date, it.startCalendar, it.endCalendar) }

    /**
     * With periodModels ordered newest first, as first() elsewhere relies on, lastOrNull gives the
     * earliest period starting after the day.
     */
    private fun findNextPeriod(date: Calendar) =
        periodModels.lastOrNull { daysBetween(date, it.startCalendar) > 0 }

    /**
     * Likewise, firstOrNull gives the latest period ending before the day.
     */
    private fun findPreviousPeriod(date: Calendar) =
        periodModels.firstOrNull { daysBetween(it.endCalendar, date) > 0 }

    /**
     * 根据排卵日及前后经期计算易孕期
     * @param ovulation 排卵日
     * @param prePeriod 上次经期
     * @param nextPeriod 下次经期
     */
    private fun createDangerPhase(
        ovulation: Calendar,
        prePeriod: PeriodModel,
        nextPeriod: PeriodModel,
    ): DangerPhaseExtra {
        // The window start is clamped to the day after the previous period ends, and its end to
        // the day before the next period starts. Example: ovulation day 14, previous period ending
        // day 6, next starting day 17. The start is the later of days 9 and 7, so day 9, and the
        // end is the earlier of days 18 and 16, so day 16.
        val safeStart = plusDays(ovulation, -SPERM_SURVIVAL_DAYS).let {
            latestOf(it, plusDays(prePeriod.endCalendar, 1))
        }

        val safeEnd = plusDays(ovulation, FERTILE_AFTER_DAYS).let {
            earliestOf(it, plusDays(nextPeriod.startCalendar, -1))
        }

        return DangerPhaseExtra(safeStart, safeEnd, ovulation)
    }

    /**
     * 创建经期信息
     * @param ovulation 排卵日
     */
    private fun createPeriodFromOvulation(ovulation: Calendar): PeriodModel {
        val period = PeriodModel()
        // Example: ovulation on day 14 with periodDuration 5 gives a period on days 28 to 32.
        period.startCalendar = plusDays(ovulation, LUTEAL_DAYS)
        period.endCalendar = plusDays(period.startCalendar, TodayReportDataProvider.periodDuration - 1)
        return period
    }

    /**
     * 创建经期信息
     * @param start 日期
     */
    private fun createPeriod(start: Calendar): PeriodModel {
        val period = PeriodModel()
        val provider = TodayReportDataProvider
        // Goes one cycle back: start day 0 with cycleLength 28 and periodDuration 5 gives days -28
        // to -24.
        period.startCalendar = plusDays(start, -provider.cycleLength)
        period.endCalendar = plusDays(period.startCalendar, provider.periodDuration - 1)
        return period
    }

    /**
     * 创建经期信息
     * @param prePeriodStart 上次经期日期
     */
    private fun createPeriodAt(prePeriodStart: Calendar): PeriodModel {
        val period = PeriodModel()
        //获取预测的下次经期的日期
        period.startCalendar = if (findPregnancy(prePeriodStart, true) == null) {
            plusDays(prePeriodStart, TodayReportDataProvider.cycleLength)
        } else {
            val provider = TodayReportDataProvider
            plusDays(plusDays(prePeriodStart, 1 - provider.periodDuration), provider.cycleLength)
        }
        //记得重新赋值endDate
        period.endCalendar = plusDays(period.startCalendar, TodayReportDataProvider.periodDuration - 1)

        return period
    }


    /**
     * 如果手工排卵中存在指定日期列表中，返回排卵日期，否则返回null
     * */
    private fun getManualOvulation(
        start: Calendar,
        end: Calendar,
        includeStart: Boolean = true,
        includeEnd: Boolean = true,
    ): Calendar? {
        // Returns the first match in list order, even when several dates fall in the range.
        return manualOvulations.firstOrNull { isInRange(it, start, end, includeStart, includeEnd) }
    }

    /**
     * Clears and refills each list in place from TodayReportDataProvider, then derives
     * isExistPeriod before isPeriodDelay, because the second depends on the first.
     */
    private fun reload() {
        pregnancyModels.clear()
        pregnancyModels.addAll(TodayReportDataProvider.upcomingPregnancies)
        periodModels.clear()
        val startCalendar = TodayReportDataProvider.upcomingPeriods
        periodModels.addAll(startCalendar)
        babyModels.clear()
        babyModels.addAll(TodayReportDataProvider.babyList)
        manualOvulations.clear()
        manualOvulations.addAll(TodayReportDataProvider.futureRecordDates)
        isExistPeriod = canPredictPeriod()
        // isPeriodDelay is still false while getTodayPhaseInfo runs here, so today's phase is
        // computed with the forward roll active.
        isPeriodDelay = isExistPeriod && getTodayPhaseInfo().isDelayedOrDayDown
        dumpState()
    }

    @Deprecated("可能产生多线程问题，不建议使用，如果需要重置，重新创建一个对象")
    fun reset() {
        reload()
    }

    /**
     * 检查是否可以预测经期
     */
    fun canPredictPeriod(): Boolean {
        // Needs at least one period record. If the first pregnancy has an end or the first baby
        // has a birthday, the first period's end (or its start when there is no end) must fall on
        // or after the later of those two dates. With neither date, any period record is enough.
        val period = periodModels.firstOrNull() ?: return false
        val pregnancy = pregnancyModels.firstOrNull()
        val baby = babyModels.firstOrNull()
        val lastCalendarYuchan = pregnancy?.calendarEnd?.timeInMillis ?: 0L
        val timeMillis = max(lastCalendarYuchan, baby?.birthday ?: 0L)
        if (timeMillis != 0L) {
            val calendar = Calendar.getInstance().apply {
                this.timeInMillis = timeMillis
            }
            val endCalendar = period.endCalendar ?: period.startCalendar
            return daysBetween(calendar, endCalendar) >= 0
        }
        return true
    }
}
