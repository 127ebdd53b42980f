/*
 * Handles exposure tracking and click logging for an expert module with a content list and a label
 * list, each watched by a ListExposeCache. setExpertData passes labels and contents to the caches,
 * which reset their exposure records when the data changes. The cache callbacks only read the
 * exposing flag. Label clicks and more clicks send StatisticsManager events, while content clicks
 * and more exposure only write debug logs. The exposing flag is set by either setter, and no click
 * method reads it.
 */
package com.velmefen.seeyou.ui.activity.new_home.helper.mothermodules.items.expert

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.oblatia.framework.base.FrameworkApplication
import com.oblatia.framework.statistics.StatisticsManager
import com.oblatia.sdk.core.Logger2
import com.oblatia.sdk.core.StringUtils

/**
 * 曝光、点击上报
 */
class MotherExpertExposureTracker (contentListView: RecyclerView, labelListView: RecyclerView){
    private val tag = "MotherExpertStatistics"
    private val context: Context = FrameworkApplication.getContext()

    private var expertData: MotherExpertDO? = null
    private var exposing = false

    // 曝光回调目前只读取曝光状态，不做上报
    private val contentExposeCache = ListExposeCache<MotherExpertContentDO>(contentListView) { _, _ -> isExposing() }
    private val labelExposeCache = ListExposeCache<MotherExpertLabelDO>(labelListView) { _, _ -> isExposing() }

    private fun reportMoreExposure() {
        Logger2.debug(tag, "exposeMore")
    }

    fun onContentClick(data: MotherExpertContentDO?, pos: Int) {
        data?.run {
            Logger2.debug(tag, "clickContent")
        }
    }

    fun onLabelClick(data: MotherExpertLabelDO?) {
        data?.run {
            // Inside data?.run the receiver is non-null, but title itself may be null and goes
            // into the event map unchanged.
            val maps = mapOf<String, Any?>("title" to this?.title)
            Logger2.debug(tag, "clickLabel:" + maps)
            StatisticsManager.onEventWithMap(context, "home_zjkt_bqdj", maps)
        }
    }

    fun onMoreClick() {
        Logger2.debug(tag, "clickMore")
        StatisticsManager.onEvent(context, "home_zjkt_ckgddj")
    }

    fun setExposing(exposing: Boolean) {
        this.exposing = exposing
    }

    fun setExposingState(isValue: Boolean) {
        exposing = isValue
    }

    fun isExposing(): Boolean {
        return exposing
    }

    fun setExpertData(data: MotherExpertDO?) {
        Logger2.debug(tag, "setData")
        // Uses == equality, so setting equal data again does not reset the caches' reported
        // positions.
        if(data == expertData){
            // 还是同一份
            return
        }
        expertData = data
        val moreUrl = data?.moreUrl
        StringUtils.isEmpty(moreUrl)
        labelExposeCache.setData(data?.labels)
        contentExposeCache.setData(data?.contents)
    }

}
