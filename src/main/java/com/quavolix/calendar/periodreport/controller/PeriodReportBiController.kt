/*
 * Sends analytics events for the period report screen by filling key-value maps and passing them
 * to GaIntlController.onEvent, either under "/bi_feeds_view" for feed items or "/event" for
 * general events. The three exposure methods register a view with AnalyticsAgent through an
 * ExposureEntityBuilder. When the listener reports completion, they send a show event through the
 * same senders. A single shared instance is reached through the companion's instance property.
 */
package com.quavolix.calendar.periodreport.controller

import android.text.TextUtils
import android.view.View
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import com.quavolix.wukong.analytics.AnalyticsAgent
import com.quavolix.wukong.analytics.entity.BiEntity
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder
import com.oblatia.framework.statistics.GaIntlController
import analytics.exposure.ExposureListener
import java.util.HashMap

/**
 *
 * 经期报告bi追踪
 *
 */
class PeriodReportBiController {

    /**
     * A Kotlin object is initialized once, on first access, so the shared controller is only built
     * when instance is first read.
     */
    private object SingletonHolder {
        val instance: PeriodReportBiController = PeriodReportBiController()
    }

    companion object {
        /**
         * Action codes written into the "action" field, where 1 is show, 2 is click and 3 is
         * expose; the getters let callers pass them to sendEventBi.
         */
        private val ACTION_SHOW = 1
        private val ACTION_CLICK = 2
        private val ACTION_EXPOSE = 3
        private val TAG = "PayAnalyzeBiController"

        val instance: PeriodReportBiController
            get() = SingletonHolder.instance

        fun getActionClick(): Int {
            return ACTION_CLICK
        }

        fun getActionShow(): Int {
            return ACTION_SHOW
        }

        fun getActionExpose(): Int {
            return ACTION_EXPOSE
        }

    }


    /**
     * feeds bi埋点
     *
     * @param action   1展示 2点击 3曝光
     */
    private fun sendFeedsBi(action: Int, infoTag: String, floor: Int, subTab: String) {
        // Any exception while building or sending the map is printed and swallowed, so tracking
        // never throws into the caller.
        try {
            val map = HashMap<String, Any>()
            map["action"] = action
            map["position"] = 132
            // Subscription state is read when the event is sent, giving 1 when subscribed and 0
            // otherwise.
            map["subscribe_type"] = if ((PeriodReportController.instance.isSubscribed)) 1 else 0
            map["info_tag"] = infoTag
            map["floor"] = floor
            GaIntlController.onEvent("/bi_feeds_view", map)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun trackFeedClick(infoTag: String, floor: Int, subTab: String) {
        sendFeedsBi(ACTION_CLICK, infoTag, floor, subTab)
    }

    fun trackFeedExpose(infoTag: String, floor: Int, subTab: String) {
        sendFeedsBi(ACTION_EXPOSE, infoTag, floor, subTab)
    }

    fun trackFeedShow(infoTag: String, floor: Int, subTab: String) {
        sendFeedsBi(ACTION_SHOW, infoTag, floor, subTab)
    }

    /**
     * index is added only when above zero, so the default -1 and 0 are both left out; public_type
     * is added only when non-null and non-empty. For example, sendEventBi(2, "open") sends just
     * {event="open", action=2}.
     */
    fun sendEventBi(action: Int, event: String, publicType: String? = "", index: Int = -1) {
        try {
            val map = HashMap<String, Any>()
            map["event"] = event
            map["action"] = action
            if (index > 0) {
                map["index"] = index
            }
            if (!TextUtils.isEmpty(publicType) && publicType != null) {
                map["public_type"] = publicType
            }
            GaIntlController.onEvent("/event", map)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun trackActivityExposure(view: View?, activity: ComponentActivity, event: String, publicType: String? = "", index: Int = -1) {
        // The key is built with string templates, so a null publicType becomes the text "null":
        // event "banner" with defaults gives "banner__-1", and with null gives "banner_null_-1".
        // On completion, an ACTION_SHOW event is sent to "/event" with the same values.
        AnalyticsAgent.trackClick(view, ExposureEntityBuilder.newBuilder().setActivity(activity)
                .setExposureKey(event + "_" + "$publicType" + "_" + "$index")
                .setCheckVisible(true)
                .setCheckVisible(true)
                .setOnlyOnce(false)
                .setExposureRatio(0.1f)
                .setExposureListener(object : ExposureListener {
                    override fun onExposureCompelete(isExposed: Boolean, key: String, quavolixBiEntity: BiEntity) {
                        sendEventBi(ACTION_SHOW, event, publicType, index)
                    }

                    override fun onInterpectExposure(key: String, quavolixBiEntity: BiEntity): Boolean {
                        return false
                    }
                })
                .build())
    }

    fun trackFragmentFeedExpose(view: View?, fragment: Fragment, infoTag: String, floor: Int, subTab: String) {
        // Including fragment.hashCode() gives the same feed item different keys in different
        // fragment instances, e.g. "tip_123_2_tab" for infoTag "tip", hash 123, floor 2 and subTab
        // "tab". This call uses an exposure ratio of 1f, while the event variants use 0.1f.
        // Completion reports through trackFeedShow with action 1.
        AnalyticsAgent.trackClick(view, ExposureEntityBuilder.newBuilder().setFragment(fragment)
                .setExposureKey(infoTag + "_" + fragment.hashCode() + "_" + floor + "_" + subTab)
                .setCheckVisible(true)
                .setCheckVisible(true)
                .setOnlyOnce(false)
                .setExposureRatio(1f)
                .setExposureListener(object : ExposureListener {
                    override fun onExposureCompelete(isExposed: Boolean, key: String, quavolixBiEntity: BiEntity) {
                        trackFeedShow(infoTag, floor, subTab)
                    }

                    override fun onInterpectExposure(key: String, quavolixBiEntity: BiEntity): Boolean {
                        return false
                    }
                })
                .build())

    }

    fun trackFragmentEvent(view: View?, fragment: Fragment, event: String, publicType: String? = "", index: Int = -1) {
        // Same flow as trackActivityExposure, but it is bound to a fragment, and the fragment's
        // hashCode is part of the key.
        AnalyticsAgent.trackClick(view, ExposureEntityBuilder.newBuilder().setFragment(fragment)
                .setExposureKey(event + "_" + fragment.hashCode() + "_" + "$publicType" + "_" + "$index")
                .setCheckVisible(true)
                .setCheckVisible(true)
                .setOnlyOnce(false)
                .setExposureRatio(0.1f)
                .setExposureListener(object : ExposureListener {
                    override fun onExposureCompelete(isExposed: Boolean, key: String, quavolixBiEntity: BiEntity) {
                        sendEventBi(ACTION_SHOW, event, publicType, index)
                    }

                    override fun onInterpectExposure(key: String, quavolixBiEntity: BiEntity): Boolean {
                        return false
                    }
                })
                .build())

    }

}
