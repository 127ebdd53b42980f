/*
 * Reports feed analytics events and view exposures. trackEvent passes a name and parameter map
 * straight to GaIntlController. trackExposure registers a view with AnalyticsAgent. When its
 * exposure listener fires, it builds a new map from the parameters, sets action to sourceFeed and
 * sends the map through trackEvent. The context given at construction must be an Activity, because
 * trackExposure casts it.
 */
package com.quavolix.calendar.todayreport.util

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import analytics.exposure.ExposureListenerAdapter
import com.oblatia.framework.statistics.GaIntlController
import com.quavolix.wukong.analytics.AnalyticsAgent
import com.quavolix.wukong.analytics.entity.BiEntity
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder

/**
 * 今日报告埋点 & 曝光上报工具类
 */
class FeedsExposureTracker(var context : Context, var fragment: Fragment? = null) {

    companion object {
        @JvmStatic
        var eventName = "bi_feeds_view"
        @JvmStatic
        var sourceFeed = 1
        @JvmStatic
        var sourceDetail = 2
        @JvmStatic
        var sourceTopic = 3
    }

    /**
     * 上报埋点
     */
    fun trackEvent(event: String, params: HashMap<String, Any>) {
        GaIntlController.onEvent(event, params)
    }

    /**
     * 上报曝光
     */
    fun trackExposure(view: View, event: String, params: HashMap<String, Any>?) {
        AnalyticsAgent.trackClick(
            view, ExposureEntityBuilder.newBuilder()
                .setExposureKey("exposure_${event}_${params.hashCode()}")
                .setActivity(context as Activity)
                .setFragment(fragment)
                .setExposureRatio(1.0f)
                .setCheckVisible(true)
                .setExposureListener(
                    object : ExposureListenerAdapter() {
                        override fun shouldInterceptExposure(
                            eventname: String?,
                            entity: BiEntity?
                        ): Boolean {
                            // The caller's params stay untouched because the action key is written
                            // into this new map.
                            var map = HashMap<String, Any>()
                            if (params != null) {
                                map.putAll(params)
                            }
                            map["action"] = sourceFeed
                            trackEvent(event, map)
                            return true
                        }
                    }
                ).build()
        )
    }
}
