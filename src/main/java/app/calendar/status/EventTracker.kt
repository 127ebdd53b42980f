/*
 * Builds analytics parameter maps and sends each one to the "/event" path through
 * GaIntlController. Both methods are stateless and can be called in any order.
 */
package app.calendar.status

import com.oblatia.framework.statistics.GaIntlController

object EventTracker {
    const val ACTION_TYPE_EVENT = 2
    const val EVENT_PDDHL = "dsq_sy_pddhl"
    const val EVENT_PDGL = "dsq_sy_pdgl"
    const val EVENT_QBPDWC = "dsq_sy_qbpdwc"
    const val EVENT_QBPDBJ = "dsq_sy_qbpdbj"

    const val CHANNEL_DEFAULT = 1


    fun reportEvent(event: String, publicType: Int = -1) {
        val eventParams = HashMap<String, Any>()

        eventParams["action"] = ACTION_TYPE_EVENT
        eventParams["event"] = event

        // Only positive values are sent, so the default of -1 leaves public_type out of the map.
        if (publicType > 0) {
            eventParams["public_type"] = publicType
        }

        GaIntlController.onEvent("/event", eventParams)

    }

    fun reportChannelEvent(action: Int, channelId: Int) {
        // Channel 1 is never reported, because the method returns before any map is built.
        if (channelId == CHANNEL_DEFAULT) return
        val eventParams = HashMap<String, Any>()

        eventParams["action"] = action
        eventParams["event"] = "dsq_sy_pd"
        eventParams["public_type"] = channelId

        GaIntlController.onEvent("/event", eventParams)
    }


}
