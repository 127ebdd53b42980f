/*
 * Reads a disable mode and a toast text for a named operation from the "disable_operation" config
 * group, through a lazily created singleton. Each read of guideLoginState calls loadDisableState
 * again, and that method returns (MODE_NONE, "") when the key is blank or any exception is thrown.
 */
package com.quavolix.calendar.controller

import app.AppContextHolder
import com.oblatia.framework.ui.configlist.ConfigHelper

/**
 * 禁用配置项
 */
class DisableOperationConfig private constructor() {

    companion object {
        val instance: DisableOperationConfig by lazy {
            DisableOperationConfig()
        }

        /**
         * 未禁用状态
         */
        const val MODE_NONE = 0

        /**
         * 禁用状态
         */
        const val MODE_DISABLED = 1
    }

    val guideLoginState: Pair<Int, String>
        get() {
            return loadDisableState("guide_login")
        }

    private fun loadDisableState(key: String?): Pair<Int, String> {
        return try {
            if (key.isNullOrBlank()) {
                return defaultResult()
            }
            // A stored value that is not an Int is read as MODE_NONE (0).
            val value = ConfigHelper.getValue(
                AppContextHolder.getContext(), "disable_operation", key, 0
            ) as? Int ?: 0
            // The toast key is the operation key plus "_toast", for example "guide_login_toast". A
            // missing toast becomes "".
            val toast = ConfigHelper.getString(
                AppContextHolder.getContext(), "disable_operation", "${key}_toast"
            ) ?: ""
            Pair(value, toast)
        } catch (e: Exception) {
            e.printStackTrace()
            defaultResult()
        }
    }

    private fun defaultResult() = Pair(MODE_NONE, "")
}
