/*
 * Builds analytics event maps and hands each one to GaIntlController.onEvent under the "/event"
 * path. The two click trackers share one event name and differ by their action code.
 * trackHtbtcEvent instead tags a map that the caller supplies.
 */
package com.oblatia.community.ui.publish.helper

import com.oblatia.framework.statistics.GaIntlController
import kotlin.jvm.JvmStatic

object PublishStatistics {
    const val ACTION_1 = 1
    const val ACTION_2 = 2
    const val ACTION_3 = 3
    const val ACTION_4 = 4
    const val ACTION_5 = 5
    @JvmStatic
    fun trackPublishClick(){
        HashMap<String, Any>().apply {
            put("event", "hwdsq_fbnr_djfb")
            put("action", ACTION_1)
            GaIntlController.onEvent("/event",this)
        }
    }

    /**
     * Writes the event key into the caller's own map, so that map is changed and any earlier event
     * value is replaced.
     */
    fun trackHtbtcEvent(map: HashMap<String, Any>) {
        map["event"] = "hwdsq_fbnr_htbtc"
        GaIntlController.onEvent("/event",map)
    }

    fun trackPublicTypeClick(public_type: Int) {
        HashMap<String, Any>().apply {
            put("event", "hwdsq_fbnr_djfb")
            put("public_type", public_type)
            put("action",ACTION_2)
            GaIntlController.onEvent("/event",this)
        }
    }
}
