/*
 * Sends one "/bi_feeds_view" analytics event through GaIntlController, putting the caller's values
 * into a parameter map together with a fixed position of 106.
 */
package com.quavolix.calendar.todayreport.sybero_report

import com.oblatia.framework.statistics.GaIntlController

object SyberoFeedsTracker {

    @JvmStatic
    fun trackFeedsView(
        action: Int,
        period_type: String,
        is_subscribe: Int,
        floor: Int,
        info_tag: String? = null,
    days: Int) {
        val params = HashMap<String, Any>()
        params["action"] = action
        params["period_type"] = period_type
        params["position"] = 106
        params["floor"] = floor
        // info_tag is added only when it is non-null; otherwise the event has no such key.
        info_tag?.let {
            params["info_tag"] = it
        }
        params["days"] = days
        params["is_subscribe"] = is_subscribe


        GaIntlController.onEvent("/bi_feeds_view", params)
    }
}
