/*
 * One shared instance, reached from Java or Kotlin through getInstance, reports whether the
 * summary feature is on. enabled reads the experiment again on every access, so a changed
 * configuration is picked up without building a new object. isEnabled and isOpen both return that
 * same value.
 */
package com.quavolix.calendar.summary.controller

import app.AppContextHolder
import com.oblatia.app.common.abtest.ABTestManager2

/**
 * 报表（汇总）功能开关：由 AB 实验 "calendar_summary" 决定，
 * 实验状态为 2 且 enable_summary 为真时开启；没有实验配置时关闭。
 */
class SummaryFeatureSwitch private constructor() {

    companion object {
        @JvmStatic
        fun getInstance(): SummaryFeatureSwitch = SummaryControllerHolder.getInstance()
    }

    object SummaryControllerHolder {
        private val instance = SummaryFeatureSwitch()

        @JvmStatic
        fun getInstance(): SummaryFeatureSwitch = instance
    }

    private val abTestKey = "calendar_summary"

    val enabled: Boolean
        get() = try {
            val alias = ABTestManager2.getAlias(AppContextHolder.getContext(), abTestKey)
            alias != null && alias.getABTestExpStatus() == 2 && alias.getBoolean("enable_summary", false)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }

    fun isEnabled(): Boolean = enabled

    fun isOpen(): Boolean = enabled
}
