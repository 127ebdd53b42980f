/*
 * Tracker that records nothing and returns null for every week-day formatting request.
 */
package com.oblatia.yunyuhome

import android.app.Activity

object NoopCsiTracker : CsiTracker {
    override fun startPage(activity: Activity?, extParams: ExtParams?) {
    }

    override fun trackEvent(event: String) {
    }

    override fun formatWeekDay(weekAndDay: IntArray?): String? {
        return null
    }
}
