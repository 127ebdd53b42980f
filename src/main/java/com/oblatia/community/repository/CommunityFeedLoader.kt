/*
 * Loads the recommended community feed over the API for feed type 1 and channel 1, both for the
 * first page and for later pages. A successful first page with items has its cover images
 * prefetched. It is then topped up from the local FeedCache to 12 entries and saved back to the
 * cache. Later pages only prefetch covers and never touch the cache. Any exception becomes a
 * failed result with the helper's default error message.
 */
package com.oblatia.community.repository

import app.api.ApiClient
import app.AppContextHolder
import com.quavolix.news.ui.news_home.constant.DataSaverPrefs
import com.oblatia.community.api.CommunityHttpResult
import com.oblatia.community.model.CommunityFeedModel
import com.oblatia.community.model.CommunityFeedWrapModel
import com.oblatia.community.news.FeedCache
import com.oblatia.community.util.CommunityHelper
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.common.image.ImageOptions

/**
 * 推薦 Feed 首屏與翻頁加載。
 */
open class CommunityFeedLoader : CommunityFeedCache() {

    /** 首頁若 API 回傳不足一頁，嘗試從本機緩存補足 */
    private fun appendCachedFeeds(list: MutableList<CommunityFeedModel>) {
        val pageSize = 12
        // Tops up only when there are fewer than 12 items and a cache exists. For example, 5 fresh
        // items need 7 more: a cache of 10 adds its first 7, and a cache of 4 adds all 4, giving
        // 9.
        if (list.size < pageSize && FeedCache.hasCache()) {
            val cached = FeedCache.loadFeeds()
            val cachedSize = cached?.size ?: 0
            val needed = pageSize - list.size
            when {
                cached != null && cachedSize > 0 && cachedSize <= needed -> list.addAll(cached)
                cached != null && cachedSize > 0 && cachedSize > needed ->
                    for (i in 0 until needed) list.add(cached[i])
            }
        }
    }

    /** 預取封面圖 */
    private fun prefetchCoverImages(list: List<CommunityFeedModel>) {
        val urls = mutableListOf<String>()
        list.forEach { feed -> feed.content?.cover_images?.takeIf { it.isNotEmpty() }?.let { urls.addAll(it) } }
        for (url in urls) {
            ImageLoader.getInstance().loadImageFile(AppContextHolder.context, url, ImageOptions(), null)
        }
    }

    fun loadFirstPage(bbid: Long): CommunityHttpResult<CommunityFeedWrapModel> {
        val defaultMsg = CommunityHelper.getErrorMessage()
        return try {
            val firstId = bbid
            // The first-page size comes from the saved preference under this key, not from a
            // constant.
            val pageSize = DataSaverPrefs.getInstance(AppContextHolder.context).getHomeFirstRequest("COMMUNITY_FEEDS_FIRST_REQUEST")
            val response = ApiClient.getApi().getCommunityFeeds("prev", pageSize, firstId, 1, 1).execute()
            val msg = response.body()?.message ?: defaultMsg
            if (response.isSuccessful()) {
                response.body()?.data?.items?.let { list ->
                    if (list.isNotEmpty()) {
                        prefetchCoverImages(list)
                        // Covers are prefetched before the top-up, so cached entries added here
                        // are not prefetched. The cache is then overwritten with the merged list.
                        appendCachedFeeds(list)
                        FeedCache.saveFeeds(list)
                    }
                }
                CommunityHttpResult(response.body()?.data, true, msg, false)
            } else {
                CommunityHttpResult(null, false, msg, false)
            }
        } catch (_: Exception) {
            CommunityHttpResult(null, false, defaultMsg, false)
        }
    }

    fun loadNextPage(bbid: Long): CommunityHttpResult<CommunityFeedWrapModel> {
        val defaultMsg = CommunityHelper.getErrorMessage()
        return try {
            val lastId = bbid
            // Unlike the first page, the size argument is 0 and the cache is neither read nor
            // written.
            val response = ApiClient.getApi().getCommunityFeeds("next", 0, lastId, 1, 1).execute()
            val msg = response.body()?.message ?: defaultMsg
            if (response.isSuccessful()) {
                response.body()?.data?.items?.let { if (it.isNotEmpty()) prefetchCoverImages(it) }
                CommunityHttpResult(response.body()?.data, true, msg, true)
            } else {
                CommunityHttpResult(null, false, msg, true)
            }
        } catch (_: Exception) {
            CommunityHttpResult(null, false, defaultMsg, true)
        }
    }
}
