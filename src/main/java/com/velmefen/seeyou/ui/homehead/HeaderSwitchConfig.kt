/*
 * Stores three home-header on/off flags in one MmkvStore. Every key gets the string form of
 * UserController's latest timestamp appended, and that timestamp is read fresh on each get and
 * set. A value saved under one timestamp is not seen once the timestamp changes, so reads then
 * return the defaults.
 */
package com.velmefen.seeyou.ui.homehead

import app.AppContextHolder
import com.velmefen.seeyou.ui.activity.user.controller.UserController
import com.quavolix.calendar.util.CalendarPrefs
import com.oblatia.framework.io.MmkvStore

class HeaderSwitchConfig {
    private val spName = "SP_HOME_HEADER_SWITCH"

    private val pregnancyRateKey = "KEY_PREGNANCYRATECHARTSWITCH"

    private val weightKey = "KEY_REDUCE_WEIGHT_SWITCH"
    private val weightChartKey = "KEY_REDUCE_WEIGHT_CHART_SWITCH"

    /**
     * Opened once per instance, and the Holder below keeps a single shared instance that is
     * created on the first getInstance call.
     */
    private var prefs = MmkvStore(AppContextHolder.getContext(), spName, false)

    fun isPregnancyRateOn(): Boolean {
        return prefs.getBoolean(pregnancyRateKey + UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext()), true)
    }

    /**
     * When nothing is stored under the current key, the default is CalendarPrefs'
     * hasReducePlanData(); the other two getters default to true.
     */
    fun isWeightChartOn(): Boolean {
        return prefs.getBoolean(weightChartKey + UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext()),
                CalendarPrefs.getInstance().hasReducePlanData())
    }

    fun isWeightOn(): Boolean {
        return prefs.getBoolean(weightKey + UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext()), true)
    }

    fun setPregnancyRateOn(value: Boolean) {
        // For example, with a timestamp of 42 this writes the key KEY_PREGNANCYRATECHARTSWITCH42.
        prefs.putBoolean(pregnancyRateKey + UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext()), value)
    }

    fun setWeightChartOn(value: Boolean) {
        prefs.putBoolean(weightChartKey + UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext()), value)
    }

    fun setWeightOn(value: Boolean) {
        prefs.putBoolean(weightKey + UserController.getInstance().getLatestTimestamp(AppContextHolder.getContext()), value)
    }

    companion object {
        fun getInstance(): HeaderSwitchConfig {
            return Holder.instance
        }
    }

    private object Holder {
        val instance = HeaderSwitchConfig()
    }
}
