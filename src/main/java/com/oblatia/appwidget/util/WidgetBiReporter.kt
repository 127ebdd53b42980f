/*
 * Sends widget analytics to GaIntlController under "/event" and registers a single exposure
 * tracker. reportExposure sets up tracking once per process. ExposureCallback then calls back into
 * reportEvent when the exposure completes. reportEvent and reportPublicEvent build a map of
 * action, event and an optional public_type. reportPublicEvent also adds a public_info code picked
 * from the user's cycle mode. Any exception thrown while building or sending is caught and
 * printed, so callers never see a failure.
 */
package com.oblatia.appwidget.util

import android.text.TextUtils
import android.view.View
import com.quavolix.calendar.controller.CalendarController2
import com.oblatia.framework.meetyouwatcher.WatcherManager2
import com.oblatia.framework.statistics.GaIntlController
import com.quavolix.wukong.analytics.AnalyticsAgent
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder

object WidgetBiReporter {

    const val ACTION_EXPOSE = 1

    const val ACTION_CLICK = 2

    /**
     * Set on the first call and never reset, so later calls, even with another view or action,
     * register nothing.
     */
    private var exposureReported = false

    fun reportExposure(view: View, action: Int) {
        if (exposureReported) {
            return
        }
        exposureReported = true
        val currentActivity = WatcherManager2.getInstance().activityWatcher.currentActivity
        // The action travels in the ExposureCallback rather than the entity and is reported only
        // when the exposure completes.
        AnalyticsAgent.trackClick(
            view, ExposureEntityBuilder.newBuilder()
                .setActivity(currentActivity)
                .setEventName("widgetBiEvent")
                .setEnabled(true)
                .setAsync(true)
                .setType(1)
                .setExposureRatio(1.0f).setExposureListener(ExposureCallback(action))
                .build()
        )
    }

    /**
     * action is sent as an Int here, whereas reportPublicEvent always sends the String "2".
     */
    fun reportEvent(action: Int, event: String, publicType: String = "") {
        try {
            val map = HashMap<String, Any>()
            map["action"] = action
            map["event"] = event
            // An empty publicType leaves public_type out of the map instead of sending an empty
            // value.
            if (!TextUtils.isEmpty(publicType)) {
                map["public_type"] = publicType
            }
            GaIntlController.onEvent("/event", map)
            WidgetLogger.log("onGAReport $map")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    const val PUBLIC_FREE_01 = "free_01"
    const val PUBLIC_FREE_02 = "free_02"
    const val PUBLIC_FREE_03 = "free_03"
    const val PUBLIC_FREE_04 = "free_04"

    const val PUBLIC_VIP_02 = "vip_02"
    const val PUBLIC_VIP_03 = "vip_03"
    const val PUBLIC_VIP_04 = "vip_04"

    const val PUBLIC_DY_ZMXZJSY = "dy_zmxzjsy"
    const val PUBLIC_DY_TJZMXZJ = "dy_tjzmxzj"
    const val PUBLIC_DY_SCZMXZJ = "dy_sczmxzj"


    const val PUBLIC_XZJ_SY_TC = "xzj_sy_tc"

    const val PUBLIC_XZJ_MYTAB = "xzj_mytab"

    fun reportPublicEvent(publicType: String, eventInfo: String) {
        try {
            val map = HashMap<String, Any>()
            map["action"] = "2"
            map["event"] = eventInfo
            if (!TextUtils.isEmpty(publicType)) {
                map["public_type"] = publicType
                // The cycle mode is read only when publicType is non-empty.
                val userState = CalendarController2.getInstance().cycleManager.mode
                // 按用户当前身份附加 public_info
                if (TextUtils.equals(PUBLIC_FREE_01, publicType)) {
                    when (userState) {
                        0 -> {
                            map["public_info"] = "jqtx";
                        }

                        1 -> {
                            map["public_info"] = "hyzs";
                        }

                        2 -> {
                            map["public_info"] = "byzs";
                        }

                        3 -> {
                            map["public_info"] = "chjy";
                        }

                        10 -> {
                            map["public_info"] = "blms";
                        }
                    }
                } else if (TextUtils.equals(PUBLIC_FREE_02, publicType)) {
                    when (userState) {
                        0 -> {
                            map["public_info"] = "m-jqtx";
                        }

                        1 -> {
                            map["public_info"] = "m-hyzs";
                        }

                        2 -> {
                            map["public_info"] = "m-byzs";
                        }

                        3 -> {
                            map["public_info"] = "m-chjy";
                        }

                        10 -> {
                            map["public_info"] = "m-blms";
                        }
                    }
                }
            }
            GaIntlController.onEvent("/event", map)
            // Logged only after the send returns, so a failed send prints a stack trace instead of
            // this line.
            WidgetLogger.log("onGAReport $map")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
