/*
 * Feed reporter with entrance 20 and position 140 that adds the feed's channel id and can send a
 * login event.
 */
package com.oblatia.community.news.bi.home.feeds

import com.oblatia.community.model.CommunityFeedModel
import com.oblatia.community.model.FeedBiModel
import com.oblatia.community.news.bi.home.feeds.BiEventKeys.Companion.EVENT_PATH
import com.oblatia.community.news.bi.home.feeds.BiEventKeys.Companion.KEY_ACTION
import com.oblatia.community.news.bi.home.feeds.BiEventKeys.Companion.KEY_EVENT
import com.oblatia.framework.statistics.GaIntlController

object FeedBiType14 : FeedViewBi() {
    override val entrance: Int
        get() = 20

    @JvmStatic
    fun sendLoginEvent() {
        val map = HashMap<String, Any>()
        map[KEY_EVENT] = "hwdsq_ryht_ljdj"
        map[KEY_ACTION] = 2
        GaIntlController.onEvent(EVENT_PATH, map)
    }

    override fun addExtraParams(map: HashMap<String, Any>, biModel: FeedBiModel, feedModel: CommunityFeedModel?) {
        // A null feedModel becomes -1 and is skipped, so channel_id is added only for channel ids
        // of 0 or more.
        if ((feedModel?.channelId ?: -1) > -1) {
            map["channel_id"] = feedModel?.channelId ?: 1
        }
    }

    override val position: Int
        get() = 140
}
