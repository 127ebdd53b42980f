/*
 * Turns a computed cycle phase into the headline and subheading of a today report, and builds the
 * list of dates the report covers. getPhaseInfo hands phase computation to getPhaseInfoInner along
 * with a SyberoPhaseModel factory. Its afterCompute block then picks texts by phase number, using
 * the private helpers for day countdowns to ovulation or to the next period. The inherited
 * isExistPeriod and isPeriodDelay flags decide how many dates buildReportDates returns.
 */
package com.quavolix.calendar.todayreport.manager

import com.oblatia.framework.util.DateUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ConceptionReportManager : PhaseCalculator() {
    companion object {
        const val defaultMainText = "记录经期后，可更新预测"
        const val ovulationHintText = "记录后可预测下次排卵日"
    }

    /**
     * Gives an empty string when model.currentDanger is null. The day count runs from model.date to
     * ovulation.
     */
    private fun buildDangerPhaseText(model: CycleReportState): String {
        return model.currentDanger?.let { ovu ->
            val days = daysBetween(model.date, ovu.ovulation)
            return "距排卵日还有${days}天"
        } ?: ""
    }

    /**
     * Works like the danger text, but counts from model.date to nextPeriod.start, and gives an
     * empty string when nextPeriod is null.
     */
    private fun buildPeriodPhaseText(model: CycleReportState): String {
        return model.nextPeriod?.let { period ->
            val days = daysBetween(model.date, period.start)
            return "距大姨妈还有${days}天"
        } ?: ""
    }

    fun buildReportDates(): TodayReportDates {
        val yesterday = plusDays(Calendar.getInstance(), -1)
        // Without an existing, on-time period the span falls back to 6.
        val showMode = if (isExistPeriod && !isPeriodDelay) TodayReportDataProvider.cycleLength else 6
        // Yields showMode + 2 dates starting yesterday; with showMode 6 that is 8 days, from
        // yesterday through today + 6.
        val dates = (0..(showMode + 1)).map { plusDays(yesterday, it) }
        return TodayReportDates(isExistPeriod, isPeriodDelay, dates)
    }

    override fun getTodayPhaseInfo(): SyberoPhaseModel = getPhaseInfo(Calendar.getInstance())

    override fun getPhaseInfo(date: Calendar): SyberoPhaseModel = getPhaseInfoInner(date, { SyberoPhaseModel(it) },
        afterCompute = {
            it as SyberoPhaseModel
            when (it.phase) {
                1 -> {
                    // A positive diff means the phase start is still ahead of now, so the day is
                    // labelled as predicted; dayIndex is zero-based, hence the + 1.
                    val diff = DateUtils.daysBetween(Calendar.getInstance(), it.start)
                    it.mainTitle = if(diff>0) "预测经期第${it.dayIndex + 1}天" else "经期第${it.dayIndex + 1}天"
                    val sdf = SimpleDateFormat("M月d日", Locale.UK)
                    // Throws if currentDanger is null in this phase.
                    it.subTitle = "预测下次排卵日${sdf.format(it.currentDanger!!.ovulation.time)}"
                }

                2 -> {
                    it.mainTitle = buildDangerPhaseText(it)
                    it.subTitle = "怀孕几率正在上升"
                }

                3 -> {
                    // Days from the given date to ovulation, where exactly 1 switches the
                    // subtitle; like phase 1, the !! throws when currentDanger is null.
                    val ovuDiff = daysBetween(date, it.currentDanger!!.ovulation)
                    it.mainTitle = buildDangerPhaseText(it)
                    it.subTitle = when (ovuDiff) {
                        1 -> "建议适当安排爱爱"
                        else -> "建议使用排卵试纸检测"
                    }
                }

                4 -> {
                    // 预测今天是排卵日。
                    it.mainTitle = "预测今天是排卵日"
                    it.subTitle = "建议适当安排爱爱"
                }

                5 -> {
                    if (it.dayIndex == 0) {
                        it.mainTitle = "排卵日第2天"
                        it.subTitle = "建议适当安排爱爱"
                    } else {
                        it.mainTitle = buildPeriodPhaseText(it)
                        it.subTitle = "仍处于易孕期，可安排爱爱"
                    }
                }

                6 -> {
                    // Days since ovulation; 10 or more selects the test suggestion over the
                    // symptom one.
                    val ovuDiff = daysBetween(it.currentDanger!!.ovulation, date)
                    it.mainTitle = buildPeriodPhaseText(it)
                    it.subTitle = if (ovuDiff >= 10) "建议使用早孕试纸检测" else "建议观察着床症状"
                }

                7 -> {
                    // A non-positive diff from now to date picks the wording for today.
                    val diff = DateUtils.daysBetween(Calendar.getInstance(), date)
                    it.mainTitle = if(diff<=0)"预测今天来大姨妈" else "预测经期第1天"
                    it.subTitle = "若大姨妈迟到，建议检测早孕"
                }

                8 -> {
                    //妊娠提示：
                    //建议检测hCG或使用早孕试纸
                    if (it.isDelayedBeyondThreshold) {
                        it.mainTitle = defaultMainText
                        it.subTitle = ""
                    } else {
                        it.mainTitle = "大姨妈推迟了${it.dayIndex}天"
                        it.subTitle = "建议检测hCG或使用早孕试纸"
                    }
                }

                else -> {
                    it.mainTitle = defaultMainText
                    it.subTitle = ""
                }
            }
            it
        }) as SyberoPhaseModel

}
