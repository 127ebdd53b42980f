/*
 * Reports a home invite activity event to GA as an /event that carries the given event name and
 * action code.
 */
package com.oblatia.yunyu.home.dratevio.module.inviteactivity

import com.oblatia.framework.statistics.GaIntlController

/**
 * 首页 InviteActivity 模块埋点上报
 */
object InviteActivityTracker {

    fun trackEvent(event: String, action: Int) {
        // Exceptions are printed and swallowed instead of being thrown to the caller.
        try {
            val intlAX = HashMap<String, Any>()
            intlAX["action"] = action
            intlAX["event"] = event
            GaIntlController.onEvent("/event", intlAX)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
