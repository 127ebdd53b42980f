/*
 * Base class for the ovulation analysis cards: it keeps the hosting fragment and adapter and sends
 * the cards' feed events. Subclasses supply infoTag and an item type, and both go into every
 * event. Clicks post action 3, and exposure tracking posts action 1 once the tracker reports
 * completion.
 */
package com.quavolix.calendar.ovulation_analyze.adapter.delegate

import android.view.View
import com.chad.library.adapter.base.AMultiAdapterDelegate
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.controller.PermissionController
import com.quavolix.calendar.ovulation_analyze.adapter.OvulationAnalyzeDetailAdapter
import com.quavolix.calendar.ovulation_analyze.fragment.OvulationAnalyzeDetailFragment
import com.oblatia.framework.statistics.GaIntlController
import com.quavolix.wukong.analytics.AnalyticsAgent
import com.quavolix.wukong.analytics.entity.BiEntity
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder
import analytics.exposure.ExposureListenerAdapter
import java.util.HashMap

abstract class OvulationAnalyzeDelegate(
    var fragment: OvulationAnalyzeDetailFragment,
    var adapter: OvulationAnalyzeDetailAdapter
) : AMultiAdapterDelegate<MultiItemEntity>(adapter) {

    //埋点上报的 info_tag
    abstract val infoTag: String

    /**
     * Every event carries position 149, the adapter position of this delegate's item type as
     * floor, infoTag, and is_subscribe as 1 or 0 from the golden pregnancy right. The index is
     * added only when given. Failures are printed and dropped.
     */
    private fun postBiFeedsView(action: Int, index: Int?) {
        try {
            val map: HashMap<String, Any> = HashMap()
            map.put("action", action)
            map.put("position", 149)
            map.put("floor", adapter.findItemPosition(getItemType()))
            map.put("info_tag", infoTag)
            map.put("is_subscribe", if (PermissionController.hasGoldenPregnancyRight()) 1 else 0)
            if (index != null) {
                map.put("index", index)
            }
            GaIntlController.onEvent("/bi_feeds_view", map)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 默认埋点
     */
    fun postDefaultBiFeedsView() {
        postBiFeedsView(3, null)
    }

    /**
     * 指定位置时埋点
     */
    fun postBiFeedsViewAt(index: Int) {
        postBiFeedsView(3, index)
    }

    open fun trackExposure(view: View) {
        trackExposureWithRatio(view, 0.7f)
    }

    /**
     * The event name joins the fragment's hash code and the item type, for example
     * calendar_ovulation_exposure12345_1, so cards of different types in one fragment are tracked
     * apart. Completion posts action 1 whether or not the exposure counted as successful.
     */
    open fun trackExposureWithRatio(view: View, ratio: Float) {
        if (fragment == null) {
            return
        }
        AnalyticsAgent.trackClick(
            view,
            ExposureEntityBuilder.newBuilder()
                .setFragment(fragment)
                .setEventName(getItemType().let {
                    "calendar_ovulation_exposure" + fragment.hashCode() + "_" + it
                })
                .setExposureRatio(ratio)
                .setExposureCallback(object : ExposureListenerAdapter() {
                    override fun onExposureCompleted(
                        isSuccessExposure: Boolean,
                        eventName: String,
                        entity: BiEntity
                    ) {
                        postBiFeedsView(1, null)
                    }
                })
                .build()
        )
    }
}
