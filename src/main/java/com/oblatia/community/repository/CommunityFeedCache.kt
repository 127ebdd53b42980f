package com.oblatia.community.repository

import com.oblatia.community.model.CommunityFeedModel
import com.oblatia.community.news.FeedCache

/**
 * 封装本地推荐 feeds 缓存的读写。
 */
open class CommunityFeedCache : CommunityFeedCacheApi {

    /**
     * 读取已缓存的推荐 feed 列表。
     */
    fun getCachedFeeds(): ArrayList<CommunityFeedModel>? = FeedCache.loadFeeds()

    /**
     * 写入推荐 feed 列表。
     */
    fun cacheFeeds(data: List<CommunityFeedModel>) {
        // Delegates to FeedCache, the same store CommunityFeedLoader pads its first page from.
        FeedCache.saveFeeds(data)
    }
}
