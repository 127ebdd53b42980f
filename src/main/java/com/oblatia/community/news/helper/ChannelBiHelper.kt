/*
 * Attaches exposure tracking to each channel tab title shown in the indicator. Titles are matched
 * to channels by index. Each one gets its own exposure entity and a ChannelExposureListener that
 * remembers the channel id. When the analytics agent finishes an exposure, the listener reports a
 * channel event for that id.
 */
package com.oblatia.community.news.helper

import android.view.View
import androidx.fragment.app.Fragment
import app.calendar.status.EventTracker
import analytics.exposure.ExposureListener
import com.quavolix.wukong.analytics.AnalyticsAgent
import com.quavolix.wukong.analytics.entity.BiEntity
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder
import com.quavolix.wukong.analytics.entity.QuavolixBiType
import com.oblatia.community.model.ChannelModel
import com.oblatia.community.views.TorreVelIndicatorTabLayout
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class ChannelBiHelper {
    private val TAG = "ChannelBiHelper"

    private fun reportChannelExposure(
        fragment: Fragment?,
        view: View,
        channelId: Int,
        index: Int
    ) {
        // The key contains the channel id, so each channel is counted separately under the
        // unique-exposure type. The view must be 70% visible, and the reported position is
        // 1-based, so index 0 is sent as position 1.
        AnalyticsAgent.trackViewDeprecated(
            view,
            ExposureEntityBuilder.newBuilder() //曝光事件
                .setFragment(fragment)
                .setExposureKey("big_community_channel_exposure_$channelId")
                .setExposureRatio(0.7f)
                .setPosition(index + 1)
                .setBiType(QuavolixBiType.TYPE_EXPOSURE_UNIQUE)
                .setExposureListener(ChannelExposureListener(channelId))
                .build()
        )
    }

    fun trackChannelExposure(fragment: Fragment?, indicatorTabLayout: TorreVelIndicatorTabLayout?, mChannelList: ArrayList<ChannelModel>) {
        // childCount falls back to 0 when the navigator is not a CommonNavigator or anything on
        // the way is null, so the loop below then does nothing.
        val childCount =  (indicatorTabLayout?.magicIndicator?.navigator as? CommonNavigator)?.titleContainer?.childCount?:0
        (indicatorTabLayout?.magicIndicator?.navigator as? CommonNavigator)?.titleContainer?.run {
                for (i in 0 until  childCount){
                    val titleView =  getChildAt(i)
                    // Titles beyond the channel list are skipped; with 6 titles and 5 channels,
                    // index 5 is not reported.
                    if(titleView != null && i < mChannelList.size){
                        reportChannelExposure(fragment,titleView,mChannelList[i].id,i)
                    }
                }
        }
    }



    class ChannelExposureListener(private val channelId: Int) : ExposureListener {
        override fun onExposureCompelete(
            isSuccess: Boolean,
            key: String,
            quavolixBiEntity: BiEntity
        ) {
            // The event is sent whatever isSuccess says, with channelId taken from the
            // constructor.
            EventTracker.reportChannelEvent(1,channelId)
        }

        override fun onInterpectExposure(key: String, quavolixBiEntity: BiEntity): Boolean {
            return false
        }
    }

}
