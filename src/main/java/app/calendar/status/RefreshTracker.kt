/*
 * Sends one refresh analytics event per call to "/bi_refresh" through the GaController instance
 * for the app context, after logging the inputs at debug level.
 */
package app.calendar.status

import app.AppContextHolder
import com.oblatia.framework.statistics.GaController
import com.oblatia.sdk.core.Logger2

object RefreshTracker {

    private val TAG = javaClass.name

    fun getTag() = TAG
    var sourceId = 14

    fun reportRefresh(entrance: Int, refreshId: Int, refreshType: Int) {
        Logger2.debug(TAG, "entrance = $entrance refreshId = $refreshId refreshType = $refreshType")
        val eventParams = HashMap<String, Any>()
        // Entrance is left out unless it is positive, while refresh id and type are always sent.
        if (entrance > 0) {
            eventParams["entrance"] = entrance
        }
        eventParams["refresh_id"] = refreshId
        eventParams["refresh_type"] = refreshType
        eventParams["page_time"] = System.currentTimeMillis()
        eventParams["event_time"] = System.currentTimeMillis()
        GaController.getInstance(AppContextHolder.getContext()).onEvent("/bi_refresh", eventParams)
    }

}
