/*
 * Wraps ChannelCache so callers can load or store the channel list, and is left open so
 * NavigationRepository can extend it and share the same cache access.
 */
package com.oblatia.community.repository

import com.oblatia.community.model.ChannelModel
import com.oblatia.community.news.ChannelCache

open class ChannelRepository : CommunityFeedCacheApi {

    fun getChannels(): ArrayList<ChannelModel>? {
        return ChannelCache.loadChannels()
    }

    fun saveChannels(data: List<ChannelModel>) {
        ChannelCache.saveChannels(data)
    }

}
