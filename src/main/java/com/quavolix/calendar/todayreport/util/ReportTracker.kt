/*
 * Sends today-report analytics through GaController. reportEvent and reportClick add action
 * (detailType or clickType) and the event name to the given map. They then send it under the fixed
 * name "/event" with the app-wide context. reportEventInContext sends the given name and map
 * unchanged, using this tracker's context. trackPostExposure registers a view for exposure and
 * reports a copy of the params as a click when the exposure fires.
 */
package com.quavolix.calendar.todayreport.util

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import analytics.exposure.ExposureListenerAdapter
import app.AppContextHolder
import com.oblatia.framework.statistics.GaController
import com.quavolix.wukong.analytics.AnalyticsAgent
import com.quavolix.wukong.analytics.entity.BiEntity
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder

/**
 * 今日报告埋点 & 曝光上报工具类
 */
class ReportTracker(var context : Context, var fragment: Fragment? = null) {

    companion object {
        @JvmStatic
        var wdEvent = "jq_jrmby_wd"
        @JvmStatic
        var wdljEvent = "jq_jrmby_wdlj"
        @JvmStatic
        var hyjlEvent = "jq_jrmby_hyjl"
        @JvmStatic
        var lxjyEvent = "jq_jrmby_lxjy"

        /**
         * Written into the action key: reportClick uses 1 and reportEvent uses 2.
         */
        @JvmStatic
        var clickType = 1
        @JvmStatic
        var detailType = 2
        @JvmStatic
        var shareType = 3
    }

    /**
     * 上报埋点
     */
    fun reportEvent(event: String, params: HashMap<String, Any>?) {
        // The caller's map is changed in place; a null map is sent as null, without action or
        // event keys.
        if (params != null) {
            params["action"] = detailType
            params["event"] = event
        }
        GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", params)
    }

    fun reportEventInContext(event: String, params: HashMap<String, Any>?) {
        GaController.getInstance(context).onEvent(event, params)
    }

    fun reportClick(event: String, params: HashMap<String, Any>?) {
        if (params != null) {
            params["action"] = clickType
            params["event"] = event
        }
        GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", params)
    }

    /**
     * 上报曝光
     */
    fun trackPostExposure(view: View?, event: String, params: HashMap<String, Any>?) {
        // A null view is ignored, so nothing is registered.
        if (view != null) {
            AnalyticsAgent.trackViewDeprecated(
                view, ExposureEntityBuilder.newBuilder()
                    .setExposureKey("post_exposure_${event}_${params.hashCode()}")
                    .setFragment(fragment)
                    .setExposureRatio(1.0f)
                    .setExposureListener(
                        object : ExposureListenerAdapter() {
                            override fun shouldInterceptExposure(
                                eventname: String?,
                                entity: BiEntity?
                            ): Boolean {
                                // reportClick writes into its map, so passing a copy keeps the
                                // caller's params unchanged.
                                var map = HashMap<String, Any>()
                                if (params != null) {
                                    map.putAll(params)
                                }
                                reportClick(event, map)
                                return true
                            }
                        }
                    ).build()
            )
        }
    }
}
