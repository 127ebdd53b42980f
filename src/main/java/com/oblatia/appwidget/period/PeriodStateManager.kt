/*
 * Turns a selected date into an AppWidgetModel whose state codes, day counts and text variants
 * (main, apart, long) show where that date falls in the cycle. buildWidgetModel writes
 * unknown-cycle defaults and checks the pregnancy stage. It then either reads recorded periods
 * through updateStateFromPeriodRecords or, for dates past lastDayOrToday, predicts from the newest
 * record through updateWithPredictedCycle. That method branches to updateStateFromLastPeriod,
 * updateStateFromNextPeriod or a delay state. Each decider sets a periodState/periodNewState pair
 * and leaves the wording to the set…Texts helpers. The object keeps the cached cycle calendars,
 * manualOvulationMillis and isPeriodMode between calls, and the text helpers read them.
 */
package com.oblatia.appwidget.period

import android.annotation.SuppressLint
import android.app.Activity
import androidx.annotation.WorkerThread
import com.quavolix.calendar.controller.ManualOvulationController
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.diaryflow.controller.ServiceOvulationController
import com.quavolix.calendar.model.PeriodModel
import com.quavolix.calendar.model.PregnancyModel
import com.quavolix.calendar.summary.controller.SummaryTextFormatter
import com.quavolix.calendar.util.DateUtil
import com.quavolix.calendar.util.CalendarHelper
import com.quavolix.calendar.util.format.DateFormatUtil
import com.quavolix.calendar.util.kotlinext.runAsync
import com.quavolix.intl.R
import com.oblatia.appwidget.common.model.AppWidgetModel
import com.oblatia.appwidget.mother.AppWidgetMotherStateManager
import com.oblatia.framework.config.ConfigManager
import com.oblatia.framework.meetyouwatcher.WatcherManager2
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.sdk.core.Logger2
import java.util.Calendar

/**
 * 经期状态管理器
 * <p>
 * 根据用户选择的日期，判断当前处于经期周期中的哪个阶段，
 * 并构建对应的 AppWidgetModel（文案 + 字段），供小组件使用
 */
object PeriodStateManager {

    /**
     * 日志 TAG
     */
    val tag = "AppWidgetPeriodStateManager"

    /**
     * 周期开始日历（内部缓存）
     */
    private var periodStartCalendar: Calendar? = null

    /**
     * 下一个经期开始日历（内部缓存）
     */
    private var nextPeriodStartCalendar: Calendar? = null

    /**
     * 周期结束日历（内部缓存）
     */
    private var periodEndCalendar: Calendar? = null

    /**
     * 排卵日时间（毫秒）
     */
    private var manualOvulationMillis: Long = 0L

    /**
     * Chooses between the two wordings the text helpers offer: counting toward the next period
     * when true, counting toward ovulation when false. It starts true and is rewritten only in
     * buildWidgetModel once a non-empty period list is found. A build that stops earlier keeps the
     * value left by the previous build.
     */
    private var isPeriodMode: Boolean = true
    /**
     * True only when cycleManager reports mode zero through isModeZero; buildWidgetModel derives
     * isPeriodMode from the raw mode instead and also accepts mode 3.
     */
    private fun isPeriodSwitchOn() = CalendarController2.getInstance().cycleManager.isModeZero()

    /**
     * 构建小组件经期状态模型
     *
     * @param selectCalendar     选中的日期（Widget 一般传「今天」）
     * @param isLamaHome         是否处于产后场景
     * @param postpartumIndexDay 产后第几天（产后场景使用）
     */
    @SuppressLint("ConcatenateStringAtLog")
    @WorkerThread
    fun buildWidgetModel(
        selectCalendar: Calendar,
        isLamaHome: Boolean = false,
        postpartumIndexDay: Int = 0
    ): AppWidgetModel {
        // 开始的时间
        val start: Long = System.currentTimeMillis()
        // Created before the try so that a model is still returned when a step inside throws an
        // Exception and the empty catch below swallows it.
        val newModel = AppWidgetModel()
        try {
            // 默认文案
            newModel.setTxtMain(DynamicLangController.getPluginString(R.string.app_widget_unknown_period_main))
            newModel.setTxtSub(DynamicLangController.getPluginString(R.string.app_widget_unknown_period_sub))
            newModel.setTxtApartMainTitleOne(DynamicLangController.getPluginString(R.string.app_widget_unknown_period_main))
            newModel.setTxtApartMainTitleTwo("")
            newModel.setTxtApartSubTitle(DynamicLangController.getPluginString(R.string.app_widget_unknown_period_sub))
            newModel.setTxtLongMain(DynamicLangController.getPluginString(R.string.app_widget_unknown_period_sub))
            newModel.setTxtLongSub("")

            // 取当前孕期数据
            val pregnancys: List<PregnancyModel> = CalendarController2.getInstance().currentPregnancyManager.pregnancyList
            // Only stage code 104 on a date that is not a postpartum day continues into cycle
            // computation; any other combination takes the else branch below, which logs and flags
            // the model as outside the cycle.
            val state = CalendarController2.getInstance().currentPregnancyManager.getStage(selectCalendar)
            val isSaveTime = CalendarController2.getInstance().isPostpartumDay(selectCalendar)
            if (state == 104 && !isSaveTime) {

                // With no period data the defaults are final: the log records the elapsed time and
                // the default texts, then outPeriodCircle is set so the date counts as outside any
                // cycle.
                if (!CalendarController2.getInstance().currentPeriodManager.hasData()) {
                    val end = System.currentTimeMillis()
                    Logger2.debug(tag, "加载经期头部数据耗时: ${end - start}")
                    Logger2.debug(
                        tag,
                        "选中：${formatDate(selectCalendar)}" + "  处于： " + getPeriodStateName(newModel.getPeriodState()) + "   主标题：" + newModel.getTxtMain() + "   副标题：" + newModel.getTxtSub() +
                                "  === " + "分开的-> 主标题文案一: " + newModel.getTxtApartMainTitleOne() + "  分开的-> 主标题文案二: " + newModel.getTxtApartMainTitleTwo() + "  分开的-> 副文案: " + newModel.getTxtApartSubTitle()
                    )
                    // 标志不在经期周期内
                    newModel.setOutPeriodCircle(true)
                } else {
                    // A null or empty list ends the same way as missing data, with only
                    // outPeriodCircle set on top of the defaults.
                    val periods = CalendarController2.getInstance().currentPeriodManager.periodList

                    // 如果一条经期都没有
                    if (periods == null || periods.isEmpty()) {
                        // 标志不在经期周期内
                        newModel.setOutPeriodCircle(true)
                    } else {
                        val instance = CalendarController2.getInstance()
                        // Modes 0 and 3 select the period wording; every other mode selects the
                        // ovulation wording. The result is stored in the shared field rather than
                        // passed down, and the deciders and text helpers read it from the object.
                        val periodMode = CalendarController2.getInstance().cycleManager.mode
                        isPeriodMode = periodMode == 0 || periodMode == 3
                        val allNormalPeriod = instance.currentPeriodManager.periodList
                        // The cycle length goes into currentPeriodLength and the period length into
                        // cycleDays. Both are passed positionally below into parameters named
                        // periodCircle and periodDuration.
                        val currentPeriodLength = instance.currentPeriodManager.periodDays
                        val cycleDays = instance.currentPeriodManager.mensDays
                        if (instance.currentPeriodManager.hasData()) {
                            // 选中日期在预测经期之前
                            val selectedNextPeriodStart = CalendarHelper.daysBetween(selectCalendar, instance.currentPeriodManager.lastDayOrToday)
                            if (selectedNextPeriodStart >= 0) {
                                // Cache reuse depends only on the selected date lying inside the
                                // cached start..end range; nothing else invalidates it. Example:
                                // cached start at day 0 and end at day 27. Selecting day 10 keeps
                                // the cache. Selecting day 31 gives daysBetween(day 31, end) = -4
                                // and reloads, as does any date before day 0.
                                if (periodStartCalendar == null || periodEndCalendar == null ||
                                    CalendarHelper.daysBetween(selectCalendar, periodStartCalendar) > 0
                                    || CalendarHelper.daysBetween(selectCalendar, periodEndCalendar) < 0
                                ) {
                                    // The returned array is read by slot: 0 becomes
                                    // periodStartCalendar, 1 periodEndCalendar and 2
                                    // nextPeriodStartCalendar. The ovulation lookup must come
                                    // after these assignments because it reads the freshly stored
                                    // start and end. Later code uses the stored millis only when
                                    // they are greater than 0.
                                    val calendars =
                                        ManualOvulationController.getInstance().getCycleCalendarsWithPregnancy(selectCalendar.getTimeInMillis())
                                    periodStartCalendar = calendars[0]
                                    nextPeriodStartCalendar = calendars[2]
                                    periodEndCalendar = calendars[1]
                                    manualOvulationMillis = ServiceOvulationController.getInstance().getOvulationMillisInRange(
                                        periodStartCalendar,
                                        periodEndCalendar
                                    )
                                }
                                // Works from the full record list plus the cache that was just
                                // refreshed or reused.
                                updateStateFromPeriodRecords(allNormalPeriod, selectCalendar, newModel)
                            } else {
                                // With no first model nothing further runs, so the defaults stay
                                // and, unlike the other empty cases, outPeriodCircle is left
                                // unset.
                                val lastCycleModel = CalendarController2.getInstance().currentPeriodManager.firstModel
                                if (lastCycleModel != null) {
                                    // 上一经期开始
                                    val tempLastPeriodStart = lastCycleModel.startCalendar
                                    // 上一经期结束
                                    val tempNextPeriodStart = lastCycleModel.endCalendar
                                    // 是否为虚拟经期
                                    val isVirtualPeriod = lastCycleModel.isVirtualPeriod

                                    // The first model's end calendar arrives as endPeriodCalendar;
                                    // isLamaHome and postpartumIndexDay matter only in the
                                    // long-delay branch of updateWithPredictedCycle.
                                    updateWithPredictedCycle(
                                        allNormalPeriod, currentPeriodLength, cycleDays,
                                        selectCalendar, tempLastPeriodStart, tempNextPeriodStart, isVirtualPeriod,
                                        newModel, isLamaHome, postpartumIndexDay
                                    )
                                }
                            }
                        }
                    }
                }
            } else {
                // Reached for any stage other than 104, or on a postpartum day: the defaults are
                // logged and the date is flagged as outside the cycle.
                val end = System.currentTimeMillis()
                Logger2.debug(tag, "加载经期头部数据耗时: ${end - start}")
                Logger2.debug(
                    tag,
                    "选中：${formatDate(selectCalendar)}" + "  处于： " + getPeriodStateName(newModel.getPeriodState()) + "   主标题：" + newModel.getTxtMain() + "   副标题：" + newModel.getTxtSub() +
                            "  === " + "分开的-> 主标题文案一: " + newModel.getTxtApartMainTitleOne() + "  分开的-> 主标题文案二: " + newModel.getTxtApartMainTitleTwo() + "  分开的-> 副文案: " + newModel.getTxtApartSubTitle()
                )
                // 标志不在经期周期内
                newModel.setOutPeriodCircle(true)
            }

        } catch (exception: Exception) {
        }
        // Whatever was written before an exception stays, so a model can carry a state code
        // without the texts that would normally follow it.
        return newModel
    }

    /**
     * 根据最近一次经期推算选中日期在周期中的位置，并计算状态
     */
    private fun updateStateFromLastPeriod(
        periods: List<PeriodModel>,
        periodCircle: Int,
        periodDuration: Int,
        todayCalendar: Calendar,
        readLastPeriodCalendar: Calendar,
        readEndPeriodCalendar: Calendar?,
        isVirtualPeriod: Boolean,
        newModel: AppWidgetModel
    ) {
        // Places the selected date in a repeating cycle anchored on the newest record. It then
        // calls setPeriodDayTexts when the date falls in the predicted bleeding days, or
        // applyVirtualCycleState otherwise. Exceptions are swallowed, leaving the model as far as
        // it was filled.
        try {
            // Works on a clone because the start is moved below; the caller's calendar from
            // firstModel stays as it was.
            var lastPeriodStart = readLastPeriodCalendar.clone() as Calendar
            // Measured to the current time, not to the selected date. It drives the catch-up shift
            // in the non-manual branch and the gate before applyVirtualCycleState.
            val daysSinceLastPeriod = CalendarHelper.daysBetween(lastPeriodStart, Calendar.getInstance())
            val now = Calendar.getInstance()
            // Looks up a manual ovulation record by the end calendar's millis, or by 0 when there
            // is no end; only a result greater than 0 counts as a record.
            val manualOvulationDay = ManualOvulationController.getInstance()
                .findRecordTimeByMillis(readEndPeriodCalendar?.timeInMillis ?: 0L)
            var ovulationPeriodDays = CalendarHelper.ovulationOffset
            val cycleDays: Int
            val isOverdue: Boolean
            val cycleCount: Int
            val dayInCycle: Int
            // With a manual ovulation, the cycle start is rebuilt from that day instead of from
            // the record. isOverdue tells whether the expected period after that ovulation has
            // already passed.
            if (manualOvulationDay > 0L) {
                val ovulationDay = Calendar.getInstance()
                ovulationDay.timeInMillis = manualOvulationDay
                val ovulationToToday = CalendarHelper.daysBetween(ovulationDay, now)
                // Overdue once more days have passed since ovulation than the ovulation offset:
                // with offset 14, an ovulation 15 days ago is overdue and one 14 days ago is not.
                isOverdue = ovulationToToday > ovulationPeriodDays
                // 由排卵日反推周期开始
                lastPeriodStart.timeInMillis = ovulationDay.timeInMillis
                // Moves the start to ovulation plus (offset - periodCircle) days, so ovulation
                // lands offset days before the end of a periodCircle-day cycle. Offset 14 and
                // periodCircle 28 put the start 14 days before ovulation.
                lastPeriodStart.add(Calendar.DAY_OF_YEAR, ovulationPeriodDays - periodCircle)
                val selectedDays = CalendarHelper.daysBetween(lastPeriodStart, todayCalendar)
                // Not overdue: plain repeating cycles, where selectedDays 30 with periodCircle 28
                // gives dayInCycle 2 and cycleCount 1. Kotlin's % keeps the dividend's sign, so a
                // date before the start gives a negative dayInCycle. That fails the range check
                // below and goes to applyVirtualCycleState.
                if (ovulationToToday <= ovulationPeriodDays) {
                    dayInCycle = selectedDays % periodCircle
                    cycleCount = selectedDays / periodCircle
                    cycleDays = periodCircle
                } else {
                    // Overdue: the first cycle is stretched so that it ends today. Example: offset
                    // 14, periodCircle 28 and an ovulation 20 days ago put the start 34 days ago,
                    // so firstCycleDays is 34.
                    val firstCycleDays = CalendarHelper.daysBetween(lastPeriodStart, now)
                    if (selectedDays < firstCycleDays) {
                        // Inside the stretched cycle, ovulation sits at its actual distance from
                        // today, 20 in the example. applyVirtualCycleState then finds it at cycle
                        // day 34 - 20 = 14, exactly where the derived start placed it.
                        ovulationPeriodDays = DateUtil.daysBetween(ovulationDay, now)
                        dayInCycle = selectedDays % firstCycleDays
                        cycleCount = 0
                        cycleDays = firstCycleDays
                    } else {
                        // Dates after the stretched cycle continue in regular cycles. With
                        // firstCycleDays 34 and periodCircle 28, selectedDays 40 gives restDays 6,
                        // cycleCount 1 and dayInCycle 6; today itself gives cycleCount 1 and
                        // dayInCycle 0.
                        val restDays = selectedDays - firstCycleDays
                        cycleCount = restDays / periodCircle + 1
                        dayInCycle = restDays % periodCircle
                        cycleDays = periodCircle
                    }
                }
            } else {
                // Without a manual ovulation, a record older than one cycle is replaced by a start
                // exactly periodCircle days before now. A start 40 days ago with periodCircle 28
                // becomes 28 days ago, so today lands on dayInCycle 0 of cycle 1.
                if (daysSinceLastPeriod > periodCircle) {
                    lastPeriodStart = Calendar.getInstance()
                    lastPeriodStart.add(Calendar.DAY_OF_YEAR, -periodCircle)
                }
                val selectedDays = CalendarHelper.daysBetween(lastPeriodStart, todayCalendar)
                dayInCycle = selectedDays % periodCircle
                cycleCount = selectedDays / periodCircle
                cycleDays = periodCircle
                isOverdue = false
            }
            // The predicted bleeding days are dayInCycle 0 through periodDuration - 1; with
            // periodDuration 5, dayInCycle 4 is inside and 5 is outside.
            if (dayInCycle >= 0 && dayInCycle < periodDuration) {
                // Even inside the bleeding days, the current cycle goes to applyVirtualCycleState
                // when these all hold: the newest record is closed or absent, and the record is
                // virtual, more than periodDuration days old, or not on the selected day.
                // Otherwise setPeriodDayTexts builds predicted-period texts. That covers a later
                // cycle, an open newest record, or a recent non-virtual record starting on the
                // selected day.
                if (cycleCount <= 0 && (periods.isEmpty() || periods[0].endCalendar != null)
                    && (isVirtualPeriod || daysSinceLastPeriod > periodDuration || !CalendarHelper.isSameDay(todayCalendar, lastPeriodStart))
                ) {
                    // Here the adjusted start serves as both the last period start and the cycle
                    // start used for projection.
                    applyVirtualCycleState(
                        newModel, dayInCycle, cycleCount, cycleDays, ovulationPeriodDays,
                        lastPeriodStart, readEndPeriodCalendar, lastPeriodStart, todayCalendar, isOverdue, isVirtualPeriod
                    )
                } else {
                    // cycleCount becomes sizeCycle and dayInCycle becomes tepDay, so
                    // setPeriodDayTexts sees which cycle and which bleeding day was hit.
                    setPeriodDayTexts(
                        periodDuration, newModel, cycleCount, dayInCycle,
                        todayCalendar, readEndPeriodCalendar, ovulationPeriodDays
                    )
                }
            } else {
                // Outside the bleeding days, the unadjusted record start goes in as
                // tempLastPeriodStart. The adjusted start is the cycle start used to project the
                // next period.
                applyVirtualCycleState(
                    newModel, dayInCycle, cycleCount, cycleDays, ovulationPeriodDays,
                    readLastPeriodCalendar, readEndPeriodCalendar, lastPeriodStart, todayCalendar, isOverdue, isVirtualPeriod
                )
            }
        } catch (exception: Exception) {
        }
    }

    /**
     * 根据最近一次经期及推迟期限计算状态
     */
    private fun updateWithPredictedCycle(
        periods: List<PeriodModel>,
        periodCircle: Int,
        periodDuration: Int,
        todayCalendar: Calendar,
        lastPeriodCalendar: Calendar,
        endPeriodCalendar: Calendar,
        isVirtualPeriod: Boolean,
        newModel: AppWidgetModel,
        isLamaHome: Boolean,
        postpartumIndexDay: Int
    ) {
        // Splits prediction by where the current time and the selected date lie relative to
        // delayEnd, the expected next start. If today has not passed it, counting starts from the
        // last period. If the selected date is before it but today is past it, the count runs down
        // to delayEnd. Otherwise the period is late. Exceptions are swallowed.
        try {
            val delayDays = CalendarController2.getInstance().currentPeriodManager.cycleLength
            // delayEnd is a clone of the last start plus cycleLength days: a start at day 0 with
            // cycleLength 30 gives day 30, and the caller's calendar is untouched.
            val delayEnd = lastPeriodCalendar.clone() as Calendar
            delayEnd.add(Calendar.DAY_OF_YEAR, delayDays)
            // Compared with the current clock, not the selected date. While today has not passed
            // delayEnd, every selected date goes to updateStateFromLastPeriod, even one past
            // delayEnd.
            if (CalendarHelper.daysBetween(delayEnd, Calendar.getInstance()) <= 0) {
                updateStateFromLastPeriod(
                    periods, periodCircle, periodDuration, todayCalendar,
                    lastPeriodCalendar, endPeriodCalendar, isVirtualPeriod, newModel
                )
            } else if (CalendarHelper.daysBetween(todayCalendar, delayEnd) > 0) {
                val nextPeriodStart = delayEnd.clone() as Calendar
                // Any manual ovulation is looked up between the last start and delayEnd and passed
                // on as millis.
                updateStateFromNextPeriod(
                    todayCalendar,
                    nextPeriodStart,
                    lastPeriodCalendar,
                    ServiceOvulationController.getInstance().getOvulationMillisInRange(lastPeriodCalendar, nextPeriodStart),
                    newModel
                )
            } else {
                // 经期推迟
                val delayStart = delayEnd.clone() as Calendar
                // Days the selected date lies past delayEnd; with delayEnd at day 30 and the
                // selection at day 35 this is 5.
                val delayIndexDay = CalendarHelper.daysBetween(delayStart, todayCalendar)
                CalendarHelper.daysBetween(lastPeriodCalendar, todayCalendar)
                // State 6 is written first. The long-delay branch below may overwrite
                // periodNewState with 0, and fillStateModel receives this model with state 6
                // already set.
                newModel.setPeriodState(6)
                newModel.setPeriodNewState(6)
                // A delay longer than periodCircle days is no longer shown as a delay. With
                // isLamaHome the model gets the mother state; otherwise it gets the unknown texts
                // with periodNewState 0.
                if (delayIndexDay > periodCircle) {
                    newModel.setOutPeriodCircle(true)
                    if (isLamaHome) {
                        AppWidgetMotherStateManager.fillStateModel(newModel, postpartumIndexDay)
                    } else {
                        newModel.setPeriodNewState(0)
                        newModel.setOutPeriodCircle(true)
                        setUnknownPeriodTexts(newModel)
                    }
                } else {
                    setDelayedPeriodTexts(newModel, delayIndexDay)
                }
                // period_day holds the selected delay day, while period_all_day counts from
                // delayEnd to the current time, so the two differ when a date other than today is
                // selected.
                newModel.setPeriod_day(delayIndexDay)
                newModel.setPeriod_all_day(CalendarHelper.daysBetween(delayStart, Calendar.getInstance()))
                newModel.setPeriod_all_day_net(newModel.getPeriod_all_day())
            }
        } catch (exception: Exception) {
        }
    }

    /**
     * 根据经期记录与缓存的周期日历计算状态
     */
    private fun updateStateFromPeriodRecords(
        periods: List<PeriodModel>,
        todayCalendar: Calendar,
        newModel: AppWidgetModel
    ) {
        // Decides the state from recorded periods for a date on or before lastDayOrToday. A date
        // inside a record is a period day; otherwise the cached calendars place it relative to
        // ovulation. When neither applies, the model keeps its defaults. Exceptions are swallowed.
        try {
            // First record in list order whose closed range contains the date; records with a null
            // start or end are skipped.
            val containingPeriod = findPeriodContaining(todayCalendar, periods)
            if (containingPeriod != null) {
                // 1-based: a record starting at day 0 gives periodDay 3 for a selection at day 2.
                val periodDay = CalendarHelper.daysBetween(containingPeriod.startCalendar, todayCalendar) + 1
                // 记录数据内大姨妈处理
                newModel.setPeriodState(1)
                newModel.setPeriodNewState(1)
                var ovulationPeriodDays = CalendarHelper.ovulationOffset
                // A manual ovulation in the cached range replaces ovulationOffset with the days from
                // that ovulation to periodEndCalendar.
                if (periodEndCalendar != null && manualOvulationMillis > 0) {
                    val ovulationDay = Calendar.getInstance().apply {
                        timeInMillis = manualOvulationMillis
                    }
                    ovulationPeriodDays = DateUtil.daysBetween(ovulationDay, periodEndCalendar!!)
                }
                // 如果选中日期处于第一条经期记录内
                if (isSelectedInPeriod(todayCalendar, periods)) {
                    newModel.setTxtMain(
                        String.format(
                            DynamicLangController.getPluginString(R.string.app_widget_period_day_main_sub),
                            periodDay
                        )
                    )
                    newModel.setTxtApartMainTitleOne(DynamicLangController.getPluginString(R.string.app_widget_period_day_main))
                    newModel.setTxtApartMainTitleTwo(String.format(DynamicLangController.getPluginString(R.string.app_widget_period_day_main_sub), periodDay))
                    newModel.setTxtMainBig(periodDay.toString())
                    newModel.setTxtApartMainBig(periodDay.toString())
                    newModel.setTxtLongMain(String.format(DynamicLangController.getPluginString(com.oblatia.home.R.string.home_period_day), periodDay))
                    newModel.setTxtLongMainBig(periodDay.toString())
                    // Days left to the record's end. 0 means the selected date is its last day and
                    // selects the end-today text; otherwise the record's end date is formatted.
                    val periodEndDay = CalendarHelper.daysBetween(todayCalendar, containingPeriod.endCalendar)
                    if (isPeriodMode) {
                        var subText: String
                        if (periodEndDay == 0) {
                            subText = DynamicLangController.getPluginString(com.oblatia.home.R.string.home_yuce_period_end)
                        } else {
                            subText = String.format(
                                DynamicLangController.getPluginString(R.string.home_period_yuce_day),
                                SummaryTextFormatter.lazyInstance.value.formatDate(containingPeriod.endCalendar.timeInMillis)
                            )
                        }
                        newModel.setTxtSub(subText)
                        newModel.setTxtLongSub(newModel.getTxtSub())
                        newModel.setTxtApartSubTitle(newModel.getTxtSub())
                    } else {
                        // Ovulation wording names the day ovulationPeriodDays before the cached
                        // periodEndCalendar. When the cache is empty, txtSub keeps whatever it
                        // held, and the apart and long sub texts copy it either way.
                        val safeTime = periodEndCalendar?.clone() as? Calendar
                        safeTime?.add(Calendar.DAY_OF_YEAR, -(ovulationPeriodDays))
                        if (safeTime != null) {
                            newModel.setTxtSub(
                                DynamicLangController.getPluginFormattedString(
                                    R.string.widget_yuce_pairuanri,
                                    SummaryTextFormatter.lazyInstance.value.formatDate(safeTime.timeInMillis)
                                )
                            )
                        }
                        newModel.setTxtLongSub(newModel.getTxtSub())
                        newModel.setTxtApartSubTitle(newModel.getTxtSub())
                    }
                } else {
                    newModel.setTxtMain(DynamicLangController.getPluginString(R.string.app_widget_unknown_period_main))
                    newModel.setTxtSub(DynamicLangController.getPluginString(R.string.app_widget_unknown_period_sub))
                }
                // period_all_day is the record's inclusive length: start day 0 and end day 4 give
                // 5.
                newModel.setPeriod_day(periodDay)
                newModel.setPeriod_all_day(CalendarHelper.daysBetween(containingPeriod.startCalendar, containingPeriod.endCalendar) + 1)
                newModel.setPeriod_all_day_net(newModel.getPeriod_all_day())
            } else if (periodEndCalendar != null && periodStartCalendar != null) {
                var ovulationPeriodDays = CalendarHelper.ovulationOffset
                if (manualOvulationMillis > 0) {
                    val ovulationDay = Calendar.getInstance().apply {
                        timeInMillis = manualOvulationMillis
                    }
                    ovulationPeriodDays = DateUtil.daysBetween(ovulationDay, periodEndCalendar!!)
                }
                // Days from the selected date to the anchor, a number that shrinks as the date
                // moves forward; ovulation is expected when it equals ovulationPeriodDays.
                val todayDisparityDays = CalendarHelper.daysBetween(todayCalendar, periodEndCalendar)
                // 判断最近经期开始时间
                val difDayNumber = CalendarHelper.daysBetween(periodStartCalendar, todayCalendar) + 1
                // A value of 0 or less means the date lies before the cached start, so state 0 and
                // the unknown texts are written. Here the second apart title gets the unknown sub
                // text and the apart sub title is cleared.
                if (difDayNumber <= 0) {
                    newModel.setPeriodState(0)
                    newModel.setPeriodNewState(0)
                    newModel.setTxtMain(DynamicLangController.getPluginString(R.string.app_widget_unknown_period_main))
                    newModel.setTxtSub(DynamicLangController.getPluginString(R.string.app_widget_unknown_period_sub))
                    newModel.setTxtApartMainTitleOne(DynamicLangController.getPluginString(R.string.app_widget_unknown_period_main))
                    newModel.setTxtApartMainTitleTwo(DynamicLangController.getPluginString(R.string.app_widget_unknown_period_sub))
                    newModel.setTxtApartSubTitle("")
                } else {
                    // With ovulationPeriodDays 14, windowMargin 4 and windowDays 5,
                    // todayDisparityDays 10 through 19 are inside the window. 14 gives state 3; 15
                    // to 19 give state 11 with periodNewState 2; 10 to 13 give state 11 with
                    // periodNewState 4.
                    if (todayDisparityDays >= ovulationPeriodDays - CalendarHelper.windowMargin
                        && todayDisparityDays <= CalendarHelper.windowDays + ovulationPeriodDays
                    ) {
                        // Exactly ovulationPeriodDays remaining is ovulation day: both codes
                        // become 3 and setOvulationDayTexts writes the texts, but this path sets
                        // no day counts.
                        if (todayDisparityDays == ovulationPeriodDays) {
                            // 排卵日
                            newModel.setPeriodState(3)
                            newModel.setPeriodNewState(3)
                            setOvulationDayTexts(isPeriodMode, newModel, todayDisparityDays, periodEndCalendar!!)
                        } else if (todayDisparityDays > ovulationPeriodDays) {
                            // 选中日期在预测排卵日之前
                            newModel.setPeriodState(11)
                            newModel.setPeriodNewState(2)
                            // The second count is todayDisparityDays - ovulationPeriodDays, the
                            // days still left before ovulation, 3 for 17 remaining with offset 14.
                            setBeforeOvulationTexts(
                                isPeriodMode,
                                todayDisparityDays, todayDisparityDays - ovulationPeriodDays, newModel, periodEndCalendar!!
                            )
                        } else {
                            // 选中日期在预测排卵日之后
                            newModel.setPeriodState(11)
                            newModel.setPeriodNewState(4)
                            setAfterOvulationTexts(
                                isPeriodMode,
                                todayDisparityDays,
                                todayDisparityDays - ovulationPeriodDays,
                                newModel, periodEndCalendar!!
                            )
                        }
                    } else {
                        // Fewer remaining days than the window allows means the date lies past the
                        // window toward the next period. The state is 17, and period_day becomes
                        // the days since ovulation: 14 - 6 = 8 for 6 days remaining.
                        if (todayDisparityDays < ovulationPeriodDays - CalendarHelper.windowMargin) {
                            newModel.setPeriodState(17)
                            newModel.setPeriodNewState(4)
                            val isNearOvulation = isNearOvulation(ovulationPeriodDays, todayDisparityDays)
                            setNearOvulationTexts(
                                isPeriodMode,
                                newModel, todayDisparityDays, periodEndCalendar!!, isNearOvulation
                            )
                            newModel.setPeriod_day(ovulationPeriodDays - todayDisparityDays)
                        } else {
                            // More remaining days than the window allows means the date lies
                            // before the window: state 16, with period_day counted from the cached
                            // nextPeriodStartCalendar to the selected date.
                            newModel.setPeriodState(16)
                            newModel.setPeriodNewState(2)
                            setOvulationPeriodTexts(
                                isPeriodMode,
                                newModel, todayDisparityDays, periodEndCalendar!!, todayDisparityDays - ovulationPeriodDays
                            )
                            newModel.setPeriod_day(CalendarHelper.daysBetween(nextPeriodStartCalendar, todayCalendar))
                        }
                    }
                }
            }
        } catch (exception: Exception) {
        }
    }

    /**
     * 根据下次经期开始日计算状态
     */
    private fun updateStateFromNextPeriod(
        todayCalendar: Calendar,
        tempNextPeriodStart: Calendar?,
        tempLastPeriodStart: Calendar?,
        manualOvulationDay: Long,
        newModel: AppWidgetModel
    ) {
        // Uses the same window rule as the cache branch of updateStateFromPeriodRecords, but
        // against the given next start, and also fills the day counts for states 3 and 11. When
        // either calendar is null nothing is written.
        if (tempNextPeriodStart != null && tempLastPeriodStart != null) {
            try {
                var ovulationPeriodDays = CalendarHelper.ovulationOffset
                // A manual ovulation replaces the offset with its distance from
                // tempNextPeriodStart.
                if (manualOvulationDay > 0) {
                    val ovulationDay = Calendar.getInstance().apply {
                        timeInMillis = manualOvulationDay
                    }
                    ovulationPeriodDays = DateUtil.daysBetween(ovulationDay, tempNextPeriodStart)
                }

                // Days remaining from the selected date to tempNextPeriodStart; all branches below
                // compare this with ovulationPeriodDays.
                val todayDisparityDays = CalendarHelper.daysBetween(todayCalendar, tempNextPeriodStart)
                CalendarHelper.daysBetween(tempLastPeriodStart, todayCalendar)
                if (todayDisparityDays >= ovulationPeriodDays - CalendarHelper.windowMargin
                    && todayDisparityDays <= CalendarHelper.windowDays + ovulationPeriodDays
                ) {
                    // On ovulation day the counts are fixed at 1 of 1 and the model is marked
                    // fertile.
                    if (todayDisparityDays == ovulationPeriodDays) {
                        newModel.setPeriodState(3)
                        newModel.setPeriodNewState(3)
                        setOvulationDayTexts(isPeriodMode, newModel, todayDisparityDays, tempNextPeriodStart)
                        newModel.setPeriod_day(1)
                        newModel.setPeriod_all_day(1)
                        newModel.setPeriod_all_day_net(newModel.getPeriod_all_day())
                        newModel.setFertilePeriod(true)
                    } else {
                        newModel.setPeriodState(11)
                        if (todayDisparityDays > ovulationPeriodDays) {
                            newModel.setPeriodNewState(2)
                            setBeforeOvulationTexts(
                                isPeriodMode,
                                todayDisparityDays, todayDisparityDays - ovulationPeriodDays, newModel, tempNextPeriodStart
                            )
                            var safeTime = tempNextPeriodStart.clone() as Calendar
                            safeTime.add(Calendar.DAY_OF_YEAR, -(ovulationPeriodDays))
                            if (CalendarHelper.daysBetween(tempNextPeriodStart, safeTime) <= 0) {
                                safeTime = tempNextPeriodStart.clone() as Calendar
                            }
                            newModel.setPeriod_day(CalendarHelper.daysBetween(tempNextPeriodStart, todayCalendar))
                            newModel.setPeriod_all_day(CalendarHelper.daysBetween(safeTime, tempNextPeriodStart) - 1)
                            newModel.setPeriod_all_day_net(newModel.getPeriod_all_day())
                        } else {
                            newModel.setPeriodNewState(4)
                            // Here the second count is ovulationPeriodDays - todayDisparityDays,
                            // the days since ovulation: 2 for 12 days remaining with offset 14.
                            setAfterOvulationTexts(
                                isPeriodMode,
                                todayDisparityDays,
                                ovulationPeriodDays - todayDisparityDays,
                                newModel, tempNextPeriodStart
                            )
                            var safeTime = tempNextPeriodStart.clone() as Calendar
                            safeTime.add(Calendar.DAY_OF_YEAR, -(ovulationPeriodDays))
                            if (CalendarHelper.daysBetween(tempNextPeriodStart, safeTime) <= 0) {
                                safeTime = tempNextPeriodStart.clone() as Calendar
                            }
                            newModel.setPeriod_day(CalendarHelper.daysBetween(safeTime, todayCalendar))
                            newModel.setPeriod_all_day(CalendarHelper.daysBetween(safeTime, tempNextPeriodStart) - 1)
                            newModel.setPeriod_all_day_net(newModel.getPeriod_all_day())
                        }
                    }
                } else {
                    if (todayDisparityDays < ovulationPeriodDays - CalendarHelper.windowMargin) {
                        // Past the window: state 17, and period_day is the days since ovulation.
                        newModel.setPeriodState(17)
                        newModel.setPeriodNewState(4)
                        val isNearOvulation = isNearOvulation(ovulationPeriodDays, todayDisparityDays)
                        setNearOvulationTexts(
                            isPeriodMode,
                            newModel, todayDisparityDays, tempNextPeriodStart, isNearOvulation
                        )
                        newModel.setPeriod_day(ovulationPeriodDays - todayDisparityDays)
                    } else {
                        // Before the window: state 16, with period_day counted from the cached
                        // nextPeriodStartCalendar field rather than from tempNextPeriodStart.
                        newModel.setPeriodState(16)
                        newModel.setPeriodNewState(2)
                        setOvulationPeriodTexts(
                            isPeriodMode,
                            newModel, todayDisparityDays, tempNextPeriodStart, todayDisparityDays - ovulationPeriodDays
                        )
                        newModel.setPeriod_day(CalendarHelper.daysBetween(nextPeriodStartCalendar, todayCalendar))
                    }
                }
            } catch (exception: Exception) {

            }
        }
    }

    /**
     * 根据已知至下一个经期之前，将小组中字段填充
     */
    private fun setNextPeriodTexts(
        newModel: AppWidgetModel,
        tep_day: Int,
        cycleDays: Int,
        ovulationPeriodDays: Int,
        todayDisparityDays: Int,
        nextPeriodStart: Calendar,
        todayCalendar: Calendar,
        period_all_day: Int
    ) {
        // Writes the texts and counts for a date inside a virtual record's span. Exceptions are
        // swallowed.
        try {
            if (isPeriodMode) {
                // 据下次经期开始还有xxx天
                val subTime = CalendarHelper.daysBetween(todayCalendar, nextPeriodStart.clone() as Calendar)
                newModel.setTxtMain(
                    DynamicLangController.getPluginFormattedString(
                        R.string.widget_leave_period_still_day,
                        DynamicLangController.getPluginFormattedString(R.string.widget_mode_day, subTime)
                    )
                )
                newModel.setTxtMainBig(subTime.toString())
                newModel.setTxtApartMainTitleOne(
                    DynamicLangController.getPluginString(
                        R.string.widget_leave_period_still
                    )
                )
                newModel.setTxtApartMainTitleTwo(String.format(DynamicLangController.getPluginString(R.string.widget_mode_day), subTime))
                newModel.setTxtApartMainBig(subTime.toString())
                newModel.setTxtLongMain(
                    DynamicLangController.getPluginFormattedString(
                        R.string.widget_leave_period_still_day,
                        DynamicLangController.getPluginFormattedString(R.string.widget_mode_day, subTime)
                    )
                )
                newModel.setTxtLongMainBig(subTime.toString())
            } else {
                // Ovulation wording counts to the first day of the window, windowDays +
                // ovulationPeriodDays before the next start. Once that day has passed, the
                // negative count is replaced by period_all_day. Only txtMain is set in this mode.
                val preTime = nextPeriodStart.clone() as Calendar
                preTime.add(Calendar.DAY_OF_YEAR, -(CalendarHelper.windowDays + ovulationPeriodDays))
                val subTime = CalendarHelper.daysBetween(todayCalendar, preTime)
                newModel.setTxtMain(String.format(
                    DynamicLangController.getPluginString(
                        com.oblatia.home.R.string.home_to_daner_day
                    ), formatDays(if (subTime < 0) period_all_day else subTime)
                ))
            }

            // The sub text names the predicted start date in period wording. In ovulation wording
            // it names the date ovulationPeriodDays before the next start, formatted by
            // formatDate.
            if (isPeriodMode) {
                val safeTime = nextPeriodStart.clone() as Calendar
                newModel.setTxtSub(
                    String.format(
                        DynamicLangController.getPluginString(R.string.yuce_period_start),
                        SummaryTextFormatter.lazyInstance.value.formatDate(safeTime.timeInMillis)
                    )
                )
            } else {
                val safeTime = nextPeriodStart.clone() as Calendar
                safeTime.add(Calendar.DAY_OF_YEAR, -ovulationPeriodDays)
                newModel.setTxtSub(
                    String.format(
                        DynamicLangController.getPluginString(com.oblatia.home.R.string.home_yuce_ovulation_day),
                        formatDate(safeTime)
                    )
                )
            }

            // Both sub variants copy txtSub so all three layouts agree.
            newModel.setTxtApartSubTitle(newModel.getTxtSub())
            newModel.setTxtLongSub(newModel.getTxtSub())

            // period_day is 1-based from the cycle start, so tep_day 3 gives 4; period_all_day is
            // cycleDays - ovulationPeriodDays, 14 for 28 and 14.
            newModel.setPeriod_day(tep_day + 1)
            newModel.setPeriod_all_day(cycleDays - ovulationPeriodDays)
            newModel.setPeriod_all_day_net(newModel.getPeriod_all_day())
        } catch (exception: Exception) {
        }
    }

    /**
     * 根据已知排卵期中至排卵日之前，将小组中字段填充
     */
    private fun setOvulationPeriodTexts(
        isPeriodMode: Boolean,
        newModel: AppWidgetModel,
        todayDisparityDays: Int,
        periodEndCalendar: Calendar,
        ovulationPeriodDays: Int
    ) {
        // Used for dates before the window. Period wording counts todayDisparityDays to
        // periodEndCalendar and shows that date. Ovulation wording counts ovulationPeriodDays,
        // which callers pass as the days still left until ovulation. Exceptions are swallowed.
        try {
            if (isPeriodMode) {
                newModel.setTxtMain(String.format(DynamicLangController.getPluginString(R.string.app_widget_next_period_start_day_after), todayDisparityDays))
                newModel.setTxtMainBig(todayDisparityDays.toString())
                newModel.setTxtSub(
                    String.format(
                        DynamicLangController.getPluginString(R.string.yuce_period_start),
                        SummaryTextFormatter.lazyInstance.value.formatDate(periodEndCalendar.timeInMillis)
                    )
                )
                newModel.setTxtApartMainTitleOne(
                    DynamicLangController.getPluginString(
                        R.string.widget_leave_period_still
                    )
                )
                newModel.setTxtApartMainTitleTwo(String.format(DynamicLangController.getPluginString(R.string.widget_mode_day), todayDisparityDays))
                newModel.setTxtApartMainBig(todayDisparityDays.toString())
                newModel.setTxtApartSubTitle(newModel.getTxtSub())
                newModel.setTxtLongMain(
                    DynamicLangController.getPluginFormattedString(
                        R.string.widget_leave_period_still_day,
                        DynamicLangController.getPluginFormattedString(R.string.widget_mode_day, todayDisparityDays)
                    )
                )
                newModel.setTxtLongMainBig(todayDisparityDays.toString())
                newModel.setTxtLongSub(newModel.getTxtSub())
            } else {
                newModel.setTxtMain(DynamicLangController.getPluginFormattedString(R.string.widget_leave_ovulation_still_day, DynamicLangController.getPluginFormattedString(R.string.widget_mode_day, ovulationPeriodDays)))
                newModel.setTxtMainBig(ovulationPeriodDays.toString())
                newModel.setTxtSub(DynamicLangController.getPluginString(R.string.widget_huaiyun_shangsheng))
                newModel.setTxtApartMainTitleOne(
                    DynamicLangController.getPluginString(
                        R.string.widget_leave_ovulation_still
                    )
                )
                newModel.setTxtApartMainTitleTwo(String.format(DynamicLangController.getPluginString(R.string.widget_mode_day), ovulationPeriodDays))
                newModel.setTxtApartMainBig(ovulationPeriodDays.toString())
                newModel.setTxtApartSubTitle(newModel.getTxtSub())
                newModel.setTxtLongMain(DynamicLangController.getPluginFormattedString(R.string.widget_leave_ovulation_still_day, DynamicLangController.getPluginFormattedString(R.string.widget_mode_day, ovulationPeriodDays)))
                newModel.setTxtLongMainBig(ovulationPeriodDays.toString())
                newModel.setTxtLongSub(newModel.getTxtSub())
            }
        } catch (exception: Exception) {
        }
    }

    /**
     * 根据已知排卵日临期之前，将小组中字段填充
     */
    private fun setNearOvulationTexts(
        isPeriodMode: Boolean,
        newModel: AppWidgetModel,
        todayDisparityDays: Int,
        periodEndCalendar: Calendar,
        nearOvulation: Boolean
    ) {
        // Used for dates past the window. Both wordings count todayDisparityDays toward
        // periodEndCalendar, which callers pass as the next start; period wording also shows that
        // date in txtSub. Exceptions are swallowed.
        try {
            if (isPeriodMode) {
                newModel.setTxtMain(String.format(DynamicLangController.getPluginString(R.string.app_widget_next_period_start_day_after), todayDisparityDays))
                newModel.setTxtSub(
                    String.format(
                        DynamicLangController.getPluginString(R.string.yuce_period_start),
                        SummaryTextFormatter.lazyInstance.value.formatDate(periodEndCalendar.timeInMillis)
                    )
                )
                newModel.setTxtApartMainTitleOne(
                    DynamicLangController.getPluginString(
                        R.string.widget_leave_period_still
                    )
                )
                newModel.setTxtApartMainTitleTwo(String.format(DynamicLangController.getPluginString(R.string.widget_mode_day), todayDisparityDays))
                newModel.setTxtApartMainBig(todayDisparityDays.toString())
                newModel.setTxtApartSubTitle(newModel.getTxtSub())
                newModel.setTxtLongMain(
                    DynamicLangController.getPluginFormattedString(
                        R.string.widget_leave_period_still_day,
                        DynamicLangController.getPluginFormattedString(R.string.widget_mode_day, todayDisparityDays)
                    )
                )
                newModel.setTxtLongMainBig(todayDisparityDays.toString())
                newModel.setTxtLongSub(newModel.getTxtSub())
            } else {
                newModel.setTxtMain(
                    DynamicLangController.getPluginFormattedString(
                        R.string.widget_leave_period_still_day,
                        DynamicLangController.getPluginFormattedString(R.string.widget_mode_day, todayDisparityDays)
                    )
                )
                newModel.setTxtMainBig(todayDisparityDays.toString())
                if (nearOvulation) {
                    newModel.setTxtSub(DynamicLangController.getPluginString(R.string.widget_zaoyun_shizhi_jiance))
                } else {
                    newModel.setTxtSub(DynamicLangController.getPluginString(R.string.widget_zaoyun_shizhi_jiance))
                }
                newModel.setTxtApartMainTitleOne(
                    DynamicLangController.getPluginString(
                        R.string.widget_leave_period_still
                    )
                )
                newModel.setTxtApartMainTitleTwo(String.format(DynamicLangController.getPluginString(R.string.widget_mode_day), todayDisparityDays))
                newModel.setTxtApartMainBig(todayDisparityDays.toString())
                newModel.setTxtApartSubTitle(newModel.getTxtSub())
                newModel.setTxtLongMain(
                    DynamicLangController.getPluginFormattedString(
                        R.string.widget_leave_period_still_day,
                        DynamicLangController.getPluginFormattedString(R.string.widget_mode_day, todayDisparityDays)
                    )
                )
                newModel.setTxtLongMainBig(todayDisparityDays.toString())
                newModel.setTxtLongSub(newModel.getTxtSub())
            }
        } catch (exception: Exception) {
        }
    }

    /**
     * 根据已知排卵期中排卵日之后，将小组中字段填充
     */
    private fun setAfterOvulationTexts(
        isPeriodMode: Boolean,
        todayDisparityDays: Int,
        ovulationPeriodDays: Int,
        newModel: AppWidgetModel,
        tempNextPeriodStart: Calendar
    ) {
        // Used for dates just after ovulation inside the window. Period wording counts
        // todayDisparityDays to tempNextPeriodStart and shows its date. Exceptions are swallowed.
        try {
            if (isPeriodMode) {
                newModel.setTxtMain(String.format(DynamicLangController.getPluginString(R.string.app_widget_next_period_start_day_after), todayDisparityDays))
                newModel.setTxtSub(
                    String.format(
                        DynamicLangController.getPluginString(R.string.yuce_period_start),
                        SummaryTextFormatter.lazyInstance.value.formatDate(tempNextPeriodStart.timeInMillis)
                    )
                )
                newModel.setTxtApartMainTitleOne(
                    DynamicLangController.getPluginString(
                        R.string.widget_leave_period_still
                    )
                )
                newModel.setTxtApartMainTitleTwo(String.format(DynamicLangController.getPluginString(R.string.widget_mode_day), todayDisparityDays))
                newModel.setTxtApartMainBig(todayDisparityDays.toString())
                newModel.setTxtApartSubTitle(newModel.getTxtSub())
                newModel.setTxtLongMain(
                    DynamicLangController.getPluginFormattedString(
                        R.string.widget_leave_period_still_day,
                        DynamicLangController.getPluginFormattedString(R.string.widget_mode_day, todayDisparityDays)
                    )
                )
                newModel.setTxtLongMainBig(todayDisparityDays.toString())
                newModel.setTxtLongSub(newModel.getTxtSub())
            } else {
                // In ovulation wording, a second count of exactly 1 sets ovulatoryAfter and shows
                // a fixed day 2 in the main and long texts; any other value counts
                // todayDisparityDays toward the next period.
                if (ovulationPeriodDays == 1) {
                    newModel.setOvulatoryAfter(true)
                    newModel.setTxtMain(DynamicLangController.getPluginFormattedString(R.string.widget_pairuanri_day, 2))
                    newModel.setTxtMainBig("2")
                    newModel.setTxtSub(DynamicLangController.getPluginString(R.string.app_widget_ovulation_day_sub))
                    newModel.setTxtApartMainTitleOne(DynamicLangController.getPluginString(R.string.widget_mode_pailuanri))
                    newModel.setTxtApartMainTitleTwo(String.format(DynamicLangController.getPluginString(R.string.app_widget_period_day_main_sub), 2))
                    newModel.setTxtApartMainBig(todayDisparityDays.toString())
                    newModel.setTxtApartSubTitle(newModel.getTxtSub())
                    newModel.setTxtLongMain(DynamicLangController.getPluginFormattedString(R.string.widget_pairuanri_day, 2))
                    newModel.setTxtLongMainBig("2")
                    newModel.setTxtLongSub(newModel.getTxtSub())
                } else {
                    newModel.setTxtMain(DynamicLangController.getPluginFormattedString(R.string.widget_leave_period_still_day, DynamicLangController.getPluginFormattedString(R.string.widget_mode_day, todayDisparityDays)))
                    newModel.setTxtMainBig(todayDisparityDays.toString())
                    newModel.setTxtSub(DynamicLangController.getPluginString(R.string.app_widget_ovulation_day_sub))
                    newModel.setTxtApartMainTitleOne(
                        DynamicLangController.getPluginString(
                            R.string.widget_leave_period_still
                        )
                    )
                    newModel.setTxtApartMainTitleTwo(String.format(DynamicLangController.getPluginString(R.string.widget_mode_day), todayDisparityDays))
                    newModel.setTxtApartMainBig(todayDisparityDays.toString())
                    newModel.setTxtApartSubTitle(newModel.getTxtSub())
                    newModel.setTxtLongMain(
                        DynamicLangController.getPluginFormattedString(
                            R.string.widget_leave_period_still_day,
                            DynamicLangController.getPluginFormattedString(R.string.widget_mode_day, todayDisparityDays)
                        )
                    )
                    newModel.setTxtLongMainBig(todayDisparityDays.toString())
                    newModel.setTxtLongSub(newModel.getTxtSub())
                }
            }
        } catch (exception: Exception) {
        }
    }

    /**
     * 根据已知排卵日至下次经期之前，将小组中字段填充
     */
    private fun setBeforeOvulationTexts(
        isPeriodMode: Boolean,
        todayDisparityDays: Int,
        ovulationPeriodDays: Int,
        newModel: AppWidgetModel,
        tempNextPeriodStart: Calendar
    ) {
        // Used for dates just before ovulation inside the window; callers pass the days still left
        // until ovulation as ovulationPeriodDays. Period wording counts todayDisparityDays to
        // tempNextPeriodStart instead. Exceptions are swallowed.
        try {
            if (isPeriodMode) {
                newModel.setTxtMain(String.format(DynamicLangController.getPluginString(R.string.app_widget_next_period_start_day_after), todayDisparityDays))
                newModel.setTxtSub(
                    String.format(
                        DynamicLangController.getPluginString(R.string.yuce_period_start),
                        SummaryTextFormatter.lazyInstance.value.formatDate(tempNextPeriodStart.timeInMillis)
                    )
                )
                newModel.setTxtApartMainTitleOne(
                    DynamicLangController.getPluginString(
                        R.string.widget_leave_period_still
                    )
                )
                newModel.setTxtApartMainTitleTwo(String.format(DynamicLangController.getPluginString(R.string.widget_mode_day), todayDisparityDays))
                newModel.setTxtApartMainBig(todayDisparityDays.toString())
                newModel.setTxtApartSubTitle(newModel.getTxtSub())
                newModel.setTxtLongMain(
                    DynamicLangController.getPluginFormattedString(
                        R.string.widget_leave_period_still_day,
                        DynamicLangController.getPluginFormattedString(R.string.widget_mode_day, todayDisparityDays)
                    )
                )
                newModel.setTxtLongMainBig(todayDisparityDays.toString())
                newModel.setTxtLongSub(newModel.getTxtSub())
            } else {
                newModel.setTxtMain(
                    DynamicLangController.getPluginFormattedString(
                        R.string.widget_leave_ovulation_still_day,
                        DynamicLangController.getPluginFormattedString(R.string.widget_mode_day, ovulationPeriodDays)
                    )
                )
                newModel.setTxtMainBig(ovulationPeriodDays.toString())
                newModel.setTxtApartMainBig(ovulationPeriodDays.toString())
                // A count of -1 sets ovulatoryBefore and picks the plain ovulation sub text; every
                // other count gets the recommended variant.
                if (ovulationPeriodDays == -1) {
                    newModel.setOvulatoryBefore(true)
                    newModel.setTxtSub(DynamicLangController.getPluginString(R.string.app_widget_ovulation_day_sub))
                } else {
                    newModel.setTxtSub(DynamicLangController.getPluginString(R.string.app_widget_ovulation_day_sub_recommended))
                }
                newModel.setTxtApartMainTitleOne(
                    DynamicLangController.getPluginString(
                        R.string.widget_leave_ovulation_still
                    )
                )
                newModel.setTxtApartMainTitleTwo(String.format(DynamicLangController.getPluginString(R.string.widget_mode_day), ovulationPeriodDays))
                newModel.setTxtApartMainBig(ovulationPeriodDays.toString())
                newModel.setTxtApartSubTitle(newModel.getTxtSub())
                newModel.setTxtLongMain(
                    DynamicLangController.getPluginFormattedString(
                        R.string.widget_leave_ovulation_still_day,
                        DynamicLangController.getPluginFormattedString(R.string.widget_mode_day, ovulationPeriodDays)
                    )
                )
                newModel.setTxtLongMainBig(ovulationPeriodDays.toString())
                newModel.setTxtLongSub(newModel.getTxtSub())
            }
        } catch (exception: Exception) {
        }
    }


    /**
     * 设置未知周期时的小组件文案
     */
    private fun setUnknownPeriodTexts(newModel: AppWidgetModel) {
        // Resets every text variant to the unknown-cycle wording and blanks the three big fields.
        // The long main copies the sub text. Unlike the other helpers it has no try, so an
        // exception reaches the caller's catch.
        newModel.setTxtMain(DynamicLangController.getPluginString(R.string.app_widget_unknown_period_main))
        newModel.setTxtMainBig("")
        newModel.setTxtSub(DynamicLangController.getPluginString(R.string.app_widget_unknown_period_sub))
        newModel.setTxtApartMainTitleOne(DynamicLangController.getPluginString(R.string.app_widget_unknown_period_main))
        newModel.setTxtApartMainTitleTwo(DynamicLangController.getPluginString(R.string.app_widget_unknown_period_sub))
        newModel.setTxtApartMainBig("")
        newModel.setTxtApartSubTitle(newModel.getTxtSub())
        newModel.setTxtLongMain(newModel.getTxtSub())
        newModel.setTxtLongMainBig("")
        newModel.setTxtLongSub(DynamicLangController.getPluginString(com.oblatia.home.R.string.sybero_report_edit_period))
    }

    /**
     * 设置排卵日当天的小组件文案
     *
     * @param todayDisparityDays 距离下次经期开始的天数
     */
    private fun setOvulationDayTexts(
        isPeriodMode: Boolean,
        newModel: AppWidgetModel,
        todayDisparityDays: Int,
        tempNextPeriodStart: Calendar
    ) {
        try {
            // On ovulation day, period wording still counts todayDisparityDays to the next start;
            // ovulation wording uses fixed ovulation-day texts with no count. Exceptions are
            // swallowed.
            if (isPeriodMode) {
                newModel.setTxtMain(String.format(DynamicLangController.getPluginString(R.string.app_widget_next_period_start_day_after), todayDisparityDays))
                newModel.setTxtSub(
                    String.format(
                        DynamicLangController.getPluginString(R.string.yuce_period_start),
                        SummaryTextFormatter.lazyInstance.value.formatDate(tempNextPeriodStart.timeInMillis)
                    )
                )
                newModel.setTxtApartMainTitleOne(
                    DynamicLangController.getPluginString(
                        R.string.widget_leave_period_still
                    )
                )
                newModel.setTxtApartMainTitleTwo(String.format(DynamicLangController.getPluginString(R.string.widget_mode_day), todayDisparityDays))
                newModel.setTxtApartMainBig(todayDisparityDays.toString())
                newModel.setTxtApartSubTitle(newModel.getTxtSub())
                newModel.setTxtLongMain(
                    DynamicLangController.getPluginFormattedString(
                        R.string.widget_leave_period_still_day,
                        DynamicLangController.getPluginFormattedString(R.string.widget_mode_day, todayDisparityDays)
                    )
                )
                newModel.setTxtLongMainBig(todayDisparityDays.toString())
                newModel.setTxtLongSub(newModel.getTxtSub())
            } else {
                newModel.setTxtMain(DynamicLangController.getPluginString(R.string.app_widget_ovulation_day))
                newModel.setTxtMainBig(DynamicLangController.getPluginString(R.string.widget_mode_pailuanri))
                newModel.setTxtSub(DynamicLangController.getPluginString(R.string.app_widget_ovulation_day_sub))
                newModel.setTxtApartMainTitleOne(DynamicLangController.getPluginString(R.string.widget_mode_pailuanri))
                newModel.setTxtApartMainTitleTwo(DynamicLangController.getPluginString(R.string.app_widget_ovulation_day_apart_main_sub))
                newModel.setTxtApartMainBig("今")
                newModel.setTxtApartSubTitle(DynamicLangController.getPluginString(R.string.app_widget_ovulation_day_sub))
                newModel.setTxtLongMain(DynamicLangController.getPluginString(R.string.app_widget_ovulation_day))
                newModel.setTxtLongMainBig(DynamicLangController.getPluginString(R.string.widget_mode_pailuanri))
                newModel.setTxtLongSub(DynamicLangController.getPluginString(R.string.app_widget_ovulation_day_sub))
            }
        } catch (exception: Exception) {
        }
    }

    /**
     * 判断是否临近排卵日（相差不足 10 天）
     *
     * @param ovulationPeriodDays   排卵日距离下次经期开始有几天
     * @param todayDisparityDays    今天距离下次经期开始有几天
     */
    private fun isNearOvulation(ovulationPeriodDays: Int, todayDisparityDays: Int): Boolean {
        // With ovulationPeriodDays 14 and todayDisparityDays 6 the difference is 8, so true; a
        // difference of 10 or more gives false.
        return (ovulationPeriodDays - todayDisparityDays) < 10
    }

    /**
     * 按选中日期在周期中的天数计算排卵期相关状态
     */
    private fun applyVirtualCycleState(
        newModel: AppWidgetModel,
        todayDisparityDays: Int,
        disparityCount: Int,
        cycleDays: Int,
        ovulationPeriodDays: Int,
        tempLastPeriodStart: Calendar,
        tempPeriodEnd: Calendar?,
        nextPeriodStart: Calendar,
        todayCalendar: Calendar,
        isOverdue: Boolean,
        isVirtualPeriod: Boolean
    ) {
        // Places todayDisparityDays, the day within the cycle, against a cycle of cycleDays days
        // whose ovulation falls on day cycleDays - ovulationPeriodDays. It sets state, texts and
        // counts. disparityCount is the number of whole cycles from the cycle start to the
        // selected cycle. Exceptions are swallowed, leaving the model as far as it was filled.
        try {
            // Projected start after the selected cycle, normally the cycle start plus
            // (disparityCount + 1) cycles: start day 0, cycleDays 28 and disparityCount 1 give day
            // 56. An overdue later cycle is measured instead from the current time, disparityCount
            // cycles ahead.
            val showNextPeriodStart = if (disparityCount > 0 && isOverdue) {
                val showNextPeriodStart = Calendar.getInstance()
                showNextPeriodStart.add(Calendar.DAY_OF_YEAR, disparityCount * cycleDays)
                showNextPeriodStart
            } else {
                val showNextPeriodStart = nextPeriodStart.clone() as Calendar
                showNextPeriodStart.add(Calendar.DAY_OF_YEAR, (disparityCount + 1) * cycleDays)
                showNextPeriodStart
            }

            val passTime: Calendar
            val fertileTime: Calendar
            // For a later cycle, passTime is that cycle's start and fertileTime lies mensDays - 1
            // days after it, read from the period manager; with mensDays 5 the span covers cycle
            // days 0 to 4.
            if (disparityCount > 0) {
                passTime = showNextPeriodStart.clone() as Calendar
                passTime.add(Calendar.DAY_OF_YEAR, -cycleDays)
                fertileTime = passTime.clone() as Calendar
                fertileTime.add(Calendar.DAY_OF_YEAR, (CalendarController2.getInstance().currentPeriodManager.mensDays - 1))
            } else {
                // For the current cycle the caller's last start and end are used. tempPeriodEnd
                // must be non-null here, since the !! otherwise throws into the catch and no state
                // is written.
                passTime = tempLastPeriodStart.clone() as Calendar
                fertileTime = tempPeriodEnd!!.clone() as Calendar
            }

            // Days from passTime to the selected date, and below, the inclusive days left until
            // fertileTime; setNextPeriodTexts is the only user of both.
            val daysBetweenCalendar = CalendarHelper.daysBetween(
                passTime,
                todayCalendar
            )
            val daysBetweenSlashNextPeriodStart = CalendarHelper.daysBetween(
                todayCalendar,
                fertileTime
            ) + 1

            // A virtual record whose passTime..fertileTime span contains the selected date takes
            // precedence over the window tests below.
            if (isVirtualPeriod && CalendarHelper.isInclusiveRange(passTime, fertileTime, todayCalendar)) {
                newModel.setPeriodState(16)
                newModel.setPeriodNewState(2)
                setNextPeriodTexts(
                    newModel,
                    daysBetweenCalendar,
                    cycleDays,
                    ovulationPeriodDays,
                    todayDisparityDays,
                    showNextPeriodStart,
                    todayCalendar,
                    daysBetweenSlashNextPeriodStart
                )
            } else if (todayDisparityDays >= cycleDays - (CalendarHelper.windowDays + ovulationPeriodDays) &&
                todayDisparityDays <= cycleDays - (ovulationPeriodDays - CalendarHelper.windowMargin)
            ) {
                // ovulationDay is the cycle day of ovulation: cycleDays 28 and ovulationPeriodDays
                // 14 give day 14. With windowDays 5 and windowMargin 4, the window covers
                // dayInCycle 9 to 18.
                val ovulationDay = cycleDays - ovulationPeriodDays
                val nearLastDay = showNextPeriodStart.clone() as Calendar
                // Days from the selected date to the projected next start; the period wording in
                // the helpers shows this count.
                val nearSlashToLastDay = CalendarHelper.daysBetween(todayCalendar, nearLastDay)
                // Exactly on ovulationDay: state 3, fixed counts of 1 of 1, and the fertile flag
                // is set.
                if (todayDisparityDays == ovulationDay) {
                    newModel.setPeriodState(3)
                    newModel.setPeriodNewState(3)
                    setOvulationDayTexts(isPeriodMode, newModel, nearSlashToLastDay, nearLastDay)
                    newModel.setPeriod_day(1)
                    newModel.setPeriod_all_day(1)
                    newModel.setPeriod_all_day_net(newModel.getPeriod_all_day())
                    newModel.setFertilePeriod(true)
                } else if (todayDisparityDays > ovulationDay) {
                    // After ovulation inside the window: state 11 with periodNewState 4.
                    // setAfterOvulationTexts receives the days since ovulation, e.g. 2 for
                    // dayInCycle 16.
                    newModel.setPeriodState(11)
                    newModel.setPeriodNewState(4)
                    setAfterOvulationTexts(
                        isPeriodMode,
                        nearSlashToLastDay,
                        todayDisparityDays - ovulationDay,
                        newModel,
                        nearLastDay
                    )
                    var safeTime = showNextPeriodStart.clone() as Calendar

                    safeTime.add(Calendar.DAY_OF_YEAR, -ovulationPeriodDays)
                    // safeTime is the projected ovulation date; it is moved to fertileTime when it
                    // is not after it. With the next start at day 28, offset 14 and fertileTime at
                    // day 4, safeTime stays at day 14.
                    if (CalendarHelper.daysBetween(fertileTime, safeTime) <= 0) {
                        safeTime = fertileTime.clone() as Calendar
                    }
                    // period_day counts from the ovulation date to the selected date.
                    // period_all_day is the days between ovulation and the next start minus one,
                    // 13 in the example.
                    newModel.setPeriod_day(CalendarHelper.daysBetween(safeTime, todayCalendar))
                    newModel.setPeriod_all_day(CalendarHelper.daysBetween(safeTime, showNextPeriodStart) - 1)
                    newModel.setPeriod_all_day_net(newModel.getPeriod_all_day())
                } else {
                    // Before ovulation inside the window: state 11 with periodNewState 2. The
                    // texts are written inline rather than through setBeforeOvulationTexts.
                    newModel.setPeriodState(11)
                    newModel.setPeriodNewState(2)
                    if (isPeriodMode) {
                        newModel.setTxtMain(String.format(DynamicLangController.getPluginString(R.string.app_widget_next_period_start_day_after), nearSlashToLastDay))
                        newModel.setTxtSub(
                            String.format(
                                DynamicLangController.getPluginString(R.string.yuce_period_start),
                                SummaryTextFormatter.lazyInstance.value.formatDate(nearLastDay.timeInMillis)
                            )
                        )
                        newModel.setTxtApartMainTitleOne(
                            DynamicLangController.getPluginString(
                                R.string.widget_leave_period_still
                            )
                        )
                        newModel.setTxtApartMainTitleTwo(String.format(DynamicLangController.getPluginString(R.string.widget_mode_day), nearSlashToLastDay))
                        newModel.setTxtApartMainBig(nearSlashToLastDay.toString())
                        newModel.setTxtApartSubTitle(newModel.getTxtSub())
                        newModel.setTxtLongMain(
                            DynamicLangController.getPluginFormattedString(
                                R.string.widget_leave_period_still_day,
                                DynamicLangController.getPluginFormattedString(R.string.widget_mode_day, nearSlashToLastDay)
                            )
                        )
                        newModel.setTxtLongMainBig(nearSlashToLastDay.toString())
                        newModel.setTxtLongSub(newModel.getTxtSub())
                    } else {
                        // Days still left to ovulation: ovulationDay 14 and dayInCycle 11 give 3.
                        // Exactly 1 sets ovulatoryBefore and picks the plain ovulation sub text.
                        val subTime = ovulationDay - todayDisparityDays
                        newModel.setTxtMain(
                            DynamicLangController.getPluginFormattedString(
                                R.string.widget_leave_ovulation_still_day,
                                DynamicLangController.getPluginFormattedString(R.string.widget_mode_day, subTime)
                            )
                        )
                        newModel.setTxtMainBig(subTime.toString())
                        newModel.setTxtApartMainTitleOne(
                            DynamicLangController.getPluginString(
                                R.string.widget_leave_ovulation_still
                            )
                        )
                        newModel.setTxtApartMainTitleTwo(String.format(DynamicLangController.getPluginString(R.string.widget_mode_day), subTime))
                        newModel.setTxtApartMainBig(subTime.toString())
                        newModel.setTxtLongMain(
                            DynamicLangController.getPluginFormattedString(
                                R.string.widget_leave_ovulation_still_day,
                                DynamicLangController.getPluginFormattedString(R.string.widget_mode_day, subTime)
                            )
                        )
                        newModel.setTxtLongMainBig(subTime.toString())
                        if (subTime == 1) {
                            newModel.setOvulatoryBefore(true)
                            newModel.setTxtSub(DynamicLangController.getPluginString(R.string.app_widget_ovulation_day_sub))
                        } else {
                            newModel.setTxtSub(DynamicLangController.getPluginString(R.string.app_widget_ovulation_day_sub_recommended))
                        }
                        newModel.setTxtApartSubTitle(newModel.getTxtSub())
                        newModel.setTxtLongSub(newModel.getTxtSub())
                    }
                    var safeTime = showNextPeriodStart.clone() as Calendar

                    safeTime.add(Calendar.DAY_OF_YEAR, -ovulationPeriodDays)
                    if (CalendarHelper.daysBetween(fertileTime, safeTime) <= 0) {
                        safeTime = fertileTime.clone() as Calendar
                    }
                    // period_day counts from fertileTime to the selected date, and period_all_day
                    // from fertileTime to the ovulation date minus one: fertileTime day 4 and
                    // ovulation day 14 give 9.
                    newModel.setPeriod_day(CalendarHelper.daysBetween(fertileTime, todayCalendar))
                    newModel.setPeriod_all_day(CalendarHelper.daysBetween(fertileTime, safeTime) - 1)
                    newModel.setPeriod_all_day_net(newModel.getPeriod_all_day())
                }
            } else if (todayDisparityDays > cycleDays - (ovulationPeriodDays - CalendarHelper.windowMargin)) {
                // Past the window: state 17 with periodNewState 4, and period_day becomes
                // dayInCycle - ovulationPeriodDays.
                newModel.setPeriodState(17)
                newModel.setPeriodNewState(4)
                val nearLastDay = showNextPeriodStart.clone() as Calendar
                val nearSlashToLastDay = CalendarHelper.daysBetween(todayCalendar, nearLastDay)

                // Both arguments are turned from cycle days into days remaining. Ovulation day 14
                // and dayInCycle 20 in a 28-day cycle give 14 and 8, a difference of 6, so the
                // result is true.
                val isNearOvulation = isNearOvulation(cycleDays - ovulationPeriodDays, cycleDays - todayDisparityDays)
                setNearOvulationTexts(
                    isPeriodMode,
                    newModel, nearSlashToLastDay, nearLastDay, isNearOvulation
                )

                newModel.setPeriod_day(todayDisparityDays - ovulationPeriodDays)
            } else {
                // Before the window: state 16. The texts count the days left to ovulation,
                // cycleDays - ovulationPeriodDays - dayInCycle, which is 10 for dayInCycle 4 with
                // 28 and 14.
                newModel.setPeriodState(16)
                newModel.setPeriodNewState(2)
                val nearLastDay = showNextPeriodStart.clone() as Calendar
                val nearSlashToLastDay = CalendarHelper.daysBetween(todayCalendar, nearLastDay)
                val subTime = cycleDays - ovulationPeriodDays - todayDisparityDays
                setOvulationPeriodTexts(
                    isPeriodMode,
                    newModel, nearSlashToLastDay, nearLastDay, subTime
                )
                // period_day counts from fertileTime, the end of the bleeding span, to the
                // selected date.
                newModel.setPeriod_day(CalendarHelper.daysBetween(fertileTime, todayCalendar))
            }
        } catch (exception: Exception) {
        }
    }

    /**
     * 预测经期内的数据构建
     */
    private fun setPeriodDayTexts(
        periodDuration: Int,
        newModel: AppWidgetModel,
        sizeCycle: Int,
        tepDay: Int,
        todayCalendar: Calendar,
        periodEnd: Calendar?,
        ovulationPeriodDays: Int
    ) {
        // Fills the predicted-bleeding texts when updateStateFromLastPeriod places the date inside
        // a cycle's first periodDuration days. State 19 with periodNewState 4 is the base;
        // periodNewState changes to 5 only for the first day of the next cycle. Exceptions are
        // swallowed.
        try {
            newModel.setPeriodState(19)
            newModel.setPeriodNewState(4)
            // sizeCycle 1 with tepDay 0 is the first day of the next projected period; fixed texts
            // are used and the counts come from the projected ovulation date.
            if (sizeCycle == 1 && tepDay == 0) {
                newModel.setPeriodNewState(5)
                // safeTime starts ovulationPeriodDays before the selected date and is moved to
                // periodEnd when not after it; period_day is the days from it to the selected
                // date.
                var safeTime = todayCalendar.clone() as Calendar
                safeTime.add(Calendar.DAY_OF_YEAR, -(ovulationPeriodDays))
                if ((CalendarHelper.daysBetween(periodEnd, safeTime)) <= 0) {
                    safeTime = periodEnd!!.clone() as Calendar
                }
                newModel.setPeriod_day(CalendarHelper.daysBetween(safeTime, todayCalendar))
                // period_all_day is periodDuration + 1 in this case, 6 for a 5-day period.
                val allDay = periodDuration + 1
                newModel.setPeriod_all_day(allDay)
                newModel.setPeriod_all_day_net(allDay)

                if (isPeriodMode) {
                    newModel.setTxtMain(DynamicLangController.getPluginString(R.string.widget_yuce_today))
                    newModel.setTxtMainBig("")
                    newModel.setTxtSub(DynamicLangController.getPluginString(R.string.widget_yuce_zhuyixiuxi))
                    newModel.setTxtApartMainTitleOne(DynamicLangController.getPluginString(R.string.widget_yuce_period))
                    newModel.setTxtApartMainTitleTwo(DynamicLangController.getPluginString(com.oblatia.home.R.string.today))
                    newModel.setTxtApartMainBig("今")
                    newModel.setTxtApartSubTitle(DynamicLangController.getPluginString(R.string.widget_yuce_zhuyixiuxi))
                    newModel.setTxtLongMain(DynamicLangController.getPluginString(com.oblatia.home.R.string.home_yuce_period_start))
                    newModel.setTxtLongMainBig(DynamicLangController.getPluginString(R.string.widget_yuce_dayima))
                    newModel.setTxtLongSub(DynamicLangController.getPluginString(R.string.widget_zhunbei_weishengjing))
                } else {
                    newModel.setTxtMain(DynamicLangController.getPluginString(com.oblatia.home.R.string.home_yuce_period_start))
                    newModel.setTxtMainBig("")
                    newModel.setTxtSub(DynamicLangController.getPluginString(R.string.widget_yuejing_no_start))
                    newModel.setTxtApartMainTitleOne(DynamicLangController.getPluginString(R.string.widget_yuce_period))
                    newModel.setTxtApartMainTitleTwo(DynamicLangController.getPluginString(com.oblatia.home.R.string.today))
                    newModel.setTxtApartMainBig("今")
                    newModel.setTxtApartSubTitle(DynamicLangController.getPluginString(R.string.widget_yuejing_no_start))
                    newModel.setTxtLongMain(DynamicLangController.getPluginString(com.oblatia.home.R.string.home_yuce_period_start))
                    newModel.setTxtLongMainBig(DynamicLangController.getPluginString(R.string.widget_yuce_dayima))
                    newModel.setTxtLongSub(DynamicLangController.getPluginString(R.string.widget_yuejing_no_start))
                }
            } else {
                // Any other predicted bleeding day: when ConfigManager reports a non-product
                // build, the top activity is passed to ToastUtils2 for a toast, then the generic
                // day texts follow.
                val activity: Activity = WatcherManager2.getInstance().activityWatcher.topActivity
                val configManager = ConfigManager.getInstance(activity)
                // 非正式环境下提示进入了未处理的分支
                if (!(configManager.isProduct())) {
                    ToastUtils2.showToastSafe(activity, "仅测试显示：进入了 未来、第二天， 请联系开发添加逻辑")
                }

                // subTime is the 1-based bleeding day: tepDay 1 gives day 2.
                val subTime = tepDay + 1
                if (isPeriodMode) {
                    var txtSubStr: String
                    // Period sub text: the last predicted day gives the ending-today text, and the
                    // day before it the ending-tomorrow text. Any other day shows the date of the
                    // last day.
                    if (subTime == periodDuration) {
                        txtSubStr = DynamicLangController.getPluginString(com.oblatia.home.R.string.home_yuce_period_end)
                    } else if (subTime == periodDuration - 1) {
                        txtSubStr = DynamicLangController.getPluginString(R.string.home_yuce_tomorrow_period_end)
                    } else {
                        val lastDay = todayCalendar.clone() as Calendar
                        // The last predicted day is today plus periodDuration - tepDay - 1 days:
                        // periodDuration 5 and tepDay 1 put it 3 days ahead, on bleeding day 5.
                        lastDay.add(Calendar.DAY_OF_YEAR, periodDuration - tepDay - 1)
                        txtSubStr = String.format(
                            DynamicLangController.getPluginString(R.string.home_period_yuce_day),
                            SummaryTextFormatter.lazyInstance.value.formatDate(lastDay.timeInMillis)
                        )
                    }
                    newModel.setTxtSub(txtSubStr)
                } else {
                    newModel.setTxtSub(DynamicLangController.getPluginString(com.oblatia.home.R.string.calendar_LoveManagerCalendar_string_3))
                }

                newModel.setTxtMain(String.format(DynamicLangController.getPluginString(R.string.app_widget_period_day_main_sub), subTime))
                newModel.setTxtApartMainTitleOne(DynamicLangController.getPluginString(R.string.app_widget_period_day_main))
                newModel.setTxtApartMainTitleTwo(String.format(DynamicLangController.getPluginString(R.string.app_widget_period_day_main_sub), subTime))
                newModel.setTxtMainBig(subTime.toString())
                newModel.setTxtApartMainBig(subTime.toString())
                newModel.setTxtLongMain(String.format(DynamicLangController.getPluginString(com.oblatia.home.R.string.home_period_day), subTime))
                newModel.setTxtLongMainBig(subTime.toString())
                // In period wording txtSub is decided again from disparityDay, where 0 means the
                // last predicted day. The apart and long sub texts copy this final value.
                val disparityDay = subTime - periodDuration
                if (isPeriodMode) {
                    val txtSubStr: String
                    if (disparityDay == 0) {
                        txtSubStr = DynamicLangController.getPluginString(com.oblatia.home.R.string.home_yuce_period_end)
                    } else {
                        val lastDay = todayCalendar.clone() as Calendar
                        lastDay.add(Calendar.DAY_OF_YEAR, periodDuration - tepDay - 1)

                        txtSubStr = String.format(
                            DynamicLangController.getPluginString(R.string.home_period_yuce_day),
                            SummaryTextFormatter.lazyInstance.value.formatDate(lastDay.timeInMillis)
                        )
                    }
                    newModel.setTxtSub(txtSubStr)
                    newModel.setTxtApartSubTitle(newModel.getTxtSub())
                    newModel.setTxtLongSub(newModel.getTxtSub())
                } else {
                    // Ovulation wording uses the cached periodEndCalendar field, not the periodEnd
                    // argument; when the cache is empty txtSub keeps the text set above.
                    val lastDay = periodEndCalendar?.clone() as? Calendar
                    lastDay?.let {
                        newModel.setTxtSub(
                            DynamicLangController.getPluginFormattedString(
                                R.string.widget_yuce_pairuanri,
                                SummaryTextFormatter.lazyInstance.value.formatDate(it.timeInMillis)
                            )
                        )
                    }
                    newModel.setTxtApartSubTitle(newModel.getTxtSub())
                    newModel.setTxtLongSub(newModel.getTxtSub())
                }

                // The counts are the 1-based bleeding day out of periodDuration days.
                newModel.setPeriod_day(subTime)
                newModel.setPeriod_all_day(periodDuration)
                newModel.setPeriod_all_day_net(newModel.getPeriod_all_day())
            }
        } catch (exception: Exception) {
        }
    }

    /**
     * 找到包含选中日期的经期记录
     */
    private fun findPeriodContaining(todayCalendar: Calendar, periods: List<PeriodModel>): PeriodModel? {
        // Scans in list order and returns the first match, so overlapping records resolve to the
        // earlier entry; an empty list or no match gives null.
        for (period in periods) {
            if (period.endCalendar == null || period.startCalendar == null) {
                continue
            }
            if (CalendarHelper.isInclusiveRange(period.startCalendar, period.endCalendar, todayCalendar)) {
                return period
            }
        }
        return null
    }


    /**
     * 判断选中日期是否在第一条经期记录内
     */
    private fun isSelectedInPeriod(todayCalendar: Calendar, periods: List<PeriodModel>): Boolean {
        // Checks only periods[0], with the same inclusive range test and null guards as
        // findPeriodContaining; an empty list gives false.
        if (periods.isNotEmpty()) {
            val period = periods[0]
            return period.endCalendar != null && period.startCalendar != null &&
                    CalendarHelper.isInclusiveRange(
                        period.startCalendar,
                        period.endCalendar,
                        todayCalendar
                    )
        } else {
            return false
        }
    }

    /* ======================= 文案拼接 ======================= */

    fun formatDays(days: Int): String {
        // Appends a fixed unit suffix to the number, so 5 becomes "5天"; the ovulation wording of
        // setNextPeriodTexts uses it.
        return "${days}天"
    }

    fun formatDate(calendar: Calendar?): String {
        // A null calendar gives an empty string instead of a formatted date.
        if (calendar == null) {
            return ""
        }

        // Formats through DateFormatUtil's formatter with the fixed pattern shown, unlike most
        // dates here, which go through SummaryTextFormatter.
        val mmMdd = DateFormatUtil.getFormatter().format("MMMd日", calendar)

        return mmMdd
    }

// ==================== 调试：状态名 ====================

    private fun getPeriodStateName(periodState: Int): String {
        // Maps state codes to localized names for the debug log only; codes without an entry, such
        // as 5, give an empty string.
        return when (periodState) {
            0 -> DynamicLangController.getPluginString(R.string.widget_mode_unknow)
            1 -> DynamicLangController.getPluginString(R.string.app_widget_period_day_main)
            2 -> DynamicLangController.getPluginString(R.string.widget_mode_luanpaoqi)
            3 -> DynamicLangController.getPluginString(R.string.widget_mode_pailuanri)
            4 -> DynamicLangController.getPluginString(R.string.widget_mode_huangtiqi)
            6 -> DynamicLangController.getPluginString(R.string.widget_mode_tuichiqi)
            11 -> DynamicLangController.getPluginString(R.string.widget_mode_yiyunqi)
            19 -> DynamicLangController.getPluginString(R.string.widget_mode_yucheqi)
            16 -> DynamicLangController.getPluginString(R.string.widget_mode_shangshengqi)
            17 -> DynamicLangController.getPluginString(R.string.widget_mode_xiajiangqi)
            else -> ""
        }
    }

    /**
     * 设置经期延期状态文案
     */
    private fun setDelayedPeriodTexts(newModel: AppWidgetModel, continueDay: Int) {
        try {
            // Both wordings show continueDay, the days past delayEnd. In period wording the main
            // text carries no count, and the number goes into the sub, apart and long texts.
            // Ovulation wording puts the number in the main text and copies main into long main.
            // Exceptions are swallowed.
            if (isPeriodMode) {
                newModel.setTxtMain(DynamicLangController.getPluginString(R.string.widget_haimeilai_ma))
                newModel.setTxtMainBig("")
                newModel.setTxtSub(DynamicLangController.getPluginFormattedString(R.string.widget_tuichi_day, continueDay))
                newModel.setTxtApartMainTitleOne(DynamicLangController.getPluginString(R.string.widget_mode_period_delay))
                newModel.setTxtApartMainTitleTwo(String.format(DynamicLangController.getPluginString(R.string.widget_mode_day), continueDay))
                newModel.setTxtApartMainBig(continueDay.toString())
                newModel.setTxtApartSubTitle("")
                newModel.setTxtLongMain(String.format(DynamicLangController.getPluginString(com.oblatia.home.R.string.today_report_period_delay_day), com.quavolix.intl.UnitTextFormatter.formatDays(continueDay)))
                newModel.setTxtLongMainBig(continueDay.toString())
                newModel.setTxtLongSub(DynamicLangController.getPluginString(R.string.widget_know_yuejing_delay))
            } else {
                newModel.setTxtMain(String.format(DynamicLangController.getPluginString(com.oblatia.home.R.string.today_report_period_delay_day), com.quavolix.intl.UnitTextFormatter.formatDays(continueDay)))
                newModel.setTxtMainBig(continueDay.toString())
                newModel.setTxtSub(DynamicLangController.getPluginString(R.string.widget_jianyi_jiance_shizhi))
                newModel.setTxtApartMainTitleOne(DynamicLangController.getPluginString(R.string.widget_mode_period_delay))
                newModel.setTxtApartMainTitleTwo(String.format(DynamicLangController.getPluginString(R.string.widget_mode_day), continueDay))
                newModel.setTxtApartMainBig(continueDay.toString())
                newModel.setTxtApartSubTitle(newModel.getTxtSub())
                newModel.setTxtLongMain(newModel.getTxtMain())
                newModel.setTxtLongMainBig(newModel.getTxtMainBig())
                newModel.setTxtLongSub(DynamicLangController.getPluginString(R.string.widget_jianyi_jiance_shizhi))
            }
        } catch (exception: Exception) {
        }
    }

    fun postUpdate() {
        // Builds the model for the current moment through runAsync, matching the @WorkerThread
        // mark on buildWidgetModel.
        runAsync { buildWidgetModel(Calendar.getInstance()) }
    }

    fun postUpdateForDate(calendar: Calendar) {
        // Same as postUpdate for a caller-chosen date; the lambda holds the caller's Calendar
        // object, so that object should stay unchanged after the call.
        runAsync { buildWidgetModel(calendar) }
    }
}
