/*
 * Builds the header state for a selected calendar day: a phase code, a main and a sub text, the
 * day number within the phase and the phase length, all written into a PeriodStateModel.
 * buildPeriodState reads the period list and cycle settings from CalendarController2. It then
 * either resolves the day against recorded periods and a cached cycle window (resolvePeriodState),
 * or projects it forward from the latest period (resolveFutureState, resolveCycleState and the
 * fill helpers). The cached window fields and selectDayRelation are instance state that
 * buildPeriodState sets before any helper reads them. refreshPeriodState runs the same build
 * through runAsync.
 */
package com.quavolix.calendar.mananger

import app.account.mate.AccountMateManager
import android.annotation.SuppressLint
import androidx.annotation.WorkerThread
import com.velmefen.seeyou.ui.activity.period.model.PeriodStateModel
import com.quavolix.calendar.R
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.controller.ManualOvulationController
import com.quavolix.calendar.model.PeriodModel
import com.quavolix.calendar.util.CalendarHelper
import com.quavolix.calendar.util.DateUtil
import com.quavolix.calendar.util.kotlinext.runAsync
import com.quavolix.intl.DateFormatUtil
import com.quavolix.intl.UnitTextFormatter
import com.oblatia.sdk.core.Logger2
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.quavolix.utils.TextNormalizer
import java.util.Calendar

/**
 * Phase codes written by the helpers follow getPeriodStateText: 1 period, 2 follicular, 3
 * ovulation day, 4 luteal, 5 predicted period start day, 6 delay, and 0 or any other value
 * unknown. An instance keeps its cycle window between builds, so building nearby days on one
 * instance reuses the ManualOvulationController lookup.
 */
class PeriodStateManager2 {
    /**
     * Start of the cycle window, taken from element 0 of getCycleCalendarsWithPregnancy. Together
     * with nextPeriodStartCalendar it decides whether the window must be fetched again for a new
     * selected day.
     */
    private var periodStartCalendar: Calendar? = null
    /**
     * Period end of the cached cycle, taken from element 2 of the same lookup. Follicular counts
     * in resolvePeriodState start from it, and luteal counts fall back to it when the ovulation
     * date is not after it.
     */
    private var periodEndCalendar: Calendar? = null
    /**
     * Start of the following cycle, taken from element 1. The countdown texts count down to it,
     * and the ovulation date is this day minus the ovulation distance.
     */
    private var nextPeriodStartCalendar: Calendar? = null
    /**
     * Time of a record found between the cached start and next start. Only a positive value
     * replaces CalendarHelper.ovulationOffset, with the day distance from that record to the next
     * start.
     */
    private var cycleTimeMillis: Long = 0

    /**
     * Tag for the two debug lines that buildPeriodState writes.
     */
    val logTag = "TodayReportPeriodStateManager"
    /**
     * The three relations of the selected day to today are computed by getDayRelation. They are
     * exposed through getFutureMode, getTodayMode and getPastMode.
     */
    private val MODE_FUTURE: Int = 1
    private val MODE_TODAY: Int = 2
    private val MODE_PAST: Int = 3
    /**
     * Written at the start of every build with a non-null day, and read by resolvePeriodState,
     * fillFollicularState, fillPeriodDayState and resolveFutureState to choose sub texts. It holds
     * MODE_TODAY until the first such build.
     */
    private var selectDayRelation = MODE_TODAY

    /**
     * Set on each build with a non-null day: true when cycleManager.mode is 0 or 3, false for any
     * other mode.
     */
    private var isEstimateEnabled = true

    companion object {
        /**
         * Each call of this lambda returns its own Lazy, which constructs a PeriodStateManager2
         * the first time its value is read.
         */
        val instanceProvider = {
            lazy { PeriodStateManager2() }
        }

        /**
         * Used both for the log and for the sub texts. A null calendar yields an empty string
         * instead of a formatted date.
         */
        fun formatCalendar(calendar: Calendar?): String {
            return if (calendar == null) ""
            else DateFormatUtil.formatMonthDayLocalized(calendar)
        }
    }

    /**
     * 加载经期头部状态
     */
    @SuppressLint("ConcatenateStringAtLog")
    @WorkerThread
    fun buildPeriodState(selectCalendar: Calendar?): PeriodStateModel {
        // Start time for the elapsed-milliseconds debug line written before returning.
        val time1 = System.currentTimeMillis()
        // Default result: the unknown-period main text and empty strings for the other two
        // arguments. It is returned unchanged when selectCalendar is null, when the period manager
        // has no data, or when no branch below overwrites it.
        val periodState = PeriodStateModel(DynamicLangController.getPluginString(R.string.home_unknown_period), "", "")
        if (selectCalendar != null) {
            var calendarController = CalendarController2.getInstance()
            // Must be set before the resolve helpers run, because their choice of sub text reads
            // selectDayRelation.
            selectDayRelation = getDayRelation(selectCalendar)
            val b = CalendarController2.getInstance().cycleManager.mode
            isEstimateEnabled = b == 0 || b == 3
            // The list, cycleLength and periodLength are read here and passed down as periodList,
            // periodCircle and periodDuration. resolveFutureState and fillVirtualPeriodState also
            // read cycleLength and periodLength from the manager again.
            var periodList = calendarController.currentPeriodManager.periodList
            val periodCircle = calendarController.currentPeriodManager.cycleLength
            val periodDuration = calendarController.currentPeriodManager.periodLength
            if (calendarController.currentPeriodManager.hasData()) {
                // While the selected day is on or before lastDayOrToday, its state comes from
                // the recorded periods and the cached cycle. Later days are projected from the
                // last period instead.
                if (CalendarHelper.daysBetween(
                        selectCalendar,
                        calendarController.currentPeriodManager.lastDayOrToday
                    ) >= 0
                ) {
                    // The cycle window is fetched again only in these cases: a cached bound is
                    // null, daysBetween(selected, periodStart) is positive, or
                    // daysBetween(selected, nextPeriodStart) is negative. A day equal to either
                    // bound keeps the cache, so builds for days within one cached cycle reuse it.
                    if (periodStartCalendar == null || nextPeriodStartCalendar == null || CalendarHelper.daysBetween(
                            selectCalendar,
                            periodStartCalendar!!
                        ) > 0 || CalendarHelper.daysBetween(
                            selectCalendar,
                            nextPeriodStartCalendar!!
                        ) < 0
                    ) {
                        // The returned array is read at indexes 0, 1 and 2 as cycle start, next
                        // cycle start and period end. The assignments below depend on that order.
                        val manualCalendars = ManualOvulationController.getInstance()
                            .getCycleCalendarsWithPregnancy(selectCalendar.timeInMillis)
                        periodStartCalendar = manualCalendars[0]
                        periodEndCalendar = manualCalendars[2]
                        nextPeriodStartCalendar = manualCalendars[1]
                        // Computed after the bounds are replaced, so it searches the new window.
                        // When the cache is reused, the value from the earlier window stays.
                        cycleTimeMillis = ManualOvulationController.getInstance()
                            .findRecordTimeBetweenCalendars(
                                periodStartCalendar,
                                nextPeriodStartCalendar
                            )
                    }

                    // Runs whether or not the window was fetched again, and reads the window
                    // fields set above.
                    resolvePeriodState(periodList, selectCalendar, periodState)
                } else {
                    // firstModel supplies the period that the projection starts from. With no such
                    // model, the default state is returned.
                    val lastPeriod = CalendarController2.getInstance().currentPeriodManager.firstModel
                    if (lastPeriod != null) {
                        val lastPeriodCalendar = lastPeriod.startCalendar
                        val endPeriodCalendar = lastPeriod.endCalendar
                        val isVirtualPeriod = lastPeriod.isVirtualPeriod
                        // Days after lastDayOrToday are resolved from this period's start, end and
                        // virtual flag, plus the cycle and period lengths.
                        resolveFutureState(
                            periodList,
                            periodCircle,
                            periodDuration,
                            selectCalendar,
                            lastPeriodCalendar,
                            endPeriodCalendar,
                            isVirtualPeriod,
                            periodState
                        )
                    }
                }
            }

        }

        val time2 = System.currentTimeMillis()
        // Elapsed build time in milliseconds.
        Logger2.debug(logTag, "加载经期头部数据耗时: " + (time2 - time1))
        // Logs the selected date, the phase name from getPeriodStateText, both texts and both day
        // counts, in that order.
        Logger2.debug(
            logTag,
            "选中：" + formatCalendar(selectCalendar) + "  处于： " + getPeriodStateText(periodState.periodState) + "   主标题：" + periodState.getMainTxt() + "   副标题：" + periodState.getSubTxt() + "   处于期的第几天: " + periodState.getPeriod_day() + "   期的总天数:  " + periodState.getPeriod_all_day()
        )
        // A new model is built on every call, so callers never share the returned object with a
        // later build.
        return periodState
    }

    /**
     * 解析经期状态
     */
    private fun resolvePeriodState(
        periodList: List<PeriodModel>,
        selectCalendar: Calendar,
        periodState: PeriodStateModel
    ) {
        // The first list entry whose closed start-to-end range contains the selected day. Entries
        // without a start or an end are skipped.
        val currentPeriod = findPeriodContaining(selectCalendar, periodList)
        if (currentPeriod != null) {
            // One-based day within that period: a daysBetween of 0 from the start gives day 1, and
            // a daysBetween of 2 gives day 3.
            val dayBetween = CalendarHelper.daysBetween(
                currentPeriod.getStartCalendar(),
                selectCalendar
            ) + 1
            periodState.setPeriodState(1)
            // Days left until the period end. It is 0 on the last day, which switches each branch
            // below from the end countdown to a next-start countdown or a closing text.
            val daySelectToEnd = CalendarHelper.daysBetween(
                selectCalendar,
                currentPeriod.getEndCalendar()
            )
            // Only the first list entry counts here. A day inside any other recorded period fails
            // this test and falls to the final else, which uses the same texts as the future
            // branch.
            val isSelectCurrentPeriod = isSelectedInPeriod(selectCalendar, periodList)
            var subText = ""
            // The main text is the same for every branch: the one-based period day. Example: a
            // period from the 1st to the 5th with the 3rd selected gives day 3, daySelectToEnd 2
            // and a period length of 5.
            periodState.setMainTxt(
                String.format(
                    DynamicLangController.getPluginString(R.string.today_report_period_day),
                    dayBetween
                )
            )
            // Every relation branch uses the same end-countdown text, picking the mate variant
            // when AccountMateManager reports mate mode. Only the last-day wording differs between
            // branches.
            if (isSelectCurrentPeriod && selectDayRelation == MODE_FUTURE) {
                // 月经期 今天之后
                if (daySelectToEnd > 0) {// 大姨妈结束的时间
                    subText = String.format(
                        TextNormalizer.normalizeText(
                            DynamicLangController.getPluginString(
                                if (AccountMateManager.getInstance()
                                        .isInMateMode2()
                                ) R.string.today_report_distance_period_end_day_mate else R.string.today_report_distance_period_end_day
                            )
                        ),
                        formatCalendar(currentPeriod.getEndCalendar()),
                        UnitTextFormatter.formatDays(daySelectToEnd)
                    )
                } else {// 距离经期开始的天数
                    // Without a cached next start, the sub text stays empty.
                    if (nextPeriodStartCalendar != null) {
                        val daySelectToStart = (CalendarHelper.daysBetween(
                            selectCalendar,
                            nextPeriodStartCalendar!!
                        ))
                        subText = String.format(
                            DynamicLangController.getPluginString(R.string.today_report_distance_period_start_day),
                            formatCalendar(nextPeriodStartCalendar),
                            UnitTextFormatter.formatDays(daySelectToStart)
                        )
                    }
                }
            } else if (isSelectCurrentPeriod && selectDayRelation == MODE_TODAY) {
                // 月经期 今日
                if (daySelectToEnd > 0) {// 大姨妈结束的时间
                    subText = String.format(
                        TextNormalizer.normalizeText(
                            DynamicLangController.getPluginString(
                                if (AccountMateManager.getInstance()
                                        .isInMateMode2()
                                ) R.string.today_report_distance_period_end_day_mate else R.string.today_report_distance_period_end_day
                            )
                        ),
                        formatCalendar(currentPeriod.getEndCalendar()),
                        UnitTextFormatter.formatDays(daySelectToEnd)
                    )
                } else {// 距离经期开始的天数
                    // For today's last period day, the next-start countdown is shown only when
                    // cycleManager is in mode zero. In any other mode a fixed closing text is
                    // used.
                    if (isPeriodReminderOn()) {
                        if (nextPeriodStartCalendar != null) {
                            val daySelectToStart = (CalendarHelper.daysBetween(
                                selectCalendar,
                                nextPeriodStartCalendar!!
                            ))
                            subText = String.format(
                                DynamicLangController.getPluginString(R.string.today_report_distance_period_start_day),
                                formatCalendar(nextPeriodStartCalendar),
                                UnitTextFormatter.formatDays(daySelectToStart)
                            )
                        }
                    } else {
                        subText =
                            DynamicLangController.getPluginString(R.string.yc_today_dayima_go)
                    }
                }
            } else if (isSelectCurrentPeriod && selectDayRelation == MODE_PAST) {
                // 月经期 今天之前
                if (daySelectToEnd > 0) {// 大姨妈结束的时间
                    subText = String.format(
                        TextNormalizer.normalizeText(
                            DynamicLangController.getPluginString(
                                if (AccountMateManager.getInstance()
                                        .isInMateMode2()
                                ) R.string.today_report_distance_period_end_day_mate else R.string.today_report_distance_period_end_day
                            )
                        ),
                        formatCalendar(currentPeriod.getEndCalendar()),
                        UnitTextFormatter.formatDays(daySelectToEnd)
                    )
                } else {
                    // A past last day gets a closing text instead of a countdown, with a mate
                    // variant.
                    subText = TextNormalizer.normalizeText(
                        DynamicLangController.getPluginString(
                            if (AccountMateManager.getInstance()
                                    .isInMateMode2()
                            ) R.string.yc_this_dayima_go_mate else R.string.yc_this_dayima_go
                        )
                    )
                }
            } else {
                // Reached for days in a period other than the first list entry, and when
                // selectDayRelation matches none of the three modes.
                if (daySelectToEnd > 0) {// 大姨妈结束的时间
                    subText = String.format(
                        TextNormalizer.normalizeText(
                            DynamicLangController.getPluginString(
                                if (AccountMateManager.getInstance()
                                        .isInMateMode2()
                                ) R.string.today_report_distance_period_end_day_mate else R.string.today_report_distance_period_end_day
                            )
                        ),
                        formatCalendar(currentPeriod.getEndCalendar()),
                        UnitTextFormatter.formatDays(daySelectToEnd)
                    )
                } else {// 距离经期开始的天数
                    if (nextPeriodStartCalendar != null) {
                        val daySelectToStart = (CalendarHelper.daysBetween(
                            selectCalendar,
                            nextPeriodStartCalendar!!
                        ))
                        subText = String.format(
                            DynamicLangController.getPluginString(R.string.today_report_distance_period_start_day),
                            formatCalendar(nextPeriodStartCalendar),
                            UnitTextFormatter.formatDays(daySelectToStart)
                        )
                    }
                }
            }
            // Empty when the last-day case found no cached next start.
            periodState.setSubTxt(subText)
            periodState.setPeriod_day(dayBetween)
            // Inclusive length of the period, so a start and end on the same day count as 1. The
            // net length copies this value.
            periodState.setPeriod_all_day(
                CalendarHelper.daysBetween(
                    currentPeriod.getStartCalendar(),
                    currentPeriod.getEndCalendar()
                ) + 1
            )
            periodState.setPeriod_all_day_net(periodState.getPeriod_all_day())
        } else {
            // Outside every recorded period, all three cached bounds are needed. If any of them is
            // null, the model keeps its default texts.
            if (nextPeriodStartCalendar != null && periodStartCalendar != null && periodEndCalendar != null) {
                // Default distance in days from ovulation to the next start. It is replaced only
                // when the cached window has a positive record time.
                var manualOvulationDayBetween = CalendarHelper.ovulationOffset
                if (cycleTimeMillis > 0) {
                    val calendar = Calendar.getInstance()
                    calendar.timeInMillis = cycleTimeMillis
                    manualOvulationDayBetween = DateUtil.daysBetween(
                        calendar,
                        nextPeriodStartCalendar!!
                    )
                }
                // Comparing nextStartBetween with the ovulation distance splits the gap: equal
                // means ovulation day, smaller means luteal and larger means follicular.
                val nextStartBetween = CalendarHelper.daysBetween(
                    selectCalendar,
                    nextPeriodStartCalendar!!
                )
                // One-based offset from the cycle start. Zero or below means the selected day
                // comes before the cached window. That case is reported as state 0 with the
                // unknown text, and no sub text or day counts are set.
                val startBetween =
                    CalendarHelper.daysBetween(periodStartCalendar!!, selectCalendar) + 1

                if (startBetween <= 0) {
                    periodState.setPeriodState(0)
                    periodState.setMainTxt(DynamicLangController.getPluginString(R.string.home_unknown_period))
                } else if (nextStartBetween == manualOvulationDayBetween) {
                    // The ovulation day is a one-day phase, so the day and both lengths are 1.
                    periodState.setPeriodState(3)
                    periodState.setMainTxt(DynamicLangController.getPluginString(R.string.calendar_AnalysisController_string_7))
                    periodState.setSubTxt(
                        String.format(
                            DynamicLangController.getPluginString(R.string.today_report_distance_period_start_day),
                            formatCalendar(nextPeriodStartCalendar!!),
                            UnitTextFormatter.formatDays(
                                CalendarHelper.daysBetween(
                                    selectCalendar,
                                    nextPeriodStartCalendar!!
                                )
                            )
                        )
                    )
                    periodState.setPeriod_day(1)
                    periodState.setPeriod_all_day(1)
                    periodState.setPeriod_all_day_net(periodState.getPeriod_all_day())
                } else {
                    // Ovulation date is the next start minus the ovulation distance. Example: a
                    // next start on day 30 with distance 14 gives day 16.
                    val calendar = nextPeriodStartCalendar!!.clone() as Calendar
                    calendar.add(Calendar.DAY_OF_YEAR, -manualOvulationDayBetween)
                    // Luteal days count from the ovulation date, or from the period end when the
                    // ovulation date is not after it. Example: ovulation on day 16, selected day
                    // 20 and next start on day 30 give luteal day 4 and length 30 − 16 − 1 = 13.
                    if (nextStartBetween < manualOvulationDayBetween) {  //黄体期
                        periodState.setPeriodState(4)
                        var tempLanuteal = calendar
                        val lanutealDay =
                            CalendarHelper.daysBetween(periodEndCalendar!!, calendar)
                        if (lanutealDay <= 0) {
                            tempLanuteal = periodEndCalendar!!.clone() as Calendar
                        }
                        val lanuteal =
                            CalendarHelper.daysBetween(tempLanuteal, selectCalendar)
                        periodState.setMainTxt(
                            String.format(
                                DynamicLangController.getPluginString(R.string.today_report_luteal_phase_day),
                                lanuteal
                            )
                        )
                        periodState.setSubTxt(
                            String.format(
                                DynamicLangController.getPluginString(R.string.today_report_distance_period_start_day),
                                formatCalendar(nextPeriodStartCalendar!!),
                                UnitTextFormatter.formatDays(
                                    CalendarHelper.daysBetween(
                                        selectCalendar,
                                        nextPeriodStartCalendar!!
                                    )
                                )
                            )
                        )
                        periodState.setPeriod_day(lanuteal)
                        periodState.setPeriod_all_day(
                            CalendarHelper.daysBetween(
                                tempLanuteal,
                                nextPeriodStartCalendar!!
                            ) - 1
                        )
                        periodState.setPeriod_all_day_net(periodState.getPeriod_all_day())
                    } else {  // 卵泡期
                        // Follicular days count from the period end. Example: end on day 5,
                        // selected day 10 and ovulation on day 16 give follicular day 5 and length
                        // 16 − 5 − 1 = 10, which is the days strictly between end and ovulation.
                        periodState.setPeriodState(2)
                        var follicular =
                            CalendarHelper.daysBetween(periodEndCalendar!!, selectCalendar)
                        periodState.setMainTxt(
                            String.format(
                                DynamicLangController.getPluginString(R.string.today_report_follicular_phase_day),
                                follicular
                            )
                        )
                        periodState.setSubTxt(
                            String.format(
                                DynamicLangController.getPluginString(R.string.today_report_distance_period_start_day),
                                formatCalendar(nextPeriodStartCalendar!!),
                                UnitTextFormatter.formatDays(
                                    CalendarHelper.daysBetween(
                                        selectCalendar,
                                        nextPeriodStartCalendar!!
                                    )
                                )
                            )
                        )
                        periodState.setPeriod_day(follicular)
                        periodState.setPeriod_all_day(
                            CalendarHelper.daysBetween(
                                periodEndCalendar!!,
                                calendar
                            ) - 1
                        )
                        periodState.setPeriod_all_day_net(periodState.getPeriod_all_day())
                    }
                }
            }
        }
    }

    /**
     * 按周期长度推算选中日期的经期状态
     */
    private fun resolveCycleState(
        periodList: List<PeriodModel>,
        periodCircle: Int,
        periodDuration: Int,
        selectCalendar: Calendar,
        readLastPeriodCalendar: Calendar,
        readEndPeriodCalendar: Calendar,
        isVirtualPeriod: Boolean,
        periodState: PeriodStateModel
    ) {
        // A clone, so the anchor can move without altering the caller's calendar. This method
        // turns the anchor into a cycle count (periodCycleSize) and a day within that cycle
        // (tempDay), then hands off to the period-day or virtual fill helper.
        var tempLastPeriodCalendar = readLastPeriodCalendar.clone() as Calendar
        // Measured from the real last start before any anchor shift. It is later compared with
        // periodCircle and periodDuration.
        val lastToToday = CalendarHelper.daysBetween(tempLastPeriodCalendar, Calendar.getInstance())
        val today = Calendar.getInstance()
        // Looked up by the period end's millis. A positive result re-anchors the projection on
        // that record.
        val recordTime = ManualOvulationController.getInstance()
            .findRecordTimeByMillis(readEndPeriodCalendar?.timeInMillis ?: 0L)
        var manualOvulationDayBetween = CalendarHelper.ovulationOffset
        val tempPeriodCircle: Int
        val exceedToday: Boolean
        val periodCycleSize: Int
        val tempDay: Int
        if (recordTime > 0L) {
            val recordCalendar = Calendar.getInstance()
            recordCalendar.timeInMillis = recordTime
            val recordToToday = CalendarHelper.daysBetween(recordCalendar, today)
            // exceedToday is true when the record is more than ovulationOffset days back. It makes
            // fillVirtualPeriodState count later cycles from today.
            exceedToday = recordToToday > CalendarHelper.ovulationOffset
            tempLastPeriodCalendar.timeInMillis = recordCalendar.timeInMillis
            // Anchor = record + ovulationOffset − periodCircle, the cycle start implied by
            // treating the record as ovulation. Example: offset 14, cycle 28 and a record 10 days
            // ago put the anchor 24 days ago, so today is tempDay 24 of cycle 0.
            tempLastPeriodCalendar.add(Calendar.DAY_OF_YEAR, CalendarHelper.ovulationOffset - periodCircle)
            val lastToSelect = CalendarHelper.daysBetween(tempLastPeriodCalendar, selectCalendar)
            if (recordToToday <= CalendarHelper.ovulationOffset) {
                tempDay = lastToSelect % periodCircle
                periodCycleSize = lastToSelect / periodCircle
                tempPeriodCircle = periodCircle
            } else {
                // 记录所在周期延续到今天
                val firstCircle = CalendarHelper.daysBetween(tempLastPeriodCalendar, today)
                if (lastToSelect < firstCircle) {
                    // Inside the stretched cycle, the ovulation distance becomes the span from the
                    // record to today, because today closes that cycle.
                    manualOvulationDayBetween = DateUtil.daysBetween(recordCalendar, today)
                    tempDay = lastToSelect % firstCircle
                    periodCycleSize = 0
                    tempPeriodCircle = firstCircle
                } else {
                    val daysAfterFirstCircle = lastToSelect - firstCircle
                    // The +1 counts the stretched first cycle.
                    periodCycleSize = daysAfterFirstCircle / periodCircle + 1
                    tempDay = daysAfterFirstCircle % periodCircle
                    tempPeriodCircle = periodCircle
                }
            }
        } else {
            // With no record, a last start more than one cycle back is replaced by today minus one
            // cycle. The projection then counts cycles from that point instead of from the old
            // start.
            if (lastToToday > periodCircle) {
                tempLastPeriodCalendar = Calendar.getInstance()
                tempLastPeriodCalendar.add(Calendar.DAY_OF_YEAR, -periodCircle)
            }
            val lastToSelect = CalendarHelper.daysBetween(tempLastPeriodCalendar, selectCalendar)
            // Kotlin's % and / truncate toward zero. A selected day before the anchor therefore
            // gives a negative tempDay and a cycle count of zero or less, and the tempDay >= 0
            // test below sends such days to fillVirtualPeriodState. This holds for all three
            // branches above.
            tempDay = lastToSelect % periodCircle
            periodCycleSize = lastToSelect / periodCircle
            tempPeriodCircle = periodCircle
            exceedToday = false
        }
        // A tempDay within the first periodDuration days of a cycle is a projected period day.
        if (tempDay >= 0 && tempDay < periodDuration) {
            // Even in that range, the current or an earlier cycle goes to the virtual fill when
            // two things hold. First, the list is empty or its first entry has an end. Second, the
            // period is virtual, lastToToday exceeds periodDuration, or the selected day is not
            // the anchor day. The anchor is then passed as both start arguments.
            if (periodCycleSize <= 0 && (periodList.isEmpty() || periodList[0].getEndCalendar() != null)
                && (isVirtualPeriod || lastToToday > periodDuration
                        || !CalendarHelper.isSameDay(selectCalendar, tempLastPeriodCalendar))
            ) {
                fillVirtualPeriodState(
                    periodState,
                    tempDay,
                    periodCycleSize,
                    tempPeriodCircle,
                    manualOvulationDayBetween,
                    tempLastPeriodCalendar,
                    readEndPeriodCalendar,
                    tempLastPeriodCalendar,
                    selectCalendar,
                    exceedToday,
                    isVirtualPeriod
                )
            } else {
                // All other period-range days, such as those in later projected cycles, are shown
                // as period days or a predicted start.
                fillPeriodDayState(
                    periodDuration,
                    periodState,
                    periodCycleSize,
                    tempDay,
                    selectCalendar,
                    readEndPeriodCalendar,
                    manualOvulationDayBetween
                )
            }
        } else {
            // Outside the period range, the real last start is passed as readLastPeriodCalendar,
            // so the current cycle's follicular window uses recorded dates.
            fillVirtualPeriodState(
                periodState,
                tempDay,
                periodCycleSize,
                tempPeriodCircle,
                manualOvulationDayBetween,
                readLastPeriodCalendar,
                readEndPeriodCalendar,
                tempLastPeriodCalendar,
                selectCalendar,
                exceedToday,
                isVirtualPeriod
            )
        }
    }

    /**
     * 填充黄体期、卵泡期 数据
     *
     * @param selectCalendar        选中时间
     * @param tempNextPeriodStart   下次月经开始时间
     * @param tempLastPeriodStart   上次月经开始时间
     * @param manualOvulationDayBetween 排卵日与月经开始时间相差的天数
     */
    private fun fillLutealOrFollicularState(
        selectCalendar: Calendar,
        tempNextPeriodStart: Calendar?,
        tempLastPeriodStart: Calendar?,
        endPeriodCalendar: Calendar?,
        manualOvulationDayBetween: Int,
        periodState: PeriodStateModel
    ) {
        // If any of the three calendars is null, the model is left untouched. tempLastPeriodStart
        // is only checked here.
        if (tempNextPeriodStart == null || tempLastPeriodStart == null || endPeriodCalendar == null)
            return
        val nextStartBetween =
            CalendarHelper.daysBetween(selectCalendar, tempNextPeriodStart)
        // Ovulation day when the distance to the next start equals the ovulation distance.
        if (nextStartBetween == manualOvulationDayBetween) {
            periodState.setPeriodState(3)
            periodState.setMainTxt(DynamicLangController.getPluginString(R.string.calendar_AnalysisController_string_7))
            periodState.setSubTxt(
                String.format(
                    DynamicLangController.getPluginString(R.string.today_report_distance_period_start_day),
                    formatDay(tempNextPeriodStart),
                    UnitTextFormatter.formatDays(
                        CalendarHelper.daysBetween(
                            selectCalendar,
                            tempNextPeriodStart
                        )
                    )
                )
            )
            periodState.setPeriod_day(1)
            periodState.setPeriod_all_day(1)
            periodState.setPeriod_all_day_net(periodState.getPeriod_all_day())
        } else {
            // The ovulation date, moved to the period end when it is not after it, marks where
            // follicular counting stops and luteal counting starts.
            val realDayInPeriod = tempNextPeriodStart.clone() as Calendar
            realDayInPeriod.add(Calendar.DAY_OF_YEAR, -manualOvulationDayBetween)
            var tempLanuteal = realDayInPeriod
            val lanutealDay =
                CalendarHelper.daysBetween(endPeriodCalendar, realDayInPeriod)
            if (lanutealDay <= 0) {
                tempLanuteal = endPeriodCalendar.clone() as Calendar
            }
            if (nextStartBetween < manualOvulationDayBetween) {  //黄体期
                periodState.setPeriodState(4)
                // Luteal day counted from that date. The length excludes both that date and the
                // next start.
                val lanuteal =
                    CalendarHelper.daysBetween(tempLanuteal, selectCalendar)
                periodState.setMainTxt(
                    String.format(
                        DynamicLangController.getPluginString(R.string.today_report_luteal_phase_day),
                        lanuteal
                    )
                )
                periodState.setSubTxt(
                    String.format(
                        DynamicLangController.getPluginString(R.string.today_report_distance_period_start_day),
                        formatDay(tempNextPeriodStart),
                        UnitTextFormatter.formatDays(
                            CalendarHelper.daysBetween(
                                selectCalendar,
                                tempNextPeriodStart
                            )
                        )
                    )
                )
                periodState.setPeriod_day(lanuteal)
                periodState.setPeriod_all_day(
                    CalendarHelper.daysBetween(
                        tempLanuteal,
                        tempNextPeriodStart
                    ) - 1
                )
                periodState.setPeriod_all_day_net(periodState.getPeriod_all_day())
            } else {  // 卵泡期
                periodState.setPeriodState(2)
                // Follicular day counted from the period end. The length runs from the end to the
                // luteal start, exclusive of both.
                val follicular =
                    CalendarHelper.daysBetween(endPeriodCalendar, selectCalendar)
                periodState.setMainTxt(
                    String.format(
                        DynamicLangController.getPluginString(R.string.today_report_follicular_phase_day),
                        follicular
                    )
                )
                periodState.setSubTxt(
                    String.format(
                        DynamicLangController.getPluginString(R.string.today_report_distance_period_start_day),
                        DateFormatUtil.formatMonthDayLocalized(tempNextPeriodStart),
                        UnitTextFormatter.formatDays(
                            CalendarHelper.daysBetween(
                                selectCalendar,
                                tempNextPeriodStart
                            )
                        )
                    )
                )
                periodState.setPeriod_day(follicular)
                periodState.setPeriod_all_day(
                    CalendarHelper.daysBetween(
                        endPeriodCalendar,
                        tempLanuteal
                    ) - 1
                )
                periodState.setPeriod_all_day_net(periodState.getPeriod_all_day())
            }
        }
    }

    /**
     * 填充卵泡期数据
     */
    private fun fillFollicularState(
        periodState: PeriodStateModel,
        cycleIndexDay: Int,
        tempPeriodCircle: Int,
        manualOvulationDayBetween: Int,
        tempDay: Int,
        nextPeriodStart: Calendar,
        selectCalendar: Calendar
    ) {
        // Used for virtual period days, which are shown as one-based follicular days counted from
        // the follicular window start.
        periodState.setPeriodState(2)
        val itemFollicular = nextPeriodStart.clone() as Calendar
        val follicular = cycleIndexDay + 1
        periodState.setMainTxt(
            String.format(
                DynamicLangController.getPluginString(R.string.today_report_follicular_phase_day),
                follicular
            )
        )
        // Future and today show a countdown to the next start, and past days show the predicted
        // follicular text. Any other relation leaves the sub text as it was.
        if (selectDayRelation == MODE_FUTURE || selectDayRelation == MODE_TODAY) {    //未来所有天数 今日
            val folliculatNextPeriod = CalendarHelper.daysBetween(selectCalendar, itemFollicular)
            periodState.setSubTxt(
                String.format(
                    DynamicLangController.getPluginString(R.string.today_report_distance_period_start_day),
                    formatDay(itemFollicular),
                    UnitTextFormatter.formatDays(folliculatNextPeriod)
                )
            )
        } else if (selectDayRelation == MODE_PAST) {  // 今日以前
            periodState.setSubTxt(
                String.format(
                    DynamicLangController.getPluginString(R.string.yuce_follicular_phase_day),
                    follicular
                )
            )
        }

        periodState.setPeriod_day(follicular)
        // Phase length is the cycle length minus the ovulation distance. Example: 28 and 14 give
        // 14.
        periodState.setPeriod_all_day(tempPeriodCircle - manualOvulationDayBetween)
        periodState.setPeriod_all_day_net(periodState.getPeriod_all_day())
    }

    private fun formatDay(calendar: Calendar): String {
        return DateFormatUtil.formatMonthDayLocalized(calendar)
    }

    /**
     * Exposes the private MODE_TODAY value.
     */
    fun getTodayMode(): Int {
        return MODE_TODAY
    }

    /**
     * Exposes the private MODE_PAST value.
     */
    fun getPastMode(): Int {
        return MODE_PAST
    }

    /**
     * User-facing label for a phase code. Codes 4 and 5 share the luteal label, and any code
     * outside 1 to 6 gets the fallback string.
     */
    fun getPeriodStateLabel(periodState: Int): String {
        return when (periodState) {
            1 -> DynamicLangController.getPluginString(R.string.period_zn)
            2 -> DynamicLangController.getPluginString(R.string.luanpao_zn)
            3 -> DynamicLangController.getPluginString(R.string.ovulatory_day_zn)
            4, 5 -> DynamicLangController.getPluginString(R.string.huangtq_zn)
            6 -> DynamicLangController.getPluginString(R.string.period_later_zn)
            else -> DynamicLangController.getPluginString(R.string.calendar_AnalysisController_string_5)
        }
    }

    /**
     * Exposes the private MODE_FUTURE value.
     */
    fun getFutureMode(): Int {
        return MODE_FUTURE
    }

    /**
     * 获取日期相对于今天的关系
     */
    private fun getDayRelation(selectCalendar: Calendar): Int {
        // The current time is read on each call, so the same selected day can get a different
        // relation once the date changes.
        val betweenDay = CalendarHelper.daysBetween(selectCalendar, Calendar.getInstance())
        return if (betweenDay < 0) MODE_PAST else if (betweenDay == 0) MODE_TODAY else MODE_FUTURE
    }

    /**
     * Phase names used only in the debug line. They follow the codes that the helpers write.
     */
    private fun getPeriodStateText(periodState: Int): String {
        return when (periodState) {
            1 -> "月经期"
            2 -> "卵泡期"
            3 -> "排卵日"
            4 -> "黄体期"
            5 -> "预测经期开始日"
            6 -> "推迟期"
            else -> "未知期"
        }
    }

    /**
     * 填充虚拟的经期状态
     *
     * @param tempDay               过去或未来在周期的第几天
     * @param periodCycleSize       周期数 负为过去，正为未来，0是本月周期
     * @param manualOvulationDayBetween 排卵日与月经开始时间相差的天数
     */
    private fun fillVirtualPeriodState(
        periodState: PeriodStateModel,
        tempDay: Int,
        periodCycleSize: Int,
        tempPeriodCircle: Int,
        manualOvulationDayBetween: Int,
        readLastPeriodCalendar: Calendar,
        readEndPeriodCalendar: Calendar,
        tempLastPeriodCalendar: Calendar,
        selectCalendar: Calendar,
        exceedToday: Boolean,
        isVirtualPeriod: Boolean
    ) {
        // Projects the next period start, the follicular window and the phase of the selected day
        // for a cycle derived from the anchor.
        val tempNextPeriodStart: Calendar
        val follicularStart: Calendar
        // For later cycles once the record is more than ovulationOffset days old, the next start
        // is today plus periodCycleSize cycles. Otherwise it is the anchor plus periodCycleSize +
        // 1 cycles. Example: an anchor 24 days ago, cycle 0 and length 28 give a next start 4 days
        // ahead.
        if (periodCycleSize > 0 && exceedToday) {
            val daysFromLast = Calendar.getInstance()
            daysFromLast.add(Calendar.DAY_OF_YEAR, periodCycleSize * tempPeriodCircle)
            tempNextPeriodStart = daysFromLast
        } else {
            val daysFromLastPeriod =
                tempLastPeriodCalendar.clone() as Calendar
            daysFromLastPeriod.add(Calendar.DAY_OF_YEAR, (periodCycleSize + 1) * tempPeriodCircle)
            tempNextPeriodStart = daysFromLastPeriod
        }

        val follicularEnd: Calendar
        // A later cycle's window runs periodLength days from that cycle's start. The current or an
        // earlier cycle uses the passed start and end.
        if (periodCycleSize > 0) {
            follicularStart = tempNextPeriodStart.clone() as Calendar
            follicularStart.add(Calendar.DAY_OF_YEAR, -tempPeriodCircle)
            follicularEnd = follicularStart.clone() as Calendar
            follicularEnd.add(
                Calendar.DAY_OF_YEAR,
                CalendarController2.getInstance().currentPeriodManager.periodLength - 1
            )
        } else {
            follicularStart = readLastPeriodCalendar.clone() as Calendar
            follicularEnd = readEndPeriodCalendar.clone() as Calendar
        }

        val cycleIndexDay =
            CalendarHelper.daysBetween(follicularStart, selectCalendar)
        // A virtual period day inside the window is shown as a follicular day. A non-virtual
        // period never takes this branch.
        if (isVirtualPeriod && CalendarHelper.isInclusiveRange(
                follicularStart,
                follicularEnd,
                selectCalendar
            )
        ) {
            // 虚拟的月经期 ,卵泡期
            fillFollicularState(
                periodState,
                cycleIndexDay,
                tempPeriodCircle,
                manualOvulationDayBetween,
                tempDay,
                tempNextPeriodStart,
                selectCalendar
            )
        } else {
            // Cycle position of the ovulation day is the cycle length minus the ovulation
            // distance. With 28 − 14 = 14, tempDay 14 is ovulation, higher values are luteal and
            // lower values follicular.
            val follicular = tempPeriodCircle - manualOvulationDayBetween
            if (tempDay == follicular) {
                periodState.setPeriodState(3)
                periodState.setMainTxt(DynamicLangController.getPluginString(R.string.calendar_AnalysisController_string_7))
                // Later cycles get generic predicted texts, while the current or an earlier cycle
                // gets a dated countdown.
                if (periodCycleSize > 0) {
                    periodState.setSubTxt(
                        DynamicLangController.getPluginString(R.string.home_yuce_ovulatory)
                    )
                } else {
                    val tempNextPeriod = tempNextPeriodStart.clone() as Calendar
                    var daySelectToStart = CalendarHelper.daysBetween(
                        selectCalendar,
                        tempNextPeriod
                    )
                    periodState.setSubTxt(
                        String.format(
                            DynamicLangController.getPluginString(R.string.today_report_distance_period_start_day),
                            formatDay(tempNextPeriod),
                            UnitTextFormatter.formatDays(daySelectToStart)
                        )
                    )
                }
                periodState.setPeriod_day(1)
                periodState.setPeriod_all_day(1)
                periodState.setPeriod_all_day_net(periodState.getPeriod_all_day())
            } else {
                // Luteal counting starts at the next start minus the ovulation distance, or at the
                // follicular end when that date is not after it.
                var tempLanuteal = tempNextPeriodStart.clone() as Calendar
                tempLanuteal.add(Calendar.DAY_OF_YEAR, -manualOvulationDayBetween)
                val lanutealDay =
                    CalendarHelper.daysBetween(follicularEnd, tempLanuteal)
                if (lanutealDay <= 0) {
                    tempLanuteal = follicularEnd.clone() as Calendar
                }
                // 黄体期
                if (tempDay > follicular) {
                    // 黄体期的第几天
                    periodState.setPeriodState(4)
                    var lanuteal =
                        CalendarHelper.daysBetween(tempLanuteal, selectCalendar)
                    periodState.setMainTxt(
                        String.format(
                            DynamicLangController.getPluginString(R.string.today_report_luteal_phase_day),
                            lanuteal
                        )
                    )
                    if (periodCycleSize > 0) {
                        periodState.setSubTxt(
                            String.format(
                                DynamicLangController.getPluginString(R.string.yuce_luteal_phase_day),
                                lanuteal
                            )
                        )
                    } else {
                        periodState.setSubTxt(
                            String.format(
                                DynamicLangController.getPluginString(R.string.today_report_distance_period_start_day),
                                DateFormatUtil.formatMonthDayLocalized(tempNextPeriodStart),
                                UnitTextFormatter.formatDays(
                                    CalendarHelper.daysBetween(
                                        selectCalendar,
                                        tempNextPeriodStart
                                    )
                                )
                            )
                        )
                    }
                    periodState.setPeriod_day(lanuteal)
                    periodState.setPeriod_all_day(
                        CalendarHelper.daysBetween(
                            tempLanuteal,
                            tempNextPeriodStart
                        ) - 1
                    )
                    periodState.setPeriod_all_day_net(periodState.getPeriod_all_day())
                } else {  // 卵泡期
                    // Follicular day counted from the follicular end. The length runs up to the
                    // luteal start, exclusive of both.
                    periodState.setPeriodState(2)
                    // 卵泡期的第几天
                    var follicularDay =
                        CalendarHelper.daysBetween(follicularEnd, selectCalendar)
                    periodState.setMainTxt(
                        String.format(
                            DynamicLangController.getPluginString(R.string.today_report_follicular_phase_day),
                            follicularDay
                        )
                    )
                    if (periodCycleSize > 0) {
                        periodState.setSubTxt(
                            String.format(
                                DynamicLangController.getPluginString(R.string.yuce_follicular_phase_day),
                                follicularDay
                            )
                        )
                    } else {
                        periodState.setSubTxt(
                            String.format(
                                DynamicLangController.getPluginString(R.string.today_report_distance_period_start_day),
                                DateFormatUtil.formatMonthDayLocalized(tempNextPeriodStart),
                                UnitTextFormatter.formatDays(
                                    CalendarHelper.daysBetween(
                                        selectCalendar,
                                        tempNextPeriodStart
                                    )
                                )
                            )
                        )
                    }
                    periodState.setPeriod_day(follicularDay)
                    periodState.setPeriod_all_day(
                        CalendarHelper.daysBetween(
                            follicularEnd,
                            tempLanuteal
                        ) - 1
                    )
                    periodState.setPeriod_all_day_net(periodState.getPeriod_all_day())
                }
            }
        }
    }

    /**
     * 填充月经期
     */
    private fun fillPeriodDayState(
        periodDuration: Int,
        periodState: PeriodStateModel,
        sizeCycle: Int,
        tempDay: Int,
        selectCalendar: Calendar,
        readEndPeriodCalendar: Calendar,
        manualOvulationDayBetween: Int
    ) {
        // A projected start day in cycle 1, viewed as today, becomes state 5. period_all_day holds
        // the full period length while the net length is 1.
        if (sizeCycle == 1 && tempDay == 0 && selectDayRelation == MODE_TODAY) {
            periodState.setPeriodState(5)
            var tempLanuteal = selectCalendar.clone() as Calendar
            tempLanuteal.add(Calendar.DAY_OF_YEAR, -manualOvulationDayBetween)
            val lanutealDay =
                CalendarHelper.daysBetween(readEndPeriodCalendar, tempLanuteal)
            if (lanutealDay <= 0) {
                tempLanuteal = readEndPeriodCalendar.clone() as Calendar
            }
            // The main text shows the luteal count: days from the shifted ovulation date to the
            // selected day. This equals the ovulation distance unless the date was moved to the
            // period end.
            val follicular =
                CalendarHelper.daysBetween(tempLanuteal, selectCalendar)
            periodState.setMainTxt(
                String.format(
                    DynamicLangController.getPluginString(R.string.today_report_luteal_phase_day),
                    follicular
                )
            )
            periodState.setSubTxt(DynamicLangController.getPluginString(R.string.app_HomeHeaderContentRequestHelper_string_9))
            periodState.setPeriod_day(1)
            periodState.setPeriod_all_day(periodDuration)
            periodState.setPeriod_all_day_net(1)
        } else if (tempDay == 0 && selectDayRelation == MODE_PAST) {
            periodState.setPeriodState(5)
            var tempLanuteal = selectCalendar.clone() as Calendar
            tempLanuteal.add(Calendar.DAY_OF_YEAR, -manualOvulationDayBetween)
            val lanutealDay =
                CalendarHelper.daysBetween(readEndPeriodCalendar, tempLanuteal)
            if (lanutealDay <= 0) {
                tempLanuteal = readEndPeriodCalendar.clone() as Calendar
            }
            val follicular =
                CalendarHelper.daysBetween(tempLanuteal, selectCalendar)
            periodState.setMainTxt(
                String.format(
                    DynamicLangController.getPluginString(R.string.today_report_luteal_phase_day),
                    follicular
                )
            )
            periodState.setSubTxt(
                TextNormalizer.normalizeText(
                    DynamicLangController.getPluginString(
                        if (AccountMateManager.getInstance()
                                .isInMateMode2()
                        ) (R.string.yc_this_dayima_mate) else R.string.yc_this_dayima
                    )
                )
            )
            periodState.setPeriod_day(1)
            periodState.setPeriod_all_day(periodDuration)
            periodState.setPeriod_all_day_net(1)
        } else {
            // 月经期
            periodState.setPeriodState(1)
            // Other period days are one-based, so tempDay 2 is day 3 of periodDuration.
            val tempDayInPeriod = tempDay + 1
            periodState.setMainTxt(
                String.format(
                    DynamicLangController.getPluginString(R.string.today_report_period_day),
                    tempDayInPeriod
                )
            )
            periodState.setSubTxt(
                String.format(
                    DynamicLangController.getPluginString(R.string.home_yuce_period_day),
                    tempDayInPeriod
                )
            )
            periodState.setPeriod_day(tempDayInPeriod)
            periodState.setPeriod_all_day(periodDuration)
            periodState.setPeriod_all_day_net(periodState.getPeriod_all_day())
        }
    }

    /**
     * 返回包含某日期的周期, 没有返回空
     */
    private fun findPeriodContaining(selectCalendar: Calendar, models: List<PeriodModel>): PeriodModel? {
        // Returns the first match in list order, so overlapping entries resolve to the one listed
        // first.
        for (model in models) {
            if ((model.getEndCalendar() != null && model.getStartCalendar() != null && CalendarHelper.isInclusiveRange(
                    model.getStartCalendar(),
                    model.getEndCalendar(),
                    selectCalendar
                ))
            ) {
                return model
            }
        }
        return null
    }

    /**
     * 查找所选天数，是否在第一条经期记录期间
     */
    private fun isSelectedInPeriod(selectCalendar: Calendar, models: List<PeriodModel>): Boolean {
        // Checks only models[0]. An empty list gives false.
        return if (!models.isNullOrEmpty() && models[0].getEndCalendar() != null && models[0].getStartCalendar() != null && CalendarHelper.isInclusiveRange(
                models[0].getStartCalendar(),
                models[0].getEndCalendar(),
                selectCalendar
            )
        ) {
            true
        } else false
    }

    private fun isPeriodReminderOn(): Boolean {
        // Mode zero decides the text for today's last period day in resolvePeriodState.
        return CalendarController2.getInstance().cycleManager.isModeZero()
    }

    /**
     * 解析未来经期状态
     */
    private fun resolveFutureState(
        periodList: List<PeriodModel>,
        periodCircle: Int,
        periodDuration: Int,
        selectCalendar: Calendar,
        lastPeriodCalendar: Calendar,
        endPeriodCalendar: Calendar,
        isVirtualPeriod: Boolean,
        periodState: PeriodStateModel
    ) {
        // Projected next start is the latest start plus cycleLength.
        val manualOvulationDayBetweenTemp =
            CalendarController2.getInstance().currentPeriodManager.cycleLength
        val tempNextPeriodStart = lastPeriodCalendar.clone() as Calendar
        tempNextPeriodStart.add(Calendar.DAY_OF_YEAR, manualOvulationDayBetweenTemp)

        // When daysBetween(projected start, now) is zero or negative, the whole projection goes to
        // resolveCycleState. Otherwise the selected day is handled here against this single
        // projected cycle.
        if (CalendarHelper.daysBetween(
                tempNextPeriodStart,
                Calendar.getInstance()
            ) <= 0
        ) {
            resolveCycleState(
                periodList,
                periodCircle,
                periodDuration,
                selectCalendar,
                lastPeriodCalendar,
                endPeriodCalendar,
                isVirtualPeriod,
                periodState
            )
        } else {
            val nextPeriodStart = tempNextPeriodStart.clone() as Calendar
            // A record between the last start and the projected next start sets the ovulation
            // distance. Without one, ovulationOffset is used.
            val itemTimeMills = ManualOvulationController.getInstance()
                .findRecordTimeBetweenCalendars(
                    lastPeriodCalendar,
                    nextPeriodStart
                )
            val calendar = Calendar.getInstance()
            var manualOvulationDayBetween = CalendarHelper.ovulationOffset
            if (itemTimeMills > 0) {
                calendar.timeInMillis = itemTimeMills
                manualOvulationDayBetween = DateUtil.daysBetween(
                    calendar,
                    nextPeriodStart
                )
            }

            // Days for which daysBetween to the projected start is positive are luteal or
            // follicular. The projected start and later days are start-day or delay days.
            if (CalendarHelper.daysBetween(selectCalendar, tempNextPeriodStart) > 0) { // 黄体期 卵泡期
                fillLutealOrFollicularState(
                    selectCalendar,
                    nextPeriodStart,
                    lastPeriodCalendar,
                    endPeriodCalendar,
                    manualOvulationDayBetween,
                    periodState
                )
            } else {
                val delayStart = tempNextPeriodStart.clone() as Calendar
                // Distance of the selected day from the projected start. A value of 0 is the
                // predicted start day itself.
                val delayDays = CalendarHelper.daysBetween(delayStart, selectCalendar)
                var tempLanuteal = delayStart.clone() as Calendar
                tempLanuteal.add(Calendar.DAY_OF_YEAR, -manualOvulationDayBetween)
                // Luteal start moved to the period end when needed, as elsewhere. It is used only
                // for the start-day main text.
                if (CalendarHelper.daysBetween(endPeriodCalendar, tempLanuteal) <= 0) {
                    tempLanuteal = endPeriodCalendar.clone() as Calendar
                }
                if (delayDays == 0) {
                    // State 5 shows the luteal count as main text, with day 1 and a net length of
                    // 1.
                    periodState.setPeriodState(5)
                    val lanuteal = CalendarHelper.daysBetween(tempLanuteal, selectCalendar)
                    periodState.setMainTxt(
                        String.format(
                            DynamicLangController.getPluginString(R.string.today_report_luteal_phase_day),
                            lanuteal
                        )
                    )
                    periodState.setSubTxt(
                        TextNormalizer.normalizeText(
                            DynamicLangController.getPluginString(
                                if (AccountMateManager.getInstance()
                                        .isInMateMode2()
                                ) R.string.yc_this_dayima_mate else R.string.yc_this_dayima
                            )
                        )
                    )
                    periodState.setPeriod_day(1)
                    periodState.setPeriod_all_day(periodDuration)
                    periodState.setPeriod_all_day_net(1)
                } else if (selectDayRelation == MODE_FUTURE || selectDayRelation == MODE_TODAY) {
                    // 推迟期
                    periodState.setPeriodState(6)
                    // Delay texts are filled only up to one cycle length of delay. Beyond that,
                    // state 6 is set but the default texts and counts stay. For past days nothing
                    // is set in this branch.
                    if (delayDays <= periodCircle) {
                        val mainTextStr = TextNormalizer.normalizeText(
                            DynamicLangController.getPluginString(
                                if (AccountMateManager.getInstance()
                                        .isInMateMode2()
                                ) R.string.today_report_period_delay_day_mate else R.string.today_report_period_delay_day
                            )
                        )
                        periodState.setMainTxt(
                            String.format(
                                mainTextStr,
                                UnitTextFormatter.formatDays(delayDays)
                            )
                        )
                        val subTxt = TextNormalizer.normalizeText(
                            DynamicLangController.getPluginString(
                                if (AccountMateManager.getInstance()
                                        .isInMateMode2()
                                ) R.string.today_report_distance_yuce_period_start_day_mate else R.string.today_report_distance_yuce_period_start_day
                            )
                        )
                        periodState.setSubTxt(
                            String.format(
                                subTxt,
                                formatDay(delayStart),
                                UnitTextFormatter.formatDays(delayDays)
                            )
                        )
                        periodState.setPeriod_day(delayDays)
                        // Length of the delay so far, measured to now instead of to the selected
                        // day.
                        periodState.setPeriod_all_day(
                            CalendarHelper.daysBetween(
                                delayStart,
                                Calendar.getInstance()
                            )
                        )
                        periodState.setPeriod_all_day_net(periodState.getPeriod_all_day())
                    }
                }
            }
        }
    }


    /**
     * 刷新经期状态
     */
    fun refreshPeriodState(calendar: Calendar) {
        // The returned model is discarded. The run updates the cached window and selectDayRelation
        // and writes the debug lines, through runAsync instead of on the calling code's own path.
        runAsync {
            buildPeriodState(calendar)
        }
    }
}
