/*
 * Integer codes for menstrual cycle and pregnancy phases. getPhaseName turns a code into a Chinese
 * label, and isOvulationWindow groups the three fertile codes around ovulation.
 */
package com.quavolix.calendar.todayreport.manager

object CyclePhase {

    /** 未知期 */
    const val PHASE_UNKNOWN = 0

    /** 月经期 */
    const val PHASE_PERIOD = 1

    /** 怀孕几率上升期 */
    const val PHASE_FERTILITY_RISING = 2

    /** 易孕日（排卵日前） */
    const val PHASE_FERTILE_BEFORE_OVULATION = 3

    /** 排卵日 */
    const val PHASE_OVULATION = 4

    /** 易孕日（排卵日后） */
    const val PHASE_FERTILE_AFTER_OVULATION = 5

    /** 怀孕几率下降期 */
    const val PHASE_FERTILITY_DECLINING = 6

    /** 预测经期日 */
    const val PHASE_PREDICTED_PERIOD = 7

    /** 经期推迟 */
    const val PHASE_DELAYED_PERIOD = 8

    /** 怀孕期 */
    const val PHASE_PREGNANT = 100

    /**
     * JvmStatic lets Java code call these as static methods on CyclePhase.
     */
    @JvmStatic
    fun getPhaseName(phase: Int): String? {
        // Any code outside the ten defined constants, such as 9 or 99, yields null.
        return when (phase) {
            PHASE_UNKNOWN -> "未知期"
            PHASE_PERIOD -> "月经期"
            PHASE_FERTILITY_RISING -> "怀孕几率上升期"
            PHASE_FERTILE_BEFORE_OVULATION -> "易孕期（排卵日前）"
            PHASE_OVULATION -> "排卵日"
            PHASE_FERTILE_AFTER_OVULATION -> "易孕期（排卵日后）"
            PHASE_FERTILITY_DECLINING -> "怀孕几率下降期"
            PHASE_PREDICTED_PERIOD -> "预测经期日"
            PHASE_DELAYED_PERIOD -> "经期推迟"
            PHASE_PREGNANT -> "孕期"
            else -> null
        }
    }

    @JvmStatic
    fun isOvulationWindow(phase: Int): Boolean {
        // True only for 3, 4 and 5; the rising and declining phases 2 and 6 are excluded.
        return phase == PHASE_FERTILE_BEFORE_OVULATION || phase == PHASE_OVULATION || phase == PHASE_FERTILE_AFTER_OVULATION
    }
}
