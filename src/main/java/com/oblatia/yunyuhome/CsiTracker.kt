/*
 * Tracking hooks for page starts and named events, plus a formatter for week-and-day arrays.
 */
package com.oblatia.yunyuhome

import android.app.Activity

interface CsiTracker {

    /**
     * 开始页面
     */
    fun startPage(activity: Activity?, extParams: ExtParams?)

    fun trackEvent(event: String)

    fun formatWeekDay(weekAndDay: IntArray?): String?
}
