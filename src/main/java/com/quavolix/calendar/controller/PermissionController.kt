/*
 * Offers two deprecated entitlement checks. The golden-pregnancy check asks
 * OvulationAnalyzeHelper.isActive(), and the period-record check returns true without reading any
 * state.
 */
package com.quavolix.calendar.controller

import com.quavolix.calendar.ovulation_analyze.OvulationAnalyzeHelper

object PermissionController {

    /**
     * 是否有黄金受孕期权益，已弃用，直接使用底层类BaseSubscribeController
     */
    @Deprecated("是否有黄金受孕期权益，已弃用，直接使用底层类BaseSubscribeController")
    fun hasGoldenPregnancyRight(): Boolean {
        return OvulationAnalyzeHelper.isActive()
    }

    /**
     * 大姨妈时间记录权益，已弃用，直接使用底层类BaseSubscribeController
     */
    @Deprecated("大姨妈时间记录权益，已弃用，直接使用底层类BaseSubscribeController")
    fun hasPeriodRecordRight(): Boolean {
        return true
    }
}
