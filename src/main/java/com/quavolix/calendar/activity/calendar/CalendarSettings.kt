package com.quavolix.calendar.activity.calendar

import app.AppContextHolder
import com.oblatia.app.common.abtest.ABTestManager2

class CalendarSettings {
    private val tag = "CalendarABController"

    companion object {
        /**
         * Built on first read of value; Kotlin's default lazy is synchronized, so concurrent first
         * reads create one instance.
         */
        val lazyInstance = lazy { CalendarSettings() }
    }

    /** The calendar's page indicator shows exactly when the "rl_qh" experiment sets show_rl_qh to 1. */
    fun isShowIndicator(): Boolean = !isRlQhHidden()

    // true unless the "rl_qh" experiment sets show_rl_qh to 1
    fun isRlQhHidden(): Boolean {
        val abStringTwo = ABTestManager2.getABTestAlias(AppContextHolder.getContext(), "rl_qh")
        return abStringTwo == null || abStringTwo.getInt("show_rl_qh", 0) != 1
    }
}
