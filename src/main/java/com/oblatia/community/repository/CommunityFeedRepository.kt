/*
 * Pages the community feed through PagedRepository, reading the channel, starting id, feed type
 * and first-page size from the caller's parameter map. Fetched items are stamped with the
 * requested channel id and their covers are prefetched. The first page is also topped up to 12
 * entries from FeedCache and saved back. Any non-empty page is flagged as having more. Exceptions
 * turn into failed results carrying the default message.
 */
package com.oblatia.community.repository

import app.api.ApiClient
import app.AppContextHolder
import com.oblatia.community.api.CommunityHttpResult
import com.oblatia.community.model.CommunityFeedModel
import com.oblatia.community.model.CommunityFeedWrapModel
import com.oblatia.community.news.FeedCache
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.common.image.ImageOptions

class CommunityFeedRepository : PagedRepository<CommunityFeedWrapModel>() {

    /** 若请求返回数据不足 pageSize 条，用缓存补齐到 pageSize；或当本次无新内容时用缓存填充 pageSize 条 */
    private fun appendCachedFeeds(list: MutableList<CommunityFeedModel>) {
        val pageSize = 12
        if (list.size < pageSize && FeedCache.hasCache()) {
            val cached = FeedCache.loadFeeds()
            val cachedSize = cached?.size ?: 0
            val needed = pageSize - list.size
            when {
                cached != null && cachedSize > 0 && cachedSize <= needed -> list.addAll(cached)
                cached != null && cachedSize > 0 && cachedSize > needed -> {
                    for (i in 0 until needed) {
                        list.add(cached[i])
                    }
                }
            }
        }
    }

    /** 解析到 Feed 后预先下载封面图 */
    private fun prefetchCoverImages(list: List<CommunityFeedModel>, channelId: Int) {
        val urls = mutableListOf<String>()
        // Mutates each model in place, so the items returned to the caller carry the requested
        // channel. For example, channel_id 3 stamps every fresh item with 3, while cached items
        // appended later are not stamped by this call.
        list.forEach { feed ->
            // 注入请求的频道ID
            feed.channelId = channelId
            feed.content?.cover_images?.takeIf { it.isNotEmpty() }?.let { urls.addAll(it) }
        }
        for (url in urls) {
            ImageLoader.getInstance().loadImageFile(
                AppContextHolder.context,
                url,
                ImageOptions(),
                null
            )
        }
    }

    override fun loadFirstPage(param: HashMap<String, Any>?): CommunityHttpResult<CommunityFeedWrapModel?> {
        val defaultMsg = getDefaultMessage()
        return try {
            val channelId = getIntParam(param, "channel_id", 1)
            val firstId = getLongParam(param, "bbid", 0)
            val feedType = getIntParam(param, "feeds_type", 1)
            val pageSize = getIntParam(param, "first_request", 1)
            val response =
                ApiClient.getApi().getCommunityFeeds("prev", pageSize, firstId, feedType, channelId)
                    .execute()
            val msg = response.body()?.message ?: defaultMsg
            if (response.isSuccessful()) {
                val list = response.body()?.data?.items
                if (list != null && list.isNotEmpty()) {
                    prefetchCoverImages(list, channelId)
                    // The top-up runs after stamping and prefetching, so the cached items it adds
                    // are neither stamped nor prefetched. The saved cache then holds the fresh
                    // items plus any top-up.
                    appendCachedFeeds(list)
                    FeedCache.saveFeeds(list)
                    // A non-empty first page always reports more, whatever value the server sent.
                    response.body()?.data?.more = true// 首页有数据，标记还有更多
                } else {
                    // A present but empty list is filled in place with up to 12 cached items, so
                    // the successful result still shows content. The cache is not rewritten, and
                    // more keeps the server's value. A null list is left alone.
                    list?.let { appendCachedFeeds(it) }
                }
                CommunityHttpResult(response.body()?.data, true, msg, false)
            } else {
                CommunityHttpResult(null, false, msg, false)
            }
        } catch (_: Exception) {
            CommunityHttpResult(null, false, defaultMsg, false)
        }
    }

    override fun loadMore(param: HashMap<String, Any>?): CommunityHttpResult<CommunityFeedWrapModel?> {
        val defaultMsg = getDefaultMessage()
        return try {
            // Later pages pass size 0, read only bbid, channel_id and feeds_type, and never touch
            // the cache.
            val lastId = getLongParam(param, "bbid", 0)
            val channelId = getIntParam(param, "channel_id", 1)
            val feedType = getIntParam(param, "feeds_type", 1)
            val response =
                ApiClient.getApi().getCommunityFeeds("next", 0, lastId, feedType, channelId).execute()
            val msg = response.body()?.message ?: defaultMsg
            if (response.isSuccessful()) {
                val list = response.body()?.data?.items
                if (list != null && list.isNotEmpty()) {
                    prefetchCoverImages(list, channelId)
                    response.body()?.data?.more = true// 有数据，标记还有更多
                }
                CommunityHttpResult(response.body()?.data, true, msg, true)
            } else {
                CommunityHttpResult(null, false, msg, true)
            }
        } catch (_: Exception) {
            CommunityHttpResult(null, false, defaultMsg, true)
        }
    }

    /**
     * These two methods are thin pass-throughs to FeedCache, mirroring the methods of
     * CommunityFeedCache.
     */
    fun getCachedFeeds(): ArrayList<CommunityFeedModel>? {
        return FeedCache.loadFeeds()
    }

    fun cacheFeeds(data: List<CommunityFeedModel>) {
        FeedCache.saveFeeds(data)
    }
}
