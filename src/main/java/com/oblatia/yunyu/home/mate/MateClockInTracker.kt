/*
 * Sends the clock-in banner's analytics. trackBannerAction posts an "/event" record with the
 * action code, a fixed event name and the public type. trackBannerExposure registers the view for
 * exposure tracking against the current top activity. When that exposure completes it records
 * action 1, while the banner's click handler sends action 2.
 */
package com.oblatia.yunyu.home.mate

import android.app.Activity
import android.view.View
import com.quavolix.wukong.analytics.AnalyticsAgent
import com.quavolix.wukong.analytics.entity.BiEntity
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder
import com.oblatia.framework.meetyouwatcher.WatcherManager2
import com.oblatia.framework.statistics.GaIntlController
import analytics.exposure.ExposureListener

object MateClockInTracker {

    fun trackBannerAction(action: Int, publicType: String) {
        val map = HashMap<String, Any>()
        map["action"] = action
        map["event"] = "hw_sbhd_dkrk"
        map["public_type"] = publicType
        GaIntlController.onEvent("/event", map)
    }

    fun trackBannerExposure(view: View?, publicType: String) {
        val activity: Activity? = WatcherManager2.getInstance().getActivityWatcher().getTopActivity()
        AnalyticsAgent.trackViewDeprecated(
            view,
            ExposureEntityBuilder.newBuilder()
                .setActivity(activity)
                .setEventName("bi_clock_in_banner_$publicType")
                .setExposureRatio(1.0f)
                .setEnabled(true)
                .setExposureListener(
                    object : ExposureListener {
                        // isSuccessExposure is not checked, so any completion reports action 1
                        // with the same publicType.
                        override fun onExposureCompelete(isSuccessExposure: Boolean, eventname: String, entity: BiEntity) {
                            trackBannerAction(1, publicType)
                        }

                        override fun onInterpectExposure(eventname: String, entity: BiEntity): Boolean {
                            return false
                        }
                    }
                )
                .build()
        )
    }
}
