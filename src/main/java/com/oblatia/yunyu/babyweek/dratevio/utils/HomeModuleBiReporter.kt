/*
 * Sends home-module analytics events to the /bi_homemodule path. Each event carries an action code
 * of 1 or 2 and a fixed plant value of 81. Both events are skipped when the legacy role mode is 3.
 */
package com.oblatia.yunyu.babyweek.dratevio.utils

import app.bi.BiHelper
import com.oblatia.pregnancy.plugin.utils.RoleModeUtil

import java.util.HashMap

object HomeModuleBiReporter {

    fun trackActionOne() {
        if (RoleModeUtil.getLegacyMode() == 3) return
        sendBi(
            hashMapOf(
                "action" to 1,
                "plant" to 81,
            )
        )
    }

    fun trackActionTwo() {
        if (RoleModeUtil.getLegacyMode() == 3) return
        sendBi(
            hashMapOf(
                "action" to 2,
                "plant" to 81,
            )
        )
    }

    private fun sendBi(params: HashMap<Any, Any>) {
        BiHelper.sendBi("/bi_homemodule", params)
    }

}
