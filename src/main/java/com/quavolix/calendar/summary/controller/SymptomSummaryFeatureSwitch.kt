/*
 * On only when the summary switch is on and this class's own experiment is also on. Both are read
 * again on every call. There is no companion getInstance here; callers reach the single instance
 * through SummaryControllerHolder.getInstance().
 */
package com.quavolix.calendar.summary.controller

import app.AppContextHolder
import com.oblatia.app.common.abtest.ABTestManager2

/**
 * 症状报表开关：报表功能开启，且 AB 实验 "calendar_symptom_summary" 的状态为 2、
 * enable_summary 为真时开启。
 */
class SymptomSummaryFeatureSwitch private constructor() {

    object SummaryControllerHolder {
        private val instance = SymptomSummaryFeatureSwitch()

        @JvmStatic
        fun getInstance(): SymptomSummaryFeatureSwitch = instance
    }

    private val abTestKey = "calendar_symptom_summary"

    fun isEnabled(): Boolean {
        // The parent switch is checked first, so this experiment is not read at all while the
        // summary feature is off.
        if (!SummaryFeatureSwitch.getInstance().isEnabled()) {
            return false
        }
        return try {
            val alias = ABTestManager2.getAlias(AppContextHolder.getContext(), abTestKey)
            alias != null && alias.getABTestExpStatus() == 2 && alias.getBoolean("enable_summary", false)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
