/*
 * Decides whether the record tab uses the card-like style from the "recordtab_cardlike" A/B test
 * alias. The style is off when there is no alias or when the experiment status is 1 or 3.
 */
@file:JvmName("RecordTabCardLikeSwitch")

package com.quavolix.calendar.util.panel.util

import app.AppContextHolder
import com.oblatia.app.common.abtest.ABTestManager2

/**
 * 日历tab卡片样式
 */
fun isCardLikeEnabled(): Boolean {
    val alias = ABTestManager2.getABTestAlias(AppContextHolder.getContext(), "recordtab_cardlike") ?: run {
        return false
    }
    val expStatus = alias.abTestExpStatus
    if (expStatus == 1 || expStatus == 3) {
        return false
    }
    // The default of 1 counts as off, and only a stored value of 3 turns the style on.
    return alias.getInt("cardlike_switch", 1) == 3
}
