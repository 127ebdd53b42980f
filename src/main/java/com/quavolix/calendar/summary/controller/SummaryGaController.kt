/*
 * Builds analytics event maps for the summary screens and sends each one to the GaController
 * instance obtained from the app context, under either the "/event" or the "/bi_feeds_view" path.
 * Each public track method picks an action code (1 for exposure, 2 for click) and passes it to one
 * of the private senders. Most of them also pass a title resolved from a summary type through
 * getTypeName. Each sender fills its map, sends it and logs it. exposeView registers a view with
 * AnalyticsAgent so that trackSummary runs whenever that exposure completes.
 */
package com.quavolix.calendar.summary.controller

import android.view.View
import androidx.fragment.app.Fragment
import app.AppContextHolder
import com.oblatia.framework.statistics.GaController
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.sdk.core.Logger2
import com.quavolix.wukong.analytics.AnalyticsAgent
import com.quavolix.wukong.analytics.entity.BiEntity
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder
import analytics.exposure.ExposureListener

class SummaryGaController private constructor() {
    companion object {


        /**
         * Action codes written under the "action" key. trackSummary tests the raw literal 2, so
         * changing actionClick alone would not change that branch.
         */
        val actionExposure = 1
        val actionClick = 2

        /**
         * Kinds of summary views. SummaryGaViewConfig passes these as the infoId of info events,
         * so the "info_id" sent for those events is the view kind, not a content id.
         */
        val diffViewType = 1
        val halfChartType = 2
        val peerChartType = 3

        /**
         * Same value as the literal 4 that sendFeedsView tests for infoType; that test uses the
         * literal, not this constant.
         */
        val extraType = 4

        /**
         * Created on first access through Kotlin's default synchronized lazy. The private
         * constructor leaves this as the only instance.
         */
        val instance: SummaryGaController by lazy { SummaryGaController() }

    }

    private val tag = "SummaryGaController"

    fun trackClick(type: Int) {
        sendEvent(actionClick, getTypeName(type))
    }

    fun trackExposure(type: Int) {
        sendEvent(actionExposure, getTypeName(type))
    }


    fun trackClickFeed(infoTag: String, floor: Int, infoType: Int, infoId: Int) {
        sendFeedsView(actionClick, infoTag, floor, infoType, infoId)
    }

    fun trackExposureFeed(infoTag: String, floor: Int, infoType: Int, infoId: Int) {
        sendFeedsView(actionExposure, infoTag, floor, infoType, infoId)
    }


    /**
     * Returns an empty string when the plugin lookup throws, so a caller gets text or "" and never
     * an exception.
     */
    private fun getString(resId: Int): String {
        return try {
            DynamicLangController.getPluginString(resId)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Every title this class sends is resolved here, so all events for one summary type carry the
     * same public_type or public_info text.
     */
    private fun getTypeName(type: Int): String {
        return SummaryPeriodDaysManager3.getInstance().getSummaryTitle(type)
    }


    /**
     * The event name appends the fragment's hash code, so the same summary type in two fragment
     * instances registers under different names. Each completed exposure calls trackSummary with
     * action 1 and publicType -1. The -1 is dropped, because trackSummary writes public_type only
     * for action 2.
     */
    fun exposeView(view: View, fragment: Fragment, summaryType: Int) {
        AnalyticsAgent.trackClick(
            view, ExposureEntityBuilder.newBuilder()
                .setFragment(fragment)
                .setEventName(getTypeName(summaryType) + fragment.hashCode())
                .setOnlyOnce(false)
                .setEnabled(true)
                .setOnlyOnce(false)
                .setExposureRatio(1f)
                .setExposureListener(object : ExposureListener {
                    override fun onInterpectExposure(
                        s: String,
                        quavolixBiEntity: BiEntity
                    ): Boolean {
                        return false
                    }

                    override fun onExposureCompelete(
                        complete: Boolean,
                        s: String,
                        quavolixBiEntity: BiEntity
                    ) {
                        trackSummary(1, -1, summaryType)
                    }

                })
                .build()
        )
    }


    /**
     * public_type is left out, not set to null, when title is null, because the map holds non-null
     * values. Any exception while building, sending or logging is caught and printed, so the
     * caller never sees it.
     */
    private fun sendEvent(action: Int, title: String?) {
        try {
            val values = HashMap<String, Any>()
            values["event"] = "fx_fxzy_kp"
            values["action"] = action
            if (title != null) {
                values["public_type"] = title
            }
            GaController.getInstance(AppContextHolder.getContext())
                .onEvent("/event", values)
            Logger2.error(tag, values.toString())

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Example: infoType 4 with infoId 9 sends info_id 51 plus tools_position 41, and the 9 is
     * dropped. infoType 2 with infoId 9 sends info_id 9 and no tools_position.
     */
    private fun sendFeedsView(action: Int, infoTag: String, floor: Int, infoType: Int, infoId: Int) {
        try {
            val values = HashMap<String, Any>()
            values["action"] = action
            values["position"] = 57
            values["info_tag"] = infoTag
            values["floor"] = floor
            values["info_type"] = infoType
            if (infoType == 4) {
                values["info_id"] = 51
                values["tools_position"] = 41
            } else {
                values["info_id"] = infoId
            }
            GaController.getInstance(AppContextHolder.getContext()).onEvent("/bi_feeds_view", values)
            Logger2.error(tag, values.toString())

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Same shape as sendEvent, but with its own event value and with info_id always present.
     */
    private fun sendInfoEvent(action: Int, title: String?, infoId: Int) {
        try {
            val values = HashMap<String, Any>()
            values["event"] = "fx_jkty_nr"
            values["action"] = action
            if (title != null) {
                values["public_type"] = title
            }
            values["info_id"] = infoId
            GaController.getInstance(AppContextHolder.getContext())
                .onEvent("/event", values)
            Logger2.error(tag, values.toString())

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun trackClickInfo(type: Int, infoId: Int) {
        sendInfoEvent(actionClick, getTypeName(type), infoId)
    }

    fun trackExposureInfo(type: Int, infoId: Int) {
        sendInfoEvent(actionExposure, getTypeName(type), infoId)
    }

    /**
     * Exceptions from getTypeName or GaController are not caught here and reach the caller,
     * including the exposure listener in exposeView. Example: action 2 with publicType 5 adds
     * public_type 5; action 1 leaves it out.
     */
    fun trackSummary(action: Int, publicType: Int, summaryType: Int) {
        val values = HashMap<String, Any>()
        values["action"] = action
        values["public_info"] = getTypeName(summaryType)
        if (action == 2) {
            values["public_type"] = publicType
        }
        values["event"] = "jl_jkty_txnl"
        GaController.getInstance(AppContextHolder.getContext()).onEvent("/event", values)
    }


}
