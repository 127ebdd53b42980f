/*
 * Decides whether a channel ID belongs to the double-flow set. The A/B test alias must report
 * style 1, and then a remote config string of comma-separated IDs is read and matched exactly.
 */
package app.channel

import android.annotation.SuppressLint
import app.AppContextHolder
import com.oblatia.app.common.abtest.ABTestManager2
import com.oblatia.framework.ui.configlist.ConfigHelper
import com.oblatia.sdk.core.Logger2

/**
 * 首页双流频道：配置判断与频道 ID 匹配。
 */
object DoubleFlowChannels {

    private fun isDoubleFlowEnabled(): Boolean {
        val alias = ABTestManager2.getAlias(AppContextHolder.getContext(), "home_channel_two")
        // A missing alias or a missing style key counts as disabled.
        return alias?.getInt("style", 0) == 1
    }

    private fun getDoubleFlowChannelIds(): String {
        return (ConfigHelper.ConfigReader
            .getValue(AppContextHolder.getContext(), "channel_two_display", "channel_id_two", "")?.toString()
            ?: "")
    }

    @SuppressLint("ConcatenateStringAtLog")
    fun isDoubleFlowChannel(channelId: Int): Boolean {
        if (isDoubleFlowEnabled()) {
            val doubleFlowChannelIds = getDoubleFlowChannelIds().trim()

            Logger2.debug("TAG", "doubleFlowChannelIds=${doubleFlowChannelIds},channelId=${channelId}")
            // Only the whole string is trimmed, so "3, 7" matches 3 but not 7; an empty config
            // splits to [""] and matches nothing.
            return doubleFlowChannelIds.split(",").contains(channelId.toString())
        }
        return false
    }
}
