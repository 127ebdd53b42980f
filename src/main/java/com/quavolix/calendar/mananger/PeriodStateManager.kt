/*
 * Builds the header text and phase code for a selected day of a menstrual-cycle calendar by
 * filling a PeriodStateModel with periodState, mainTxt, subTxt and todayTxt. getPeriodState is the
 * single entry point. It goes on only when the pregnancy manager reports stage 104 and the day is
 * not a postpartum day. It then stores a display mode, taken from the day's position relative to
 * today, and the isDomestic flag, taken from the cycle manager's mode, in fields that every later
 * helper reads. Days on or before the latest recorded period start go through
 * fillCurrentPeriodState, which uses cached last and next period calendars. Later days go through
 * calculateBeforeNextPeriod, which handles an overdue period itself or hands off to
 * calculateFromLastPeriod, whose modulo arithmetic over the cycle length feeds fillCycleState,
 * fillOvulationTexts or fillPredictedPeriodState. refresh runs getPeriodState in the background
 * and drops the model, so its lasting effect is on those fields.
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
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.sdk.core.Logger2
import java.util.Calendar

/**
 * 经期头部封装类
 */
class PeriodStateManager {
    /**
     * Log tag for the two debug lines getPeriodState writes on each return path.
     */
    val TAG = "PeriodStateManager"
    /**
     * Display modes chosen per call by getModeForDate: cycle day for days before today, ovulation
     * for today, predict for days after today. Every fill method branches on displayMode against
     * these three values and writes nothing for any other value.
     */
    private val MODE_CYCLE_DAY = 1
    private val MODE_OVULATION = 2
    private val MODE_PREDICT = 3
    /**
     * Cached bounds of the cycle around the last day handled by the recorded-period path:
     * lastPeriodCalendar is index 0 and nextPeriodCalendar index 1 of the array from
     * getCycleCalendarsWithPregnancy, and endPeriodCalendar is index 2. They stay null until that
     * path runs and are only ever reassigned, never cleared, so a later call whose day falls
     * between them reuses them.
     */
    private var lastPeriodCalendar: Calendar? = null
    private var endPeriodCalendar: Calendar? = null
    private var nextPeriodCalendar: Calendar? = null
    /**
     * Epoch milliseconds of a manual ovulation record found between the cached last and next
     * period starts. fillCurrentPeriodState treats 0 or less as no record and falls back to
     * CalendarHelper.ovulationOffset.
     */
    private var manualOvulationDay = 0L
    /**
     * Starts as the ovulation mode but is overwritten at the top of each getPeriodState call that
     * passes the pregnancy gate, before any fill method reads it.
     */
    private var displayMode = MODE_OVULATION
    /**
     * True when the cycle manager's mode for the current user is 0 or 3. When true, fertile-window
     * texts lead with cycle days or ovulation countdowns. When false, several branches swap main
     * and sub text or show date-based countdowns instead.
     */
    private var isDomestic: Boolean = true

    companion object {
        /**
         * Each invocation of instance() builds a new Lazy, so one PeriodStateManager and its
         * cached calendars are shared only by code that keeps and reuses the same Lazy.
         */
        val instance: () -> Lazy<PeriodStateManager> = { lazy { PeriodStateManager() } }
    }

    /**
     * Returns a new PeriodStateModel for selectCalendar and is annotated for worker-thread use. It
     * writes displayMode, isDomestic and possibly the cached period fields, so one call's result
     * can depend on the day passed to an earlier call through the cache check.
     */
    @SuppressLint("ConcatenateStringAtLog")
    @WorkerThread
    fun getPeriodState(selectCalendar: Calendar): PeriodStateModel {
        val start = System.currentTimeMillis()
        // Default result: unknown-period main text with empty sub and today texts. A path that
        // fills nothing returns it as is, for example a failed pregnancy gate, no period data, a
        // null firstModel, or a day outside every recorded period with no cached cycle.
        val stateModel = PeriodStateModel(DynamicLangController.getPluginString(R.string.home_unknown_period), "", "")
        val pregnancyModels = CalendarController2.getInstance().currentPregnancyManager.pregnancyList
        val pregnancyStage = CalendarController2.getInstance().currentPregnancyManager.getStage(selectCalendar)
        val isBabyDrawDay = CalendarController2.getInstance().isPostpartumDay(selectCalendar)
        // Only stage 104 with no postpartum drawing on this day gets period calculations. Any
        // other stage skips to the logging and returns the default model.
        if (pregnancyStage == 104 && !isBabyDrawDay) {
            val controller = CalendarController2.getInstance()
            // displayMode and isDomestic must be set here, before any fill method runs, because
            // those methods read the fields instead of taking them as parameters.
            displayMode = getModeForDate(selectCalendar)
            val status: Int = CalendarController2.getInstance().cycleManager.getModeOrDefault(AccountMateManager.getInstance().getUserId())
            isDomestic = (status == 0 || status == 3)
            val periodModels: List<PeriodModel> = controller.currentPeriodManager.periodList
            // The cycle and period lengths read here are passed down, but
            // calculateBeforeNextPeriod and fillCycleState also read the same manager properties
            // directly.
            val periodCircle: Int = controller.currentPeriodManager.cycleLength
            val periodDuration: Int = controller.currentPeriodManager.periodLength
            // Without period data the default model is returned.
            if (controller.currentPeriodManager.hasData()) // 先判断生理期功能开关
            {
                // With daysBetween counted from the first argument to the second, 0 or more means
                // the selected day is on or before the latest recorded period start, so it is
                // looked up among recorded periods. A later day goes to prediction from
                // firstModel.
                if (CalendarHelper.daysBetween(selectCalendar, controller.currentPeriodManager.firstStart) >= 0) // 判断选择的日期是不是大于最近一次的经期
                { // 选中的时间真实的经期范围内
                    if (lastPeriodCalendar != null && nextPeriodCalendar != null && // 选中日期仍在已计算的上一次和下一次经期之间时沿用结果
                        CalendarHelper.daysBetween(selectCalendar, lastPeriodCalendar) <= 0 && CalendarHelper.daysBetween(selectCalendar, nextPeriodCalendar) >= 0
                    ) { // 无需重新计算
                    } else {
                        // Recomputed only when the cache is empty or the day lies outside it. The
                        // array is read by index: 0 is the last period start, 1 the next period
                        // start, 2 the period end. The manual ovulation lookup must come after
                        // these assignments because it takes the freshly stored last and next
                        // calendars.
                        val calendars = ManualOvulationController.getInstance().getCycleCalendarsWithPregnancy(selectCalendar.timeInMillis)
                        lastPeriodCalendar = calendars[0]
                        endPeriodCalendar = calendars[2]
                        nextPeriodCalendar = calendars[1]
                        manualOvulationDay = ManualOvulationController.getInstance().findRecordTimeBetweenCalendars(lastPeriodCalendar, nextPeriodCalendar)
                    }
                    // Runs whether or not the cache was refreshed, and reads lastPeriodCalendar,
                    // nextPeriodCalendar, manualOvulationDay and displayMode.
                    fillCurrentPeriodState(periodModels, selectCalendar, stateModel)
                } else // 选中的时间在经期之外
                {
                    // firstModel supplies the start, end and virtual flag of the latest period.
                    // When it is null, the default model is returned unchanged.
                    val periodModel: PeriodModel? = CalendarController2.getInstance().currentPeriodManager.firstModel
                    periodModel?.let {
                        calculateBeforeNextPeriod(
                            periodModels, periodCircle, periodDuration, selectCalendar,
                            it.startCalendar, it.endCalendar, it.isVirtualPeriod, stateModel
                        )
                    }
                }
            }
            // Elapsed time, the resulting phase label and all three texts are logged before
            // returning.
            Logger2.debug(TAG, "加载经期头部数据耗时: ${System.currentTimeMillis() - start}")
            Logger2.debug(
                TAG, "选中：${DateFormatUtil.formatDateMedium(selectCalendar)}" + "  处于： ${periodStateLabel(stateModel.periodState)}"
                        + "   主标题：${stateModel.mainTxt}   副标题：${stateModel.subTxt}   今日密报文案: ${stateModel.todayTxt}"
            )
            return stateModel
        }
        // Reached when the pregnancy gate fails, so stateModel still holds its defaults here.
        Logger2.debug(TAG, "加载经期头部数据耗时: ${System.currentTimeMillis() - start}")
        Logger2.debug(
            TAG, "选中：${DateFormatUtil.formatDateMedium(selectCalendar)}" + "  处于： ${periodStateLabel(stateModel.periodState)}"
                    + "   主标题：${stateModel.mainTxt}   副标题：${stateModel.subTxt}   今日密报文案: ${stateModel.todayTxt}"
        )
        return stateModel
    }

    /**
     * Fills the model for a day on or before the latest recorded period start. A day inside any
     * recorded period gets state 2 and a period-day count. Otherwise, if the cached last and next
     * starts exist, the day is placed relative to a fertile window measured back from the next
     * start. If neither applies, the model is left untouched.
     */
    private fun fillCurrentPeriodState(
        periodModels: List<PeriodModel>,
        selectCalendar: Calendar,
        model: PeriodStateModel
    ) {
        val currentPeriod = findPeriodContaining(selectCalendar, periodModels)
        if (currentPeriod != null) // 选中的日期在某次记录的经期内
        {
            // 1-based day inside the matched period: the start day gives daysBetween 0 and so
            // dayOfPeriod 1, and the fourth day gives 4.
            val dayOfPeriod: Int = CalendarHelper.daysBetween(currentPeriod.startCalendar, selectCalendar) + 1
            model.periodState = 2 // 经期
            // isInPeriod tests only periodModels[0], so the mode-specific texts appear only for
            // the latest recorded period. A match in an older period falls to the last-period
            // texts below.
            if (isInPeriod(selectCalendar, periodModels)) {
                if (displayMode == MODE_CYCLE_DAY) {
                    model.mainTxt = String.format(DynamicLangController.getPluginString(R.string.home_period_day), dayOfPeriod)
                    model.subTxt = DynamicLangController.getPluginString(R.string.calendar_LoveManagerCalendar_string_3)
                    model.todayTxt = String.format(DynamicLangController.getPluginString(R.string.home_cycle_day), dayOfPeriod)
                } else if (displayMode == MODE_OVULATION) {
                    model.mainTxt = String.format(DynamicLangController.getPluginString(R.string.home_period_day), dayOfPeriod)
                    // Days from the selected day to the recorded end. A value of 0 on the last day
                    // switches the subtext to the period-end message; day 3 of a period ending on
                    // day 5 shows 2 days left.
                    val todayDaysLeft = CalendarHelper.daysBetween(selectCalendar, currentPeriod.endCalendar)
                    model.subTxt = if (todayDaysLeft == 0) {
                        DynamicLangController.getPluginString(R.string.home_yuce_period_end)
                    } else {
                        String.format(DynamicLangController.getPluginString(R.string.home_yuce_today_period_end), UnitTextFormatter.formatDays(todayDaysLeft))
                    }
                    model.todayTxt = String.format(DynamicLangController.getPluginString(R.string.home_today_cycle_day), dayOfPeriod)
                } else if (displayMode == MODE_PREDICT) {
                    model.mainTxt = String.format(DynamicLangController.getPluginString(R.string.home_yuce_period_day), dayOfPeriod)
                    model.subTxt = DynamicLangController.getPluginString(R.string.calendar_LoveManagerCalendar_string_3)
                    model.todayTxt = String.format(DynamicLangController.getPluginString(R.string.home_yuce_cycle_day), dayOfPeriod)
                }
            } else {
                // Older recorded period: these texts use the last-period strings with the same
                // 1-based day, whatever displayMode is.
                model.mainTxt = String.format(DynamicLangController.getPluginString(R.string.home_last_period_day), dayOfPeriod)
                model.subTxt = DynamicLangController.getPluginString(R.string.calendar_LoveManagerCalendar_string_3)
                model.todayTxt = String.format(DynamicLangController.getPluginString(R.string.home_last_cycle_day), dayOfPeriod)
            }
        } else if (nextPeriodCalendar != null && lastPeriodCalendar != null) // 有上一次和下一次经期的
        {
            // Scratch calendar, meaningful only when a manual ovulation record exists; otherwise
            // ovulationDay keeps the default offset.
            val todayCalendar = Calendar.getInstance()
            var ovulationDay = CalendarHelper.ovulationOffset
            if (manualOvulationDay > 0) { // 有手动排卵日
                todayCalendar.setTimeInMillis(manualOvulationDay)
                // With a manual record, ovulationDay becomes the day count from that record to the
                // cached next period start, and this replaces ovulationOffset in the window test
                // below.
                ovulationDay = DateUtil.daysBetween(todayCalendar, nextPeriodCalendar)
            }
            var selectDateDistanceNextPeriod = CalendarHelper.daysBetween(selectCalendar, nextPeriodCalendar)
            // 1-based cycle day counted from the cached last start. A value of 0 or less means the
            // day precedes that start, which yields the unknown state.
            val days: Int = CalendarHelper.daysBetween(lastPeriodCalendar, selectCalendar) + 1
            if (days <= 0) {
                model.periodState = -2 // 未知期
                model.mainTxt = DynamicLangController.getPluginString(R.string.home_unknown_period)
            } else {
                // Fertile window expressed as distance to the next start, from ovulationDay -
                // windowMargin up to ovulationDay + windowDays inclusive. Say ovulationDay is 14,
                // windowMargin 4 and windowDays 5: distances 10 to 19 are fertile and 14 is
                // ovulation day (state 3). A distance of 20 or more gives state 6, and 9 or fewer
                // gives state 7.
                if (selectDateDistanceNextPeriod >= ovulationDay - CalendarHelper.windowMargin && selectDateDistanceNextPeriod <= ovulationDay + CalendarHelper.windowDays) {
                    if (selectDateDistanceNextPeriod == ovulationDay) { // 排卵日
                        model.periodState = 3
                        model.mainTxt = DynamicLangController.getPluginString(R.string.home_ovulation_day)
                    } else {
                        model.periodState = 1 // 易孕期
                        model.mainTxt = String.format(DynamicLangController.getPluginString(R.string.home_last_cycle_day), days)
                    }
                    model.subTxt = DynamicLangController.getPluginString(R.string.calendar_LoveManagerCalendar_string_5)
                } else { // 易孕期之外
                    // Smaller distances lie after the window, nearer the next period, and get
                    // state 7; larger ones lie before it and get state 6.
                    if (selectDateDistanceNextPeriod < ovulationDay - CalendarHelper.windowMargin) {
                        model.periodState = 7
                    } else {
                        model.periodState = 6
                    }
                    // Outside the window the main text and todayTxt both show the 1-based cycle
                    // day counted from the cached last start.
                    model.mainTxt = String.format(DynamicLangController.getPluginString(R.string.home_last_cycle_day), days)
                    model.subTxt = DynamicLangController.getPluginString(R.string.calendar_LoveManagerCalendar_string_3)
                }
                model.todayTxt = String.format(DynamicLangController.getPluginString(R.string.home_last_cycle_day), days)
            }
        }
    }

    /**
     * Linear scan returning the first model whose start and end are both set and whose inclusive
     * range contains the day. A model missing either bound, such as one with no end yet, is never
     * matched.
     */
    private fun findPeriodContaining(selectCalendar: Calendar, periodModels: List<PeriodModel>): PeriodModel? {
        for (periodModel in periodModels) {
            if (periodModel.endCalendar != null && periodModel.startCalendar != null
                && CalendarHelper.isInclusiveRange(periodModel.startCalendar, periodModel.endCalendar, selectCalendar)
            ) {
                return periodModel
            }
        }
        return null
    }

    /**
     * Same inclusive-range test as findPeriodContaining, applied only to periodModels[0], the
     * entry treated as the latest. An empty list gives false.
     */
    private fun isInPeriod(selectCalendar: Calendar, periodModels: List<PeriodModel>): Boolean {
        if (periodModels.isEmpty().not()) {
            val latestPeriodModel = periodModels[0]
            if (latestPeriodModel.endCalendar != null && latestPeriodModel.startCalendar != null
                && CalendarHelper.isInclusiveRange(latestPeriodModel.startCalendar, latestPeriodModel.endCalendar, selectCalendar)
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Handles days after the latest recorded period start. The predicted next start is the latest
     * start plus the manager's cycleLength. If that date is today or later, the whole case goes to
     * calculateFromLastPeriod. If it has already passed, days before it are placed with
     * fillOvulationState, and days on or after it are treated as a delay.
     */
    private fun calculateBeforeNextPeriod(
        periodModels: List<PeriodModel>,
        periodCircle: Int,
        periodDuration: Int,
        selectCalendar: Calendar,
        tempLastPeriodStart: Calendar,
        tempLastPeriodEnd: Calendar,
        isVirtualPeriod: Boolean,
        model: PeriodStateModel
    ) {
        // Reads cycleLength from the manager directly rather than using the periodCircle argument;
        // in getPeriodState both come from the same property.
        val forecastDuration: Int = CalendarController2.getInstance().currentPeriodManager.cycleLength // 上次经期开始到预测的下次经期开始的天数
        val tempNextPeriodStartYujiCal = tempLastPeriodStart.clone() as Calendar
        tempNextPeriodStartYujiCal.add(Calendar.DAY_OF_YEAR, forecastDuration)
        // Days from the predicted next start to today. For example, a latest start 30 days ago
        // with cycleLength 28 gives a predicted start 2 days ago and a value of 2, which takes the
        // overdue branch.
        val passDaysFromNextPeriodStartYuji: Int = CalendarHelper.daysBetween(tempNextPeriodStartYujiCal, Calendar.getInstance())
        if (passDaysFromNextPeriodStartYuji <= 0) { // 预测的下次经期开始日期不早于今天，暂时取上次经期开始
            calculateFromLastPeriod(
                periodModels, periodCircle, periodDuration, selectCalendar,
                tempLastPeriodStart, tempLastPeriodEnd, isVirtualPeriod, model
            )
        } else { // 预测的下次经期开始日期早于今天，取下次经期开始
            val tempNextPeriodStart = tempNextPeriodStartYujiCal.clone() as Calendar
            // Positive when the selected day is still before the overdue predicted start.
            val daysBetween1: Int = CalendarHelper.daysBetween(selectCalendar, tempNextPeriodStart)
            if (daysBetween1 > 0) { // 选中日期在预测的下次经期之前
                // Looks up a manual ovulation record within this one cycle. The result is passed
                // on and not stored in the manualOvulationDay field, which this local shadows.
                val manualOvulationDay = ManualOvulationController.getInstance().findRecordTimeBetweenCalendars(tempLastPeriodStart, tempNextPeriodStart)
                fillOvulationState(selectCalendar, tempNextPeriodStart, tempLastPeriodStart, manualOvulationDay, model)
            } else { // 经期推迟
                val tempTheoLastPeriodStartCal = tempNextPeriodStart.clone() as Calendar
                // tempDay counts delay days since the predicted start, 0 on that day, and
                // daysToNextPeriod counts days since the latest real start. With cycleLength 28,
                // the third day after the predicted start gives tempDay 3 and daysToNextPeriod 31.
                val tempDay: Int = CalendarHelper.daysBetween(tempTheoLastPeriodStartCal, selectCalendar)
                val daysToNextPeriod: Int = CalendarHelper.daysBetween(tempLastPeriodStart, selectCalendar)
                if (displayMode == MODE_CYCLE_DAY) { // 显示周期日
                    model.periodState = 8 // 推迟期
                    // A delay longer than a whole cycle drops to the unknown text plus the count
                    // of days without a period. todayTxt is not written in that case and keeps its
                    // empty default.
                    if (tempDay > periodCircle) {
                        model.mainTxt = DynamicLangController.getPluginString(R.string.home_unknown_period)
                        model.subTxt = String.format(DynamicLangController.getPluginString(R.string.home_x_day_no_period), UnitTextFormatter.formatDays(tempDay))
                    } else {
                        // On the predicted start itself, the cycle-day mode shows the continuing
                        // cycle day (daysToNextPeriod + 1) rather than a zero-day delay.
                        model.mainTxt = if (tempDay == 0) {
                            String.format(DynamicLangController.getPluginString(R.string.home_cycle_day), daysToNextPeriod + 1)
                        } else {
                            String.format(DynamicLangController.getPluginString(R.string.home_period_delay_day), UnitTextFormatter.formatDays(tempDay))
                        }
                        model.subTxt = DynamicLangController.getPluginString(R.string.home_learn_period_delay)
                        model.todayTxt = model.mainTxt
                    }
                } else if (displayMode == MODE_OVULATION) { // 推算排卵日
                    model.periodState = 8 // 推迟期
                    if (tempDay > periodCircle) {
                        model.mainTxt = DynamicLangController.getPluginString(R.string.home_unknown_period)
                        model.subTxt = String.format(DynamicLangController.getPluginString(R.string.home_x_day_no_period), UnitTextFormatter.formatDays(tempDay))
                    } else {
                        model.mainTxt = String.format(DynamicLangController.getPluginString(R.string.home_period_delay_day), UnitTextFormatter.formatDays(tempDay))
                        model.subTxt = DynamicLangController.getPluginString(R.string.home_learn_period_delay)
                        model.todayTxt = model.mainTxt
                    }
                } else if (displayMode == MODE_PREDICT) { // 预测期
                    // Days after today that fall past an overdue predicted start are not
                    // projected; they get the unknown state.
                    model.periodState = -2 // 未知期
                    model.mainTxt = DynamicLangController.getPluginString(R.string.home_unknown_period)
                }
            }
        }
    }

    /**
     * 经期之外的状态填充
     *
     * @param selectCalendar       待选择日期
     * @param tempNextPeriodStart  待选择日期所在的下一次经期
     * @param tempLastPeriodStart  下一次经期的上一次经期
     */
    private fun fillOvulationState(
        selectCalendar: Calendar,
        tempNextPeriodStart: Calendar?,
        tempLastPeriodStart: Calendar?,
        manualOvulationDay: Long,
        model: PeriodStateModel
    ) {
        // Both starts are required; if either is null, nothing is written. The window test is the
        // same as in fillCurrentPeriodState but measured from tempNextPeriodStart, and todayTxt
        // always holds the 1-based day since tempLastPeriodStart.
        if (tempNextPeriodStart != null && tempLastPeriodStart != null) {
            val todayCalendar = Calendar.getInstance()
            var ovulationDay = CalendarHelper.ovulationOffset
            if (manualOvulationDay > 0) { // 有手动排卵日
                todayCalendar.setTimeInMillis(manualOvulationDay)
                // A manual record replaces the default offset with that record's day count before
                // tempNextPeriodStart.
                ovulationDay = DateUtil.daysBetween(todayCalendar, tempNextPeriodStart)
            }
            val selectDateDistanceNextPeriod: Int = CalendarHelper.daysBetween(selectCalendar, tempNextPeriodStart)
            // 1-based cycle day since the last start. It is written to todayTxt before any branch,
            // so every state below shows it.
            val daysToLastPeriodStart: Int = CalendarHelper.daysBetween(tempLastPeriodStart, selectCalendar) + 1
            model.todayTxt = String.format(DynamicLangController.getPluginString(R.string.period_day), daysToLastPeriodStart)
            if (selectDateDistanceNextPeriod >= ovulationDay - CalendarHelper.windowMargin && selectDateDistanceNextPeriod <= ovulationDay + CalendarHelper.windowDays) {
                if (selectDateDistanceNextPeriod == ovulationDay) { // 排卵日
                    model.periodState = 3
                    model.mainTxt = DynamicLangController.getPluginString(R.string.ovulatory_day)
                    model.subTxt = DynamicLangController.getPluginString(R.string.calendar_LoveManagerCalendar_string_5)
                } else {
                    model.periodState = 1 // 易孕期
                    // A distance greater than ovulationDay means the day is before ovulation, and
                    // dayDiff counts down to it; distance 17 with ovulationDay 14 gives 3 days.
                    // isDomestic decides whether that countdown goes in the main or the sub text.
                    if (selectDateDistanceNextPeriod > ovulationDay) { // 排卵日之前
                        val dayDiff = selectDateDistanceNextPeriod - ovulationDay
                        model.mainTxt = if (isDomestic) String.format(DynamicLangController.getPluginString(R.string.home_to_ovulatory_day), UnitTextFormatter.formatDays(dayDiff)) else DynamicLangController.getPluginString(R.string.app_ContentPagerAdapter_string_4)
                        model.subTxt = if (isDomestic) DynamicLangController.getPluginString(R.string.calendar_LoveManagerCalendar_string_5) else String.format(DynamicLangController.getPluginString(R.string.home_to_ovulatory_day), UnitTextFormatter.formatDays(dayDiff))
                    } else { // 排卵日之后
                        // After ovulation inside the window, domestic users see the cycle day and
                        // the others see a generic fertile text.
                        model.mainTxt = if (isDomestic) String.format(DynamicLangController.getPluginString(R.string.period_day), daysToLastPeriodStart) else DynamicLangController.getPluginString(R.string.app_ContentPagerAdapter_string_4)
                        model.subTxt = DynamicLangController.getPluginString(R.string.calendar_LoveManagerCalendar_string_5)
                    }
                }
            } else {
                if (selectDateDistanceNextPeriod < ovulationDay - CalendarHelper.windowMargin) {
                    model.periodState = 7
                    model.mainTxt = String.format(DynamicLangController.getPluginString(R.string.period_day), daysToLastPeriodStart)
                    model.subTxt = DynamicLangController.getPluginString(R.string.calendar_LoveManagerCalendar_string_3)
                } else {
                    model.periodState = 6
                    if (isDomestic) {
                        model.mainTxt = String.format(DynamicLangController.getPluginString(R.string.period_day), daysToLastPeriodStart)
                        model.subTxt = DynamicLangController.getPluginString(R.string.calendar_LoveManagerCalendar_string_3)
                    } else {
                        // The non-domestic texts count days until the window opens and until
                        // ovulation. With distance 22, ovulationDay 14 and windowDays 5, offset is
                        // 22 - 19 = 3 and the ovulation countdown is 8.
                        val offset: Int = selectDateDistanceNextPeriod - (ovulationDay + CalendarHelper.windowDays)
                        model.mainTxt = String.format(DynamicLangController.getPluginString(R.string.home_to_daner_day), UnitTextFormatter.formatDays(offset))
                        model.subTxt = String.format(DynamicLangController.getPluginString(R.string.home_to_ovulatory_day), UnitTextFormatter.formatDays(selectDateDistanceNextPeriod - ovulationDay))
                    }
                }
            }
        }
    }

    /**
     * 填写易孕期之前的文案
     *
     * @param model
     * @param cycleIndexDay             选中日期是周期第几天（从0开始）
     * @param maxLevelIndex             周期天数
     * @param ovulationDay              排卵日距下一次经期开始的天数
     * @param tempDay                   选中日期在所处周期中的位置
     * @param nextPeriodYuStartCalendar 选中日期所属的下一次经期开始日期
     * @param selectCalendar            选中日期
     * @param danerIndex                选中日期距经期结束的天数（含经期结束当天）
     */
    private fun fillOvulationTexts(
        model: PeriodStateModel,
        cycleIndexDay: Int,
        maxLevelIndex: Int,
        ovulationDay: Int,
        tempDay: Int,
        nextPeriodYuStartCalendar: Calendar,
        selectCalendar: Calendar,
        danerIndex: Int
    ) {
        // Called for state 6 days, which are days before the fertile window or inside a virtual
        // period. cycleIndexDay arrives as the 0-based distance from the cycle's period start, so
        // adding 1 gives the cycle day shown.
        if (displayMode == MODE_CYCLE_DAY) {
            model.mainTxt = if (isDomestic) String.format(DynamicLangController.getPluginString(R.string.home_cycle_day), cycleIndexDay + 1) else {
                // daysToDaner is the cycle position where the window opens, and subtracting
                // tempDay gives the countdown. Say maxLevelIndex is 28, ovulationDay 14 and
                // windowDays 5: the window opens at position 9, so tempDay 3 shows 6 days and the
                // subtext shows 28 - 14 - 3 = 11 days to ovulation. A negative opening position
                // falls back to danerIndex, the days to the period end.
                val daysToDaner = maxLevelIndex - (ovulationDay + CalendarHelper.windowDays)
                String.format(DynamicLangController.getPluginString(R.string.home_to_daner_day), UnitTextFormatter.formatDays(if (daysToDaner < 0) danerIndex else daysToDaner - tempDay))
            }
            model.subTxt = if (isDomestic) DynamicLangController.getPluginString(R.string.calendar_LoveManagerCalendar_string_3) else String.format(DynamicLangController.getPluginString(R.string.home_to_ovulatory_day), UnitTextFormatter.formatDays(maxLevelIndex - ovulationDay - tempDay)) // 距离排卵日天数
            model.todayTxt = String.format(DynamicLangController.getPluginString(R.string.home_cycle_day), cycleIndexDay + 1)
        } else if (displayMode == MODE_OVULATION) {
            val ovulationYujiCal = nextPeriodYuStartCalendar.clone() as Calendar
            // Window opening date counted back from the predicted next start. A negative distance
            // means it has passed, so danerIndex is shown instead. For non-domestic users the
            // subtext is the ovulation date itself, ovulationDay days before the next start.
            ovulationYujiCal.add(Calendar.DAY_OF_YEAR, -(ovulationDay + CalendarHelper.windowDays))
            val daysToOvulationYuji: Int = CalendarHelper.daysBetween(selectCalendar, ovulationYujiCal)
            model.mainTxt = String.format(DynamicLangController.getPluginString(R.string.home_to_daner_day), UnitTextFormatter.formatDays(if (daysToOvulationYuji < 0) danerIndex else daysToOvulationYuji))
            val opCal = nextPeriodYuStartCalendar.clone() as Calendar
            opCal.add(Calendar.DAY_OF_YEAR, -ovulationDay)
            model.subTxt = if (isDomestic) DynamicLangController.getPluginString(R.string.calendar_LoveManagerCalendar_string_3) else String.format(DynamicLangController.getPluginString(R.string.home_yuce_ovulation_day), DateFormatUtil.formatDateMedium(opCal))
            model.todayTxt = String.format(DynamicLangController.getPluginString(R.string.home_today_cycle_day), cycleIndexDay + 1)
        } else if (displayMode == MODE_PREDICT) {
            val nextPeriodCal = nextPeriodYuStartCalendar.clone() as Calendar
            // Same countdowns as the ovulation mode, but computed as day counts between calendars
            // instead of from tempDay.
            model.mainTxt = if (isDomestic) String.format(DynamicLangController.getPluginString(R.string.home_yuce_cycle_day), cycleIndexDay + 1) else {
                val danerCal = nextPeriodCal.clone() as Calendar
                danerCal.add(Calendar.DAY_OF_YEAR, -(ovulationDay + CalendarHelper.windowDays))
                val daysToDaner: Int = CalendarHelper.daysBetween(selectCalendar, danerCal)
                String.format(DynamicLangController.getPluginString(R.string.home_to_daner_day), UnitTextFormatter.formatDays(if (daysToDaner < 0) danerIndex else daysToDaner))
            }
            model.subTxt = if (isDomestic) DynamicLangController.getPluginString(R.string.calendar_LoveManagerCalendar_string_3) else {
                val ovulationCal = nextPeriodCal.clone() as Calendar
                ovulationCal.add(Calendar.DAY_OF_YEAR, -ovulationDay)
                String.format(DynamicLangController.getPluginString(R.string.home_to_ovulatory_day), UnitTextFormatter.formatDays(CalendarHelper.daysBetween(selectCalendar, ovulationCal))) // 距离排卵日天数
            }
            model.todayTxt = String.format(DynamicLangController.getPluginString(R.string.home_yuce_cycle_day), cycleIndexDay + 1)
        }
    }


    //推算经期部分
    private fun calculateFromLastPeriod(
        periodModels: List<PeriodModel>,
        periodCircle: Int,
        periodDuration: Int,
        selectCalendar: Calendar,
        readLastPeriodCalendar: Calendar,
        endPeriodCalendar: Calendar?,
        isVirtualPeriod: Boolean,
        model: PeriodStateModel
    ) {
        // Projects cycles forward from a start date when the predicted next period is not yet
        // overdue. It reduces the selected day to tempDay, a 0-based position in the cycle, and
        // periodCycleSize, the number of whole cycles elapsed from the anchor, then chooses
        // between predicted period texts and fillCycleState. The clone keeps the caller's calendar
        // from being shifted by the adjustments below.
        var tempLastPeriodCalendar = readLastPeriodCalendar.clone() as Calendar // 进行数据隔离防止对外界数据源污染
        val daysFromLastPeriod: Int = CalendarHelper.daysBetween(tempLastPeriodCalendar, Calendar.getInstance()) // 计算当前日期距离上一次经期天数
        val today = Calendar.getInstance()
        //根据结束经期，查找手动记录的排卵日
        val manualOvulationDayBetween = ManualOvulationController.getInstance().findRecordTimeByMillis(endPeriodCalendar?.timeInMillis ?: 0)
        var tempDay = 0
        var tempPeriodCircle = 0
        var ovulationDayBetween = 0
        var periodCycleSize: Int
        var exceedToday: Boolean
        if (manualOvulationDayBetween > 0) {
            val manualOvulationDayCal = Calendar.getInstance()
            manualOvulationDayCal.setTimeInMillis(manualOvulationDayBetween)
            val daysToManualDate: Int = CalendarHelper.daysBetween(manualOvulationDayCal, today) // 手动日期距离今日的天数
            // exceedToday is true when the manual ovulation day lies more than ovulationOffset
            // days before today. In that case fillCycleState anchors later predicted starts on
            // today.
            if (daysToManualDate > CalendarHelper.ovulationOffset) {
                exceedToday = true
            } else {
                exceedToday = false
            }
            ovulationDayBetween = CalendarHelper.ovulationOffset // 排卵日距离经期开始的天数
            //从离最后记录的排卵日开始计算
            tempLastPeriodCalendar.setTimeInMillis(manualOvulationDayCal.timeInMillis)
            // The anchor moves to the manual day plus ovulationOffset minus periodCircle; with
            // offset 14 and cycle 28, that is 14 days before the manual day.
            tempLastPeriodCalendar.add(Calendar.DAY_OF_YEAR, CalendarHelper.ovulationOffset - periodCircle)
            val daysFromTempLast: Int = CalendarHelper.daysBetween(tempLastPeriodCalendar, selectCalendar)
            if (daysToManualDate <= CalendarHelper.ovulationOffset) {
                // When the manual day is within range, a plain modulo from the anchor is used: a
                // day 60 days after it with cycle 28 gives tempDay 4 and periodCycleSize 2.
                tempDay = daysFromTempLast % periodCircle
                periodCycleSize = daysFromTempLast / periodCircle
                tempPeriodCircle = periodCircle
            } else {
                // Overrun case: the current cycle is stretched so that it ends today. For a manual
                // day 20 days ago, offset 14 and cycle 28, the anchor lands 34 days ago, so
                // tempPeriodCircle is 34. Inside that span the ovulation distance becomes the days
                // from the manual day to today, 20, and periodCycleSize is 0.
                tempPeriodCircle = CalendarHelper.daysBetween(tempLastPeriodCalendar, today) // 推算的上一次经期距离今天的天数
                if (daysFromTempLast < tempPeriodCircle) {
                    ovulationDayBetween = (DateUtil.daysBetween(manualOvulationDayCal, today))
                    tempDay = daysFromTempLast % tempPeriodCircle
                    periodCycleSize = 0
                } else {
                    // For days past today the stretched cycle is subtracted and normal cycles
                    // follow. A day 40 days after that anchor gives temp 6, periodCycleSize 1 and
                    // tempDay 6.
                    var temp: Int = daysFromTempLast - tempPeriodCircle
                    periodCycleSize = (temp / periodCircle + 1)
                    tempDay = temp % periodCircle
                    tempPeriodCircle = periodCircle
                }
            }
        } else {
            exceedToday = false
            // Without a manual record, an anchor older than one cycle is replaced by today minus
            // periodCircle, so projection starts from there instead of from the real start.
            if (daysFromLastPeriod > periodCircle) { //当前日期距离经期开始超过经期周期天数
                tempLastPeriodCalendar = Calendar.getInstance()
                tempLastPeriodCalendar.add(Calendar.DAY_OF_YEAR, -periodCircle)
            }
            val daysFromDynamicCalendar: Int = CalendarHelper.daysBetween(tempLastPeriodCalendar, selectCalendar) // 当前选中的日期距离动态的上一次经期变量
            ovulationDayBetween = (CalendarHelper.ovulationOffset) // 排卵日距离经期开始的天数
            // Kotlin's / and % truncate toward zero, so a day before the anchor gives a negative
            // tempDay and periodCycleSize 0, which fails the in-period test below.
            tempDay = daysFromDynamicCalendar % periodCircle
            periodCycleSize = (daysFromDynamicCalendar / periodCircle)
            tempPeriodCircle = periodCircle
        }
        // tempDay from 0 to periodDuration - 1 is a period position. Because && binds tighter than
        // ||, the test below reads: a later projected cycle, or a latest model with no end, or a
        // real period within periodDuration days of its start whose first day is the selected day.
        // Any of these shows predicted period texts. Otherwise fillCycleState places the day with
        // the projected anchor as the period start.
        if (tempDay in 0 until periodDuration) // 选中的日期经期里面
        {
            if (periodCycleSize > 0 || periodModels.isEmpty() == false && periodModels[0].endCalendar == null // 未结束经期
                || !isVirtualPeriod && daysFromLastPeriod <= periodDuration && CalendarHelper.isSameDay(selectCalendar, tempLastPeriodCalendar)
            ) // 当前经期还未结束，选中日期是第一期的第一天，经期开始第一天之前就不展示经期文案
            {
                fillPredictedPeriodState(model, periodCycleSize, tempDay)
            } else {
                fillCycleState(
                    model,
                    tempDay,
                    periodCycleSize,
                    tempPeriodCircle,
                    ovulationDayBetween,
                    tempLastPeriodCalendar,
                    endPeriodCalendar,
                    tempLastPeriodCalendar,
                    selectCalendar,
                    exceedToday,
                    isVirtualPeriod
                )
            }
        } else // 经期以外
        {
            // Outside a period position, the real start is passed as readLastPeriodCalendar, and
            // fillCycleState uses it as the period start when periodCycleSize is 0.
            fillCycleState(
                model,
                tempDay,
                periodCycleSize,
                tempPeriodCircle,
                ovulationDayBetween,
                readLastPeriodCalendar,
                endPeriodCalendar,
                tempLastPeriodCalendar,
                selectCalendar,
                exceedToday,
                isVirtualPeriod
            )
        }
    }

    /**
     * 获取显示模式
     */
    private fun getModeForDate(selectDate: Calendar): Int {
        // daysBetween from the selected day to today: negative means the day is after today, 0
        // means today, and positive means before today.
        val selectDateDiffToday: Int = CalendarHelper.daysBetween(selectDate, Calendar.getInstance())
        if (selectDateDiffToday < 0) { // 今天之后，显示预测
            return MODE_PREDICT
        }
        if (selectDateDiffToday == 0) { // 选中日期是今天，显示排卵日
            return MODE_OVULATION
        }
        // 今天之前，显示周期日
        return MODE_CYCLE_DAY
    }

    /**
     * 经期之外的周期日状态填充
     *
     * @param tempDay              待选择日期所在第几个周期日
     * @param cycleIndexDay        第几个周期
     * @param maxLevelIndex        周期天数
     * @param ovulationDay         排卵日距下一次经期开始的天数
     * @param readLastPeriodCalendar 真实的上一次经期
     * @param tempLastPeriodCalendar 距离选择日期最近的经期
     */
    private fun fillCycleState(
        model: PeriodStateModel,
        tempDay: Int,
        cycleIndexDay: Int,
        maxLevelIndex: Int,
        ovulationDay: Int,
        readLastPeriodCalendar: Calendar?,
        readEndPeriodCalendar: Calendar?,
        tempLastPeriodCalendar: Calendar,
        selectCalendar: Calendar,
        exceedToday: Boolean,
        isVirtualPeriod: Boolean
    ) {
        // Places a non-period day in the cycle anchored at tempLastPeriodCalendar.
        // nextPeriodYuStartCal is the predicted start that ends that cycle. Normally it is the
        // anchor plus (cycleIndexDay + 1) cycles, so cycle index 2 with length 28 gives anchor +
        // 84 days.
        val nextPeriodYuStartCal: Calendar
        if (cycleIndexDay > 0 && exceedToday) // 存在预测的经期且手动排卵日已超出，从今天开始推算下一次经期
        {
            // After an overrun manual ovulation, with a later cycle, the count starts from today
            // instead of the anchor.
            nextPeriodYuStartCal = Calendar.getInstance()
            nextPeriodYuStartCal.add(Calendar.DAY_OF_YEAR, cycleIndexDay * maxLevelIndex)
        } else {
            nextPeriodYuStartCal = tempLastPeriodCalendar.clone() as Calendar
            nextPeriodYuStartCal.add(Calendar.DAY_OF_YEAR, (cycleIndexDay + 1) * maxLevelIndex)
        }

        //定义经期（预估）开始时间和结束时间
        val periodStart: Calendar
        val periodEnd: Calendar
        // For a projected cycle the period starts one cycle before the next start and lasts
        // periodLength days; for index 2, length 28 and periodLength 5 that is anchor + 56 to
        // anchor + 60. For cycle 0 both real calendars are required, and a null start or end
        // throws here.
        if (cycleIndexDay > 0) {
            periodStart = nextPeriodYuStartCal.clone() as Calendar
            periodStart.add(Calendar.DAY_OF_YEAR, -maxLevelIndex)
            periodEnd = periodStart.clone() as Calendar
            periodEnd.add(Calendar.DAY_OF_YEAR, CalendarController2.getInstance().currentPeriodManager.periodLength - 1)
        } else {
            periodStart = readLastPeriodCalendar!!.clone() as Calendar
            periodEnd = readEndPeriodCalendar!!.clone() as Calendar
        }
        // selectDateDistanceUpper, the 0-based day from the period start, drives the cycle day
        // shown. todayDaysFromLastPeriodEnd counts the days to the period end including that day
        // and is used only as the fallback countdown in fillOvulationTexts.
        val selectDateDistanceUpper: Int = CalendarHelper.daysBetween(periodStart, selectCalendar) // 选中日期在周期中的位置
        val todayDaysFromLastPeriodEnd: Int = CalendarHelper.daysBetween(selectCalendar, periodEnd) + 1
        // Inside a virtual period no period texts are shown; the day is treated like a pre-window
        // day with state 6.
        if (isVirtualPeriod && CalendarHelper.isInclusiveRange(periodStart, periodEnd, selectCalendar)) { // 虚拟经期内直接显示周期日
            model.periodState = 6
            fillOvulationTexts(
                model,
                selectDateDistanceUpper,
                maxLevelIndex,
                ovulationDay,
                tempDay,
                nextPeriodYuStartCal,
                selectCalendar,
                todayDaysFromLastPeriodEnd
            )
        } else if (tempDay >= maxLevelIndex - (ovulationDay + CalendarHelper.windowDays) && tempDay <= maxLevelIndex - (ovulationDay - CalendarHelper.windowMargin)) { // 选中的时间在易孕期
            // The fertile window above runs as cycle positions from maxLevelIndex - (ovulationDay
            // + windowDays) to maxLevelIndex - (ovulationDay - windowMargin). With 28, 14, 5 and 4
            // that is positions 9 to 18, with ovulation at 14. Positions 15 to 18 are after
            // ovulation and 9 to 13 before it; above 18 gives state 7 and below 9 gives state 6.
            if (tempDay == maxLevelIndex - ovulationDay) { // 排卵日
                model.periodState = 3
                if (displayMode == MODE_CYCLE_DAY) {
                    model.mainTxt = DynamicLangController.getPluginString(R.string.ovulatory_day)
                    model.subTxt = DynamicLangController.getPluginString(R.string.calendar_LoveManagerCalendar_string_5)
                    model.todayTxt = String.format(DynamicLangController.getPluginString(R.string.home_cycle_day), selectDateDistanceUpper + 1)
                } else if (displayMode == MODE_OVULATION) {
                    // In today's mode, non-domestic users get a separate ovulation-today string;
                    // the subtext and cycle day are the same for everyone.
                    model.mainTxt = if (isDomestic) DynamicLangController.getPluginString(R.string.ovulatory_day) else DynamicLangController.getPluginString(R.string.sybero_head_today_pailuan)
                    model.subTxt = DynamicLangController.getPluginString(R.string.calendar_LoveManagerCalendar_string_5)
                    model.todayTxt = String.format(DynamicLangController.getPluginString(R.string.home_today_cycle_day), selectDateDistanceUpper + 1)
                } else if (displayMode == MODE_PREDICT) {
                    model.mainTxt = DynamicLangController.getPluginString(R.string.home_yuce_ovulatory)
                    model.subTxt = DynamicLangController.getPluginString(R.string.calendar_LoveManagerCalendar_string_5)
                    model.todayTxt = String.format(DynamicLangController.getPluginString(R.string.home_yuce_cycle_day), selectDateDistanceUpper + 1)
                }
            } else if (tempDay > maxLevelIndex - ovulationDay) { // 排卵日之后
                model.periodState = 1 // 易孕期
                if (displayMode == MODE_CYCLE_DAY) { // 显示周期日
                    // In this mode and in predict mode, non-domestic users get a generic fertile
                    // text as the main text, while the cycle day stays in todayTxt.
                    model.mainTxt = if (isDomestic) String.format(DynamicLangController.getPluginString(R.string.home_cycle_day), selectDateDistanceUpper + 1) else DynamicLangController.getPluginString(R.string.app_ContentPagerAdapter_string_4)
                    model.todayTxt = String.format(DynamicLangController.getPluginString(R.string.home_cycle_day), selectDateDistanceUpper + 1)
                } else if (displayMode == MODE_OVULATION) { // 显示排卵日
                    model.mainTxt = if (isDomestic) String.format(DynamicLangController.getPluginString(R.string.home_cycle_day), selectDateDistanceUpper + 1) else DynamicLangController.getPluginString(R.string.home_today_daner)
                    model.todayTxt = String.format(DynamicLangController.getPluginString(R.string.home_today_cycle_day), selectDateDistanceUpper + 1)
                } else if (displayMode == MODE_PREDICT) { // 预测期
                    model.mainTxt = if (isDomestic) String.format(DynamicLangController.getPluginString(R.string.home_yuce_cycle_day), selectDateDistanceUpper + 1) else DynamicLangController.getPluginString(R.string.app_ContentPagerAdapter_string_4)
                    model.todayTxt = String.format(DynamicLangController.getPluginString(R.string.home_yuce_cycle_day), selectDateDistanceUpper + 1)
                }
                model.subTxt = DynamicLangController.getPluginString(R.string.calendar_LoveManagerCalendar_string_5)
            } else { // 排卵日之前
                model.periodState = 1 // 易孕期
                if (displayMode == MODE_CYCLE_DAY) { // 显示周期日
                    model.mainTxt = if (isDomestic) String.format(DynamicLangController.getPluginString(R.string.home_to_ovulatory_day), UnitTextFormatter.formatDays(maxLevelIndex - ovulationDay - tempDay)) else DynamicLangController.getPluginString(R.string.app_ContentPagerAdapter_string_4)
                    model.subTxt = if (isDomestic) DynamicLangController.getPluginString(R.string.calendar_LoveManagerCalendar_string_5) else String.format(DynamicLangController.getPluginString(R.string.home_to_ovulatory_day), UnitTextFormatter.formatDays(maxLevelIndex - ovulationDay - tempDay))
                    model.todayTxt = String.format(DynamicLangController.getPluginString(R.string.home_cycle_day), selectDateDistanceUpper + 1)
                } else if (displayMode == MODE_OVULATION) { // 显示排卵日
                    // Today's mode counts down to the ovulation date, ovulationDay days before the
                    // predicted next start. Non-domestic users see that date in the subtext
                    // instead.
                    val nextOvulationDay = nextPeriodYuStartCal.clone() as Calendar
                    nextOvulationDay.add(Calendar.DAY_OF_YEAR, -ovulationDay)
                    model.mainTxt = if (isDomestic) String.format(DynamicLangController.getPluginString(R.string.home_to_ovulatory_day), UnitTextFormatter.formatDays(CalendarHelper.daysBetween(selectCalendar, nextOvulationDay))) else DynamicLangController.getPluginString(R.string.home_today_daner)
                    model.subTxt = if (isDomestic) DynamicLangController.getPluginString(R.string.calendar_LoveManagerCalendar_string_5) else String.format(DynamicLangController.getPluginString(R.string.home_yuce_ovulation_day), DateFormatUtil.formatDateMedium(nextOvulationDay))
                    model.todayTxt = String.format(DynamicLangController.getPluginString(R.string.home_today_cycle_day), selectDateDistanceUpper + 1)
                } else if (displayMode == MODE_PREDICT) { // 预测期
                    model.mainTxt = if (isDomestic) String.format(DynamicLangController.getPluginString(R.string.home_yuce_cycle_day), selectDateDistanceUpper + 1) else DynamicLangController.getPluginString(R.string.app_ContentPagerAdapter_string_4)
                    model.subTxt = if (isDomestic) DynamicLangController.getPluginString(R.string.calendar_LoveManagerCalendar_string_5) else {
                        val nextOvulationDay = nextPeriodYuStartCal.clone() as Calendar
                        nextOvulationDay.add(Calendar.DAY_OF_YEAR, -ovulationDay)
                        String.format(DynamicLangController.getPluginString(R.string.home_to_ovulatory_day), UnitTextFormatter.formatDays(CalendarHelper.daysBetween(selectCalendar, nextOvulationDay)))
                    }
                    model.todayTxt = String.format(DynamicLangController.getPluginString(R.string.home_yuce_cycle_day), selectDateDistanceUpper + 1)
                }
            }
        } else if (tempDay > maxLevelIndex - (ovulationDay - CalendarHelper.windowMargin)) { // 易孕期之后
            model.periodState = 7
            if (displayMode == MODE_CYCLE_DAY) { // 显示周期日
                model.mainTxt = String.format(DynamicLangController.getPluginString(R.string.home_cycle_day), selectDateDistanceUpper + 1)
                model.subTxt = DynamicLangController.getPluginString(R.string.calendar_LoveManagerCalendar_string_3)
                model.todayTxt = String.format(DynamicLangController.getPluginString(R.string.home_cycle_day), selectDateDistanceUpper + 1)
            } else if (displayMode == MODE_OVULATION) { // 显示距下次经期天数
                // After the window, today's mode counts down to the predicted next start instead
                // of showing a cycle day.
                val daysToNextPeriodYuStart: Int = CalendarHelper.daysBetween(selectCalendar, nextPeriodYuStartCal)
                model.mainTxt = String.format(DynamicLangController.getPluginString(R.string.home_yuce_period_day_start), UnitTextFormatter.formatDays(daysToNextPeriodYuStart))
                model.subTxt = DynamicLangController.getPluginString(R.string.calendar_LoveManagerCalendar_string_3)
                model.todayTxt = String.format(DynamicLangController.getPluginString(R.string.home_today_cycle_day), selectDateDistanceUpper + 1)
            } else if (displayMode == MODE_PREDICT) { // 预测期
                model.mainTxt = String.format(DynamicLangController.getPluginString(R.string.home_yuce_cycle_day), selectDateDistanceUpper + 1)
                model.subTxt = DynamicLangController.getPluginString(R.string.calendar_LoveManagerCalendar_string_3)
                model.todayTxt = String.format(DynamicLangController.getPluginString(R.string.home_yuce_cycle_day), selectDateDistanceUpper + 1)
            }
        } else { // 易孕期之前
            model.periodState = 6
            fillOvulationTexts(
                model,
                selectDateDistanceUpper,
                maxLevelIndex,
                ovulationDay,
                tempDay,
                nextPeriodYuStartCal,
                selectCalendar,
                todayDaysFromLastPeriodEnd
            )
        }
    }

    /**
     * 预测期的状态填写
     *
     * @param cycleSize 经期数量
     * @param tempDay   所在经期的第几天
     */
    private fun fillPredictedPeriodState(model: PeriodStateModel, cycleSize: Int, tempDay: Int) {
        // State 9 marks a projected period position. Only the first day of the first projected
        // cycle, viewed in today's mode, gets the period-start text; every other position shows
        // predicted period day tempDay + 1.
        model.periodState = 9 // 预测期
        if (cycleSize == 1 && tempDay == 0 && displayMode == MODE_OVULATION) {
            model.mainTxt = DynamicLangController.getPluginString(R.string.home_yuce_period_start)
            model.subTxt = DynamicLangController.getPluginString(R.string.calendar_LoveManagerCalendar_string_3)
            model.todayTxt = DynamicLangController.getPluginString(R.string.home_yuce_period_start)
        } else {
            model.mainTxt = String.format(DynamicLangController.getPluginString(R.string.home_yuce_period_day), tempDay + 1)
            model.subTxt = DynamicLangController.getPluginString(R.string.calendar_LoveManagerCalendar_string_3)
            model.todayTxt = String.format(DynamicLangController.getPluginString(R.string.home_yuce_cycle_day), tempDay + 1)
        }
    }


    private fun isPeriodNotifyOn(): Boolean {
        return CalendarController2.getInstance().cycleManager.isModeZero()
    }

    private fun periodStateLabel(state: Int): String {
        // Labels used only in the debug log for the state codes this class assigns. A code without
        // a label logs as an empty string.
        return when (state) {
            -2 -> "未知期"
            1 -> "易孕期"
            2 -> "经期"
            3 -> "排卵日"
            6 -> "上升期"
            7 -> "下降期"
            8 -> "推迟期"
            9 -> "预测期"
            else -> ""
        }
    }

    /**
     * Exposes the private mode constants to callers; displayMode itself has no getter.
     */
    fun getPredictMode(): Int {
        return MODE_PREDICT
    }

    fun getCycleDayMode(): Int {
        return MODE_CYCLE_DAY
    }

    fun getOvulationMode(): Int {
        return MODE_OVULATION
    }

    /**
     * Runs getPeriodState through runAsync and drops the model, so what the call changes here is
     * displayMode, isDomestic, the cached period calendars and the debug log.
     */
    fun refresh(calendar: Calendar) {
        runAsync {
            getPeriodState(calendar)
        }
    }
}
